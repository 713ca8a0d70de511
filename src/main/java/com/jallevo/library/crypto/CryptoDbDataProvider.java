/*
 * Serves folders of the encrypted area from the local database, decoding their stored names before
 * returning them. getRootFolder finds the crypto root, or has CryptoManager create it, and passes
 * its id to getFolder. getFolder loads the folder with its files and decodes the folder's own name
 * under its parent's id. When the folder is encrypted it also decodes each child name under the
 * folder's id, then sorts the files. Decoding rewrites names on the loaded PCFile objects in place
 * and may drop system files from the list.
 */
package com.jallevo.library.crypto;

import android.support.annotation.Nullable;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.qualifier.AccessToken;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.navigation.DataProvider;
import com.jallevo.library.utils.SettingsUtils;
import com.jallevo.library.utils.SortUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CryptoDbDataProvider implements DataProvider {
    private DBHelper dbHelper;
    private CryptoManager cryptoManager;
    private String token;

    public CryptoDbDataProvider(DBHelper dbHelper,CryptoManager cryptoManager,@AccessToken @Nullable String token) {
        this.dbHelper = dbHelper;
        this.cryptoManager = cryptoManager;
        this.token = token;
    }

    @Override
    public PCFile getRootFolder() throws IOException {
        long cryptoRoot;
        try {
            // A missing root is signalled by IOException. The root is then created and looked up
            // again, and a second failure propagates to the caller.
            cryptoRoot = dbHelper.getCryptoRootFolderId();
        } catch (IOException e){
            cryptoManager.createCryptoRootFolder();
            cryptoRoot = dbHelper.getCryptoRootFolderId();
        }

        return getFolder(cryptoRoot);
    }

    @Override
    public PCFile getFolder(long folderId) throws IOException {
        PCFile cryptoFolder = dbHelper.getFolderById(folderId, true, true, dbHelper.showSystemFiles());
        if (cryptoFolder == null){
            throw new IOException("Crypto Folder not found");
        }

        try {

            decodeFolderName(cryptoFolder);
            // Children are decoded only when the folder itself is marked encrypted and is not
            // empty; otherwise their names are returned as stored.
            if(cryptoFolder.isEcrypted && cryptoFolder.files.size() > 0) {
                decodeChildren(cryptoFolder.files,folderId);
            }

            SortUtils.sortFolderContent(cryptoFolder.files,cryptoFolder.arrangement);

            return cryptoFolder;

        }catch (CryptoException e){
            // CryptoException is wrapped so that callers of the DataProvider interface only ever
            // see IOException.
            throw new IOException("Error while trying to load folder.",e);
        }
    }

    private void decodeFolderName(PCFile cryptoFolder) throws CryptoException {
        long parentFolderId = cryptoFolder.parentfolder_id;
        PCFile parentFolder = dbHelper.getCryptoFolderById(parentFolderId);
        if (parentFolder.isEcrypted){
            // The folder's name was encoded under its parent's id, so it is decoded with that id.
            // The singleton is copied into an ArrayList because decodeChildren may remove entries.
            // That removal only touches this temporary list, not cryptoFolder.
            decodeChildren(new ArrayList<>(Collections.singletonList(cryptoFolder)),parentFolderId);
        }
    }

    private void decodeChildren(List<PCFile> encodedFiles, long folderId) throws CryptoException{
        CryptoNameEncoder encoder = null;
        try {
            encoder = new CryptoNameEncoder(cryptoManager.getCrypto(), token, folderId);
            for (PCFile file : encodedFiles){
                file.name = encoder.decodeName(file.name);
                if (!file.isFolder){
                    determineMimeType(file);
                }
            }
        } finally {
            // The encoder is destroyed even when decodeName throws, and the exception still
            // propagates.
            if (encoder != null){
                encoder.destroy();
            }
        }

        PCUser user = dbHelper.getCachedUser();
        // Hiding system files is a per-user setting, looked up with the cached user's id as the
        // key.
        if (!SettingsUtils.showSystemFiles("" + user.userid)) {
            removeSystemFiles(encodedFiles);
        }
    }

    private void determineMimeType(PCFile file){
        int dotLoacation = file.name.lastIndexOf(".");
        if(dotLoacation != -1){
            // The extension is the text after the last dot: for archive.tar.gz it is gz. Names
            // with no dot keep their current icon, category and content type.
            String ext = file.name.substring(dotLoacation + 1, file.name.length());

            CryptoMimeType mimeType = CryptoMimeType.getMimeType(ext);

            if(mimeType != null){
                file.icon = mimeType.getIconId();
                file.category = mimeType.getCategory();
                file.contentType = mimeType.getContentType();

            }else{
                // Unknown extensions only reset the icon; category and content type keep their
                // previous values.
                file.icon = 0L;
            }
        }
    }

    private void removeSystemFiles(List<PCFile> files){
        List<PCFile> systemFiles = new ArrayList<>();
        for(int i=0; i<files.size(); i++){
            PCFile file = files.get(i);
            // Matching is case-sensitive except for the .ini check: Setup.INI is removed, while
            // notes.DB is kept.
            if(file.name.endsWith(".db") || file.name.startsWith(".")
                    || file.name.endsWith(".part") || file.name.toLowerCase().endsWith(".ini")
                    || file.name.contains(".git") || file.name.startsWith("~")
                    || file.name.contentEquals("__MACOSX")  || file.name.contentEquals("DS_Store")){

                systemFiles.add(file);
            }
        }

        // Matches are collected first and removed afterwards, so the list is not changed while it
        // is being walked.
        files.removeAll(systemFiles);


    }
}
