package com.jallevo.abstraction.networking.clients;

import com.jallevo.library.clients.EventDrivenClient;
import com.jallevo.library.clients.EventDriver;

public class FolderResyncClient extends EventDrivenClient {

	private static final String TAG = FolderResyncClient.class.getSimpleName();
	private static FolderResyncClient instance;

	/**
	 * Creates the single shared instance on first use. The method is synchronized so that
	 * concurrent first calls cannot build two instances.
	 */
	public static synchronized FolderResyncClient getInstance(){
		if(instance == null){
			instance = new FolderResyncClient();
		}
		return instance;
	}

	/**
	 * Posts through the eventDriver inherited from EventDrivenClient.
	 * FolderResyncFinishedEvent.Listener implementations receive the event.
	 */
	public void folderResyncFinished(){
		eventDriver.post(new FolderResyncFinishedEvent());
	}

	public static class FolderResyncFinishedEvent {

		public interface Listener extends EventDriver.EventMainThreadListener<FolderResyncFinishedEvent> {
			void onEventMainThread(FolderResyncFinishedEvent event);
		}
	}
}
