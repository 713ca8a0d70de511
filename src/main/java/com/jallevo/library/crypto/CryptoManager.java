/*
 * Coordinates the native crypto engine's lifecycle (unlock, lock, setup, reset, hint recovery and
 * destroy) and reports asynchronous results as sticky events on the event driver. Long-running
 * calls are queued on a single-thread executor, so they run one at a time in the order they were
 * submitted. The constructor wires three reactions: endpoint changes go to the native engine, loss
 * of connectivity frees its cached connections, and user info that enables the feature without a
 * configured setup wipes local crypto data. The crypto field is shared state that destroyCrypto
 * swaps for a fresh instance.
 */
package com.jallevo.library.crypto;

import android.content.Context;

import com.jallevo.account.UserInfo;
import com.jallevo.library.R;
import com.jallevo.library.clients.EventDrivenClient;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.constants.CryptoConstants;
import com.jallevo.library.crypto.io.PMobileInputStream;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.events.CryptoLockEvent;
import com.jallevo.library.events.GetHintEvent;
import com.jallevo.library.events.ResetCryptoEvent;
import com.jallevo.library.events.SendHintEmailEvent;
import com.jallevo.library.graph.components.UserInfoStream;
import com.jallevo.library.graph.qualifier.AccessToken;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ConnectionCache;
import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.folders.FoldersClient;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.networking.api.EndpointProvider;
import com.jallevo.networking.endpoint.DynamicEndpointProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * One instance is meant to be shared, because its constructor subscribes to long-lived streams and
 * owns the worker thread.
 */
@Singleton
public class CryptoManager extends EventDrivenClient implements ConnectionCache {

    private static final String TAG = CryptoManager.class.getSimpleName();

    /**
     * Every delegating method reads this field at call time, so after destroyCryptoSync swaps it,
     * later calls reach the new engine instance.
     */
    protected Crypto crypto;
    private Context applicationContext;
    private DBHelper dbHelper;
    private ErrorHandler errorHandler;
    /**
     * A single worker thread, so a destroyCrypto submitted after unlockCrypto runs only after that
     * unlock has finished.
     */
    private ExecutorService executorService;

    /**
     * Kept as a provider rather than a string so that each download reads the token that is
     * current at that moment.
     */
    @AccessToken
    private Provider<String> accessTokenProvider;

    private FoldersClient foldersClient;

    @Inject
    public CryptoManager(EventDriver eventDriver,
            @Global Context applicationContext,
            DBHelper dbHelper,
            NetworkStateObserver networkStateObserver,
            PCApiConnector connector,
            ErrorHandler errorHandler,
            @UserInfoStream Observable<UserInfo> userInfoObservable,
            @AccessToken Provider<String> accessTokenProvider,
            FoldersClient foldersClient,
            EndpointProvider endpointProvider){

        super(eventDriver, dbHelper, connector);
        this.applicationContext = applicationContext.getApplicationContext();
        this.dbHelper = dbHelper;
        this.errorHandler = errorHandler;
        this.accessTokenProvider = accessTokenProvider;
        this.crypto = new Crypto();
        this.foldersClient = foldersClient;
        this.executorService = Executors.newSingleThreadExecutor();

        // Only a dynamic provider can announce changes, and each new host is pushed into the
        // native engine straight away.
        if (endpointProvider instanceof DynamicEndpointProvider) {
            ((DynamicEndpointProvider) endpointProvider)
                    .addOnEndpointChangedListener(newEndpoint -> crypto.setNativeBestEndpoint(newEndpoint.host()));
        }

        // Only disconnect transitions free connections, and a reconnect does nothing here.
        networkStateObserver.getStateObservable()
                .filter(networkState -> !networkState.isConnected())
                .forEach(networkState -> freeCachedConnections());

        userInfoObservable.observeOn(Schedulers.io())
                .subscribe(userInfo -> {
                    boolean isFeatureEnabled = userInfo.isBusinessUser() || userInfo.isCryptoUser();
                    // For example, a business user whose crypto is not yet configured has the
                    // crypto tables dropped and the engine destroyed. A user without the feature
                    // is left alone.
                    if(!userInfo.isCryptoConfigured() && isFeatureEnabled){
                        dbHelper.dropCrypto();
                        destroyCrypto();
                    }
                });
    }

