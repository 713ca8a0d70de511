/*
 * Passes one task's completion back to its manager: onFinish moves it to finished, which ends in
 * popTask, and failure moves it to failed. Progress, restart and cancel calls do nothing.
 */
package com.jallevo.library.networking.task;

class TaskProgressListenerImpl implements TaskProgressListener {

	final BackgroundTasksManager manager;
	private final PCBackgroundTask task;

	TaskProgressListenerImpl(BackgroundTasksManager manager,
			PCBackgroundTask task) {
		this.manager = manager;
		this.task = task;
	}

	@Override
	public void onProgress(int bytesRead, long currentSize) {

	}

	@Override
	public void onFinish(String resultString) {
		this.manager.addToFinished(task);
	}

	public void onFailed() {
		this.manager.addToFailed(task);
	}

	@Override
	public void onFailed(int errorCode) {
		onFailed();
	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onCancelled() {

	}
}
