package com.jallevo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.util.SparseBooleanArray;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.abstraction.networking.tasks.addfiletoplaylist.AddFileToPlaylistResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.createplaylist.CreatePlaylistResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.deleteplaylist.DeletePlaylistResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.getpublink.GetCollectionPubLinkResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.listplaylists.ListPlaylistsResponseHandlerTask;
import com.jallevo.adapters.PCAudioListAdapter;
import com.jallevo.adapters.PCPlaylistsAdapter;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCPlaylist;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.navigation.TitleProvider;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.library.utils.ContentActions;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SelectionUtils;
import com.jallevo.library.utils.TintUtils;
import com.jallevo.library.utils.ToolBarUtils;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.library.widget.CheckableRelativeLayout;
import com.jallevo.library.widget.InfoDialog;
import com.jallevo.library.widget.OnCheckedChangeListener;
import com.jallevo.musicplayer.PCloudMusicPlayer;
import com.jallevo.musicplayer.PCloudMusicPlayerActivity;
import com.jallevo.utils.DataUtils;
import com.jallevo.utils.IntentUtils;
import com.jallevo.utils.TrackingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Receives check changes from the audio list rows (initAudioAdapter passes this fragment to the
 * adapter), unchecks recycled rows as the list's RecyclerListener, drives the contextual action
 * bar as its ActionMode.Callback, and supplies the screen title through TitleProvider.
 */
