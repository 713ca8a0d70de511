/*
 * Restricts the base folder navigation to the encrypted area. Folders open only while the crypto
 * manager reports it unlocked and the device is online, and a locked state at start hands control
 * to the subclass through lockCrypto. The data provider and file opener are replaced by crypto
 * ones, with file opening wrapped in OpenCryptoFileController.
 */
package com.jallevo.library.navigation.crypto;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.crypto.CryptoDbDataProvider;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.graph.BaseApplicationComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.navigation.DataProvider;
import com.jallevo.library.navigation.DownloadToInternalController;
import com.jallevo.library.navigation.NavigationControllerFragment;
import com.jallevo.library.navigation.NavigationPresenterFactory;
import com.jallevo.library.navigation.OpenFileController;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.widget.SupportInfoDialog;

import java.util.ArrayDeque;

import javax.inject.Inject;
import javax.inject.Provider;

public abstract class CryptoNavigationControllerFragment extends NavigationControllerFragment {

    @Inject
    CryptoManager cryptoManager;

    @Inject
    Provider<CryptoDbDataProvider> dataProviderProvider;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate so cryptoManager and the provider are set before
        // any base-class creation logic can use them.
        new ComponentDelegate<>(getContext(), BaseApplicationComponent.class).component().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void openFolder(long folderId) {
        // While locked, the request is dropped with no message.
        if (cryptoManager.isCryptoUnlocked()) {
            if (!MobileinnoNetworking.haveInternet()) {
                SupportInfoDialog.makeNoInternetDialog(getActivity());
            } else {
                super.openFolder(folderId);
            }
        }
    }

    @Override
    protected void init(@NonNull ArrayDeque<Long> folderIdStack) {
        if (!cryptoManager.isCryptoUnlocked()) {
            // The folder stack is not used in this branch; lockCrypto decides what happens.
            lockCrypto();
        } else {
            super.init(folderIdStack);
        }
    }

    protected abstract void lockCrypto();

    @Override
    protected int getNavigationPresenterType() {
        return NavigationPresenterFactory.PRESENTER_CRYPTO;
    }

    @NonNull
    @Override
    protected DataProvider createDataProvider(int presenterType) {
        // presenterType is ignored; each call asks the injected provider for a
        // CryptoDbDataProvider.
        return dataProviderProvider.get();
    }

    @NonNull
    @Override
    protected OpenFileController createOpenFileController() {
        return new OpenCryptoFileController(new DownloadToInternalController(fileActionsController.getDownloadController()));
    }
}
