/*
 * Handles one category page for a SubSortView. On success the response goes to setData, which
 * stores the page and sets the pull mode. When the request ends, any running refresh animation is
 * stopped.
 */
package com.renrobex;

import java.lang.reflect.Type;

import kf156.network.http.ApiException;
import kf156.network.http.ResponseCallback;
import unnamed.BaseResponse;
import unnamed.CategoryDetailResponse;

final class SubSortCallback extends ResponseCallback {
    final SubSortView view;

    SubSortCallback(SubSortView view, Type type) {
        super(type);
        this.view = view;
    }

    public final void onRequestFinished() {
        super.onRequestFinished();
        if (this.view.gridView.isRefreshing()) {
            this.view.gridView.onRefreshComplete();
        }

    }

    public final void onSuccess(Object result) {
        CategoryDetailResponse data = (CategoryDetailResponse) result;
        this.view.setData(data);
    }

    public final void onFailure(ApiException exception, BaseResponse response) {
        super.onFailure(exception, response);
    }
}
