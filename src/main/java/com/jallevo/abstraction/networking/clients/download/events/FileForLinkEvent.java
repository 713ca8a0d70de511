/*
 * Pairs a PCFile with its downloaded local File and delivers them to FileForLinkEvent.Listener
 * implementations. Unlike DownloadFileEvent, it has no success flag.
 */
package com.jallevo.abstraction.networking.clients.download.events;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.model.PCFile;

import java.io.File;

public class FileForLinkEvent implements DownloadEvent {

	private PCFile file;
	private File downloadedFile;

	/**
	 * Stores both arguments as given, null included.
	 */
	public FileForLinkEvent(PCFile file, File downloadedFile){
		this.file=file;
		this.downloadedFile=downloadedFile;
	}

	public PCFile getFile(){
		return file;
	}

	public File getDownloadedFile(){
		return downloadedFile;
	}

	public interface Listener extends EventDriver.EventListener<FileForLinkEvent> {
		public void onEvent(FileForLinkEvent event);
	}

}
