/*
 * Defines the createfolder command with parent folder id, icon format and name params, and parses
 * the reply into a folder PCFile.
 */
package com.jallevo.library.networking.folders;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.BaseSetup;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;
import com.jallevo.library.utils.SLog;

public class CreateFolderSetup extends BaseSetup<PCFile> {
    private static final String TAG = CreateFolderSetup.class.getSimpleName();

    public CreateFolderSetup(String folderName, long parentFolderId) {

        addParam("folderid", parentFolderId);
        addParam("iconformat", "id");
        addParam("name", folderName);
    }

    @Override
    protected String getCommand() {
        return "createfolder";
    }

    /**
     * Returns null in two cases: a failed query, after the parser's handleError() has run, or a
     * missing field during folder parsing, which is only logged.
     */
    @Override
    public PCFile parseResponse(Object response) {
        PCAllDiffBinaryParser parser = new PCAllDiffBinaryParser(response);
        PCFile result = null;
        if (!parser.isQuerySuccesfull()) {
            parser.handleError();
            return result;
        }
        try {
            result = parser.parseFolder();
        } catch (NoSuchFieldException e) {
            SLog.e(TAG, e.getMessage());
        }

        return result;
    }

}
