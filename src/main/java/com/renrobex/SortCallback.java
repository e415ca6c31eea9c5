/*
 * Captures the BaseResponse<CategoryDetailResponse> type so SortActivity's category detail can be
 * parsed.
 */
package com.renrobex;

import unnamed.BaseResponse;
import unnamed.CategoryDetailResponse;
import unnamed.TypeReference;

final class SortCallback extends TypeReference<BaseResponse<CategoryDetailResponse>> {
    final SortActivity owner;

    SortCallback(SortActivity activity) {
        owner = activity;
    }
}
