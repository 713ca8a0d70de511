/*
 * Folder navigation for the encrypted area. New folders get an encrypted name and a fresh folder
 * key before they are created on the server and cached locally. On a file deletion event, the
 * decrypted local copy is removed, and the listing is refreshed while crypto is unlocked. Folder
 * creation runs on the API connector's executor and reports its outcome through a sticky
 * CreateFolderEvent, so a listener that subscribes later still receives it. Each name operation
 * builds a CryptoNameEncoder from the access token and a folder id, and destroys it in a finally
 * block.
 */
package com.jallevo.library.crypto;

import android.content.Context;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.folders.CreateFolderEvent;
import com.jallevo.library.networking.folders.FoldersClient;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.networking.subscribe.SubscriptionManager;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;

import java.io.File;
import java.util.concurrent.ExecutorService;

abstract public class CryptoNavigationPresenter extends NavigationPresenter {

    /**
     * Shared with subclasses; supplies the Crypto instance used for name encoding and key
     * generation, and reports whether crypto is unlocked.
     */
    protected CryptoManager cryptoManager;
    private FoldersClient foldersClient;
    private PCApiConnector apiConnector;
    private DBHelper dbHelper;
    /**
     * Kept here as well as passed to the superclass; used to post the folder creation result.
     */
    private EventDriver eventDriver;

    protected CryptoNavigationPresenter(Context appContext,
                                        BackgroundTasksManager2 backgroundTasksManager2,
                                        EventDriver eventDriver,
                                        ExecutorService loadingExecutor, FoldersClient foldersClient, CryptoManager cryptoManager, PCApiConnector apiConnector, DBHelper dbHelper, SubscriptionManager subscriptionManager, SubscriptionStreamsProvider subscriptionStreamsProvider) {
        super(appContext, backgroundTasksManager2, eventDriver, loadingExecutor, subscriptionManager, subscriptionStreamsProvider);
        this.foldersClient = foldersClient;
        this.cryptoManager = cryptoManager;
        this.apiConnector = apiConnector;
        this.dbHelper = dbHelper;
        this.eventDriver = eventDriver;
    }

    @Override
    public void createNewFolder(final String name) {
        // The whole sequence runs inside apiConnector.execute, so the synchronous server call does
        // not run on the caller's thread. currentlyLoadedFolder is read when the task runs, not
        // when this method is called.
        apiConnector.execute(() -> {
            String accessToken = dbHelper.getAccessToken();
            CryptoNameEncoder cryptoNameEncoder = null;
            try {
                // The encoder takes the same parent folder id that is passed to the server below,
                // so the name is encoded for that parent.
                cryptoNameEncoder = new CryptoNameEncoder(cryptoManager.getCrypto(), accessToken,
                        currentlyLoadedFolder.folderId);
                String folderKey = cryptoManager.getCrypto().generateFolderKey();
                String encodedFolderName = cryptoNameEncoder.encodeName(name);

                // A null result skips the cache update, but the event below is still posted.
                PCFile pcFile = foldersClient.createCryptoFolderSync(encodedFolderName, currentlyLoadedFolder.folderId, folderKey);
                if (pcFile != null) {
                    // Bumps the parent's modification time and writes the new folder row into the
                    // local cache table.
                    dbHelper.UpdateParentModificationTimePSQuery(pcFile.parentfolder_id, System.currentTimeMillis());
                    dbHelper.IOReplaceCacheEntryBindExecute(dbHelper.getInstanceWritableDB().compileStatement(dbHelper.IOReplaceCacheEntryPSQuery()),
                            pcFile);
                }
                // Posted even when pcFile is null, so listeners receive a null folder when the
                // server call returned nothing.
                eventDriver.postSticky(new CreateFolderEvent(pcFile));
            } catch (CryptoException e) {
                // Crypto errors only show a generic toast; no CreateFolderEvent is posted in that
                // case.
                BaseApplication.toast(R.string.error_unknown);
            } finally {
                // Runs on both success and failure; the null check covers a constructor that threw
                // before assignment.
                if (cryptoNameEncoder != null) {
                    cryptoNameEncoder.destroy();
                }
            }
        });
    }

    @Override
    protected void handleFileModificationEvent(PCFile modifiedFile, String operationName) {
        // Only deletions touch local storage; every other operation name goes straight to the
        // reload check.
        if (operationName.equals("deletefile")) {
            deleteFileFromInternalStorage(modifiedFile);
        }
        // repaint current folder if private crypto is unlocked
        if (cryptoManager.isCryptoUnlocked()) {
            reloadCurrentFolder();
        }
    }

    /**
     * The local copy is looked up by its decoded name, so the server-side name is first decoded
     * with an encoder built for the file's parent folder.
     */
    private void deleteFileFromInternalStorage(PCFile modifiedFile) {
        CryptoNameEncoder cryptoNameEncoder = null;
        try {
            cryptoNameEncoder = new CryptoNameEncoder(cryptoManager.getCrypto(), dbHelper.getAccessToken(),
                    modifiedFile.parentfolder_id);
            String decodedName = cryptoNameEncoder.decodeName(modifiedFile.name);
            File file = new File(FileUtils.getInternalPathForFile(modifiedFile), decodedName);
            if (file.exists()) {
                file.delete();
            }
        } catch (CryptoException e) {
            // A decoding failure is only printed; the local file stays, and
            // handleFileModificationEvent still goes on to the reload check.
            e.printStackTrace();
        } finally {
            if (cryptoNameEncoder != null) {
                cryptoNameEncoder.destroy();
            }
        }
    }
}
