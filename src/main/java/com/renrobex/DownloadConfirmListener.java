package com.renrobex;

import android.content.DialogInterface;

import unnamed.UpdateInfo;

/**
 * Starts the update download only when the positive button is pressed. The file name is the app
 * name and the new version name joined by an underscore.
 */
final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;
    private final UpdateInfo info;

    DownloadConfirmListener(SplashActivity activity, UpdateInfo info) {
        this.activity = activity;
        this.info = info;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.activity.downloadApk(this.activity.getString(R.string.app_name) + "_" + this.info.versionName , this.info.fileUrl);
        }
    }
}
