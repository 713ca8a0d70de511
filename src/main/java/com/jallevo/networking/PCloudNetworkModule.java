/*
 * Declares Dagger bindings for the networking layer and includes NetworkingModule,
 * BackgroundTaskModule, SerializationModule and EndpointModule. Most methods bind an interface to
 * an injected implementation by returning it unchanged, while a few build objects. The API stack
 * is chained: the included modules supply a PCloudApiFactory.Builder and an ApiComposer.Builder,
 * provideApiFactory and provideApiComposer call create() on them, and provideLinksApi asks the
 * composer for a LinksApi. UserApi is resolved through PCloudUserApi, which in turn is backed by
 * PCloudBinaryUserApi.
 */
package com.jallevo.networking;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jallevo.StatusBarTaskNotifier;
import com.jallevo.abstraction.background.PCTaskPersistenceModel;
import com.jallevo.account.UserInfo;
import com.jallevo.graph.BackgroundTaskModule;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.task.BackgroundTaskFactory;
import com.jallevo.library.networking.task.BackgroundTaskNotifier;
import com.jallevo.library.networking.task.TaskPersistenceModel;
import com.jallevo.library.utils.ErrorListener;
import com.jallevo.networking.api.ApiComposer;
import com.jallevo.networking.endpoint.EndpointModule;
import com.jallevo.networking.response.UserInfoResponse;
import com.jallevo.networking.serialization.BinaryTypeAdapter;
import com.jallevo.networking.serialization.SerializationModule;
import com.jallevo.networking.serialization.UserInfoResponseTypeAdapter;
import com.jallevo.networking.serialization.UserInfoTypeAdapter;
import com.jallevo.networking.subscribe.PCloudSubscriptionManager;
import com.jallevo.networking.subscribe.SubscriptionManager;
import com.jallevo.utils.PCErrorListener;
import com.jallevo.utils.PCErrorUtils;

import dagger.Provides;

import java.util.concurrent.Executors;

import javax.inject.Singleton;

@dagger.Module(includes = {
        NetworkingModule.class,
        BackgroundTaskModule.class,
        SerializationModule.class,
        EndpointModule.class
})
public class PCloudNetworkModule {
    @Provides
    public TaskPersistenceModel provideTaskPersistenceModel(DBHelper dbHelper, BackgroundTaskFactory taskFactory) {
        // Not scoped, so every injection of TaskPersistenceModel gets a new
        // PCTaskPersistenceModel, each with its own new single-thread executor.
        return new PCTaskPersistenceModel(dbHelper, Executors.newSingleThreadExecutor(), taskFactory);
    }

    @Provides
    @Singleton
    public BackgroundTaskNotifier provideBackgroundTaskNotifier(@Global Context context) {
        // Because of @Singleton, one StatusBarTaskNotifier is created per component, built from
        // the @Global-qualified Context.
        return new StatusBarTaskNotifier(context);
    }

    @Provides
    @Singleton
    public SubscriptionManager provideSubscriptionManager(PCloudSubscriptionManager impl) {
        return impl;
    }

    @Provides
    @Singleton
    public ErrorHandler provideErrorHandler(PCErrorUtils errorUtils) {
        return errorUtils;
    }

    @Provides
    public ErrorListener provideErrorListener(PCErrorListener impl) {
        // Not scoped, so each injection returns whatever the PCErrorListener binding yields at
        // that time.
        return impl;
    }

    @Provides
    @Singleton
    public UserApi provideUserApi(PCloudUserApi api) {
        // Depends on the PCloudUserApi binding below. Both are singletons, so UserApi and
        // PCloudUserApi resolve to the same PCloudBinaryUserApi object within a component.
        return api;
    }

    @Provides
    @Singleton
    public PCloudUserApi providePCloudUserApi(PCloudBinaryUserApi api) {
        return api;
    }

    @Provides
    @Singleton
    public @NonNull
    BinaryTypeAdapter<UserInfoResponse> provideUserInfoResponseTypeAdapter(UserInfoResponseTypeAdapter adapter) {
        return adapter;
    }

    @Provides
    @Singleton
    public @NonNull
    BinaryTypeAdapter<UserInfo> provideUserInfoTypeAdapter(UserInfoTypeAdapter adapter) {
        return adapter;
    }

    @Provides
    @Singleton
    public PCloudApiFactory provideApiFactory(PCloudApiFactory.Builder apiFactoryBuilder){
        // @Singleton means create() runs once per component, and every consumer shares the
        // resulting factory.
        return apiFactoryBuilder.create();
    }

    @Provides
    @Singleton
    public ApiComposer provideApiComposer(ApiComposer.Builder builder){
        // The composer is built once per component from the builder that NetworkingModule
        // provides.
        return builder.create();
    }

    @Provides
    @Singleton
    LinksApi provideLinksApi(ApiComposer apiComposer){
        // LinksApi comes from the composer given the interface class, and it is cached as a
        // singleton like the composer it depends on.
        return apiComposer.compose(LinksApi.class);
    }

}
