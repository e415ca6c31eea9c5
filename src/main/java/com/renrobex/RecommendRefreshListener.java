/*
 * Pulling RecommendView's list from the end requests the page after the one last loaded; the
 * counter itself advances only when that page's response arrives.
 */
package com.renrobex;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class RecommendRefreshListener
        implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final RecommendView owner;

    RecommendRefreshListener(RecommendView recommendView) {
        owner = recommendView;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        owner.loadPage(owner.page + 1);
    }
}
