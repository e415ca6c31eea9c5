/*
 * Hosts four tab pages under a bar of four tab buttons and switches between them. Each page is
 * built the first time its tab is selected, using ids picked from tabIds by the container's
 * category. It is added to the layout once and afterwards only hidden or shown. createTabLayout
 * builds the buttons and then opens tab 0, and scrollToTop is forwarded to whichever page is
 * current.
 */
package com.renrobex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import kf156.widget.TabBtn;

import unnamed.Logger;

public final class TabContainerView
        extends TabPageView {
    private View.OnClickListener tabClickListener = new TabClickListener(this);
    private int category;
    private int currentTab;
    private RelativeLayout.LayoutParams pageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    /**
     * One slot per tab index from 0 to 3, null until that tab is first shown.
     */
    private BaseLoadingView[] pages = new BaseLoadingView[4];
    private TabBtn[] tabButtons = new TabBtn[4];
    /**
     * There is one row per category, so category must be 0, 1 or 2. Columns 0 to 2 go to
     * HomePageView, 3 and 4 to RecommendView, 5 to BankView, and 6 and 7 to SortView.
     */
    private int[][] tabIds = {
            {211, 213, 212, 201, 202, 239, 220, 221},
            {411, 413, 412, 401, 402, 439, 420, 421},
            {311, 313, 312, 301, 302, 339, 320, 321}
    };

    public TabContainerView(Context context, int category) {
        super(context);
        this.category = category;
    }

    final void showTab(int tab) {
        // The outgoing page is hidden rather than removed, so its loaded content stays in place
        // when its tab is shown again.
        if (pages[currentTab] != null) {
            pages[currentTab].setVisibility(View.INVISIBLE);
        }

        if (pages[tab] == null) {
            Logger.warn("state=" + tab);
            BaseLoadingView page = null;
            switch (tab) {
                case 0:
                    page = new HomePageView(getContext(), tabIds[category][0], tabIds[category][1], tabIds[category][2]);
                    break;
                case 1:
                    // For category 1 this is RecommendView(context, 401, 402).
                    page = new RecommendView(getContext(), tabIds[category][3], tabIds[category][4]);
                    break;
                case 2:
                    page = new BankView(getContext(), tabIds[category][5]);
                    break;
                case 3:
                    page = new SortView(getContext(), tabIds[category][6], tabIds[category][7]);
            }

            pages[tab] = page;
            if (pages[tab] == null) {
                return;
            }

            addView(pages[tab], pageParams);
        }

        if (pages[tab] != null) {
            pages[tab].setVisibility(View.VISIBLE);
        }

        // Every button is cleared before the chosen one is selected, so exactly one shows as
        // selected.
        for (int i = 0; i < tabButtons.length; ++i) {
            tabButtons[i].deselect();
        }

        tabButtons[tab].select();
        currentTab = tab;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final void scrollToTop() {
        if (pages[currentTab] != null) {
            pages[currentTab].scrollToTop();
        }

    }

    @Override
    final ViewGroup createTabLayout() {
        LinearLayout layout = new LinearLayout(this.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int[] titles = {R.string.tab_new, R.string.tab_recommend, R.string.tab_rank, R.string.tab_sort};
        int[] normalIcons = {
                R.drawable.tab_new_normal,
                R.drawable.tab_recommend_normal,
                R.drawable.tab_rank_normal,
                R.drawable.tab_sort_normal
        };
        int[] selectedIcons = {
                R.drawable.tab_new_normal,
                R.drawable.tab_recommend_normal,
                R.drawable.tab_rank_normal,
                R.drawable.tab_sort_normal
        };

        for (int i = 0; i < this.tabButtons.length; ++i) {
            this.tabButtons[i] = new TabBtn(this.getContext());
            this.tabButtons[i].setup(i, titles[i], normalIcons[i], selectedIcons[i], this.tabClickListener);
            this.tabButtons[i].applyTextColors();
            this.tabButtons[i].setSmallTextSize();
            layout.addView(this.tabButtons[i], this.getTabButtonParams());
        }

        // Opening tab 0 must come after the loop, because showTab deselects and selects buttons in
        // tabButtons.
        this.showTab(0);
        return layout;
    }
}
