/*
 * Declares what a download service offers: adding and looking up tasks, controlling them by id,
 * and registering event handlers.
 */
package kf156.appdownload;

/**
 * 下载服务对外的接口，由DownloadBinder实现
 */
public interface DownloadServiceApi {
	TaskInfo addTask(TaskInfo taskInfo);

	TaskInfo getTask(long taskId);

	void startPendingTasks();

	void resumeTask(long taskId);

	void pauseTask(long taskId);

	void cancelTask(long taskId);

	void registerHandler(TaskEventHandler handler);

	void unregisterHandler(TaskEventHandler handler);
}
