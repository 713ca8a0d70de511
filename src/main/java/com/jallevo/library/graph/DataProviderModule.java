/*
 * Dagger module that builds the two database data providers as singletons from the graph's
 * DBHelper; the crypto provider also takes the CryptoManager and an access token that may be null.
 */
package com.jallevo.library.graph;

import android.support.annotation.Nullable;

import com.jallevo.library.crypto.CryptoDbDataProvider;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.qualifier.AccessToken;
import com.jallevo.library.navigation.DBDataProvider;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger module that is supposed to provide data providers and
 * any dependencies related to them.
 */
@dagger.Module
public class DataProviderModule{

	@Provides
	@Singleton
	public DBDataProvider provideDBDataProvider(DBHelper dbHelper) {
		return new DBDataProvider(dbHelper);
	}
	
	@Provides
	@Singleton
	public CryptoDbDataProvider provideCryptoDbDataProvider(DBHelper dbHelper, CryptoManager cryptoManager, @AccessToken @Nullable String token) {
		return new CryptoDbDataProvider(dbHelper, cryptoManager, token);
	}
}
