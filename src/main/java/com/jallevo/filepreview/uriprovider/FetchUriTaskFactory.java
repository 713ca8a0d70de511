/*
 * Supplies the FetchUriTask that fetches a URI for a given file.
 */
package com.jallevo.filepreview.uriprovider;

import com.jallevo.filepreview.FetchUriTask;
import com.jallevo.library.model.PCFile;

public interface FetchUriTaskFactory {
    FetchUriTask taskForFile(PCFile file);
}
