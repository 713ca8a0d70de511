/*
 * Exercises the audio features against files uploaded to the account through FilesOnServer, here
 * named laptop. The first test plays a song, builds a playlist through the selection action mode,
 * the name dialog and the playlist picker, and edits it on the details screen. After each step it
 * reads the order back from the server's collection_list. The other tests check the queue's
 * highlight after a drag, that an empty title tag still lists a song, and that a playlist delete
 * finishes when its screen is gone first. playBallad, select, click, list and songs are the shared
 * steps; the media player's info provider is set before anything plays.
 */
package com.jallevo.musicplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevo.AudioFragment;
import com.jallevo.JobTestSupport;
import com.jallevo.ListSongsActivity;
import com.jallevo.PlaylistDetailsActivity;
import com.jallevo.R;
import com.jallevo.adapters.PCPlaylistsAdapter;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.navigation.FilesOnServer;
import com.jallevo.views.files.AudioActivity;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.jallevo.JobTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 21: signed in, the audio screen lists the account's songs and plays one; a playlist is made
 * from two songs, a third is added, one is removed and the rest reordered, each kept on the
 * server. A playlist without a name is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicJobTest {

    /**
     * The one account every test signs in as and uploads to.
     */
    private static final String EMAIL = "anna@mail.example";

    @Rule
    public final JobTestSupport jobs = new JobTestSupport();

    @Test
    public void playSongsAndKeepAPlaylistOnTheServer() throws Exception {
        // The device's media player (a Robolectric stand-in) accepts any stream as a 3-minute song.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
        jobs.signedIn(EMAIL);
        FilesOnServer laptop = new FilesOnServer(jobs, EMAIL);
        // The three song ids are kept so the playlist order can be compared by id.
        long anthem = laptop.upload(0, "Anthem.mp3");
        long ballad = laptop.upload(0, "Ballad.mp3");
        long chorus = laptop.upload(0, "Chorus.mp3");
        // A text file is uploaded too; the wait for exactly three songs shows that it is not
        // counted as one.
        laptop.upload(0, "Notes.txt");

        // The sync this starts fills the database that the audio screen reads its songs from.
        jobs.launchStart();
        jobs.waitFor("three songs in the database", () -> DBHelper.getInstance().getAllSongs().size() == 3);

        // The audio screen: the songs tab, then a song is played.
        AudioActivity screen = jobs.launch(AudioActivity.class);
        AudioFragment audio = (AudioFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // playBallad leaves the list on the songs tab, which the selections below rely on.
        ListView list = playBallad(screen);
        PCloudMusicPlayer player = PCloudMusicPlayer.getInstance();
        // Playing a song opens PCloudMusicPlayerActivity.
        assertEquals(PCloudMusicPlayerActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        player.doPlay(); // pause

        // A new playlist of Anthem and Ballad. A playlist needs a name: left empty, the program
        // says so and creates none.
        select(list, 0, 1);
        audio.onActionItemClicked(null, new RoboMenuItem(R.id.action_add_to_playlist));
        // The first positive button leads to the name dialog; the second confirms it with the name
        // left empty.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // The empty name shows emptyPlaylistName as a toast instead of creating a playlist.
        assertEquals(screen.getString(R.string.emptyPlaylistName), ShadowToast.getTextOfLatestToast());
        audio.onActionItemClicked(null, new RoboMenuItem(R.id.action_add_to_playlist));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog nameDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        find(nameDialog.getWindow().getDecorView(), EditText.class).setText("Road trip");
        click(nameDialog, DialogInterface.BUTTON_POSITIVE);
        // Waits until the playlist exists, then checks its exact order.
        jobs.waitFor("the playlist on the server", () -> !songs(laptop, "Road trip").isEmpty());
        assertEquals(list(anthem, ballad), songs(laptop, "Road trip"));

        // Chorus added to it, picked from the playlists the program lists.
        select(list, 2);
        audio.onActionItemClicked(null, new RoboMenuItem(R.id.action_add_to_playlist));
        // The negative button chooses an existing playlist; it starts ListSongsActivity, which is
        // launched here by hand from that intent.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        ListSongsActivity picker = jobs.launch(ListSongsActivity.class, pick);
        ListView playlists = picker.findViewById(R.id.lvSongsList);
        // The one playlist, "Road trip", is the only row offered.
        jobs.waitFor("the playlist offered", () -> playlists.getAdapter() != null && playlists.getAdapter().getCount() == 1);
        playlists.performItemClick(playlists.getChildAt(0), 0, 0);
        // The picker's result is handed back to the audio screen by hand.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        jobs.waitFor("Chorus added", () -> songs(laptop, "Road trip").size() == 3);
        assertEquals(list(anthem, ballad, chorus), songs(laptop, "Road trip"));

        // The playlist's screen: Anthem removed, then Chorus moved to the top.
        screen.findViewById(R.id.rlPlaylists).performClick();
        jobs.waitFor("the playlist listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The activity the row click started.
        Activity details = jobs.follow(screen);
        assertEquals(PlaylistDetailsActivity.class, details.getClass());
        DragSortListView detailSongs = find(details.getWindow().getDecorView(), DragSortListView.class);
        // Removes the first song, Anthem; the server must follow.
        detailSongs.removeItem(0);
        jobs.waitFor("Anthem removed", () -> songs(laptop, "Road trip").equals(list(ballad, chorus)));
        // After the removal the order is Ballad, Chorus; moving index 1 to 0 gives Chorus, Ballad.
        detailSongs.moveItem(1, 0);
        jobs.waitFor("Chorus first", () -> songs(laptop, "Road trip").equals(list(chorus, ballad)));
    }

    @Test
    public void thePlayerKeepsThePlayingSongMarkedWhenTheQueueIsReordered() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
        jobs.signedIn(EMAIL);
        FilesOnServer laptop = new FilesOnServer(jobs, EMAIL);
        laptop.upload(0, "Anthem.mp3");
        laptop.upload(0, "Ballad.mp3");
        laptop.upload(0, "Chorus.mp3");
        jobs.launchStart();
        jobs.waitFor("three songs in the database", () -> DBHelper.getInstance().getAllSongs().size() == 3);
        AudioActivity screen = jobs.launch(AudioActivity.class);
        playBallad(screen);

        // On the player screen Anthem is dragged below Chorus; Ballad, now first, stays marked.
        Activity playerScreen = jobs.follow(screen);
        DragSortListView queue = find(playerScreen.getWindow().getDecorView(), DragSortListView.class);
        // Anthem, Ballad, Chorus with Anthem moved from 0 to 2 becomes Ballad, Chorus, Anthem.
        queue.moveItem(0, 2);
        jobs.idle();
        // The playing song's name is drawn in colorPrimary.
        int marked = playerScreen.getResources().getColor(R.color.colorPrimary);
        List<String> markedSongs = new ArrayList<>();
        // Only rows that have a child view are checked.
        for (int i = 0; i < queue.getChildCount(); i++) {
            TextView name = queue.getChildAt(i).findViewById(R.id.dslv_song_name);
            if (name.getCurrentTextColor() == marked) {
                markedSongs.add(name.getText().toString());
            }
        }
        // Exactly one marked row, and it is Ballad.
        assertEquals(Collections.singletonList("Ballad"), markedSongs);
    }

    @Test
    public void aSongWithAnEmptyTitleTagIsListed() throws Exception {
        jobs.signedIn(EMAIL);
        new FilesOnServer(jobs, EMAIL).upload(0, "Anthem.mp3");
        jobs.launchStart();
        jobs.waitFor("the song in the database", () -> DBHelper.getInstance().getAllSongs().size() == 1);
        // Its title tag present but empty, written back the way the diff writes a synced file.
        DBHelper db = DBHelper.getInstance();
        // The one synced song, changed so that its title tag holds the empty string.
        PCFile song = db.getAllSongs().get(0);
        song.audioTitle = "";
        db.IOReplaceCacheEntryBindExecute(db.getInstanceWritableDB().compileStatement(db.IOReplaceCacheEntryPSQuery()), song);
        // The stored title is the empty string and not null.
        assertEquals("", db.getAllSongs().get(0).audioTitle);

        AudioActivity screen = jobs.launch(AudioActivity.class);
        ListView list = screen.findViewById(R.id.lvAudioList);
        screen.findViewById(R.id.rlSongs).performClick();
        // A count of one shows the song with the empty title is not filtered out.
        jobs.waitFor("the song listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    @Test
    public void aPlaylistDeletedAfterItsDialogIsCancelledAndTheScreenLeftIsDeleted() throws Exception {
        jobs.signedIn(EMAIL);
        // The playlist is made by a direct server call; it needs no songs.
        jobs.call("collection_create", "name", "Road trip");
        AudioActivity screen = jobs.launch(AudioActivity.class);
        ListView list = screen.findViewById(R.id.lvAudioList);
        screen.findViewById(R.id.rlPlaylists).performClick();
        jobs.waitFor("the playlist listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        PCPlaylistsAdapter playlists = (PCPlaylistsAdapter) list.getAdapter();
        playlists.deletePlaylist(playlists.getItem(0));   // the row's options: Delete
        synchronized (jobs.server().state()) {   // a slow server: it answers once the screen is gone
            click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
            ShadowDialog.getLatestDialog().cancel();   // "Deleting..." cancelled, then the screen left
            jobs.controller(screen).pause().stop().destroy();
        }
        // The adapter kept from before the screen was destroyed must still receive the answer and
        // drop the row.
        jobs.waitFor("the deletion answered", () -> playlists.getCount() == 0);
    }

    /** Lists the three songs on the audio screen's Songs tab and plays the second, Ballad. */
    private ListView playBallad(AudioActivity screen) {
        // Switches to the songs tab and waits for all three songs before clicking.
        ListView list = screen.findViewById(R.id.lvAudioList);
        screen.findViewById(R.id.rlSongs).performClick();
        jobs.waitFor("the songs listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Position 1 is Ballad, the second of the three.
        list.performItemClick(list.getChildAt(1), 1, 1);
        PCloudMusicPlayer player = PCloudMusicPlayer.getInstance();
        // Waits until the player both plays and reports Ballad.mp3 as its current file.
        jobs.waitFor("Ballad playing", () -> player.isPlaying() && "Ballad.mp3".equals(player.getCurrentFile().name));
        return list;
    }

    /** Checks rows as a long press does, which opens the selection's action mode. */
    private void select(ListView list, int... positions) {
        // Clears earlier checks, so the second call, select(list, 2), does not keep rows 0 and 1.
        list.clearChoices();
        for (int position : positions) {
            // Scrolling the row into view and idling gives it a view; its child index is its
            // position minus the first visible position.
            list.setSelection(position);
            jobs.idle();
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            // Calls the long-click listener directly, with the position also passed as the row id.
            list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        }
        jobs.idle();
    }

    private void click(android.app.Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        jobs.idle();
    }

    /**
     * Boxes the ids into a List<Long> so it compares equal to what songs() returns.
     */
    private static List<Long> list(long... ids) {
        List<Long> out = new ArrayList<>();
        for (long id : ids) {
            out.add(id);
        }
        return out;
    }

    /** The file ids of the named playlist, in order, as the server keeps them (empty when none). */
    private static List<Long> songs(FilesOnServer laptop, String name) {
        try {
            // showfiles=1 makes each collection include its contents; the first collection with
            // the name is used.
            for (Object collection : PCloudAPI.resultOptArray(laptop.call("collection_list", "showfiles", 1L), "collections")) {
                if (name.equals(PCloudAPI.resultOptString(collection, "name"))) {
                    List<Long> ids = new ArrayList<>();
                    for (Object file : PCloudAPI.resultOptArray(collection, "contents")) {
                        ids.add(PCloudAPI.resultOptLong(file, "fileid"));
                    }
                    return ids;
                }
            }
            // An empty list when no playlist has the name, so waits can poll before it exists.
            return new ArrayList<>();
        } catch (Exception e) {
            // Server failures become an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }
}
