/*
 * Applies the download progress posted by DownloadTask.run to the task's notification and dialog
 * progress bar. msg.what carries -1 once the response is accepted and the running byte total after
 * that; notification updates are throttled, dialog updates are not.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renrobex.R;

/**
 * 用于刷新界面的Handler
 * 
 * @see unnamed.ProgressHandler#handleMessage(Message)
 */
final class ProgressHandler extends Handler {

	final DownloadTask task;

	ProgressHandler(DownloadTask task) {
		this.task = task;
	}

	/**
	 * Time of the last notification refresh, used for throttling.
	 */
	private long lastUpdateTime;

	@Override
	public final void handleMessage(Message msg) {
		// 通知
		if ((this.task.flags & 4) != 0) {
			// 刷新频率不超过每秒2次
			if (System.currentTimeMillis() - lastUpdateTime < 500L && msg.what != this.task.totalLength) {
				return;
			}
			lastUpdateTime = System.currentTimeMillis();
			if (this.task.notificationManager != null && this.task.notification != null
					&& this.task.notification.contentView != null && msg.what > 0) {
				this.task.notification.contentView.setProgressBar(R.id.nf_progressbar, this.task.totalLength, msg.what,
						false);
				// Example: 5000 of 10000 bytes gives 50%; the long multiply keeps large byte
				// counts from overflowing an int.
				int progress = (int) (msg.what * 100L / this.task.totalLength);
				this.task.notification.contentView.setTextViewText(R.id.nf_progress, progress + "%");
				this.task.notificationManager.notify(17, this.task.notification);
			}
		}
		// Dialog
		if ((this.task.flags & 2) != 0 && this.task.progressBar != null) {
			// The only negative value is the -1 sent before reading starts.
			if (msg.what < 0) {
				this.task.progressBar.setVisibility(View.VISIBLE);
			} else {
				this.task.progressBar.setProgress(msg.what);
			}
		}
	}
}
