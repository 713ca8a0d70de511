/*
 * Main file-browser navigation controller. It injects its controllers from the application
 * component, builds the file-actions and open-file controllers, and turns requests such as folder
 * settings, invites, trash and search into activity launches or fragment transactions. Activity
 * results come back through onActivityResult, which reloads the current folder or loads another
 * one through the navigation presenter. While resumed it binds the image-open strategy and listens
 * for favourite changes, and it reloads the folder when a change touches it.
 * createOpenFileController needs fileActionsController to be set already, because it reads that
 * controller's download and links controllers.
 */
package com.jallevo.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.FavouritesManager;
import com.jallevo.FolderSettingsActivity;
import com.jallevo.R;
import com.jallevo.actioncontrollers.LinksController;
import com.jallevo.filepreview.strategies.OpenDocumentStrategy;
import com.jallevo.filepreview.strategies.OpenImageStrategy;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.actioncontrollers.CopyController;
import com.jallevo.library.actioncontrollers.DownloadController;
import com.jallevo.library.actioncontrollers.FileActionsController;
import com.jallevo.library.constants.RequestCodes;
import com.jallevo.library.dataset.DataSetRule;
import com.jallevo.library.favourites.FavouriteChangedEvent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.FolderFragment;
import com.jallevo.library.navigation.NavigationControllerFragment;
import com.jallevo.library.navigation.OpenFileController;
import com.jallevo.library.utils.FileSystemInteractor;
import com.jallevo.navigation.favorites.FavoriteController;
import com.jallevo.navigation.search.PCSearchNavigationControllerFragment;
import com.jallevo.navigation.trash.TrashFolderActivity;
import com.jallevo.rate.RateTheAppController;
import com.jallevo.shares.InviteToFolderActivity;
import com.jallevo.utils.TrackingUtils;

import java.util.List;

import javax.inject.Inject;

public class PCNavigationControllerFragment extends NavigationControllerFragment implements NavigationContext {

    private static final String TAG = PCNavigationControllerFragment.class.getSimpleName();

    @Inject
    RateTheAppController rateTheAppController;

    @Inject
    CopyController copyController;

    @Inject
    FavouritesManager favouritesManager;

    @Inject
    LinksController linksController;

    private OpenDocumentStrategy openDocumentStrategy;
    private OpenImageStrategy openImageStrategy;

    public static PCNavigationControllerFragment newInstance(long folderId) {
        PCNavigationControllerFragment fragment = new PCNavigationControllerFragment();
        initInstance(fragment, folderId);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ComponentDelegate<MainApplicationComponent> componentDelegate =
                new ComponentDelegate<>(getContext(), MainApplicationComponent.class);

        // Injection must come before super.onCreate. createFileActionsController reads
        // favouritesManager, rateTheAppController, copyController and linksController, and those
        // are null until this call.
        componentDelegate.component().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // openImageStrategy is assigned only in initFileOpenStrategies, which
        // createOpenFileController calls, so that controller must already exist by onResume.
        openImageStrategy.bind(this);
        favouritesManager.subscribe(favouriteChangedListener);
    }

    @Override
    public void onPause() {
        // Unbinding and unsubscribing mirror onResume, so no favourite event or image-open
        // callback reaches a paused fragment.
        openImageStrategy.unbind();
        favouritesManager.unsubscribe(favouriteChangedListener);
        super.onPause();
    }

    @Override
    public void openFolderSettings(PCFile folder) {
        removeActionMode();
        Intent seeSettings = new Intent(getActivity(), FolderSettingsActivity.class);
        seeSettings.putExtra("folder_id", folder.folderId);
        // onActivityResult matches this request code and reloads the current folder whatever the
        // result.
        getActivity().startActivityForResult(seeSettings, RequestCodes.FOLDER_SETTINGS);
    }

    @Override
    public void inviteToFolder(PCFile folder) {
        removeActionMode();
        Intent inviteActivity = new Intent(getActivity(), InviteToFolderActivity.class);
        inviteActivity.putExtra("EXTRA_FOLDER", folder);
        // onActivityResult matches this request code. Only RESULT_OK may lead to the rate-the-app
        // prompt.
        getActivity().startActivityForResult(inviteActivity, RequestCodes.INVITE_TO_FOLDER);
    }

    @Override
    public void prepareDownloadLink(List<PCFile> files) {
        removeActionMode();
        getFileActionsController().shareDownloadLink(files);
    }

    @Override
    public void prepareUploadLink(PCFile file) {
        removeActionMode();
        getFileActionsController().shareUploadLink(file);
    }

