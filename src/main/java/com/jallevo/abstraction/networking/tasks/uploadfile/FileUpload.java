/*
 * Declares an upload type whose onProgress hook does nothing unless a subclass overrides it.
 */
package com.jallevo.abstraction.networking.tasks.uploadfile;

public class FileUpload {

    protected void onProgress() {

    }
}
