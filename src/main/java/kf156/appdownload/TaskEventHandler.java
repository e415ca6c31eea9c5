/*
 * Handler base for download events: a taskId of 0 receives the messages for every task, and any
 * other value receives only that task's. Each delivered Message carrying a TaskInfo is unpacked
 * into onTaskUpdated on the handler's thread.
 */
package kf156.appdownload;

import android.os.Handler;
import android.os.Message;

public abstract class TaskEventHandler extends Handler {
	private long taskId = 0;

	public abstract void onTaskUpdated(int what, TaskInfo info);

	public final void sendIfMatches(long taskId, Message message) {
		if (this.taskId != 0) {
			if (taskId == this.taskId) {
				this.sendMessage(message);
			}
		} else {
			this.sendMessage(message);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof TaskInfo) {
			TaskInfo taskInfo = (TaskInfo) msg.obj;
			onTaskUpdated(msg.what, taskInfo);
		}
		super.handleMessage(msg);
	}
}
