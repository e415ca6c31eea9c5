/*
 * A pull loads the page after the current one. The only pull mode BankCallback enables is from the
 * end, so a pull always loads more.
 */
package com.renrobex;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class BankRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final BankView view;

    BankRefreshListener(BankView view) {
        this.view = view;
    }

    public final void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        this.view.loadPage(this.view.page + 1);
    }
}
