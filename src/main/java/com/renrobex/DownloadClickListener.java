/*
 * Handles taps on an app's download button. The tapped view's tag must carry the SoftwareItem, and
 * the click either launches the app or drives its download task through DownloadManager, according
 * to the task's current state code.
 */
package com.renrobex;

import android.content.Context;
import android.view.View;

import kf156.appdownload.DownloadManager;

import unnamed.AppUtils;
import unnamed.Logger;
import unnamed.SoftwareItem;

final class DownloadClickListener implements View.OnClickListener {
    final AppListAdapter owner;

    DownloadClickListener(AppListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        SoftwareItem item = (SoftwareItem) view.getTag();
        // An installed package is launched directly, whatever state its task holds.
        if (DownloadManager.isPackageInstalled(item.packageName)) {
            AppUtils.startApp(owner.context, item.packageName);
        } else {
            Context context = owner.context;
            Logger.warn("state=" + DownloadManager.getTaskState(item.softId));
            // The state is read again after logging. 0 does nothing, 1 pauses, 2 and 4 resume, 3
            // installs and 5 launches, while any other value starts a new task for the item.
            int state = DownloadManager.getTaskState(item.softId);
            switch (state) {
                case 0:
                    break;
                case 1:
                    DownloadManager.pauseTask(item.softId);
                    break;
                case 2:
                    DownloadManager.resumeTask(item.softId);
                    break;
                case 3:
                    DownloadManager.installTask(item.softId);
                    break;
                case 4:
                    DownloadManager.resumeTask(item.softId);
                    break;
                case 5:
                    AppUtils.startApp(context, item.packageName);
                    break;
                default:
                    DownloadManager.createTask(item);
            }
        }
    }
}
