/*
 * Reacts to the app update download. Every outcome first releases the task given at construction.
 * A completed download is then handed to the installer, and each kind of failure shows a toast.
 */
package com.renrobex;

import kf156.appdownload.DownloadManager;
import unnamed.DownloadListener;
import unnamed.DownloadTask;
import unnamed.ToastUtils;

final class UpdateCallback implements DownloadListener {
    private final DownloadTask dialog;
    final SplashActivity activity;

    UpdateCallback(final SplashActivity activity, final DownloadTask dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * The null check lets the callback work when it is built without a task.
     */
    private void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.release();
        }

    }

    public final void onHttpError(int responseCode, String message) {
        this.dismissDialog();
        ToastUtils.show("更新失败 responseCode=" + responseCode + " " + message);
    }

    public final void onComplete(String filePath) {
        this.dismissDialog();
        DownloadManager.installApk(filePath);
    }

    public final void onException(String message) {
        this.dismissDialog();
        ToastUtils.show("更新失败 " + message);
    }

    public final void onMessage(String message) {
        this.dismissDialog();
        ToastUtils.show("更新失败 " + message);
    }
}
