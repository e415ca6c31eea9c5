package com.renrobex;

import java.lang.reflect.Type;

import kf156.network.http.ResponseCallback;
import unnamed.ToastUtils;

/**
 * Handles the like request for an AppInfoActivity. It hides the loading dialog when the request
 * ends and, on success, shows a toast naming the app from the activity's detail.
 */
final class LikeCallback extends ResponseCallback<Object> {
    final AppInfoActivity activity;

    LikeCallback(AppInfoActivity activity, Type type) {
        super(type);
        this.activity = activity;
    }

    public final void onRequestFinished() {
        super.onRequestFinished();
        this.activity.hideLoading();
    }

    public final void onSuccess(Object result) {
        ToastUtils.show("你赞了" + this.activity.software.softName);
    }
}
