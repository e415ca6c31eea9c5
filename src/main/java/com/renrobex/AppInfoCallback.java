/*
 * Handles the app detail response for an AppInfoActivity. When the request ends it hides the
 * loading dialog. On success it stores the parsed detail on the activity and binds it, and it
 * closes the activity when the detail is null or the request fails.
 */
package com.renrobex;

import java.lang.reflect.Type;

import kf156.appdownload.DownloadManager;
import kf156.network.http.ApiException;
import kf156.network.http.ResponseCallback;
import unnamed.BaseResponse;
import unnamed.SoftwareDetail;
import unnamed.ToastUtils;

final class AppInfoCallback extends ResponseCallback {
    final AppInfoActivity activity;

    AppInfoCallback(final AppInfoActivity activity, final Type type) {
        super(type);
        this.activity = activity;
    }

    public final void onRequestFinished() {
        super.onRequestFinished();
        this.activity.hideLoading();
    }

    public final void onSuccess(Object result) {
        this.activity.software = (SoftwareDetail) result;
        if (this.activity.software == null) {
            ToastUtils.show("详情页数据为空");
            this.activity.finish();
        } else {
            AppInfoActivity.bindDetail(this.activity);
            // The download handler is registered only after bindDetail, so events always find views
            // filled in.
            DownloadManager.registerHandler(this.activity.downloadListener);
        }
    }

    /**
     * The base class handles the failure first, then the activity closes because it has no detail
     * to show.
     */
    public final void onFailure(ApiException e, BaseResponse response) {
        super.onFailure(e, response);
        this.activity.finish();
    }
}
