/*
 * Downloads an APK over HTTP on a background thread into a .tmp file, resuming a partial .tmp with
 * a Range request, and renames it to .apk when the stream ends. The constructor builds and shows a
 * progress dialog, and start launches run. run reports results through a DownloadListener and
 * posts byte counts to a ProgressHandler, which updates the dialog or the notification. cancel
 * sets a flag that run checks at fixed points, and release drops all references. flags chooses
 * which UI is updated, and notification id 17 is shared by run, cancel, release and
 * ProgressHandler.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrobex.R;
import com.renrobex.XbdApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务<br>
 * 前台以Dialog方式<br>
 */
public final class DownloadTask implements Runnable {
	/** 下载目录 */
	public static final String baseDir = XbdApplication.storageMounted ? Environment
			.getExternalStorageDirectory() + "/xbd/app/" : XbdApplication.getAppContext()
			.getCacheDir().getAbsolutePath() + "/";

	/**
	 * volatile so the download thread sees a cancel made from the dialog's thread; run checks it
	 * only after connecting and after each chunk.
	 */
	private volatile boolean cancelled; // 取消标志位
	private String url; // 下载路径
	private String fileName; // 文件名
	private File tempFile;

	/** 前台状态标志位：0 静默(不显示)，2 Dialog，4 Notification */
	int flags = 0;

	/** 上下文对象 */
	private Context context;
	/** 监听器 */
	private DownloadListener listener;
	/**
	 * Set once by start; a non-null value blocks a second start.
	 */
	private Thread thread;

	private AlertDialog dialog;
	ProgressBar progressBar;
	NotificationManager notificationManager;
	/**
	 * When flags has bit 4, run dereferences this and notificationManager without a null check, so
	 * both must be set before start in that mode.
	 */
	Notification notification;

	/**
	 * Full file size in bytes, including the part already on disk, or -1 when the server sends no
	 * length; ProgressHandler divides by it and compares against it.
	 */
	int totalLength;

	/**
	 * Created together with the task, so progress messages are handled on the thread that
	 * constructed the task.
	 */
	private Handler handler = new ProgressHandler(this);

