/*
 * Redraws download progress on the home page grid. On each task update it scans only the visible
 * grid cells and matches the task by item id, which the adapter sets to softId. The matching
 * cell's progress bar and state icon are then redrawn through AppListAdapter.refreshProgress.
 * Off-screen rows are redrawn by getView when they are bound again.
 */
package com.renrobex;

import android.view.View;
import android.widget.ImageView;

import kf156.appdownload.TaskEventHandler;
import kf156.appdownload.TaskInfo;
import kf156.widget.CircularProgressBar;

final class AppDownloadListener extends TaskEventHandler {
	final HomePageView owner;
	
	AppDownloadListener(HomePageView owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void onTaskUpdated(int state, TaskInfo task) {
		// Updates that arrive before the grid and adapter exist, or while the list is still empty,
		// are dropped.
		if (owner.gridView != null && owner.adapter != null && owner.adapter.getCount() > 0) {
			int start = owner.gridView.getFirstVisiblePosition();
			int end = owner.gridView.getLastVisiblePosition();
			for (int i = start; i <= end; i++) {
				long id = owner.gridView.getItemIdAtPosition(i);
				if (id == task.taskId) {
					// child views are indexed relative to the first visible position
					View itemView = owner.gridView.getChildAt(i - start);
					AppListAdapter.refreshProgress(state, task, (CircularProgressBar) itemView.findViewById(R.id.appProgressBar), (ImageView) itemView.findViewById(R.id.appState));
				}
			}
		}
	}
}
