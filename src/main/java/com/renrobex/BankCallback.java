/*
 * Handles one page of the paged app list for a BankView. When a request ends it hides the loading
 * dialog and stops any running pull-to-refresh. On success it replaces the list for page 1 or
 * appends later pages, then turns pull-up loading on or off depending on whether the page is the
 * last.
 */
package com.renrobex;

import java.lang.reflect.Type;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import kf156.network.http.ApiException;
import kf156.network.http.ResponseCallback;
import unnamed.BaseResponse;
import unnamed.SoftwareListResponse;

final class BankCallback extends ResponseCallback {
    final BankView view;

    BankCallback(BankView view, Type type) {
        super(type);
        this.view = view;
    }

    public final void onRequestFinished() {
        super.onRequestFinished();
        this.view.hideLoading();
        if (this.view.scrollView.isRefreshing()) {
            this.view.scrollView.onRefreshComplete();
        }

    }

    public final void onSuccess(Object result) {
        SoftwareListResponse data = (SoftwareListResponse) result;
        // The page index from the response, not the requested one, becomes the view's current
        // page, and BankRefreshListener adds one to it for the next load.
        this.view.page = data.pageIndex;
        if (this.view.page == 1) {
            this.view.adapter.setItems(data.items);
        } else {
            this.view.adapter.appendItems(data.items);
        }

        if (data.isLast()) {
            this.view.scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            this.view.scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            this.view.scrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
            this.view.scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
            this.view.scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放开始加载");
        }

    }

    public final void onFailure(ApiException exception, BaseResponse response) {
        super.onFailure(exception, response);
    }
}
