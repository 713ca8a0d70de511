/*
 * Supplies streams of file targets of the given types for upload or for deletion, with the date
 * bounding which files qualify; MediaStoreTargetProvider implements it.
 */
package com.jallevo.autoupload.uploadedfilesidentification;

import android.support.annotation.NonNull;

import com.jallevo.autoupload.cache.FileTarget;

import java.util.Date;
import java.util.Set;

import rx.Observable;

public interface TargetProvider {

    Observable<FileTarget> getUploadTargets(@NonNull Set<FileTargetType> targetTypes, @NonNull Date date);

    Observable<FileTarget> getDeleteTargets(@NonNull Set<FileTargetType> targetTypes, @NonNull Date date);
}
