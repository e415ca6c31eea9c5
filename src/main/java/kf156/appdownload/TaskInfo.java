/*
 * Plain mutable record of one download task. toString serializes the whole object to JSON with a
 * fresh JsonConverter on each call.
 */
package kf156.appdownload;

import unnamed.JsonConverter;

/**
 * 下载任务信息，以JSON保存在TaskStore中。
 * status: 0 等待, 1 下载中, 2 暂停, 3 已完成, 4 失败, 5 已安装
 */
public final class TaskInfo {
	public long taskId;
	public int status;
	public boolean wifiOnly;
	public String softName;
	public String packageName;
	public String downloadUrl;
	public String iconUrl;
	public String apkPath;
	public String tmpPath;
	public long downloadedSize;
	public long totalSize;

	@Override
	public String toString() {
		return new JsonConverter().toJson(this);
	}
}
