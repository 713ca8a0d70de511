/*
 * Stores a list of supported file extensions and reads it back.
 */
package com.jallevo.library.filepreview;

import java.util.List;

public interface FileExtensions {

    void saveSupportedExtensions(List<String> extensionList);

    List<String> getSupportedExtensions();

}
