/*
 * Extends the createfolder query with an encrypted flag set to true and the given key, on top of
 * the parent id, icon format and name params.
 */
package com.jallevo.library.networking.folders;

public class CreateCryptoFolderSetup extends CreateFolderSetup {


    public CreateCryptoFolderSetup(String folderName, long parentFolderId, String encryptionKey) {
        super(folderName, parentFolderId);

        addParam("encrypted",true);
        addParam("key", encryptionKey);
    }
}