public class AudioFragment extends Fragment implements OnCheckedChangeListener, AbsListView.RecyclerListener,
        ActionMode.Callback, TitleProvider {


    /**
     * Used as the log tag for SLog and as the java.util.logging logger name in startAudioPlayer.
     */
    public static final String TAG = "AudioActivity";

    private UserSettings userSettings;
    private ImageLoader imageLoader;
    /**
     * Set in onCreate from the application component, together with imageLoader and userSettings;
     * it is null before onCreate runs.
     */
    private FavouritesManager favouritesManager;

    /**
     * Progress dialog of the latest server call; each result handler dismisses whatever dialog
     * this field holds when its answer arrives, so a second call replaces the reference to the
     * first dialog.
     */
    private ProgressDialog loadingDialog = null;
    /**
     * Non-null only while the contextual action bar is open; onDestroyActionMode resets it to
     * null, and many callers test it before calling finish().
     */
    private ActionMode actionMode;

    private View.OnClickListener onPlayerClickedListener;
    private View.OnClickListener onPlaylistsClickedListener;
    private View.OnClickListener onSongsClickedListener;
    private View.OnClickListener onArtistsClickedListener;
    private View.OnClickListener onAlbumsClickedListener;

    /**
     * Created in onViewCreated and filled from the saved bundle; generalInt holds the selected
     * order, generalFlag holds showPlaylists, and listState, listChoiceMode and listPosition hold
     * the list's scroll and selection for QueryDbAsyncTask to restore.
     */
    private ContentActions.CheckableState state;

    //UI
    private ListView lvAudio;
    private ProgressBar pbAudio;

    private TextView tvPlayer;
    private TextView tvPlaylists;
    private TextView tvSongs;
    private TextView tvArtists;
    private TextView tvAlbums;

    private ImageView btnPlayer;
    private ImageView btnPlaylists;
    private ImageView btnSongs;
    private ImageView btnArtists;
    private ImageView btnAlbums;

    private RelativeLayout rlPlayer;
    private RelativeLayout rlPlaylists;
    private RelativeLayout rlSongs;
    private RelativeLayout rlArtists;
    private RelativeLayout rlAlbums;

    private ActionBar actionBar;

    //server stuff
    private ResultHandler listPlaylistsResultHandler;
    private ResultHandler deletePlaylistResultHandler;
    private ResultHandler createPlaylistResultHandler;
    private ResultHandler addFileToPlaylistResultHandler;
    private ResultHandler sharePlaylistResultHandler;


    private PCPlaylistsAdapter playlistsAdapter;
    private PCAudioListAdapter adapter;
    private PCFile currentFolder;
    /**
     * Initial order; the playlists tab listener compares state.generalInt with the same literal,
     * and the add-to-existing picker is opened with it as its songsOrder extra.
     */
    private int selectedOrder = 4;
    /**
     * Row layout given to the next adapter built: the big-thumbnail layout for playlists and
     * albums, the plain layout for songs and artists.
     */
    private int listItemLayoutId = R.layout.audio_list_item_big_thumb;
    /**
     * Result of the latest finished QueryDbAsyncTask; it is also assigned to currentFolder.files,
     * which startAudioPlayer walks to build a song list.
     */
    private ArrayList<PCFile> dataset;
    /**
     * Read from the database by initFolders and by the list result handler; the playlist item
     * click and unfavoritePlaylist index it by list position.
     */
    private ArrayList<PCPlaylist> playlists;
    private String selectedAlbumName;
    /**
     * Comma-separated file ids of the current selection, built when "add to playlist" is chosen;
     * onActivityResult and the album branch of the name dialog read it, and the add and create
     * result handlers reset it to null.
     */
    private String selectedFilesIds;
    /**
     * True shows the playlists adapter; false shows the database list ordered by selectedOrder.
     * The tab listeners set it before calling initFolders.
     */
    private boolean showPlaylists = true;
    private boolean isAddSelectedSongsToPlaylist;
    private boolean isPlaySelectedSongs;
    /**
     * Set when the action bar opens or one of its items is used; while it is true and nothing is
     * checked, the next item click in the audio list is swallowed instead of playing or opening a
     * list. It goes back to false in a runnable posted by onDestroyActionMode or in that swallowed
     * click.
     */
    private boolean lastCheck;
    /**
     * Scroll position saved before the playlists adapter is rebuilt after a server refresh, so the
     * list can be put back where the user was.
     */
    private int lastVisibleItemPosition;

    private DBHelper DB_link = DBHelper.getInstance();

    private PCloudMusicPlayer musicPlayer = PCloudMusicPlayer.getInstance();
    private PCApiConnector APIConnector = PCApiConnector.getInstance(BaseApplication
            .getInstance());

    /**
     * Written just before each favouritesManager.unfavouriteFolder call and passed to it, so it
     * only reflects the latest unfavourite choice.
     */
    private boolean keepFiles = false;
    /**
     * Query tasks that have started; each removes itself in onPostExecute, and onDestroyView
     * cancels the rest. An AsyncTask cancelled before it finishes runs onCancelled instead of
     * onPostExecute, so no cancelled task touches the destroyed views.
     */
    private List<QueryDbAsyncTask> taskSet = Collections.synchronizedList(new ArrayList<QueryDbAsyncTask>());

    public static AudioFragment newInstance() {
        return new AudioFragment();
    }


    public AudioFragment() {
        // Required empty public constructor
    }

    /**
     * Fetches the shared services from the application component; the cast throws a
     * ClassCastException if the application context does not implement
     * MainApplicationComponent.Holder.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // send screen tracking
        TrackingUtils.sendScreen("Audio Player", savedInstanceState);

        MainApplicationComponent mainApplicationComponent = ((MainApplicationComponent.Holder) getContext().getApplicationContext())
                .getApplicationComponent();
        favouritesManager = mainApplicationComponent.getFavouritesManager();
        imageLoader = mainApplicationComponent.getImageLoader();
        userSettings = mainApplicationComponent.getUserSettings();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.audio_layout, container, false);
    }

    /**
     * Removes the subtitle this screen sets and cancels the database queries still running, since
     * their onPostExecute would write to views that no longer belong to a visible layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // remove subtitle - only audio needs it
        actionBar.setSubtitle(null);

        // cancel all pending tasks
        for (QueryDbAsyncTask task : taskSet) {
            task.cancel(true);
        }
        taskSet.clear();
    }

    /**
     * The order of steps matters: the views and tab listeners must exist before state is created,
     * and actionBar must be set before initFolders, which writes the title and subtitle through
     * it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUI(view);
        initMechanics();
        state = new ContentActions.CheckableState();

        // Loading the saved state before initFolders lets a QueryDbAsyncTask started later restore
        // the saved scroll and choice mode.
        if (savedInstanceState != null) {
            state.load(savedInstanceState);
        }

        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        // Loads whatever showPlaylists holds at this point; onViewStateRestored may then switch to
        // the saved tab by simulating a click.
        initFolders();

        setHasOptionsMenu(true);

        btnPlaylists.setSelected(true); // select play lists will be default
        // Lets onMovedToScrapHeap uncheck rows as they are recycled.
        lvAudio.setRecyclerListener(this);

    }

    /**
     * Brings back the saved tab by calling performClick, so the same listener code that handles a
     * user tap reloads the data. Because state.generalInt already equals the saved order, the tab
     * listener's "different order" test fails and keeps listState and listChoiceMode, which
     * QueryDbAsyncTask.onPostExecute then uses to restore the scroll and selection. A saved order
     * matching none of the three cases clicks nothing, leaving the list initFolders loaded.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        SLog.d(TAG, "onRestoreInstanceState - this.state.listState: " + state.listState);
        if (savedInstanceState != null) {
            if (state != null) {
                //restore audio type
                showPlaylists = state.generalFlag;
                if (showPlaylists) {
                    rlPlaylists.performClick();
                } else {
                    selectedOrder = state.generalInt;
                    switch (selectedOrder) {
                        case DBHelper.AUDIO_ORDER_BY_SONG:
                            rlSongs.performClick();
                            break;
                        case DBHelper.AUDIO_ORDER_BY_ARTIST:
                            rlArtists.performClick();
                            break;
                        case DBHelper.AUDIO_ORDER_BY_ALBUM:
                            rlAlbums.performClick();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Writes the list and tab state only while the fragment is visible; otherwise outState is left
     * untouched. In multiple-choice mode the saved position is the first key of the checked
     * positions array, which holds its keys in ascending order.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // save the state only while the fragment is visible
        if (isVisible()) {
            state.listState = lvAudio.onSaveInstanceState();
            if (lvAudio.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
                state.listPosition = lvAudio.getCheckedItemPositions().keyAt(0);
            } else {
                state.listPosition = lvAudio.getFirstVisiblePosition();
            }
            state.listChoiceMode = lvAudio.getChoiceMode();

            //save audio type
            state.generalInt = selectedOrder;
            state.generalFlag = showPlaylists;

            state.save(outState);
            SLog.d(TAG, "onSaveInstanceState: " + outState);
            super.onSaveInstanceState(outState);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Each change of the search text filters whichever adapter searchFilter picks; submit returns
     * false, so the SearchView keeps its default submit handling.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_action, menu);
        final MenuItem searchMenu = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchMenu.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchFilter(newText);
                return true;
            }


        });

    }

    /**
     * Fills the contextual bar with the audio selection actions.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.audio_cab_actions, menu);

        return true;
    }

    /**
     * Returning false tells the action mode that the menu was not changed.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    /**
     * Handles the two contextual actions. Play uses the first checked position as the starting
     * file; add stores the selected ids in selectedFilesIds and opens the create-or-add dialog,
     * leaving the action bar open until that dialog chain ends it. In artist order neither action
     * does anything beyond returning true, and the long-click handler never enters multiple choice
     * in that order.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int itemId = item.getItemId();

        switch (itemId) {
            case R.id.action_play_selected:
                // Marks the bar as used so the click that follows with nothing checked is
                // swallowed by the list's item click listener.
                lastCheck = true;
                final SparseBooleanArray checkedToPlay = lvAudio.getCheckedItemPositions();
                PCFile f = adapter.getItem(checkedToPlay.keyAt(0));
                ArrayList<PCFile> files = SelectionUtils.selectedToFiles(checkedToPlay, adapter);

                // For songs, startAudioPlayer first builds a list from the whole folder, then
                // setSongList replaces it with only the selected files, starting at index 0 with
                // folder id -1.
                switch (selectedOrder) {
                    case DBHelper.AUDIO_ORDER_BY_SONG:
                        actionMode.finish();
                        startAudioPlayer(f);
                        musicPlayer.setSongList(files, 0, -1);
                        break;
                    // For albums the selected rows are albums, so their songs are concatenated in
                    // selection order; for example, albums of 3 and 2 songs give a five-song list
                    // whose first song is started. getSongsFromAlbums queries the database once
                    // for each call.
                    case DBHelper.AUDIO_ORDER_BY_ALBUM:
                        actionMode.finish();
                        startAudioPlayer(getSongsFromAlbums(files).get(0));
                        musicPlayer.setSongList(getSongsFromAlbums(files), 0, -1);
                        break;
                }
                return true;
            case R.id.action_add_to_playlist:
                lastCheck = true;
                final SparseBooleanArray checkedToAdd = lvAudio.getCheckedItemPositions();
                PCFile file = adapter.getItem(checkedToAdd.keyAt(0));
                ArrayList<PCFile> filesToAdd = SelectionUtils.selectedToFiles(checkedToAdd, adapter);

                switch (selectedOrder) {
                    case DBHelper.AUDIO_ORDER_BY_SONG:
                        selectedFilesIds = getFileIds(filesToAdd);
                        showChoosePlaylistOptionDialog();
                        break;
                    case DBHelper.AUDIO_ORDER_BY_ALBUM:
                        selectedFilesIds = getSongsIdsFromSelectedAlbums(filesToAdd);
                        showChoosePlaylistOptionDialog();
                        break;
                }

                return true;
            default:
                return false;
        }
    }

    /**
     * Clears the checks at once, but the switch back to no-choice mode and the reset of lastCheck
     * are posted to the list's message queue, so they run after the current event; until then the
     * list stays in multiple mode. It also restores the normal status bar color and rebuilds the
     * options menu.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        SLog.d(TAG, "onDestroyActionMode: " + mode);
        lvAudio.post(new Runnable() {
            @Override
            public void run() {
                lvAudio.setChoiceMode(ListView.CHOICE_MODE_NONE);
                lastCheck = false;
            }
        });
        lvAudio.clearChoices();
        lvAudio.requestLayout();
        if (selectedOrder != DBHelper.AUDIO_ORDER_BY_ARTIST) {
            setSongsActions(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        lvAudio.invalidateViews();
        SLog.d(TAG, "onDestroyActionMode: " + lvAudio.getCheckedItemPosition());
        actionMode = null;

        ToolBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.colorPrimaryDark));
        getActivity().invalidateOptionsMenu();

    }

    /**
     * Filters the adapter of the visible tab; if that adapter has not been built yet, for example
     * while a query task is still running, the text is ignored.
     */
    private void searchFilter(String s) {
        if (showPlaylists) {
            if ((playlistsAdapter != null) && (playlistsAdapter.getFilter() != null)) {
                playlistsAdapter.getFilter().filter(s);
                return;
            }
        } else {
            if (adapter != null) {
                adapter.getFilter().filter(s);
                return;
            }
        }
    }

    private void setSongsActions(boolean isVisible) {
        isAddSelectedSongsToPlaylist = isVisible;
        isPlaySelectedSongs = isVisible;
    }

    /**
     * In playlist mode it shows cached playlists right away, rebuilds every result handler and
     * asks the server for the list; the spinner stays up only if the cache is empty. In the other
     * modes it starts a QueryDbAsyncTask for selectedOrder and records it in taskSet so
     * onDestroyView can cancel it.
     */
    public void initFolders() {
        setSongsActions(false);
        if (showPlaylists) {
            pbAudio.setVisibility(View.VISIBLE);
            playlists = DB_link.getAllPlaylists();
            for (PCPlaylist pl : playlists) {
                // Each playlist's favourite flag is read from the database separately, so the
                // adapter can show it.
                pl.isFavorite = DB_link.isPlaylistFavorite(pl.playlistId);
            }
            initPlaylistsAdapter();
            lvAudio.setAdapter(playlistsAdapter);
            lvAudio.setTextFilterEnabled(true);
            actionBar.setTitle(getTitle());
            ContentActions.Navigation.setUpSubTitle(actionBar, R.string.Playlists, playlists.size(), false);

            if (playlists.size() != 0) {
                pbAudio.setVisibility(View.GONE);
            }

            // The handler ignores its data and rereads the database, because the task was given
            // DB_link. It does nothing when the fragment is not visible.
            listPlaylistsResultHandler = new ResultHandler() {

                @Override
                public void onSuccess(Object data) {
                    if (isVisible()) {
                        pbAudio.setVisibility(View.GONE);
                        lastVisibleItemPosition = lvAudio.getFirstVisiblePosition();
                        SLog.d("playlists", "loaded");
                        // The list is only rebuilt while the playlists tab is still selected; the
                        // favourite sync below runs in either case over the playlists field.
                        if (showPlaylists) {
                            playlists = DB_link.getAllPlaylists();
                            for (PCPlaylist pl : playlists) {
                                pl.isFavorite = DB_link.isPlaylistFavorite(pl.playlistId);
                            }
                            initPlaylistsAdapter();
                            lvAudio.setAdapter(playlistsAdapter);
                            lvAudio.setSelection(lastVisibleItemPosition);
                            ContentActions.Navigation.setUpSubTitle(actionBar, R.string.Playlists, playlists.size(), false);
                        }

                        // Keeps favourite playlists' contents favourited: each song of a favourite
                        // playlist that exists as a local file and is not yet a favourite is
                        // favourited.
                        for (PCPlaylist playlist : playlists) {
                            if (DB_link.isPlaylistFavorite(playlist.playlistId)) {
                                for (PCFile f : playlist.songs) {
                                    PCFile curr = DB_link.getPCFileById(DB_link.getIdForFileId(f.fileId));
                                    if (curr != null)
                                        if (!curr.isFavourite)
                                            favouriteFile(curr, false);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Object data) {

                    if (isVisible()) {
                        pbAudio.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), getString(R.string.failedToUpdatePlaylists), Toast.LENGTH_LONG).show();
                    }
                }
            };

            getAllPlaylists(listPlaylistsResultHandler, DB_link.getAccessToken());

            // Removes the deleted playlist locally by id; the loop breaks right after remove, so
            // the for-each iterator is never advanced over the changed list.
            deletePlaylistResultHandler = new ResultHandler() {

                @Override
                public void onSuccess(Object data) {
                    loadingDialog.dismiss();
                    Long playlistId = (Long) data;
                    // The dialog can be cancelled and the screen left before the answer; a
                    // detached fragment has no context to show the result in.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getString(R.string.deletedPlaylist), Toast.LENGTH_LONG).show();
                    for (PCPlaylist pl : playlists) {
                        if (pl.playlistId == playlistId) {
                            playlists.remove(pl);
                            playlistsAdapter.notifyDataSetChanged();
                            ContentActions.Navigation.setUpSubTitle(actionBar, R.string.Playlists, playlists.size(), false);
                            break;
                        }
                    }
                }

                @Override
                public void onFailure(Object data) {
                    loadingDialog.dismiss();
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getString(R.string.couldNotDeletePlaylist), Toast.LENGTH_LONG).show();
                }
            };

            // If the playlist that received the files is a favourite, its local songs that are not
            // yet favourites are favourited too. Both outcomes clear the selection carriers so the
            // next add starts empty.
            addFileToPlaylistResultHandler = new ResultHandler() {

                @Override
                public void onSuccess(Object data) {
                    PCPlaylist playlist = (PCPlaylist) data;
                    if (DB_link.isPlaylistFavorite(playlist.playlistId)) {
                        for (PCFile f : playlist.songs) {
                            PCFile curr = DB_link.getPCFileById(DB_link.getIdForFileId(f.fileId));
                            if (curr != null && !curr.isFavourite)
                                favouriteFile(curr, false);
                        }
                    }
                    loadingDialog.dismiss();
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getString(R.string.addedToPlaylist), Toast.LENGTH_LONG).show();
                    selectedFilesIds = null;
                    selectedAlbumName = null;
                }

                @Override
                public void onFailure(Object data) {
                    loadingDialog.dismiss();
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getString(R.string.failedToAddSongToPlaylist), Toast.LENGTH_LONG).show();
                    selectedFilesIds = null;
                    selectedAlbumName = null;
                }
            };

            // A negative request code to startActivityForResult means no result is delivered back,
            // so the share chooser behaves like a plain start.
            sharePlaylistResultHandler = new ResultHandler() {
                @Override
                public void onSuccess(Object data) {
                    String link = (String) data;
                    loadingDialog.dismiss();
                    if (getActivity() != null) {
                        Intent intent = IntentUtils.generateDownloadLinkIntent(getActivity(), link);
                        startActivityForResult(intent, -1);
                    }
                }

                @Override
                public void onFailure(Object data) {
                    loadingDialog.dismiss();
                    if (getActivity() != null)
                        InfoDialog.makeDialog(getActivity(), getString(R.string.error_cant_get_file),
                                getString(R.string.ok_label));
                }
            };

            // Opens the details screen for the tapped playlist, looked up by position in the
            // playlists field.
            lvAudio.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PCPlaylist currPl = playlists.get(position);
                    openPlaylistDetails(currPl.playlistId);
                }
            });
        } else {
            // A placeholder folder with id -1 that receives the query result in onPostExecute and
            // serves as the source folder for startAudioPlayer.
            currentFolder = new PCFile(getString(R.string.title_audio), true);
            currentFolder.folderId = -1L;
            QueryDbAsyncTask task = new QueryDbAsyncTask();

            switch (selectedOrder) {
                case DBHelper.AUDIO_ORDER_BY_SONG:
                    task.execute(DBHelper.AUDIO_ORDER_BY_SONG);
                    break;
                case DBHelper.AUDIO_ORDER_BY_ARTIST:
                    task.execute(DBHelper.AUDIO_ORDER_BY_ARTIST);
                    break;
                case DBHelper.AUDIO_ORDER_BY_ALBUM:
                    task.execute(DBHelper.AUDIO_ORDER_BY_ALBUM);
                    break;
            }

            taskSet.add(task);
        }
    }

    /**
     * Looks up the tab rows, their icons and labels, the list and the spinner, then tints the
     * icons; initMechanics depends on these fields being set.
     */
    public void initUI(View view) {
        rlPlayer = (RelativeLayout) view.findViewById(R.id.rlPlayer);
        rlPlaylists = (RelativeLayout) view.findViewById(R.id.rlPlaylists);
        rlSongs = (RelativeLayout) view.findViewById(R.id.rlSongs);
        rlArtists = (RelativeLayout) view.findViewById(R.id.rlArtists);
        rlAlbums = (RelativeLayout) view.findViewById(R.id.rlAlbums);

        btnPlayer = (ImageView) view.findViewById(R.id.btnPlayer);
        btnPlaylists = (ImageView) view.findViewById(R.id.btnPlaylists);
        btnSongs = (ImageView) view.findViewById(R.id.btnSongs);
        btnArtists = (ImageView) view.findViewById(R.id.btnArtists);
        btnAlbums = (ImageView) view.findViewById(R.id.btnAlbums);

        tvPlayer = (TextView) view.findViewById(R.id.tvPlayer);
        tvPlaylists = (TextView) view.findViewById(R.id.tvPlaylists);
        tvSongs = (TextView) view.findViewById(R.id.tvSongs);
        tvArtists = (TextView) view.findViewById(R.id.tvArtists);
        tvAlbums = (TextView) view.findViewById(R.id.tvAlbums);

        lvAudio = (ListView) view.findViewById(R.id.lvAudioList);
        pbAudio = (ProgressBar) view.findViewById(R.id.pbAudio);

        tintAudioControls();
    }

    private void tintAudioControls() {
        tintImageViewDrawable(btnPlayer);

        tintImageViewDrawable(btnPlaylists);

        tintImageViewDrawable(btnSongs);

        tintImageViewDrawable(btnArtists);

        tintImageViewDrawable(btnAlbums);

    }

    /**
     * Delegates to TintUtils with this fragment's context.
     */
    private void tintImageViewDrawable(ImageView imageView) {
        TintUtils.tintImageViewDrawable(getContext(), imageView);
    }

    /**
     * Creates one click listener for each tab row plus the create-playlist result handler. The
     * three order tabs compare the wanted order with state.generalInt: a different order ends the
     * action bar and drops the saved list state so the new list does not inherit it, while the
     * same order keeps it, which is what a restore through performClick relies on.
     */
    public void initMechanics() {

        // Ends the action bar and clears the saved list state before opening the player; it
        // changes no tab selection.
        onPlayerClickedListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (actionMode != null) {
                    actionMode.finish();
                }
                //clear the state
                state.listState = null;
                state.listChoiceMode = ListView.CHOICE_MODE_NONE;
                state.listState = null;

                openMusicPlayer();
            }
        };

        // The playlists tab compares generalInt with the literal 4 and does not write generalInt,
        // so the last order tab stays recorded in the state.
        onPlaylistsClickedListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (state.generalInt != 4) {
                    if (actionMode != null)
                        actionMode.finish();
                    state.listChoiceMode = ListView.CHOICE_MODE_NONE;
                    state.listState = null;
                }

                btnPlayer.setSelected(false);
                btnPlaylists.setSelected(true);
                btnSongs.setSelected(false);
                btnArtists.setSelected(false);
                btnAlbums.setSelected(false);
                listItemLayoutId = R.layout.audio_list_item_big_thumb;

                showPlaylists = true;
                initFolders();
            }
        };

        onSongsClickedListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (state.generalInt != DBHelper.AUDIO_ORDER_BY_SONG) {
                    if (actionMode != null)
                        actionMode.finish();
                    state.listChoiceMode = ListView.CHOICE_MODE_NONE;
                    state.listState = null;

                }
                btnPlayer.setSelected(false);
                btnPlaylists.setSelected(false);
                btnSongs.setSelected(true);
                btnArtists.setSelected(false);
                btnAlbums.setSelected(false);

                // Writing the order into the state as well keeps the next click on this tab from
                // clearing the list state again.
                selectedOrder = DBHelper.AUDIO_ORDER_BY_SONG;
                state.generalInt = selectedOrder;
                listItemLayoutId = R.layout.audio_list_item;
                showPlaylists = false;
                initFolders();
            }
        };

        onArtistsClickedListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (state.generalInt != DBHelper.AUDIO_ORDER_BY_ARTIST) {
                    if (actionMode != null)
                        actionMode.finish();
                    state.listChoiceMode = ListView.CHOICE_MODE_NONE;
                    state.listState = null;
                }

                btnPlayer.setSelected(false);
                btnPlaylists.setSelected(false);
                btnSongs.setSelected(false);
                btnArtists.setSelected(true);
                btnAlbums.setSelected(false);

                selectedOrder = DBHelper.AUDIO_ORDER_BY_ARTIST;
                state.generalInt = selectedOrder;
                listItemLayoutId = R.layout.audio_list_item;
                showPlaylists = false;
                initFolders();
            }
        };

        onAlbumsClickedListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (state.generalInt != DBHelper.AUDIO_ORDER_BY_ALBUM) {
                    if (actionMode != null)
                        actionMode.finish();
                    state.listChoiceMode = ListView.CHOICE_MODE_NONE;
                    state.listState = null;
                }

                btnPlayer.setSelected(false);
                btnPlaylists.setSelected(false);
                btnSongs.setSelected(false);
                btnArtists.setSelected(false);
                btnAlbums.setSelected(true);

                selectedOrder = DBHelper.AUDIO_ORDER_BY_ALBUM;
                state.generalInt = selectedOrder;
                listItemLayoutId = R.layout.audio_list_item_big_thumb;
                showPlaylists = false;
                initFolders();
            }
        };

        rlPlayer.setOnClickListener(onPlayerClickedListener);

        rlPlaylists.setOnClickListener(onPlaylistsClickedListener);

        rlSongs.setOnClickListener(onSongsClickedListener);

        rlArtists.setOnClickListener(onArtistsClickedListener);

        rlAlbums.setOnClickListener(onAlbumsClickedListener);

        // Built once here rather than in initFolders; both outcomes dismiss the progress dialog
        // and clear selectedFilesIds. On failure the task may pass the playlist so its name can
        // appear in the message.
        createPlaylistResultHandler = new ResultHandler() {

            @Override
            public void onSuccess(Object data) {
                loadingDialog.dismiss();
                PCPlaylist createdPlaylist = (PCPlaylist) data;
                // data may be null, or the fragment detached after the dialog was cancelled. Then
                // no toast appears, but the dialog is still dismissed and the selection cleared.
                if (createdPlaylist != null && getActivity() != null) {
                    Toast.makeText(getActivity(), String.format(getString(R.string.createdPlaylist),
                            createdPlaylist.name), Toast.LENGTH_LONG).show();
                }
                selectedFilesIds = null;
            }

            @Override
            public void onFailure(Object data) {
                loadingDialog.dismiss();
                PCPlaylist createdPlaylist = (PCPlaylist) data;
                if (createdPlaylist != null && getActivity() != null) {
                    Toast.makeText(getActivity(), String.format(getString(R.string.failedToCreatePlaylist),
                            createdPlaylist.name), Toast.LENGTH_LONG).show();
                }
                selectedFilesIds = null;
            }

        };
    }

    /**
     * Opens the player screen directly when the player is already playing, paused, stopped or
     * loading, has a playable song and a last-played list exists. Otherwise an empty last-played
     * list gives a toast, and a non-empty one is loaded from index 0 and started before the screen
     * opens. For example, a paused player with a playable song and three last songs goes straight
     * to the screen, while an idle player with the same three songs starts them from the first.
     */
    private void openMusicPlayer() {
        ArrayList<PCFile> lastListenedSongs = getFilesFromSongIds(DB_link.getLastPlayedPlaylistSongsIds());
        if ((!musicPlayer.isPlaying() && !musicPlayer.isPaused() && !musicPlayer.isStopped() && !musicPlayer.isLoading())
                || lastListenedSongs == null || lastListenedSongs.size() <= 0 || !musicPlayer.havePlayableSong()) {
            if (lastListenedSongs.size() == 0) {
                Toast.makeText(getActivity(), getString(R.string.noplaylistloaded), Toast.LENGTH_LONG).show();
            } else {
                musicPlayer.setSongList(lastListenedSongs, 0, -1);
                try {
                    // A player error is shown and the player screen is not opened.
                    musicPlayer.doPlay();
                } catch (PCloudMusicPlayer.PCloudMusicPlayerException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.error_cant_load_song, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent i = new Intent(getActivity(), PCloudMusicPlayerActivity.class);
                startActivity(i);
            }
        } else {
            Intent i = new Intent(getActivity(), PCloudMusicPlayerActivity.class);
            startActivity(i);
        }
    }

    /**
     * Opens the song list for one artist or album; in artist order the artist name travels under
     * the "albumName" extra as well.
     */
    private void openSongsList(String collectionName, int order) {
        Intent openSongsList = new Intent(getActivity(), ListSongsActivity.class);
        openSongsList.putExtra("songsOrder", order);
        openSongsList.putExtra("albumName", collectionName);
        startActivity(openSongsList);
    }

    /**
     * Shows a cancelable, indeterminate progress dialog and sends the create request;
     * createPlaylistResultHandler dismisses the dialog and reports the result.
     */
    private void createPlaylistFromAlbum(String name, String songsIds) {
        SLog.d(TAG, String.format("createPlaylistFromAlbum(name: %s, songsIds: %s)", name, songsIds));
        loadingDialog = ProgressDialog.show(getActivity(), String.format(getString(R.string.action_creating), name),
                String.format(getString(R.string.action_creating), name), true, true);
        CreatePlaylistResponseHandlerTask task = new CreatePlaylistResponseHandlerTask(createPlaylistResultHandler,
                DB_link.getAccessToken(), name, songsIds, DB_link);
        APIConnector.execute(task);
    }

    /**
     * Joins the album's file ids as "id, id"; for example, songs with ids 7 and 9 give "7, 9, "
     * and cutting the last two characters leaves "7, 9". A null song list returns an empty string.
     */
    private String getSongIdsFromAlbum(String albumName) {
        SLog.d(TAG, String.format("getSongIdsFromAlbum(albumName: %s)", albumName));
        String ids = "";
        ArrayList<PCFile> songs = DB_link.getSongsFromAlbum(albumName);
        if (songs != null) {
            SLog.d(TAG, String.format("getSongIdsFromAlbum - songs: %s", songs));
            for (PCFile song : songs) {
                ids += song.fileId + ", ";
            }
            SLog.d("songsids", ids);
            ids = ids.substring(0, ids.length() - 2);
            SLog.d("songsids", ids);
        }
        return ids;
    }

    /**
     * Same format as getSongIdsFromAlbum; the last two characters are always cut, so the list
     * needs at least one file.
     */
    private String getFileIds(ArrayList<PCFile> files) {
        String ids = "";
        for (PCFile song : files) {
            ids += song.fileId + ", ";
        }
        SLog.d("songsids", ids);
        ids = ids.substring(0, ids.length() - 2);
        SLog.d("songsids", ids);
        return ids;
    }

    /**
     * The result reaches deletePlaylistResultHandler, which removes the playlist from the list by
     * id.
     */
    private void deletePlaylist(long playlistId) {
        loadingDialog = ProgressDialog.show(getActivity(), getString(R.string.action_deleting),
                getString(R.string.action_deleting), true, true);
        DeletePlaylistResponseHandlerTask task = new DeletePlaylistResponseHandlerTask(deletePlaylistResultHandler,
                DB_link.getAccessToken(), playlistId, DB_link);
        APIConnector.execute(task);
    }

    /**
     * Maps each playlist entry through its fileId to the local row id and loads the local file;
     * the result has the same length and order as playlist.songs, with each lookup result added as
     * returned.
     */
    private ArrayList<PCFile> getSongsFromPlaylist(PCPlaylist playlist) {
        ArrayList<PCFile> filesInPlaylist = new ArrayList<PCFile>();
        for (PCFile f : playlist.songs) {
            String fileId = DB_link.getIdForFileId(f.fileId);
            PCFile file = DB_link.getPCFileById(fileId);
            filesInPlaylist.add(file);
        }
        return filesInPlaylist;
    }

    /**
     * The result reaches the given handler; initFolders passes listPlaylistsResultHandler.
     */
    private void getAllPlaylists(ResultHandler handler, String token) {
        ListPlaylistsResponseHandlerTask task = new ListPlaylistsResponseHandlerTask(handler, token, DB_link);
        APIConnector.execute(task);
    }

    /**
     * Offers to create a new playlist or add to an existing one. The second choice opens
     * ListSongsActivity as a picker under request code 1, answered in onActivityResult. Cancelling
     * by back or touching outside ends the action bar.
     */
    private void showChoosePlaylistOptionDialog() {
        SLog.d(TAG, "showChoosePlaylistOptionDialog - selectedOrder: " + selectedOrder);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.createOrAddToPlaylist));
        builder.setPositiveButton(getString(R.string.createNew), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showEnterPlaylistNameDialog();
            }
        });
        builder.setNegativeButton(getString(R.string.addToExisting), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent i = new Intent(getActivity(), ListSongsActivity.class);
                i.putExtra("songsOrder", 4);
                i.putExtra("albumName", "Add to playlist");
                startActivityForResult(i, 1);
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
        });
        dialog.show();
        ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
    }

    /**
     * Asks for the new playlist's name, prefilled and fully selected with selectedAlbumName when
     * one is set, so typing replaces it. The keyboard is requested once the dialog is shown.
     */
    private void showEnterPlaylistNameDialog() {
        SLog.d(TAG, "showEnterPlaylistNameDialog - selectedOrder: " + selectedOrder);
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat_Light));
        builder.setTitle(getString(R.string.enterPlaylistName));

        final EditText et = new EditText(getActivity());
        if (selectedAlbumName != null) {
            et.setText(selectedAlbumName);
            et.setSelection(0, selectedAlbumName.length());
        }
        builder.setView(et);

        builder.setPositiveButton(getString(R.string.ok_label), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty name only shows a toast; the dialog button still closes the dialog, and
                // the action bar stays open.
                if (et.getText().toString().length() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.emptyPlaylistName), Toast.LENGTH_LONG).show();
                } else {
                    switch (selectedOrder) {
                        case DBHelper.AUDIO_ORDER_BY_SONG:
                            // The checked positions must be read here, before actionMode.finish()
                            // below, because onDestroyActionMode clears the list's choices.
                            final SparseBooleanArray checkedPositions = lvAudio.getCheckedItemPositions();
                            SLog.d(TAG, "showEnterPlaylistNameDialog - AUDIO_ORDER_BY_SONG: " + checkedPositions);
                            ArrayList<PCFile> files = SelectionUtils.selectedToFiles(checkedPositions, adapter);
                            createPlaylistFromSelectedFiles(et.getText().toString(), files);
                            break;
                        case DBHelper.AUDIO_ORDER_BY_ALBUM:
                            SLog.d(TAG, "showEnterPlaylistNameDialog - AUDIO_ORDER_BY_ALBUM - getChoiceMode(): "
                                    + lvAudio.getChoiceMode());
                            // In multiple choice the ids were collected from the selected albums
                            // when the action was chosen; outside it, the songs of
                            // selectedAlbumName are used. In artist order nothing is created.
                            if (lvAudio.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
                                createPlaylistFromAlbum(et.getText().toString(), selectedFilesIds);
                            } else if (selectedAlbumName != null) {
                                createPlaylistFromAlbum(et.getText().toString(), getSongIdsFromAlbum(selectedAlbumName));
                            }
                            break;
                    }
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
            }
        });
        builder.setNegativeButton(getString(R.string.cancel_label), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();
    }

    /**
     * Converts the selected files to the comma-separated id string and sends the create request
     * behind a cancelable progress dialog.
     */
    private void createPlaylistFromSelectedFiles(String playlistName, ArrayList<PCFile> files) {
        SLog.d(TAG,
                String.format("createPlaylistFromSelectedFiles(playlistName: %s, files: %s)", playlistName, files));
        loadingDialog = ProgressDialog.show(getActivity(), String.format(getString(R.string.action_creating),
                playlistName), String.format(getString(R.string.action_creating), playlistName), true, true);
        String songsIds = getFileIds(files);
        CreatePlaylistResponseHandlerTask task = new CreatePlaylistResponseHandlerTask(createPlaylistResultHandler,
                DB_link.getAccessToken(), playlistName, songsIds, DB_link);
        APIConnector.execute(task);
    }

    /**
     * Handles the answer of the add-to-existing picker (request code 1): the chosen playlist id
     * arrives in the "result" extra, defaulting to 0. Ids collected from the selection take
     * precedence; otherwise the songs of selectedAlbumName are added. The action bar is closed
     * afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SLog.d(TAG, String.format("onActivityResult(requestCode: %s, resultCode: %s, data: %s)", requestCode,
                resultCode, data));
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                long playlistId = data.getLongExtra("result", 0);
                SLog.d("result", "playlist id " + playlistId);
                if (selectedFilesIds != null) {
                    addSongToPlaylist(playlistId, selectedFilesIds);
                } else {
                    SLog.d(TAG, "onActivityResult - selectedAlbumName: " + selectedAlbumName);
                    addSongToPlaylist(playlistId, getSongIdsFromAlbum(selectedAlbumName));
                }
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
        }
    }

    /**
     * fileId may hold several ids joined with ", "; the result reaches
     * addFileToPlaylistResultHandler.
     */
    private void addSongToPlaylist(long playlistId, String fileId) {
        SLog.d(TAG, String.format("addSongToPlaylist(playlistId: %s, fileId: %s)", playlistId, fileId));
        loadingDialog = ProgressDialog.show(getActivity(), getString(R.string.action_adding_files),
                getString(R.string.action_adding_files), true, true);
        AddFileToPlaylistResponseHandlerTask task = new AddFileToPlaylistResponseHandlerTask(
                addFileToPlaylistResultHandler, DB_link.getAccessToken(), playlistId, fileId, DB_link);
        APIConnector.execute(task);
    }

    private void openPlaylistDetails(long playlistId) {
        SLog.d(TAG, String.format("openPlaylistDetails(playlistId: %s)", playlistId));
        Intent openPlaylistDetails = new Intent(getActivity(), PlaylistDetailsActivity.class);
        openPlaylistDetails.putExtra("playlistId", playlistId);
        startActivity(openPlaylistDetails);
    }

    /**
     * Checks connectivity first; the request itself uses only the token and the playlist id, while
     * the songs and name are only logged.
     */
    private void sharePlaylist(ArrayList<PCFile> songs, String name, long playlistId) {
        if (!MobileinnoNetworking.haveInternet()) {
            InfoDialog.makeNoInternetDialog(getActivity());
        } else {
            SLog.d(TAG, String.format("sharePlaylist(songs: %s, name: %s, playlistId: %s)", songs, name, playlistId));
            loadingDialog = ProgressDialog.show(getActivity(),
                    getString(R.string.action_link_generating), getString(R.string.action_link_generating), true, true);
            GetCollectionPubLinkResponseHandlerTask task = new GetCollectionPubLinkResponseHandlerTask(
                    sharePlaylistResultHandler, DB_link.getAccessToken(), playlistId);
            APIConnector.execute(task);
        }
    }

    /**
     * Converts stored song ids to local files in the same order, going through the same two
     * lookups as getSongsFromPlaylist.
     */
    private ArrayList<PCFile> getFilesFromSongIds(ArrayList<Long> ids) {
        ArrayList<PCFile> files = new ArrayList<PCFile>();
        for (Long id : ids) {
            String fileId = DB_link.getIdForFileId(id);
            PCFile file = DB_link.getPCFileById(fileId);
            files.add(file);
        }
        return files;
    }

    /**
     * Joins the id lists of all selected albums; for example, albums with ids "1, 2" and "3" build
     * "1, 2, 3, ", and the final cut leaves "1, 2, 3". The final cut needs at least one album.
     */
    private String getSongsIdsFromSelectedAlbums(ArrayList<PCFile> files) {
        String ids = "";
        SLog.d(TAG, "album multiselect selected albums count " + files.size());
        for (PCFile f : files) {
            ids += getSongIdsFromAlbum(f.audioAlbum) + ", ";
        }
        return ids.substring(0, ids.length() - 2);
    }

    /**
     * Concatenates each album's songs in the order the albums were selected.
     */
    private ArrayList<PCFile> getSongsFromAlbums(ArrayList<PCFile> albums) {
        ArrayList<PCFile> songs = new ArrayList<PCFile>();
        for (PCFile album : albums) {
            songs.addAll(DB_link.getSongsFromAlbum(album.audioAlbum));
        }
        return songs;
    }

    /**
     * Checks connectivity before asking, so confirming can go straight to the server call.
     */
    private void askForDeletingPlaylist(PCPlaylist playlist) {
        if (!MobileinnoNetworking.haveInternet()) {
            InfoDialog.makeNoInternetDialog(getActivity());
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(String.format(getString(R.string.doYouWantToDeletePlaylist), playlist.name));
            builder.setPositiveButton(getString(R.string.label_delete), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deletePlaylist(playlist.playlistId);
                }
            });
            builder.setNegativeButton(getString(R.string.cancel_label), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            Dialog dialog = builder.create();
            dialog.show();
            ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
        }
    }

    /**
     * Compiles the insert statement on the writable database and lets DBHelper bind the id and run
     * it.
     */
    private void markPlaylistAsFavorite(long playlistId) {
        // Writable database
        SQLiteDatabase db = DB_link.getInstanceWritableDB();
        SQLiteStatement addFav = db.compileStatement(DB_link.addFavPlaylistQuery());
        DB_link.addFavPlaylist(addFav, playlistId);
    }

    /**
     * Rebuilt each time the playlists list is reloaded, with the current layout id and playlists
     * list; its row callbacks are routed back to this fragment.
     */
    private void initPlaylistsAdapter() {
        playlistsAdapter = new PCPlaylistsAdapter(listItemLayoutId, playlists, imageLoader, false) {

            @Override
            public void deletePlaylist(PCPlaylist playlist) {
                askForDeletingPlaylist(playlist);
            }

            @Override
            public void playPlaylist(PCPlaylist playlist) {
                // The count comes from the playlist's songsCount field, not from its songs list.
                if (playlist.songsCount == 0) {
                    Toast.makeText(getActivity(), getString(R.string.cannotPlayEmptyPlaylist), Toast.LENGTH_LONG)
                            .show();
                } else {
                    musicPlayer.setCurrentPlaylist(playlist, false);
                    musicPlayer.setSongList(getSongsFromPlaylist(playlist), 0, -1);
                    // A player error is only printed, and the player screen still opens.
                    try {
                        musicPlayer.doPlay();
                    } catch (PCloudMusicPlayer.PCloudMusicPlayerException e) {
                        e.printStackTrace();
                    }
                    Intent i = new Intent(getActivity(), PCloudMusicPlayerActivity.class);
                    startActivity(i);
                }
            }

            @Override
            public void sharePlaylist(PCPlaylist playlist) {
                AudioFragment.this.sharePlaylist(getSongsFromPlaylist(playlist), playlist.name, playlist.playlistId);
            }

            @Override
            public void onOptionsShown(int position) {
                // When options expand on the last visible row, that row is scrolled to the top so
                // the options can be seen.
                if ((lvAudio != null) && (position == lvAudio.getLastVisiblePosition())) {
                    lvAudio.setSelection(position);
                }
            }

            @Override
            public void favoritePlaylist(PCPlaylist playlist) {
                // Favourites the songs first, then records the playlist itself as a favourite in
                // the database.
                AudioFragment.this.favouriteMultiple(playlist.songs);
                AudioFragment.this.markPlaylistAsFavorite(playlist.playlistId);
            }

            @Override
            public void unfavoritePlaylist(long playlistId, int position) {
                DB_link.unfavoritePlaylist(playlistId);
                // The playlist is looked up by the row position reported by the adapter; only its
                // favourited songs are unfavourited.
                PCPlaylist playlist = playlists.get(position);
                AudioFragment.this.unfavouriteGroup(playlist.songs);
                playlist.isFavorite = false;
            }
        };
    }


    /**
     * In playlist mode the list is reloaded from the database and the server on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (showPlaylists) {
            initFolders();
        }
    }

    /**
     * Built after each query with the current layout, dataset and order; this fragment is passed
     * as the check listener so row checks reach onCheckedChanged.
     */
    private void initAudioAdapter() {
        adapter = new PCAudioListAdapter(listItemLayoutId, dataset, selectedOrder, imageLoader, true, this) {

            @Override
            public void playAlbum(ArrayList<PCFile> album) {
                musicPlayer.setCurrentPlaylist(null, false);
                musicPlayer.setSongList(album, 0, -1);
                // A player error is only printed; the player screen opens either way.
                try {
                    musicPlayer.doPlay();
                } catch (PCloudMusicPlayer.PCloudMusicPlayerException e) {
                    e.printStackTrace();
                }
                Intent i = new Intent(getActivity(), PCloudMusicPlayerActivity.class);
                startActivity(i);
            }
        };
    }

    /**
     * Runs after a row's check changes, with the count already updated. At 0 the bar is ended; at
     * 1 the bar is started through a post if missing, then falls through to the default case,
     * which posts a title update. Posted runnables run in order, so the new bar exists before the
     * title update runs. For example, the first check gives count 1, posts the start, posts the
     * title "1", and sets the song actions.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCheckedChanged(View checkableView, boolean isChecked) {
        switch (lvAudio.getCheckedItemCount()) {
            case 0:
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;
            case 1:
                if (actionMode == null) {
                    lvAudio.post(new Runnable() {
                        @Override
                        public void run() {
                            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(AudioFragment.this);
                            ToolBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.colorSecondaryDark));
                            actionMode.setTitle(Integer.toString(lvAudio.getCheckedItemCount()));
                            lastCheck = true;
                        }
                    });
                }
            default:
                lvAudio.post(new Runnable() {
                    @Override
                    public void run() {
                        if (actionMode != null)
                            actionMode.setTitle(Integer.toString(lvAudio.getCheckedItemCount()));
                    }
                });
                // Artist order never sets the song actions, since artist rows are never
                // multi-selected.
                if (selectedOrder != DBHelper.AUDIO_ORDER_BY_ARTIST) {
                    setSongsActions(true);
                }
                break;
        }
    }


    @Override
    public void onMovedToScrapHeap(View view) {
        // recycled views must not keep their checked state
        if (view instanceof Checkable)
            ((Checkable) view).setChecked(false);
    }

    /**
     * If the clicked file belongs to the folder the player is already playing, only that song is
     * switched. Otherwise a list is built from the audio files of currentFolder.files and started
     * at the clicked file's index. For example, folder entries [audio a, other b, audio c] with c
     * clicked give [a, c] and index 1; a file not found leaves index 0. An empty list shows a
     * toast and does not open the player; a player error is logged and shown, but the player
     * screen still opens.
     */
    public void startAudioPlayer(PCFile clickedFile) {
        musicPlayer.setCurrentPlaylist(null, false);

        if (clickedFile.parentfolder_id == musicPlayer.getPlayedFolderId()) {
            musicPlayer.playSpecificSong(clickedFile);
        } else {
            try {
                ArrayList<PCFile> files = new ArrayList<PCFile>();

                int index = 0;
                for (PCFile file : currentFolder.files) {
                    if (file.category == Constants.CATEGORY_AUDIO) {
                        if (clickedFile.fileId == file.fileId) {
                            index = files.size();
                        }
                        files.add(file);
                    }
                }

                if (files.size() == 0) {
                    Toast.makeText(getActivity(), R.string.error_cant_load_song, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (index >= files.size()) {
                    index = 0;
                }

                musicPlayer.setSongList(files, index, currentFolder.folderId);
                musicPlayer.doPlay();
            } catch (PCloudMusicPlayer.PCloudMusicPlayerException ex) {
                Logger.getLogger(TAG).log(Level.SEVERE, null, ex);
                Toast.makeText(getActivity(), R.string.error_cant_load_song, Toast.LENGTH_SHORT).show();
            }
        }
        Intent goPlayer = new Intent(getActivity(), PCloudMusicPlayerActivity.class);
        startActivity(goPlayer);
    }

    // favourites
    private void favouriteFile(PCFile file, boolean treatAsLow) {
        // Folders must go through favouriteFolder; a file that is already a favourite only shows a
        // toast.
        if (file.isFolder) {
            throw new IllegalArgumentException("file argument is actually a folder");
        }
        if (file.isFavourite) {
            Toast.makeText(getActivity(), R.string.error_file_fav, Toast.LENGTH_SHORT).show();
        } else {
            favouritesManager.favouriteFile(file, treatAsLow);
        }
    }

    /**
     * Requires an internet connection; otherwise an info dialog appears and nothing is favourited.
     */
    public void favouriteFolder(PCFile folder, boolean show) {
        if (!MobileinnoNetworking.haveInternet()) {
            InfoDialog.makeDialog(getActivity(), getString(R.string.error_no_inet), getString(R.string.ok_label), true);
        } else {
            favouritesManager.favouriteFolder(folder);
        }
    }

    /**
     * Only entries currently marked favourite are touched; folders go through unfavouriteFolder,
     * which may ask whether to keep their files.
     */
    private void unfavouriteGroup(List<PCFile> group) {
        for (PCFile f : group) {
            if (f.isFavourite) {
                if (f.isFolder)
                    unfavouriteFolder(f);
                else
                    unfavouriteFile(f);
            }
        }
    }

    /**
     * Sums the sizes of the files not yet favourited; on a mobile data connection without the
     * user's mobile data permission and above 10 MiB (10,485,760 bytes), every file is favourited
     * with treatAsLow and a warning toast is shown. For example, two new 6 MiB files total 12 MiB
     * and trigger it. With no cached user, mobile data counts as not allowed. The action bar is
     * ended afterwards.
     */
    public void favouriteMultiple(List<PCFile> files) {
        if (!MobileinnoNetworking.haveInternet()) {
            InfoDialog.makeDialog(getActivity(), getString(R.string.error_no_inet), getString(R.string.ok_label), true);
        } else {
            long totalFilesSize = 0;
            for (PCFile f : files) {
                if (!f.isFavourite && !f.isFolder)
                    totalFilesSize += f.size;
            }
            boolean dataAsLow;
            PCUser user = DB_link.getCachedUser();
            boolean useMobileData;
            if (user != null) {
                useMobileData = userSettings.useMobileData(user.userid);
            } else {
                useMobileData = false;
            }
            dataAsLow = MobileinnoNetworking.isDataConnection() // connected to mobile data
                    && !useMobileData // and user doesn't like it
                    && totalFilesSize > 10 * 1024 * 1024;
            boolean treatAsLow = dataAsLow;
            if (treatAsLow) {
                Toast.makeText(getActivity(), getString(R.string.error_data_too_big), Toast.LENGTH_LONG).show();
            }
            for (PCFile f : files) {
                if (!f.isFavourite) {
                    if (f.isFolder) {
                        favouriteFolder(f, false);
                    } else {
                        favouriteFile(f, treatAsLow);
                    }
                }
            }
            if (actionMode != null) {
                actionMode.finish();
            }
        }
    }

    /**
     * Delegates to the favourites manager and then closes the action bar if it is open.
     */
    public void unfavouriteFile(PCFile file) {
        favouritesManager.unfavouriteFile(file);
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * A folder with files asks whether to keep them locally; both answers end the action bar and
     * pass the choice on. A folder with null or no files is unfavourited at once without keeping
     * files.
     */
    public void unfavouriteFolder(final PCFile folder) {
        if (folder.files != null && folder.files.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.keepFiles)).setMessage(
                    String.format(getString(R.string.unfavoriteFiles), folder.name));

            builder.setPositiveButton(getString(R.string.keep), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    keepFiles = true;
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    favouritesManager.unfavouriteFolder(folder, keepFiles);
                }
            });
            builder.setNegativeButton(getString(R.string.doNotKeep), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    keepFiles = false;
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    favouritesManager.unfavouriteFolder(folder, keepFiles);
                }
            });
            Dialog dialog = builder.create();
            dialog.show();
            ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
        } else {
            keepFiles = false;
            favouritesManager.unfavouriteFolder(folder, keepFiles);
        }
    }

    /**
     * Also used by initFolders as the action bar title.
     */
    @Override
    public String getTitle() {
        return getString(R.string.title_audio);
    }

    /**
     * Reads the songs, artists or albums from the database on a background thread and installs the
     * audio adapter and its click handlers on the main thread. An order value outside the three
     * known ones reads the songs.
     */
    private class QueryDbAsyncTask extends AsyncTask<Integer, Integer, ArrayList<PCFile>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lvAudio.setAdapter(null);
            actionBar.setSubtitle("");
            pbAudio.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<PCFile> doInBackground(Integer... order) {
            ArrayList<PCFile> list = null;

            switch (order[0]) {
                case DBHelper.AUDIO_ORDER_BY_SONG:
                    list = DataUtils.groupFilesAlphabetically(DB_link.getAllSongs(), order[0]);
                    break;
                case DBHelper.AUDIO_ORDER_BY_ARTIST:
                    list = DataUtils.groupFilesAlphabetically(DB_link.getAllArtists(), order[0]);
                    break;
                case DBHelper.AUDIO_ORDER_BY_ALBUM:
                    list = DataUtils.groupFilesAlphabetically(DB_link.getAllAlbums(), order[0]);
                    break;
                default:
                    list = DataUtils.groupFilesAlphabetically(DB_link.getAllSongs(), order[0]);
                    break;
            }

            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<PCFile> files) {
            // If the user went back to the playlists tab while the query ran, the result does not
            // replace the list; the state restore below still runs.
            if (!showPlaylists) {
                dataset = files;
                initAudioAdapter();
                switch (selectedOrder) {
                    case DBHelper.AUDIO_ORDER_BY_SONG:
                        ContentActions.Navigation.setUpSubTitle(actionBar, R.string.Songs, dataset.size(), false);
                        break;
                    case DBHelper.AUDIO_ORDER_BY_ARTIST:
                        ContentActions.Navigation.setUpSubTitle(actionBar, R.string.artists, dataset.size(), false);
                        break;
                    case DBHelper.AUDIO_ORDER_BY_ALBUM:
                        ContentActions.Navigation.setUpSubTitle(actionBar, R.string.Albums, dataset.size(), false);
                        break;
                }
                currentFolder.files = dataset;
                lvAudio.setAdapter(adapter);
                lvAudio.setTextFilterEnabled(true);

                lvAudio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Nothing checked while lastCheck is set means this click unchecked the
                        // last selected row, so it only clears the flag instead of playing or
                        // opening a list.
                        if ((lvAudio.getCheckedItemCount() == 0) && lastCheck
                                && (selectedOrder != DBHelper.AUDIO_ORDER_BY_ARTIST)) {
                            SLog.d(TAG, "OnItemClickListener - EXIT_CHECK_MODE");
                            lastCheck = false;
                        } else if ((lvAudio.getCheckedItemCount() <= 0)) {
                            SLog.d(TAG, "OnItemClickListener - ENTER_MODE");
                            state.listState = null;
                            state.listChoiceMode = ListView.CHOICE_MODE_NONE;
                            // Songs start playing from the tapped song; artists and albums open
                            // that group's song list.
                            switch (selectedOrder) {
                                case DBHelper.AUDIO_ORDER_BY_SONG:
                                    musicPlayer.setCurrentPlaylist(null, false);
                                    startAudioPlayer(dataset.get(position));
                                    break;
                                case DBHelper.AUDIO_ORDER_BY_ARTIST:
                                    openSongsList(dataset.get(position).audioArtist, DBHelper.AUDIO_ORDER_BY_ARTIST);
                                    break;
                                case DBHelper.AUDIO_ORDER_BY_ALBUM:
                                    openSongsList(dataset.get(position).audioAlbum, DBHelper.AUDIO_ORDER_BY_ALBUM);
                                    break;
                            }
                        }
                    }
                });
                lvAudio.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only checkable rows outside artist order start multiple choice; toggling
                        // the row's check reaches onCheckedChanged through the adapter. Returning
                        // true consumes the long press, so no item click follows.
                        if (view instanceof CheckableRelativeLayout && (selectedOrder != DBHelper.AUDIO_ORDER_BY_ARTIST)) {
                            lvAudio.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            lvAudio.setItemChecked(position, !((Checkable) view).isChecked());
                            return true;
                        }

                        return false;
                    }
                });
            }
            SLog.d(TAG, "onPostExecute - this.state.listState: " + state.listState);
            // A saved list state reapplies its choice mode, reopens the action bar in multiple
            // choice if none is open, restores the scroll state and scrolls to the recomputed
            // position.
            if (state.listState != null) {
                SLog.d(TAG, "onPostExecute - this.state.listState: " + state.listState);
                lvAudio.setChoiceMode(state.listChoiceMode);
                if ((lvAudio.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) && (actionMode == null)) {
                    actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(AudioFragment.this);
                    ToolBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.colorSecondaryDark));
                }
                if (lvAudio.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
                    state.listPosition = lvAudio.getCheckedItemPositions().keyAt(0);
                } else {
                    state.listPosition = lvAudio.getFirstVisiblePosition();
                }
                lvAudio.onRestoreInstanceState(state.listState);
                lvAudio.setSelectionFromTop(state.listPosition, 0);
            }

            // The spinner is hidden and the task removed from taskSet whichever branch ran.
            pbAudio.setVisibility(View.GONE);
            taskSet.remove(this);
        }
    }
}
