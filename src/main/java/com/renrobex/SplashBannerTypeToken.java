/*
 * Captures BaseResponse<AdResponse> as the parse type, matching the AdResponse cast in
 * SplashBannerCallback.
 */
package com.renrobex;

import unnamed.AdResponse;
import unnamed.BaseResponse;
import unnamed.TypeReference;

final class SplashBannerTypeToken extends TypeReference<BaseResponse<AdResponse>> {
    final SplashActivity activity;

    SplashBannerTypeToken(SplashActivity activity) {
        this.activity = activity;
    }
}
