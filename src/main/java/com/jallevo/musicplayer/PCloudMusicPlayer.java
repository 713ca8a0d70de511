/*
 * A single shared music player that drives one Android MediaPlayer over a playlist of PCFile
 * songs, a current index and a stack of earlier indexes. doPlay works as a play/pause toggle. To
 * start a song it takes the first source it finds: favPath, then a fresh copy in the cache folder,
 * then a streaming link kept in linksMap, then a link fetched from the API. startSong prepares
 * local files synchronously and http links asynchronously. doNext and doPrev move the index using
 * shuffle and repeat flags stored in SharedPreferences, and the end of each song calls doNext.
 * Playlist edits keep the index and history in step with list positions, and a phone-state
 * listener pauses playback during calls.
 */
package com.jallevo.musicplayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.jallevo.abstraction.networking.tasks.getfile.GetLinkResponseHandlerTaskNoAct;
import com.jallevo.abstraction.services.MusicPlayerService;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCPlaylist;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.networking.client.EndpointOverride;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCloudMusicPlayer
{

    /**
     * Keys in the "PCloudMusicPlayerPrefs" file; initPlayer reads them once and the two toggle
     * methods write them back.
     */
    private static final String PCMP_REPEAT = "PCMPRepeatOn";
    private static final String PCMP_SHUFFLE = "PCMPShuffleOn";
    /**
     * Value of playedFolderId when no folder is set: the starting value, and the value change()
     * sets when the list becomes empty; setCurrentPlaylist uses -1 instead.
     */
    public static final long UNSET_FOLDER_ID = -2;

    /**
     * Checked exception declared by doPlay, doNext and doPrev; the callers in this class log it,
     * and the link callbacks stop the player when it reaches them.
     */
    public static class PCloudMusicPlayerException extends Exception
    {

        public PCloudMusicPlayerException(String msg)
        {
            super(msg);
        }
    }

    /**
     * ArrayList used as a stack; pollLast removes and returns the last element and throws on an
     * empty list, so doPrev checks isEmpty before calling it.
     */
    protected class PollableArrayList<T> extends java.util.ArrayList<T>
    {

        public T pollLast()
        {
            return remove(size() - 1);
        }
    }

    /**
     * Callbacks for control state; a single listener is held at a time and setControlsListener
     * replaces it.
     */
    public static interface ControlsListener
    {

        public void onShuffleToggled(boolean isShuffleOn);

        public void onRepeatToggled(boolean isRepeatOn);

        public void onPlayerToggled(boolean isPaused, int currentSongIndex);

        public void onPlayerStoped();

        public void onPlayerStartedLoading();

        public void onPlayerStopedLoading();
    }

    /**
     * Callbacks for playlist contents; like ControlsListener, a single listener is held at a time
     * and setPlayListListener replaces it.
     */
    public static interface PlaylistListener
    {

        public void onPlaylistSetChanged(ArrayList<PCFile> newList, int selectedIndex);

        public void onSongAdded(PCFile newSong);

        public void onSongChanged(PCFile changedSong, int index);

        public void onSongRemoved(PCFile removedSong, int index);

        public void onNoPlayableSongFound();
    }
    /**
     * A listener that does nothing, so the player can send callbacks before any screen has
     * registered one.
     */
    private PCloudMusicPlayer.ControlsListener controlsListener = new ControlsListener()
    {
        @Override
        public void onShuffleToggled(boolean isShuffleOn)
        {
        }

        @Override
        public void onRepeatToggled(boolean isRepeatOn)
        {
        }

        @Override
        public void onPlayerToggled(boolean isPaused, int currentSongIndex)
        {
        }

        @Override
        public void onPlayerStartedLoading()
        {
        }

        @Override
        public void onPlayerStoped()
        {
        }

        @Override
        public void onPlayerStopedLoading()
        {
        }

    };
    /**
     * A playlist listener that does nothing, so playlist edits can send callbacks before
     * setPlayListListener is called.
     */
    private PlaylistListener playlistListener = new PlaylistListener()
    {

        @Override
        public void onPlaylistSetChanged(ArrayList<PCFile> newList, int selectedIndex)
        {
        }

        @Override
        public void onNoPlayableSongFound()
        {
        }

        @Override
        public void onSongAdded(PCFile newSong)
        {
        }

        @Override
        public void onSongChanged(PCFile changedSong, int changedIndex)
        {
        }

        @Override
        public void onSongRemoved(PCFile removedSong, int changedIndex)
        {
        }

    };

    // playlist
    private static ArrayList<PCFile> filesList;
    /**
     * Indexes of songs played before, pushed by playSongAt and doNext and popped by doPrev;
     * swapSongs, change and decrementHistory rewrite the values so they keep pointing at the same
     * songs after the list changes.
     */
    private PollableArrayList<Integer> history = new PollableArrayList<Integer>();
    /**
     * Can drop to -1 when change() removes the song at index 0 while it is current; doPlay,
     * getCurrentSongIndex and getCurrentFile treat a negative value as 0.
     */
    private int currentSongIndex = 0;
    /**
     * True only while audio is actually running; doPlay reads it to decide between pausing and
     * starting.
     */
    private boolean isPlaying = false;
    private boolean repeatSongs = false;
    private boolean shuffleSongs = false;
    /**
     * True after doPlay pauses a song; the next doPlay then resumes with start() instead of
     * loading the source again.
     */
    private boolean isPaused = false;
    protected DBHelper DB_link;
    protected PCApiConnector APIConnector;
    private static PCPlaylist currentPlaylist;
    /**
     * Created once in initPlayer and reused for every song; reset() and setDataSource() move it
     * between sources.
     */
    private static volatile MediaPlayer mMediaPlayer;
    private Context ctx;
    /**
     * Streaming links keyed by file id, so playing a song again skips the network request; cleared
     * when the list is replaced and dropped per song by change().
     */
    private HashMap<String, String> linksMap;
    //notif
    private MusicNotificationController controller;

    private String songName;

    /**
     * Set before each new song starts and cleared at the end of startSong; the remote onPrepared
     * callback refuses to start playback while it is set.
     */
    private boolean isStopped = false;
    /**
     * Set while a phone call is ringing or active; it stops a remote song that finishes preparing
     * from starting, and the phone listener clears it when the call ends.
     */
    private boolean blockPlayer = false;

    // SINGLETON 
    private volatile static PCloudMusicPlayer _instance;

    /**
     * Double-checked locking: the instance is fully set up in a local variable and only then
     * assigned to the volatile field, so another thread never sees it half built.
     */
    public static PCloudMusicPlayer getInstance()
    {
        if (_instance == null)
        {
            synchronized (PCloudMusicPlayer.class)
            {
                if (_instance == null)
                {
                    PCloudMusicPlayer instance = new PCloudMusicPlayer();
                    // ctx has to be set before initPlayer, because getSettings and startListener
                    // both use it.
                    instance.ctx = BaseApplication.getInstance();
                    instance.initPlayer();
                    _instance = instance;
                }
            }
        }
        return _instance;
    }

    private void initPlayer()
    {
        mMediaPlayer = new MediaPlayer();
        // When a song ends the player moves on by itself; isPlaying is cleared first so that the
        // doPlay inside doNext starts the next song instead of taking the pause branch.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                isPlaying = false;
                try
                {
                    doNext(true);
                }
                catch (PCloudMusicPlayerException ex)
                {
                    Logger.getLogger(PCloudMusicPlayer.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
        controller = MusicNotificationController.getInstance();
        APIConnector = PCApiConnector.getInstance(BaseApplication.getInstance());
        DB_link = DBHelper.getInstance();
        linksMap = new HashMap<String, String>();
        // With no stored value, repeat defaults to on and shuffle to off.
        repeatSongs = getSettings().getBoolean(PCMP_REPEAT, true);
        shuffleSongs = getSettings().getBoolean(PCMP_SHUFFLE, false);
        startListener();
        registerReceiver();
    }

    private void registerReceiver()
    {
    }

    public SharedPreferences getSettings()
    {
        return ctx.getSharedPreferences("PCloudMusicPlayerPrefs", Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor()
    {
        return getSettings().edit();
    }

    public boolean isPlaying()
    {
        return this.isPlaying;
    }

    public boolean isStopped()
    {
        return this.isStopped;
    }

    public boolean isLoading()
    {
        return this.isLoading;
    }

    public boolean isPaused()
    {
        return isPaused;
    }

    /**
     * Replaces the whole playlist without starting playback. An index equal to or greater than the
     * size throws, so with 3 songs only 0 to 2 are accepted. The new list is also saved to the
     * database.
     */
    public void setSongList(ArrayList<PCFile> list, int defaultIndex, long folderId)
    {
        if (defaultIndex >= list.size())
        {
            throw new IndexOutOfBoundsException("index greater than songs");
        }
        // On the first call the shared list is created; on later calls the old links, history and
        // playback are cleared so no stale index points into the new list.
        boolean run = filesList == null;
        if (run)
        {
            filesList = new ArrayList<PCFile>();
        }
        else
        {
            filesList.clear();
            linksMap.clear();
            history.clear();
            doStop();
        }
        // Only the elements are copied, so later changes to the caller's list object don't change
        // the playlist.
        filesList.addAll(list);
        currentSongIndex = defaultIndex;
        playedFolderId = folderId;
        playlistListener.onPlaylistSetChanged(list, currentSongIndex);
        SLog.d("setchanged", " playlist set changed ");
        saveSongsToDb(list);
    }

    /**
     * If a song with the same fileId is already listed, change() swaps it in at the same position;
     * only a song that isn't listed yet is appended.
     */
    public void addSongToList(PCFile newsong)
    {
        if (filesList == null)
        {
            filesList = new ArrayList<PCFile>();
        }
        boolean delete = false;
        if (change(newsong, delete) == false)
        {
            SLog.d(getClass().getSimpleName(), "Song Added");

            filesList.add(newsong);
            playlistListener.onSongAdded(newsong);

        }
    }

    /**
     * Removes the song matched by fileId without moving to another song, even when the removed
     * song is the current one.
     */
    public void removeSongFromList(PCFile newsong)
    {
        if (filesList == null)
        {
            filesList = new ArrayList<PCFile>();
        }
        boolean delete = true;
        change(newsong, delete);
    }

    /**
     * When the current song is removed, change() first moves the index back by one and doNext then
     * steps forward. With the current song at 2 the index becomes 1 and doNext lands on 2, the
     * song that followed the removed one. Playback restarts only if it was running.
     */
    public void removeSongFromList(int position)
    {
        if (filesList == null)
        {
            filesList = new ArrayList<PCFile>();
        }
        boolean removeCurrent = false;
        if (position == currentSongIndex)
        {
            removeCurrent = true;
        }
        change(filesList.get(position), true);
        if (removeCurrent)
        {
            try
            {
                doNext(isPlaying);
            }
            catch (PCloudMusicPlayerException ex)
            {
                Logger.getLogger(PCloudMusicPlayer.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    public void swapSongs(int remPosition, int newPosition)
    {
        SLog.d("from", remPosition);
        SLog.d("to", newPosition);
        // The element is removed first and then inserted into the shortened list, so with A B C D,
        // moving 0 to 2 gives B C A D.
        PCFile remfile = filesList.remove(remPosition);
        filesList.add(newPosition, remfile);
        // If the moved song is the current one, the current index follows it. A current song
        // between the two positions shifts one step toward remPosition, as the history does.
        if (currentSongIndex == remPosition)
        {
            currentSongIndex = newPosition;
        }
        else if (remPosition < newPosition && currentSongIndex > remPosition && currentSongIndex <= newPosition)
        {
            currentSongIndex--;
        }
        else if (remPosition > newPosition && currentSongIndex >= newPosition && currentSongIndex < remPosition)
        {
            currentSongIndex++;
        }
        // History values are remapped by the same rule as the current index. Moving 1 to 3 turns
        // entries 2 and 3 into 1 and 2, and entry 1 into 3.
        for (int i = 0; i < history.size(); i++)
        {
            if (history.get(i) == remPosition)
            {
                history.set(i, newPosition);
                SLog.d("change", remPosition + " to " + newPosition);
            }
            else
            {
                if (remPosition < newPosition)
                {
                    if (history.get(i) > remPosition && history.get(i) <= newPosition)
                    {
                        SLog.d("change", String.valueOf(history.get(i)) + " to " + (history.get(i) - 1));
                        history.set(i, history.get(i) - 1);
                    }
                }
                else if (remPosition > newPosition)
                {
                    if (history.get(i) >= newPosition && history.get(i) < remPosition)
                    {
                        SLog.d("change", String.valueOf(history.get(i)) + " to " + (history.get(i) + 1));
                        history.set(i, history.get(i) + 1);
                    }
                }
            }
        }
    }

    /**
     * Case-insensitive substring match on the file name; it returns a new list that holds the
     * matching songs in playlist order.
     */
    public synchronized ArrayList<PCFile> searchPlaylist(String searchKey)
    {
        ArrayList<PCFile> list = new ArrayList<PCFile>();
        for (PCFile file : filesList)
        {
            if (file.name.toLowerCase().contains(searchKey.toLowerCase()))
            {
                list.add(file);
            }
        }
        return list;
    }

    /**
     * Returns the live shared list rather than a copy, so changes made by the caller reach the
     * player directly.
     */
    public synchronized ArrayList<PCFile> getPlayList()
    {
        return filesList;
    }

    public synchronized int getCount()
    {
        return filesList == null ? 0 : filesList.size();
    }

    /**
     * Finds the first entry with the same fileId and removes it. With delete set it fixes the
     * index and history, otherwise it puts the new object back at the same position. The song's
     * cached link is dropped in both cases. Returns whether a match was found.
     */
    public synchronized boolean change(PCFile newsong, boolean delete)
    {
        boolean found = false;
        for (int i = 0; i < filesList.size(); i++)
        {
            PCFile f = filesList.get(i);
            if (f.fileId == newsong.fileId)
            {
                found = true;
                filesList.remove(i);
                linksMap.remove(newsong.id);
                if (delete)
                {
                    // remove(Object) deletes a history value equal to i rather than the entry at
                    // position i, and the loop repeats until every occurrence is gone.
                    while (history.remove((Integer) i))
                    {
                        SLog.d(getClass().getSimpleName(), "Song Removed");
                    }
                    // Removing the current song also moves the index back, so a later doNext lands
                    // on the song that took its place.
                    if (i <= currentSongIndex)
                    {
                        currentSongIndex--;
                    }
                    // History entries above the removed position move down by one, so they still
                    // point at the same songs.
                    decrementHistory(i);
                    playlistListener.onSongRemoved(newsong, i);
                }
                else
                {
                    filesList.add(i, newsong);

                    SLog.d(getClass().getSimpleName(), "Song Changed");
                    playlistListener.onSongChanged(newsong, i);
                }
                // An emptied list resets the index and folder and reports that nothing can be
                // played.
                if (filesList.isEmpty())
                {
                    currentSongIndex = 0;
                    playedFolderId = UNSET_FOLDER_ID;
                    playlistListener.onNoPlayableSongFound();
                }
                break;
            }
        }
        return found;
    }

    /**
     * Every history value greater than pivot is lowered by one; with pivot 2, [1, 3, 4] becomes
     * [1, 2, 3].
     */
    public void decrementHistory(int pivot)
    {
        for (int i = 0; i < history.size(); i++)
        {
            if (pivot < history.get(i))
            {
                int val = history.get(i);
                if (val > 0)
                {
                    val--;
                    history.set(i, val);
                }
            }
        }
    }

    /**
     * Clearing both flags makes doPlay load and start the song rather than pause or resume the
     * previous one.
     */
    public void playSpecificSong(PCFile file)
    {

        isPlaying = false;
        isPaused = false;
        SLog.d("song", file.audioArtist + " - " + file.audioTitle);
        if (filesList == null)
        {
            filesList = new ArrayList<PCFile>();
        }
        // A song already in the list is played at its position; otherwise it is appended and
        // played as the last entry.
        for (int i = 0; i < filesList.size(); i++)
        {
            PCFile f = filesList.get(i);
            if (file.fileId == f.fileId)
            {
                playSongAt(i);
                return;
            }
        }
        addSongToList(file);
        playSongAt(filesList.size() - 1);
    }

    /**
     * Jumps straight to an index and pushes the old index onto history, so doPrev can return to
     * it.
     */
    public void playSongAt(int index)
    {
        isPlaying = false;
        isPaused = false;
        isStopped = true;
        if (mMediaPlayer.isPlaying())
        {
            mMediaPlayer.stop();
        }
        // The check comes after the stop, so an index that is too large still stops the current
        // song before throwing.
        if (index >= filesList.size())
        {
            throw new IndexOutOfBoundsException();
        }
        history.add(currentSongIndex);
        currentSongIndex = index;
        try
        {
            doPlay();
        }
        catch (PCloudMusicPlayerException ex)
        {
            Logger.getLogger(PCloudMusicPlayer.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * The folder id passed to setSongList, -1 after setCurrentPlaylist enqueues, and
     * UNSET_FOLDER_ID once the list is empty.
     */
    private long playedFolderId = UNSET_FOLDER_ID;

    public long getPlayedFolderId()
    {
        return this.playedFolderId;
    }

    /**
     * With a connection, any non-empty list counts as playable. Offline, at least one song needs a
     * favPath or a cached file that is still fresh.
     */
    public boolean havePlayableSong()
    {
        // check if the playlist has playable songs

        if (filesList != null && !filesList.isEmpty())
        {
            if (!MobileinnoNetworking.haveInternet())
            {
                for (PCFile file : filesList)
                {
                    String path = file.favPath;
                    if (path != null)
                    {
                        return true;
                    }
                    File f = getFileFromCache(file);
                    if (f != null)
                    {
                        return true;
                    }
                }
                return false;
            }
            else
            {
                return true;
            }
        }
        else
        {
            return false;
        }

    }

    /**
     * Offline, returns the first index at or after startPos that has a local source, or -1 if
     * there is none. Online it returns currentSongIndex and ignores startPos.
     */
    public int getPlayableIndex(int startPos)
    {
        if (!MobileinnoNetworking.haveInternet())
        {
            for (int i = startPos; i < filesList.size(); i++)
            {
                PCFile file = filesList.get(i);
                String path = file.favPath;
                if (path != null)
                {
                    return i;
                }
                File f = getFileFromCache(file);
                if (f != null)
                {
                    return i;
                }
            }
            return -1;
        }
        else
        {
            return currentSongIndex;
        }
    }

    /**
     * Ignored while a link or stream is loading. Otherwise it stops the song, pushes the current
     * index onto history and picks the next one. With 4 songs and index 3 and shuffle off: repeat
     * on wraps to 0 and continues, repeat off sets 0 and stops. With shuffle on, any index can
     * come up, the current one included.
     */
    public void doNext(boolean startPlay) throws PCloudMusicPlayerException
    {
        if (isLoading)
        {
            return;
        }
        if (!havePlayableSong())
        {

            playlistListener.onNoPlayableSongFound();
            return;
        }
        isPlaying = false;
        isPaused = false;
        isStopped = true;
        // The song is stopped before the index changes, so the old source can't keep playing under
        // the new index.
        mMediaPlayer.stop();
        SLog.d("history add", currentSongIndex);
        history.add(currentSongIndex);
        if (currentSongIndex >= (filesList.size() - 1))
        {
            if (shuffleSongs)
            {
                Random rand = new Random();
                currentSongIndex = rand.nextInt(filesList.size());

            }
            else
            {
                if (repeatSongs == false)
                {
                    currentSongIndex = 0;
                    isPaused = true;
                    doStop();
                    return;
                }
                else
                {
                    currentSongIndex = 0;
                }
            }
        }
        else
        {
            if (shuffleSongs)
            {
                Random rand = new Random();
                currentSongIndex = rand.nextInt(filesList.size());

            }
            else
            {
                currentSongIndex++;
                // Keeps the index inside the list if it was past the end before the increment.
                if (currentSongIndex >= filesList.size())
                {
                    currentSongIndex = 0;
                }
            }
        }
        // The name is updated even when startPlay is false, so getCurrentSongName shows the chosen
        // song before it plays.
        songName = filesList.get(currentSongIndex).name;

        if (startPlay)
        {
            doPlay();
        }
    }

    /**
     * Ignored while loading. In the first 4000 ms of a song it goes back to the last index in
     * history. With an empty history it picks a random index, and past 4000 ms it keeps the
     * current index.
     */
    public void doPrev(boolean startPlay) throws PCloudMusicPlayerException
    {
        if (isLoading)
        {
            return;
        }
        isPlaying = false;
        isPaused = false;
        mMediaPlayer.stop();
        long elapsedTime = getElapesedTime();
        // past the first seconds of a song, "previous" restarts the current one
        if (elapsedTime <= 4000)
        {
            // The loop discards history entries that point past the end of a list that has since
            // shrunk, and keeps popping until an index inside the list comes up.
            do
            {
                if (!history.isEmpty())
                {
                    currentSongIndex = history.pollLast();
                }
                else
                {
                    Random rand = new Random();
                    currentSongIndex = rand.nextInt(filesList.size());

                }

            }
            while (currentSongIndex >= filesList.size());
        }
        isStopped = true;
        songName = filesList.get(currentSongIndex).name;
        if (startPlay)
        {
            doPlay();
        }
    }

    public boolean isRepeatOn()
    {
        return repeatSongs;
    }

    /**
     * Flips the flag, tells the listener and writes it with commit(), which saves it synchronously
     * so it survives a restart.
     */
    public void toggleRepeat()
    {
        repeatSongs = !repeatSongs;
        controlsListener.onRepeatToggled(repeatSongs);
        getEditor().putBoolean(PCMP_REPEAT, repeatSongs).commit();
    }

    public boolean isShuffleOn()
    {
        return shuffleSongs;
    }

    public void toggleShuffle()
    {
        shuffleSongs = !shuffleSongs;
        controlsListener.onShuffleToggled(shuffleSongs);
        getEditor().putBoolean(PCMP_SHUFFLE, shuffleSongs).commit();
    }

    /**
     * Stops audio, clears every flag and removes the notification. A reset happens only if a load
     * was pending, and clearing isLoading makes a link that arrives later be ignored. It also
     * posts an event so the music service leaves the foreground.
     */
    public void doStop()
    {

        if (mMediaPlayer.isPlaying())
        {
            mMediaPlayer.stop();
        }
        if (isLoading)
        {
            isLoading = false;
            mMediaPlayer.reset();
        }
        isPlaying = false;
        isPaused = false;
        isStopped = true;
        controller.cancelNotifications();
        controlsListener.onPlayerStoped();
        BaseApplication.getInstance().getDefaultEventDriver().post(new MusicPlayerService.StopForegroundServiceEvent());
    }

    public void cancelNotif()
    {
        controller.cancelNotifications();
    }

    public File getFileFromCache(PCFile file)
    {
        File cachedFileDir = new File(Constants.TempPath);
        if (!cachedFileDir.exists())
        {
            cachedFileDir.mkdirs();
        }
        File subDir = new File(cachedFileDir, file.id);
        File cachedFile;
        if (subDir.exists() && subDir.isDirectory())
        {
            cachedFile = new File(subDir, file.name);
            if (cachedFile.exists() == false)
            {
                cachedFile = null;
                SLog.d("fileCache", "File does not exists");
            }
            else
            {
                long modifiedTime = cachedFile.lastModified() / 1000;
                SLog.d("fileCache - modifiedTime", "" + modifiedTime);

                if (file.modified > modifiedTime)
                {
                    cachedFile = null;
                    SLog.d("fileCache", "file modified");
                }
            }
        }
        else
        {
            cachedFile = null;
            SLog.d("fileCache", "Directory does not exists");
        }
        return cachedFile;
    }
    /**
     * True from the start of a link request, or of an async prepare, until the result arrives.
     * While it is set, doNext, doPrev, doPlay and seekTo do nothing.
     */
    private boolean isLoading = false;

    public void setBlockPlayerState(boolean blockPlayer)
    {
        this.blockPlayer = blockPlayer;
    }

    public boolean isBlocked()
    {
        return blockPlayer;
    }
    private TelephonyManager tManager;

    /**
     * Forces the pause branch of doPlay by setting isPlaying and clearing isLoading; it does
     * nothing if the player is already paused.
     */
    public void forceDoPause()
    {
        if (!isPaused)
        {
            isLoading = false;
            isPlaying = true;
            try
            {
                doPlay();
            }
            catch (PCloudMusicPlayerException ex)
            {
                Logger.getLogger(PCloudMusicPlayer.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Acts as a toggle. It ignores the call while loading, pauses when playing, and otherwise
     * resumes a paused song or loads the current one. The current index is first clamped so a
     * negative value becomes 0.
     */
    public void doPlay() throws PCloudMusicPlayerException
    {
        if (currentSongIndex < 0)
        {
            currentSongIndex = 0;
        }
        if (isLoading)
        {
            SLog.e("Play", "Cant start");
            return;
        }
        else if (isPlaying)
        {
            // pause() is only valid while the MediaPlayer is actually playing, so a song that is
            // still preparing just gets its flags changed.
            if (mMediaPlayer.isPlaying())
            {
                mMediaPlayer.pause();
            }
            isPlaying = false;
            isPaused = true;
            controlsListener.onPlayerToggled(true, currentSongIndex);
        }
        else
        {

            try
            {
                if (filesList == null || filesList.size() == 0)
                {
                    return;
                }
                final PCFile file = filesList.get(currentSongIndex);

                if (file == null)
                {
                    return;
                }
                songName = file.name;

                String path = file.favPath;
                // A local favorite copy comes first, then a fresh cache copy; the network is only
                // used when neither exists.
                if (path == null)
                {
                    File f = getFileFromCache(file);
                    if (f != null)
                    {
                        path = f.getAbsolutePath();
                    }
                }
                if (!isPaused)
                {

                    if (filesList == null)
                    {
                        throw new PCloudMusicPlayerException("Player List is null");
                    }
                    else
                    {
                        if (path == null)
                        {

                            // Offline with no local source, the index jumps to the first playable
                            // song at or after the current one, or from 0 if none follows. Then
                            // doPlay calls itself again. Because havePlayableSong passed on the
                            // same test, that index has a local path, so the nested call starts
                            // it.
                            if (!MobileinnoNetworking.haveInternet())
                            {
                                if (!havePlayableSong())
                                {

                                    playlistListener.onNoPlayableSongFound();
                                    return;
                                }
                                currentSongIndex = getPlayableIndex(currentSongIndex);
                                if (currentSongIndex == -1)
                                {
                                    currentSongIndex = getPlayableIndex(0);

                                }
                                doPlay();
                            }
                            else
                            {

                                String linkPath = linksMap.get(file.id);
                                if (linkPath != null)
                                {
                                    startSong(linkPath);
                                }
                                else
                                {
                                    // isLoading is set before the request, so repeated play
                                    // presses are ignored until the link callback arrives.
                                    isLoading = true;
                                    controlsListener.onPlayerStartedLoading();
                                    ResultHandler getLinkHandler = new ResultHandler()
                                    {
                                        @Override
                                        public void onSuccess(Object link)
                                        {
                                            try
                                            {
                                                String linkPath = (String) link;
                                                SLog.d("link", linkPath);
                                                // A stop while the link was pending leaves this
                                                // link unused.
                                                if (!isLoading)
                                                {
                                                    return;
                                                }
                                                // The link is stored so that replaying this song, or
                                                // resuming it after a pause, needs no new request.
                                                linksMap.put(file.id, linkPath);
                                                controlsListener.onPlayerStopedLoading();
                                                isLoading = false;
                                                startSong(linkPath);
                                            }
                                            catch (IOException ex)
                                            {
                                                // If the link can't be opened, playback moves on to
                                                // the next song.
                                                Logger.getLogger(PCloudMusicPlayer.class.getName()).log(Level.SEVERE, null, ex);
                                                try
                                                {
                                                    doNext(true);
                                                }
                                                catch (PCloudMusicPlayerException e)
                                                {
                                                    e.printStackTrace();
                                                    doStop();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Object resultObject)
                                        {
                                            try
                                            {
                                                // isLoading has to be cleared before doNext, because
                                                // doNext returns immediately while a load is
                                                // pending.
                                                isLoading = false;
                                                controlsListener.onPlayerStopedLoading();
                                                doNext(true);
                                            }
                                            catch (PCloudMusicPlayerException e)
                                            {
                                                e.printStackTrace();
                                                doStop();
                                            }
                                        }
                                    };
                                    // The request carries the stored access token and the song's
                                    // fileId; its result comes back through getLinkHandler.
                                    GetLinkResponseHandlerTaskNoAct getLinkTask = new GetLinkResponseHandlerTaskNoAct(ctx, getLinkHandler, DB_link.getAccessToken(), file.fileId);
                                    APIConnector.execute(getLinkTask);
                                }

                            }

                        }
                        else
                        {
                            startSong(path);
                        }
                    }
                }
                else //isPaused
                {
                    // When resuming, startSong only calls start() because isPaused is still set.
                    // If there is no local path or cached link, the player skips to the next song
                    // instead.
                    if (path != null)
                    {
                        startSong(path);
                    }
                    else
                    {
                        String linkPath = linksMap.get(file.id);
                        if (linkPath != null)
                        {
                            startSong(linkPath);
                        }
                        else
                        {
                            doNext(true);
                        }
                    }
                }

            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }
        // Also runs after a pause, so the notification shows the paused state.
        controller.notificationUpdate(filesList.get(currentSongIndex), true, isPaused);
    }

    /**
     * Starts MusicPlayerService only if it isn't running yet, so repeated calls don't launch it
     * again.
     */
    private void ensureMusicService()
    {
        if (! MobileinnoNetworking.isServiceRunning(MusicPlayerService.class.getName()))
        {
            SLog.d("Starting service", MusicPlayerService.class.getName());
            Intent startMusicService = new Intent(BaseApplication.getInstance(), MusicPlayerService.class);
            BaseApplication.getInstance().startService(startMusicService);
        }
    }

    /**
     * Links starting with "http" go through EndpointOverride.link and are played as a stream, and
     * any other path is opened as a local file. The play count is raised on every call, resumes
     * included.
     */
    public void startSong(String songPath) throws IOException
    {
        ensureMusicService();
        playlistListener.onSongChanged(null, currentSongIndex);
        boolean isRemote = false;
        Uri curUri;
        if (songPath.startsWith("http"))
        {
            curUri = Uri.parse(EndpointOverride.link(songPath));
            isRemote = true;
            SLog.d("link", songPath);
        }
        else
        {
            curUri = Uri.fromFile(new File(songPath));
        }
        // The notification is refreshed here only on Jelly Bean and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && filesList.size() > 0 && currentSongIndex > -1)
        {
            controller.notificationUpdate(filesList.get(currentSongIndex), false, isPaused);
        }
        if (filesList.size() > 0 && currentSongIndex > -1)
        {
            updatePlaysCount(filesList.get(currentSongIndex).fileId);
        }
        // MediaPlayer accepts setDataSource only in its idle state, which is why reset() comes
        // first for a new source.
        if (!isPaused)
        {
            mMediaPlayer.reset();

            mMediaPlayer.setDataSource(ctx, curUri);

            if (isRemote)
            {
                controlsListener.onPlayerStartedLoading();
                isLoading = true;

                // A stream starts only if no stop or phone call happened while it was preparing;
                // otherwise the prepared player is left waiting.
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                {
                    @Override
                    public void onPrepared(MediaPlayer mp)
                    {
                        isLoading = false;
                        if (! isStopped && ! blockPlayer)
                        {
                            mp.start();
                            isPlaying = true;
                            controlsListener.onPlayerStopedLoading();
                            controlsListener.onPlayerToggled(false, currentSongIndex);
                        }
                    }
                });
                // Errors during loading are handled here and reported as a stop. Returning false
                // outside loading makes MediaPlayer call the completion listener, which moves on
                // to the next song.
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
                {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra)
                    {
                        if (!isLoading)
                        {
                            return false;
                        }
                        isLoading = false;
                        isStopped = true;
                        controlsListener.onPlayerStopedLoading();
                        controlsListener.onPlayerStoped();
                        return true;
                    }
                });
                // If prepareAsync fails at once, the loading state is cleared so later play
                // requests are accepted again.
                try
                {
                    mMediaPlayer.prepareAsync();
                }
                catch (Exception e)
                {
                    isLoading = false;
                    controlsListener.onPlayerStopedLoading();
                }
            }
            else
            {
                // The empty listener replaces one left from an earlier stream. The local file is
                // then prepared synchronously and started right away.
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                {
                    @Override
                    public void onPrepared(MediaPlayer mp)
                    {
                    }
                });
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                controlsListener.onPlayerToggled(false, currentSongIndex);
                isPlaying = true;
            }

        }
        else
        {
            // Resuming a paused song continues from the current position in the same source.
            mMediaPlayer.start();
            controlsListener.onPlayerToggled(false, currentSongIndex);
            isPlaying = true;
        }
        // Both flags are cleared here, even while a stream is still preparing.
        isPaused = false;
        isStopped = false;
    }

  
    public String getCurrentSongName()
    {
        return songName;
    }

    public void setSeekCompletionListener(MediaPlayer.OnSeekCompleteListener listener)
    {
        mMediaPlayer.setOnSeekCompleteListener(listener);
    }

    /**
     * Returns 0 while loading or stopped, when the MediaPlayer has no prepared source to report
     * on.
     */
    public int getDuration()
    {
        return isLoading || isStopped ? 0 : mMediaPlayer.getDuration();
    }

    public int getCurrentSongIndex()
    {
        return currentSongIndex < 0 ? 0 : currentSongIndex;
    }

    /**
     * Returns null for a missing or empty list, and the first song when the index is 0 or
     * negative.
     */
    public PCFile getCurrentFile() throws NullPointerException
    {
        if (filesList == null || filesList.size() == 0)
        {
            return null;
        }
        return currentSongIndex <= 0 ? filesList.get(0) : filesList.get(currentSongIndex);
    }

    /**
     * Only the upper bound is checked; a position at or past the end gives null.
     */
    public PCFile getFileAt(int position)
    {
        if (position >= filesList.size())
        {
            return null;
        }
        return filesList.get(position);
    }

    /**
     * Milliseconds into the current song, or 0 while stopped; doPrev compares it with 4000.
     */
    public int getElapesedTime()
    {
        return isStopped ? 0 : mMediaPlayer.getCurrentPosition();
    }

    /**
     * Seeks are dropped while a source is loading.
     */
    public void seekTo(int progress)
    {
        if (!isLoading)
        {
            mMediaPlayer.seekTo(progress);
        }
    }

    public void setControlsListener(PCloudMusicPlayer.ControlsListener controlsListener)
    {
        this.controlsListener = controlsListener;
    }

    public void setPlayListListener(PCloudMusicPlayer.PlaylistListener listener)
    {
        this.playlistListener = listener;
    }

    /**
     * Called once from initPlayer; it registers mPhoneListener for call-state changes.
     */
    public void startListener()
    {
        tManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        tManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
    /**
     * Ringing or an active call while playing blocks the player and pauses it. When the line goes
     * idle after such a block, the block is cleared and doPlay resumes the paused song. Any other
     * state shows a toast and logs it, and exceptions are only logged.
     */
    private PhoneStateListener mPhoneListener = new PhoneStateListener()
    {
        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {

            try
            {
                switch (state)
                {
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (isBlocked())
                        {
                            setBlockPlayerState(false);
                            doPlay();
                        }

                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (isPlaying)
                        {
                            setBlockPlayerState(true);
                            forceDoPause();
                        }

                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (isPlaying)
                        {
                            setBlockPlayerState(true);
                            forceDoPause();
                        }

                        break;
                    default:
                        Toast.makeText(ctx, "default", Toast.LENGTH_SHORT).show();
                        Log.i("Default", "Unknown phone state=" + state);
                }
            }
            catch (Exception e)
            {
                Log.i("Exception", "PhoneStateListener() e = " + e);
            }
        }
    };

    /**
     * The playlist is always stored. With enqueue set, its songs replace the list starting at
     * index 0 with folder id -1.
     */
    public void setCurrentPlaylist(PCPlaylist currentPlaylist, boolean enqueue)
    {
        PCloudMusicPlayer.currentPlaylist = currentPlaylist;
        if (enqueue)
        {
            setSongList(currentPlaylist.songs, 0, -1L);
        }
    }

    public PCPlaylist getCurrentPlaylist()
    {
        return currentPlaylist;
    }

    /**
     * Clears the last-played rows and inserts one per non-null song, reusing one compiled
     * statement. The statement is compiled on the first element, so an empty list compiles
     * nothing, and it is closed at the end.
     */
    private void saveSongsToDb(ArrayList<PCFile> songs)
    {
        DB_link.removeLastPlayedPlaylistSongs();
        SQLiteStatement songStmt = null;
        SQLiteDatabase db = DB_link.getInstanceWritableDB();
        for (PCFile f : songs)
        {
            if (songStmt == null)
            {
                songStmt = db.compileStatement(DB_link.addListenedSongQuery());
            }
            if (f != null)
            {

                DB_link.addListenedSong(songStmt, f.fileId);
            }
        }
        if (songStmt != null)
        {
            songStmt.close();
        }
    }

    /**
     * Stores the stored count plus one together with the current time in seconds; a song with a
     * count of 4 is saved as 5.
     */
    private void updatePlaysCount(long fileId)
    {
        SLog.d("update", "plays count");
        SQLiteDatabase db = DB_link.getInstanceWritableDB();
        SQLiteStatement songStmt = db.compileStatement(DB_link.addSongPlaysQuery());
        int newPlays = DB_link.getSongPlaysCount(fileId) + 1;
        long dateListened = System.currentTimeMillis() / 1000;
        DB_link.addSongsPlays(songStmt, fileId, newPlays, dateListened);
    }

    /**
     * Gives other code the same notification controller that the player updates.
     */
    public MusicNotificationController getController()
    {
        return controller;
    }

}
