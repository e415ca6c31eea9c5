/*
 * Updates one download row of RecommendView's grid in place when a task changes, instead of
 * rebuilding the list. It scans only the rows on screen and hands each matching row's progress bar
 * and state icon to AppListAdapter.refreshProgress.
 */
package com.renrobex;

import android.view.View;
import android.widget.ImageView;

import kf156.appdownload.TaskEventHandler;
import kf156.appdownload.TaskInfo;
import kf156.widget.CircularProgressBar;

final class RecommendDownloadListener extends TaskEventHandler {
    final RecommendView owner;

    RecommendDownloadListener(RecommendView recommendView) {
        owner = recommendView;
    }

    @Override
    public final void onTaskUpdated(int status, TaskInfo task) {
        // Nothing is updated until both the grid and its adapter are set.
        if (owner.gridView == null || owner.adapter == null) {
            return;
        }
        if (owner.adapter.getCount() > 0) {
            int first = owner.gridView.getFirstVisiblePosition();
            int last = owner.gridView.getLastVisiblePosition();

            // With first 3 and last 7, positions 3 to 7 are checked, and a match at position 5
            // maps to child 2.
            for (int position = first; position <= last; ++position) {
                long itemId = owner.gridView.getItemIdAtPosition(position);
                if (itemId == task.taskId) {
                    // child views are indexed from the first visible position
                    View child = owner.gridView.getChildAt(position - first);
                    CircularProgressBar progressBar = (CircularProgressBar) child.findViewById(R.id.appProgressBar);
                    ImageView stateView = (ImageView) child.findViewById(R.id.appState);
                    AppListAdapter.refreshProgress(status, task, progressBar, stateView);
                }
            }
        }
    }
}
