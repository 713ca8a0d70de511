/*
 * Rename controller for encrypted folders: the duplicate check encodes the candidate name with the
 * parent folder id before querying DBHelper, and the rename itself goes through CryptoFileActions.
 */
package com.jallevo.library.actioncontrollers;

import com.jallevo.library.crypto.CryptoException;
import com.jallevo.library.crypto.CryptoFileActions;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.CryptoUtils;

public class CryptoRenameController extends RenameController {

    @Override
    protected boolean containsChild(String value, long parentFolderId) {
        try {
            String encodedName = CryptoUtils.encodeName(value, parentFolderId);
            return DBHelper.getInstance().containsChild(encodedName, parentFolderId);
        } catch (CryptoException e) {
            // The CryptoException is wrapped unchecked, so an encoding failure propagates to
            // whoever called containsChild.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void doRenameFile(String value, PCFile fileForRename) {
        CryptoFileActions.renameFile(fileForRename, value);
    }
}
