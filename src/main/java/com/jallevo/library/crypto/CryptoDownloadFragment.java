/*
 * Runs one encrypted download in a retained fragment and keeps its latest state, so a listener set
 * later can catch up. startDownload runs a NativeCryptoDownload on the given executor and passes
 * this fragment as the stream's listener. Each callback stores progress, error or completion, then
 * forwards it to progressListener if one is set. onDetach drops the listener, and
 * setProgressListener replays the stored state when the fragment is resumed.
 */
package com.jallevo.library.crypto;

import android.app.Fragment;
import android.os.Bundle;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.PCDialogDataHolder;

@Deprecated
public class CryptoDownloadFragment extends Fragment implements CryptoNetworkIoListener {

    public static final String TAG = CryptoDownloadFragment.class.getSimpleName();

    public static final String ACTION_TYPE = "actionType";

    public static final String DATA_HOLDER = "dataHolder";

    private int progress = 0;
    private boolean hasFinished = false;

    private int errorCode;
    private PCFile file;
    private ActionType type;
    private PCDialogDataHolder dialogDataHolder;
    private DownloadProgressListener progressListener;

    public static CryptoDownloadFragment newInstance(ActionType actionType, PCDialogDataHolder dialogDataHolder) {
        CryptoDownloadFragment fragment = new CryptoDownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ACTION_TYPE, actionType);
        bundle.putSerializable(DATA_HOLDER, dialogDataHolder);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setProgressListener(DownloadProgressListener progressListener) {
        this.progressListener = progressListener;

        // Replay happens only while the fragment is resumed. Completion comes before error and
        // error before progress, and an errorCode of 0 means no error has been seen.
        if (progressListener != null && isResumed()) {
            if (hasFinished) {
                progressListener.onFinish(file, type);
            } else if (errorCode != 0) {
                progressListener.onError(errorCode);
            } else {
                progressListener.onProgress(progress);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = (ActionType) getArguments().getSerializable(ACTION_TYPE);
        dialogDataHolder = (PCDialogDataHolder) getArguments().getSerializable(DATA_HOLDER);
        // Retaining the instance keeps the stored state and the running download across host
        // recreation. The new host must call setProgressListener to see them again.
        setRetainInstance(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The old host is let go on detach, so no listener is called until a new one is set.
        progressListener = null;
    }

    public void startDownload(CryptoDownloadExecutor executor, final PCFile file, final String path) {
        this.file = file;
            // readStream reports to this fragment's onProgress, onError and onFinish, which store
            // the state and pass it on.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    NativeCryptoDownload.newDownload(BaseApplication.getInstance().getCryptoManager(), DBHelper.getInstance().getAccessToken(),
                            file, path, file.name).readStream(CryptoDownloadFragment.this);
                }
            });
    }

    @Override
    public void onProgress(int progress, long bytesDone, long bytesTotal) {
        // Only the percentage is kept for replay.
        this.progress = progress;
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
 }

    @Override
    public void onError(int errorCode) {
        this.errorCode = errorCode;
        if (progressListener != null) {
            progressListener.onError(errorCode);
        }
    }

    @Override
    public void onFinish(String path) {
        // The listener gets the file saved in startDownload together with the action type from the
        // arguments.
        hasFinished = true;
        if (progressListener != null) {
            progressListener.onFinish(file, type);
        }
    }

    /**
     * Returns the holder passed to newInstance, which onCreate reads back from the arguments.
     */
    public PCDialogDataHolder getDialogDataHolder() {
        return dialogDataHolder;
    }

    public interface DownloadProgressListener {

        void onFinish(PCFile file, ActionType actionType);

        void onError(int errorCode);

        void onProgress(int progress);
    }

    /**
     * Passed back unchanged in onFinish, so the listener can tell why the file was downloaded.
     */
    public enum ActionType {
        SAVE,
        OPEN
    }
}
