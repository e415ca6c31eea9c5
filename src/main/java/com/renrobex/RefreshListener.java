/*
 * A pull from the end requests the page after the last one the server reported, and
 * AppPageCallback appends that page to the grid.
 */
package com.renrobex;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class RefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	final HomePageView owner;
	
	RefreshListener(HomePageView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		owner.loadPage(owner.currentPage + 1);
	}
	
}
