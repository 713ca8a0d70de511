/*
 * Dagger module that provides the trash screen's adapter, row renderer, clients and presenters.
 * The adapter and renderer are singletons, so fragments that get the adapter from the same
 * component share one instance. Two client bindings exist, one plain and one qualified with
 * @Crypto. Each presenter provider receives one of them together with the user info stream, and
 * because presenters are unscoped, each injection builds a new one.
 */
package com.jallevo.navigation.trash;

import com.jallevo.account.UserInfo;
import com.jallevo.graph.qualifiers.Crypto;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.components.UserInfoStream;
import com.jallevo.library.graph.qualifier.AccessToken;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.task.trash.TrashFolderBinaryApi;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.navigation.trash.adapter.TrashPCFileAdapter;
import com.jallevo.navigation.trash.adapter.TrashRowRenderer;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;

import dagger.Provides;

import java.util.ArrayList;

import javax.inject.Provider;
import javax.inject.Singleton;

import rx.Observable;

@dagger.Module
public class TrashFolderModule {

    @Provides @Singleton
    TrashPCFileAdapter provideTrashAdapter(TrashRowRenderer renderer){
        // Starts empty; items arrive later through the fragment's setData.
        return new TrashPCFileAdapter(new ArrayList<>(), renderer);
    }

    @Provides @Singleton
    TrashRowRenderer provideTrashRowRenderer(ImageLoader imageLoader, DBHelper dbHelper){
        return new TrashRowRenderer(imageLoader, dbHelper);
    }

    @Provides @Singleton
    TrashFolderClient provideTrashFolderClient(@AccessToken Provider<String> accessTokenProvider,
            PCloudApiFactory apiFactory, SubscriptionStreamsProvider subscriptionStreamsProvider){
        // The binary API is built here from the API factory rather than injected, so this client
        // holds its own TrashFolderBinaryApi instance.
        return new TrashFolderClientImpl(accessTokenProvider, new TrashFolderBinaryApi(apiFactory), subscriptionStreamsProvider);
    }

    @Provides @Singleton
    @Crypto
    TrashFolderClient provideCryptoTrashFolderClient(@AccessToken Provider<String> accessTokenProvider,
                                               PCloudApiFactory apiFactory, SubscriptionStreamsProvider subscriptionStreamsProvider){
        //TODO: Implement
        return null;
    }

    @Provides @Crypto
    TrashFolderPresenter provideTrashFolderPresenter(@Crypto TrashFolderClient trashFolderClient, @UserInfoStream Observable<UserInfo> userInfoStream){
       return new TrashFolderPresenter(trashFolderClient, userInfoStream);
    }

    @Provides
    TrashFolderPresenter provideCryptoTrashFolderPresenter(TrashFolderClient trashFolderClient, @UserInfoStream Observable<UserInfo> userInfoStream){
        return new TrashFolderPresenter(trashFolderClient, userInfoStream);
    }

}
