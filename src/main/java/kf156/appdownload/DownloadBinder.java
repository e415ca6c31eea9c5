/*
 * In-process download engine returned by AppDownloadService. waitingTasks keeps every tracked
 * task, running ones included, until removeTask drops it; it is loaded from TaskStore at
 * construction. runningTasks maps each task currently submitted to a cached thread pool to its
 * DownloadTask, and startTask caps it at maxConcurrent. The mark methods save the task, release
 * its running slot and refill that slot from tasks with status 0; notifyTaskProgress only saves.
 * State changes are persisted through TaskStore and announced to registered TaskEventHandlers as
 * Messages whose what code names the event. Queue changes synchronize on taskLock, and changes to
 * the handler list synchronize on handlersLock.
 */
package kf156.appdownload;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Message;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.Logger;

public final class DownloadBinder extends Binder implements
		DownloadServiceApi {

	private Context context;
	final AppDownloadService service;
	private TaskStore taskStore;
	/**
	 * Limit on runningTasks: startTask parks a task once 10 are running, because the test is size
	 * > 9.
	 */
	private int maxConcurrent = 10;
	/**
	 * Guards waitingTasks and runningTasks for the operations that synchronize on it.
	 */
	Object taskLock = new Object();
	/**
	 * Insertion order is kept, so startWaitingTasks and startPendingTasks try tasks in the order
	 * they were loaded or added.
	 */
	LinkedHashMap<Long, TaskInfo> waitingTasks = new LinkedHashMap<Long, TaskInfo>();
	LinkedHashMap<Long, DownloadTask> runningTasks = new LinkedHashMap<Long, DownloadTask>();
	// 进度显示控制
	private DelayedRunner updater;
	// 安装应用块
	BroadcastReceiver packageAddedReceiver;
	// receiver handler event
	private ArrayList<TaskEventHandler> handlers;
	private Object handlersLock;
	// 线程池
	private ThreadPoolExecutor executor;
	NotificationManager notificationManager = null;
	Notification notification;
	// 安装包
	BroadcastReceiver packageInstalledReceiver;

	/**
	 * Formats a 0 to 1 fraction as a whole percentage, so 0.25 becomes 25%.
	 */
	DecimalFormat percentFormat = new DecimalFormat("##%");

	/**
	 * DownloadServiceConnection calls this once a client connects. It starts tasks with status 0
	 * or 1 and skips Wi-Fi-only ones while Wi-Fi is down. Status 1 is included because loadTasks
	 * can queue tasks that were saved while running, even though no DownloadTask exists for them
	 * after construction.
	 */
	@Override
	public void startPendingTasks() {
		for (TaskInfo task : waitingTasks.values()) {
			if ((task.status == 0 || task.status == 1)) {
				if (task.wifiOnly && !service.wifiConnected)
					continue;
				startTask(task);
			}
		}
	}

	/**
	 * A fresh Message is built for each handler because Android does not let one Message instance
	 * be queued twice; sendIfMatches then filters it by task id.
	 */
	final void dispatchMessage(int what, TaskInfo taskInfo) {
		synchronized (handlersLock) {
			if (handlers.size() == 0) {
				return;
			}
			for (TaskEventHandler handler : handlers) {
				Message msg = new Message();
				msg.what = what;
				msg.obj = taskInfo;
				handler.sendIfMatches(taskInfo.taskId, msg);
			}
		}
	}

	/**
	 * Tasks with status 5, which PackageAddedReceiver sets once the package is installed, stay in
	 * the store but are not queued; a null or empty store result leaves the queue empty.
	 */
	private void loadTasks() {
		// store data use TaskStore
		taskStore = TaskStore.getInstance(context);
		ArrayList<TaskInfo> tasks = taskStore.getAllTasks();
		if (tasks != null && tasks.size() > 0) {
			for (TaskInfo task : tasks) {
				if (task.status == 5) {
					continue;
				}
				waitingTasks.put(task.taskId, task);
			}
		}
	}

	final void saveTask(TaskInfo taskInfo) {
		taskStore.saveTask(taskInfo);
	}

	/**
	 * 删除任务的临时文件和APK文件
	 */
	protected static void deleteTaskFiles(TaskInfo task) {
		File tmpFile = new File(task.tmpPath);
		if (tmpFile.exists()) {
			tmpFile.delete();
		}
		File apkFile = new File(task.apkPath);
		if (apkFile.exists()) {
			apkFile.delete();
		}
	}

	/**
	 * Only status 0 tasks are retried, so tasks paused through pauseTask or failed through
	 * markTaskFailed wait for resumeTask. startTask checks the cap again, so once the pool fills,
	 * the remaining tasks are simply saved as status 0 again.
	 */
	final void startWaitingTasks() {
		synchronized (taskLock) {
			for (TaskInfo taskInfo : waitingTasks.values()) {
				if (taskInfo.status == 0) {
					startTask(taskInfo);
				}
			}
		}
	}

	/** Removes a task from queue (if present) and from the store */
	void removeTask(long taskId) {
		// The store entry is removed even when the task is not queued, but the removed event (what
		// 3) goes out only for a queued task.
		synchronized (taskLock) {
			final TaskInfo task = waitingTasks.get(taskId);
			if (task != null) {

				waitingTasks.remove(taskId);
				// Notify task removed
				dispatchMessage(3, task);
			}
			taskStore.removeTask(taskId);
		}
	}

	private void startTask(final TaskInfo taskInfo) {
		synchronized (taskLock) {
			Logger.error("mRuningQueue.size():" + runningTasks.size());
			// Pool full: the task is saved as status 0 so that startWaitingTasks can pick it up
			// when a slot frees. For example, with 10 running, 10 > 9 and the task waits.
			if (runningTasks.size() > (maxConcurrent - 1)) {
				// wait
				taskInfo.status = 0;
				saveTask(taskInfo);
				return;
			} else if (runningTasks.containsKey(taskInfo.taskId)) {
				Logger.info("containsKey " + taskInfo.packageName);
				return;
			}
			if (waitingTasks.containsKey(taskInfo.taskId)) {
				Logger.info("mTaskQueue containsKey " + taskInfo.packageName);
			}
			Logger.info("wifi " + taskInfo.wifiOnly);
			// A Wi-Fi-only task with no Wi-Fi returns here with its status and stored record
			// unchanged.
			if (taskInfo.wifiOnly && !service.wifiConnected) {
				return;
			}

			// The task is put in runningTasks and saved as status 1 before it is submitted, so the
			// map and the store already show it running when the worker thread starts.
			DownloadTask downloadTask = new DownloadTask(DownloadBinder.this,
					taskInfo);
			runningTasks.put(taskInfo.taskId, downloadTask);
			taskInfo.status = 1;
			Logger.info("saveAppDownloadTaskInfo");
			saveTask(taskInfo);
			executor.execute(downloadTask);
			// Notify task started
			dispatchMessage(4, taskInfo);
		}
	}

	/**
	 * The freed slot is refilled at once from the status 0 tasks.
	 */
	private void removeRunningTask(TaskInfo taskInfo) {
		synchronized (taskLock) {
			if (runningTasks.containsKey(taskInfo.taskId)) {
				runningTasks.remove(taskInfo.taskId);
			}
		}
		startWaitingTasks();
	}

	/**
	 * Status is saved as 0 before the slot is freed, so the following startWaitingTasks may pick
	 * this task again. When updateWifiState calls this for a Wi-Fi-only task, the Wi-Fi check in
	 * startTask keeps it from restarting.
	 */
	protected final void markTaskWaiting(TaskInfo taskInfo) {
		taskInfo.status = 0;
		saveTask(taskInfo);
		removeRunningTask(taskInfo);

		// Notify task waiting
		dispatchMessage(6, taskInfo);
	}

	protected final void markTaskFailed(TaskInfo taskInfo) {
		taskInfo.status = 4;
		saveTask(taskInfo);
		removeRunningTask(taskInfo);
		// Notify task failed
		dispatchMessage(7, taskInfo);
	}

	/**
	 * Status is not changed here: pauseTask sets status 2 before calling, and the same event code
	 * 6 as waiting is sent.
	 */
	protected final void markTaskPaused(TaskInfo taskInfo) {
		saveTask(taskInfo);
		removeRunningTask(taskInfo);
		// Notify task paused
		dispatchMessage(6, taskInfo);
	}

	/**
	 * Status is left as the caller set it; this method only saves, releases the slot and sends the
	 * completed event (what 2).
	 */
	protected final void markTaskCompleted(TaskInfo taskInfo) {
		saveTask(taskInfo);
		removeRunningTask(taskInfo);
		// Notify task completed
		dispatchMessage(2, taskInfo);
	}

	/**
	 * Saves on every progress report and leaves the task in runningTasks.
	 */
	protected final void notifyTaskProgress(TaskInfo taskInfo) {
		saveTask(taskInfo);
		// Notify task progress
		dispatchMessage(1, taskInfo);
	}

	/**
	 * Receivers are registered on the given context, which AppDownloadService passes as the
	 * application context and unregisters from there in onDestroy. Queued tasks are loaded before
	 * any client can add tasks.
	 */
	public DownloadBinder(AppDownloadService service, Context context) {
		this.updater = new DelayedRunner(new ProgressUpdateTask(this));
		this.handlers = new ArrayList<TaskEventHandler>();
		this.handlersLock = new Object();
		this.packageAddedReceiver = new PackageAddedReceiver(this);
		this.packageInstalledReceiver = new PackageInstalledReceiver(this);
		this.service = service;
		this.context = context;
		// A cached pool creates threads on demand, so maxConcurrent is the only limit on parallel
		// downloads.
		this.executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
		// 读起文件后未完成的下载队列
		loadTasks();
		// 注册安装应用的块
		IntentFilter installFilter = new IntentFilter();
		installFilter.addAction("cn.yqzq.zqb.installed");
		installFilter.addDataScheme("package");
		this.context.registerReceiver(packageInstalledReceiver, installFilter);
		IntentFilter addedFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		addedFilter.addDataScheme("package");
		this.context.registerReceiver(packageAddedReceiver, addedFilter);
	}

	/**
	 * For a known id, the queued task is reused, switched from Wi-Fi-only to any network if the
	 * new request allows that, and started, and the other incoming fields are ignored. Null is
	 * returned to show nothing was added. For a new id, the task is saved, queued, announced with
	 * what 5, started and returned.
	 */
	@Override
	public TaskInfo addTask(TaskInfo taskInfo) {
		synchronized (taskLock) {
			if (waitingTasks.containsKey(taskInfo.taskId)) {
				TaskInfo task = waitingTasks.get(taskInfo.taskId);
				if (task.wifiOnly && !taskInfo.wifiOnly) {
					task.wifiOnly = taskInfo.wifiOnly;
					this.saveTask(task);
				}
				startTask(task);
				return null;
			} else {
				this.saveTask(taskInfo);
				waitingTasks.put(taskInfo.taskId, taskInfo);
				dispatchMessage(5, taskInfo);
				startTask(taskInfo);
				return taskInfo;
			}
		}
	}

	/**
	 * Duplicates, judged by equals through contains, are ignored.
	 */
	@Override
	public void registerHandler(TaskEventHandler handler) {
		if (!handlers.contains(handler)) {
			synchronized (handlersLock) {
				handlers.add(handler);
				Logger.error("BindHandler");
			}
		}
	}

	/**
	 * Looks only at the in-memory queue, so tasks that exist only in the store, such as status 5
	 * ones skipped by loadTasks, give null.
	 */
	@Override
	public TaskInfo getTask(long taskId) {
		TaskInfo task = null;
		if (waitingTasks.containsKey(taskId)) {
			task = waitingTasks.get(taskId);
		}
		return task;
	}

	/**
	 * Goes through startTask, so the cap, running and Wi-Fi checks all apply; an unknown id is
	 * ignored.
	 */
	@Override
	public void resumeTask(long taskId) {
		TaskInfo taskInfo = waitingTasks.get(taskId);
		if (taskInfo != null) {
			startTask(taskInfo);
		}
	}

	/**
	 * A running download is cancelled and its temp and APK files deleted, while a task that is
	 * only queued keeps its files. In both cases the task leaves the queue and the store, and the
	 * freed slot is refilled.
	 */
	@Override
	public void cancelTask(long taskId) {
		synchronized (taskLock) {
			if (runningTasks.containsKey(taskId)) {
				DownloadTask downloadTask = runningTasks.get(taskId);
				downloadTask.cancel();
				deleteTaskFiles(downloadTask.info);
				runningTasks.remove(taskId);
			}
		}
		removeTask(taskId);
		startWaitingTasks();
	}

	/**
	 * 暂停指定的下载
	 */
	@Override
	public void pauseTask(long taskId) {

		// A running task is told to pause and dropped from runningTasks, with no status set or
		// event sent here. A queued task with status below 3 is set to 2 and goes through
		// markTaskPaused.
		synchronized (taskLock) {
			if (runningTasks.containsKey(taskId)) {
				DownloadTask task = runningTasks.get(taskId);
				task.pause();
				runningTasks.remove(taskId);
			} else {
				TaskInfo task = waitingTasks.get(taskId);
				if (task != null && task.status < 3) {
					task.status = 2;
					markTaskPaused(task);
				}
			}
		}
	}

	@Override
	public void unregisterHandler(TaskEventHandler handler) {
		if (handlers.contains(handler)) {
			synchronized (handlersLock) {
				handlers.remove(handler);
			}
		}
	}
}
