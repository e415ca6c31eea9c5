/*
 * Forwards download task updates to an AppInfoActivity, but only for the task whose id equals the
 * softId of the shown detail.
 */
package com.renrobex;

import kf156.appdownload.TaskEventHandler;
import kf156.appdownload.TaskInfo;

final class AppInfoDownloadListener extends TaskEventHandler {
    final AppInfoActivity activity;

    AppInfoDownloadListener(AppInfoActivity activity) {
        super();

        this.activity = activity;
    }

    public final void onTaskUpdated(int state, TaskInfo task) {
        // Updates are ignored until a detail has loaded, and updates for other apps are ignored
        // too.
        if (this.activity.software != null && this.activity.software.softId == task.taskId) {
            this.activity.onTaskUpdated(state, task);
        }
    }
}
