/*
 * Runnable that clears the pending flag on the DelayedRunner it was given.
 */
package kf156.appdownload;

/**
 * 延时结束后清除等待标志
 */
final class ResetTask implements Runnable {

	final DelayedRunner runner;

	ResetTask(DelayedRunner runner) {
		this.runner = runner;
	}

	@Override
	public final void run() {
		runner.pending = false;
	}
}
