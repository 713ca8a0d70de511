/*
 * Shows one folder's settings: name, modified date, favourite checkbox, a rename button and an
 * entry to the share screen. onCreate resolves the folder from the intent, finds its owner, then
 * wires views and click handlers. onStart registers the share-stop, favourite and rename listeners
 * and binds both controllers; onStop undoes each of these. Favourite toggling goes through
 * FavoriteController, and the result comes back as a FavouriteChangedEvent that updates the
 * checkbox and sets RESULT_OK.
 */
package com.jallevo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.account.User;
import com.jallevo.flavors.FlavorSettings;
import com.jallevo.flavors.UserNameViewModel;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.BaseActivity;
import com.jallevo.library.actioncontrollers.RenameController;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.favourites.FavouriteChangedEvent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.folders.RenameFileEvent;
import com.jallevo.library.utils.ContentActions;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.ToolBarUtils;
import com.jallevo.navigation.favorites.FavoriteController;
import com.jallevo.rate.RateTheAppController;
import com.jallevo.shares.ManageSharesActivity;
import com.jallevo.shares.ShareStoppedListener;
import com.jallevo.utils.TrackingUtils;

import java.util.Collections;
import java.util.Date;

import javax.inject.Inject;

public class FolderSettingsActivity extends BaseActivity {

    /**
     * EXTRA_FOLDER carries a serialized PCFile; EXTRA_FOLDER_ID carries a folder id and is also
     * passed on to the share screen.
     */
    public static final String EXTRA_FOLDER    = "folder";
    public static final String EXTRA_FOLDER_ID = "folder_id";

    protected TextView    tvName;
    protected TextView    tvModifed;
    protected TextView    tvFavorite;
    protected CheckBox    cbFavourite;
    protected String      owner;
    protected PCFile      currentfolder;
    protected ImageView   imvRename;
    protected ViewGroup   shareOptions;
    protected ViewGroup   favs;
    @Inject
    DBHelper DB_link;
    @Inject
    EventDriver eventDriver;
    @Inject
    RateTheAppController rateTheAppController;
    @Inject
    FavouritesManager favouritesManager;
    @Inject
    UserNameViewModel userNameViewModel;
    @Inject
    FlavorSettings flavorSettings;

