/*
 * Captures the BaseResponse<CategoryItem[]> type so SortView's section list can be parsed.
 */
package com.renrobex;

import unnamed.BaseResponse;
import unnamed.CategoryItem;
import unnamed.TypeReference;

final class SortListCallback extends TypeReference<BaseResponse<CategoryItem[]>> {
    final SortView owner;

    SortListCallback(SortView sortView) {
        owner = sortView;
    }
}
