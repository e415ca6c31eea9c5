/*
 * Captures the generic BaseResponse<Object> type so the feedback response can be parsed against
 * it.
 */
package com.renrobex;

import unnamed.BaseResponse;
import unnamed.TypeReference;

final class FeedbackTypeToken extends TypeReference<BaseResponse<Object>> {
    final PageManagerView owner;

    FeedbackTypeToken(PageManagerView pageManagerView) {
        owner = pageManagerView;
    }
}
