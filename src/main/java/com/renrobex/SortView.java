/*
 * Shows a category page. Construction shows the loading indicator and requests the section list
 * under categoryListId, and the callback fills the list through showSections with a
 * SortGridAdapter. Pull-to-refresh stays disabled, so the list is requested only once.
 */
package com.renrobex;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import kf156.network.http.HomeApi;

import unnamed.CategoryItem;

public final class SortView
        extends BaseLoadingView {
    int sortAction;
    private int categoryListId;
    PullToRefreshListView listView;

    public SortView(Context context, int categoryListId, int sortAction) {
        super(context);
        this.categoryListId = categoryListId;
        this.sortAction = sortAction;
        inflate(context, R.layout.view_sort, this);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        showLoading();
        SortListCallback callback = new SortListCallback(this);
        SortListHttpCallback httpCallback = new SortListHttpCallback(this, callback.getType());
        HomeApi.fetchList(this.categoryListId, httpCallback);
    }

    static void showSections(SortView view, CategoryItem[] sections) {
        view.listView.setAdapter(new SortGridAdapter(view, sections));
    }

    @Override
    public final boolean isEmpty() {
        // Always reports non-empty, even before sections arrive.
        return false;
    }

    @Override
    public final void scrollToTop() {
        if (listView != null) {
            // Selecting position 0 on the inner list view brings its first row back to the top.
            listView.getRefreshableView().setSelection(0);
        }

    }
}
