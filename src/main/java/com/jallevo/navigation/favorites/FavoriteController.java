/*
 * Favourites or unfavourites a list of files, picking the direction from
 * FavouritesManager.shouldFavorite and leaving the actual work to a subclass. The navigation
 * variant checks connectivity before favouriting, unfavourites plain files on a background
 * executor, then walks the selected folders one at a time on the UI thread, asking through a
 * dialog for each non-empty folder whether its children stay favourite. Its pending folder queue
 * is saved and restored with the activity state, and the bound callback is notified when work
 * ends. The gallery variant applies both directions directly, without dialogs or callback.
 */
package com.jallevo.navigation.favorites;

import android.os.Bundle;

import com.jallevo.FavouritesManager;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.actioncontrollers.ActivityBindableController;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.utils.DialogFragmentFactory;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SelectionUtils;
import com.jallevo.library.widget.AlertDialogFragment;
import com.jallevo.library.widget.SupportInfoDialog;
import com.jallevo.library.widget.UnfavouriteDialogFragment;
import com.jallevo.rate.RateTheAppController;

import java.util.LinkedList;
import java.util.List;

public abstract class FavoriteController extends ActivityBindableController {

    protected final FavouritesManager favouritesManager;
    protected RateTheAppController rateTheAppController;

    public FavoriteController(FavouritesManager favouritesManager, RateTheAppController rateTheAppController) {
        this.favouritesManager = favouritesManager;
        this.rateTheAppController = rateTheAppController;
    }

    /**
     * A single boolean from FavouritesManager decides the direction for the whole list, so a mixed
     * selection is handled one way as a unit.
     */
    public void toggleFavorite(List<PCFile> files) {
        executeFavoriteAction(FavouritesManager.shouldFavorite(files), files);
    }

    protected abstract void executeFavoriteAction(boolean isFavoriting, List<PCFile> files);


    public static class NavigationFavoriteController extends FavoriteController {

        private static final String FILES_FOR_UNFAVOURITE = "files_for_unfavourite";
        private UnfavouriteDialogFragment unfavouriteDialogFragment;
        /**
         * Folders still waiting to be unfavourited; one entry is polled from the head per step,
         * and the list is written to the saved instance state so a pending run survives
         * recreation.
         */
        private LinkedList<PCFile> foldersForUnfavourite = new LinkedList<>();

        public NavigationFavoriteController(FavouritesManager favouritesManager, RateTheAppController rateTheAppController) {
            super(favouritesManager, rateTheAppController);
        }

        @Override
        protected void executeFavoriteAction(boolean isFavoriting, List<PCFile> items) {
            if (isFavoriting) {
                // Without a connection only the no-internet dialog is shown; nothing is favourited
                // and the callback is not notified.
                if (!MobileinnoNetworking.haveInternet()) {
                    SupportInfoDialog.makeNoInternetDialog(getActivity());
                    return;
                }
                favouritesManager.favouriteMultiple(items);
                rateTheAppController.openRateTheAppIfNeeded(getActivity().getSupportFragmentManager());
                notifyCallback();
            } else {
                unfavouriteSelected(items);
            }
        }

