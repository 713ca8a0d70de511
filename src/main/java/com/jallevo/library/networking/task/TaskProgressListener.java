/*
 * Receives a task's progress in percent and bytes, and its finish path, failure code, restart or
 * cancellation.
 */
package com.jallevo.library.networking.task;

public interface TaskProgressListener {

    void onProgress(int progress, long bytes);

    void onFinish(String path);

    void onFailed(int errorCode);

    void onRestart();

    void onCancelled();

    /**
     * Every method is empty, so a subclass overrides only the events it needs.
     */
    class Stub implements TaskProgressListener {
        @Override
        public void onProgress(int progress, long bytes) {
        }

        @Override
        public void onFinish(String path) {
        }

        @Override
        public void onFailed(int errorCode) {
        }

        @Override
        public void onRestart() {
        }

        @Override
        public void onCancelled() {
        }
    }

}
