/*
 * Captures BaseResponse<CategoryDetailResponse> as the parse type used by each SubSortCallback.
 */
package com.renrobex;

import unnamed.BaseResponse;
import unnamed.CategoryDetailResponse;
import unnamed.TypeReference;

final class SubSortTypeToken extends TypeReference<BaseResponse<CategoryDetailResponse>> {
    final SubSortView view;

    SubSortTypeToken(SubSortView view) {
        this.view = view;
    }
}
