/*
 * Static facade that clients use to reach the download service. A lazily created singleton holds
 * the application context and binds AppDownloadService as soon as it is constructed, and
 * DownloadServiceConnection fills in the service field once the bind connects. Until then,
 * createTask holds tasks in pendingTasks while the other calls do nothing or return null.
 * getService binds again only when neither a service nor a connection exists. The class also
 * builds TaskInfo records from software items, reconciles stored status with installed packages
 * and launches the system installer for downloaded APKs.
 */
package kf156.appdownload;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kf156.application.Kf156Application;

import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.SoftwareDetail;
import unnamed.SoftwareItem;

public final class DownloadManager {

	/**
	 * Prefix for APK and temp paths. Names are appended directly, so it must end with a separator,
	 * and a change applies only to tasks created afterwards.
	 */
	private static String downloadDir = "/sdcard/appdownload/";
	private static DownloadManager instance;
	private Context context;
	// 本地已安装应用的包名
	private static ArrayList<String> installedPackages = null;

	/**
	 * Set and cleared by DownloadServiceConnection and by clearService; null means the bind has
	 * not connected yet or has dropped.
	 */
	DownloadServiceApi service;
	private ServiceConnection connection;
	// 服务绑定完成前创建的任务，绑定后提交
	final ArrayList<TaskInfo> pendingTasks = new ArrayList<TaskInfo>();

	/**
	 * The first call creates the manager, which starts binding the service at once.
	 */
	public static DownloadManager getInstance() {
		return instance == null ? (instance = new DownloadManager(
				Kf156Application.getAppContext())) : instance;
	}

	// 设置APK文件下载的目录
	public static DownloadManager setDownloadDir(String dir) {
		// The directory is created, and the manager is returned so the call can be chained.
		downloadDir = dir;
		FileUtils.createDir(dir);
		return getInstance();
	}

	// 创建直接下载任务
	public static TaskInfo createTask(SoftwareDetail item) {
		TaskInfo taskInfo = new TaskInfo();
		// The software id becomes the task id, so creating a task twice for the same software
		// takes addTask's existing-task path.
		taskInfo.taskId = item.softId;
		taskInfo.softName = item.softName;
		taskInfo.packageName = item.packageName;
		taskInfo.downloadUrl = item.downloadUrl;
		taskInfo.iconUrl = item.icon;
		taskInfo.downloadedSize = 0;
		taskInfo.status = 0;
		taskInfo.totalSize = 0;
		// Id and cleaned name form the file names: id 42 with name a/b gives 42_a_b.apk and
		// 42_a_b.tmp under downloadDir.
		taskInfo.apkPath = downloadDir + item.softId + "_"
				+ toFileName(item.softName) + ".apk";
		taskInfo.tmpPath = downloadDir + item.softId + "_"
				+ toFileName(item.softName) + ".tmp";

		return enqueueTask(taskInfo);
	}

	/**
	 * 创建直接下载任务
	 */
	public static TaskInfo createTask(SoftwareItem item) {
		TaskInfo taskInfo = new TaskInfo();
		taskInfo.taskId = item.softId;
		taskInfo.downloadUrl = item.downloadUrl;
		taskInfo.iconUrl = item.icon;
		taskInfo.downloadedSize = 0;
		taskInfo.status = 0;
		taskInfo.totalSize = 0;
		taskInfo.apkPath = downloadDir + item.softId + "_"
				+ toFileName(item.softName) + ".apk";
		taskInfo.tmpPath = downloadDir + item.softId + "_"
				+ toFileName(item.softName) + ".tmp";
		taskInfo.softName = item.softName;
		taskInfo.packageName = item.packageName;
		return enqueueTask(taskInfo);
	}

	/**
	 * 提交任务
	 */
	private static TaskInfo enqueueTask(TaskInfo taskInfo) {
		// Before the bind completes, the task is held in pendingTasks and returned as is. Once
		// bound, addTask's result is returned, which is null when the id already exists.
		DownloadServiceApi service = getService();
		if (service == null) {
			getInstance().pendingTasks.add(taskInfo);
			return taskInfo;
		}
		return service.addTask(taskInfo);
	}

	/**
	 * 将软件名转换为单一的文件名（不含路径分隔符）
	 */
	private static String toFileName(String name) {
		if (name == null) {
			return null;
		}
		// Replaces both slash kinds and the platform separator, so a\b/c becomes a_b_c; a null
		// name is returned unchanged.
		return name.replace('/', '_').replace('\\', '_')
				.replace(File.separatorChar, '_');
	}

	/**
	 * Dropped while the service is unbound, so a handler registered before the connection receives
	 * no events until it registers again.
	 */
	public static void registerHandler(TaskEventHandler eventHandler) {
		DownloadServiceApi service = getService();
		Logger.info("iAppDownloadService is null ? " + (service == null));
		if (service != null) {
			service.registerHandler(eventHandler);
		}
	}

