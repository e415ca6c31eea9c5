/*
 * Click listener for the download dialog's negative button; any click cancels the DownloadTask it
 * was built with.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final DownloadTask task;

	CancelClickListener(DownloadTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
		task.cancel();
	}
}
