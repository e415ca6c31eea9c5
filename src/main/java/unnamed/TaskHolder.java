/*
 * Holds a BitmapTask weakly so that a view's tag does not keep the task reachable; getTask returns
 * null once the task is collected.
 */
package unnamed;

import java.lang.ref.WeakReference;

final class TaskHolder {

    private WeakReference<BitmapTask> taskRef;

    public TaskHolder(BitmapTask task) {
        this.taskRef = new WeakReference<>(task);
    }

    public final BitmapTask getTask() {
        return this.taskRef != null ? this.taskRef.get() : null;
    }
}
