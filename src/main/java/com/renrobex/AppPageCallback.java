/*
 * Handles replies to the home page's paged app-list request. A page index of 1 replaces the grid's
 * contents, and any later page is appended. The pull-up footer is disabled when the response says
 * it is the last page, and enabled with loading labels otherwise. onRequestFinished clears the
 * loading view and ends any pull in progress.
 */
package com.renrobex;

import java.lang.reflect.Type;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import kf156.network.http.ApiException;
import kf156.network.http.ResponseCallback;

import unnamed.BaseResponse;
import unnamed.SoftwareListResponse;

final class AppPageCallback extends ResponseCallback {
	final HomePageView owner;
	
	AppPageCallback(HomePageView owner, Type type) {
		super(type);
		this.owner = owner;
	}
	
	@Override
	public final void onRequestFinished() {
		super.onRequestFinished();
		owner.hideLoading();
		if (owner.refreshView.isRefreshing()) {
			owner.refreshView.onRefreshComplete();
		}
	}
	
	@Override
	public final void onSuccess(Object response) {
		SoftwareListResponse rsp = (SoftwareListResponse) response;
		// currentPage comes from the server's pageIndex, so RefreshListener's next request is that
		// value plus one.
		owner.currentPage = rsp.pageIndex;
		
		if (owner.currentPage == 1) {
			owner.adapter.setItems(rsp.items);
		} else {
			owner.adapter.appendItems(rsp.items);
		}
		
		if (rsp.isLast()) {
			owner.refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			owner.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			owner.refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
			owner.refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
			owner.refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放开始加载");
		}
	}
	
	@Override
	public final void onFailure(ApiException ex, BaseResponse response) {
		super.onFailure(ex, response);
	}
}
