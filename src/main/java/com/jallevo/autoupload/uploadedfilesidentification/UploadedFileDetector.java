/*
 * Filters a stream of local upload targets down to those that do, or do not, already exist in a
 * given remote folder. A target is first matched to a remote file by name, then judged by size,
 * modification time and, where needed, a SHA-1 comparison. Each public method sets the wanted
 * outcome and a scheduler, then delegates to one filtering method. That method opens a checksum
 * client per subscription, checks the targets in parallel, and shuts the client down when the
 * stream ends.
 */
package com.jallevo.autoupload.uploadedfilesidentification;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.autoupload.cache.FileTarget;
import com.jallevo.library.graph.qualifier.AccessToken;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.checksum.ChecksumCalculator;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.producers.SingleProducer;
import rx.schedulers.Schedulers;

public class UploadedFileDetector {

	/**
	 * Read again on every checksum request, so each remote SHA-1 lookup uses the token current at
	 * that moment.
	 */
	@AccessToken
	private Provider<String> tokenProvider;

	private ChecksumApi.Factory checksumApiFactory;
	private PCloudApiFactory apiFactory;

	private ChecksumCalculator checksumCalculator;

	@Inject
	public UploadedFileDetector(@AccessToken Provider<String> tokenProvider, ChecksumApi.Factory checksumApiFactory,
								PCloudApiFactory apiFactory, ChecksumCalculator checksumCalculator) {
		this.tokenProvider = tokenProvider;
		this.checksumApiFactory = checksumApiFactory;
		this.apiFactory = apiFactory;
		this.checksumCalculator = checksumCalculator;
	}

	public Observable<FileTarget> getFilesPresentOnBackend(@NonNull PCFile remoteFolder,
																 @NonNull Observable<FileTarget> uploadTargets,
																 @Nullable Action1<FileTarget> onFilterAction) {
		// Defaults to the computation scheduler; the overloads below take a caller-supplied one.
		return parallelFilterFileByExistence(remoteFolder, uploadTargets, true, onFilterAction,
				Schedulers.computation());
	}

	public Observable<FileTarget> getFilesAbsentFromBackend(@NonNull PCFile remoteFolder,
																  @NonNull Observable<FileTarget> uploadTargets,
																  @Nullable Action1<FileTarget> onFilterAction) {
		return parallelFilterFileByExistence(remoteFolder, uploadTargets, false, onFilterAction,
				Schedulers.computation());
	}

	public Observable<FileTarget> getFilesPresentOnBackend(@NonNull PCFile remoteFolder,
																 @NonNull Observable<FileTarget> uploadTargets,
																 @Nullable Action1<FileTarget> onFilterAction,
																 Scheduler scheduler) {
		return parallelFilterFileByExistence(remoteFolder, uploadTargets, true, onFilterAction, scheduler);
	}

	public Observable<FileTarget> getFilesAbsentFromBackend(@NonNull PCFile remoteFolder,
																  @NonNull Observable<FileTarget> uploadTargets,
																  @Nullable Action1<FileTarget> onFilterAction,
																  Scheduler scheduler) {
		return parallelFilterFileByExistence(remoteFolder, uploadTargets, false, onFilterAction, scheduler);
	}


