/*
 * Dagger module that creates one PCCryptoSetupPresenter per component from the global context,
 * event driver and DB helper, and supplies that same instance wherever a CryptoSetupPresenter is
 * injected.
 */
package com.jallevo.crypto;

import android.content.Context;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.crypto.CryptoSetupPresenter;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.qualifier.Global;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class PCCryptoModule {
    /**
     * Takes the scoped subclass instance, so no second presenter is built.
     */
    @Singleton
    @Provides
    public CryptoSetupPresenter provideCryptoSetupPresenter(PCCryptoSetupPresenter presenter) {
        return presenter;
    }

    @Singleton
    @Provides
    public PCCryptoSetupPresenter providePCloudCryptoSetupPresenter(@Global Context context,
                     EventDriver eventDriver,
                     DBHelper dbHelper) {
        return new PCCryptoSetupPresenter(context, eventDriver, dbHelper);
    }
}
