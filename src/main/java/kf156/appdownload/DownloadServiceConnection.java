/*
 * Completes DownloadManager's bind. On connect, if the binder implements DownloadServiceApi, it
 * stores it, starts queued tasks, submits the tasks created before the bind in their creation
 * order and clears that backlog. On disconnect it clears the service, so callers treat it as
 * unbound again.
 */
package kf156.appdownload;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import unnamed.Logger;

final class DownloadServiceConnection implements ServiceConnection {

	final DownloadManager manager;

	DownloadServiceConnection(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		if (service instanceof DownloadServiceApi) {
			manager.service = (DownloadServiceApi) service;
			manager.service.startPendingTasks();
			for (TaskInfo task : manager.pendingTasks) {
				manager.service.addTask(task);
			}
			manager.pendingTasks.clear();
			Logger.error("mAppDownloadService:"
					+ (manager.service == null ? "is null" : " not null"));
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		manager.service = null;
		Logger.error("onServiceDisconnected");
	}

}
