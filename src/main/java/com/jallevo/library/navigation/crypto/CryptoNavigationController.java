/*
 * Limits browsing of encrypted folders to the unlocked state. Setup and folder opening both check
 * the application's CryptoManager first, and a locked state calls the subclass's lockCrypto
 * instead of loading the folder stack. Opening a folder also needs a network connection, otherwise
 * a no-internet dialog is shown. Files are opened by an OpenCryptoFileController wrapping a
 * DownloadToInternalController, and file actions are built with the crypto presenter type plus
 * crypto-specific rename and move controllers.
 */
package com.jallevo.library.navigation.crypto;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.actioncontrollers.CryptoMoveController;
import com.jallevo.library.actioncontrollers.CryptoRenameController;
import com.jallevo.library.actioncontrollers.FileActionsController;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.DownloadToInternalController;
import com.jallevo.library.navigation.NavigationControllerFragment;
import com.jallevo.library.navigation.NavigationPresenterFactory;
import com.jallevo.library.navigation.OpenFileController;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.widget.SupportInfoDialog;

import java.util.ArrayDeque;
import java.util.List;

public abstract class CryptoNavigationController extends NavigationControllerFragment {
    private static final String TAG = CryptoNavigationController.class.getSimpleName();

    /**
     * Taken from the application singleton when the fragment is constructed, so it is ready before
     * init runs.
     */
    protected CryptoManager cryptoManager = BaseApplication.getInstance().getCryptoManager();


    @Override
    protected void init(@NonNull ArrayDeque<Long> folderIdStack) {
        // When locked, super.init is skipped, so the passed folder stack is not loaded here and
        // the subclass's lockCrypto is called instead.
        if (!cryptoManager.isCryptoUnlocked()) {
            lockCrypto();
        } else {
            super.init(folderIdStack);
        }

    }


    @Override
    public void openFolder(long folderId) {
        // A locked state makes the call a silent no-op; an unlocked one still needs a connection
        // before the base class opens the folder.
        if (BaseApplication.getInstance().getCryptoManager().isCryptoUnlocked()) {
            if (!MobileinnoNetworking.haveInternet()) {
                SupportInfoDialog.makeNoInternetDialog(getActivity());
            } else {
                super.openFolder(folderId);
            }
        }
    }

    @Override
    protected int getNavigationPresenterType() {
        return NavigationPresenterFactory.PRESENTER_CRYPTO;
    }

    @Override
    public void inviteToFolder(PCFile folder) {

    }

    @Override
    public void prepareDownloadLink(List<PCFile> pcFiles) {

    }

    @Override
    public void prepareUploadLink(PCFile folder) {

    }

    @Override
    public void exportFile(PCFile pcFile) {
        Toast.makeText(BaseApplication.getInstance(), "Crypto export implementation not provided yet", Toast.LENGTH_SHORT).show();
    }

    protected abstract void lockCrypto();

    @Override
    @NonNull
    protected OpenFileController createOpenFileController() {
        // Relies on fileActionsController already existing, since its download controller is
        // passed into the internal-download wrapper.
        return new OpenCryptoFileController(new DownloadToInternalController(fileActionsController.getDownloadController()));
    }

    @Override
    protected FileActionsController createFileActionsController() {
        FileActionsController.Builder builder = new FileActionsController.Builder();
        // Rename and move use crypto variants, and the presenter type matches the one
        // getNavigationPresenterType returns.
        builder.presenterType(NavigationPresenterFactory.PRESENTER_CRYPTO)
                .renameController(new CryptoRenameController())
                .moveController(new CryptoMoveController());
        return builder.build();
    }


}
