/*
 * Receives the detail of one category for SortActivity. It hides the loading indicator when the
 * request finishes, passes a successful response to SortActivity.showSorts, and closes the
 * activity after the base failure handling runs.
 */
package com.renrobex;

import java.lang.reflect.Type;

import kf156.network.http.ApiException;
import kf156.network.http.ResponseCallback;

import unnamed.BaseResponse;
import unnamed.CategoryDetailResponse;

final class SortHttpCallback extends ResponseCallback {
    final SortActivity owner;

    SortHttpCallback(SortActivity activity, Type type) {
        super(type);
        owner = activity;
    }

    @Override
    public final void onRequestFinished() {
        super.onRequestFinished();
        owner.hideLoading();
    }

    @Override
    public final void onSuccess(Object result) {
        CategoryDetailResponse response = (CategoryDetailResponse) result;
        SortActivity.showSorts(owner, response);
    }

    @Override
    public final void onFailure(ApiException error, BaseResponse response) {
        super.onFailure(error, response);
        // Without the category data the screen has nothing to show, so it is finished.
        owner.finish();
    }
}
