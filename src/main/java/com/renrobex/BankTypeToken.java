/*
 * Captures BaseResponse<SoftwareListResponse> as the parse type that BankView passes to each
 * BankCallback.
 */
package com.renrobex;

import unnamed.BaseResponse;
import unnamed.SoftwareListResponse;
import unnamed.TypeReference;

final class BankTypeToken extends TypeReference<BaseResponse<SoftwareListResponse>> {
    final BankView view;

    BankTypeToken(BankView view) {
        this.view = view;
    }
}
