/*
 * Holds a task with a Handler bound to the constructing thread's looper and a ResetTask built
 * around this runner.
 */
package kf156.appdownload;

import android.os.Handler;

public final class DelayedRunner {
    boolean pending;
    public Handler handler;
    Runnable task;
    private Runnable resetRunnable;

    public DelayedRunner(Runnable task) {
        handler = new Handler();
        this.task = task;
        resetRunnable = new ResetTask(this);
    }
}
