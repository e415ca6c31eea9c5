/*
 * Keeps the visible rows of SearchActivity's result grid in step with download progress. On each
 * task update it finds the on-screen row whose item id equals the task id and passes that row's
 * progress bar and state icon to AppListAdapter.refreshProgress.
 */
package com.renrobex;

import android.view.View;
import android.widget.ImageView;

import kf156.appdownload.TaskEventHandler;
import kf156.appdownload.TaskInfo;
import kf156.widget.CircularProgressBar;

final class SearchDownloadListener extends TaskEventHandler {
    final SearchActivity owner;

    SearchDownloadListener(SearchActivity activity) {
        owner = activity;
    }

    @Override
    public final void onTaskUpdated(int status, TaskInfo task) {
        // Updates are skipped while showingResults is false or before the result grid and adapter
        // exist.
        if (!owner.showingResults || owner.resultGrid == null || owner.adapter == null) {
            return;
        }
        if (owner.adapter.getCount() > 0) {
            int first = owner.resultGrid.getFirstVisiblePosition();
            int last = owner.resultGrid.getLastVisiblePosition();

            // Only the visible range is walked; with first at 10, position 12 is child 2.
            for (int position = first; position <= last; ++position) {
                long itemId = owner.resultGrid.getItemIdAtPosition(position);
                if (itemId == task.taskId) {
                    // child views are indexed from the first visible position
                    View child = owner.resultGrid.getChildAt(position - first);
                    CircularProgressBar progressBar = (CircularProgressBar) child.findViewById(R.id.appProgressBar);
                    ImageView stateView = (ImageView) child.findViewById(R.id.appState);
                    AppListAdapter.refreshProgress(status, task, progressBar, stateView);
                }
            }
        }
    }
}