	/**
	 * Reads the service's in-memory queue; null when unbound or unknown.
	 */
	public static TaskInfo getTask(long taskId) {
		DownloadServiceApi service = getService();
		return service != null ? service.getTask(taskId) : null;
	}

	public static void resumeTask(long taskId) {
		DownloadServiceApi service = getService();
		if (service != null) {
			service.resumeTask(taskId);
		}
	}

	/**
	 * 安装应用程序
	 * 
	 * @param apkPath
	 */
	public static void installApk(String apkPath) {
		Context context = Kf156Application.getAppContext();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// A new-task flag is required because the activity is started from the application context
		// rather than from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkPath),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static void unregisterHandler(TaskEventHandler eventHandler) {
		DownloadServiceApi service = getService();
		if (service != null) {
			service.unregisterHandler(eventHandler);
		}
	}

	public static void pauseTask(long taskId) {
		DownloadServiceApi service = getService();
		if (service != null) {
			service.pauseTask(taskId);
		}
	}

	/**
	 * Reads the stored record rather than the service queue, so it works before binding. Status 5
	 * stays 5 while the package is installed and otherwise drops to 3. Status 3 becomes 5 if the
	 * package is now installed, stays 3 while the APK exists, and otherwise the task is cancelled
	 * and -1 returned. Other statuses come back as stored, and -1 also means there is no record.
	 * For example, stored 5 with the app gone and the APK deleted gives 5, then 3, then cancel,
	 * then -1. Status changes made here are not saved.
	 */
	public static int getTaskState(long taskId) {
		int downStatus = -1;
		TaskInfo task = TaskStore.getInstance(Kf156Application.getAppContext())
				.getTask(taskId);
		if (task != null) {
			if (task.status == 5) {
				if (isPackageInstalled(task.packageName)) {
					downStatus = 5;
				} else {
					task.status = 3;
				}
			}
			if (task.status == 3) {
				if (isPackageInstalled(task.packageName)) {
					task.status = 5;
					downStatus = task.status;
				} else {
					File apkFile = new File(task.apkPath);
					if (apkFile.exists()) {
						downStatus = 3;
					} else {
						DownloadServiceApi service = getService();
						if (service != null) {
							service.cancelTask(task.taskId);
						}
						downStatus = -1;
					}
				}
			} else {
				downStatus = task.status;
			}
		} else {
			downStatus = -1;
		}
		return downStatus;
	}

	/**
	 * While a bind is pending, connection is set and service is still null, so this returns null
	 * without binding again.
	 */
	private static DownloadServiceApi getService() {
		DownloadManager manager = DownloadManager.getInstance();
		if (manager != null) {
			if (manager.service == null && manager.connection == null) {
				manager.bindService();
			}
			return manager.service;
		}
		return null;
	}

	/**
	 * Asks PackageManager directly; a null or empty name, or a failed lookup, counts as not
	 * installed.
	 */
	public static boolean isPackageInstalled(String packageName) {
		boolean installed = false;
		if (!TextUtils.isEmpty(packageName)) {
			PackageManager pm = Kf156Application.getAppContext()
					.getPackageManager();
			try {
				pm.getApplicationInfo(packageName, 0);
				installed = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return installed;
	}

	/**
	 * Only the service reference is cleared; connection stays set, so getService does not start a
	 * new bind afterwards.
	 */
	public final void clearService() {
		service = null;
	}

	/**
	 * The connection is stored before binding, so getService does not bind a second time while
	 * waiting; BIND_AUTO_CREATE creates the service if it is not running.
	 */
	private void bindService() {
		connection = new DownloadServiceConnection(this);
		Intent intent = new Intent().setClass(context,
				AppDownloadService.class);
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 将软件包名添加到已安装软件包列表
	 * 
	 * @param packageName
	 */
	public static void addInstalledPackage(String packageName) {
		// The first call fills the cache with every installed package name.
		if (installedPackages == null) {
			installedPackages = new ArrayList<String>();
			Context context = Kf156Application.getAppContext();
			PackageManager packageManger = context.getPackageManager();
			List<PackageInfo> installedPackages = packageManger
					.getInstalledPackages(0);
			for (PackageInfo packageInfo : installedPackages) {
				// The local list shadows the static field, which is why the static field is named
				// through the class here.
				DownloadManager.installedPackages.add(packageInfo.packageName);
			}
		}
		// Appends even when the name is already listed, so duplicates can accumulate.
		installedPackages.add(packageName);
	}

	/**
	 * 根据任务ID找到下载任务，APK文件存在时进行安装
	 */
	public static void installTask(long taskId) {
		// Uses the service queue lookup, so nothing happens while unbound, for an unknown id, or
		// when the APK file is missing.
		TaskInfo taskinfo = DownloadManager.getTask(taskId);
		if (taskinfo != null && FileUtils.exists(taskinfo.apkPath)) {
			installApk(taskinfo.apkPath);
		}
	}

	/**
	 * Binding starts here, so the first getInstance call begins it.
	 */
	private DownloadManager(Context context) {
		this.context = context;
		bindService();
	}
}