    public Crypto getCrypto(){
        return crypto;
    }

    /**
     * Synchronized so it cannot interleave with the lazy creation in unlockSync. The engine is
     * replaced rather than nulled, so later calls still find an instance.
     */
    private synchronized void destroyCryptoSync(){
        if(crypto != null){
            crypto.destroy();
            crypto = new Crypto();
        }
    }

    /**
     * Returns at once. The resolved status arrives later as a sticky CryptoLockEvent, which a
     * subscriber that registers later still receives.
     */
    public void unlockCrypto(final String token, final String passphrase) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                int loginStatus = unlockSync(token, passphrase);
                getEventDriver().postSticky(new CryptoLockEvent(loginStatus));
            }
        });

    }

    /**
     * Blocks the calling thread and returns the status after resolveLoginStatus has mapped it, not
     * the raw native result.
     */
    public int unlockSync(String token, String passphrase){
        synchronized (this){
            if(crypto == null){
                crypto = new Crypto();
            }
        }
        // Read only for logging; it does not change the flow.
        int preLoginStatus = crypto.getLoginStatus();
        SLog.d(TAG, "status pre login " + preLoginStatus);

        int loginStatus = crypto.login(token, passphrase);
        SLog.d(TAG, "login status " + loginStatus);
        return resolveLoginStatus(loginStatus);
    }

    // 512 is the logged-in status; without a connection the status becomes 6
    private int resolveLoginStatus(int loginStatus) {
        // A successful status passes through untouched. A failure while offline is rewritten to
        // the network-error code after locking, and a failure while online goes unchanged to the
        // error handler along with its message.
        if (loginStatus != CryptoConstants.PMOBILE_SUCCESS) {
            if (!MobileinnoNetworking.haveInternet()) {
                lockCrypto();
                loginStatus = CryptoConstants.PMOBILE_ERROR_NET_ERROR;
            } else {
                errorHandler.onError(loginStatus,
                        CryptoConstants.getErrorMessage(loginStatus));
            }
        }
        return loginStatus;
    }

    /**
     * Logs out only when currently logged in, but deletes the internal folder in every case, even
     * when no engine exists.
     */
    public void lockCrypto(){
        if(crypto != null){
            if(crypto.getLoginStatus() == CryptoConstants.PMOBILE_SUCCESS){
                crypto.logout();
            }
        }
        FileUtils.deleteFolder(Constants.InternalPath);
    }

    public int getPassphraseStrengthPercentage(String passphrase) {
        return crypto.getPassphraseStrengthPercentage(passphrase);
    }

    public int setupCrypto(String token, String pass, String hint){
        return crypto.setup(token, pass, hint);
    }

    /**
     * Creates the folder under the root with a freshly generated key and caches the result. The
     * database lookup then acts as the success check: if creation returned null and no root is
     * cached, the caller gets "Crypto root folder not found".
     */
    public void createCryptoRootFolder() throws IOException {
        String folderKey = generateFolderKey();
        PCFile cryptoFolder = foldersClient.createCryptoFolderSync("Crypto Folder", Constants.ROOT_FOLDER_ID, folderKey);

        if(cryptoFolder != null){
            dbHelper.IOReplaceCacheEntryBindExecute(dbHelper.getInstanceWritableDB()
                    .compileStatement(dbHelper.IOReplaceCacheEntryPSQuery()), cryptoFolder);
        }

        try {
            dbHelper.getCryptoRootFolderId();
        } catch (IOException e){
            throw new IOException("Crypto root folder not found");
        }
    }

    public boolean isCryptoUnlocked() {
        return crypto.getLoginStatus() == CryptoConstants.PMOBILE_SUCCESS;
    }


    public InputStream createDownloadStream(long fileId, long fileHash, long offset
            , boolean isCrypto) throws IOException {
        String accessToken = accessTokenProvider.get();
        // The token is checked here so that a missing login fails before any stream is opened.
        if(accessToken == null){
            throw new IOException("Cannot access API service, missing token.");
        }
       return  new PMobileInputStream(getCrypto(), accessToken, fileId, fileHash, offset,
               isCrypto);
    }

    public String generatePasswordFromPassphrase(String username, String passphrase){
        return crypto.generatePasswordFromPassphrase(username, passphrase);
    }

    public String generateFolderKey(){
        return crypto.generateFolderKey();
    }

    public long getDecryptedFileSize(long encryptedSize) {
        return crypto.getDecryptedFileSize(encryptedSize);
    }

    /**
     * Runs on the worker thread. Success and CryptoException each post one sticky GetHintEvent.
     */
    public void getHint(final String key){
        executorService.submit(() -> {
            try {
                String hint = crypto.getHint(key);
                getEventDriver().postSticky(GetHintEvent
                        .forSuccess(hint));
            } catch (CryptoException e) {
                SLog.e(TAG, "Error getting hint", e);
                getEventDriver().postSticky(GetHintEvent.forException(e));
            }
        });
    }

    /**
     * Sends the "sendpasshint" command with the address and the device's language code (for
     * example "en"). A success, a server error or an IOException each produces exactly one sticky
     * SendHintEmailEvent.
     */
    public void sendHintEmail(final String email) {
        executorService.submit(() -> {
            String message;
            boolean success;
            try {
                // A new API connection is opened for each request.
                PCloudAPI api = PCloudApiFactory.makeApiConnection();
                Map<String, Object> args = new HashMap<>();

                Locale locale = applicationContext.getResources().getConfiguration().locale;

                args.put("mail", email);
                args.put("language", locale.getLanguage());

                Map<String, Object> response = api.sendCommand("sendpasshint", args);

                PCAllDiffBinaryParser parser = new PCAllDiffBinaryParser(response);

                // On failure the server's own error text is passed on, while success uses the
                // localized "hint sent" string.
                if (!parser.isQuerySuccesfull()) {
                    message = parser.getErrorMessage();
                    success = false;
                } else {
                    message = applicationContext.getString(R.string.hint_sent, email);
                    success = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
                message = applicationContext.getString(R.string.error_unknown);
                success = false;
            }
            getEventDriver().postSticky(new SendHintEmailEvent(message, success));
        });
    }

    /**
     * Runs on the worker thread and posts a sticky ResetCryptoEvent with either success or the
     * CryptoException.
     */
    public void resetCrypto(final String key){
        executorService.submit(() -> {
            try {
                crypto.reset(key);
                getEventDriver()
                        .postSticky(ResetCryptoEvent.forSuccess());
            } catch (CryptoException e) {
                e.printStackTrace();
                getEventDriver().postSticky(ResetCryptoEvent.forException(e));
            }
        });
    }

    /**
     * Locking runs before the swap so that the old engine is logged out and the internal folder is
     * cleared before its native state is destroyed.
     */
    public void destroyCrypto(){
        executorService.submit(() -> {
            lockCrypto();
            destroyCryptoSync();
        });
    }

    /**
     * Case-insensitive substring test: passphrase "Sun" with hint "my sunny day" gives true. An
     * empty passphrase always matches.
     */
    public static boolean isHintContainsPassphrase(String passphrase, String hint) {
        return hint.toLowerCase().contains(passphrase.toLowerCase());
    }

    /**
     * Called when connectivity is lost, and delegates to whichever engine instance is current.
     */
    @Override
    public void freeCachedConnections() {
        crypto.freeCachedConnections();
    }
}
