package com.renrobex;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.j;

/**
 * Pulling up asks for the page after the last one loaded.
 */
final class RefreshListener implements j<ScrollView> {
	final HomePageView owner;
	
	RefreshListener(HomePageView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void a(PullToRefreshBase<ScrollView> refreshView) {
		owner.loadPage(owner.currentPage + 1);
	}
	
}
