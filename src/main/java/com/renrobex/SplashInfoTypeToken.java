/*
 * Captures BaseResponse<UpdateInfo> as the parse type, matching the UpdateInfo cast in
 * SplashInfoCallback.
 */
package com.renrobex;

import unnamed.BaseResponse;
import unnamed.TypeReference;
import unnamed.UpdateInfo;

final class SplashInfoTypeToken extends TypeReference<BaseResponse<UpdateInfo>> {
    final SplashActivity activity;

    SplashInfoTypeToken(SplashActivity activity) {
        this.activity = activity;
    }
}