	/**
	 * 构建下载任务
	 * 
	 * @param context
	 *            上下文对象(用于生成Dialog)
	 * @param appName
	 *            应用名称(Dialog标题)
	 * @param url
	 *            下载地址
	 * @param fileName
	 *            下载时保存的文件名称
	 */
	public DownloadTask(Context context, String appName, String url,
			String fileName) {
		// Dialog mode only; bit 4 is not set here.
		flags = 2;
		this.context = context;
		this.url = url;
		this.fileName = fileName;

		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		LayoutInflater inflater = LayoutInflater.from(this.context);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.dialog_progress, null, false);
		TextView textView = (TextView) layout.findViewById(R.id.dialogProgressText);
		textView.setText("下载中...");
		progressBar = (ProgressBar) layout.findViewById(R.id.dialogProgress);
		// Stays hidden until run posts -1 once the response has been accepted.
		progressBar.setVisibility(View.INVISIBLE);
		builder.setIcon(R.drawable.icon);
		builder.setTitle(appName);
		builder.setView(layout);
		// The button and a dialog cancel both end in cancel().
		builder.setNegativeButton("取消", new CancelClickListener(this));
		builder.setOnCancelListener(new CancelCancelListener(this));
		this.dialog = builder.create();
		// The dialog is shown only for a live Activity; with any other context it is built but
		// never appears.
		if (this.context instanceof Activity
				&& !((Activity) this.context).isFinishing()) {
			this.dialog.show();
		}
	}

	/**
	 * 创建临时文件
	 * 
	 * @return <div>true 成功</div><div>false 失败</div>
	 */
	private boolean prepareTempFile() {
		File dir = new File(baseDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// An existing .tmp file is kept, not truncated, so its length becomes the resume offset in
		// run.
		this.tempFile = new File(baseDir + fileName + ".tmp");
		try {
			if (!this.tempFile.exists()) {
				this.tempFile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (this.listener != null) {
				this.listener.onMessage("创建文件失败　: " + e.getMessage());
			}
			// The failure is reported through onMessage, and run stops before any network access.
			return false;
		}
		return true;
	}

	/**
	 * 释放资源
	 */
	public final void release() {
		if (this.dialog != null && this.context instanceof Activity
				&& !((Activity) this.context).isFinishing()) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
		}
		if (this.notificationManager != null) {
			this.notificationManager.cancel(17);
		}
		this.dialog = null;
		this.thread = null;
		this.progressBar = null;
		this.context = null;
		this.url = null;
		this.fileName = null;
		this.tempFile = null;
		this.listener = null;
		this.handler = null;
		this.notification = null;
		this.notificationManager = null;
	}

	/** 下载状态侦听器 */
	public final void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public final void start() {
		// Only the first call starts a thread; later calls do nothing until release clears the
		// field.
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	public final void cancel() {
		if (context instanceof Activity
				&& !((Activity) context).isFinishing()) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		if (notificationManager != null) {
			notificationManager.cancel(17);
		}
		// Only a flag: a blocking connect or read is not interrupted, and run stops at its next
		// check.
		cancelled = true;
	}

	public final void run() {
		InputStream inputStream = null;
		RandomAccessFile outputStream = null;
		HttpURLConnection http = null;
		try {
			Logger.info("1");
			// A finished .apk from an earlier run is reported as complete without any network
			// access.
			String apkFileName = baseDir + fileName + ".apk";
			File file = new File(apkFileName);
			if (file.exists()) {
				if (listener != null) {
					listener.onComplete(apkFileName);
				}
				return;
			}
			Logger.info("2");
			if (!prepareTempFile()) {
				return;
			}
			Logger.info("3");
			URL urlObj = new URL(url);
			http = (HttpURLConnection) urlObj.openConnection();

			// 支持断点续传
			File temp = tempFile;
			outputStream = new RandomAccessFile(temp, "rw");
			// The length of the partial file from an earlier run is the resume offset; the int
			// cast limits it to files under 2 GB.
			int nPos = (int) temp.length();
			if (nPos > 0) { // 已下载一部分
				http.setRequestProperty("RANGE", "bytes=" + nPos + "-");
				outputStream.seek(nPos);
			}

			Logger.info("4");

			int bufferLength = 10 * 1024;
			byte buf[] = new byte[bufferLength];
			int length;

			http.connect(); // 连接
			// 取消检测
			if (cancelled) {
				return;
			}

			Logger.info("5");

			// 当下载发生错误
			if (http.getResponseCode() < 200 || http.getResponseCode() >= 300) {
				if (listener != null) {
					listener.onHttpError(http.getResponseCode(), http.getResponseMessage());
				}
				return;
			}
			// 服务器不支持断点续传（返回200而非206）时，从头写起
			if (nPos > 0 && http.getResponseCode() == HttpURLConnection.HTTP_OK) {
				nPos = 0;
				// Truncating drops the stale partial data, so the full body is written from offset
				// 0.
				outputStream.setLength(0);
			}

			Logger.info("http.getContentLength() = " + http.getContentLength());
			// With an unknown length, no per-chunk progress is posted and the bars stay
			// indeterminate.
			boolean silent = http.getContentLength() <= 0;

			int nCount = http.getContentLength();
			// Example: 4000 bytes already on disk and a Content-Length of 6000 for the rest give
			// totalLength 10000, with progress starting at 40%.
			totalLength = nCount > 0 ? nCount + nPos : -1;

			// Notification mode, which needs notification and notificationManager to be set.
			if ((flags & 4) != 0) {
				if (nCount > 0) {
					notification.contentView.setProgressBar(R.id.nf_progressbar, totalLength, nPos,
							false);
					int progress = (int) (nPos * 100L / totalLength);
					notification.contentView.setTextViewText(R.id.nf_progress, progress + "%");
				} else {
					notification.contentView.setProgressBar(R.id.nf_progressbar, 100, 0, true);
				}
				notificationManager.notify(17, notification);
			}
			if ((flags & 2) != 0) {
				if (nCount > 0) {
					progressBar.setIndeterminate(false);
					progressBar.setMax(totalLength);
					progressBar.setProgress(nPos);
				} else {
					progressBar.setIndeterminate(true);
				}
			}

			// -1 tells ProgressHandler to make the dialog's progress bar visible.
			handler.sendEmptyMessage(-1);

			// 下载连接
			inputStream = http.getInputStream();

			Logger.info("6");

			while ((length = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, length);
				if (!silent) {
					// The compound assignment posts the running byte total, so msg.what is an
					// absolute position; in the example above, a full first chunk of 10240 bytes
					// posts 14240.
					handler.sendEmptyMessage(nPos += length);
				}
				if (cancelled) {
					// Cancelling leaves the partial .tmp in place for a later resume; finally
					// still closes the streams.
					return;
				}
			}

			Logger.info("7");

			// Renaming to .apk marks completion, which the existence check at the start of run
			// relies on.
			if (tempFile.renameTo(new File(apkFileName))) {
				if (!XbdApplication.storageMounted) {
					// Only a file in the cache directory, used when external storage is not
					// mounted, gets its permissions changed.
					AppUtils.chmod(apkFileName);
				}
				if (listener != null) {
					listener.onComplete(apkFileName);
				}
				if ((flags & 4) != 0) {
					notificationManager.cancel(17);
				}
			} else {
				if (listener != null) {
					listener.onMessage("重命名失败 : " + apkFileName);
				}
			}
		} catch (Exception e) {
			// Every failure, including a malformed URL and I/O errors, reaches the listener only
			// as a message string.
			e.printStackTrace();
			if (listener != null) {
				listener.onException(e.getMessage());
			}
		} finally {
			// The streams and the connection are released on every path, early returns included.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (http != null) {
				http.disconnect();
			}
		}
	}

}
