/*
 * Captures the BaseResponse<SoftwareListResponse> type so SearchActivity's search results can be
 * parsed.
 */
package com.renrobex;

import unnamed.BaseResponse;
import unnamed.SoftwareListResponse;
import unnamed.TypeReference;

final class SearchResultCallback extends TypeReference<BaseResponse<SoftwareListResponse>> {
    final SearchActivity owner;

    SearchResultCallback(SearchActivity activity) {
        owner = activity;
    }
}
