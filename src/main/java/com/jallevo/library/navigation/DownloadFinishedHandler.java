package com.jallevo.library.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jallevo.library.actioncontrollers.DownloadController;

import java.io.File;

/**
 * Download listener that returns the file URI to the host activity and closes it, just as the
 * fragment's own onDownloadFinished does.
 */
class DownloadFinishedHandler implements DownloadController.DownloadFinishedListener {
    final FolderPickerControllerFragment fragment;

    DownloadFinishedHandler(FolderPickerControllerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Download finished and now we need to setResult to the host activity with the file Uri.
     *
     * @param localFile The downloaded file.
     */
    @Override
    public void onDownloadFinished(File localFile) {
        Uri fileUri = Uri.fromFile(localFile);

        Intent resultIntent = new Intent();
        resultIntent.setData(fileUri);

        // getActivity() is null once the fragment is detached, so this must run while it is still
        // attached.
        fragment.getActivity().setResult(Activity.RESULT_OK, resultIntent);
        fragment.getActivity().finish();
    }
}
