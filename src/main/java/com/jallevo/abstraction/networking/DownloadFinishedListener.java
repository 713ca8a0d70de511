/*
 * Callback that receives the resulting File once a download completes.
 */
package com.jallevo.abstraction.networking;

import java.io.File;

public interface DownloadFinishedListener {
    public void onFinish(File resultFile);
}
