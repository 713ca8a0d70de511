package com.jallevo.library.crypto;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Retained fragment without a view that runs the encrypted downloads and cache clean-ups of a
 * screen one after another on its own thread. The thread outlives the screen's recreation and
 * ends when the screen is closed.
 */
@Deprecated
public class CryptoDownloadExecutor extends Fragment implements Executor {

    public static final String TAG = CryptoDownloadExecutor.class.getSimpleName();

    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void execute(@NonNull Runnable command) {
        executorService.execute(command);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executorService.shutdown();
    }
}
