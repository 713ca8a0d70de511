/*
 * Lazily created, process-wide client that announces a finished folder resync.
 * folderResyncFinished posts a new FolderResyncFinishedEvent on the event driver inherited from
 * EventDrivenClient. Implementations of FolderResyncFinishedEvent.Listener receive it through
 * their main-thread callback.
 */
package com.jallevo.abstraction.networking.clients;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.EventDrivenClient;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCApiConnector;

public class FolderResyncClient extends EventDrivenClient {

	/**
	 * The shared instance talks through the application's default event driver, database and
	 * API connector.
	 */
	private FolderResyncClient() {
		super(BaseApplication.getInstance().getDefaultEventDriver(), DBHelper.getInstance(),
				PCApiConnector.getInstance(BaseApplication.getInstance()));
	}

	private static final String TAG = FolderResyncClient.class.getSimpleName();
	private static FolderResyncClient instance;

	/**
	 * Synchronized so that concurrent first calls cannot build two instances. The first call
	 * depends on BaseApplication.getInstance() being ready, because the constructor reads it.
	 */
	public static synchronized FolderResyncClient getInstance(){
		if(instance == null){
			instance = new FolderResyncClient();
		}
		return instance;
	}

	public void folderResyncFinished(){
		eventDriver.post(new FolderResyncFinishedEvent());
	}

	/**
	 * Carries no data: its arrival alone is the signal.
	 */
	public static class FolderResyncFinishedEvent {

		public interface Listener extends EventDriver.EventMainThreadListener<FolderResyncFinishedEvent> {
			void onEventMainThread(FolderResyncFinishedEvent event);
		}
	}
}
