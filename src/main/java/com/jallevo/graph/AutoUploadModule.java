/*
 * Declares the Dagger module that builds the auto-upload feature's collaborators: a folder store,
 * the API client, the migration state, the checksum tools, two controllers, a presenter holder, a
 * media-scan notifier, an upload target provider and a cache. Each provide method here has a
 * matching factory class in this package that fetches the method's arguments from providers and
 * calls it. Methods marked @Singleton give one shared instance per owning component. The unmarked
 * ones give a new object on every injection. Several methods need a Context bound under the
 * @Global qualifier, so the component must supply one.
 */
package com.jallevo.graph;

import android.content.Context;
import android.support.annotation.Nullable;

import com.jallevo.autoupload.AutoUploadApi;
import com.jallevo.autoupload.AutoUploadBinaryApi;
import com.jallevo.autoupload.AutoUploadClient;
import com.jallevo.autoupload.AutoUploadController;
import com.jallevo.autoupload.cache.AutoUploadCache;
import com.jallevo.autoupload.cache.DataBaseAutoUploadCache;
import com.jallevo.autoupload.folderidentification.AutoUploadFolderStore;
import com.jallevo.autoupload.folderidentification.SharedPrefsAutoUploadFolderStore;
import com.jallevo.autoupload.media.MediaScanningNotifier;
import com.jallevo.autoupload.migration.AutoUploadMigrationState;
import com.jallevo.autoupload.settings.MobileDataController;
import com.jallevo.autoupload.uploadedfilesidentification.ChecksumApi;
import com.jallevo.autoupload.uploadedfilesidentification.DeleteUploadedFilesPresenterHolder;
import com.jallevo.autoupload.uploadedfilesidentification.MediaStoreTargetProvider;
import com.jallevo.autoupload.uploadedfilesidentification.TargetProvider;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.library.utils.checksum.ChecksumCalculator;
import com.jallevo.library.utils.checksum.NativeChecksumCalculator;
import com.jallevo.rate.RateTheAppController;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.Executors;

import javax.inject.Singleton;

@Module
public class AutoUploadModule {
    @Provides
    @Singleton
    public AutoUploadFolderStore provideAutoUploadFolderStore(@Global Context context) {
        // Uses the @Global Context rather than an activity, so the store built once under
        // @Singleton does not depend on a short-lived screen.
        return new SharedPrefsAutoUploadFolderStore(context);
    }

    @Provides
    @Singleton
    public AutoUploadApi provideAutoUploadApi(PCloudApiFactory apiFactory) {
        return new AutoUploadBinaryApi(apiFactory);
    }

    @Provides
    @Singleton
    public AutoUploadMigrationState provideAutoUploadMigrationState(@Global Context context) {
        return new AutoUploadMigrationState(context);
    }

    @Provides
    public ChecksumApi.Factory provideChecksumApiFactory() {
        return new ChecksumApi.Factory();
    }

    @Provides
    ChecksumCalculator provideChecksumCalculator(@Global Context context){
        return new NativeChecksumCalculator(context);
    }

    @Provides
    public AutoUploadController provideAutoUploadController(ErrorHandler errorHandler, AutoUploadClient autoUploadClient, RateTheAppController rateTheAppController, UserSettings userSettings, @Nullable PCUser user) {
        return new AutoUploadController(errorHandler, autoUploadClient, rateTheAppController, userSettings,user);
    }

    @Provides
    public MobileDataController provideMobileDataController(BackgroundTasksManager2 backgroundTasksManager2, UserSettings userSettings, @Nullable PCUser user) {
        // Because this method is not @Singleton, each injection creates a new single-thread
        // executor. Ownership of that executor passes to the new controller.
        return new MobileDataController(backgroundTasksManager2, userSettings,user,Executors.newSingleThreadExecutor());
    }

    @Provides
    @Singleton
    public DeleteUploadedFilesPresenterHolder providePresenterHolder(){
        return new DeleteUploadedFilesPresenterHolder();
    }

    @Provides
    @Singleton
    public MediaScanningNotifier provideAutoUploadNotifier(@Global Context context) {
        return new MediaScanningNotifier.MediaScanningNotifierImpl(context);
    }

    @Provides
    @Singleton
    TargetProvider provideUploadTargetProvider(MediaStoreTargetProvider provider){
        return provider;
    }

    @Provides
    @Singleton
    public AutoUploadCache provideAutoUploadCache(DataBaseAutoUploadCache databaseCache) {
        return databaseCache;
    }

}
