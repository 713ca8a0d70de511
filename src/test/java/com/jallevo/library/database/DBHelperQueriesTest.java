/*
 * Fills a fresh database with five files and one folder in root 0 through a compiled replace
 * statement, then checks read queries against that fixed set. Category, name and the encrypted
 * flag are chosen so that one dot-prefixed name, one encrypted file and one folder can be seen to
 * drop out of category counts and pages. Other tests add rows of their own first: favourites,
 * session token and diff id, more folders for resync order, thumbnail links with expiry times, and
 * song plays. tearDown calls unlink on the database after each test.
 */
package com.jallevo.library.database;

import android.app.Application;
import android.os.SystemClock;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCThumbLink;
import com.jallevo.library.model.ThumbType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The queries behind categories, favourites, sign-in state, folder resync and thumbnail links,
 * on Robolectric's SQLite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBHelperQueriesTest {

    private DBHelper db;

    @Before
    public void setUp() {
        db = DBHelper.create(RuntimeEnvironment.getApplication(), "queries-test.db");
        // Written the way FolderResyncService writes listed entries.
        DBStatementCompiler compiler = new DBStatementCompiler();
        for (PCFile file : new PCFile[]{
                file(1, "b.jpg", 1, false), file(2, "a.jpg", 1, false), file(3, "c.mp4", 2, false),
                file(4, ".hidden.jpg", 1, false), file(5, "secret.jpg", 1, true), folder(7, "a.jpg")}) {
            db.IOReplaceCacheEntryBindExecute(compiler.getIoReplaceCacheEntrySTMT(db.getInstanceWritableDB()), file);
        }
        compiler.close();
    }

    @After
    public void tearDown() {
        db.unlink();
    }

    @Test
    public void categories_countAndPageVisibleFilesOnly() {
        // Folders, hidden names and encrypted files are left out of both the count and the list.
        assertEquals(2, db.getNumberOfFilesInCategory(1));
        assertEquals(1, db.getNumberOfFilesInCategory(2));
        // -1 takes every category: the three visible files a.jpg, b.jpg and c.mp4.
        assertEquals(3, db.getNumberOfFilesInCategory(-1));

        // Arrangement 0 is by name; the second page starts after the first.
        assertEquals(names("a.jpg", "b.jpg"), names(db.getAllFiles(0, 2, 0)));
        // The second page of two holds only c.mp4, the third visible file by name.
        assertEquals(names("c.mp4"), names(db.getAllFiles(0, 2, 2)));
        // With these arguments only the two visible images come back, not the folder that is also
        // named a.jpg.
        assertEquals(names("a.jpg", "b.jpg"), names(db.getImagesForFolder(0, 1, 0, false, false)));
    }

    @Test
    public void favourites_pathOnlyForFavouriteFiles() {
        // Ids are the strings built by file() and folder(): f or d followed by the numeric id.
        db.favourite("f1", false, "/fav/b.jpg");
        db.favourite("d7", true, null);

        assertEquals("/fav/b.jpg", db.getFavPath("f1"));
        // The folder favourite has no path and f2 was never marked; both give null.
        assertNull(db.getFavPath("d7"));
        assertNull(db.getFavPath("f2"));
        // A file named like the folder exists; the folder alone would not count.
        assertTrue(db.fileAlreadyExists("a.jpg"));
        assertFalse(db.fileAlreadyExists("nothing.jpg"));
    }

    @Test
    public void signIn_emptyDBClearsSessionAndKeepsDiffRowUsable() {
        db.IOReplaceToken("token");
        assertTrue(db.IOReplaceDiffId(57));
        assertTrue(db.hasLogged());
        assertEquals(57, db.getLastDiffId());

        db.emptyDB();

        assertFalse(db.hasLogged());
        // After emptyDB the token, the diff id and the cached files are gone, as these three
        // asserts show.
        assertEquals(0, db.getLastDiffId());
        assertEquals(0, db.getNumberOfFilesInCategory(-1));
        // What LoginController does next still works on the emptied database.
        assertTrue(db.IOReplaceDiffId(0));
        assertTrue(db.IOReplaceToken("next"));
        assertTrue(db.hasLogged());
    }

    @Test
    public void folderResync_startsAtNewestFolderAndEndsAtRoot() {
        db.IOReplaceCacheEntry(folder(0, "root"));
        // Folder 9 is now the highest folder id stored, above 7 from setUp and root 0.
        db.IOReplaceCacheEntry(folder(9, "new"));

        assertEquals(9, db.getLastCreatedFolderId());
        // The result holds the given id and every lower folder id in descending order, ending at
        // root 0; starting at 7 leaves 9 out.
        assertEquals(list(9L, 7L, 0L), db.getAllFolderIds(9L));
        assertEquals(list(7L, 0L), db.getAllFolderIds(7L));
    }

    @Test
    public void thumbLinks_expiredLinksAreRefetchedNotServed() {
        // The program reads Robolectric's clock (com.jallevo is instrumented): set it, don't read the host's.
        long now = 1_800_000_000L;
        // Seconds times 1000 gives the milliseconds the clock takes; link expiries below stay in
        // seconds.
        assertTrue(SystemClock.setCurrentTimeMillis(now * 1000));
        // One link expires an hour after now, the other 10 seconds before it.
        db.IOReplaceThumbLink(link(101, 1, "http://h/valid", now + 3600));
        db.IOReplaceThumbLink(link(102, 2, "http://h/old", now - 10));

        assertEquals("http://h/valid", db.getThumbLinks(ThumbType.list()).get(101L));
        // The expired link is left out of the served map and of the per-hash lookup, yet comes
        // back as request data with file id 2 so it can be fetched again.
        assertFalse(db.getThumbLinks(ThumbType.list()).containsKey(102L));
        assertNull(db.getThumbLinkForHash(ThumbType.list(), 102));
        assertEquals(1, db.getExpiredLinksRequestData(ThumbType.list()).size());
        assertEquals(2, db.getExpiredLinksRequestData(ThumbType.list()).get(0).getFileId());
        // Both stored links count here, expired or not.
        assertEquals(2, db.getIdsWithExistingLinks(ThumbType.list()).size());
        // Both links are of the list type, so the grid type has none.
        assertTrue(db.getThumbLinks(ThumbType.grid()).isEmpty());
    }

    @Test
    public void musicLists_skipAPlayedSongThatIsNoLongerCached() {
        // Written the way PCloudMusicPlayer records a play; file 99 was played, then removed.
        android.database.sqlite.SQLiteStatement plays = db.getInstanceWritableDB().compileStatement(db.addSongPlaysQuery());
        // File 99 has no cached entry, so both lists below give only file 1, b.jpg, even though 99
        // was recorded with the larger values.
        db.addSongsPlays(plays, 1, 3, 20);
        db.addSongsPlays(plays, 99, 5, 30);
        plays.close();

        assertEquals(names("b.jpg"), names(db.getMostPlayedSongs()));
        assertEquals(names("b.jpg"), names(db.getLastPlayedSongs()));
    }

    private static PCFile file(long fileId, String name, int category, boolean encrypted) {
        // Fields derive from fileId: file 2 gets id f2, hash 102 and modified 2, and every file
        // sits in folder 0.
        PCFile file = new PCFile(name);
        file.id = "f" + fileId;
        file.fileId = fileId;
        file.hash = 100 + fileId;
        file.parentfolder_id = 0;
        file.category = category;
        file.isEcrypted = encrypted;
        file.modified = fileId;
        return file;
    }

    private static PCFile folder(long folderId, String name) {
        PCFile folder = new PCFile(name, true);
        folder.id = "d" + folderId;
        folder.folderId = folderId;
        // Folder 0 is the root and gets parent -1; any other folder sits in root 0.
        folder.parentfolder_id = folderId == 0 ? -1 : 0;
        return folder;
    }

    private static PCThumbLink link(long hash, long fileId, String path, long expires) {
        PCThumbLink link = new PCThumbLink();
        link.setHash(hash);
        link.setFileId(fileId);
        link.setLinkPath(path);
        link.setExpires(expires);
        // Every link is of the list thumb type, which the grid assertion relies on.
        link.setThumbType(ThumbType.list());
        return link;
    }

    private static List<String> names(String... names) {
        List<String> ret = new ArrayList<>();
        for (String name : names) {
            ret.add(name);
        }
        return ret;
    }

    private static List<String> names(List<PCFile> files) {
        List<String> ret = new ArrayList<>();
        // Keeps query order, so the asserts also check ordering.
        for (PCFile file : files) {
            ret.add(file.name);
        }
        return ret;
    }

    private static List<Long> list(Long... ids) {
        List<Long> ret = new ArrayList<>();
        for (Long id : ids) {
            ret.add(id);
        }
        return ret;
    }
}
