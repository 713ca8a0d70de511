/*
 * Background task that passes its PCBackgroundTaskInfo up to PCBackgroundTask and overrides the
 * lifecycle hooks for execute, pause, resume, cancellation and restart.
 */
package com.jallevo.library.networking.task.upload;

import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;

public class CopyExistingFileTask extends PCBackgroundTask
{

	public CopyExistingFileTask( PCBackgroundTaskInfo requestInfo )
	{
		super( requestInfo );
	}


	@Override
	public void pauseTask()
	{

	}

	@Override
	public void execute()
	{

	}

	@Override
	public void resumeTask()
	{

	}

	@Override
	public void handleCancellationRequest()
	{

	}

	@Override
	public void restartTask()
	{

	}

}
