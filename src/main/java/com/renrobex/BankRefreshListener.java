package com.renrobex;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.j;

/**
 * The only pull enabled is from the end, which loads the next page.
 */
final class BankRefreshListener implements j<ScrollView> {
    final BankView view;

    BankRefreshListener(BankView view) {
        this.view = view;
    }

    public final void a(PullToRefreshBase<ScrollView> refreshView) {
        this.view.loadPage(this.view.page + 1);
    }
}
