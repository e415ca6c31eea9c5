/*
 * Persists download tasks as JSON strings in a PrefsStore named APP_DOWNLOAD_TASK, one entry per
 * task keyed by the task id in decimal. Saving writes by key, so a task saved again replaces its
 * earlier record. One shared instance is created on the first getInstance call and keeps the
 * context passed at that time.
 */
package kf156.appdownload;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import unnamed.JsonUtils;
import unnamed.PrefsStore;

/**
 * 保存下载任务信息。
 * 
 */
public final class TaskStore {
	private Context context;
	private PrefsStore store;
	private static TaskStore instance = null;

	private TaskStore(Context context) {
		this.context = context;
		store = new PrefsStore(this.context, "APP_DOWNLOAD_TASK");
	}

	/**
	 * Later calls ignore their context argument and return the first instance.
	 */
	public static TaskStore getInstance(Context context) {
		if (instance == null) {
			instance = new TaskStore(context);
		}
		return instance;
	}

	/**
	 * 获取所有app download task
	 */
	public final ArrayList<TaskInfo> getAllTasks() {
		// Returns null rather than an empty list when nothing is stored, so callers must check for
		// it. Each stored value is parsed as a TaskInfo, in whatever order the store's map yields
		// them.
		TaskInfo taskInfo = null;
		Map<String, ?> stored = store.getAll();
		if (stored != null && stored.size() > 0) {
			Iterator<?> iter = stored.values().iterator();
			ArrayList<TaskInfo> arr = new ArrayList<TaskInfo>();
			while (iter.hasNext()) {
				String json = iter.next().toString();
				taskInfo = JsonUtils.parseObject(json, TaskInfo.class);
				arr.add(taskInfo);
			}

			return arr;
		}
		return null;
	}

	public final void removeTask(long taskId) {
		store.remove(taskId + "");
	}

	/**
	 * 保存下载信息
	 * 
	 * @param taskInfo
	 */
	public final void saveTask(TaskInfo taskInfo) {
		// The stored value is TaskInfo's string form, which getTask and getAllTasks parse back as
		// JSON.
		store.putString(taskInfo.taskId + "", taskInfo.toString());
	}

	public final TaskInfo getTask(long taskId) {
		String jsonString = store.getString(taskId + "");
		return JsonUtils.parseObject(jsonString, TaskInfo.class);
	}
}
