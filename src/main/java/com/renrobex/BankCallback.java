package com.renrobex;

import java.lang.reflect.Type;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import kf156.network.http.ApiException;
import kf156.network.http.ResponseCallback;
import unnamed.BaseResponse;
import unnamed.SoftwareListResponse;

/**
 * Applies a list page to BankView; hides loading on every finish.
 */
final class BankCallback extends ResponseCallback {
    final BankView view;

    BankCallback(BankView view, Type type) {
        super(type);
        this.view = view;
    }

    public final void onRequestFinished() {
        super.onRequestFinished();
        this.view.hideLoading();
        if (this.view.scrollView.n()) {
            this.view.scrollView.o();
        }

    }

    public final void onSuccess(Object result) {
        SoftwareListResponse data = (SoftwareListResponse) result;
        // The server's page number drives both replace-or-append and the next request.
        this.view.page = data.page;
        if (this.view.page == 1) {
            this.view.adapter.setItems(data.items);
        } else {
            this.view.adapter.appendItems(data.items);
        }

        // Pulling is switched off on the last page, or else set to pull-from-end.
        if (data.isLastPage()) {
            this.view.scrollView.a(PullToRefreshBase.Mode.DISABLED);
        } else {
            this.view.scrollView.a(PullToRefreshBase.Mode.PULL_FROM_END);
            this.view.scrollView.a(false, true).a("上拉加载更多");
            this.view.scrollView.a(false, true).b("正在加载...");
            this.view.scrollView.a(false, true).c("释放开始加载");
        }

    }

    public final void onFailure(ApiException exception, BaseResponse response) {
        super.onFailure(exception, response);
    }
}