        /**
         * If getCallback throws IllegalStateException, the stack trace is printed and the
         * confirmation is skipped instead of crashing the action.
         */
        private void notifyCallback() {
            try {
                getCallback().onActionConfirmed();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        private void unfavouriteSelected(final List<PCFile> toUnfavorite) {
            // Files are unfavourited on the executor thread. Filling and processing the queue is
            // then posted to the UI thread, where the dialogs live.
            Runnable action = () -> {
                favouritesManager.unfavouriteFiles(SelectionUtils.getFilesInList(toUnfavorite));
                getActivity().runOnUiThread(() -> {
                    foldersForUnfavourite.addAll(SelectionUtils.getFoldersInList(toUnfavorite));
                    processNextFolderUnfavourite();
                });
            };

            // The action runs on the executor of the shared API connector instance, not on the
            // calling thread.
            PCApiConnector.getInstance(BaseApplication.getInstance()).execute(action);
        }

        /**
         * One step of the folder loop: takes the next folder and either unfavourites it at once
         * and recurses, or shows a dialog whose buttons call back here. The callback fires only
         * when the queue is found empty.
         */
        final void processNextFolderUnfavourite() {
            if (!foldersForUnfavourite.isEmpty()) {
                unfavouriteDialogFragment = null;
                PCFile folder = foldersForUnfavourite.poll();
                if (folder != null && folder.isFolder) {
                    unfavouriteFolder(folder.folderId);
                }
            } else {
                notifyCallback();
            }
        }

        private void unfavouriteFolder(long folderId) {
            // The folder is reloaded from the database by id so the emptiness check sees its
            // current children, not the copy held in the selection or saved state.
            PCFile folder = DBHelper.getInstance().getFolderById(folderId);
            if (folder.files.isEmpty()) {
                // An empty folder needs no question, so it is unfavourited directly and the loop
                // continues; a run of empty folders recurses once per folder.
                favouritesManager.unfavouriteFolder(folder, false /* does not matter, folder is empty */);
                processNextFolderUnfavourite();
            } else {
                showUnfavouriteDialog(folder);
            }
        }

        private void showUnfavouriteDialog(PCFile folder) {
            // A dialog that is already showing is reused and only given the new folder; otherwise
            // a new one is created with a fresh listener.
            if (!DialogUtils.isShowing(unfavouriteDialogFragment)) {
                unfavouriteDialogFragment = DialogFragmentFactory.unfavouriteDialog(getActivity().getSupportFragmentManager(),
                        initUnfavouriteClickedListener(),
                        folder);
            }
            unfavouriteDialogFragment.setFolderForUnfavourite(folder);
        }

        /**
         * The listener reads the folder from the dialog at click time rather than capturing it, so
         * it acts on whichever folder the dialog was last given, also after a restore. Positive
         * keeps the folder's children favourite, negative does not; either way the loop moves on.
         */
        private AlertDialogFragment.ClickListener initUnfavouriteClickedListener() {
            return new AlertDialogFragment.ClickListener() {
                @Override
                public void onPositiveClick() {
                    unfavouriteFolder(true);
                }

                @Override
                public void onNegativeClicked() {
                    unfavouriteFolder(false);
                }

                private void unfavouriteFolder(boolean keepChildrenFavourite) {
                    favouritesManager.unfavouriteFolder(unfavouriteDialogFragment.getFile(), keepChildrenFavourite);
                    processNextFolderUnfavourite();
                }
            };
        }

        @Override
        public void restoreInstanceState(Bundle savedInstance) {
            // A restored dialog needs its click listener attached again, so a new one is built
            // here before the saved queue is appended.
            unfavouriteDialogFragment = DialogFragmentFactory.restoreUnfavouriteDialog(getActivity().getSupportFragmentManager(), initUnfavouriteClickedListener());
            if (savedInstance != null) {
                // Unchecked cast; the stored value is the LinkedList written by saveInstanceState.
                List<PCFile> savedItems = (List<PCFile>) savedInstance.getSerializable(FILES_FOR_UNFAVOURITE);
                if (savedItems != null) {
                    foldersForUnfavourite.addAll(savedItems);
                }
            }
        }

        @Override
        public void saveInstanceState(Bundle outState) {
            // Only folders still queued are saved; the folder in an open dialog was already polled
            // and comes back with the restored dialog instead.
            outState.putSerializable(FILES_FOR_UNFAVOURITE, foldersForUnfavourite);
        }

    }

    public static class GalleryFavoriteController extends FavoriteController {

        public GalleryFavoriteController(FavouritesManager favouritesManager, RateTheAppController rateTheAppController) {
            super(favouritesManager, rateTheAppController);
        }

        @Override
        protected void executeFavoriteAction(boolean isFavoriting, List<PCFile> files) {
            // Unlike the navigation variant there is no connectivity check, executor, per-folder
            // dialog or callback; the whole list is unfavourited from the calling thread.
            if (isFavoriting) {
                favouritesManager.favouriteMultiple(files);
                rateTheAppController.openRateTheAppIfNeeded(getActivity().getSupportFragmentManager());
            } else {
                favouritesManager.unfavouriteFiles(files);
            }
        }
    }
}