    @Override
    public void openTrashFolder() {
        // The result is handled in onActivityResult under TRASH_FOLDER, which may load the folder
        // a file was restored into.
        Intent trashActivity = new Intent(getActivity(), TrashFolderActivity.class);
        trashActivity.putExtra("encrypted", false);
        getActivity().startActivityForResult(trashActivity, RequestCodes.TRASH_FOLDER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // No folder is reloaded for a fragment that is being removed.
        if (isRemoving()) return;

        switch (requestCode) {
            case RequestCodes.FOLDER_SETTINGS:
                getNavigationPresenter().reloadCurrentFolder();
                break;

            case RequestCodes.TRASH_FOLDER:
                if(resultCode== Activity.RESULT_OK && data != null){
                    // A missing extra defaults to 0, so a RESULT_OK with no destination still
                    // calls loadFolder(0).
                    long folderId = data.getLongExtra("restore_destination", 0L);
                    getNavigationPresenter().loadFolder(folderId);
                }else {
                    // Covers a cancelled result and a RESULT_OK with no data. Either way the
                    // current folder is simply reloaded.
                    getNavigationPresenter().reloadCurrentFolder();
                }
                break;

            case RequestCodes.INVITE_TO_FOLDER:
                if (resultCode == Activity.RESULT_OK) {
                    // Any request code not listed here is ignored.
                    rateTheAppController.openRateTheAppIfNeeded(getActivity().getSupportFragmentManager());
                }
        }
    }

    public void search(String query) {
        // Replaces the content_frame fragment and adds the change to the back stack, so Back
        // returns from search to this screen.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, PCSearchNavigationControllerFragment.newInstance(query))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void exportFile(PCFile file) {
        removeActionMode();
        fileActionsController.exportFile(file);
    }

    @Override
    public void toggleFavorite() {
        // The cast holds only when the current navigation fragment is a FolderFragment. Anything
        // else throws ClassCastException.
        FolderFragment fragment = (FolderFragment) getCurrentFragment();
        List<PCFile> selectedItems = fragment.getSelectedItems();

        ((PCFileActionsController) fileActionsController).toggleFavorite(selectedItems);
    }

    @Override
    public DataSetRule buildDataSetRuleForContext() {
        // A folder must already be loaded, because a null current folder would throw here. The
        // rule covers only that folder's id.
        String id = getNavigationPresenter().getCurrentlyLoadedFolder().id;
        return DataSetRule.create()
                .forFile(id)
                .build();
    }

    @Override
    public String getNavigationViewTag() {
        return TAG;
    }

    @Override
    protected FolderFragment createNavigationFragmentInstance() {
        TrackingUtils.sendScreen("PCloud Navigation", null);
        return new PCFolderFragment();
    }

    @Override
    protected int getNavigationPresenterType() {
        return 100;
    }

    @NonNull
    @Override
    protected OpenFileController createOpenFileController() {
        // Strategies are created first because the controller below takes them.
        // openDocumentStrategy reads the download controller from fileActionsController.
        initFileOpenStrategies();

        LinksController linksController = getFileActionsController().getLinksController();
        DownloadController downloadController = getFileActionsController().getDownloadController();

        return new PCOpenFileController(linksController, downloadController, getDataProvider(),
                openDocumentStrategy, openImageStrategy, new FileSystemInteractor());
    }

    @NonNull
    @Override
    protected FileActionsController createFileActionsController() {
        // The favourite controller gets the favourites manager and the rate-the-app controller.
        // The builder then adds the injected copy and links controllers.
        FavoriteController favoriteController = new FavoriteController.NavigationFavoriteController(favouritesManager, rateTheAppController);
        PCFileActionsController.Builder builder = new PCFileActionsController.Builder(favoriteController);
        builder.copyController(copyController);
        builder.linksController(linksController);
        return builder.build();
    }

    private void initFileOpenStrategies() {
        openDocumentStrategy = new OpenDocumentStrategy(fileActionsController.getDownloadController());
        openImageStrategy = new OpenImageStrategy();
    }

    /**
     * Kept in a field so that the same instance is passed to subscribe in onResume and to
     * unsubscribe in onPause.
     */
    private final FavouritesManager.FavouriteChangedListener favouriteChangedListener = new FavouritesManager.FavouriteChangedListener() {
        @Override
        public void onEventMainThread(FavouriteChangedEvent event) {
            // The event is consumed before any checks, so it is consumed even when it ends up
            // ignored.
            favouritesManager.consumeEvent(event);

            PCFile currentFolder = getNavigationPresenter().getCurrentlyLoadedFolder();
            if (!event.isSuccess() || currentFolder == null) return;

            PCFile favouriteFile = event.getFile();

            // A negative folder id counts as a virtual folder, and any successful change reloads
            // it. For example, with current folder 42, a file whose parent is 42 triggers a
            // reload, a parent of 7 does not, and a current folder of -1 always reloads.
            boolean isVirtualFolder = currentFolder.folderId < 0;
            boolean shouldUpdate = favouriteFile.parentfolder_id == currentFolder.folderId || isVirtualFolder;

            if (shouldUpdate) {
                getNavigationPresenter().reloadCurrentFolder();
            }
        }
    };

    /**
     * The cast holds because fileActionsController is expected to be the PCFileActionsController
     * built in createFileActionsController.
     */
    private PCFileActionsController getFileActionsController() {
        return (PCFileActionsController) fileActionsController;
    }
}
