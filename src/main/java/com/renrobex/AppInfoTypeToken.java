/*
 * Captures BaseResponse<SoftwareDetail> as a type, matching the SoftwareDetail cast made in
 * AppInfoCallback.onSuccess.
 */
package com.renrobex;

import unnamed.BaseResponse;
import unnamed.SoftwareDetail;
import unnamed.TypeReference;

final class AppInfoTypeToken extends TypeReference<BaseResponse<SoftwareDetail>> {
    final AppInfoActivity activity;

    AppInfoTypeToken(AppInfoActivity activity) {
        this.activity = activity;
    }
}
