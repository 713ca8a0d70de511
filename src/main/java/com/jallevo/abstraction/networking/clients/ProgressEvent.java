/*
 * Event with no setters that carries a progress value together with the DialogDataHolder it
 * belongs to. It is delivered through the event driver to ProgressEvent.Listener implementations.
 */
package com.jallevo.abstraction.networking.clients;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.utils.DialogDataHolder;

public class ProgressEvent {
	private int progress;
	private DialogDataHolder dataHolder;

	public ProgressEvent(int progress, DialogDataHolder dataHolder){
		this.progress = progress;
		this.dataHolder = dataHolder;
	}

	public int getProgress(){
		return progress;
	}

	public DialogDataHolder getDataHolder(){
		return dataHolder;
	}

	/**
	 * Implementations receive each posted ProgressEvent through onEvent.
	 */
	public interface Listener extends EventDriver.EventListener<ProgressEvent>{

		public void onEvent(ProgressEvent event);
	}
}
