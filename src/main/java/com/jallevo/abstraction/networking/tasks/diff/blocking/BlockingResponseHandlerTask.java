/*
 * Base for runnable tasks that report their outcome by posting a Message to a ResultHandler, with
 * the result data as the message object.
 */
package com.jallevo.abstraction.networking.tasks.diff.blocking;

import android.os.Message;

import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.task.ControlledRunnable;

public abstract class BlockingResponseHandlerTask extends ControlledRunnable{
	
	protected ResultHandler handler;		
	
	public BlockingResponseHandlerTask (ResultHandler handler){
		this.handler=handler;		
	}	
	
	// what = 0 signals success, -1 signals failure
	public void success(Object data){
		// A null handler makes reporting a no-op, so the task can run without a listener.
		if(handler!=null){
			Message msg=handler.obtainMessage(0, data);
			handler.sendMessage(msg);
		}
	}
	
	public void fail(Object data){
		if(handler!=null){
			Message msg = handler.obtainMessage(-1, data); 
			handler.sendMessage(msg); 
		}
	}
}
