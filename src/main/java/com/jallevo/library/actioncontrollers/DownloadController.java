/*
 * Opens and saves files through the application's shared FileDownloader and mirrors download
 * progress in a progress dialog. openFile and saveFile check connectivity first. saveFile first
 * lets the user choose a directory, and handleActivityResult turns the chosen path into a SAVE
 * download of the first selected file. As a download listener registered in registerEventListener,
 * this controller creates the dialog on start, updates it on progress, dismisses it on error or
 * finish, and launches intents the downloader hands back. An optional DownloadFinishedListener
 * from the constructor receives each finished file.
 */
package com.jallevo.library.actioncontrollers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.constants.CryptoConstants;
import com.jallevo.library.constants.ErrorCodes;
import com.jallevo.library.constants.RequestCodes;
import com.jallevo.library.download.Downloadable;
import com.jallevo.library.download.FileDownloader;
import com.jallevo.library.folderpicker.DirectoryChooserActivity;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.DialogFragmentFactory;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.ProgressDialogDataHolder;
import com.jallevo.library.widget.SupportInfoDialog;
import com.jallevo.library.widget.SupportProgressDialogFragment;

import java.io.File;

import javax.inject.Inject;

public class DownloadController extends ActivityBindableController implements FileDownloader.FileDownloadListener {

    private static final String TAG = DownloadController.class.getSimpleName();

    private SupportProgressDialogFragment progressDialogFragment;
    /**
     * This stays null with the injected constructor, so a finished download then only dismisses
     * the dialog.
     */
    private DownloadFinishedListener downloadFinishedListener;

    @Inject
    public DownloadController() {
    }

    public DownloadController(DownloadFinishedListener downloadFinishedListener){
        this.downloadFinishedListener = downloadFinishedListener;
    }

    public void openFile(PCFile file, String fileSrc, @Downloadable.DownloadType int type) {
        // Only non-favourite files need connectivity; favourite files go to the downloader even
        // when offline.
        if (!file.isFavourite && !MobileinnoNetworking.haveInternet()) {
            SupportInfoDialog.makeNoInternetDialog(getActivity());
            return;
        }
        BaseApplication.getInstance().getFileDownloader().openFile(file, fileSrc, type);
    }

    public void saveFile() {
        if (!MobileinnoNetworking.haveInternet()) {
            SupportInfoDialog.makeNoInternetDialog(getActivity());
            return;
        }
        Intent intent = new Intent(getActivity(), DirectoryChooserActivity.class);
        // The result comes back through handleActivityResult under CHOOSE_DIRECTORY_CODE.
        getActivity().startActivityForResult(intent, RequestCodes.CHOOSE_DIRECTORY_CODE);
    }

    private void initDownloadProgressDialog(PCFile file) {
        Context context = BaseApplication.getInstance();
        // The title formats the download label with an empty argument, and the message formats it
        // with the file name.
        ProgressDialogDataHolder dialogDataHolder = new ProgressDialogDataHolder()
                .setTitle(context.getString(R.string.action_dl, ""))
                .setMessage(context.getString(R.string.action_dl, file.name))
                .setIndeterminate(false).setCancelable(true);
        progressDialogFragment = DialogFragmentFactory.progressDialog(getActivity().getSupportFragmentManager(), dialogDataHolder);
        // The cancel button calls cancelDownload on the shared downloader, not on this dialog.
        progressDialogFragment.setCancelClickListener(getCancelClickListener());
    }

    @NonNull
    private SupportProgressDialogFragment.CancelClickListener getCancelClickListener() {
        return () -> BaseApplication.getInstance().getFileDownloader().cancelDownload();
    }

    @Override
    public void onDownloadStarted(PCFile file) {
        // Repeated start callbacks do not stack dialogs; the first dialog stays.
        if (DialogUtils.isShowing(progressDialogFragment)) {
            return;
        }
        initDownloadProgressDialog(file);
    }

    @Override
    public void onDownloadProgress(int progress) {
        // Progress that arrives while no dialog is showing is dropped.
        if (DialogUtils.isShowing(progressDialogFragment)) {
            progressDialogFragment.setProgress(progress);
        }
    }

    @Override
    public void onDownloadError(int errorCode) {
        // TASK_CANCELLED and INSUFFICIENT_DEVICE_STORAGE are not passed to the error handler. The
        // dialog is dismissed for every code.
        if (errorCode != CryptoConstants.TASK_CANCELLED && errorCode != ErrorCodes.INSUFFICIENT_DEVICE_STORAGE) {
            // TASK_CANCELLED and INSUFFICIENT_DEVICE_STORAGE bypass the error handler; every other
            // code goes to it with the text from CryptoConstants.getErrorMessage.
            BaseApplication.getInstance().getErrorHandler().onError(errorCode, CryptoConstants.getErrorMessage(errorCode));
        }
        dismissProgressDialog();
    }

    @Override
    public void onDownloadFinished(File file) {
        // The dialog is dismissed before the optional listener is told about the file.
        dismissProgressDialog();
        if(downloadFinishedListener != null){
            downloadFinishedListener.onDownloadFinished(file);
        }
    }

    public void dismissProgressDialog() {
        DialogUtils.dismissIfValid(progressDialogFragment);
    }

    @Override
    public void launchThirdPartyIntent(Intent intent) {
        Activity activity = getActivity();
        // A null resolveActivity means no installed app can handle the intent. runOnUiThread then
        // builds the error dialog on the UI thread whatever thread made the call.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            activity.runOnUiThread(() -> SupportInfoDialog.makeDialog(activity, activity.getString(R.string.error_cant_open), activity.getString(R.string.ok_label)));
        }
    }

    @Override
    public void restoreInstanceState(Bundle bundle) {
        // The restored progress dialog gets a new cancel listener so cancelling still reaches the
        // shared downloader.
        progressDialogFragment = DialogFragmentFactory.restoreProgressDialog(getActivity().getSupportFragmentManager());
        if (progressDialogFragment != null) {
            progressDialogFragment.setCancelClickListener(getCancelClickListener());
        }
    }

    @Override
    public void registerEventListener() {
        BaseApplication.getInstance().getFileDownloader().addDownloadListener(this);
    }

    @Override
    public void unregisterEventListener() {
        BaseApplication.getInstance().getFileDownloader().removeDownloadListener(this);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodes.CHOOSE_DIRECTORY_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Only the first selected file is saved, so the selection must not be empty; with
                // RESULT_OK, data is read without a null check.
                PCFile fileForSave = getCallback().getSelectedFiles().get(0);
                String path = data.getStringExtra(DirectoryChooserActivity.PATH);
                openFile(fileForSave, path, Downloadable.SAVE);
            }
            // Returns true even on cancel, so the directory chooser result is never passed on to
            // super.
            return true;
        }
        return super.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    public interface DownloadFinishedListener{
        void onDownloadFinished(File finishedFile);
    }
}
