/*
 * Applies one page of RecommendView's app list. The view's page counter follows the server's page
 * index, page 1 replaces the list while later pages append to it, and the pull-up footer is
 * enabled only while more pages remain.
 */
package com.renrobex;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Type;

import kf156.network.http.ApiException;
import kf156.network.http.ResponseCallback;

import unnamed.BaseResponse;
import unnamed.SoftwareListResponse;

final class RecommendListHttpCallback extends ResponseCallback {
    final RecommendView owner;

    RecommendListHttpCallback(RecommendView recommendView, Type type) {
        super(type);
        owner = recommendView;
    }

    @Override
    public final void onRequestFinished() {
        super.onRequestFinished();
        owner.hideLoading();
        // Only an active pull is completed, since the first page is requested by the constructor
        // without one.
        if (owner.refreshLayout.isRefreshing()) {
            owner.refreshLayout.onRefreshComplete();
        }
    }

    @Override
    public final void onSuccess(Object result) {
        SoftwareListResponse response = (SoftwareListResponse) result;
        // The page number comes from the response, so the next pull asks for this value plus one.
        owner.page = response.pageIndex;
        if (owner.page == 1) {
            owner.adapter.setItems(response.items);
        } else {
            owner.adapter.appendItems(response.items);
        }

        if (response.isLast()) {
            owner.refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            owner.refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            // A non-last page re-enables pulling from the end and sets the footer's pull, loading
            // and release labels each time.
            owner.refreshLayout.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
            owner.refreshLayout.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
            owner.refreshLayout.getLoadingLayoutProxy(false, true).setReleaseLabel("释放开始加载");
        }
    }

    @Override
    public final void onFailure(ApiException error, BaseResponse response) {
        super.onFailure(error, response);
    }
}
