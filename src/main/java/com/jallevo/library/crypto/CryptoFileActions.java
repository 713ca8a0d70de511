/*
 * Performs move and rename on encrypted files, encoding plaintext names before passing them to
 * FoldersClient. A move encodes names under the destination folder's id, and a rename under the
 * parent folder's id. Any CryptoException is printed and shown to the user as a generic error
 * toast instead of being thrown.
 */
package com.jallevo.library.crypto;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.folders.FoldersClient;
import com.jallevo.library.utils.CryptoUtils;

import java.util.ArrayList;
import java.util.List;

public class CryptoFileActions {

    /**
     * Read once when the class is first loaded, so BaseApplication's instance must already exist
     * by then.
     */
    private static FoldersClient foldersClient = BaseApplication.getInstance().getFoldersClient();

    public static void bulkMove(List<PCFile> files, final long toFolderID, final boolean checkForConflicts) {
        PCApiConnector.getInstance(BaseApplication.getInstance()).execute(() -> {
            CryptoNameEncoder encoder = null;
            try {
                encoder = CryptoUtils.createEncoder(toFolderID);
                // Names are encoded on copies, so the caller's PCFile objects keep their plaintext
                // names.
                ArrayList<PCFile> filesForEncode = copyFiles(files);
                for (PCFile file : filesForEncode){
                    file.name = encoder.encodeName(file.name);
                }

                foldersClient.moveFiles(filesForEncode, toFolderID,checkForConflicts);
            } catch (CryptoException e) {
                // A failure on any one name skips moveFiles for the whole batch.
                e.printStackTrace();
                showEncoderError();
            } finally {
                if (encoder != null){
                    encoder.destroy();
                }
            }
        });
    }

    public static void renameFile(PCFile fileForRename, String newName) {
        try {
            foldersClient.renameFile(CryptoUtils.encodeName(newName, fileForRename.parentfolder_id),fileForRename);
        } catch (CryptoException e) {
            e.printStackTrace();
            showEncoderError();
        }
    }

    private static void showEncoderError(){
        BaseApplication.toast(R.string.error_unknown);
    }

    private static ArrayList<PCFile> copyFiles(List<PCFile> selectedFiles){
        ArrayList<PCFile> files = new ArrayList<>(selectedFiles.size());
        for (PCFile file : selectedFiles){
            files.add(new PCFile(file));
        }

        return files;
    }
}
