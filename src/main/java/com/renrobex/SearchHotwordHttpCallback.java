package com.renrobex;

import java.lang.reflect.Type;

import kf156.network.http.ResponseCallback;

import unnamed.TagListResponse;

/**
 * Hands the parsed hot word list to the owner once it arrives.
 */
final class SearchHotwordHttpCallback extends ResponseCallback {
    final SearchActivity owner;

    SearchHotwordHttpCallback(SearchActivity activity, Type type) {
        super(type);
        owner = activity;
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        owner.hideLoading();
    }

    @Override
    public final void onSuccess(Object result) {
        TagListResponse response = (TagListResponse) result;
        SearchActivity.setHotwords(owner, response.items);
    }
}
