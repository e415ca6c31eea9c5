package com.renrobex;

import unnamed.BaseResponse;
import unnamed.TypeReference;

/**
 * Type token for the trample response, which has an Object body.
 */
final class TrampleTypeToken extends TypeReference<BaseResponse<Object>> {
    /**
     * Only a back-reference; the parsed type comes from the superclass argument.
     */
    final AppInfoActivity activity;

    TrampleTypeToken(AppInfoActivity activity) {
        this.activity = activity;
    }
}
