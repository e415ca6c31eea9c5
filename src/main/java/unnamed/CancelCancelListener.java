/*
 * Dialog cancel listener that cancels its DownloadTask whenever the download dialog is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelCancelListener implements DialogInterface.OnCancelListener {

	final DownloadTask task;

	CancelCancelListener(DownloadTask task) {
		this.task = task;
	}

	public final void onCancel(DialogInterface dialog) {
		task.cancel();
	}
}
