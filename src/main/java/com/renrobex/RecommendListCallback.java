/*
 * Captures the BaseResponse<SoftwareListResponse> type so each page of RecommendView's app list
 * can be parsed.
 */
package com.renrobex;

import unnamed.BaseResponse;
import unnamed.SoftwareListResponse;
import unnamed.TypeReference;

final class RecommendListCallback extends TypeReference<BaseResponse<SoftwareListResponse>> {
    final RecommendView owner;

    RecommendListCallback(RecommendView recommendView) {
        owner = recommendView;
    }
}
