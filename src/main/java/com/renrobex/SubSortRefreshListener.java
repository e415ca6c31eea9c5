/*
 * Pulling down reloads from page 1, and pulling up asks for the page after the last one received.
 * For example, with pageIndex 3, a pull up loads page 4.
 */
package com.renrobex;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class SubSortRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
    final SubSortView view;

    SubSortRefreshListener(final SubSortView view) {
        this.view = view;
    }

    public final void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        this.view.loadPage(1);
    }

    public final void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        this.view.loadPage(this.view.pageIndex + 1);
    }
}