	private Observable<FileTarget> parallelFilterFileByExistence(@NonNull PCFile remoteFolder,
																	   @NonNull Observable<FileTarget> uploadTargets,
																	   boolean shouldExistOnBackend,
																	   @Nullable Action1<FileTarget> onFilterAction,
																	   Scheduler scheduler) {
		// Rejects both non-folders and folders whose listing was not loaded, since matching needs
		// the child list.
		if (!remoteFolder.isFolder || remoteFolder.files == null) {
			throw new IllegalArgumentException("Supplied PCFile is not a folder.");
		}

		if (remoteFolder.files.isEmpty()) {
			// With no remote files nothing can match: "present" yields nothing, while "absent"
			// passes every target through unchanged and never calls onFilterAction.
			if (shouldExistOnBackend) {
				uploadTargets = Observable.empty();
			}
		} else {
			final List<PCFile> files = remoteFolder.files;
			final Observable<FileTarget> targetsObservable = uploadTargets;
			final Func1<ChecksumApi, Observable<FileTarget>> observableFactory = (checksumApi) -> targetsObservable.flatMap(
					(file) -> {
						// Each target gets its own Observable subscribed on the scheduler, so
						// flatMap runs checks concurrently and results may arrive in a different
						// order than the input.
						return Observable.create((Observable.OnSubscribe<FileTarget>) subscriber -> {
							try {
								boolean existsInRemoteFolder = localFileExistsInRemoteFolder(files,
										file, checksumApi);
								if (existsInRemoteFolder == shouldExistOnBackend) {
									// SingleProducer emits the target and completes once
									// downstream has requested it.
									subscriber.setProducer(new SingleProducer<>(subscriber, file));
								} else {
									if (onFilterAction != null) {
										// Called only for targets that are dropped, on the
										// scheduler thread doing that check.
										onFilterAction.call(file);
									}
									subscriber.onCompleted();
								}
							} catch (Exception e) {
								// Any failure, such as a checksum or network error, terminates the
								// whole merged stream.
								subscriber.onError(e);
							}
						}).subscribeOn(scheduler);
					}
			);

			uploadTargets = Observable.using(
					() -> {
						// A fresh client sized to the processor count is built on each
						// subscription and shut down by the third lambda when that subscription
						// ends.
						return checksumApiFactory.create(Runtime.getRuntime().availableProcessors(),
								apiFactory);
					}, observableFactory,
					checksumApi -> checksumApi.shutdown()
			).observeOn(scheduler);
		}

		return uploadTargets;
	}

	/**
	 * Returns false when no remote file has the same name. Example: sizes 100 and 100, local
	 * modified 5 and remote 3, gives false with no checksum request.
	 */
	boolean localFileExistsInRemoteFolder(List<PCFile> remoteFiles, FileTarget localFile,
												ChecksumApi api) throws Exception {
		boolean exists = false;
		PCFile similarFile = findSimilarFile(remoteFiles, localFile);
		if (similarFile != null) {
			// Same size and modification date is treated as a match; otherwise the checksums decide,
			// except for a same-sized local file that is newer than the remote one.
			if (localFile.fileSize() == similarFile.size) {
				if (localFile.dateModified() == similarFile.modified) {
					exists = true;
				} else if (localFile.dateModified() <= similarFile.modified) {
					exists = fileContentsAreTheSame(api, localFile, similarFile);
				}
			} else {
				exists = fileContentsAreTheSame(api, localFile, similarFile);
			}
		}
		return exists;
	}

	private boolean fileContentsAreTheSame(ChecksumApi api, FileTarget localFile, PCFile similarFile) throws Exception {
		// Remote hash is fetched from the backend; the local one is computed from the file's
		// content.
		String sha1 = api.getSha1(tokenProvider.get(), similarFile.fileId);
		String calculatedSha1 = checksumCalculator.getFileChecksum(localFile.uri());
		// Exact string comparison, so both sides must use the same hex letter case.
		return sha1.equals(calculatedSha1);
	}

	@Nullable
	private PCFile findSimilarFile(List<PCFile> remoteFiles, FileTarget localFile) {
		// Takes the part after the last '/'; for "/sdcard/DCIM/a.jpg" this is "a.jpg", and a path
		// with no '/' is used whole because -1 + 1 is 0.
		String fileNameToSearchFor = localFile.filePath()
				.substring(localFile.filePath().lastIndexOf('/') + 1);
		PCFile similarFile = null;

		for (PCFile file : remoteFiles) {
			// Returns the first remote entry with that name, compared case-sensitively.
			if (fileNameToSearchFor.equals(file.name)) {
				similarFile = file;
				break;
			}
		}
		return similarFile;
	}
}
