/*
 * Main tabbed screen: a row of tab buttons plus pages that are created lazily, one per tab index.
 * TabPageView.getTabLayout calls createTabLayout once. That builds the buttons, wires each one to
 * a shared MainTabClickListener and selects tab 0, and later clicks come back through selectTab.
 * selectTab hides the current page, moves the selection highlight, creates the page for the new
 * index on its first visit and shows it. tabButtons and pages share one index space, so a tab's
 * button and its page sit at the same position.
 */
package com.renrobex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import kf156.widget.TabBtn;

import unnamed.Logger;

public final class MainTabView extends TabPageView {
	private MainActivity activity;
	private int selectedIndex;
	private TabBtn[] tabButtons;
	/**
	 * Pages cached by tab index; a null slot means the page for that tab has not been created yet.
	 */
	private BaseLoadingView[] pages;
	private RelativeLayout.LayoutParams pageParams;
	private View.OnClickListener tabClickListener = new MainTabClickListener(this);

	public MainTabView(MainActivity activity) {
		super(activity);
		tabButtons = new TabBtn[1];
		pages = new BaseLoadingView[1];
		pageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		this.activity = activity;
	}


	/**
	 * Order matters: the old page is hidden through selectedIndex before that field is
	 * overwritten, and every button is deselected before the new one is selected, so only one
	 * highlight remains.
	 */
	final void selectTab(final int index) {
		if (pages[selectedIndex] != null)
			pages[selectedIndex].setVisibility(View.INVISIBLE);
		selectedIndex = index;
		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i].deselect();
		}
		tabButtons[selectedIndex].select();
		// A page is built on its first visit and then kept: index 0 gets a PageManagerView and
		// index 1 an AppManagerView, added to this view with full-size params.
		if (pages[selectedIndex] == null) {
			Logger.warn("state="+index);
			switch (index) {
			case 0: {
				pages[selectedIndex] = new PageManagerView(activity);
				break;
			}
			case 1: {
				pages[selectedIndex] = new AppManagerView(this, getContext());
				break;
			}
			}
			addView(pages[selectedIndex], pageParams);
		}
		if (pages[selectedIndex] != null)
			pages[selectedIndex].setVisibility(View.VISIBLE);
	}

	@Override
	public final boolean isEmpty() {
		return false;
	}

	@Override
	public final void scrollToTop() {
	}

	@Override
	final ViewGroup createTabLayout() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		int[] tabTitles = new int[] { R.string.tab_page_mgr,
				R.string.tab_app_mgr };
		int[] tabBg = new int[] { R.drawable.tab_page_normal,
				R.drawable.tab_app_normal };
		int[] tabIcon = new int[] { R.drawable.tab_page_normal,
				R.drawable.tab_app_normal };
		// The loop index doubles as the tab id passed to setup, which MainTabClickListener later
		// hands back to selectTab.
		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i] = new TabBtn(getContext());
			tabButtons[i].setup(i, tabTitles[i], tabBg[i], tabIcon[i],
					tabClickListener);
			tabButtons[i].applyTextColors();
			tabButtons[i].setSmallTextSize();
			layout.addView(tabButtons[i], getTabButtonParams());
		}
		// Selecting tab 0 here builds and shows the first page as soon as the tab row exists.
		selectTab(0);
		return layout;
	}
}
