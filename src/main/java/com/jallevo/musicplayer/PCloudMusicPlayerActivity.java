/*
 * Shows and controls playback of the current song held by PCloudMusicPlayer. Buttons, the seek bar
 * and intent actions call into the player, and the player reports back through a ControlsListener
 * and a PlaylistListener that initMechanics and initPlaylistListview register. The song list is a
 * DragSortListView that can be reordered by dragging and trimmed by removing rows. It is fed by a
 * MatrixCursor that initCursor rebuilds from the player's list after every change, and the adapter
 * highlights the playing row. Reordering, removal and saving the list as a playlist also send API
 * tasks through PCApiConnector, and each task's ResultHandler reports the outcome with a toast. A
 * Handler-driven runnable refreshes the elapsed time and seek bar while isStopped is false, and
 * every lifecycle entry runs isSomethingWrong first, closing the screen when the player has no
 * usable state.
 */
package com.jallevo.musicplayer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortListView;
import com.jallevo.R;
import com.jallevo.abstraction.networking.tasks.createplaylist.CreatePlaylistResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.movefileinplaylist.MoveFileInPlaylistResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.removefilefromplaylist.RemoveFileFromPlaylistResponseHandlerTask;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCPlaylist;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.OSUtils;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.TintUtils;
import com.jallevo.library.utils.ToolBarUtils;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.musicplayer.PCloudMusicPlayer.ControlsListener;
import com.jallevo.musicplayer.PCloudMusicPlayer.PCloudMusicPlayerException;
import com.jallevo.musicplayer.PCloudMusicPlayer.PlaylistListener;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCloudMusicPlayerActivity extends AppCompatActivity {


    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it,
     * such as mUpdateTimeTask, run on the UI thread and may touch views directly.
     */
    private Handler mHandler = new Handler();
    /**
     * While true, mUpdateTimeTask stops rescheduling itself. Stop actions set it, and play, next,
     * prev, search picks and list taps clear it again.
     */
    boolean isStopped = false;
    /**
     * Assigned only by saveAsPlaylist. Both branches of the create-playlist result handler dismiss
     * it, so it must be set before that task is executed.
     */
    private ProgressDialog loadingDialog = null;
    /**
     * Mirrors the player's loading callbacks. A list tap made while it is true stops the player
     * before switching to the tapped song.
     */
    boolean isLoading = false;
    private DBHelper DB_link = DBHelper.getInstance();
    /**
     * The drop handler, doSearch, the move API call and getSongsIds use this reference, while the
     * rest of the class uses pCloudPlayer. Both come from PCloudMusicPlayer.getInstance().
     */
    private PCloudMusicPlayer musicPlayer = PCloudMusicPlayer.getInstance();
    private PCApiConnector APIConnector = PCApiConnector.getInstance(BaseApplication.getInstance());
    private ImageLoader imageLoader;
    public ImageView imvThumb;
    private ActionBar actionBar;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_control);
        MainApplicationComponent component = ((MainApplicationComponent.Holder)getApplicationContext())
                .getApplicationComponent();
        // The image loader must be in place before initPlaylistListview, which hands it to the
        // list adapter, and before any cover art is loaded.
        imageLoader = component.getImageLoader();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        OSUtils.setTaskRecentsColor(this);
        pCloudPlayer = PCloudMusicPlayer.getInstance();
        setupToolbar();
        initUI();
        initMechanics();
        // Order matters: initUI finds dslv and the views the listeners touch, and initMechanics
        // registers the controls listener before the list adapter is built. The first highlighted
        // row is the player's current index.
        initPlaylistListview(pCloudPlayer.getCurrentSongIndex());
        // The state check runs only after views and listeners exist. If it passes, the intent's
        // "DO" action is applied before anything else.
        if(isSomethingWrong()) {
            exitMusicPlayer();
        } else {
            controllPlayer(getIntent());
            // doPlay runs only on a fresh launch. When the activity is rebuilt from saved state,
            // playback is left as the player already has it.
            if (savedInstanceState == null){
                try {
                    pCloudPlayer.doPlay();
                } catch (PCloudMusicPlayer.PCloudMusicPlayerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * An unset played folder id, or no current file, counts as unusable player state. Every
     * lifecycle entry point then closes the screen.
     */
    private boolean isSomethingWrong() {
        return pCloudPlayer.getPlayedFolderId()==PCloudMusicPlayer.UNSET_FOLDER_ID || pCloudPlayer.getCurrentFile()==null;
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // The toolbar becomes the support action bar, and the reference is kept so that onResume
        // can set the title to the playlist's name.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        ToolBarUtils.setupActionBar(getSupportActionBar());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The single menu item is always shown as an icon. Selecting it opens
        // showEnterPlaylistNameDialog, which saves the current song list as a new playlist.
        menu.add(0, R.id.rename_playlist, 0, "").setIcon(R.drawable.action_add_playlist).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                // Up navigation only finishes the screen. Nothing here stops the player.
                finish();
                return true;
            case R.id.rename_playlist:
                showEnterPlaylistNameDialog();
                return true;
            default:
                // Returning false leaves any other item to the default handling.
                return false;
        }
    }

    PCloudMusicPlayer pCloudPlayer;
    TextView tvSongName, tvArtistName, tvMinutes, tvFullTime, tvSongNumber;
    ImageView btnPlay, btnStop, btnNext, btnPrev, btnShuffle, btnRepeat;
    SeekBar sbProgress;
    int seconds;
    int setMinutes;
    int setSeconds;
    ProgressBar pbLoading;
    DragSortListView dslv;

    public void initUI() {
        tvSongName = (TextView) findViewById(R.id.song_name);
        tvArtistName = (TextView) findViewById(R.id.artist_name);
        tvMinutes = (TextView) findViewById(R.id.timer_minutes_past);
        sbProgress = (SeekBar) findViewById(R.id.seekBar1);
        btnPlay = (ImageView) findViewById(R.id.play_pause_btn);
        btnStop = (ImageView) findViewById(R.id.stop_btn);
        btnNext = (ImageView) findViewById(R.id.next_btn);
        btnPrev = (ImageView) findViewById(R.id.previous_btn);
        btnShuffle = (ImageView) findViewById(R.id.shuffle_btn);
        btnRepeat = (ImageView) findViewById(R.id.reapat_btn);
        imvThumb = (ImageView) findViewById(R.id.imvThumb);
        tvFullTime = (TextView) findViewById(R.id.timer_minutes_all);
        tvSongNumber = (TextView) findViewById(R.id.song_number);
        pbLoading = (ProgressBar) findViewById(R.id.pbLoadingSong);
        dslv = (DragSortListView) findViewById(android.R.id.list);
        // Play, stop, previous and next share one pressed/normal color list. Repeat and shuffle
        // use the TintUtils overload that takes only the context.
        tintPlayerControls();
    }


    private void tintPlayerControls() {
        ColorStateList playerControlsColors = createPlayerControlsColorStateList();
        tintImageView(btnStop, playerControlsColors);
        tintImageView(btnPlay, playerControlsColors);
        tintImageView(btnPrev, playerControlsColors);
        tintImageView(btnNext, playerControlsColors);
        TintUtils.tintImageViewDrawable(this, btnRepeat);
        TintUtils.tintImageViewDrawable(this, btnShuffle);
    }

    private void tintImageView(ImageView imageView, ColorStateList colorStateList){
        TintUtils.tintImageViewDrawable(imageView, colorStateList);
    }

    private ColorStateList createPlayerControlsColorStateList() {
        Resources res = getResources();
        // ColorStateList uses the first state set that matches, so the pressed entry is listed
        // before the unselected one. A pressed control shows colorPrimary, and any other control
        // shows black.
        int[][] states = new int[][]{ TintUtils.PRESSED_STATE_SET,
                TintUtils.UNSELECTED_STATE_SET};
        int colorPrimary = res.getColor(R.color.colorPrimary);
        int unselectedColor = res.getColor(R.color.black);
        int[] colors = new int[] {colorPrimary,  unselectedColor};

        return new ColorStateList(states, colors);
    }

    public void initMechanics() {
        this.sbProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The ticker is removed again in case it was posted during the drag. The bar's
                // percentage is then turned into milliseconds: progress 50 on a 245000 ms song
                // gives 122000 through progressToTimer.
                mHandler.removeCallbacks(mUpdateTimeTask);
                int totalDuration = pCloudPlayer.getDuration();
                int currentPosition = progressToTimer(seekBar.getProgress(), totalDuration);
                // forward or backward to certain second
                pCloudPlayer.seekTo(currentPosition);
                // update timer progress again
                updateProgressBar();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // remove message Handler from updating progress bar
                mHandler.removeCallbacks(mUpdateTimeTask);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        // When a seek completes, the elapsed label and bar are refreshed at once instead of
        // waiting for the next tick.
        pCloudPlayer.setSeekCompletionListener(new MediaPlayer.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                updateTime();
            }
        });

        this.btnPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The max goes back to 100 because stop sets it to 0. updateTime writes
                    // percentages, which need a 0 to 100 range.
                    isStopped = false;
                    sbProgress.setMax(100);
                    pCloudPlayer.doPlay();
                    updateCurrentSong();
                    updateProgressBar();
                } catch (PCloudMusicPlayerException ex) {
                    Logger.getLogger(PCloudMusicPlayerActivity.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });

        this.btnStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting isStopped makes the pending tick end its loop without reposting. A max
                // of 0 keeps the bar empty until play, next or prev restores 100.
                isStopped = true;
                sbProgress.setProgress(0);
                sbProgress.setMax(0);
                updateTimerTv(0);
                pCloudPlayer.doStop();
            }
        });

        this.btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The bar and timer are reset before the switch, and doNext is told whether
                    // playback was running. Afterwards the highlight, selection and cover art
                    // follow the player's new current index.
                    isStopped = false;
                    sbProgress.setMax(100);
                    sbProgress.setProgress(0);
                    updateTimerTv(0);
                    pCloudPlayer.doNext(pCloudPlayer.isPlaying());
                    updateCurrentSong();
                    int position = pCloudPlayer.getCurrentSongIndex();
                    adapter.setCurrentHighlight(position);
                    adapter.notifyDataSetChanged();
                    dslv.invalidateViews();
                    dslv.setSelection(position);
                    updateProgressBar();
                    loadImageViewWithPic(imvThumb, pCloudPlayer.getCurrentFile());
                } catch (PCloudMusicPlayerException ex) {
                    Logger.getLogger(PCloudMusicPlayerActivity.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });

        this.btnPrev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Same sequence as the next button, using doPrev.
                    isStopped = false;
                    sbProgress.setMax(100);
                    sbProgress.setProgress(0);
                    updateTimerTv(0);
                    pCloudPlayer.doPrev(pCloudPlayer.isPlaying());
                    updateCurrentSong();
                    int position = pCloudPlayer.getCurrentSongIndex();
                    adapter.setCurrentHighlight(position);
                    adapter.notifyDataSetChanged();
                    dslv.invalidateViews();
                    dslv.setSelection(position);
                    updateProgressBar();
                    loadImageViewWithPic(imvThumb, pCloudPlayer.getCurrentFile());
                } catch (PCloudMusicPlayerException ex) {
                    Logger.getLogger(PCloudMusicPlayerActivity.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });

        this.btnShuffle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button's selected look is not changed here. It follows the player through
                // onShuffleToggled.
                pCloudPlayer.toggleShuffle();
            }
        });

        btnRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with shuffle, the selected look is set only by onRepeatToggled.
                pCloudPlayer.toggleRepeat();
            }
        });

        ProgressDialog playerLoadingDialog = new ProgressDialog(this);
        playerLoadingDialog.setIndeterminate(true);
        playerLoadingDialog.setCancelable(false);
        playerLoadingDialog.setMessage(getString(R.string.action_loading));
        playerLoadingDialog.setTitle(getString(R.string.action_loading));

        ControlsListener controlsListener = new ControlsListener() {

            @Override
            public void onShuffleToggled(boolean isShuffleOn) {
                btnShuffle.setSelected(isShuffleOn);
            }

            @Override
            public void onRepeatToggled(boolean isRepeatOn) {
                btnRepeat.setSelected(isRepeatOn);
            }

            @Override
            public void onPlayerToggled(boolean isPaused, int position) {
                // A drawable fresh from resources carries no tint, so it is wrapped with the same
                // color list as the other controls. The play icon shows while paused and the pause
                // icon while playing.
                Resources res = getResources();
                Drawable drawable;
                if (isPaused) {
                    drawable = res.getDrawable(R.drawable.player_play_states);
                } else {
                    drawable = res.getDrawable(R.drawable.player_pause_states);
                }

                btnPlay.setImageDrawable(TintUtils.setDrawableStateTintList(drawable, createPlayerControlsColorStateList()));
                updateCurrentSong();
                // Selection and cover art are updated only when playback resumes. The highlight
                // moves to position in both cases.
                if (!isPaused) {
                    dslv.setSelection(position);
                    if (pCloudPlayer != null && imageLoader != null) {
                        loadImageViewWithPic(imvThumb, pCloudPlayer.getCurrentFile());
                    }
                }
                adapter.setCurrentHighlight(position);
                adapter.notifyDataSetChanged();
                dslv.invalidateViews();
            }

            @Override
            public void onPlayerStoped() {
                // All three loading-state callbacks post their view changes with runOnUiThread, so
                // the player may call them from any thread. Stopping and finishing a load both
                // re-enable next and prev and hide the spinner.
                isLoading = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnNext.setClickable(true);
                        btnNext.setEnabled(true);
                        btnPrev.setClickable(true);
                        btnPrev.setEnabled(true);
                        pbLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onPlayerStartedLoading() {
                // Next and prev are disabled while a song loads. isLoading lets a list tap stop
                // the load before picking another song.
                isLoading = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnNext.setClickable(false);
                        btnNext.setEnabled(false);
                        btnPrev.setClickable(false);
                        btnPrev.setEnabled(false);
                        pbLoading.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onPlayerStopedLoading() {
                isLoading = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnNext.setClickable(true);
                        btnNext.setEnabled(true);
                        btnPrev.setClickable(true);
                        btnPrev.setEnabled(true);
                        pbLoading.setVisibility(View.GONE);
                    }
                });
            }
        };
        pCloudPlayer.setControlsListener(controlsListener);
        // The move and remove handlers show the same two toasts and ignore the data they receive.
        moveFileInPlaylistResultHandler = new ResultHandler() {

            @Override
            public void onSuccess(Object data) {
                Toast.makeText(PCloudMusicPlayerActivity.this, getString(R.string.savedPlaylistChanges), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Object data) {
                Toast.makeText(PCloudMusicPlayerActivity.this, getString(R.string.failedToSavePlaylistChanges), Toast.LENGTH_LONG).show();
            }
        };
        removeFilePlaylistResultHandler = new ResultHandler() {

            @Override
            public void onSuccess(Object data) {
                Toast.makeText(PCloudMusicPlayerActivity.this, getString(R.string.savedPlaylistChanges), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Object data) {
                Toast.makeText(PCloudMusicPlayerActivity.this, getString(R.string.failedToSavePlaylistChanges), Toast.LENGTH_LONG).show();
            }
        };
        createPlaylistResultHandler = new ResultHandler() {

            @Override
            public void onSuccess(Object data) {
                // The dialog from saveAsPlaylist is dismissed first. The data is cast to
                // PCPlaylist, and null data dismisses the dialog without showing a toast.
                PCloudMusicPlayerActivity.this.loadingDialog.dismiss();
                PCPlaylist createdPlaylist = (PCPlaylist) data;
                if (createdPlaylist != null) {
                    Toast.makeText(
                            PCloudMusicPlayerActivity.this,
                            String.format(getString(R.string.createdPlaylist),
                                    createdPlaylist.name), Toast.LENGTH_LONG)
                            .show();
                }
            }

            @Override
            public void onFailure(Object data) {
                PCloudMusicPlayerActivity.this.loadingDialog.dismiss();
                PCPlaylist createdPlaylist = (PCPlaylist) data;
                if (createdPlaylist != null) {
                    Toast.makeText(
                            PCloudMusicPlayerActivity.this,
                            String.format(
                                    getString(R.string.failedToCreatePlaylist),
                                    createdPlaylist.name), Toast.LENGTH_LONG)
                            .show();
                }
            }
        };
    }

    /**
     * Created once in initPlaylistListview. initCursor swaps its cursor, and many handlers move
     * its highlight to the player's current index.
     */
    PCloudMusicPlayerAdapter adapter;
    /**
     * The latest cursor built by initCursor, with columns _id, name and artist in that order.
     */
    MatrixCursor cursor;
    /**
     * Search hits from doSearch. The choose dialog looks up the tapped index in this list, so it
     * has to stay as built until the tap.
     */
    public ArrayList<PCFile> resultSet;
    private OnItemClickListener clickListener;
    private ResultHandler moveFileInPlaylistResultHandler;
    private ResultHandler removeFilePlaylistResultHandler;
    private ResultHandler createPlaylistResultHandler;

    public void initPlaylistListview(int position) {
        String[] cols = {"name","artist"};
        int[] ids = {R.id.dslv_song_name, R.id.dslv_artist_name};
        // The adapter starts with no cursor and maps the name and artist columns to the row's two
        // text views. initCursor supplies the data right after.
        adapter = new PCloudMusicPlayerAdapter(this, R.layout.list_item_click_remove, null, cols, ids, 0, imageLoader);
        this.dslv.setAdapter(adapter);
        initCursor(pCloudPlayer.getPlayList(), position);
        this.dslv.setDropListener(new DragSortListView.DropListener() {

            @Override
            public void drop(int from, int to) {
                // file is read before swapSongs, so its id is that of the dragged song. The
                // highlight then shifts to keep marking the same song: with the highlight at 3, a
                // drop from 5 to 2 pushes it to 4, a drop from 1 to 4 pulls it to 2, and dragging
                // the highlighted row itself moves it to the target position.
                if (from != to){
                    PCFile file = musicPlayer.getFileAt(from);
                    pCloudPlayer.swapSongs(from, to);
                    int highlightPos = adapter.getCurrentHighlight();
                    if (from == highlightPos){
                        highlightPos = to;
                    } else if (from>highlightPos && highlightPos >=to){
                        highlightPos++;
                    } else if (from<highlightPos && highlightPos <=to){
                        highlightPos--;
                    }
                    SLog.d("highlight", "from :" + from + " to: "+to+ " highlight : " + highlightPos);
                    // initCursor gets the highlight index itself, as onCreate passes
                    // getCurrentSongIndex().
                    initCursor(pCloudPlayer.getPlayList(), highlightPos);
                    // API positions are list indices plus one, so a move from index 0 to 2 is sent
                    // as 1 to 3. The call is skipped when there is no playlist or when the
                    // playlist is a system one.
                    sendApiCallForMoveFileInPlaylist(file.fileId, from+1, to+1);
                }
            }
        });

        this.dslv.setRemoveListener(new DragSortListView.RemoveListener() {

            @Override
            public void remove(int which) {
                // The server is only changed for a user playlist. The file id is read before
                // removeSongFromList drops the song, and it is sent in the String form the task
                // takes.
                if (pCloudPlayer.getCurrentPlaylist() != null
                        && !pCloudPlayer.getCurrentPlaylist().isSystem) {
                    sendApiCallForRemoveSongFromPlaylist(pCloudPlayer.getCurrentPlaylist().playlistId,
                            pCloudPlayer.getFileAt(which).fileId + "");
                }
                pCloudPlayer.removeSongFromList(which);
                // When the list becomes empty, nothing is refreshed, because updateCurrentSong
                // reads fields of the current file.
                if (pCloudPlayer.getCount() != 0) {
                    updateCurrentSong();
                    if (adapter != null && dslv != null) {
                        int cur = pCloudPlayer.getCurrentSongIndex();
                        adapter.setCurrentHighlight(cur);
                        adapter.notifyDataSetChanged();
                        dslv.invalidateViews();
                    }
                }
            }
        });
        clickListener = new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int cur = pCloudPlayer.getCurrentSongIndex();
                // Tapping the row that is already current does nothing.
                if (cur!=position){
                    // If a song is still loading, the player is stopped and the bar cleared before
                    // the new song is picked.
                    if (isLoading) {
                        isStopped = true;
                        sbProgress.setProgress(0);
                        sbProgress.setMax(0);
                        updateTimerTv(0);
                        pCloudPlayer.doStop();
                    }
                    isStopped = true;
                    // After playSongAt, the bar is reset and refreshed, isStopped ends false and
                    // the ticker is posted again. The highlight then follows the index the player
                    // reports.
                    pCloudPlayer.playSongAt(position);
                    sbProgress.setMax(100);
                    sbProgress.setProgress(0);
                    updateTime();
                    isStopped = false;
                    updateCurrentSong();
                    if (adapter != null && dslv != null) {
                        cur = pCloudPlayer.getCurrentSongIndex();
                        adapter.setCurrentHighlight(cur);
                        adapter.notifyDataSetChanged();
                        dslv.invalidateViews();
                        dslv.setSelection(cur);
                    }
                    updateProgressBar();
                    loadImageViewWithPic(imvThumb, pCloudPlayer.getCurrentFile());
                }
            }


        };
        this.dslv.setOnItemClickListener(clickListener);
        PlaylistListener playlistListener = new PlaylistListener() {

            @Override
            public void onPlaylistSetChanged(ArrayList<PCFile> songs, int firstPlayedSongIndex) {
                SLog.d("playlist set changed", songs.size());
                initCursor(songs, firstPlayedSongIndex);
            }

            @Override
            public void onSongAdded(PCFile song) {
                SLog.d("playlist onSongAdded", song.name);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The first visible row is passed as the index, so the rebuilt list stays
                        // scrolled where it was. initCursor also highlights that row.
                        initCursor(pCloudPlayer.getPlayList(), dslv.getFirstVisiblePosition());
                        dslv.invalidate();
                    }
                });
            }

            @Override
            public void onSongChanged(PCFile newSong, final int changedIndex) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Highlight and selection move to the changed index.
                        initCursor(pCloudPlayer.getPlayList(), changedIndex);
                        dslv.invalidate();
                    }
                });
            }

            @Override
            public void onSongRemoved(PCFile song, int removedIndex) {
                SLog.d("playlist onSongRemoved", song.name);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // As with an added song, the first visible row keeps the list's scroll
                        // position and also becomes the highlighted row.
                        initCursor(pCloudPlayer.getPlayList(), dslv.getFirstVisiblePosition());
                        dslv.invalidate();

                    }
                });
            }

            @Override
            public void onNoPlayableSongFound() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With nothing playable, playback is stopped and the screen closes after
                        // an error toast.
                        pCloudPlayer.doStop();
                        Toast.makeText(PCloudMusicPlayerActivity.this, R.string.error_no_playable, Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
            }
        };
        this.pCloudPlayer.setPlayListListener(playlistListener);
    }

    public void initCursor(ArrayList<PCFile> files, int position) {
        // A null list returns early and leaves the adapter's current cursor and highlight in
        // place.
        if (files == null) return;
        // CursorAdapter needs an "_id" column. Each _id is the row count before its row is added,
        // so ids run 0, 1, 2 with no gaps even when null files are skipped.
        this.cursor = new MatrixCursor(new String[]{"_id", "name", "artist"});
        for (PCFile f : files) {
            if (f != null ) {
                this.cursor.newRow()
                        .add(this.cursor.getCount() )
                        .add((f.audioTitle == null) ? f.name : f.audioTitle)
                        .add((f.audioArtist == null) ? f.name : f.audioArtist);
            }
        }
        adapter.changeCursor(cursor);
        // position is used both as the highlighted row and as the row the list scrolls to.
        adapter.setCurrentHighlight(position);
        adapter.notifyDataSetChanged();
        this.dslv.setSelection(position);

    }


    public void updateProgressBar() {
        // The first tick runs after one second, and mUpdateTimeTask then repeats every 100 ms
        // until isStopped is set. Each call posts one more pending run, and removeCallbacks in the
        // seek handlers and onStop clears all of them.
        this.mHandler.postDelayed(mUpdateTimeTask, 1000);
    }

    private Runnable mUpdateTimeTask = new Runnable() {

        @Override
        public void run() {
            // Once isStopped is true, the loop ends here without reposting. Play, next, prev or a
            // list tap must call updateProgressBar to start it again.
            if (!isStopped){
                updateTime();
                // Running this thread here
                // loop automatic
                mHandler.postDelayed(this, 100);
            }
        }
    };

    @Override
    public void onNewIntent(Intent intent){
        Log.d("mpIntent", "new Intent");
        // A repeated launch reaches the running screen here instead of onCreate. The same state
        // check runs before the intent's action is applied.
        if(isSomethingWrong()) {
            exitMusicPlayer();
        } else {
            controllPlayer(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The value 2 marks that the bundle came from onSaveInstanceState. onRestoreInstanceState
        // turns it into wasJustCollectedByTheOS.
        savedInstanceState.putLong("semiPersistantFlag", 2);
    }
    /**
     * Set when the activity is restored from saved state. onStart or onRestart clears it and
     * rebuilds the screen once.
     */
    public boolean wasJustCollectedByTheOS = false;
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls onRestoreInstanceState after onStart, so the flag is acted on by the next
        // onRestart and onStart. getLong returns 0 for a missing key, so a bundle without the mark
        // is ignored.
        if(savedInstanceState.getLong("semiPersistantFlag") == 2){
            savedInstanceState.putLong("semiPersistantFlag", 0);
            wasJustCollectedByTheOS = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isSomethingWrong()) {
            exitMusicPlayer();
        } else {
            // A playlist's name becomes the title. System playlists with subtype 1, 2 or 3 get a
            // localized title instead, other subtypes keep the name, and with no playlist a
            // generic player header is shown.
            if (pCloudPlayer.getCurrentPlaylist() != null) {
                PCPlaylist currentPlaylist = pCloudPlayer.getCurrentPlaylist();

                actionBar.setTitle(currentPlaylist.name);
                if (currentPlaylist.isSystem) {
                    if (currentPlaylist.subtype == 1) {
                        actionBar.setTitle(getString(R.string.recentlyAdded));
                    } else if (currentPlaylist.subtype == 2) {
                        actionBar.setTitle(getString(R.string.recentlyPlayed));
                    } else if (currentPlaylist.subtype == 3) {
                        actionBar.setTitle(getString(R.string.mostPlayed));
                    }
                }
            } else {
                actionBar.setTitle(getString(R.string.header_audio_player));
            }
        }
    }

    private void exitMusicPlayer() {
        // The notification is cancelled and the toast is shown through the application instance
        // before the screen finishes.
        pCloudPlayer.cancelNotif();
        Toast.makeText(BaseApplication.getInstance(), getString(R.string.error_player_stopped), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    @SuppressLint("NewApi")
    public void onStart() {
        super.onStart();

        try {
            // Same state check as onCreate. A screen restored from saved state is rebuilt: with
            // recreate on Honeycomb and later, and otherwise by starting the same intent again and
            // finishing this one.
            if( isSomethingWrong() ) {
                pCloudPlayer.cancelNotif();
                Toast.makeText(this, getString(R.string.error_player_stopped), Toast.LENGTH_LONG).show();
                finish();
            } else if(wasJustCollectedByTheOS) {
                wasJustCollectedByTheOS = false;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    recreate();
                } else {
                    startActivity(getIntent());
                    finish();
                }
            } else {
                // The normal path refreshes the time, restarts the ticker that onStop removed, and
                // rewrites the song labels.
                updateTime();
                updateProgressBar();
                updateCurrentSong();
            }
        } catch(NullPointerException e){
            Toast.makeText(this, getString(R.string.error_player_stopped), Toast.LENGTH_LONG).show();
            finish();
        } catch(RuntimeException e){
            Toast.makeText(this, getString(R.string.error_player_stopped), Toast.LENGTH_LONG).show();
            finish();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // The ticker is removed so the hidden screen is not updated. onStart and onRestart post it
        // again.
        mHandler.removeCallbacks(mUpdateTimeTask);

    }
    
    @SuppressLint("NewApi")
    @Override
    public void onRestart() {
        super.onRestart();
        try {
            // Same steps as onStart, which Android calls right after onRestart. Because the flag
            // is cleared here, the rebuild happens only once. The normal refresh runs in both
            // methods.
            if(isSomethingWrong()) {
                pCloudPlayer.cancelNotif();
                Toast.makeText(this, getString(R.string.error_player_stopped), Toast.LENGTH_LONG).show();
                finish();
            } else if(wasJustCollectedByTheOS) {
                wasJustCollectedByTheOS = false;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    recreate();
                } else {
                    startActivity(getIntent());
                    finish();
                }
            } else {
                updateTime();
                updateProgressBar();
                updateCurrentSong();
            }
        } catch(RuntimeException e){
            Toast.makeText(this, getString(R.string.error_player_stopped), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    public void controllPlayer(Intent intent) {
        // The "DO" extra picks the action. With no extra, the screen is only refreshed for the
        // current song, and an unknown value does nothing.
        String action = intent.getStringExtra("DO");
        if (action == null){
            sbProgress.setMax(100);
            updateTime();
            updateProgressBar();
            updateCurrentSong();
            loadImageViewWithPic(imvThumb, pCloudPlayer.getCurrentFile());
        }
        else if (action.equals("stop")){
            // Same steps as the stop button, plus a label refresh before the player stops.
            isStopped = true;
            sbProgress.setProgress(0);
            sbProgress.setMax(0);
            updateTimerTv(0);
            updateCurrentSong();
            pCloudPlayer.doStop();
        } else if (action.equals("play")){
            try {
                // The time refresh and the ticker start before doPlay. The labels and highlight
                // are then updated from the player's current index.
                updateTime();
                updateProgressBar();
                pCloudPlayer.doPlay();
                updateCurrentSong();
                if (adapter != null && dslv != null) {
                    int position = pCloudPlayer.getCurrentSongIndex();
                    adapter.setCurrentHighlight(position);
                    adapter.notifyDataSetChanged();
                    dslv.invalidateViews();
                    dslv.setSelection(position);
                }
            } catch (PCloudMusicPlayerException ex) {
                Logger.getLogger(PCloudMusicPlayerActivity.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (action.equals("next")){
            try {
                isStopped = false;
                sbProgress.setMax(100);
                sbProgress.setProgress(0);
                updateTimerTv(0);
                // Same steps as the next and prev buttons, except that the cover art is not
                // reloaded here.
                pCloudPlayer.doNext( pCloudPlayer.isPlaying() ? true:false );
                updateCurrentSong();
                if (adapter != null && dslv != null) {
                    int position = pCloudPlayer.getCurrentSongIndex();
                    adapter.setCurrentHighlight(position);
                    adapter.notifyDataSetChanged();
                    dslv.invalidateViews();
                    dslv.setSelection(position);
                }
                updateProgressBar();
            } catch (PCloudMusicPlayerException ex) {
                Logger.getLogger(PCloudMusicPlayerActivity.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (action.equals("prev")) {
            try {
                isStopped = false;
                sbProgress.setMax(100);
                sbProgress.setProgress(0);
                updateTimerTv(0);
                pCloudPlayer.doPrev( pCloudPlayer.isPlaying() ? true:false );
                updateCurrentSong();
                if (adapter != null && dslv != null) {
                    int position = pCloudPlayer.getCurrentSongIndex();
                    adapter.setCurrentHighlight(position);
                    adapter.notifyDataSetChanged();
                    dslv.invalidateViews();
                    dslv.setSelection(position);
                }
                updateProgressBar();
            } catch (PCloudMusicPlayerException ex) {
                Logger.getLogger(PCloudMusicPlayerActivity.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (action.equals("shuffle")) {
            pCloudPlayer.toggleShuffle();
        } else if (action.equals("repeat")) {
            pCloudPlayer.toggleRepeat();
        }
    }


    private void updateFullTime() {
        // The total-duration label, formatted by milliSecondsToTimer.
        String time = milliSecondsToTimer(pCloudPlayer.getDuration());
        tvFullTime.setText(time);
    }



    private void updateTime() {
        // Shows the elapsed text and the seek bar's percentage. For example, 61500 ms of 245000 ms
        // is 61 of 245 whole seconds, which gives 24.
        long totalDuration = pCloudPlayer.getDuration();
        long currentDuration = pCloudPlayer.getElapesedTime();
        updateTimerTv((currentDuration));
        int progress = getProgressPercentage(currentDuration, totalDuration);
        sbProgress.setProgress(progress);

    }

    public void searchFile() {
        // Both the positive button and the keyboard's editor action run doSearch with the typed
        // text. The keyboard is forced open on show and hidden on dismiss.
        AlertDialog.Builder searchDialogBuilder = new AlertDialog.Builder(this);
        searchDialogBuilder.setTitle(R.string.action_search);

        final EditText etSearch = new EditText(this);
        searchDialogBuilder.setView(etSearch);

        searchDialogBuilder.setPositiveButton(R.string.action_search, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = etSearch.getText().toString();
                doSearch(value);
                dialog.dismiss();
            }
        });

        searchDialogBuilder.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        final Dialog dialogSearch = searchDialogBuilder.create();
        dialogSearch.setCanceledOnTouchOutside(true);
        dialogSearch.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The soft keyboard is forced open so typing can start as soon as the dialog
                // appears.
                mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                mgr.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
                
            }
        });
        dialogSearch.setOnDismissListener(new OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                SLog.d("keyboard","called");
                // Setting ALWAYS_HIDDEN on the window keeps the keyboard from coming back once the
                // dialog closes.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(etSearch.getWindowToken() , 0);
            }
            
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v,
                                          int actionId, KeyEvent event) {
                String value = etSearch.getText().toString();
                doSearch(value);
                // The editor action searches even when the dialog has already closed, and it
                // dismisses the dialog only while it is still showing. Returning true marks the
                // action as handled.
                if (dialogSearch.isShowing())dialogSearch.dismiss();
                return true;
                }
            });
        
        DialogUtils.showDialog(this, dialogSearch);
    }

    public void doSearch(String search) {
        // A negative played-folder id means the songs come from a playlist, which the player
        // searches in memory. Otherwise the database is searched within that folder.
        if (musicPlayer.getPlayedFolderId()<0) {
            //search in playlist
            resultSet = pCloudPlayer.searchPlaylist(search);
        } else {
            resultSet = DB_link.searchForIn(search, musicPlayer.getPlayedFolderId(), 0);
        }
        Dialog dialogChoose;
        int size = resultSet.size();
        // No hits shows a short toast, and no choose dialog opens.
        if (size==0) {
            Toast.makeText(this, R.string.error_no_matches, Toast.LENGTH_SHORT ).show();
        } else {
            SLog.d("musicResult", size);
            // Items show each file's name, not its audio title, in result order, so item index i
            // maps to resultSet entry i.
            CharSequence[] items = new CharSequence[size];
            for (int i=0 ;i<size; i++) {
                items[i] = resultSet.get(i).name;
            }
            AlertDialog.Builder chooseBuilder = new AlertDialog.Builder(this);
            chooseBuilder.setTitle( getString(R.string.pattern_result, search));

            chooseBuilder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // The picked file is handed to playSpecificSong. The bar, labels, highlight,
                    // ticker and cover art are then reset as for a list tap.
                    isStopped = false;
                    pCloudPlayer.playSpecificSong( resultSet.get(item));
                    sbProgress.setMax(100);
                    sbProgress.setProgress(0);
                    updateTimerTv(0);
                    updateCurrentSong();
                    if (adapter != null && dslv != null) {
                        int position = pCloudPlayer.getCurrentSongIndex();
                        adapter.setCurrentHighlight(position);
                        adapter.notifyDataSetChanged();
                        dslv.invalidateViews();
                        dslv.setSelection(position);
                    }
                    updateProgressBar();
                    loadImageViewWithPic(imvThumb, pCloudPlayer.getCurrentFile());

                    dialog.dismiss();
                }
            });
            dialogChoose = chooseBuilder.create();
            dialogChoose.setCanceledOnTouchOutside(true);
            DialogUtils.showDialog(this, dialogChoose);
        }
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        this.mHandler.removeCallbacks(this.mUpdateTimeTask);
    }

    /**
     * Same conversion as the seek bar listener in initMechanics: the ticker is removed, the
     * percentage is turned into milliseconds, the player seeks, and the ticker is posted again.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = pCloudPlayer.getDuration();
        int currentPosition = progressToTimer(seekBar.getProgress(), totalDuration);
        // forward or backward to certain second
        pCloudPlayer.seekTo(currentPosition);
        // update timer progress again
        updateProgressBar();
    }

    /**
     * For non-negative input, hours appear only when there is at least one, while minutes and
     * seconds always have two digits. 3723000 ms gives 1:02:03, and 65000 ms gives 01:05.
     */
    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";

        // The divisions run on the long value, and each part is below its unit's limit before the
        // int cast, so no part overflows.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (hours > 0) {
            finalTimerString = hours + ":";
        }
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        String minutesString = "";
        if (minutes < 10) {
            minutesString = "0" + minutes;
        } else {
            minutesString = "" + minutes;
        }

        finalTimerString = finalTimerString + minutesString + ":" + secondsString;
        return finalTimerString;
    }

    /**
     * Function to get Progress percentage
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        Double percentage = (double) 0;
        // Both values are cut to whole seconds before dividing, so the bar moves in whole-second
        // steps. A total under one second gives NaN for zero elapsed, which intValue turns into 0,
        // or infinity otherwise, which becomes Integer.MAX_VALUE.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);
        percentage =(((double)currentSeconds)/totalSeconds)*100;

        return percentage.intValue();
    }

    /**
     * Function to change progress to timer
     */
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        // The duration is cut to whole seconds first, so the result is a whole-second position in
        // milliseconds: progress 50 on 245900 ms uses 245 s, gives 122.5, is cut to 122 and is
        // returned as 122000.
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);

        return currentDuration * 1000;
    }

    public void updateTimerTv(long milliseconds) {
        tvMinutes.setText(milliSecondsToTimer(milliseconds));
    }

    public void updateOutOfTv() {
        // The index is shown one-based: index 2 in a list of 10 reads "3 of 10".
        tvSongNumber.setText((pCloudPlayer.getCurrentSongIndex() +1) + " of " +pCloudPlayer.getCount());
    }

    public void updateCurrentSong() {
        // A current file is required, since its fields are read without a null check. onCreate,
        // onStart and the remove handler check for this first.
        PCFile file = pCloudPlayer.getCurrentFile();
        tvSongName.setText((file.audioTitle == null) ? file.name : file.audioTitle.trim());
        tvArtistName.setText((file.audioArtist == null) ? file.name : file.audioArtist.trim());
        sbProgress.setMax(100);
        sbProgress.setProgress(0);
        // The elapsed label is set to the full duration here, and the next updateTime overwrites
        // it with the real position.
        updateTimerTv(pCloudPlayer.getDuration());
        updateOutOfTv();
        updateFullTime();
    }

    private void loadImageViewWithPic(ImageView imageView, PCFile file) {
        // Files without a thumbnail get the default cover at once. Otherwise the loader fits and
        // crops the image, and the same default cover serves as placeholder and error image.
        if (!file.thumb) {
            imageView.setImageResource(R.drawable.song_cover_art);
        } else {
            imageLoader.load(file).fit().centerCrop()
                    .placeholder(R.drawable.song_cover_art)
                    .error(R.drawable.song_cover_art).into(imageView);
        }
    }

    private void sendApiCallForMoveFileInPlaylist(long fileId, int positionFrom, int positionTo) {
        // Only user playlists are changed on the server. The positions arrive one-based from the
        // drop handler.
        if (this.musicPlayer.getCurrentPlaylist() != null
                && !this.musicPlayer.getCurrentPlaylist().isSystem) {
            MoveFileInPlaylistResponseHandlerTask task = new MoveFileInPlaylistResponseHandlerTask(DB_link.getAccessToken(), moveFileInPlaylistResultHandler, musicPlayer.getCurrentPlaylist().playlistId, fileId, positionFrom, positionTo);
            APIConnector.execute(task);
            SLog.d("highlight", "executed move file");
        }
    }

    private void sendApiCallForRemoveSongFromPlaylist(long playlistId, String fileIds) {
        SLog.d("removesong", "send API call");
        // The remove handler calls this only for a user playlist, and there the ids string holds a
        // single id.
        RemoveFileFromPlaylistResponseHandlerTask task = new RemoveFileFromPlaylistResponseHandlerTask(removeFilePlaylistResultHandler,DB_link.getAccessToken(), playlistId, fileIds,  DB_link);
        APIConnector.execute(task);
    }

    private void saveAsPlaylist(String playlistName, String songIds) {
        // The progress dialog can be cancelled by the user. The create handler dismisses it when
        // the result arrives.
        loadingDialog = ProgressDialog.show(this,
                String.format(getString(R.string.action_creating), playlistName),
                String.format(getString(R.string.action_creating), playlistName), true, true);
        CreatePlaylistResponseHandlerTask task = new CreatePlaylistResponseHandlerTask(createPlaylistResultHandler, DB_link.getAccessToken(), playlistName, songIds, DB_link);
        APIConnector.execute(task);
    }

    private void showEnterPlaylistNameDialog() {
        // The themed wrapper gives the dialog the light AppCompat style.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light));
        builder.setTitle(getString(R.string.enterPlaylistName));
        final EditText et = new EditText(this);
        builder.setView(et);
        builder.setPositiveButton(getString(R.string.ok_label),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An AlertDialog button closes the dialog, so an empty name closes it with
                        // a toast and nothing is sent.
                        if (et.getText().toString().length() == 0) {
                            Toast.makeText(PCloudMusicPlayerActivity.this, getString(R.string.emptyPlaylistName), Toast.LENGTH_LONG).show();
                        } else {
                            saveAsPlaylist(et.getText().toString(),
                                    getSongsIds());
                        }
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel_label), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(PCloudMusicPlayerActivity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();
    }

    private String getSongsIds() {
        String ids = "";
        // Ids come from the player's current list in list order, each followed by ", ".
        ArrayList<PCFile> songs = musicPlayer.getPlayList();
        for (PCFile song : songs) {
            ids += song.fileId + ", ";
        }
        SLog.d("songsids", ids);
        // This cuts the trailing ", " from the last id. For ids 5 and 9, "5, 9, " becomes "5, 9".
        // An empty list leaves the string empty.
        if (ids.length() >= 2) {
            ids = ids.substring(0, ids.length() - 2);
        }
        SLog.d("songsids", ids);
        return ids;
    }


}
