/*
 * Captures the BaseResponse<NewsListResponse> type so RecommendView's banner response can be
 * parsed into news items.
 */
package com.renrobex;

import unnamed.BaseResponse;
import unnamed.NewsListResponse;
import unnamed.TypeReference;

final class RecommendCallback extends TypeReference<BaseResponse<NewsListResponse>> {
    final RecommendView owner;

    RecommendCallback(RecommendView recommendView) {
        owner = recommendView;
    }
}
