/*
 * Relays a task's progress, completion and failure from any thread to abstract callbacks on the
 * main thread. Each listener method wraps its data in a Message and sends it to this handler: what
 * 0 carries a Bundle of percent and bytes, 1 carries the response string, and -1 carries nothing.
 * handleMessage unpacks the message and calls the matching MainThread method. For progress it also
 * updates the dialog, if one is set, and the background task, if one is set. Restart is sent as
 * progress 0, and cancel and coded failures are sent as a plain failure.
 */
package com.jallevo.library.utils;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.library.networking.task.TaskProgressListener;

public abstract class TaskProgressHandler extends Handler implements TaskProgressListener {
	public final static String PROGRESS = "progress";
	public final static String PROGRESS_BYTES = "bytes";

	private ProgressDialog progressDialog = null;
	/**
	 * When set, this task is marked ended as soon as a progress of exactly 100 is handled. A lower
	 * value leaves it unchanged.
	 */
	public PCBackgroundTaskInfo backgroundTask = null;
	
	public TaskProgressHandler(){
		// Binding to the main looper makes handleMessage, and so every MainThread callback, run on
		// the UI thread, whichever thread reports.
		super(Looper.getMainLooper());
	}
	
	@Override
	public void handleMessage(Message message) {
		//	Finished Task
		if(message.what == 1){
			SLog.d("Finished Task", "Finished Task");
			this.onFinishMainThread((String)message.obj);
		}
		//	Failed Task
		else if(message.what == -1){
			SLog.d("onFailedMainThread", "Failed Task");
			this.onFailedMainThread();
		}
		//	Progress Update
		else if(message.what == 0){
			Bundle b = (Bundle)message.obj;
			int progress = b.getInt(PROGRESS);
			long progress_bytes = b.getLong(PROGRESS_BYTES);
			this.onProgressMainThread(progress, progress_bytes);
			
			if(progressDialog != null)
				this.updateDialog(progress);
			
			if(backgroundTask != null)
				this.updateTask(progress, progress_bytes);
		}
	}
	
	private void updateDialog(int progress){
		this.progressDialog.setProgress(progress);
	}
	
	private void updateTask(int progress, long bytes){
		//bytes are ignored, the task is marked as ended at 100%
		if(progress == 100)
			backgroundTask.hasEnded = true;
	}

	public abstract void onProgressMainThread(int progress, long bytes);
	public abstract void onFinishMainThread(String response);
	public abstract void onFailedMainThread();


	public void onProgress(int progress, long bytes) {
		Bundle progressBundle = new Bundle();
		progressBundle.putInt(PROGRESS, progress);
		progressBundle.putLong(PROGRESS_BYTES, bytes);
		Message msg = this.obtainMessage(0, progressBundle);
		this.sendMessage(msg);
	}

	public void onFinish(String response) {
		Message msg = this.obtainMessage(1, response);
		this.sendMessage(msg);
	}
	
	public void onFailed(){
		Message msg = this.obtainMessage(-1, null);
		this.sendMessage(msg);
	}

	/**
	 * The error code is not kept: any failure reaches onFailedMainThread.
	 */
	@Override
	public void onFailed(int errorCode){
		onFailed();
	}

	/**
	 * A restarted task begins again at 0 percent.
	 */
	@Override
	public void onRestart(){
		onProgress(0, 0);
	}

	/**
	 * A cancelled task ends without a result, as a failed one does.
	 */
	@Override
	public void onCancelled(){
		onFailed();
	}
}
