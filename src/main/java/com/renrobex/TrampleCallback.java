/*
 * Handles the second vote request for an AppInfoActivity, the counterpart of LikeCallback. It
 * hides the loading dialog when the request ends and, on success, shows a toast naming the app.
 */
package com.renrobex;

import java.lang.reflect.Type;

import kf156.network.http.ResponseCallback;
import unnamed.ToastUtils;

final class TrampleCallback extends ResponseCallback<Object> {
    final AppInfoActivity activity;

    TrampleCallback(AppInfoActivity activity, Type type) {
        super(type);
        this.activity = activity;
    }

    public final void onRequestFinished() {
        super.onRequestFinished();
        this.activity.hideLoading();
    }

    public final void onSuccess(Object result) {
        ToastUtils.show("你踩了" + this.activity.software.softName);
    }
}
