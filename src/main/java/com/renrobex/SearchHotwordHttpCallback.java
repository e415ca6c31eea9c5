/*
 * Receives the hot-word list. It hides the search page's loading indicator when the request
 * finishes, and on success it stores the words in Navigation.hotwords and shows them through
 * SearchActivity.displayHotwords.
 */
package com.renrobex;

import java.lang.reflect.Type;

import kf156.network.http.ResponseCallback;

import unnamed.TagListResponse;

final class SearchHotwordHttpCallback extends ResponseCallback {
    final SearchActivity owner;

    SearchHotwordHttpCallback(SearchActivity activity, Type type) {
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
        TagListResponse response = (TagListResponse) result;
        // 缓存热词，之后打开搜索页不再请求
        Navigation.hotwords = response.items;
        SearchActivity.displayHotwords(owner, response.items);
    }
}
