/*
 * Handles package-added broadcasts for the binder. It records the new package in DownloadManager's
 * cache, then scans the queue for tasks with status 3 or 5. Those whose package is now installed
 * are saved as 5, and status 5 tasks whose package is missing are also picked. Every picked task
 * is removed from queue and store, and what 8 is sent for each.
 */
package kf156.appdownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import unnamed.Logger;

final class PackageAddedReceiver extends BroadcastReceiver {

	final DownloadBinder owner;

	PackageAddedReceiver(DownloadBinder owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.error(intent.getAction());
		// The data string has the form package:name, so dropping its first 8 characters leaves the
		// package name.
		DownloadManager.addInstalledPackage(intent.getDataString().substring(8));
		// Ids are collected first and removed after the loop, because removeTask modifies
		// waitingTasks, which cannot change while it is being iterated.
		ArrayList<Long> list = new ArrayList<Long>();
		Logger.info("mTaskQueue size=" + owner.waitingTasks.size());
		for (final TaskInfo task : owner.waitingTasks.values()) {
			Logger.info(task.packageName);
			if (task.status == 3
					|| task.status == 5) {
				if (DownloadManager.isPackageInstalled(task.packageName)) {
					task.status = 5;
					owner.saveTask(task);
					list.add(task.taskId);
					continue;
				} else {
					if (task.status == 5) {
						list.add(task.taskId);
					}
				}
			}
		}
		for (Long taskId : list) {
			TaskInfo task = owner.waitingTasks.get(taskId);
			owner.removeTask(taskId);
			owner.dispatchMessage(8, task);
		}
	}

}
