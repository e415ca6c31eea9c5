package com.renrobex;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.k;

/**
 * Connects pull gestures to page loads for SubSortView.
 */
final class SubSortRefreshListener implements k<GridView> {
    final SubSortView view;

    SubSortRefreshListener(final SubSortView view) {
        this.view = view;
    }

    public final void a() {
        this.view.loadPage(1);
    }

    /**
     * Relies on pageIndex already holding the last loaded page.
     */
    public final void b() {
        this.view.loadPage(this.view.pageIndex + 1);
    }
}
