/*
 * Pushes download progress into the BankView grid cell whose item id equals the task id, checking
 * only the cells now on screen.
 */
package com.renrobex;

import android.view.View;
import android.widget.ImageView;

import kf156.appdownload.TaskEventHandler;
import kf156.appdownload.TaskInfo;
import kf156.widget.CircularProgressBar;

final class BankDownloadListener extends TaskEventHandler {
    final BankView bankView;

    BankDownloadListener(BankView bankView) {
        super();
        this.bankView = bankView;
    }

    public final void onTaskUpdated(int state, TaskInfo task) {
        // Does nothing before the grid and adapter exist or while the list is empty.
        if (this.bankView.gridView != null && this.bankView.adapter != null && this.bankView.adapter.getCount() > 0) {
            int firstPosition = this.bankView.gridView.getFirstVisiblePosition();
            int lastPosition = this.bankView.gridView.getLastVisiblePosition();

            for (int position = firstPosition; position <= lastPosition; ++position) {
                if (this.bankView.gridView.getItemIdAtPosition(position) == task.taskId) {
                    // child views are indexed from the first visible position
                    View child = this.bankView.gridView.getChildAt(position - firstPosition);
                    this.bankView.adapter.refreshProgress(state, task, (CircularProgressBar) child.findViewById(R.id.appProgressBar), (ImageView) child.findViewById(R.id.appState));
                }
            }

        }
    }
}
