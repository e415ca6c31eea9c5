/*
 * Downloads a task's file over HTTP into a temporary file, resuming from that file's length when
 * the server sends a partial response, and renames it to the final path once the byte count
 * matches. The run loop and the cancel and pause calls share the status field: run sets it to 1,
 * pause sets 2 and cancel sets -1, and run itself ends on 3 for done or 4 for failure. After the
 * loop, status decides which DownloadBinder callback reports the outcome. A pause has already
 * reported itself through markTaskPaused, so run then returns without another callback.
 */
package kf156.appdownload;

import com.renrobex.XbdApplication;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.AppUtils;
import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.ToastUtils;

public final class DownloadTask implements Runnable {
    private DownloadBinder manager;
    /**
     * Volatile so that a cancel or pause made on another thread is seen by the read loop on its
     * next pass.
     */
    private volatile int status = 0;
    /**
     * Last whole percent reported, so that at most one progress callback goes out per percent
     * step.
     */
    private int lastPercent = 0;
    public TaskInfo info;

    public DownloadTask(DownloadBinder manager, TaskInfo info) {
        this.info = info;
        this.manager = manager;
    }

    /**
     * Only flags the task; once the loop stops, run hands the task to deleteTaskFiles.
     */
    public final void cancel() {
        status = -1;
    }

    /**
     * Only flags the task and tells the manager; the read loop stops at its next check, and run
     * then returns without any further callback.
     */
    public final void pause() {
        status = 2;
        info.status = status;
        manager.markTaskPaused(info);
    }

    @Override
    public final void run() {
        Logger.info("run");
        status = 1;
        info.status = status;
        // Failure paths inside the try break to this label, so the outcome handling after it still
        // runs.
        download:
        try {
            HttpURLConnection conn = (HttpURLConnection)(new URL(info.downloadUrl)).openConnection();
            File tempFile = new File(info.tmpPath);
            long length = tempFile.length();
            // An APK already at the final path counts as done: the temp file is dropped and the
            // size is set to the total, so the completion check below passes.
            if (FileUtils.exists(info.apkPath)) {
                Logger.warn(info.apkPath + " \u6587\u4ef6\u5df2\u5b58\u5728");
                info.downloadedSize = info.totalSize;
                info.status = 3;
                status = 3;
                tempFile.delete();
            } else {
                // Reset before the request so that a full 200 response counts from zero; a 206
                // sets it back to the temp length below.
                info.downloadedSize = 0L;
                RandomAccessFile randomAccessFile = new RandomAccessFile(tempFile, "rw");
                if (length > 0L) {
                    // Asks the server to resume after the bytes already on disk, e.g. a 4000-byte
                    // temp file sends bytes=4000-.
                    conn.setRequestProperty("RANGE", "bytes=" + length + "-");
                }

                int res = conn.getResponseCode();
                Logger.info("responseCode=" + res);
                if (res == HttpURLConnection.HTTP_OK) {
                    // A 200 means the server sent the whole file, so the old partial data is
                    // truncated.
                    randomAccessFile.setLength(0L);
                } else {
                    if (res != HttpURLConnection.HTTP_PARTIAL) {
                        ToastUtils.show("\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\uff01");
                        Logger.info("\u4e0b\u8f7d\u5931\u8d25");
                        status = 4;
                        randomAccessFile.close();
                        break download;
                    }
                    // A 206 continues the partial file: writes start at its end, and the count
                    // includes the bytes already there.
                    info.downloadedSize = length;
                    randomAccessFile.seek(length);
                }

                Logger.info("responseCode=" + conn.getResponseCode());
                // Content length covers only the bytes still to come, so the total adds what is on
                // disk, e.g. 4000 on disk plus 6000 left gives 10000.
                long totalSize = info.downloadedSize + conn.getContentLength();
                info.totalSize = info.downloadedSize + conn.getContentLength();
                Logger.info("currentBytes=" + info.downloadedSize + "  totalSize=" + totalSize);
                // A non-positive total, e.g. nothing on disk and an unknown length of -1, leaves
                // nothing to measure progress against, so the task fails.
                if (totalSize <= 0L) {
                    Logger.info("mTaskStatus=" + status);
                    Logger.info("responseCode=" + conn.getResponseCode());
                    Logger.info("url=" + conn.getURL());
                    status = 4;
                    randomAccessFile.close();
                    break download;
                }

                InputStream in = conn.getInputStream();
                byte[] buffer = new byte[1024];

                while (true) {
                    int read = in.read(buffer);
                    // Stops at end of stream, or as soon as cancel or pause moves status away from
                    // 1.
                    if (read <= 0 || status != 1) {
                        randomAccessFile.close();
                        in.close();
                        conn.disconnect();
                        // A cancelled or paused task keeps its status
                        if (status == 1) {
                            status = 3;
                        }
                        break;
                    }

                    randomAccessFile.write(buffer, 0, read);
                    info.downloadedSize += read;
                    // Computed in float, e.g. 2500 of 10000 bytes gives 25; callbacks go out only
                    // while the task is still running.
                    int percent = (int)((float)info.downloadedSize / (float)info.totalSize * 100.0F);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        if (status == 1) {
                            manager.notifyTaskProgress(info);
                        }
                    }
                }
            }
        } catch (Exception e) {
            status = 4;
            e.printStackTrace();
        }

        // Cancel removes the files, while pause returns because it has already notified the
        // manager.
        if (status == -1) {
            manager.deleteTaskFiles(info);
        } else {
            if (status == 2) {
                return;
            }

            if (status == 4) {
                Logger.info("appDownloadError");
                manager.markTaskFailed(info);
            } else if (status == 3) {
                // Reached when the file was already found at the start; only permissions and the
                // completion callback remain.
                if (FileUtils.exists(info.apkPath)) {
                    if (!XbdApplication.storageMounted) {
                        AppUtils.chmod(info.apkPath);
                    }

                    manager.markTaskCompleted(info);
                } else if (info.downloadedSize == info.totalSize) {
                    File tempFile = new File(info.tmpPath);
                    info.status = status;
                    tempFile.renameTo(new File(info.apkPath));
                    if (!XbdApplication.storageMounted) {
                        AppUtils.chmod(info.apkPath);
                    }

                    manager.markTaskCompleted(info);
                } else {
                    status = 4;
                    Logger.info("appDownloadError \u957f\u5ea6\u4e0d\u5bf9 " + info.downloadedSize + "/" + info.totalSize);
                    manager.markTaskFailed(info);
                }
            }
        }

    }
}
