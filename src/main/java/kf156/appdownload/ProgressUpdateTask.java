/*
 * Refreshes the combined download notification with id 18. When tasks are running, it sums sizes
 * over queued tasks with status 2 or below, joins their names into the title and shows downloaded
 * over total as a bar and a percentage. With nothing running, or with equal sums, the notification
 * is cancelled instead.
 */
package kf156.appdownload;

import com.renrobex.R;

final class ProgressUpdateTask implements Runnable {
	final DownloadBinder owner;

	ProgressUpdateTask(DownloadBinder owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.runningTasks.size() != 0) {
			double total = 0;
			double downloaded = 0;
			String title = "";
			for (TaskInfo task : owner.waitingTasks.values()) {
				if (task.status > 2)
					continue;
				title += task.softName + ",";
				total += task.totalSize;
				downloaded += task.downloadedSize;
			}
			if (total == downloaded) {
				owner.notificationManager.cancel(18);
			} else {
				// For example, 30 of 120 bytes gives 0.25, so the bar shows 25 of 100 and the text
				// shows 25%.
				double progress = 1d * downloaded / total;
				owner.notification.contentView.setTextViewText(R.id.nf_title,
						title);
				owner.notification.contentView.setProgressBar(
						R.id.nf_progressbar, 100, (int) (100 * progress),
						false);
				owner.notification.contentView.setTextViewText(R.id.nf_progress,
						owner.percentFormat.format(progress));
				owner.notification.tickerText = title;
				owner.notificationManager.notify(18, owner.notification);
			}
		} else {
			owner.notificationManager.cancel(18);
		}
	}
}
