package com.renrobex;

import unnamed.BaseResponse;
import unnamed.TypeReference;

/**
 * Carries the generic response type used to parse the feedback submission reply.
 */
final class FeedbackCallback extends TypeReference<BaseResponse<Object>> {
    final PageManagerView owner;

    FeedbackCallback(PageManagerView pageManagerView) {
        owner = pageManagerView;
    }
}
