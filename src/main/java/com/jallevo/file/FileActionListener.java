/*
 * Callback that tells a caller whether a file action completed or failed.
 */
package com.jallevo.file;

public interface  FileActionListener {

    void onActionCompleted();

    void onActionFailed();

}
