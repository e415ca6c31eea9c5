/*
 * Captures BaseResponse<Object> as a type token for parsing a response with untyped data.
 */
package com.renrobex;

import unnamed.BaseResponse;
import unnamed.TypeReference;

final class AppInfoObjectToken extends TypeReference<BaseResponse<Object>> {
    final AppInfoActivity activity;

    AppInfoObjectToken(AppInfoActivity activity) {
        this.activity = activity;
    }
}
