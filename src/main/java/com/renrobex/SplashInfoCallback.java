/*
 * On success, passes the parsed update info to the SplashActivity's checkVersion. It overrides no
 * failure handling, so failures go to the base callback.
 */
package com.renrobex;

import java.lang.reflect.Type;

import kf156.network.http.ResponseCallback;
import unnamed.UpdateInfo;

final class SplashInfoCallback extends ResponseCallback {
    final SplashActivity activity;

    SplashInfoCallback(final SplashActivity activity, final Type type) {
        super(type);
        this.activity = activity;
    }

    public final void onSuccess(Object result) {
        UpdateInfo info = (UpdateInfo) result;
        this.activity.checkVersion(info);
    }
}
