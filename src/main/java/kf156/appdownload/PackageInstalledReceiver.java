/*
 * On the custom installed broadcast, finds the first queued task for that package, saves it, sends
 * what 8 and then cancels it, which removes it from queue and store.
 */
package kf156.appdownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;

final class PackageInstalledReceiver extends BroadcastReceiver {

	final DownloadBinder owner;

	PackageInstalledReceiver(DownloadBinder owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.info("onReceive ");
		String packageName = intent.getDataString().substring(8);
		for (TaskInfo task : owner.waitingTasks.values()) {
			if (packageName.equals(task.packageName)) {
				owner.saveTask(task);
				owner.dispatchMessage(8, task);
				owner.cancelTask(task.taskId);
				// Breaking right after cancelTask means the loop never continues over the map that
				// cancelTask has just modified.
				break;
			}
		}
	}
}
