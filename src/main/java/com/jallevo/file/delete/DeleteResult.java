/*
 * Records a cloud entry's deletion outcome as a FileOperationResult, with or without an error;
 * target returns the superclass's target under a non-null annotation.
 */
package com.jallevo.file.delete;

import android.support.annotation.NonNull;

import com.jallevo.file.CloudEntry;
import com.jallevo.file.FileOperationResult;

public class DeleteResult extends FileOperationResult<CloudEntry>{
	private CloudEntry target;


	public DeleteResult(CloudEntry target) {
		super(target);
	}


	public DeleteResult(CloudEntry target, Throwable error) {
		super(target, error);
		this.target = target;
	}

	@Override
	@NonNull
	public CloudEntry target() {
		return super.target();
	}
}
