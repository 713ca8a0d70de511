/*
 * Creates an encrypted folder by reusing the inherited folder-creation task with a different setup
 * that also carries the encrypted name.
 */
package com.jallevo.abstraction.networking.tasks.createfolder.crypto;

import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.folders.CreateCryptoFolderSetup;
import com.jallevo.library.networking.folders.CreateFolderResponseHandlerTask;

public class CreateCryptoFolderResponseHandler extends CreateFolderResponseHandlerTask {

    public CreateCryptoFolderResponseHandler(ResultHandler result_handler, long parentFolderId, String folderName, String folderCryptoName){
        // The setup's argument order differs from this constructor's: name first, then parent id,
        // then the encrypted name.
        super(result_handler);
        //Replacing the default setup from the super class to the encrypted folder setup
        this.setup = new CreateCryptoFolderSetup(folderName, parentFolderId, folderCryptoName);
    }

}