    private FavoriteController.NavigationFavoriteController favoriteController;
    private RenameController                                renameController;
    private long folder_id;
    private ShareStoppedListener     shareStoppedListener;
    /**
     * The event is handed to the manager's consumeEvent first. On failure the message is picked by
     * the event's state, so a failed FAVOURITE event shows the favouriting-failed text.
     */
    private FavouritesManager.FavouriteChangedListener favouriteChangedListener = new FavouritesManager.FavouriteChangedListener() {
        @Override
        public void onEventMainThread(FavouriteChangedEvent event) {
            favouritesManager.consumeEvent(event);
            boolean isFavourite = (event.getState() == FavouriteChangedEvent.State.FAVOURITE);

            if (event.isSuccess()) {
                updateFavouriteStatus(isFavourite);
                setResult(Activity.RESULT_OK);
            } else {
                String message = null;
                if (isFavourite) {
                    message = getString(R.string.error_fav_fail_general);
                } else {
                    message = getString(R.string.error_unfav_fail_general);
                }
                Toast.makeText(FolderSettingsActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Updates both the toolbar title and the name label; an event without a renamed file changes
     * nothing.
     */
    private RenameFileEvent.Listener renameFolderListener     = new RenameFileEvent.Listener() {
        @Override
        public void onEvent(RenameFileEvent event) {
            PCFile renamedFile = event.getRenamedFile();
            if (renamedFile != null) {
                getSupportActionBar().setTitle(renamedFile.name);
                tvName.setText(renamedFile.name);

            }
        }

    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        // Injection has to run first, because every @Inject field below is read in this method.
        new ComponentDelegate<>(this, MainApplicationComponent.class).component().inject(this);
        setContentView(R.layout.folder_settings);
        TrackingUtils.sendScreen("Folder Settings", savedInstanceState);
        favoriteController = new FavoriteController.NavigationFavoriteController(
                favouritesManager, rateTheAppController);
        renameController = new RenameController();
        currentfolder = (PCFile) getIntent().getSerializableExtra(EXTRA_FOLDER);
        // Holds -1 when the intent carries no id; replaced below by the resolved folder's id.
        folder_id = getIntent().getLongExtra(EXTRA_FOLDER_ID, -1);

        // The serialized folder wins; the database is queried by id only when no PCFile extra was
        // sent.
        if (currentfolder == null) {
            currentfolder = DB_link.getFolderById(folder_id);
        }
        // Neither extra resolved: for example, an intent with only id 42 and no matching row
        // throws here.
        if (currentfolder == null) {
            throw new IllegalArgumentException("Illegal folder id supplied");
        }
        // Taken from the resolved folder, so it is also correct when only the serialized PCFile
        // was supplied.
        folder_id = currentfolder.folderId;
        // For the user's own folder the owner is the cached user's display name; otherwise the
        // database is asked for the folder's owner.
        if (currentfolder.isMine) {
            owner = userNameViewModel.getUserDisplayName(DB_link.getCachedUser());
        } else {
            owner = DB_link.getOwnerForFolder(folder_id);
        }
        // initUI must come first, because initMechanics attaches listeners to the views it looks
        // up.
        initUI();
        initMechanics();

        setupToolbar();

        // Built last, using the resolved folder_id; it is registered only in onStart.
        shareStoppedListener = new ShareStoppedListener(eventDriver, folder_id);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // The controllers are created in onCreate, which runs before this callback, so they
            // are non-null here.
            favoriteController.restoreInstanceState(savedInstanceState);
            renameController.restoreInstanceState(savedInstanceState);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        shareStoppedListener.register(this);
        favoriteController.bind(this);
        renameController.bind(this);
        favouritesManager.subscribe(favouriteChangedListener);
        eventDriver.registerSticky(renameFolderListener, 0);

    }

    @Override
    protected void onStop() {
        // Teardown runs before super.onStop and mirrors the registrations made in onStart.
        eventDriver.unregister(renameFolderListener);
        favouritesManager.unsubscribe(favouriteChangedListener);
        shareStoppedListener.unregister();
        favoriteController.unbind();
        renameController.unbind();
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the toolbar carries no menu actions.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item is routed to up-as-back handling.
        return ContentActions.Navigation.actUpAsBack(this, item);
    }

    private void setupToolbar() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);
        ToolBarUtils.setupActionBar(getSupportActionBar());
        getSupportActionBar().setTitle(currentfolder.name);
    }

    protected void initUI() {
        imvRename = (ImageView) findViewById(R.id.imvRename);
        tvName = (TextView) findViewById(R.id.tvFolderName);
        tvModifed = (TextView) findViewById(R.id.tvModified);
        cbFavourite = (CheckBox) findViewById(R.id.cbFavourite);
        tvFavorite = (TextView) findViewById(R.id.tvFavorite);
        shareOptions = (ViewGroup) findViewById(R.id.share_options_container);
        favs = (ViewGroup) findViewById(R.id.favorite_container);
        // modified is multiplied by 1000L to give milliseconds as a long: 1500000000 becomes
        // 1500000000000.
        String lastModify = FileUtils.formatDate(new Date(currentfolder.modified * 1000L));
        tvModifed.setText(lastModify);
        cbFavourite.setChecked(currentfolder.isFavourite);

        // Renaming requires a modifiable parent folder; the root folder can't be renamed
        if (currentfolder.folderId != 0) {
            // A missing parent row hides the rename button in the same way as a read-only parent.
            PCFile parent = DB_link.getFolderById(currentfolder.parentfolder_id);
            if (parent == null || !parent.canModify) {
                imvRename.setVisibility(View.INVISIBLE);
            }
        } else {
            imvRename.setVisibility(View.INVISIBLE);
        }

        tvName.setText(currentfolder.name);

        // GONE rather than INVISIBLE, so the share container and its divider take no layout space
        // when sharing is off.
        int visibility = flavorSettings.isFolderSharingEnabled() ? View.VISIBLE : View.GONE;
        shareOptions.setVisibility(visibility);
        findViewById(R.id.divider_share_options).setVisibility(visibility);

    }

    private void initMechanics() {
        imvRename.setOnClickListener(
                v -> renameController.showRenameDialog(currentfolder)
        );
        // The root folder (id 0) gets a disabled favourite row with no click handler.
        if (currentfolder.folderId == 0) {
            favs.setEnabled(false);
        } else {
            favs.setOnClickListener(
                    v -> {
                        favoriteController.toggleFavorite(Collections.singletonList(currentfolder));
                    });
        }
        shareOptions.setOnClickListener(
                view -> {
                    // The share activity class is chosen from the folder id, and the id travels
                    // under the same extra key.
                    Intent intent = new Intent(this, ManageSharesActivity.getClassForFolder(folder_id));
                    intent.putExtra(EXTRA_FOLDER_ID, folder_id);
                    startActivity(intent);
                }
        );

    }

    /**
     * Updates the in-memory folder and the checkbox together; favPath is cleared only when the
     * folder is unfavourited.
     */
    private void updateFavouriteStatus(boolean isFavourite) {
        currentfolder.isFavourite = isFavourite;
        cbFavourite.setChecked(isFavourite);
        if (!isFavourite) {
            currentfolder.favPath = null;
        }
    }
}
