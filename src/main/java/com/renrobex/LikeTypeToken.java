package com.renrobex;

import unnamed.BaseResponse;
import unnamed.TypeReference;

/**
 * Type token for the like response, which has an Object body.
 */
final class LikeTypeToken extends TypeReference<BaseResponse<Object>> {
    final AppInfoActivity activity;

    LikeTypeToken(AppInfoActivity activity) {
        this.activity = activity;
    }
}
