/*
 * Result of a file download, created only through forSuccess or forFailure because the constructor
 * is private. A success holds the downloaded local File and the PCFile it belongs to. A failure
 * holds neither. Listeners receive the event through DownloadFileEvent.Listener.
 */
package com.jallevo.abstraction.networking.clients.download.events;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.model.PCFile;

import java.io.File;

public class DownloadFileEvent implements DownloadEvent {

	public static DownloadFileEvent forSuccess(File downloadedFile, PCFile fileForSave){
		return new DownloadFileEvent(downloadedFile, fileForSave, true);
	}

	/**
	 * Both file fields are null here, so callers check isSuccessfull before using
	 * getDownloadedFile or getFileForSave.
	 */
	public static DownloadFileEvent forFailure(){
		return new DownloadFileEvent(null, null, false);
	}

	private File downloadedFile;
	private PCFile fileForSave;
	private boolean success;

	private DownloadFileEvent(File downloadedFile, PCFile fileForSave, boolean success){
		this.downloadedFile=downloadedFile;
		this.fileForSave=fileForSave;
		this.success=success;
	}

	public boolean isSuccessfull(){
		return success;
	}

	public File getDownloadedFile() {
		return downloadedFile;
	}

	public PCFile getFileForSave(){
		return fileForSave;
	}

	public interface Listener extends EventDriver.EventListener<DownloadFileEvent> {

		public void onEvent(DownloadFileEvent event);
	}
}
