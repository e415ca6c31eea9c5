/*
 * Captures the BaseResponse<TagListResponse> type so SearchActivity's hot-word response can be
 * parsed.
 */
package com.renrobex;

import unnamed.BaseResponse;
import unnamed.TagListResponse;
import unnamed.TypeReference;

final class SearchHotwordCallback extends TypeReference<BaseResponse<TagListResponse>> {
    final SearchActivity owner;

    SearchHotwordCallback(SearchActivity activity) {
        owner = activity;
    }
}
