/*
 * Checks how the player's play queue keeps its current song as songs are reordered, removed and
 * added. Each test starts from four songs, song0 to song3, with song1 current. It then reads back
 * the current song, the count or the song at a position.
 */
package com.jallevo.musicplayer;

import com.jallevo.library.model.PCFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/**
 * The play queue rules of the music player: reordering, removing and re-adding songs keep the
 * song that is playing.
 */
@RunWith(RobolectricTestRunner.class)
public class PCloudMusicPlayerTest {

    private PCloudMusicPlayer player;
    private ArrayList<PCFile> songs;

    @Before
    public void setUp() {
        player = PCloudMusicPlayer.getInstance();
        songs = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            PCFile song = new PCFile("song" + i);
            // File ids run one above the list index, so song2 has id 3; the adding test reuses id
            // 3 to match song2.
            song.fileId = i + 1;
            songs.add(song);
        }
        // song1 is the current song
        player.setSongList(songs, 1, 5L);
    }

    @Test
    public void reorderingKeepsTheCurrentSong() {
        // the current song is between the two positions
        player.swapSongs(0, 3);
        assertEquals("song1", player.getCurrentFile().name);
        assertEquals("song0", player.getFileAt(3).name);
        // Swapping back restores the first order before the current song itself is moved.
        player.swapSongs(3, 0);
        assertEquals("song1", player.getCurrentFile().name);
        // the current song itself is moved
        player.swapSongs(1, 3);
        assertEquals("song1", player.getCurrentFile().name);
        // After swapping positions 1 and 3, song1 sits at index 3, so the current index follows
        // the song rather than staying at 1.
        assertEquals(3, player.getCurrentSongIndex());
    }

    @Test
    public void removingAnEarlierSongKeepsTheCurrentSong() {
        // song0 lies before the current position 1; removing it leaves three songs and song1 still
        // current.
        player.removeSongFromList(songs.get(0));
        assertEquals(3, player.getCount());
        assertEquals("song1", player.getCurrentFile().name);
    }

    @Test
    public void removingTheCurrentSongMovesToTheFollowingSong() {
        player.setSongList(songs, 2, 5L);
        // Here the removal is by index and hits the current song at index 2, so song3, next in
        // line, becomes current.
        player.removeSongFromList(2);
        assertEquals(3, player.getCount());
        assertEquals("song3", player.getCurrentFile().name);
    }

    @Test
    public void addingAKnownSongReplacesItInPlace() {
        PCFile renamed = new PCFile("renamed");
        // Id 3 matches song2, so the renamed file takes index 2 without growing the list; id 9 is
        // new and is appended at index 4, giving five songs.
        renamed.fileId = 3;
        player.addSongToList(renamed);
        PCFile added = new PCFile("song4");
        added.fileId = 9;
        player.addSongToList(added);
        assertEquals(5, player.getCount());
        assertEquals("renamed", player.getFileAt(2).name);
        assertEquals("song4", player.getFileAt(4).name);
    }
}
