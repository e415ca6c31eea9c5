/*
 * Receives the banner list for RecommendView and passes its items on to fill the slide view, but
 * only when the response is non-null and holds at least one item; otherwise the banner is left
 * untouched.
 */
package com.renrobex;

import java.lang.reflect.Type;

import kf156.network.http.ResponseCallback;

import unnamed.NewsListResponse;

final class RecommendBannerCallback
        extends ResponseCallback {
    final RecommendView owner;

    RecommendBannerCallback(RecommendView recommendView, Type type) {
        super(type);
        owner = recommendView;
    }

    @Override
    public final void onSuccess(Object result) {
        NewsListResponse response = (NewsListResponse) result;
        if (response != null && response.items.length > 0) {
            RecommendView.showBanners(owner, response.items);
        }
    }
}
