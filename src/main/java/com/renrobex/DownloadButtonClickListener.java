/*
 * Drives the download button on the app detail screen, reading the SoftwareDetail from the clicked
 * view's tag.
 */
package com.renrobex;

import android.view.View;

import kf156.appdownload.DownloadManager;
import unnamed.AppUtils;
import unnamed.Logger;
import unnamed.SoftwareDetail;

final class DownloadButtonClickListener implements View.OnClickListener {
    final AppInfoActivity activity;

    DownloadButtonClickListener(AppInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        SoftwareDetail detail = (SoftwareDetail) view.getTag();
        // An installed package is opened directly, whatever its task state.
        if (DownloadManager.isPackageInstalled(detail.packageName)) {
            AppUtils.startApp(this.activity, detail.packageName);
        } else {
            Logger.warn("state=" + DownloadManager.getTaskState(detail.softId));
            // Each task state maps to one action: 1 pauses, 2 and 4 resume, 3 installs, 5 opens
            // the app and 0 does nothing. Any other value creates a new download task.
            switch (DownloadManager.getTaskState(detail.softId)) {
                case 0:
                    return;
                default:
                    DownloadManager.createTask(detail);
                    return;
                case 1:
                    DownloadManager.pauseTask(detail.softId);
                    return;
                case 2:
                    DownloadManager.resumeTask(detail.softId);
                    return;
                case 3:
                    DownloadManager.installTask(detail.softId);
                    return;
                case 4:
                    DownloadManager.resumeTask(detail.softId);
                    return;
                case 5:
                    AppUtils.startApp(this.activity, detail.packageName);
            }
        }
    }
}
