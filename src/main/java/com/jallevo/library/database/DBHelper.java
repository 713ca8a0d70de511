package com.jallevo.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.model.LinkRequestData;
import com.jallevo.library.model.Metadata;
import com.jallevo.library.model.PCBAShare;
import com.jallevo.library.model.PCBAUser;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCPlaylist;
import com.jallevo.library.model.PCShareRequest;
import com.jallevo.library.model.PCTeam;
import com.jallevo.library.model.PCThumbLink;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.model.ThumbType;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.library.utils.DBUtils;
import com.jallevo.library.utils.IOUtils;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DBHelper implements PCDatabase
{
    /**
     * Yields the numeric folder ids of favourited folders in ascending order. Structure ids carry
     * a one-letter prefix, as the root's "d0" shows, so substr from the second character turns
     * "d42" into "42" and the cast makes it the integer 42; generateFavFolderIds reads this
     * column.
     */
    private static final String FAV_FOLDER_IDS_QUERY = new QueryWrapper()
            .select("(CAST(substr(fav_id,2) AS INTEGER)) AS FavoriteIds")
            .from("favourites")
            .where().rawString(" fav_is_folder = 1")
            .orderByASC("FavoriteIds")
            .asString();
    /**
     * Owns the single connection: every read and write in this class goes through it, and unlink
     * asks it to delete the database file.
     */
    final DBHelperSQLiteOpenHelper openHelper;

    private static final String TAG = DBHelper.class.getSimpleName();

    /**
     * Audio list orders: songs, artists, albums. The values are the group codes that
     * DataUtils.groupFilesAlphabetically and ListSongsActivity read.
     */
    public static final int AUDIO_ORDER_BY_SONG = 1;
    public static final int AUDIO_ORDER_BY_ARTIST = 2;
    public static final int AUDIO_ORDER_BY_ALBUM = 3;

    /**
     * Keys of the automatic upload times in the PCloudSPref preferences, followed by the user id.
     * The values are the MediaStore date_modified of the newest uploaded item, in seconds.
     */
    private static final String LAST_IMAGE_UPLOAD_TIME = "last_image_upload_time";
    private static final String LAST_VIDEO_UPLOAD_TIME = "last_video_upload_time";
    /**
     * In-memory copy of row 1 of HFUserCache. getCachedUser trusts it only while its usedQuota is
     * non-zero; IOReplaceCachedUser sets it after a successful write, and invalidateUserCache,
     * emptyDB and unlink clear it.
     */
    private PCUser usercache;
    /**
     * Protection password as last stored or read. It is not keyed by user, so after the first load
     * getProtectPass returns it for any user id until emptyDB or unlink clear it;
     * invalidateUserCache leaves it in place.
     */
    private String ppPassword;
    /**
     * Access token mirrored from the HFLogin table. Null means either not loaded yet or never
     * stored, and getAccessToken then reads the table again on each call.
     */
    private String token;

    /**
     * Private, so outside tests the only instance is the one built by DBHelperHolder. Building the
     * open helper does not open the file; that happens on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    private DBHelper(Context context, String databaseFile, int databaseVersion)
    {
        openHelper = new DBHelperSQLiteOpenHelper(context, databaseFile, databaseVersion);
    }

    /**
     * Builds an instance on its own file at schema version 18, the version the shared instance
     * uses, so tests get the full current schema without touching the app's database file.
     */
    @VisibleForTesting
    public static DBHelper create(Context context, String databaseFile)
    {
        return new DBHelper(context, databaseFile, 18);
    }

    /**
     * Lets a test open a file at an older version and then reopen it at a newer one, which drives
     * onUpgrade through the fall-through steps from that version on.
     */
    @VisibleForTesting
    public static DBHelper create(Context context, String databaseFile, int databaseVersion)
    {
        return new DBHelper(context, databaseFile, databaseVersion);
    }

    /**
     * Initialization-on-demand holder: the JVM runs INSTANCE's initializer only when getInstance
     * first touches this class, and class initialization is thread-safe, so exactly one helper is
     * built without explicit locking.
     */
    private static class DBHelperHolder
    {
        private static final DBHelper INSTANCE = new DBHelper(BaseApplication.getInstance(),
                "PCloudDB", 18);
    }

    public static DBHelper getInstance()
    {
        // Every caller shares this instance, and with it the in-memory user, token and password
        // fields.
        return DBHelperHolder.INSTANCE;
    }

    /**
     * Alias of the shared file projection. pcFileFromCursor reads its columns by position, so any
     * query selecting this array and reading rows with pcFileFromCursor must also left-join
     * favourites, which supplies the last two columns.
     */
    private static final String[] PCFILE_PROJECTION = DatabaseContract.File.FILE_PROJECTION;

    /**
     * Reads the per-user show-system-files setting, keyed by the user id as a string, for example
     * "42" for user 42. Without a cached user it returns false, so every listing that consults it
     * then hides system entries.
     */
    public boolean showSystemFiles()
    {
        final PCUser user = getCachedUser();
        if (user == null)
        {
            return false;
        }
        else
        {
            return SettingsUtils.showSystemFiles("" + user.userid);
        }
    }

    /**
     * Rebuilds the cached file tree from nothing: drops HFStruct and HFRequests, recreates the
     * structure-related tables, then seeds the root folder stamped with the given time for both
     * created and modified.
     */
    public void resetCachedStructure(long time)
    {
        // Dropping HFStruct also drops the delete triggers attached to it. That is what lets
        // createImageMetadataTable below add its trigger again, since that CREATE TRIGGER has no
        // IF NOT EXISTS and would fail while the old trigger still existed.
        openHelper.getWritableDatabase().execSQL("DROP TABLE IF EXISTS HFStruct");
        openHelper.getWritableDatabase().execSQL("DROP TABLE IF EXISTS HFRequests");

        // Each create uses CREATE TABLE IF NOT EXISTS, so favourites and image_metadata keep their
        // rows here, while HFStruct and HFRequests, just dropped, come back empty.
        DBHelperSQLiteOpenHelper.createFilesTable(openHelper.getWritableDatabase());
        DBHelperSQLiteOpenHelper.createFavourites(openHelper.getWritableDatabase());
        DBHelperSQLiteOpenHelper.createImageMetadataTable(openHelper.getWritableDatabase());
        DBHelperSQLiteOpenHelper.createRegularSharesTable(openHelper.getWritableDatabase());

        // The root row: folder id 0, structure id "d0" and parent -1. Parent -1 is what ends the
        // upward climb in unfavouriteRecoursively, and searchFor leaves out rows with folder id 0.
        PCFile rootFolder = new PCFile(BaseApplication.getInstance().getString(R.string.title_root_folder), true);
        rootFolder.thumb = false;
        rootFolder.icon = 20L;
        rootFolder.created = time;
        rootFolder.modified = time;
        rootFolder.isShared = false;
        rootFolder.id = "d0";
        rootFolder.isMine = true;
        rootFolder.folderId = 0;
        rootFolder.parentfolder_id = -1;

        // Written through the 23-column INSERT OR REPLACE, so the root gets the defaults of the
        // omitted columns: encrypted 0, arrangement 4 and no audio tags. A write failure is only
        // logged inside IOReplaceCacheEntry and is not reported to callers of this method.
        IOReplaceCacheEntry(rootFolder);
    }

    public SQLiteDatabase getWritableDatabase()
    {
        return openHelper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase()
    {
        return openHelper.getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getInstanceWritableDB()
    {
        // Same connection as getWritableDatabase, exposed through the PCDatabase interface.
        return openHelper.getWritableDatabase();
    }

    @Override
    public String getAccessToken()
    {
        // Served from memory once loaded; otherwise the single HFLogin row is read and mirrored
        // through setToken, and null is returned when the table holds no row.
        if(this.token != null)
        {
            return token;
        }
        else
        {
            QueryWrapper qw = new QueryWrapper();
            String q = qw
                    .select("Token")
                    .from("HFLogin")
                    .limit(1)
                    .asString();
            Cursor c = null;
            try
            {
                // The query runs inside the try so that the finally block closes the cursor on
                // every path out of this block.
                c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
                if(c != null)
                {
                    if(c.moveToFirst())
                    {
                        setToken(c.getString(0));
                    }
                }
            }
            finally
            {
                IOUtils.closeQuietly(c);
            }
            return this.token;
        }
    }

    public String getProtectPass(long userId)
    {
        // The memory copy wins regardless of the userId argument; only when it is null is PCPP
        // queried by user id. onUpgrade step 7 moved the old fixed row 1 onto the user's id to
        // match this lookup. A missing row leaves the field null, so the next call queries again.
        if(this.ppPassword != null)
        {
            return this.ppPassword;
        }
        else
        {
            QueryWrapper qw = new QueryWrapper();
            String q = qw
                    .select("Pass")
                    .from("PCPP")
                    .where().isEqualTo("Id", String.valueOf(userId))
                    .asString();

            Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
            try
            {
                if (c != null)
                {
                    if (c.moveToFirst())
                    {
                        this.ppPassword = c.getString(0);
                    }
                }
            }
            finally
            {
                IOUtils.closeQuietly(c);
            }
            return this.ppPassword;
        }
    }

    /**
     * Writes row 1 of diff_info with the given diff id and the current time in seconds via INSERT
     * OR REPLACE of three columns. Static so the upgrade steps can call it on the database being
     * upgraded, where no DBHelper method can run; SQL errors are logged and turned into false.
     */
    private static boolean IOReplaceDiffId(final SQLiteDatabase db, long id)
    {
        SQLiteStatement insertSTMT = null;
        try
        {
            QueryWrapper qw = new QueryWrapper();
            String q = qw
                    .insertOrReplace("diff_info",
                    new String[]{"id",
                    "last_diff_id",
                    "time_last"})
                    .asString();

            insertSTMT = db.compileStatement(q);

            // Seconds rather than milliseconds: 5,250 ms gives 5. getLastDiffId and
            // IOReplaceDiffId use the same unit for time_last.
            long cTime = System.currentTimeMillis() / 1000;
            insertSTMT.clearBindings();
            // Key 1: diff_info holds a single row, the one every diff method reads or updates.
            insertSTMT.bindLong(1, 1);
            insertSTMT.bindLong(2, id);
            insertSTMT.bindLong(3, cTime);
            insertSTMT.execute();

            return true;
        }
        catch (SQLException e)
        {
            SLog.e(TAG, e.getMessage());
            e.printStackTrace();
            return false;
        }
        finally
        {
            IOUtils.closeQuietly(insertSTMT);
        }
    }

    /**
     * Stores the user as the single row 1 of HFUserCache and makes it the in-memory cached user
     * only after the write succeeds. Returns false when SQLite rejects the row, keeping the
     * previous memory copy untouched.
     */
    public boolean IOReplaceCachedUser(final PCUser user)
    {
        boolean ret = true;

        SQLiteStatement ioUserStatement = null;
        try
        {
            QueryWrapper qw = new QueryWrapper();
            String q = qw
                    .insertOrReplace("HFUserCache", DatabaseContract.User.USER_PROJECTION)
                    .asString();
            ioUserStatement = openHelper.getWritableDatabase().compileStatement(q);
            ioUserStatement.clearBindings();
            // Positions follow USER_PROJECTION, whose column 0 is the fixed Id; getCachedUser
            // reads the same positions back, so adding a user column means changing both places in
            // step.
            ioUserStatement.bindLong(1, 1);
            ioUserStatement.bindLong(2, user.userid);
            ioUserStatement.bindString(3, user.email);
            ioUserStatement.bindLong(4, user.quota);
            ioUserStatement.bindLong(5, user.usedQuota);
            ioUserStatement.bindLong(6, user.emailverified?1:0);
            ioUserStatement.bindLong(7, user.premium?1:0);
            ioUserStatement.bindString(8, user.lang);
            // premiumexpires is a NOT NULL column, so a missing expiry is stored as the text "0"
            // rather than as NULL.
            ioUserStatement.bindString(9, (user.premiumexpires==null)?"0":user.premiumexpires);
            ioUserStatement.bindLong(10, user.cryptoExpires);
            ioUserStatement.bindLong(11, user.isCryptoSetup ? 1 : 0);
            ioUserStatement.bindLong(12, user.isCryptoSubscribed ? 1 : 0);
            ioUserStatement.bindLong(13, user.isBusiness ? 1 : 0);
            ioUserStatement.bindLong(14, user.plan);
            // A null phone number is stored as "", so getCachedUser later returns "" for it, not
            // null.
            ioUserStatement.bindString(15, user.msisdn == null? "" : user.msisdn);
            ioUserStatement.execute();
            // Set only after execute succeeds, so a failed write never leaves memory and table
            // disagreeing about the user.
            usercache = user;
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            SLog.e(TAG, e.getMessage());
            ret = false;
        }
        finally
        {
            IOUtils.closeQuietly(ioUserStatement);
        }
        return ret;
    }

    @Override
    public PCUser getCachedUser()
    {
        PCUser cached = usercache;
        // The usedQuota test means a user cached with usedQuota 0 is reloaded from the table on
        // every call instead of being served from memory.
        if ((cached != null)&&(cached.usedQuota != 0))
        {
            return cached;
        }

        QueryWrapper qw = new QueryWrapper();
        String q = qw
                .select(DatabaseContract.User.USER_PROJECTION)
                .from("HFUserCache")
                .where().isEqualTo("Id", String.valueOf(1))
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            // Both the empty-table case and a null cursor skip the mapping and reach the fallback
            // return below.
            if (c != null &&  (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    // Column 0 of USER_PROJECTION is the fixed Id, so the user fields start at
                    // index 1. This matches the bind order in IOReplaceCachedUser.
                    // Filled as a local and set whole: another thread may clear the field meanwhile (invalidateUserCache).
                    PCUser usercache = new PCUser();
                    usercache.userid = c.getInt(1);
                    usercache.email = c.getString(2);
                    usercache.quota = c.getLong(3);
                    usercache.usedQuota = c.getLong(4);
                    usercache.emailverified = c.getInt(5) == 1;
                    usercache.premium = c.getInt(6) == 1;
                    usercache.lang = c.getString(7);
                    usercache.premiumexpires = c.getString(8);
                    usercache.cryptoExpires = c.getLong(9);
                    usercache.isCryptoSetup = c.getInt(10) == 1;
                    usercache.isCryptoSubscribed = c.getInt(11) == 1;
                    usercache.isBusiness = c.getInt(12) == 1;
                    usercache.plan = c.getInt(13);
                    usercache.msisdn = c.getString(14);
                    this.usercache = usercache;
                    return usercache;
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        // No stored row: this returns the field, not the local of the block above, so the result
        // is null or the zero-quota user passed over at the start.
        return usercache;
    }

    /**
     * Reads only the userid column of row 1, giving 0 when no user is stored. The regular-share
     * writers use it as owner when a request carries ownerId -1.
     */
    private int getCachedUserId()
    {
        QueryWrapper qw = new QueryWrapper();
        String q = qw
                .select("userid")
                .from("HFUserCache")
                .where().isEqualTo("Id", String.valueOf(1))
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        int ret = 0;
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    ret = c.getInt(0);
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        return ret;
    }

	public boolean IOReplaceToken(String token)
	{
        // Saves the token as the single row 1 of HFLogin, then mirrors it in memory. Returns false
        // on SQL errors, leaving the memory copy as it was.
        boolean ret = true;

        SQLiteStatement insertSTMT = null;

        try {
            QueryWrapper qw = new QueryWrapper();
            String q = qw
                    .insertOrReplace("HFLogin", new String[]{"Id", "Token"})
                    .asString();
            insertSTMT = openHelper.getWritableDatabase().compileStatement(q);
            insertSTMT.clearBindings();
            insertSTMT.bindLong(1, 1);
            insertSTMT.bindString(2, token);
            insertSTMT.execute();
            setToken(token);
        }
        catch (SQLException e)
        {
            SLog.e(TAG, e.getMessage());
            e.printStackTrace();
            ret = false;
        }
        finally
        {
            IOUtils.closeQuietly(insertSTMT);
        }
        return ret;
	}

    public boolean IORProtectPassword(String password, long id)
    {
        // Saves the protection password under the given user id in PCPP, the key getProtectPass
        // looks up, and caches it in memory after a successful write. Returns false on SQL errors.
        boolean ret = true;

        SQLiteStatement insertSTMT = null;

        try {
            QueryWrapper qw = new QueryWrapper();
            String q = qw
                    .insertOrReplace("PCPP", new String[]{"Id", "Pass"})
                    .asString();

            insertSTMT = openHelper.getWritableDatabase().compileStatement(q);
            insertSTMT.clearBindings();
            insertSTMT.bindLong(1, id);
            insertSTMT.bindString(2, password);
            insertSTMT.execute();
            this.ppPassword = password;
        }
        catch (SQLException e)
        {
            SLog.e(TAG, e.getMessage());
            e.printStackTrace();
            ret = false;
        }
        finally
        {
            IOUtils.closeQuietly(insertSTMT);
        }
        return ret;
    }

    public void UpdateParentModificationTimePSQuery(long newtime, long folderId)
    {
        // Raises a folder's modified time to newtime and never lowers it: stored 100 with newtime
        // 150 becomes 150, while newtime 90 leaves 100 in place.
        QueryWrapper qw = new QueryWrapper();
        List<String> values = new ArrayList<String>();
        values.add(String.valueOf(newtime));

        String q = qw.update("HFStruct", new String[]{"modified"}, values)
                .where().isEqualTo("folder_id", String.valueOf(folderId))
                .and().less("modified", String.valueOf(newtime))
                .asString();

        SQLiteStatement updateStmt = openHelper.getWritableDatabase().compileStatement(q);

        if ( updateStmt == null )
        {
            throw new IllegalArgumentException("update statement is null");
        }

        try
        {
            // The wrapper collected the values in SQL order, which the three binds below copy: the
            // new time, the folder id, then the time again for the less-than test.
            String[] params = qw.getParams();

            updateStmt.clearBindings();
            updateStmt.bindString(1, params[0]);
            updateStmt.bindString(2, params[1]);
            updateStmt.bindString(3, params[2]);
            updateStmt.execute();
        }
        finally
        {
            IOUtils.closeQuietly(updateStmt);
        }
    }

    public String IOReplaceCacheEntryPSQuery()
    {
        // The caller compiles this SQL once, calls IOReplaceCacheEntryBindExecute for each entry
        // of a batch and closes the statement itself. Its 27 placeholders must match the bind
        // order used by both writers below.
        return DatabaseContract.File.SQL_INSERT_STATEMENT;
    }

    public void IOReplaceCacheEntryBindExecute(final SQLiteStatement insertSTMT, PCFile filestruct)
    {
        // Binds all 27 columns of one entry and executes. clearBindings runs first so no value
        // from the previous entry of a batch carries over into this one.
        if ( insertSTMT == null )
        {
            throw new IllegalArgumentException("insert statement is null");
        }

        insertSTMT.clearBindings();
        insertSTMT.bindString(1, filestruct.id);
        insertSTMT.bindLong(2, filestruct.isFolder ? 1 : 0);
        insertSTMT.bindLong(3, filestruct.folderId);
        insertSTMT.bindLong(4, filestruct.fileId);
        insertSTMT.bindString(5, filestruct.name);
        insertSTMT.bindLong(6, filestruct.icon);
        insertSTMT.bindLong(7, filestruct.isMine ? 1 : 0);
        insertSTMT.bindLong(8, filestruct.created);
        insertSTMT.bindLong(9, filestruct.modified);
        // Nullable text columns are bound as NULL explicitly, because SQLiteProgram.bindString
        // throws IllegalArgumentException on a null value.
        if (filestruct.contentType == null)
        {
            insertSTMT.bindNull(10);
        }
        else
        {
            insertSTMT.bindString(10, filestruct.contentType);
        }

        insertSTMT.bindLong(11, filestruct.hash);
        insertSTMT.bindLong(12, filestruct.thumb ? 1 : 0);
        insertSTMT.bindLong(13, filestruct.isShared ? 1 : 0);
        insertSTMT.bindLong(14, filestruct.isDeleted ? 1 : 0);
        insertSTMT.bindLong(15, filestruct.canRead ? 1 : 0);
        insertSTMT.bindLong(16, filestruct.canModify ? 1 : 0);
        insertSTMT.bindLong(17, filestruct.canCreate ? 1 : 0);
        insertSTMT.bindLong(18, filestruct.canDelete ? 1 : 0);
        insertSTMT.bindLong(19, filestruct.parentfolder_id);
        insertSTMT.bindLong(20, filestruct.category);
        insertSTMT.bindLong(21, filestruct.user_id);

        if (filestruct.audioTitle == null)
        {
            insertSTMT.bindNull(22);
        }
        else
        {
            insertSTMT.bindString(22, filestruct.audioTitle);
        }

        if (filestruct.audioAlbum == null)
        {
            insertSTMT.bindNull(23);
        }
        else
        {
            insertSTMT.bindString(23, filestruct.audioAlbum);
        }

        if (filestruct.audioArtist == null)
        {
            insertSTMT.bindNull(24);
        }
        else
        {
            insertSTMT.bindString(24, filestruct.audioArtist);
        }

        // Size, encrypted flag and manage permission close the column list after the three audio
        // tags; the order follows SQL_INSERT_STATEMENT.
        insertSTMT.bindLong(25, filestruct.size);
        insertSTMT.bindLong(26, filestruct.isEcrypted ? 1 : 0);
        insertSTMT.bindLong(27, filestruct.canManage ? 1 : 0);

        insertSTMT.execute();
    }

    public void insertOrReplaceFileEntry(@NonNull Metadata file) throws SQLException
    {
        // Same 27-column insert, filled from a Metadata object; the statement is compiled, used
        // once and closed here, and SQL errors propagate to the caller.
        SQLiteStatement insertSTMT = getWritableDatabase().compileStatement(DatabaseContract.File.SQL_INSERT_STATEMENT);
        try
        {
            // Optional columns below are simply left unbound: clearBindings sets every parameter
            // to NULL, so a missing content type or audio tag is stored as NULL.
            insertSTMT.clearBindings();
            insertSTMT.bindString(1, file.id());
            insertSTMT.bindLong(2, file.isFolder() ? 1 : 0);
            insertSTMT.bindLong(3, file.folderId());
            insertSTMT.bindLong(4, file.fileId());
            // Double quotes become single quotes before storing, so a name like My "Doc" is stored
            // as My 'Doc'.
            insertSTMT.bindString(5, file.name().replaceAll("\"", "'"));
            insertSTMT.bindLong(6, file.iconId());
            insertSTMT.bindLong(7, file.ownedByUser() ? 1 : 0);
            // Metadata carries dates; the table keeps seconds, so a created time of 90,500 ms is
            // stored as 90.
            insertSTMT.bindLong(8, TimeUnit.MILLISECONDS.toSeconds(file.created().getTime()));
            insertSTMT.bindLong(9, TimeUnit.MILLISECONDS.toSeconds(file.lastModified().getTime()));
            if (file.contentType() != null)
            {
                insertSTMT.bindString(10, file.contentType());
            }
            insertSTMT.bindLong(11, file.hash());
            insertSTMT.bindLong(12, file.thumb() ? 1 : 0);
            insertSTMT.bindLong(13, file.shared() ? 1 : 0);
            // Marked deleted whenever the metadata carries any non-zero deleted file id.
            insertSTMT.bindLong(14, file.deletedFileId() != 0 ? 1 : 0);
            insertSTMT.bindLong(15, file.canRead() ? 1 : 0);
            insertSTMT.bindLong(16, file.canModify() ? 1 : 0);
            insertSTMT.bindLong(17, file.canCreate() ? 1 : 0);
            insertSTMT.bindLong(18, file.canDelete() ? 1 : 0);
            insertSTMT.bindLong(19, file.parentFolderId());
            insertSTMT.bindLong(20, file.category());
            insertSTMT.bindLong(21, file.ownerUserId());
            if (file.audioTitle() != null)
            {
                insertSTMT.bindString(22, file.audioTitle());
            }
            if (file.audioAlbum() != null)
            {
                insertSTMT.bindString(23, file.audioAlbum());
            }
            if (file.audioArtist() != null)
            {
                insertSTMT.bindString(24, file.audioArtist());
            }
            insertSTMT.bindLong(25, file.size());
            insertSTMT.bindLong(26, file.isEncrypted() ? 1 : 0);
            insertSTMT.bindLong(27, file.canManage() ? 1 : 0);
            insertSTMT.execute();
        }
        finally
        {
            IOUtils.closeQuietly(insertSTMT);
        }
    }

    public boolean IOReplaceCacheEntry(final PCFile filestruct)
    {
        // Writes one entry through a 23-column INSERT OR REPLACE that leaves out the audio tags
        // and the encrypted flag. REPLACE deletes the existing row before inserting, so a
        // re-written entry comes back with NULL tags, encrypted 0 and arrangement 4. Returns false
        // on SQL errors, which are only logged.
        SQLiteStatement insertSTMT = null;
        try
        {
            QueryWrapper qw = new QueryWrapper();
            String q = qw
                    .insertOrReplace("HFStruct", new String[]{"id", "is_folder",
                            "folder_id", "file_id", "name",
                            "icon", "is_mine", "created",
                            "modified", "content_type", "hash",
                            "thumb", "is_shared", "is_deleted",
                            "can_read", "can_modify", "can_create", "can_delete",
                            "parentfolder_id", "category", "user_id",
                            "size", "can_manage"
                    })
                    .asString();

            insertSTMT = openHelper.getWritableDatabase().compileStatement(q);
            insertSTMT.clearBindings();
            insertSTMT.bindString(1, filestruct.id);
            insertSTMT.bindLong(2, filestruct.isFolder ? 1 : 0);//is_folder
            insertSTMT.bindLong(3, filestruct.folderId);
            insertSTMT.bindLong(4, filestruct.fileId);
            // Same quote rule as insertOrReplaceFileEntry: double quotes in the name are stored as
            // single quotes.
            insertSTMT.bindString(5, filestruct.name.replaceAll("\"", "'"));
            insertSTMT.bindLong(6, filestruct.icon);
            insertSTMT.bindLong(7, filestruct.isMine ? 1 : 0);//is_mine
            insertSTMT.bindLong(8, filestruct.created);
            insertSTMT.bindLong(9, filestruct.modified);
            if (filestruct.contentType == null)
                insertSTMT.bindNull(10);
            else
                insertSTMT.bindString(10, filestruct.contentType);
            insertSTMT.bindLong(11, filestruct.hash);
            insertSTMT.bindLong(12, filestruct.thumb ? 1 : 0);//thumb
            insertSTMT.bindLong(13, filestruct.isShared ? 1 : 0);//isshared
            insertSTMT.bindLong(14, filestruct.isDeleted ? 1 : 0);//isdeleted
            insertSTMT.bindLong(15, filestruct.canRead ? 1 : 0);
            insertSTMT.bindLong(16, filestruct.canModify ? 1 : 0);
            insertSTMT.bindLong(17, filestruct.canCreate ? 1 : 0);
            insertSTMT.bindLong(18, filestruct.canDelete ? 1 : 0);
            insertSTMT.bindLong(19, filestruct.parentfolder_id);
            insertSTMT.bindLong(20, filestruct.category);
            insertSTMT.bindLong(21, filestruct.user_id);
            insertSTMT.bindLong(22, filestruct.size);
            insertSTMT.bindLong(23, filestruct.canManage ? 1 : 0);

            insertSTMT.execute();


            return true;
        }
        catch (SQLException e)
        {
            SLog.e(TAG, e.getMessage());
            return false;
        }
        finally
        {
            IOUtils.closeQuietly(insertSTMT);
        }
    }

    public String getIdForFileId(long id) throws SQLException
    {

        // The structure id of the row with this numeric file id, or null when none is cached; with
        // several matches the first row returned wins.
        String ret = null;

        QueryWrapper qw = new QueryWrapper();
        String q = qw
                .select("id")
                .from("HFStruct")
                .where().isEqualTo("file_id", String.valueOf(id))
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null &&  (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    ret = c.getString(0);
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    public String getIdForFolderId(long id) throws SQLException
    {

        // The structure id of the row with this folder id, or null when it is not cached;
        // unfavouriteRecoursively uses it to step from a parent folder id to the parent's
        // structure id.
        String ret = null;

        QueryWrapper qw = new QueryWrapper();
        String q = qw
                .select("id")
                .from("HFStruct")
                .where().isEqualTo("folder_id", String.valueOf(id))
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    ret = c.getString(0);
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        return ret;
    }

    @Override
    public long getRootFolderIdForAutoUpload() throws SQLException
    {
        // Finds the "Automatic Upload" folder directly under the root, whose folder id is 0.
        // Returns its folder id, -1 when it is not cached, or -2 when it exists but is not marked
        // as the user's own.
        long ret = -1;
        boolean isMine = true;

        String name = "Automatic Upload";
        QueryWrapper qw = new QueryWrapper();
        String q = qw.select("folder_id", "is_mine")
                .from("HFStruct")
                .where().isEqualTo("name", name)
                .and().isEqualTo("parentfolder_id", String.valueOf(0))
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    ret = c.getLong(0);
                    isMine = c.getInt(1) == 1;
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        // ret stays -1 when no row came back, so the flags' defaults never produce -2 on their
        // own.
        if(ret == -1)
        {
            return -1;
        }
        else if(!isMine)
        {
            return -2;
        }
        return ret;
    }

    @Override
    public long getFolderIdForAutoUpload(String folderName, long rootId)
    {
        // Same lookup for a named folder directly inside rootId, with the same results: the folder
        // id, -1 when absent, or -2 when the folder is not the user's own.
        long ret = -1;
        boolean isMine = true;

        QueryWrapper qw = new QueryWrapper();
        String q = qw.select("folder_id", "is_mine")
                .from("HFStruct")
                .where().isEqualTo("name", folderName)
                .and().isEqualTo("parentfolder_id", String.valueOf(rootId))
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null &&  (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    ret = c.getLong(0);
                    isMine = c.getInt(1) == 1;
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        if(ret == -1)
        {
            return -1;
        }
        else if(ret != -1 && !isMine)
        {
            return -2;
        }
        return ret;
    }

    public String DeleteFileFolderPSQuery()
    {
        // Compiled by callers such as DeleteFileFolder and fed ids through
        // DeleteFileFolderPSBindExecute, so one statement can delete a whole batch.
        return DatabaseContract.File.SQL_DELETE_BY_ID_STATEMENT;
    }

    public void DeleteFileFolderPSBindExecute(final SQLiteStatement deleteSTMT, String id)
    {
        // Deletes the structure row with this id. The delete triggers on HFStruct then remove its
        // favourites row and its image_metadata row as well.
        if ( deleteSTMT == null )
        {
            throw new IllegalArgumentException("delete statement is null");
        }

        deleteSTMT.clearBindings();
        deleteSTMT.bindString(1, id);

        deleteSTMT.execute();
    }

    /* crypto */

    public long getCryptoRootFolderId() throws IOException
    {
        // Finds the first folder marked encrypted whose parent is the root (0) or a folder not
        // marked encrypted, that is the top of an encrypted subtree. Throws IOException when no
        // such folder is cached.
        QueryWrapper qw = new QueryWrapper();
        QueryWrapper notInQW = new QueryWrapper();
        // The inner query lists the folder ids of every unencrypted row. Its condition is written
        // as raw text, so it carries no bound parameters and can be spliced into the IN list as
        // plain SQL.
        notInQW
                .select("folder_id")
                .from("HFStruct")
                .where().rawString("encrypted = " + String.valueOf(0));
        String q = qw
                .select("folder_id")
                .from("HFStruct")
                .where().isEqualTo("encrypted", String.valueOf(1))
                .and().in("parentfolder_id", "0, (" + notInQW.toString() + ")")
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c == null || !c.moveToFirst())
            {
                throw new IOException("Crypto Root Folder not found");
            }

            return c.getLong(0);
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
    }

    @Override
    @Nullable
    public PCFile getCryptoFolderById(long folder_id)
    {
        // Loads the folder with encrypted entries visible and its children listed, hidden files
        // included.
        return getFolderById(folder_id, true, true);
    }

    @Override
    @Nullable
    public PCFile getFolderById(long folder_id)
    {
        // Defaults: children listed, encrypted entries hidden, hidden files shown.
        return getFolderById(folder_id, true);
    }

    @Nullable
    public PCFile getFolderById(long folder_id, boolean inflateChildren)
    {
        return getFolderById(folder_id, inflateChildren, false);
    }

    @Override
    @Nullable
    public PCFile getFolderById(long folderid, boolean inflateChildren, boolean showCrypto)
    {
        // Hidden files are shown by default; callers that follow the user's setting pass
        // showSystemFiles() to the five-argument form.
        return getFolderById(folderid, inflateChildren, showCrypto, true);
    }

    @Nullable
    public PCFile getFolderById(long folder_id, boolean inflateChildren, boolean showCrypto, boolean showHiddenFiles)
    {
        // Loads one folder row with its favourite state. When inflateChildren is set, it also
        // lists the direct children in the folder's stored arrangement. Returns null when no
        // folder row passes the filters, and then no children are loaded.
        QueryWrapper qw = new QueryWrapper();
        String[] projection = PCFILE_PROJECTION;
        qw.select(projection)
                .from("HFStruct")
                .leftJoin("favourites", "fav_id",
                "HFStruct", "id")
                .where().isEqualTo("is_folder", String.valueOf(1))
                .and().isEqualTo("folder_id", String.valueOf(folder_id));

        // Each filter appends AND conditions to the WHERE clause built above, so the order of
        // these calls does not change the result.
        if (!showCrypto)
        {
            hideCryptoFolder(qw);
        }

        if(!showHiddenFiles)
        {
            excludeSystemFiles(qw);
        }

        String q = qw.asString();

        PCFile file = null;

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());

        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    file = pcFileFromCursor(c);
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        if (inflateChildren && file != null)
        {
            // The children are filtered the same way as the folder itself and sorted by the
            // arrangement stored on the folder row.
            file.files = getChildren(folder_id, file.arrangement, showCrypto, showHiddenFiles);
        }

        return file;

    }

    public ArrayList<PCFile> getNotFavFoldersForFolder(long folder_id)
    {
        // Direct subfolders without a SQL NULL favourite path; see getFolderNotChildren for why
        // every favourited folder is left out.
        String parentFolderId = ((Long) folder_id).toString();

        return getFolderNotChildren(parentFolderId, true);
    }

    public ArrayList<PCFile> getNotFavFilesForFolder(long folder_id)
    {
        // Direct files of the folder that are not favourites, since a favourite file always has a
        // saved path.
        String parentFolderId = ((Long) folder_id).toString();

        return getFolderNotChildren(parentFolderId, false);
    }

    private ArrayList<PCFile> getFolderNotChildren(String parentFolderId, boolean isFolder)
    {
        // Direct children of one kind, folders or files, that fail the isNull test on fav_path,
        // without system or encrypted entries. A favourite file stores its real path and a
        // favourite folder the text "NULL" written by favourite(), so favourites of both kinds are
        // dropped and only entries without a favourites row remain.
        ArrayList<PCFile> ret = new ArrayList<PCFile>();

        String[] projection = PCFILE_PROJECTION;

        QueryWrapper qw = new QueryWrapper();
        qw.select(projection)
                .from("HFStruct")
                .leftJoin("favourites", "fav_id",
                "HFStruct", "id")
                .where().isEqualTo("is_folder", isFolder ? String.valueOf(1) : String.valueOf(0))
                .and().isNull("fav_path")
                .and().in("parentfolder_id", parentFolderId);

        excludeSystemFiles(qw);
        hideCryptoFolder(qw);
        String q = qw.asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        PCFile file = pcFileFromCursor(c);

                        ret.add(file);

                        c.moveToNext();
                    }

                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    @Override
    @NonNull
    public List<PCFile> getFilesInFolders(@NonNull final List<PCFile> folders) {
        // An empty input returns an empty list without running a query.
        if (folders.isEmpty()) {
            return Collections.emptyList();
        }

        final List<Long> folderIds = new ArrayList<>(folders.size());
        for (final PCFile folder : folders) {
            folderIds.add(folder.folderId);
        }

        // Files directly inside any of the given folders; encrypted entries are hidden but system
        // files are kept, and no order is requested.
        final QueryWrapper queryWrapper = new QueryWrapper().
                select(DatabaseContract.File.FILE_PROJECTION).
                from("HFStruct")
                .leftJoin("favourites",
                        "fav_id",
                        "HFStruct",
                        "id")
                .where().isEqualTo("is_folder", String.valueOf(0))
                .and().in("parentfolder_id", folderIds);

        hideCryptoFolder(queryWrapper);

        Cursor queryCursor = null;
        try {
            queryCursor = openHelper.getReadableDatabase().rawQuery(queryWrapper.toString(), queryWrapper.getParams());

            if (queryCursor == null || !queryCursor.moveToFirst()) {
                return Collections.emptyList();
            }

            final List<PCFile> files = new ArrayList<>();
            while (!queryCursor.isAfterLast()) {
                PCFile file = pcFileFromCursor(queryCursor);
                files.add(file);
                queryCursor.moveToNext();
            }
            return files;
        } finally {
            IOUtils.closeQuietly(queryCursor);
        }
    }

    @Override @NonNull
    public List<PCFile> getFolderAndSubfolders(final PCFile folder) {
        // Returns the folder followed by every folder below it, level by level: for A with
        // children B and C, and D under B, the result is A, B, C, D. Each round fetches the
        // subfolders of the whole previous round in one query, and the walk ends when a round
        // finds none.
        final List<PCFile> results = new ArrayList<>();
        results.add(folder);

        final SQLiteDatabase db = openHelper.getReadableDatabase();
        // SQLiteDatabase.beginTransaction opens an exclusive transaction, so writes from other
        // threads wait until every level has been read.
        db.beginTransaction();
        try {
            List<PCFile> folderSubfolders = getFolderChildrenFolderIds(Collections.singletonList(folder));
            while (!folderSubfolders.isEmpty())
            {
                results.addAll(folderSubfolders);
                folderSubfolders = getFolderChildrenFolderIds(folderSubfolders);
            }
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        return results;
    }

    @NonNull
    private List<PCFile> getFolderChildrenFolderIds(@NonNull final List<PCFile> folders) {
        // An empty round returns an empty list without a query, which is what ends the loop in
        // getFolderAndSubfolders.
        if (folders.isEmpty()) {
            return Collections.emptyList();
        }

        final List<Long> folderIds = new ArrayList<>(folders.size());
        for (final PCFile folder : folders) {
            folderIds.add(folder.folderId);
        }

        // Folders whose parent is any of the given folders, with neither crypto nor system-file
        // filtering.
        final QueryWrapper queryWrapper = new QueryWrapper().
                select(DatabaseContract.File.FILE_PROJECTION).
                from("HFStruct")
                .leftJoin("favourites",
                        "fav_id",
                        "HFStruct",
                        "id")
                .where().isEqualTo("is_folder", String.valueOf(1))
                .and().in("parentfolder_id", folderIds);

        Cursor queryCursor = null;
        try {
            queryCursor = openHelper.getReadableDatabase().rawQuery(queryWrapper.toString(), queryWrapper.getParams());

            if (queryCursor == null || !queryCursor.moveToFirst()) {
                return Collections.emptyList();
            }

            final List<PCFile> subFolders = new ArrayList<>();
            while (!queryCursor.isAfterLast()) {
                subFolders.add(pcFileFromCursor(queryCursor));
                queryCursor.moveToNext();
            }
            return subFolders;
        } finally {
            IOUtils.closeQuietly(queryCursor);
        }
    }

    public long getFolderParentId(String folderId)
    {
        long ret = -1;

        String[] projection = new String[] { "parentfolder_id" };

        QueryWrapper qw = new QueryWrapper();
        qw.select(projection)
                .from("HFStruct")
                .where().equals("folder_id");
        final String q = qw.asString();
        final String[] args = new String[] {folderId};
        final Cursor c = openHelper.getReadableDatabase().rawQuery(q, args);
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    ret = c.getLong(0);
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    private static PCFile pcFileFromCursor(Cursor c)
    {
        // Maps one row of FILE_PROJECTION, joined with favourites, to a PCFile by position.
        // Columns 0 to 27 come from HFStruct and 28 and 29 from the favourites join; a query
        // selecting other columns or another order would fill the wrong fields.
        PCFile file = new PCFile("");
        file.id = c.getString(0);
        file.isFolder = (c.getInt(1) == 1);
        file.folderId = c.getLong(2);
        file.fileId = c.getLong(3);
        file.name = c.getString(4);
        file.icon = c.getLong(5);
        file.isMine = (c.getInt(6) == 1);
        file.created = c.getLong(7);
        file.modified = c.getLong(8);
        // An explicit NULL test, so a missing content type is kept as null.
        if(c.isNull(9))
        {
            file.contentType = null;
        }
        else
        {
            file.contentType = c.getString(9);
        }

        file.thumb = (c.getInt(10) == 1);
        file.isShared = (c.getInt(11) == 1);
        file.isDeleted = (c.getInt(12) == 1);
        file.canRead = (c.getInt(13) == 1);
        file.canModify = (c.getInt(14) == 1);
        file.canCreate = (c.getInt(15) == 1);
        file.canDelete = (c.getInt(16) == 1);
        file.canManage = (c.getInt(17) == 1);
        file.parentfolder_id = c.getLong(18);
        file.category = c.getInt(19);
        file.size = c.getLong(20);
        file.arrangement = c.getInt(21);
        file.hash = c.getLong(22);
        file.user_id = c.getLong(23);

        file.audioTitle = c.getString(24);
        file.audioAlbum = c.getString(25);
        file.audioArtist = c.getString(26);
        file.isEcrypted = c.getInt(27) > 0;

        // Column 28 is NULL only when the left join found no favourites row, so non-null marks a
        // favourite. The path is read only for files, because favourite() stores folders with the
        // text "NULL" as their path.
        boolean isNotNull = !c.isNull(28);
        if(isNotNull)
        {
            file.isFavourite = true;
            boolean isNotFolder = c.getInt(28) == 0;
            if(isNotFolder)
            {
                file.favPath = c.getString(29);
            }
        }

        return file;
    }

    @Override @Nullable
    public PCFile getPCFileById(String fileId)
    {
        // Follows the signed-in user's system-file setting and hides encrypted entries.
        return getPCFileById(fileId, false, showSystemFiles());
    }

    @Nullable
    public PCFile getPCFileById(String fileId, boolean showSystemFiles)
    {
        // Encrypted entries are hidden; system files follow the flag.
        return getPCFileById(fileId, false, showSystemFiles);
    }

    @Override  @Nullable
    public PCFile getPCFileById(final String fileId, boolean showEncrypted, boolean showSystemFiles)
    {
        final String query;

        // Picks one of four prepared by-id queries from the two flags: both true shows everything,
        // both false hides encrypted and system entries, otherwise only the kind not requested is
        // hidden. Returns null when the id is missing or filtered out.
        if(showEncrypted && showSystemFiles)
        {
            query = DatabaseContract.File.SQL_QUERY_BY_ID_STATEMENT;
        }
        else if(!showEncrypted && !showSystemFiles)
        {
            query = DatabaseContract.File.SQL_QUERY_BY_ID_HIDE_CRYPTO_SYSTEM_STATEMENT;
        }
        else if(!showEncrypted)
        {
            query = DatabaseContract.File.SQL_QUERY_BY_ID_HIDE_CRYPTO_STATEMENT;
        }
        else
        {
            query = DatabaseContract.File.SQL_QUERY_BY_ID_HIDE_SYSTEM_STATEMENT;
        }

        PCFile file = null;

        Cursor c = openHelper.getReadableDatabase().rawQuery(query, new String[]{fileId});

        try
        {
            if (c != null && c.moveToFirst())
            {
                file = pcFileFromCursor(c);
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return file;
    }

    public long getChildFolderIdInParent(long parentFolderId, String name)
    {
        // Folder id of the first entry with exactly this name directly in the parent, or -1 when
        // none. There is no is_folder condition, so a file of that name matches too and its
        // folder_id value is returned.
        long ret = -1;

        QueryWrapper qw = new QueryWrapper();
        String q = qw
                .select("folder_id")
                .from("HFStruct")
                .where().isEqualTo("name", name)
                .and().isEqualTo("parentfolder_id", String.valueOf(parentFolderId))
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    ret = c.getLong(0);
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        return ret;
    }

    public long getChildFileIdInParent(long parentFolderId, String name)
    {
        // File id of the first entry with exactly this name directly in the parent, or -1 when
        // none; any entry kind matches. containsChild is built on this.
        long ret = -1;

        QueryWrapper qw = new QueryWrapper();
        String q = qw
                .select("file_id")
                .from("HFStruct")
                .where().isEqualTo("name", name)
                .and().isEqualTo("parentfolder_id", String.valueOf(parentFolderId))
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && c.getCount() > 0)
            {
                if (c.moveToFirst())
                {
                    ret = c.getLong(0);
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        return ret;
    }

    public ArrayList<PCFile> getChildren(long folder_id, int folderArrangement, boolean showCrypto, boolean showHiddenFiles)
    {
        // Direct children of one folder, sorted by the given arrangement, with system and
        // encrypted entries filtered on request. An empty list means the folder has no cached
        // children or is not cached.
        String[] projection = PCFILE_PROJECTION;

        QueryWrapper qw = new QueryWrapper();
        qw.select(projection)
                .from("HFStruct")
                .leftJoin("favourites",
                "fav_id",
                "HFStruct",
                "id")
                .where().isEqualTo("parentfolder_id", String.valueOf(folder_id));

        if(!showHiddenFiles)
        {
            excludeSystemFiles(qw);
        }

        if (!showCrypto)
        {
            hideCryptoFolder(qw);
        }

        qw.arrangement(folderArrangement);

        String q = qw.asString();

        ArrayList<PCFile> ret = new ArrayList<PCFile>();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        PCFile file = pcFileFromCursor(c);

                        ret.add(file);

                        c.moveToNext();
                    }

                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    public ArrayList<PCFile> searchFor(String name, int arrangement)
    {
        // Searches the whole cache by substring, following the signed-in user's system-file
        // setting.
        return searchFor(name, arrangement, showSystemFiles());
    }

    public ArrayList<PCFile> searchFor(String name, int arrangement, boolean showHiddenFiles)
    {
        // Names containing the text anywhere match: "ep" finds "Report.pdf". A % or _ in the text
        // acts as a LIKE wildcard, and SQLite's LIKE ignores ASCII case. Encrypted entries are
        // always hidden.
        String[] projection = PCFILE_PROJECTION;

        QueryWrapper qw = new QueryWrapper();
        qw.select(projection)
                .from("HFStruct")
                .leftJoin("favourites",
                "fav_id",
                "HFStruct",
                "id")
                .where().like("name", '%' + name + '%');

        if(!showHiddenFiles)
        {
            excludeSystemFiles(qw);
        }

        hideCryptoFolder(qw);
        qw.arrangement(arrangement);

        String q = qw.asString();

        ArrayList<PCFile> ret = new ArrayList<PCFile>(16);

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        PCFile file = pcFileFromCursor(c);

                        // Drops rows whose folder id is 0, the id the root row carries.
                        if (file.folderId!=0)
                        {
                            ret.add(file);
                        }

                        c.moveToNext();
                    }
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        return ret;
    }

    public ArrayList<PCFile> searchForIn(String name, long folderid, int arrangement)
    {
        // Like searchFor, but only among the direct children of one folder and with no folder id 0
        // exclusion; system files follow the user's setting.
        String[] projection = PCFILE_PROJECTION;

        QueryWrapper qw = new QueryWrapper();
        qw.select(projection)
                .from("HFStruct")
                .leftJoin("favourites",
                "fav_id",
                "HFStruct",
                "id")
                .where().like("name", '%' + name + '%')
                .and().isEqualTo("parentfolder_id", String.valueOf(folderid));

        if(!showSystemFiles())
        {
            excludeSystemFiles(qw);
        }
        hideCryptoFolder(qw);
        qw.arrangement(arrangement);

        String q = qw.asString();

        ArrayList<PCFile> ret = new ArrayList<PCFile>(16);

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        PCFile file = pcFileFromCursor(c);

                        ret.add(file);

                        c.moveToNext();
                    }
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        return ret;
    }


    private void excludeSystemFiles(QueryWrapper queryWrapper)
    {
        // Appends AND filters for system names: partial downloads ending ".part", dot-names such
        // as ".hidden", names starting with "~", the exact name "__MACOSX", and names ending
        // ".db". LIKE ignores ASCII case here, so "NOTES.DB" is dropped too, while NOT EQUALS on
        // "__MACOSX" is an exact, case-sensitive match.
        queryWrapper
                .and().notLike("name", "%.part")
                .and().notLike("name", ".%")
                .and().notLike("name", "~%")
                .and().notEquals("name", "__MACOSX")
                .and().notLike("name", "%.db");
    }

    public void UpdateFolderArrangement(long id, int arrangement)
    {
        // Negative ids or arrangements return without any write or error.
        if ((arrangement < 0) || (id < 0))
            return;

        QueryWrapper qw = new QueryWrapper();
        List<String> values = new ArrayList<String>();
        values.add(String.valueOf(arrangement));

        // Keyed by folder_id, so the arrangement lands on the folder row and getFolderById later
        // hands it to getChildren.
        String q = qw.update("HFStruct", new String[]{"arrangement"}, values)
                .where().isEqualTo("folder_id", String.valueOf(id))
                .asString();

        openHelper.getWritableDatabase().execSQL(q, qw.getParams());
    }

    public int getFolderArrangement(long id)
    {

        QueryWrapper qw = new QueryWrapper();
        String q = qw.select("arrangement")
                .from("HFStruct")
                .where().isEqualTo("folder_id", String.valueOf(id))
                .asString();


        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (!c.moveToFirst())
            {
                return 6;
            }
            else
            {
                return c.getInt(0);
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
    }

    public void updateFilePermissions(long id, boolean canRead, boolean canModify, boolean canCreate, boolean canDelete, boolean canManage)
    {

        // Writes the five permission flags as 0 or 1 on every row with this folder id.
        QueryWrapper qw = new QueryWrapper();
        String[] params = { "can_read", "can_modify", "can_create", "can_delete", "can_manage" };
        List<String> values = new ArrayList<String>();
        values.add(String.valueOf(canRead ? 1 : 0));
        values.add(String.valueOf(canModify ? 1 : 0));
        values.add(String.valueOf(canCreate ? 1 : 0));
        values.add(String.valueOf(canDelete ? 1 : 0));
        values.add(String.valueOf(canManage ? 1 : 0));

        String q = qw.update("HFStruct", params, values)
                .where().isEqualTo("folder_id", String.valueOf(id))
                .asString();

        openHelper.getWritableDatabase().execSQL(q, qw.getParams());
    }

    /* favourites */
    public long[] generateFavFolderIds() {
        // Folder ids of all favourite folders in ascending order, or an empty array when there are
        // none. The array is sized from getCount before the walk, and each row fills the next
        // slot.
        final Cursor cursor = openHelper.getReadableDatabase().rawQuery(FAV_FOLDER_IDS_QUERY, null);
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                return new long[0];
            } else {
                long[] ret = new long[cursor.getCount()];
                int cnt = 0;

                while (!cursor.isAfterLast()) {
                    ret[cnt++] = cursor.getLong(0);
                    cursor.moveToNext ();
                }

                return ret;
            }
        } finally {
            IOUtils.closeQuietly(cursor);
        }
    }

    public boolean favourite(String fileStructId, boolean folder, String savedPath)
    {
        // Adds or replaces a favourite keyed by structure id. Files must come with their saved
        // local path and throw IllegalArgumentException without one; folders may pass null.
        // Returns false only when SQLite rejects the write.
        boolean ret = false;
        try
        {
            if(!folder)
            {
                if(savedPath == null)
                {
                    throw new IllegalArgumentException("The file you are trying to favourite cannot have path null");
                }
            }

            QueryWrapper qw = new QueryWrapper();
            String q = qw
                    .insertOrReplace("favourites", new String[] { "fav_id", "fav_is_folder", "fav_path"})
                    .asString();

            // String.valueOf keeps a missing path as the four-letter text "NULL", not SQL NULL. A
            // favourite folder therefore fails the isNull test in getFolderNotChildren, and
            // pcFileFromCursor never reads that text because it takes paths for files only.
            openHelper.getWritableDatabase().execSQL(q, new String[] { fileStructId, String.valueOf(folder ? 1 : 0), String.valueOf(savedPath == null ? "NULL" : savedPath) });
            ret = true;
        }
        catch (SQLException e)
        {
            SLog.e(TAG, e.getMessage());
        }
        return ret;
    }

    @Override
    public void unfavourite(String fileStructId)
    {
        // Deletes the favourites row with this id; an id that is not a favourite deletes nothing.
        openHelper.getWritableDatabase().delete("favourites", "fav_id = ? ", new String[]{fileStructId});
    }

    public ArrayList<PCFile> getAllFavoiriteFilesAndFolders(int orderArrangement)
    {
        // Follows the signed-in user's system-file setting.
        return getAllFavoiriteFilesAndFolders(orderArrangement, showSystemFiles());
    }


    public ArrayList<PCFile> getAllFavoiriteFilesAndFolders(int orderArrangement, boolean showHiddenFiles)
    {
        // Favourites shown at the top level: those whose parent folder is not itself a favourite.
        // With folder d7 and a file inside it both favourited, only d7 is listed and the file is
        // reached by opening d7.
        String[] projection = PCFILE_PROJECTION;

        QueryWrapper qw = new QueryWrapper();
        qw.select(projection)
                .from("favourites")
                .join("HFStruct", "id", "favourites", "fav_id")
                .rawString(" LEFT JOIN favourites f2 ON 'd'||" +
                        "parentfolder_id = f2.fav_id WHERE f2.fav_id IS NULL ");

        if(!showHiddenFiles)
        {
            excludeSystemFiles(qw);
        }
        hideCryptoFolder(qw);

        qw.arrangement(orderArrangement);

        String q = qw.asString();

        ArrayList<PCFile> ret = new ArrayList<PCFile>(16);
        Cursor c = null;
        try
        {
            // The parameters are passed only when the system-file filter was added; otherwise the
            // query is run with no arguments.
            if(!showHiddenFiles)
            {
                c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
            }
            else
            {
                c = openHelper.getReadableDatabase().rawQuery(q, null);
            }
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        PCFile file = pcFileFromCursor(c);

                        ret.add(file);

                        c.moveToNext();
                    }

                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }


    public ArrayList<PCFile> getAllFavoiriteFilesAndFoldersForFolder(int orderArrangement, long parentFolder)
    {
        // Follows the signed-in user's system-file setting.
        return getAllFavoiriteFilesAndFoldersForFolder(orderArrangement, parentFolder, showSystemFiles());
    }

    public ArrayList<PCFile> getAllFavoiriteFilesAndFoldersForFolder(int orderArrangement, long parentFolder, boolean showHiddenFiles)
    {
        // Favourites directly inside one folder, the ones the top-level list hides under a
        // favourite parent; encrypted entries are hidden.
        String[] projection = PCFILE_PROJECTION;

        QueryWrapper qw = new QueryWrapper();
        qw.select(projection)
                .from("favourites")
                .join("HFStruct", "id", "favourites", "fav_id")
                .where().isEqualTo("parentfolder_id", String.valueOf(parentFolder));

        if(!showHiddenFiles)
        {
            excludeSystemFiles(qw);
        }

        hideCryptoFolder(qw);
        qw.arrangement(orderArrangement);
        String q = qw.asString();

        ArrayList<PCFile> ret = new ArrayList<PCFile>();
        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        PCFile file = pcFileFromCursor(c);

                        ret.add(file);

                        c.moveToNext();
                    }

                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    public ArrayList<PCFile> getCategoryFiles(int category, int orderArrangement)
    {
        // Follows the signed-in user's system-file setting.
        return getCategoryFiles(category, orderArrangement, showSystemFiles());
    }

    public ArrayList<PCFile> getCategoryFiles(int category, int orderArrangement, boolean showHiddenFiles)
    {
        // Files, not folders, of one category across the whole cache, with encrypted entries
        // hidden and the short arrangement form deciding the order.
        String[] projection = PCFILE_PROJECTION;

        QueryWrapper qw = new QueryWrapper();
        qw.select(projection)
                .from("HFStruct")
                .leftJoin("favourites", "fav_id",
                "HFStruct", "id")
                .where().isEqualTo("category", String.valueOf(category))
                .and().isEqualTo("is_folder", String.valueOf(0));

        if(!showHiddenFiles)
        {
            excludeSystemFiles(qw);
        }


        hideCryptoFolder(qw);
        qw.arrangementShort(orderArrangement);

        String q = qw.asString();

        ArrayList<PCFile> ret = new ArrayList<PCFile>(16);

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        PCFile file = pcFileFromCursor(c);

                        ret.add(file);

                        c.moveToNext();
                    }
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        return ret;
    }


    @Override
    public void unfavouriteRecoursively(String id, boolean firsRun)
    {

        // Unfavourites the entry and then each ancestor in turn: it reads the entry's parent,
        // removes its favourite and recurses with the parent's structure id. For a file in d7,
        // which sits in d0, it clears the file, then d7, then d0.
        long parentFolderid = -1;

        QueryWrapper qw = new QueryWrapper();
        String q = qw
                .select("parentfolder_id")
                .from("HFStruct")
                .where().isEqualTo("id", id)
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());

        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    // parentFolderid stays -1 when the id is not cached; the root row itself
                    // stores parent -1, so the climb also ends there.
                    parentFolderid = c.getLong(0);
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        // Removed before the recursion, so each level is cleared on the way up.
        unfavourite(id);

        if (parentFolderid != -1)
        {
            String idStringFolder = getIdForFolderId(parentFolderid);

            unfavouriteRecoursively(idStringFolder, firsRun);
        }

    }

    /************************************************************regular shares*********************************************************************/

    public void insertOrUpdateRegularShare(final PCShareRequest shareRequest)
    {
        // Upserts a regular share: the update runs first, and the insert is compiled and run only
        // when the update changed no row. Both statements are compiled and closed here, and SQL
        // errors propagate.
        SQLiteStatement updateStatement = getWritableDatabase().compileStatement(DatabaseContract.RegularShares.SQL_UPDATE_STATEMENT);
        try
        {
            if(updateRegularShare(updateStatement, shareRequest) == 0)
            {
                SQLiteStatement insertStatement = getWritableDatabase().compileStatement(DatabaseContract.RegularShares.SQL_INSERT_STATEMENT);
                try
                {
                    insertRegularShare(insertStatement, shareRequest);
                }
                finally
                {
                    IOUtils.closeQuietly(insertStatement);
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(updateStatement);
        }
    }

    public void insertOrUpdateRegularShare(final SQLiteStatement insertStatement, final SQLiteStatement updateStatement, final PCShareRequest shareRequest)
    {
        // Same upsert with caller-owned statements, so a batch compiles each statement once; the
        // caller closes them.
        if(updateRegularShare(updateStatement, shareRequest) == 0)
        {
            insertRegularShare(insertStatement,shareRequest);
        }
    }


    private void insertRegularShare(final SQLiteStatement insertStatement, final PCShareRequest shareRequest)
    {
        // Binds the 14 insert columns. Pending requests are keyed by their share request id and
        // accepted shares by their share id, both in parameter 3. A null name falls back to the
        // cached folder's name, and ownerId -1 falls back to the stored user's id, which is 0 when
        // no user is stored.
        insertStatement.clearBindings();
        insertStatement.bindLong(1, shareRequest.isIncoming ? 1 : 0);
        insertStatement.bindLong(2, shareRequest.isPending ? 1 : 0);
        insertStatement.bindLong(3, shareRequest.isPending ? shareRequest.sharerequestid : shareRequest.shareid);
        insertStatement.bindLong(4, shareRequest.folderId);
        insertStatement.bindString(5, shareRequest.mail);
        insertStatement.bindLong(6, shareRequest.userid);
        // When the folder is not cached either, parameter 7 stays NULL from clearBindings.
        if(shareRequest.name == null)
        {
            PCFile pcFile = getFolderById(shareRequest.folderId);
            if(pcFile != null)
            {
                insertStatement.bindString(7, pcFile.name);
            }

        }
        else
        {
            insertStatement.bindString(7, shareRequest.name);
        }

        insertStatement.bindLong(8, shareRequest.canRead ? 1 : 0);
        insertStatement.bindLong(9, shareRequest.canModify ? 1: 0);
        insertStatement.bindLong(10, shareRequest.canCreate ? 1 : 0);
        insertStatement.bindLong(11, shareRequest.canDelete ? 1 : 0 );
        insertStatement.bindLong(12, shareRequest.created);
        insertStatement.bindLong(13, shareRequest.expires);
        insertStatement.bindLong(14, shareRequest.ownerId != -1 ? shareRequest.ownerId : getCachedUserId());

        insertStatement.execute();
    }

    private int updateRegularShare(SQLiteStatement updateStatement, final PCShareRequest shareRequest)
    {
        // Same 14 values as the insert, plus the share request id as parameter 15;
        // SQL_UPDATE_STATEMENT decides how they match a row. The returned count of changed rows
        // drives the upsert, and 0 means insert.
        updateStatement.clearBindings();
        updateStatement.bindLong(1, shareRequest.isIncoming ? 1 : 0);
        updateStatement.bindLong(2, shareRequest.isPending ? 1 : 0);
        updateStatement.bindLong(3, shareRequest.isPending ? shareRequest.sharerequestid : shareRequest.shareid);
        updateStatement.bindLong(4, shareRequest.folderId);
        updateStatement.bindString(5, shareRequest.mail);
        updateStatement.bindLong(6, shareRequest.userid);
        if(shareRequest.name == null)
        {
            PCFile pcFile = getFolderById(shareRequest.folderId);
            if(pcFile != null)
            {
                updateStatement.bindString(7, pcFile.name);
            }

        }
        else
        {
            updateStatement.bindString(7, shareRequest.name);
        }

        updateStatement.bindLong(8, shareRequest.canRead ? 1 : 0);
        updateStatement.bindLong(9, shareRequest.canModify ? 1: 0);
        updateStatement.bindLong(10, shareRequest.canCreate ? 1 : 0);
        updateStatement.bindLong(11, shareRequest.canDelete ? 1 : 0 );
        updateStatement.bindLong(12, shareRequest.created);
        updateStatement.bindLong(13, shareRequest.expires);
        updateStatement.bindLong(14, shareRequest.ownerId != -1 ? shareRequest.ownerId : getCachedUserId());
        updateStatement.bindLong(15, shareRequest.sharerequestid);

        return updateStatement.executeUpdateDelete();
    }

    public String getOwnerForFolder(long id)
    {
        // Email of the first request row on this folder, in either direction, or null when there
        // is none.
        String ret = null;

        QueryWrapper qw = new QueryWrapper();
        String q = qw.select("email")
                .from("HFRequests")
                .where().isEqualTo("folder_id", String.valueOf(id))
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && (c.moveToFirst()))
            {
                ret = c.getString(0);
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    public String getMailForUserId(long sharedUserId)
    {
        // Email of the first request row with this user id; otherwise the email of the business
        // user with that id. getBAUserById never returns null, so an unknown id yields the email
        // of an empty PCBAUser.
        String ret = null;

        QueryWrapper qw = new QueryWrapper();
        String q = qw.select("email")
                .from("HFRequests")
                .where().isEqualTo("serid", String.valueOf(sharedUserId))
                .limit(1)
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && (c.moveToFirst()))
            {
                ret = c.getString(0);
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        if(ret == null)
        {
            PCBAUser user = getBAUserById(sharedUserId);
            ret = user.getEmail ();
        }

        return ret;
    }

    public void removeRegularShare(long shareId)
    {
        // Compiles the remove statement, runs it once and closes it, even when the delete throws.
        SQLiteStatement removeStatement = getWritableDatabase().compileStatement(DatabaseContract.RegularShares.SQL_REMOVE_STATEMENT);
        try
        {
            removeRegularShare(removeStatement, shareId);
        }
        finally
        {
            removeStatement.close();
        }
    }

    public void removeRegularShare(final SQLiteStatement removeStatement, final long shareId)
    {
        // The share id is the only parameter; SQL_REMOVE_STATEMENT decides which rows it matches.
        removeStatement.clearBindings();
        removeStatement.bindLong(1, shareId);
        removeStatement.executeUpdateDelete();
    }

    public void removeIncomingPendingRequest( final long shrarerequest_id)
    {
        // Removes pending incoming request rows with this share request id.
        removePendingRequest(shrarerequest_id, true);
    }

    private void removePendingRequest(final long shareNetId, final boolean incoming)
    {
        // Deletes pending request rows of one direction that carry this share request id.
        QueryWrapper qw = new QueryWrapper();
        QueryWrapper pendingQw = qw.delete().from("HFRequests")
                .where().isEqualTo("pending", String.valueOf(1))
                .and();

        String q = pendingQw
                .isEqualTo("incoming", String.valueOf(incoming ? 1 : 0))
                .and().isEqualTo("shareRequestId", String.valueOf(shareNetId))
                .asString();

        openHelper.getWritableDatabase().execSQL(q, qw.getParams());
    }

    public ArrayList<PCShareRequest> getPendingRequests(boolean incoming)
    {
        // Pending requests in the asked direction; accepted shares come from getAcceptedShares.
        return (incoming) ? getIncomingPendingRequests() : getOutgoingPendingRequests();
    }

    public ArrayList<PCShareRequest> getIncomingPendingRequests()
    {
        // Pending incoming requests. The pending and incoming flags are set from the query
        // conditions rather than read from columns, and the id column is read as a request id.
        final String[] projection = new String[] {
                "shareRequestId",
                "folder_id",
                "email",
                "serid",
                "name",
                "canRead",
                "canModify",
                "canCreate",
                "canDelete",
                "created",
                "expires",
                "ownerid"
        };

        QueryWrapper qw = new QueryWrapper();
        String q = qw.select(projection)
                .from("HFRequests")
                .where().isEqualTo("pending", String.valueOf(1))
                .and().isEqualTo("incoming", String.valueOf(1))
                .asString();

        final ArrayList<PCShareRequest> pendingRequests = new ArrayList<PCShareRequest>(5);
        final Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        final PCShareRequest req = new PCShareRequest();
                        req.isPending = true;
                        req.isIncoming = true;
                        req.sharerequestid = c.getLong(0);
                        req.folderId = c.getLong(1);
                        req.mail = c.getString(2);
                        req.userid = c.getLong(3);
                        req.name = c.getString(4);
                        req.canRead = (c.getInt(5) == 1);
                        req.canModify = (c.getInt(6) == 1);
                        req.canCreate = (c.getInt(7) == 1);
                        req.canDelete = (c.getInt(8) == 1);
                        req.created = c.getLong(9);
                        req.expires = c.getLong(10);
                        req.ownerId = c.getLong(11);
                        pendingRequests.add(req);
                        c.moveToNext();
                    }
                }
            }
        } finally {
            IOUtils.closeQuietly(c);
        }
        return pendingRequests;
    }

    public ArrayList<PCShareRequest> getOutgoingPendingRequests() {
        // Pending requests the user sent, only on folders the cache marks as the user's own. The
        // name comes from the folder row in HFStruct rather than from the request, and
        // HFStruct.is_mine is selected but read only by the WHERE clause.
        final String[] projection = new String[] {
                "R.shareRequestId",
                "R.folder_id",
                "R.email",
                "R.serid",
                "HFStruct.name",
                "R.canRead",
                "R.canModify",
                "R.canCreate",
                "R.canDelete",
                "R.created",
                "R.expires",
                "R.ownerid",
                "HFStruct.is_mine"
        };

        QueryWrapper qw = new QueryWrapper();
        QueryWrapper pendingQw = qw.select(projection)
                .from("HFRequests as R")
                .join("HFStruct", "folder_id", "R", "folder_id")
                .where().isEqualTo("R.pending", String.valueOf(1))
                .and();

        String q = pendingQw
                .isEqualTo("R.incoming", String.valueOf(0))
                .and().isEqualTo("HFStruct.is_mine", String.valueOf(1))
                .asString();

        final ArrayList<PCShareRequest> pendingRequests = new ArrayList<PCShareRequest>(5);
        final Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        final PCShareRequest req = new PCShareRequest();
                        req.isPending = true;
                        req.isIncoming = false;
                        req.sharerequestid = c.getLong(0);
                        req.folderId = c.getLong(1);
                        req.mail = c.getString(2);
                        req.userid = c.getLong(3);
                        req.name = c.getString(4);
                        req.canRead = (c.getInt(5) == 1);
                        req.canModify = (c.getInt(6) == 1);
                        req.canCreate = (c.getInt(7) == 1);
                        req.canDelete = (c.getInt(8) == 1);
                        req.created = c.getLong(9);
                        req.expires = c.getLong(10);
                        req.ownerId = c.getLong(11);
                        pendingRequests.add(req);
                        c.moveToNext();
                    }
                }
            }
        } finally {
            IOUtils.closeQuietly(c);
        }
        return pendingRequests;
    }

    public ArrayList<PCShareRequest> getAcceptedShares(final boolean incoming) {
        // Accepted shares in the asked direction.
        return (incoming) ? getIncomingShares() : getOutgoingShares();
    }

    public ArrayList<PCShareRequest> getIncomingShares() {
        // Accepted incoming shares. For accepted rows the shareRequestId column holds the share
        // id, so it is read into shareid.
        final String[] projection = new String[] {
                "shareRequestId",
                "folder_id",
                "email",
                "serid",
                "name",
                "canRead",
                "canModify",
                "canCreate",
                "canDelete",
                "created",
                "expires",
                "ownerid"
        };

        QueryWrapper qw = new QueryWrapper();
        QueryWrapper acceptedQw = qw.select(projection)
                .from("HFRequests")
                .where().isEqualTo("pending", String.valueOf(0))
                .and();

        String q = acceptedQw
                .isEqualTo("incoming", String.valueOf(1))
                .asString();

        final ArrayList<PCShareRequest> acceptedRequests = new ArrayList<PCShareRequest>(5);
        final Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        final PCShareRequest req = new PCShareRequest();
                        req.isPending = false;
                        req.isIncoming = true;
                        req.shareid = c.getLong(0);
                        req.folderId = c.getLong(1);
                        req.mail = c.getString(2);
                        req.userid = c.getLong(3);
                        req.name = c.getString(4);
                        req.canRead = (c.getInt(5) == 1);
                        req.canModify = (c.getInt(6) == 1);
                        req.canCreate = (c.getInt(7) == 1);
                        req.canDelete = (c.getInt(8) == 1);
                        req.created = c.getLong(9);
                        req.expires = c.getLong(10);
                        req.ownerId = c.getLong(11);
                        acceptedRequests.add(req);
                        c.moveToNext();
                    }
                }
            }
        } finally {
            IOUtils.closeQuietly(c);
        }
        return acceptedRequests;
    }

    public ArrayList<PCShareRequest> getOutgoingShares() {
        // Accepted outgoing shares on folders the cache marks as owned, named after the folder row
        // in HFStruct.
        final String[] projection = new String[] {
                "R.shareRequestId",
                "R.folder_id",
                "R.email",
                "R.serid",
                "HFStruct.name",
                "R.canRead",
                "R.canModify",
                "R.canCreate",
                "R.canDelete",
                "R.created",
                "R.expires",
                "R.ownerid",
                "HFStruct.is_mine"
        };

        QueryWrapper qw = new QueryWrapper();
        String q = qw.select(projection)
                .from("HFRequests as R")
                .join("HFStruct", "folder_id", "R", "folder_id")
                .where().isEqualTo("R.pending", String.valueOf(0))
                .and().isEqualTo("R.incoming", String.valueOf(0))
                .and().isEqualTo("HFStruct.is_mine", String.valueOf(1))
                .asString();

        final ArrayList<PCShareRequest> ret = new ArrayList<PCShareRequest>(5);
        final Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        final PCShareRequest req = new PCShareRequest();
                        req.isPending = false;
                        req.isIncoming = false;
                        req.shareid = c.getLong(0);
                        req.folderId = c.getLong(1);
                        req.mail = c.getString(2);
                        req.userid = c.getLong(3);
                        req.name = c.getString(4);
                        req.canRead = (c.getInt(5) == 1);
                        req.canModify = (c.getInt(6) == 1);
                        req.canCreate = (c.getInt(7) == 1);
                        req.canDelete = (c.getInt(8) == 1);
                        req.created = c.getLong(9);
                        req.expires = c.getLong(10);
                        req.ownerId = c.getLong(11);
                        ret.add(req);
                        c.moveToNext();
                    }
                }
            }
        } finally {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    public List<PCShareRequest> getAllOutgoingSharesForFolder(long folderid)
    {
        // Every outgoing row of one folder, pending or accepted, pending first because pending
        // DESC puts 1 before 0, then by email ignoring case. Rows whose user id equals the
        // signed-in user's id are skipped. Column 10 is pending here, so expires and ownerid sit
        // at 11 and 12.
        QueryWrapper qw = new QueryWrapper();
        String q = qw.select("shareRequestId",
                "folder_id",
                "email",
                "serid",
                "name",
                "canRead",
                "canModify",
                "canCreate",
                "canDelete",
                "created",
                "pending",
                "expires",
                "ownerid"
        )
                .from("HFRequests")
                .where().isEqualTo("folder_id", String.valueOf(folderid))
                .and().isEqualTo("incoming", String.valueOf(0))
                .orderByDESC("pending")
                .rawString(" , email COLLATE NOCASE ASC ")
                .asString();

        List<PCShareRequest> ret = new ArrayList<PCShareRequest>(5);

        Cursor cursor = null;
        // Read once before the loop; every row is compared against this user's id.
        PCUser owner = getCachedUser();
        try {
            cursor = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());

            if (cursor == null || !(cursor.getCount() > 0)) {
                return ret;
            }

            if (!cursor.moveToFirst()) {
                return ret;
            }

            while (!cursor.isAfterLast()) {
                final long owner_id = cursor.getLong(3);

                if (owner_id != owner.userid) {
                    final PCShareRequest req = new PCShareRequest();
                    req.isPending = cursor.getInt(10) == 1;
                    req.isIncoming = false;
                    // The same column means a request id for pending rows and a share id for
                    // accepted ones.
                    if (req.isPending) {
                        req.sharerequestid = cursor.getLong(0);
                    } else {
                        req.shareid = cursor.getLong(0);
                    }
                    req.folderId = cursor.getLong(1);
                    req.mail = cursor.getString(2);
                    req.userid = cursor.getLong(3);
                    req.name = cursor.getString(4);
                    req.canRead = (cursor.getInt(5) == 1);
                    req.canModify = (cursor.getInt(6) == 1);
                    req.canCreate = (cursor.getInt(7) == 1);
                    req.canDelete = (cursor.getInt(8) == 1);
                    req.created = cursor.getLong(9);
                    req.expires = cursor.getLong(11);
                    req.ownerId = cursor.getLong(12);

                    ret.add(req);
                }
                cursor.moveToNext();
            }
        } finally {
            IOUtils.closeQuietly(cursor);
        }

        return ret;
    }

    public ArrayList<PCShareRequest> getAllIncomingSharesForFolder(long folderid)
    {
        // Incoming counterpart of getAllOutgoingSharesForFolder, ordered by email only, with the
        // same skipping of the signed-in user's own rows and the same column positions.
        QueryWrapper qw = new QueryWrapper();
        String q = qw.select("shareRequestId",
                "folder_id",
                "email",
                "serid",
                "name",
                "canRead",
                "canModify",
                "canCreate",
                "canDelete",
                "created",

                "pending",
                "expires",
                "ownerid"
        )
                .from("HFRequests")
                .where().isEqualTo("folder_id", String.valueOf(folderid))
                .and().isEqualTo("incoming", String.valueOf(1))
                .orderByCollateASC("email")
                .asString();

        ArrayList<PCShareRequest> ret = new ArrayList<PCShareRequest>(5);

        Cursor cursor;
        cursor = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        PCUser owner = getCachedUser();
        try
        {
            if (cursor != null && (cursor.getCount() > 0))
            {
                if (cursor.moveToFirst())
                {
                    while (!cursor.isAfterLast())
                    {
                        final long owner_id = cursor.getLong(3);

                        if (owner_id != owner.userid)
                        {
                            final PCShareRequest req = new PCShareRequest();
                            req.isPending = cursor.getInt(10) == 1;
                            req.isIncoming = true;
                            if (req.isPending) {
                                req.sharerequestid = cursor.getLong(0);
                            } else {
                                req.shareid = cursor.getLong(0);
                            }
                            req.folderId = cursor.getLong(1);
                            req.mail = cursor.getString(2);
                            req.userid = cursor.getLong(3);
                            req.name = cursor.getString(4);
                            req.canRead = (cursor.getInt(5) == 1);
                            req.canModify = (cursor.getInt(6) == 1);
                            req.canCreate = (cursor.getInt(7) == 1);
                            req.canDelete = (cursor.getInt(8) == 1);
                            req.created = cursor.getLong(9);
                            req.expires = cursor.getLong(11);
                            req.ownerId = cursor.getLong(12);
                            ret.add(req);
                        }
                        cursor.moveToNext();
                    }
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(cursor);
        }

        return ret;
    }

    public ArrayList<PCShareRequest> getMergedIncomingListShares()
    {
        // Pending incoming requests first, then accepted incoming shares, each in database order.
        ArrayList<PCShareRequest> ret = new ArrayList<PCShareRequest>(5);

        ArrayList<PCShareRequest> pendingRequests = getIncomingPendingRequests();
        ArrayList<PCShareRequest> shares = getIncomingShares();

        ret.addAll(pendingRequests);
        ret.addAll(shares);

        return ret;
    }

    public ArrayList<PCShareRequest> getMergedOutgoingListShares()
    {
        // Pending outgoing requests first, then accepted outgoing shares, both limited to owned
        // folders.
        ArrayList<PCShareRequest> ret = new ArrayList<PCShareRequest>(5);
        ArrayList<PCShareRequest> pendingRequests = getOutgoingPendingRequests();
        ArrayList<PCShareRequest> shares = getOutgoingShares();
        ret.addAll(pendingRequests);
        ret.addAll(shares);

        return ret;
    }

    public PCShareRequest getPendingRequestById(final long shareId)
    {
        // A pending request by id that has not expired: expires must be greater than the current
        // time in seconds. Returns null when it is missing or expired, and the direction flags
        // stay unset on the result.
        QueryWrapper qw = new QueryWrapper();
        String q = qw.select("shareRequestId",
                "folder_id",
                "email",
                "serid",
                "name",
                "canRead",
                "canModify",
                "canCreate",
                "canDelete",
                "created",
                "expires"
        )
                .from("HFRequests")
                .where().isEqualTo("pending", String.valueOf(1))
                .and().isEqualTo("shareRequestId", String.valueOf(shareId))
                .and().more("expires", String.valueOf(System.currentTimeMillis() / 1000))
                .asString();

        final PCShareRequest ret;

        Cursor c = null;
        try
        {
            c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
            if (c == null || !(c.getCount() > 0))
            {
                return null;
            }

            if (!c.moveToFirst())
            {
                return null;
            }

            ret = new PCShareRequest();
            ret.sharerequestid = c.getLong(0);
            ret.folderId = c.getLong(1);
            ret.mail = c.getString(2);
            ret.userid = c.getLong(3);
            ret.name = c.getString(4);
            ret.canRead = (c.getInt(5) == 1);
            ret.canModify = (c.getInt(6) == 1);
            ret.canCreate = (c.getInt(7) == 1);
            ret.canDelete = (c.getInt(8) == 1);
            ret.created = c.getLong(9);
            ret.expires = c.getLong(10);
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        return ret;
    }

    public ArrayList<String> getAllSharesEmails()
    {
        // Distinct emails from all share rows, in either direction and state, sorted ignoring
        // case. Empty when there are none; null only when the query yields no cursor.
        ArrayList<String> ret = null;

        QueryWrapper qw = new QueryWrapper();
        String q = qw.select("email")
                .from("HFRequests")
                .groupBy("email")
                .orderByCollateASC("email")
                .asString();

        Cursor c = null;

        try
        {
            c = openHelper.getReadableDatabase().rawQuery(q, null);
            if (c == null)
            {
                return null;
            }

            ret = new ArrayList<String>(8);

            if ((c.getCount() > 0) && (c.moveToFirst()))
            {
                while (!c.isAfterLast())
                {
                    ret.add(c.getString(0));
                    c.moveToNext();
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    /*****************************************task********************************************/
    @Override
    public void putTask(PCBackgroundTask task)
    {
        // Stores the task through its info object, so both overloads write identical rows.
        final PCBackgroundTaskInfo taskInfo = task.getTaskInfo();
        putTask(taskInfo);
    }

    /**
     * Writes a task as a row of HFTasks, replacing any row with the same target id, its primary
     * key. The statement is compiled and closed per call, and SQL errors propagate to the caller.
     */
    @Override
    public void putTask(PCBackgroundTaskInfo taskInfo)
    {
        final String uris;
        if (taskInfo.fileURI != null)
        {
            uris = taskInfo.fileURI.toString();
        }
        else
        {
            uris = null;
        }

        QueryWrapper qw = new QueryWrapper();
        String q = qw.insertOrReplace("HFTasks", DatabaseContract.Task.INSERT_PROJECTION)
                .asString();

        SQLiteStatement instStatement = null;
        try
        {
            instStatement = openHelper.getWritableDatabase().compileStatement(q);
            instStatement.clearBindings();
            instStatement.bindString( 1, taskInfo.getTaskName() );
            instStatement.bindLong( 2, taskInfo.getTargetId() );
            instStatement.bindLong( 3, taskInfo.action_id );
            instStatement.bindLong( 4, taskInfo.hasStarted ? 1 : 0 );
            instStatement.bindLong( 5, taskInfo.hasEnded ? 1 : 0 );
            instStatement.bindLong( 6, taskInfo.progress );
            instStatement.bindLong( 7, taskInfo.progress_bytes );
            // file_dir and file_uris are NOT NULL, so missing values are stored as "".
            // loadTasksWithWhereClause treats an empty URI string as no URI, so null comes back as
            // null.
            if(taskInfo.fileDir == null)
            {
                instStatement.bindString(8, "");
            }
            else
            {
                instStatement.bindString(8, taskInfo.fileDir );
            }
            instStatement.bindString(9, taskInfo.getFileName());
            if(uris==null)
            {
                instStatement.bindString(10, "");
            }
            else
            {
                instStatement.bindString(10, uris);
            }
            instStatement.bindLong(11, taskInfo.statusFlag);
            instStatement.bindLong(12, taskInfo.forceStart ? 1 : 0);
            instStatement.bindLong(14, taskInfo.modified);
            instStatement.bindLong(15, taskInfo.overwrite ? 1 : 0);
            instStatement.bindLong(16, taskInfo.taskNumber);
            instStatement.bindLong(17, taskInfo.parentFolderId);
            instStatement.bindLong(18, taskInfo.getFailureErrorCode());
            instStatement.execute();
        }
        finally
        {
            IOUtils.closeQuietly(instStatement);
        }
    }

    @Override
    public void removeTask(String taskTargetId)
    {
        // Deletes the task with this target id; an unknown id deletes nothing.
        QueryWrapper qw = new QueryWrapper();
        String q = qw.delete().from("HFTasks")
                .where().isEqualTo("target_id", taskTargetId)
                .asString();

        openHelper.getWritableDatabase().execSQL(q, qw.getParams());
    }

    @Override
    public void removeAutoUploadTasks()
    {
        removeAutoUploadTasks(openHelper.getWritableDatabase());
    }

    /**
     * Static so onUpgrade step 16 can run it on the database being upgraded.
     */
    private static void removeAutoUploadTasks(final SQLiteDatabase db)
    {
        QueryWrapper qw = new QueryWrapper();
        String q = qw.delete().from("HFTasks")
                .where().isEqualTo("action_id", String.valueOf(PCBackgroundTaskInfo.ACTION_INSTANT_UPLOAD))
                .asString();

        db.execSQL(q, qw.getParams());
    }

    @Override
    public List<PCBackgroundTaskInfo> loadTasks()
    {
        // Every task whose status is not -1, in table order.
        return loadTasksWithWhereClause("status != -1");
    }

    @Override @NonNull
    public List<PCBackgroundTaskInfo> reloadAutomaticUploadTasks()
    {
        // Tasks whose action id is 14, written as a raw WHERE string.
        return loadTasksWithWhereClause("action_id = 14");
    }

    @NonNull
    private List<PCBackgroundTaskInfo> loadTasksWithWhereClause(@Nullable final String whereClause)
    {
        // A null clause would load every row. Column positions follow QUERY_PROJECTION, so the
        // getters below must keep its order.
        Cursor c = openHelper.getReadableDatabase().query( "HFTasks", DatabaseContract.Task.QUERY_PROJECTION, whereClause, null, null, null, null );
        try
        {
            final List<PCBackgroundTaskInfo> tasks = new ArrayList<>();
            if ( c.moveToFirst() )
            {
                while ( !c.isAfterLast() )
                {
                    final long taskNumber = c.getLong(15);

                    final PCBackgroundTaskInfo.Builder taskInfoBuilder;
                    // Long.MAX_VALUE, 9223372036854775807, is the column default left on rows
                    // never given a task number, so those rows use the builder without one.
                    if(taskNumber == Long.MAX_VALUE)
                    {
                        taskInfoBuilder = new PCBackgroundTaskInfo.Builder(c.getString(0), c.getLong(1));
                    }
                    else
                    {
                        taskInfoBuilder = new PCBackgroundTaskInfo.Builder(c.getString(0), c.getLong(1), taskNumber);
                    }
                    taskInfoBuilder.setActionId((byte) c.getInt(2))
                            .setHasStarted(c.getInt(3) == 1)
                            .setHasFinished(c.getInt(4) == 1)
                            .setProgress(c.getInt(5))
                            .setProgressBytes(c.getInt(6))
                            .setFileDir(c.getString(7))
                            .setFileName(c.getString(8))
                            .setForceStart(c.getInt(10) == 1)
                            .setModified(c.getLong(12))
                            .setOverwrite(c.getInt(13) == 1)
                            .setStatusFlag(c.getInt(14))
                            .setParentFolderId(c.getLong(16))
                            .setFailureErrorCode(c.getInt(17));

                    // Empty text is what putTask stores for a missing URI, so no URI is set for
                    // it.
                    final String uristr = c.getString(9);

                    if ( !TextUtils.isEmpty( uristr ) )
                    {
                        taskInfoBuilder.setFileUri(Uri.parse(uristr));
                    }

                    tasks.add( taskInfoBuilder.build() );
                    c.moveToNext();
                }
            }
            return tasks;
        }
        finally
        {
            IOUtils.closeQuietly( c );
        }
    }

    public ArrayList<PCFile> getAllSongs(){

        // Category 3 entries without system or encrypted ones, sorted by title tag or, where the
        // tag is NULL, by file name, ignoring case.
        String[] projection = PCFILE_PROJECTION;

        QueryWrapper qw = new QueryWrapper();
        qw.select(projection)
                .from("HFStruct")
                .leftJoin("favourites", "fav_id",
                "HFStruct", "id")
                .where().isEqualTo("category", String.valueOf(3));

        excludeSystemFiles(qw);
        hideCryptoFolder(qw);
        // ifnull lets untagged files sort by name among tagged ones: an untagged "b.mp3" sits
        // between titles "Alpha" and "Charlie".
        qw.rawString("ORDER BY " + "ifnull(song"
                + ", name) COLLATE NOCASE ASC;");

        String q = qw.asString();

        ArrayList<PCFile> ret = new ArrayList<PCFile>();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        PCFile file = pcFileFromCursor(c);
                        ret.add(file);
                        c.moveToNext();
                    }
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    public ArrayList<PCFile> getMusicArtists(){
        QueryWrapper qw = new QueryWrapper();
        // Distinct artist tags of category 3 rows, sorted ignoring case, each wrapped in an
        // otherwise empty PCFile; encrypted and system entries are not filtered here.
        String q = qw.selectDistinct("artist")
                .from("HFStruct")
                .where().isEqualTo("category", String.valueOf(3))
                .and().notEquals("artist", "''")
                .orderByCollateASC("artist")
                .asString();

        ArrayList<PCFile> ret = new ArrayList<>();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        PCFile file = new PCFile("");
                        file.audioArtist = c.getString(0);
                        ret.add(file);
                        c.moveToNext();
                    }
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    public ArrayList<PCFile> getMusicAlbums(){
        QueryWrapper qw = new QueryWrapper();
        // Distinct album tags of category 3 rows, sorted ignoring case, each wrapped in an
        // otherwise empty PCFile.
        String q = qw.selectDistinct("album")
                .from("HFStruct")
                .where().isEqualTo("category", String.valueOf(3))
                .and().notEquals("album", "''")
                .orderByCollateASC("album")
                .asString();

        ArrayList<PCFile> ret = new ArrayList<>();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        PCFile file = new PCFile("");
                        file.audioAlbum = c.getString(0);
                        ret.add(file);
                        c.moveToNext();
                    }
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    public ArrayList<PCFile> getAlbumsByArtist(String artistName) {
        QueryWrapper qw = new QueryWrapper();
        // Distinct album tags of one artist among category 3 rows, sorted ignoring case.
        String q = qw.selectDistinct("album")
                .from("HFStruct")
                .where().isEqualTo("category", String.valueOf(3))
                .and().isEqualTo("artist", artistName)
                .and().notEquals("album", "''")
                .orderByCollateASC("album")
                .asString();

        ArrayList<PCFile> ret = new ArrayList<>();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        PCFile file = new PCFile("");
                        file.audioAlbum = c.getString(0);
                        ret.add(file);
                        c.moveToNext();
                    }
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    public PCFile getAlbumInfo(PCFile album){

        // Returns the first visible file carrying the album tag as the album's representative,
        // with all its columns filled, or the given object unchanged when none matches.
        QueryWrapper qw = new QueryWrapper();
        String[] projection = PCFILE_PROJECTION;
        qw.select(projection)
                .from("HFStruct")
                .leftJoin("favourites", "fav_id",
                "HFStruct", "id")
                .where().isEqualTo("album", album.audioAlbum);

        excludeSystemFiles(qw);
        hideCryptoFolder(qw);
        qw.limit(1);
        String q = qw.asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        album = pcFileFromCursor(c);
                        c.moveToNext();
                    }
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return album;
    }

    public ArrayList<PCFile> getSongsFromAlbum(String albumName)
    {
        // Files of one album tag, without system or encrypted entries, sorted by file name
        // ignoring case.
        QueryWrapper qw = new QueryWrapper();
        String[] projection = PCFILE_PROJECTION;

        qw.select(projection)
                .from("HFStruct")
                .leftJoin("favourites", "fav_id",
                "HFStruct", "id")
                .where().isEqualTo("album", albumName);

        excludeSystemFiles(qw);
        hideCryptoFolder(qw);
        qw.orderByCollateASC("name");

        String q = qw.asString();
        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        ArrayList<PCFile> ret = new ArrayList<>();

        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        PCFile file = pcFileFromCursor(c);
                        ret.add(file);
                        c.moveToNext();
                    }
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    public String addPlaylistQuery()
    {
        // Insert SQL for Playlists rows; addPlaylist binds one row per pair of playlist and file.
        // The table's UNIQUE (PlaylistId, FileId) ON CONFLICT REPLACE turns a repeated pair into a
        // replacement.
        QueryWrapper qw = new QueryWrapper();
        String[] projection = {"PlaylistId", "PlaylistName", "Created", "Modified", "IsSystem", "IsMine",
                "FileId", "SongPosition", "Subtype"};
        return qw.insertOrReplace("Playlists", projection).asString();
    }

    public void addPlaylist(final SQLiteStatement instSTMT, final PCPlaylist playlist, final long fileId, final int position)
    {
        // Binds one playlist entry: the playlist's own fields repeat on every row of that
        // playlist, plus this entry's file id and position. Id is not bound, so SQLite assigns a
        // new rowid, and re-adding a file already in the playlist moves it to the end of
        // getPlaylistById's Id order.
        if (instSTMT == null)
        {
            throw new IllegalArgumentException("update statement is null");
        }

        instSTMT.clearBindings();
        instSTMT.bindLong(1, playlist.playlistId);
        instSTMT.bindString(2, playlist.name);
        instSTMT.bindLong(3, playlist.created);
        instSTMT.bindLong(4, playlist.modified);
        instSTMT.bindLong(5, playlist.isSystem ? 1 : 0);
        instSTMT.bindLong(6, playlist.isMine ? 1 : 0);
        instSTMT.bindLong(7, fileId);
        instSTMT.bindLong(8, position);
        instSTMT.bindLong(9, playlist.subtype);

        instSTMT.execute();
    }

    public ArrayList<PCPlaylist> getAllPlaylists()
    {
        // All distinct playlist ids, then each playlist loaded through getPlaylistById, costing
        // one query per playlist plus lookups per song.
        ArrayList<PCPlaylist> allPlaylists = new ArrayList<>();
        QueryWrapper qw = new QueryWrapper();
        String q = qw.selectDistinct("PlaylistId")
                .from("Playlists")
                .orderBy("PlaylistId")
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, null);
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        PCPlaylist playlist = new PCPlaylist();
                        playlist.playlistId = c.getLong(0);
                        allPlaylists.add(playlist);
                        c.moveToNext();
                    }
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        ArrayList<PCPlaylist> playlists = new ArrayList<>();
        for(PCPlaylist pl : allPlaylists)
        {
            pl = getPlaylistById(pl.playlistId);
            playlists.add(pl);
        }
        return playlists;
    }

    public ArrayList<PCPlaylist> getCustomPlaylists()
    {
        // Playlists with IsSystem 0, loaded the same way as getAllPlaylists.
        ArrayList<PCPlaylist> allPlaylists = new ArrayList<>();
        QueryWrapper qw = new QueryWrapper();
        String q = qw.selectDistinct("PlaylistId")
                .from("Playlists")
                .where().isEqualTo("IsSystem", String.valueOf(0))
                .orderBy("PlaylistId")
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        PCPlaylist playlist = new PCPlaylist();
                        playlist.playlistId = c.getLong(0);
                        allPlaylists.add(playlist);
                        c.moveToNext();
                    }
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        ArrayList<PCPlaylist> playlists = new ArrayList<>();
        for(PCPlaylist pl : allPlaylists)
        {
            pl = getPlaylistById(pl.playlistId);
            playlists.add(pl);
        }
        return playlists;
    }

    public PCPlaylist getPlaylistById(long id)
    {
        // Builds a playlist from its rows in Id order. The header fields repeat on each row and
        // are simply overwritten, and each row's file is resolved through the structure cache.
        // Files no longer cached are left out and not counted. An unknown id gives an empty
        // playlist with no header fields set.
        PCPlaylist ret = new PCPlaylist();
        QueryWrapper qw = new QueryWrapper();
        String q = qw.selectAll()
                .from("Playlists")
                .where().isEqualTo("PlaylistId", String.valueOf(id))
                .orderBy("Id")
                .asString();
        ret.songs = new ArrayList<>();
        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if ((c != null) && (c.getCount()>0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        // selectAll returns columns in createTBLPlaylists order: 0 Id, 1
                        // PlaylistId, 2 PlaylistName, 3 Created, 4 Modified, 5 IsSystem, 6 IsMine,
                        // 7 FileId, 8 SongPosition, 9 Subtype.
                        ret.playlistId = c.getLong(1);
                        ret.name = c.getString(2);
                        ret.created = c.getLong(3);
                        ret.modified = c.getLong(4);
                        ret.isSystem = c.getLong(5) == 1;
                        ret.isMine = c.getLong(6) == 1;

                        long fileId = c.getLong(7);
                        // Two lookups per song: numeric file id to structure id, then the full row
                        // through getPCFileById with the user's default filters, which may hide
                        // the song.
                        String idForFileId = getIdForFileId(fileId);
                        PCFile file = idForFileId == null ? null : getPCFileById(idForFileId);

                        if(file != null && (file.fileId != -1))
                        {
                            ret.songs.add(file);
                            ret.songsCount++;
                        }
                        ret.subtype = c.getLong(9);
                        c.moveToNext();
                    }
                }

            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    public void removePlaylist(final long playlistId)
    {
        // Deletes every row of the playlist, that is all its song entries together with the
        // repeated header fields.
        openHelper.getWritableDatabase().delete("Playlists", "PlaylistId = ? ",
                new String[]{String.valueOf(playlistId)});
    }

    public int getSongsCountByArtist(String artistName) {
        int count = 0;
        QueryWrapper qw = new QueryWrapper();
        // COUNT(song) counts only rows whose title tag is not NULL, so untagged files of the
        // artist are not counted; no category filter applies.
        String q = qw.rawString("SELECT COUNT(song)")
                .from("HFStruct")
                .where().isEqualTo("artist", artistName)
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && (c.getCount() > 0)) {
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        count = c.getInt(0);
                        c.moveToNext();
                    }

                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return count;
    }

    public int getAlbumsCountByArtist(String artistName) {

        int count = 0;
        QueryWrapper qw = new QueryWrapper();
        // COUNT(DISTINCT album) counts each non-NULL album tag of the artist once.
        String q = qw.rawString("SELECT COUNT(DISTINCT album)")
                .from("HFStruct")
                .where().isEqualTo("artist", artistName)
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        count = c.getInt(0);
                        c.moveToNext();
                    }

                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return count;
    }

    public int getSongsCountByAlbum(String albumName)
    {
        // Counts distinct title tags in the album, so two files titled "Intro" count once. A null
        // album name returns 0 without a query. The argument array is built here with the album
        // name as the only parameter.
        int count = 0;
        if (albumName!=null) {
            QueryWrapper qw = new QueryWrapper();
            String q = qw.rawString("SELECT COUNT(DISTINCT song)")
                    .from("HFStruct")
                    .where().isEqualTo("album", albumName)
                    .asString();

            Cursor c = openHelper.getReadableDatabase().rawQuery(q, new String[]{albumName});
            try
            {
                if (c != null && (c.getCount() > 0))
                {
                    if (c.moveToFirst())
                    {
                        while (!c.isAfterLast())
                        {
                            count = c.getInt(0);
                            c.moveToNext();
                        }

                    }
                }
            }
            finally
            {
                IOUtils.closeQuietly(c);
            }
        }
        return count;
    }

    public void removeAllPlaylists()
    {
        openHelper.getWritableDatabase().delete("Playlists",null,null);
    }

    public void removeSongFromPlaylist(long playlistid, long fileid)
    {
        // Removes one file's entry from one playlist.
        openHelper.getWritableDatabase().delete("Playlists", "PlaylistId = ? " +
                "AND FileId = ?", new String[]{String.valueOf(playlistid), String.valueOf(fileid)});
    }

    public String addListenedSongQuery()
    {
        // Id is not bound by addListenedSong, so each call appends a row and the same file can
        // appear several times.
        QueryWrapper qw = new QueryWrapper();
        String[] projection = {"FileId"
        };
        return qw.insertOrReplace("LastListenedPlaylist", projection).asString();
    }

    public void addListenedSong(final SQLiteStatement instSTMT, final long fileId)
    {
        if (instSTMT == null)
        {
            throw new IllegalArgumentException("update statement is null");
        }

        instSTMT.clearBindings();
        instSTMT.bindLong(1, fileId);

        instSTMT.execute();
    }

    public void removeLastPlayedPlaylistSongs()
    {
        openHelper.getWritableDatabase().delete("LastListenedPlaylist", null, null);
    }

    public ArrayList<Long> getLastPlayedPlaylistSongsIds()
    {
        // File ids of the listening history; the query has no ORDER BY, so the order is whatever
        // SQLite returns.
        QueryWrapper qw = new QueryWrapper();
        String q = qw.select("FileId")
                .from("LastListenedPlaylist")
                .asString();

        ArrayList<Long> ret = new ArrayList<>();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, null);
        try
        {
            if ((c != null) && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        long fileId = c.getLong(0);
                        ret.add(fileId);
                        c.moveToNext ();
                    }

                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    public ArrayList<PCFile> getLastAddedSongs()
    {
        // The 25 most recently created category 3 entries, newest first, loaded through
        // getPCFileById so the user's filters apply and filtered entries drop out.
        QueryWrapper qw = new QueryWrapper();
        String q = qw.select("id")
                .from("HFStruct")
                .where().isEqualTo("category", String.valueOf(3))
                .orderByDESC("created")
                .limit(25)
                .asString();

        ArrayList<String> songsIds = new ArrayList<>();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if(c != null && (c.getCount() > 0))
            {
                if(c.moveToFirst())
                {
                    while(!c.isAfterLast())
                    {
                        String fileId = c.getString(0);
                        songsIds.add(fileId);
                        c.moveToNext();
                    }
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        ArrayList<PCFile> songs = new ArrayList<>();
        for(String id : songsIds)
        {
            PCFile addedSong = getPCFileById(id);
            if(addedSong != null)
            {
                songs.add(addedSong);
            }
        }

        return songs;
    }

    public ArrayList<PCFile> getMostPlayedSongs()
    {
        // Up to 25 files by descending play count; ids no longer cached or filtered out are
        // skipped, so fewer may come back.
        QueryWrapper qw = new QueryWrapper();
        String q = qw.select("FileId")
                .from("SongsPlaysCount")
                .orderByDESC("PlaysCount")
                .limit(25)
                .asString();

        ArrayList<Long> ids = new ArrayList<>();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, null);
        try
        {
            if (c != null && (c.getCount() > 0)) {
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        Long id = c.getLong(0);
                        ids.add(id);
                        c.moveToNext();
                    }
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        ArrayList<PCFile> songs = new ArrayList<>();
        for(Long id : ids)
        {
            String fileId = getIdForFileId(id);
            PCFile song = fileId == null ? null : getPCFileById(fileId);
            if(song!=null) {
                songs.add(song);
            }

        }
        return songs;
    }

    public String addSongPlaysQuery()
    {
        // SongsPlaysCount is unique on FileId with ON CONFLICT REPLACE, so addSongsPlays
        // overwrites the file's row: callers pass the new total, for example reading 4 with
        // getSongPlaysCount and writing 5.
        QueryWrapper qw = new QueryWrapper();
        String[] projection = {"FileId",
                "PlaysCount",
               "LastPlayedTs"
        };
        return qw.insertOrReplace("SongsPlaysCount", projection).asString();
    }

    public void addSongsPlays(final SQLiteStatement instSTMT, final long id, final int playsCount, final long lastPlayedTs)
    {
        if (instSTMT == null)
        {
            throw new IllegalArgumentException("update statement is null");
        }

        instSTMT.clearBindings();
        instSTMT.bindLong(1, id);
        instSTMT.bindLong(2, playsCount);
        instSTMT.bindLong(3, lastPlayedTs);
        instSTMT.execute();
    }

    public int getSongPlaysCount(long fileId) {
        QueryWrapper qw = new QueryWrapper();
        // The stored play count of the file, or 0 when it was never recorded.
        String q = qw.select("PlaysCount")
                .from("SongsPlaysCount")
                .where().isEqualTo("FileId", String.valueOf(fileId))
                .asString();

        int count = 0;
        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && (c.getCount() > 0)) {
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        count = (int) c.getLong(0);
                        c.moveToNext();
                    }

                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        return count;
    }

    public void renamePlaylist(long playlistId, String name)
    {
        // Renames every row of the playlist, since each row carries the name.
        QueryWrapper qw = new QueryWrapper();
        List<String> values = new ArrayList<>();
        // values are bound as parameters, so the name is stored as given
        values.add(name);
        String q = qw.update("Playlists", new String[]{"PlaylistName"}, values)
                .where().isEqualTo("PlaylistId", String.valueOf(playlistId))
                .asString();
        openHelper.getWritableDatabase().execSQL(q, qw.getParams());

    }

    public ArrayList<PCFile> getLastPlayedSongs()
    {
        // Up to 25 files by most recent play time, with uncached or filtered ids skipped.
        QueryWrapper qw = new QueryWrapper();
        String q = qw.select("FileId")
                .from("SongsPlaysCount")
                .orderByDESC("LastPlayedTs")
                .limit(25)
                .asString();

        ArrayList<Long> ids = new ArrayList<>();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, null);
        try
        {
            if (c != null && (c.getCount() > 0)) {
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        Long id = c.getLong(0);
                        ids.add(id);
                        c.moveToNext();
                    }
                }
                c.close();
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        ArrayList<PCFile> songs = new ArrayList<>();
        for(Long id : ids)
        {
            String fileId = getIdForFileId(id);
            PCFile song = fileId == null ? null : getPCFileById(fileId);
            if(song != null)
            {
                songs.add(song);
            }

        }

        return songs;
    }

    public String addFavPlaylistQuery()
    {
        // FavoritedPlaylists is unique on PlaylistId with ON CONFLICT REPLACE, so favouriting
        // twice keeps a single row.
        QueryWrapper qw = new QueryWrapper();
        String q = qw.insertOrReplace("FavoritedPlaylists",
                new String[]{"PlaylistId"})
                .asString();

        return q;
    }

    public void addFavPlaylist(final SQLiteStatement instSTMT, final long id)
    {
        if (instSTMT == null)
        {
            throw new IllegalArgumentException("update statement is null");
        }

        instSTMT.clearBindings();
        instSTMT.bindLong(1, id);
        instSTMT.execute();
    }

    public boolean isPlaylistFavorite(long playlistId)
    {
        // True when the playlist id has a row in FavoritedPlaylists.
        QueryWrapper qw = new QueryWrapper();
        String q = qw.rawString("SELECT 1").from("FavoritedPlaylists")
                .where().isEqualTo("PlaylistId", String.valueOf(playlistId))
                .asString();

        boolean ret = false;

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    ret = true;
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    public void unfavoritePlaylist(long playlistId)
    {
        openHelper.getWritableDatabase().delete("FavoritedPlaylists",
                "PlaylistId = ?", new String[]{String.valueOf(playlistId)});
    }

    public void deleteFileFromPlaylists(long deletedFileId)
    {
        // Removes a deleted file from every playlist; the next two methods clear it from the
        // listening history and from the play counts.
        openHelper.getWritableDatabase().delete("Playlists",
                "FileId = ?", new String[]{String.valueOf(deletedFileId)});
    }

    public void deleteFileFromLastPlayedPlaylist(long deletedFileId)
    {
        openHelper.getWritableDatabase().delete("LastListenedPlaylist",
                "FileId = ?", new String[]{String.valueOf(deletedFileId)});
    }

    public void deleteFileFromSongsPlaysCount(long deletedFileId)
    {
        openHelper.getWritableDatabase().delete("SongsPlaysCount",
                "FileId = ?", new String[]{String.valueOf(deletedFileId)});
    }

    @Override
    public boolean isFolderEncrypted(long folderId)
    {
        // True when a row with this folder id is marked encrypted.
        QueryWrapper qw = new QueryWrapper()
                .select(DatabaseContract.File.ID_PROJECTION)
                .from("HFStruct")
                .where().isEqualTo("folder_id", String.valueOf(folderId))
                .and().isEqualTo("encrypted", String.valueOf(1))
                .limit(1);

        Cursor c = null;
        try
        {
            c = openHelper.getReadableDatabase().rawQuery(qw.toString(), qw.getParams());
            return c != null && c.moveToFirst();
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
    }

    @Override
    public boolean fileNameAlreadyExistsInFolder(String fileName, long folderId)
    {
        // True when any entry, file or folder, with exactly this name sits directly in the folder.
        QueryWrapper qw = new QueryWrapper()
                .select(DatabaseContract.File.ID_PROJECTION)
                .from("HFStruct")
                .where().isEqualTo("name", fileName)
                .and().isEqualTo("parentfolder_id", String.valueOf(folderId))
                .limit(1);

        Cursor c = null;
        try
        {
            c = openHelper.getReadableDatabase().rawQuery(qw.toString(), qw.getParams());
            return c != null && c.moveToFirst();
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
    }

    public ArrayList<PCFile> getAllArtists(){

        String[] projection = PCFILE_PROJECTION;

        QueryWrapper qw = new QueryWrapper();
        // One representative full row per artist tag. GROUP BY artist keeps one row per group and
        // SQLite fills the other columns from some row of that group. Rows with a NULL artist are
        // left out.
        qw.select(projection)
                .from("HFStruct")
                .leftJoin("favourites", "fav_id",
                "HFStruct", "id")
                .where()
                .isEqualTo("category", String.valueOf(3))
                .and().notNull("artist");

        excludeSystemFiles(qw);
        hideCryptoFolder(qw);
        qw.groupBy("artist").orderByCollateASC("artist");

        String q = qw.asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());

        ArrayList<PCFile> ret = new ArrayList<PCFile>();

        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        PCFile file = pcFileFromCursor(c);
                        ret.add(file);
                        c.moveToNext();
                    }
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        return ret;
    }

    public ArrayList<PCFile> getAllAlbums(){

        String[] projection = PCFILE_PROJECTION;

        QueryWrapper qw = new QueryWrapper();

        // One representative full row per album tag, grouped the same way; rows with a NULL album
        // are left out.
        qw.select(projection)
                .from("HFStruct")
                .leftJoin("favourites", "fav_id",
                "HFStruct", "id")
                .where()
                .isEqualTo("category", String.valueOf(3))
                .and().notNull("album");

        excludeSystemFiles(qw);

        qw.groupBy("album").orderByCollateASC("album");

        String q = qw.asString();
        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());

        ArrayList<PCFile> ret = new ArrayList<>();

        try
        {
            if (c != null && (c.getCount() > 0))
            {
                if (c.moveToFirst())
                {
                    while (!c.isAfterLast())
                    {
                        PCFile file = pcFileFromCursor(c);
                        ret.add(file);
                        c.moveToNext();
                    }
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }

        return ret;

    }

    public void dropFavs()
    {
        // Empties favourites by dropping and recreating the table together with its trigger.
        dropFavs(openHelper.getWritableDatabase());
    }

    public void dropShares()
    {
        dropShares(openHelper.getWritableDatabase());
    }


    private static void dropFavs(final SQLiteDatabase db)
    {
        // The trigger is dropped first; createFavourites recreates both the table and the trigger.
        db.execSQL(" DROP TRIGGER IF EXISTS remove_favourite_on_file_removal");
        db.execSQL("DROP TABLE IF EXISTS favourites");
        DBHelperSQLiteOpenHelper.createFavourites(db);
    }

    private static void dropShares(final SQLiteDatabase db)
    {
        // Recreates HFRequests empty, removing every regular share and request.
        db.execSQL("DROP TABLE IF EXISTS HFRequests");
        DBHelperSQLiteOpenHelper.createRegularSharesTable(db);
    }

    public void dropCrypto()
    {
        dropCrypto(openHelper.getWritableDatabase());
    }

    private static void dropCrypto(final SQLiteDatabase db)
    {
        // Recreates crypto_cache empty, removing every stored blob.
        db.execSQL("DROP TABLE IF EXISTS crypto_cache");
        DBHelperSQLiteOpenHelper.createTBLCrypto(db);
    }

    public synchronized void unlink()
    {
        // Clears the memory caches, then the open helper closes the connection and deletes the
        // database file. Synchronized on this instance like emptyDB, so the two never run at the
        // same time.
        usercache = null;
        ppPassword = null;
        token = null;
        openHelper.deleteDatabase();
    }

    public void invalidateUserCache()
    {
        // The next getCachedUser and getAccessToken read their tables again; the protection
        // password stays cached.
        usercache = null;
        token = null;
    }

    private void setToken(String token)
    {
        this.token = token;
    }

    private static void dropStruct(final SQLiteDatabase db)
    {
        // The index is dropped before its table; only upgrade step 9 calls this.
        db.execSQL("DROP INDEX IF EXISTS file_idx");
        db.execSQL("DROP TABLE IF EXISTS HFStruct");
    }

    private void hideCryptoFolder(QueryWrapper queryWrapper)
    {
        // Appends AND encrypted = 0 to a wrapper that already has a WHERE clause, as every caller
        // builds first.
        queryWrapper
                .and().rawString("encrypted = 0 ");
    }

    /* business teams */

    public void insertTeam(PCTeam team)
    {
        // Inserts a team or replaces the one with the same id.
        String[] projection = {"id", "name", "modified", "created", "canShare", "canModify", "canInvite",
                "active", "invites"};
        String q = new QueryWrapper().insertOrReplace("teams", projection).asString();

        SQLiteStatement insertSTMT = null;
        try
        {
            insertSTMT = openHelper.getWritableDatabase().compileStatement(q);
            insertSTMT.clearBindings();
            insertSTMT.bindLong(1, team.getId());
            insertSTMT.bindString(2, team.getName());
            insertSTMT.bindString(3, team.getModified());
            insertSTMT.bindString(4, team.getCreated());
            insertSTMT.bindLong(5, team.isCanShare() ? 1 : 0);
            insertSTMT.bindLong(6, team.isCanModify() ? 1 : 0);
            insertSTMT.bindLong(7, team.isCanInvite() ? 1 : 0);
            insertSTMT.bindLong(8, team.isActive() ? 1 : 0);
            insertSTMT.bindLong(9, team.getInvites());
            insertSTMT.execute();
        }
        finally
        {
            IOUtils.closeQuietly(insertSTMT);
        }
    }

    public ArrayList<PCTeam> getAllActiveTeams()
    {
        // Every cached team ordered by name; the active flag is read into each team but not used
        // to filter.
        String[] projection = {"id", "name", "modified", "created", "canShare", "canModify", "canInvite",
                "active", "invites"};
        QueryWrapper qw = new QueryWrapper();
        String q = qw.select(projection)
                .from("teams")
                .orderByASC("name")
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, null);
        ArrayList<PCTeam> ret = new ArrayList<>();
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                c.moveToFirst();
                while (!c.isAfterLast())
                {
                    PCTeam team = new PCTeam();
                    team.setId(c.getLong(0));
                    team.setName(c.getString(1));
                    team.setModified(c.getString(2));
                    team.setCreated(c.getString(3));
                    team.setCanShare(c.getLong(4) == 1);
                    team.setCanModify(c.getLong(5) == 1);
                    team.setCanInvite(c.getLong(6) == 1);
                    team.setActive(c.getLong(7) == 1);
                    team.setInvites(c.getLong(8));
                    ret.add(team);
                    c.moveToNext();
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    public PCTeam getTeamById(long id)
    {
        // The team with this id, or null when it is not cached.
        String[] projection = {"id", "name", "modified", "created", "canShare", "canModify", "canInvite",
                "active", "invites"};
        QueryWrapper qw = new QueryWrapper();
        String q = qw.select(projection)
                .from("teams")
                .where().isEqualTo("id", String.valueOf(id))
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        PCTeam ret = null;
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                c.moveToFirst();
                while (!c.isAfterLast())
                {
                    ret = new PCTeam();
                    ret.setId(c.getLong(0));
                    ret.setName(c.getString(1));
                    ret.setModified(c.getString(2));
                    ret.setCreated(c.getString(3));
                    ret.setCanShare(c.getLong(4) == 1);
                    ret.setCanModify(c.getLong(5) == 1);
                    ret.setCanInvite(c.getLong(6) == 1);
                    ret.setActive(c.getLong(7) == 1);
                    ret.setInvites(c.getLong(8));
                    c.moveToNext();
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    /* business users */

    public void insertUser(PCBAUser user)
    {
        // Inserts a business user or replaces the one with the same id. A missing avatar URL is
        // stored as "" because url is NOT NULL.
        String[] projection = {"id", "email", "assigned", "lastActivity", "position", "firstName", "lastName",
                "owner", "canModify", "canShare", "canResetPassword", "canModifySettings", "active", "frozen", "url"};
        String q = new QueryWrapper().insertOrReplace("users", projection).asString();

        SQLiteStatement insertSTMT = null;
        try
        {
            insertSTMT = openHelper.getWritableDatabase().compileStatement(q);
            insertSTMT.clearBindings();
            insertSTMT.bindLong(1, user.getId());
            insertSTMT.bindString(2, user.getEmail());
            insertSTMT.bindString(3, user.getAssigned());
            insertSTMT.bindString(4, user.getLastActivity());
            insertSTMT.bindString(5, user.getPosition());
            insertSTMT.bindString(6, user.getFirstName());
            insertSTMT.bindString(7, user.getLastName());
            insertSTMT.bindLong(8, user.isOwner() ? 1 : 0);
            insertSTMT.bindLong(9, user.isCanModify() ? 1 : 0);
            insertSTMT.bindLong(10, user.isCanShare() ? 1 : 0);
            insertSTMT.bindLong(11, user.isCanResetPassword() ? 1 : 0);
            insertSTMT.bindLong(12, user.isCanModifySettings() ? 1 : 0);
            insertSTMT.bindLong(13, user.isActive() ? 1 : 0);
            insertSTMT.bindLong(14, user.isFrozen() ? 1 : 0);
            insertSTMT.bindString(15, user.getAvatar() != null ? user.getAvatar() : "");
            insertSTMT.execute();
        }
        finally
        {
            IOUtils.closeQuietly(insertSTMT);
        }
    }

    public ArrayList<PCBAUser> getAllActiveUsers()
    {
        // Users marked active or frozen, ordered by email.
        String[] projection = {"id", "email", "assigned", "lastActivity", "position", "firstName", "lastName",
                "owner", "canModify", "canShare", "canResetPassword", "canModifySettings", "active", "frozen", "url"};
        QueryWrapper qw = new QueryWrapper();
        String q = qw.select(projection)
                .from("users")
                .where().isEqualTo("active", String.valueOf(1))
                .or().isEqualTo("frozen", String.valueOf(1))
                .orderByASC("email")
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        ArrayList<PCBAUser> ret = new ArrayList<>();
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                c.moveToFirst();
                while (!c.isAfterLast())
                {
                    PCBAUser user = new PCBAUser();
                    user.setId(c.getLong(0));
                    user.setEmail(c.getString(1));
                    user.setAssigned(c.getString(2));
                    user.setLastActivity(c.getString(3));
                    user.setPosition(c.getString(4));
                    user.setFirstName(c.getString(5));
                    user.setLastName(c.getString(6));
                    user.setOwner(c.getLong(7) == 1);
                    user.setCanModify(c.getLong(8) == 1);
                    user.setCanShare(c.getLong(9) == 1);
                    user.setCanResetPassword(c.getLong(10) == 1);
                    user.setCanModifySettings(c.getLong(11) == 1);
                    user.setActive(c.getLong(12) == 1);
                    user.setFrozen(c.getLong(13) == 1);
                    user.setAvatar(c.getString(14));
                    ret.add(user);
                    c.moveToNext();
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    public PCBAUser getBAUserById(long id)
    {
        // The business user with this id, or an empty PCBAUser when unknown, never null. The url
        // column is not selected here, so the avatar stays unset.
        String[] projection = {"id", "email", "assigned", "lastActivity", "position", "firstName", "lastName",
                "owner", "canModify", "canShare", "canResetPassword", "canModifySettings", "active", "frozen"};
        QueryWrapper qw = new QueryWrapper();
        String q = qw.select(projection)
                .from("users")
                .where().isEqualTo("id", String.valueOf(id))
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        PCBAUser ret = new PCBAUser();
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                c.moveToFirst();
                while (!c.isAfterLast())
                {
                    ret = new PCBAUser();
                    ret.setId(c.getLong(0));
                    ret.setEmail(c.getString(1));
                    ret.setAssigned(c.getString(2));
                    ret.setLastActivity(c.getString(3));
                    ret.setPosition(c.getString(4));
                    ret.setFirstName(c.getString(5));
                    ret.setLastName(c.getString(6));
                    ret.setOwner(c.getLong(7) == 1);
                    ret.setCanModify(c.getLong(8) == 1);
                    ret.setCanShare(c.getLong(9) == 1);
                    ret.setCanResetPassword(c.getLong(10) == 1);
                    ret.setCanModifySettings(c.getLong(11) == 1);
                    ret.setActive(c.getLong(12) == 1);
                    ret.setFrozen(c.getLong(13) == 1);
                    c.moveToNext();
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    /* business shares */

    public void insertBusinessShare(PCBAShare share)
    {
        // Inserts one business share. The table key is the pair (share_id, incoming), so the same
        // share can be stored once per direction.
        SQLiteStatement insertSTMT = openHelper.getWritableDatabase()
                .compileStatement(DatabaseContract.BusinessShare.SQL_INSERT_STATEMENT);
        try
        {
            insertSTMT.clearBindings();
            insertSTMT.bindLong(1, share.getShareId());
            insertSTMT.bindLong(2, share.isIncomming() ? 1 : 0);
            insertSTMT.bindLong(3, share.getFolderId());
            insertSTMT.bindLong(4, share.getFromUserId());
            insertSTMT.bindLong(5, share.getToUserId());
            insertSTMT.bindLong(6, share.getToTeamId());
            insertSTMT.bindLong(7, share.getFolderownerid());
            insertSTMT.bindString(8, share.getShareName());
            insertSTMT.bindLong(9, share.getCreated());
            insertSTMT.bindLong(10, share.isCanModify() ? 1 : 0);
            insertSTMT.bindLong(11, share.isCanCreate() ? 1 : 0);
            insertSTMT.bindLong(12, share.isCanDelete() ? 1 : 0);
            insertSTMT.bindLong(13, share.isCanRead() ? 1 : 0);
            insertSTMT.bindLong(14, share.isCanManage() ? 1 : 0);
            insertSTMT.bindLong(15, share.isUser() ? 1 : 0);
            insertSTMT.bindLong(16, share.isTeam() ? 1 : 0);
            insertSTMT.execute();
        }
        finally
        {
            IOUtils.closeQuietly(insertSTMT);
        }
    }

    public void updateBusinessShare(PCBAShare share)
    {
        // Updates the five permission flags of the share matched by share id, sender and
        // direction.
        String[] params = {"can_read", "can_create", "can_delete", "canModify", "can_manage"};
        QueryWrapper qw = new QueryWrapper();
        List<String> values = new ArrayList<String>();
        values.add(String.valueOf(share.isCanRead() ? 1 : 0));
        values.add(String.valueOf(share.isCanCreate() ? 1 : 0));
        values.add(String.valueOf(share.isCanDelete() ? 1 : 0));
        values.add(String.valueOf(share.isCanModify() ? 1 : 0));
        values.add(String.valueOf(share.isCanManage() ? 1 : 0));

        String q = qw.update("business_shares", params, values)
                .where().isEqualTo("share_id", String.valueOf(share.getShareId()))
                .and().isEqualTo("from_user_id", String.valueOf(share.getFromUserId()))
                .and().isEqualTo("incoming", String.valueOf(share.isIncomming() ? 1 : 0))
                .asString();

        openHelper.getWritableDatabase().execSQL(q, qw.getParams());
    }

    public void removeBusinessShare(PCBAShare share)
    {
        // Deletes the share matched by id, direction and folder.
        openHelper.getWritableDatabase().delete("business_shares",
                "share_id = ? AND incoming = ? AND folder_id = ? ",
                new String[]{String.valueOf(share.getShareId()), String.valueOf(share.isIncomming() ? 1 : 0),
                        String.valueOf(share.getFolderId())});
    }

    public List<PCBAShare> getAllBusinessShares(boolean incoming)
    {
        final String q;
        final String[] args;
        // Incoming shares need no argument; outgoing ones are filtered by the signed-in user's id
        // and come back empty without a cached user. The empty results are
        // Collections.emptyList(), which cannot be modified.
        if (incoming)
        {
            q = DatabaseContract.BusinessShare.SQL_INCOMING_SHARES_QUERY;
            args = new String[0];
        }
        else
        {
            q = DatabaseContract.BusinessShare.SQL_OUTGOING_SHARES_QUERY;
            PCUser cachedUser = getCachedUser();
            if (cachedUser == null)
            {
                return Collections.emptyList();
            }
            args = new String[]{String.valueOf(cachedUser.userid)};
        }

        List<PCBAShare> ret;
        Cursor c = openHelper.getReadableDatabase().rawQuery(q, args);
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                ret = new ArrayList<>(c.getCount());
                c.moveToFirst();
                while (!c.isAfterLast())
                {
                    ret.add(businessShareFromCursor(c));
                    c.moveToNext();
                }
            }
            else
            {
                ret = Collections.emptyList();
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    public ArrayList<PCBAShare> getBusinessSharesForFolder(Boolean incoming, long folderId)
    {
        // Shares of one direction on one folder; the folder id is the second argument of
        // SQL_SHARE_BY_FOLDER_ID_QUERY.
        Cursor c = openHelper.getReadableDatabase().rawQuery(DatabaseContract.BusinessShare.SQL_SHARE_BY_FOLDER_ID_QUERY,
                new String[]{incoming ? "1" : "0", String.valueOf(folderId)});
        ArrayList<PCBAShare> ret = new ArrayList<>();
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                c.moveToFirst();
                while (!c.isAfterLast())
                {
                    ret.add(businessShareFromCursor(c));
                    c.moveToNext();
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    public PCBAShare getBusinessShareById(boolean incoming, long id)
    {
        // The last matching share of this direction and id, or null when none.
        Cursor c = openHelper.getReadableDatabase().rawQuery(DatabaseContract.BusinessShare.SQL_SHARE_BY_ID_QUERY,
                new String[]{incoming ? "1" : "0", String.valueOf(id)});
        PCBAShare ret = null;
        try
        {
            if (c != null && (c.getCount() > 0))
            {
                c.moveToFirst();
                while (!c.isAfterLast())
                {
                    ret = businessShareFromCursor(c);
                    c.moveToNext();
                }
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    private static PCBAShare businessShareFromCursor(Cursor c)
    {
        // Column order must match the BusinessShare queries that feed it.
        PCBAShare share = new PCBAShare();
        share.setShareId(c.getLong(0));
        share.setIncoming(c.getLong(1) == 1);
        share.setFolderId(c.getLong(2));
        share.setFromUserId(c.getLong(3));
        share.setToUserId(c.getLong(4));
        share.setToTeamId(c.getLong(5));
        share.setFolderownerid(c.getLong(6));
        share.setShareName(c.getString(7));
        share.setCreated(c.getLong(8));
        share.setCanModify(c.getLong(9) == 1);
        share.setCanCreate(c.getLong(10) == 1);
        share.setCanDelete(c.getLong(11) == 1);
        share.setCanRead(c.getLong(12) == 1);
        share.setCanManage(c.getLong(13) == 1);
        share.setUser(c.getLong(14) == 1);
        share.setTeam(c.getLong(15) == 1);
        return share;
    }

    /* crypto cache */

    public void cryptoCacheSet(String key, byte[] data)
    {
        // Stores a blob under its key, replacing any blob already stored under that key.
        SQLiteStatement insertSTMT = openHelper.getWritableDatabase()
                .compileStatement("INSERT OR REPLACE INTO crypto_cache ( key, data_blob ) VALUES ( ?, ? );");
        try
        {
            insertSTMT.bindString(1, key);
            insertSTMT.bindBlob(2, data);
            insertSTMT.execute();
        }
        finally
        {
            IOUtils.closeQuietly(insertSTMT);
        }
    }

    public byte[] cryptoCacheGet(String key)
    {
        // The stored blob, or null when the key is missing.
        byte[] ret = null;
        Cursor c = openHelper.getReadableDatabase().query("crypto_cache", DatabaseContract.CryptoCache.PROJECTION,
                "key= ?", new String[]{key}, null, null, null);
        try
        {
            if (c != null && c.moveToFirst() && !c.isNull(0))
            {
                ret = c.getBlob(0);
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    public void cryptoCacheDelete(String key)
    {
        // Deletes the blob for this key; an unknown key deletes nothing.
        openHelper.getWritableDatabase().delete("crypto_cache", "key= ?", new String[]{key});
    }

    public long getFolderByName(String name) throws DBException
    {
        // Folder id of the first folder with this name anywhere in the cache. Throws DBException
        // when none is cached.
        QueryWrapper qw = new QueryWrapper();
        qw.select("folder_id")
                .from("HFStruct")
                .where().isEqualTo("name", name)
                .and().isEqualTo("is_folder", String.valueOf(1));

        Cursor c = openHelper.getReadableDatabase().rawQuery(qw.asString(), qw.getParams());
        try
        {
            if (c == null || !c.moveToFirst())
            {
                throw new DBException("Crypto Folder doesn't exists");
            }
            return c.getLong(0);
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
    }

    public boolean containsChild(String name, long to_folder)
    {
        // True when getChildFileIdInParent finds an entry of this name directly in the folder
        // whose stored file id is not -1; folders match as well, since that lookup ignores
        // is_folder.
        return getChildFileIdInParent(to_folder, name) != -1;
    }

    public String getFolderName(long folderId) throws DBException
    {
        // The name of the folder with this id; throws DBException when it is not cached.
        QueryWrapper qw = new QueryWrapper();
        qw.select("name")
                .from("HFStruct")
                .where().isEqualTo("folder_id", String.valueOf(folderId))
                .and().isEqualTo("is_folder", String.valueOf(1));

        Cursor c = openHelper.getReadableDatabase().rawQuery(qw.asString(), qw.getParams());
        try
        {
            if (!c.moveToFirst())
            {
                throw new DBException("Folder with id " + folderId + " not found!");
            }
            return c.getString(0);
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
    }

    /* filters arrangement */

    public void insertOrUpdateFilterArrangement(int folderId, int type)
    {
        // folder_id is the primary key, so each id keeps one stored type and a new call replaces
        // it.
        QueryWrapper qw = new QueryWrapper();
        String q = qw.insertOrReplace("filters_arrangement", new String[]{"folder_id", "type"}).asString();

        SQLiteStatement insertSTMT = null;
        try
        {
            insertSTMT = openHelper.getWritableDatabase().compileStatement(q);
            insertSTMT.clearBindings();
            insertSTMT.bindLong(1, folderId);
            insertSTMT.bindLong(2, type);
            insertSTMT.execute();
        }
        finally
        {
            IOUtils.closeQuietly(insertSTMT);
        }
    }

    public int getArrangementForCategory(long folderId)
    {
        // The stored type for this id, or 0 when none is stored.
        QueryWrapper qw = new QueryWrapper();
        String q = qw.select("folder_id", "type")
                .from("filters_arrangement")
                .where().isEqualTo("folder_id", String.valueOf(folderId))
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            if (!c.moveToFirst())
            {
                return 0;
            }
            return c.getInt(1);
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
    }

    /* session */

    /**
     * True once a sign-in has stored an access token; unlink and emptyDB remove it.
     */
    public boolean hasLogged()
    {
        return getAccessToken() != null;
    }

    /**
     * Empties every table of the previous session except HFTasks, and sets the diff counters of
     * diff_info back to 0. The in-memory user, token and protection password are cleared too.
     */
    public synchronized void emptyDB()
    {
        usercache = null;
        ppPassword = null;
        token = null;

        // The memory fields are cleared first, so no stale user or token is served while the
        // tables are emptied.
        final SQLiteDatabase db = openHelper.getWritableDatabase();
        // One transaction: either every table is emptied and diff_info reset, or on an error
        // nothing changes.
        db.beginTransaction();
        try
        {
            // sqlite_master lists the tables; SQLite's and Android's own tables and HFTasks are
            // left out.
            final Cursor cursor = db.query("sqlite_master", new String[]{"name"},
                    "type IS 'table' AND name NOT IN ('sqlite_master','sqlite_sequence','android_metadata','HFTasks')",
                    null, null, null, null);
            try
            {
                while (cursor.moveToNext())
                {
                    // delete removes rows but keeps each table and its triggers.
                    db.delete(cursor.getString(0), null, null);
                }
            }
            finally
            {
                IOUtils.closeQuietly(cursor);
            }
            db.execSQL(DatabaseContract.DiffInfo.SQL_INIT_STATEMENT);
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Drops the saved background tasks, leaving an empty HFTasks table.
     */
    public void dropTasksTable()
    {
        final SQLiteDatabase db = openHelper.getWritableDatabase();
        // Recreated empty with the current columns, including the task number, parent folder and
        // failure code columns.
        db.execSQL("DROP TABLE IF EXISTS HFTasks");
        DBHelperSQLiteOpenHelper.createTBLBackgroundTasks(db);
    }

    /* diff */

    /**
     * The last diff id stored in row 1 of diff_info, or 0 when there is no row.
     */
    public long getLastDiffId()
    {
        QueryWrapper qw = new QueryWrapper();
        String q = qw.select("last_diff_id")
                .from("diff_info")
                .where().isEqualTo("id", String.valueOf(1))
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            // Zero as well when the row exists but diff_info has never been updated since
            // creation.
            return (c != null && c.moveToFirst()) ? c.getLong(0) : 0;
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
    }

    /**
     * Updates row 1 of diff_info with the given diff id and the current time in seconds; the other
     * counters of the row keep their values. Returns false when there is no row to update.
     */
    public boolean IOReplaceDiffId(long id)
    {
        ContentValues values = new ContentValues();
        values.put("last_diff_id", id);
        values.put("time_last", System.currentTimeMillis() / 1000);
        // update leaves the other diff counters of the row untouched, unlike the static
        // IOReplaceDiffId used by the upgrade steps.
        return openHelper.getWritableDatabase()
                .update("diff_info", values, "id = ?", new String[]{String.valueOf(1)}) == 1;
    }

    /**
     * Clears the cached history: the diff history table of older versions (VERSION_18 drops it
     * as well) and the stored thumbnail links.
     */
    public void dropHistoryCache()
    {
        final SQLiteDatabase db = openHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS diff_history");
        // thumb_links keeps its table and only loses rows; diff_history is dropped as a table.
        db.delete("thumb_links", null, null);
    }

    /* files */

    /**
     * True when any file (not folder) in the cached structure has exactly this name, in any
     * folder.
     */
    public boolean fileAlreadyExists(String name)
    {
        QueryWrapper qw = new QueryWrapper();
        String q = qw.select("id")
                .from("HFStruct")
                .where().isEqualTo("name", name)
                .and().isEqualTo("is_folder", String.valueOf(0))
                .limit(1)
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            return c != null && c.moveToFirst();
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
    }

    public void DeleteFileFolder(String id)
    {
        // Compiles the delete statement, runs it for one id and closes it. The triggers on
        // HFStruct also remove the entry's favourite and image metadata.
        SQLiteStatement deleteSTMT = openHelper.getWritableDatabase().compileStatement(DeleteFileFolderPSQuery());
        try
        {
            DeleteFileFolderPSBindExecute(deleteSTMT, id);
        }
        finally
        {
            IOUtils.closeQuietly(deleteSTMT);
        }
    }

    /**
     * One page of all files (no folders), with the same filters and orders as getCategoryFiles.
     * offset counts rows to skip, e.g. limit 300 and offset 300 give rows 301 to 600.
     */
    public ArrayList<PCFile> getAllFiles(int orderArrangement, int limit, int offset)
    {
        QueryWrapper qw = new QueryWrapper();
        qw.select(PCFILE_PROJECTION)
                .from("HFStruct")
                .leftJoin("favourites", "fav_id", "HFStruct", "id")
                .where().isEqualTo("is_folder", String.valueOf(0));

        if(!showSystemFiles())
        {
            excludeSystemFiles(qw);
        }
        hideCryptoFolder(qw);
        // The limit and offset follow the ordering, so consecutive pages continue the chosen sort
        // without overlap.
        qw.arrangementShort(orderArrangement)
                .limitAndOffset(limit, offset);

        return filesFromQuery(qw);
    }

    /**
     * Counts what getCategoryFiles lists for this category; category -1 counts all files, as
     * getAllFiles lists them.
     */
    public int getNumberOfFilesInCategory(int category)
    {
        QueryWrapper qw = new QueryWrapper();
        qw.select("COUNT(*)")
                .from("HFStruct")
                .where().isEqualTo("is_folder", String.valueOf(0));
        if (category != -1)
        {
            qw.and().isEqualTo("category", String.valueOf(category));
        }
        if(!showSystemFiles())
        {
            excludeSystemFiles(qw);
        }
        hideCryptoFolder(qw);

        Cursor c = openHelper.getReadableDatabase().rawQuery(qw.asString(), qw.getParams());
        try
        {
            return (c != null && c.moveToFirst()) ? c.getInt(0) : 0;
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
    }

    /**
     * The files of one category directly inside a folder, e.g. category 1 for its images.
     */
    public ArrayList<PCFile> getImagesForFolder(long folderId, int category, int orderArrangement, boolean showCrypto, boolean showHiddenFiles)
    {
        QueryWrapper qw = new QueryWrapper();
        qw.select(PCFILE_PROJECTION)
                .from("HFStruct")
                .leftJoin("favourites", "fav_id", "HFStruct", "id")
                .where().isEqualTo("parentfolder_id", String.valueOf(folderId))
                .and().isEqualTo("category", String.valueOf(category))
                .and().isEqualTo("is_folder", String.valueOf(0));

        if(!showHiddenFiles)
        {
            excludeSystemFiles(qw);
        }
        if (!showCrypto)
        {
            hideCryptoFolder(qw);
        }
        // The full arrangement form, like getChildren, rather than the short form of
        // getCategoryFiles.
        qw.arrangement(orderArrangement);

        return filesFromQuery(qw);
    }

    /**
     * The local path of a favourite file, or null when the id is no favourite file.
     */
    public String getFavPath(String fileStructId)
    {
        QueryWrapper qw = new QueryWrapper();
        String q = qw.select("fav_path")
                .from("favourites")
                .where().isEqualTo("fav_id", fileStructId)
                .and().isEqualTo("fav_is_folder", String.valueOf(0))
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            // A favourite folder has no row matching fav_is_folder 0, so it yields null as well.
            return (c != null && c.moveToFirst()) ? c.getString(0) : null;
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
    }

    /**
     * The highest folder id in the cached structure, 0 when only the root or nothing is there.
     */
    public long getLastCreatedFolderId()
    {
        QueryWrapper qw = new QueryWrapper();
        String q = qw.select("MAX(folder_id)")
                .from("HFStruct")
                .where().isEqualTo("is_folder", String.valueOf(1))
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            // MAX over no rows yields NULL, which getLong reads as 0.
            return (c != null && c.moveToFirst()) ? c.getLong(0) : 0;
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
    }

    /**
     * Ids of the cached folders up to and including fromFolderId, highest first, so the root
     * (0) comes last.
     */
    public List<Long> getAllFolderIds(Long fromFolderId)
    {
        QueryWrapper qw = new QueryWrapper();
        String q = qw.select("folder_id")
                .from("HFStruct")
                .where().isEqualTo("is_folder", String.valueOf(1))
                .and().lessOrEqual("folder_id", String.valueOf(fromFolderId))
                .orderByDESC("folder_id")
                .asString();

        List<Long> ret = new ArrayList<>();
        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            // moveToNext from the before-first position visits every row and ends on an empty
            // result.
            while (c != null && c.moveToNext())
            {
                ret.add(c.getLong(0));
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    private ArrayList<PCFile> filesFromQuery(QueryWrapper qw)
    {
        // Runs a built wrapper and maps each row with pcFileFromCursor, so the wrapper must select
        // PCFILE_PROJECTION joined with favourites.
        ArrayList<PCFile> ret = new ArrayList<PCFile>();
        Cursor c = openHelper.getReadableDatabase().rawQuery(qw.asString(), qw.getParams());
        try
        {
            while (c != null && c.moveToNext())
            {
                ret.add(pcFileFromCursor(c));
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    /* shares */

    /**
     * Regular shares and requests (incoming and outgoing) plus business shares.
     */
    public int getAllSharesCount()
    {
        // One query returns the sum, so 3 rows in HFRequests and 2 business shares give 5.
        Cursor c = openHelper.getReadableDatabase().rawQuery(
                "SELECT (SELECT COUNT(*) FROM HFRequests) + (SELECT COUNT(*) FROM business_shares);", null);
        try
        {
            return (c != null && c.moveToFirst()) ? c.getInt(0) : 0;
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
    }

    /* automatic upload times, per user */

    public long getLastImageUploadTime()
    {
        // These four forward to the per-user versions with the cached user's id, or -1 without
        // one.
        return getLastImageUploadTime(cachedUserId());
    }

    public long getLastVideoUploadTime()
    {
        return getLastVideoUploadTime(cachedUserId());
    }

    public void IOReplaceLastImageUploadTime(long time)
    {
        IOReplaceLastImageUploadTime(time, cachedUserId());
    }

    public void IOReplaceLastVideoUploadTime(long time)
    {
        IOReplaceLastVideoUploadTime(time, cachedUserId());
    }

    /**
     * 0 when nothing was uploaded yet, so every item counts as new.
     */
    @Override
    public long getLastImageUploadTime(long userId)
    {
        // The key is the prefix plus the id, so user 42 reads "last_image_upload_time42"; without
        // a cached user the id is -1 and the key ends in "-1".
        return SettingsUtils.getSettings().getLong(LAST_IMAGE_UPLOAD_TIME + userId, 0);
    }

    @Override
    public long getLastVideoUploadTime(long userId)
    {
        // Same keying as the image time, with its own prefix.
        return SettingsUtils.getSettings().getLong(LAST_VIDEO_UPLOAD_TIME + userId, 0);
    }

    @Override
    public void IOReplaceLastImageUploadTime(long time, long userId)
    {
        // commit writes synchronously and blocks until the preferences file is saved.
        SettingsUtils.getSettings().edit().putLong(LAST_IMAGE_UPLOAD_TIME + userId, time).commit();
    }

    @Override
    public void IOReplaceLastVideoUploadTime(long time, long userId)
    {
        // Same synchronous commit as the image time.
        SettingsUtils.getSettings().edit().putLong(LAST_VIDEO_UPLOAD_TIME + userId, time).commit();
    }

    /**
     * -1 when no user is cached.
     */
    private long cachedUserId()
    {
        final PCUser user = getCachedUser();
        // Falls back to -1 when no user is cached, so uploads then use keys ending in "-1".
        return user == null ? -1 : user.userid;
    }

    /* thumbnail links, one per file hash and thumb type */

    /**
     * Replaces the link stored for the same hash and type.
     */
    public void IOReplaceThumbLink(PCThumbLink link)
    {
        // The thumb_links key is (hash, type), so this replaces the link stored for the same hash
        // and type; the values are bound in the listed column order.
        String q = new QueryWrapper()
                .insertOrReplace("thumb_links", new String[]{"hash", "type", "file_id", "link", "expires"})
                .asString();
        openHelper.getWritableDatabase().execSQL(q, new Object[]{link.getHash(),
                link.getThumbType().getType(), link.getFileId(), link.getLinkPath(), link.getExpires()});
    }

    /**
     * The stored link of this hash as (hash, link), or null when there is none or it has expired.
     */
    @Nullable
    public Pair<Long, String> getThumbLinkForHash(ThumbType type, long hash)
    {
        QueryWrapper qw = new QueryWrapper();
        String q = qw.select("hash", "link")
                .from("thumb_links")
                .where().isEqualTo("type", String.valueOf(type.getType()))
                .and().isEqualTo("hash", String.valueOf(hash))
                .and().more("expires", String.valueOf(System.currentTimeMillis() / 1000))
                .asString();

        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            return (c != null && c.moveToFirst()) ? new Pair<>(c.getLong(0), c.getString(1)) : null;
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
    }

    /**
     * Links of this type that have not expired, by file hash.
     */
    public HashMap<Long, String> getThumbLinks(ThumbType type)
    {
        QueryWrapper qw = new QueryWrapper();
        String q = qw.select("hash", "link")
                .from("thumb_links")
                .where().isEqualTo("type", String.valueOf(type.getType()))
                .and().more("expires", String.valueOf(System.currentTimeMillis() / 1000))
                .asString();

        HashMap<Long, String> ret = new HashMap<>();
        Cursor c = openHelper.getReadableDatabase().rawQuery(q, qw.getParams());
        try
        {
            // A later row with the same hash would overwrite the earlier one, but the (hash, type)
            // key allows only one per type.
            while (c != null && c.moveToNext())
            {
                ret.put(c.getLong(0), c.getString(1));
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    /**
     * Request data (hash, file id, name) of every stored link of this type, expired or not.
     */
    public ArrayList<LinkRequestData> getIdsWithExistingLinks(ThumbType type)
    {
        return linkRequestData(type, false);
    }

    /**
     * Request data of the stored links of this type that have expired.
     */
    public ArrayList<LinkRequestData> getExpiredLinksRequestData(ThumbType type)
    {
        return linkRequestData(type, true);
    }

    private ArrayList<LinkRequestData> linkRequestData(ThumbType type, boolean onlyExpired)
    {
        // Joins links to non-folder rows on file_id, so links whose file is no longer cached are
        // left out. With onlyExpired, only links whose expires is less than or equal to now in
        // seconds remain.
        QueryWrapper qw = new QueryWrapper();
        qw.select("thumb_links.hash", "thumb_links.file_id", "HFStruct.name")
                .from("thumb_links")
                .join("HFStruct", "file_id", "thumb_links", "file_id")
                .where().isEqualTo("type", String.valueOf(type.getType()))
                .and().isEqualTo("is_folder", String.valueOf(0));
        if (onlyExpired)
        {
            qw.and().lessOrEqual("expires", String.valueOf(System.currentTimeMillis() / 1000));
        }

        ArrayList<LinkRequestData> ret = new ArrayList<>();
        Cursor c = openHelper.getReadableDatabase().rawQuery(qw.asString(), qw.getParams());
        try
        {
            while (c != null && c.moveToNext())
            {
                ret.add(new LinkRequestData(c.getLong(0), c.getLong(1), c.getString(2)));
            }
        }
        finally
        {
            IOUtils.closeQuietly(c);
        }
        return ret;
    }

    /**
     * Creates, opens and upgrades the database file on the first connection request; DBHelper
     * keeps one per instance.
     */
    static class DBHelperSQLiteOpenHelper extends SQLiteOpenHelper
    {
        /**
         * Kept for deleteDatabase, which needs a Context to remove the file.
         */
        private Context context;

        public DBHelperSQLiteOpenHelper(Context context, String databasePath, int version)
        {
            super(context, databasePath, null, version);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // A new file gets every table in one go at the current version, so onUpgrade never
            // runs for it.
            createAllTables(db);
        }

        /**
         * VERSION_18 drops thumb_links on upgrade; it is made again here on every open.
         */
        @Override
        public void onOpen(SQLiteDatabase db)
        {
            createThumbLinksTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            SLog.d(TAG, "onUpgrade DB old: " + oldVersion + " , new: " + newVersion);
            // The cases fall through on purpose. A database at version N runs every step from case
            // N down to case 17, in order, so each step can rely on the schema the steps above it
            // left behind. For example, upgrading from 15 runs the task columns of 15, the cleanup
            // of 16 and then DBVersion.VERSION_18. Only case 17 breaks. A starting version outside
            // 1 to 17 runs nothing, and newVersion is only logged.
            switch (oldVersion)
            {
                case 1:
                    String alt = "ALTER TABLE HFStruct ADD COLUMN song TEXT";
                    db.execSQL(alt);
                    alt = "ALTER TABLE HFStruct ADD COLUMN artist TEXT";
                    db.execSQL(alt);
                    alt = "ALTER TABLE HFStruct ADD COLUMN album TEXT";
                    db.execSQL(alt);
                    // The new audio columns come with the diff id reset to 0.
                    DBHelper.IOReplaceDiffId(db, 0);
                case 2:
                    // Existing users get the language default "en".
                    alt = "ALTER TABLE HFUserCache ADD COLUMN language TEXT NOT NULL DEFAULT \"en\"";
                    db.execSQL(alt);
                case 3:
                    // Existing tasks get status 1 and force-start 0.
                    alt = "ALTER TABLE HFTasks ADD COLUMN status INTEGER NOT NULL DEFAULT 1";
                    db.execSQL(alt);
                    alt = "ALTER TABLE HFTasks ADD COLUMN foce_start INTEGER NOT NULL DEFAULT 0";
                    db.execSQL(alt);
                    SLog.d(TAG, alt);
                case 4:
                    alt = "ALTER TABLE HFTasks ADD COLUMN do_last INTEGER NOT NULL DEFAULT 0";
                    db.execSQL(alt);
                    SLog.d(TAG, alt);
                case 5:
                    alt = "ALTER TABLE HFStruct ADD COLUMN encrypted INTEGER NOT NULL DEFAULT 0";
                    db.execSQL(alt);
                    SLog.d(TAG, alt);

                // updating structure table
                case 6:

                    // DBUtils.recreateTable rebuilds HFStruct with the schema up to version 13;
                    // how rows are carried over is decided by DBUtils.
                    DBUtils.recreateTable(db, "HFStruct", () -> {
                        DBVersions.DBVersion.VersionUpTo13.createTBLStruct(db);
                    });

                case 7:
                    createTBLTeams(db);
                    createTBLUsers(db);
                    createTBLBAShares(db);
                    // Each column is added only when missing, so this step also works on a schema
                    // that already has it.
                    if (!DBUtils.existsColumnInTable(db, "HFStruct", "can_manage"))
                    {
                        alt = "ALTER TABLE HFStruct ADD COLUMN can_manage INTEGER NOT NULL DEFAULT 0 ";
                        db.execSQL(alt);
                    }
                    if (!DBUtils.existsColumnInTable(db, "HFUserCache", "isbusiness"))
                    {
                        alt = "ALTER TABLE HFUserCache ADD COLUMN isbusiness INTEGER NOT NULL DEFAULT 0 ";
                        db.execSQL(alt);
                    }
                    if (!DBUtils.existsColumnInTable(db, "HFRequests", "ownerid"))
                    {
                        alt = "ALTER TABLE HFRequests ADD COLUMN ownerid INTEGER NOT NULL DEFAULT 0 ";
                        db.execSQL(alt);
                    }
                    SLog.d(TAG, "onUpgrade ALTERED File.TABLE_NAME table version 7 ");
                    // Moves the protection password row from the fixed id 1 to the stored user's
                    // id, the key getProtectPass looks up.
                    alt = "UPDATE PCPP SET Id=(SELECT HFUserCache.userid FROM HFUserCache WHERE HFUserCache.Id = 1)WHERE Id = 1";
                    db.execSQL(alt);

                case 8:
                    String alterTable = " ALTER TABLE HFUserCache" +
                            " ADD COLUMN cryptoexpires INTEGER NOT NULL DEFAULT 0; ";
                    db.execSQL(alterTable);

                    alterTable = " ALTER TABLE HFUserCache" +
                            " ADD COLUMN cryptosetup INTEGER NOT NULL  DEFAULT 0; ";
                    db.execSQL(alterTable);

                    alterTable = " ALTER TABLE HFUserCache" +
                            " ADD COLUMN cryptosubscription INTEGER NOT NULL DEFAULT 0; ";
                    db.execSQL(alterTable);

                case 9:
                    createTBLCrypto(db);

                    // Drops and rebuilds the structure table and resets the diff id to 0, so the
                    // cached tree starts empty.
                    dropStruct(db);
                    DBHelper.IOReplaceDiffId(db, 0);
                    DBVersions.DBVersion.VersionUpTo13.createTBLStruct(db);

                case 10:
                case 11:
                    // Versions 10 and 11 share this step.
                    createFiltersArrangementTable(db);

                case 12:
                    // onOpen creates thumb_links again, empty, once the upgrade finishes.
                    db.execSQL("DROP TABLE IF EXISTS thumb_links");

                case 13:
                    DBUtils.recreateTable(db, "HFStruct", () -> {
                        DBVersions.DBVersion.Version14.createTBLStruct(db);
                    });

                case 14:
                    String alterUserPlan = " ALTER TABLE HFUserCache" +
                            " ADD COLUMN plan INTEGER NOT NULL DEFAULT 0;";

                    String alterUserMsisdn = "ALTER TABLE HFUserCache ADD COLUMN msisdn TEXT; ";

                    db.execSQL(alterUserPlan);
                    db.execSQL(alterUserMsisdn);

                case 15:
                    // The Long.MAX_VALUE default is how loadTasksWithWhereClause tells tasks
                    // without a number apart.
                    String alterTaskNumber = "ALTER TABLE HFTasks ADD COLUMN task_number INTEGER NOT NULL DEFAULT 9223372036854775807;";
                    String alterTaskParentFolder = "ALTER TABLE HFTasks ADD COLUMN parent_folder_id INTEGER NOT NULL DEFAULT 0;";
                    String alterTaskFailureReason = "ALTER TABLE HFTasks ADD COLUMN failure_error_code INTEGER NOT NULL DEFAULT 0;";
                    db.execSQL(alterTaskNumber);
                    db.execSQL(alterTaskParentFolder);
                    db.execSQL(alterTaskFailureReason);

                case 16:
                    // Deletes stored automatic-upload tasks and adds the upload cache table.
                    removeAutoUploadTasks(db);
                    createTBLUploadCache(db);

                case 17:
                    DBVersion.VERSION_18.upgrade(db);
                    break;
                default:
                    break;
            }
        }

        static void createImageMetadataTable(SQLiteDatabase db) {
            // Image details keyed by structure id. The trigger deletes a file's metadata when its
            // HFStruct row is deleted. It is created without IF NOT EXISTS, so it needs the
            // trigger to be absent, as after HFStruct is dropped.
            db.execSQL("CREATE TABLE IF NOT EXISTS \""
                    + "image_metadata"
                    + "\" (\n`"
                    + "image_file_id`TEXT NOT NULL,\n`"
                    + "image_width`INTEGER,\n`"
                    + "image_height`INTEGER,\n`"
                    + "camera_manufacturer`TEXT,\n`"
                    + "camera_model`TEXT,\n`"
                    + "exposure`TEXT,\n`"
                    + "flash`INTEGER,\n`"
                    + "description`TEXT,\n`"
                    + "date_taken`INTEGER,\n`"
                    + "location_longitude`REAL,\n`"
                    + "location_latitude`REAL,\n`"
                    + "location_name`TEXT,\n`"
                    + "location_region`TEXT,\n"
                    + "PRIMARY KEY("
                    + "image_file_id"
                    + ")\n"
                    + ")");
            db.execSQL(" CREATE TRIGGER "
                    + "remove_image_metadata_on_file_removal AFTER DELETE ON "
                    + "HFStruct"
                    + " FOR EACH ROW BEGIN\n"
                    + " DELETE FROM image_metadata"
                    + " WHERE "
                    + "image_metadata.image_file_id"
                    + "="
                    + "OLD.id"
                    + "; END");
        }

        /**
         * One link per file hash and thumb type; expires is a timestamp in seconds.
         */
        static void createThumbLinksTable(SQLiteDatabase db)
        {
            // IF NOT EXISTS makes this safe to run on every open from onOpen.
            db.execSQL("CREATE TABLE IF NOT EXISTS thumb_links"
                    + " ( hash INTEGER NOT NULL, "
                    + "type INTEGER NOT NULL, "
                    + "file_id INTEGER NOT NULL, "
                    + "link TEXT NOT NULL, "
                    + "expires INTEGER NOT NULL, "
                    + "PRIMARY KEY (hash, type)); ");
        }

        static void createTokenCacheTable(SQLiteDatabase db)
        {
            // Holds the single token row, Id 1, written by IOReplaceToken.
            db.execSQL("CREATE TABLE IF NOT EXISTS HFLogin"
                    + " ( Id INTEGER PRIMARY KEY NOT NULL, "
                    + "Token VARCHAR(100) NOT NULL); ");
        }

        static void createFiltersArrangementTable(SQLiteDatabase db)
        {
            db.execSQL("CREATE TABLE IF NOT EXISTS filters_arrangement"
                    + " ( folder_id INTEGER " +
                    " PRIMARY KEY  NOT NULL, type INTEGER NOT NULL );");
        }

        static void createTBLCrypto(final SQLiteDatabase db)
        {
            db.execSQL("CREATE TABLE IF NOT EXISTS crypto_cache"
                    + " (key VARCHAR(64) PRIMARY KEY NOT NULL, data_blob BLOB NOT NULL);");
        }

        static void createFilesTable(final SQLiteDatabase db)
        {
            // id is the structure id, such as "d0"; arrangement defaults to 4, which
            // IOReplaceCacheEntry rows receive.
            db.execSQL("CREATE TABLE IF NOT EXISTS HFStruct"
                    + " ( id VARCHAR(22) PRIMARY KEY NOT NULL, "
                    + "is_folder INTEGER NOT NULL, "
                    + "folder_id INTEGER NOT NULL, "
                    + "file_id INTEGER NOT NULL, "
                    + "name VARCHAR(1024) NOT NULL, "
                    + "icon INTEGER NOT NULL, "
                    + "is_mine INTEGER NOT NULL, "
                    + "created INTEGER NOT NULL, "
                    + "modified INTEGER NOT NULL, "
                    + "content_type VARCHAR(128), "
                    + "hash INTEGER, "
                    + "thumb INTEGER NOT NULL DEFAULT 0, "
                    + "is_shared INTEGER NOT NULL DEFAULT 0, "
                    + "is_deleted INTEGER NOT NULL DEFAULT 0, "
                    + "can_read INTEGER NOT NULL DEFAULT 0, "
                    + "can_modify INTEGER NOT NULL DEFAULT 0, "
                    + "can_create INTEGER NOT NULL DEFAULT 0, "
                    + "can_delete INTEGER NOT NULL DEFAULT 0, "
                    + "can_manage INTEGER NOT NULL DEFAULT 0, "
                    + "parentfolder_id INTEGER NOT NULL, "
                    + "encrypted INTEGER NOT NULL DEFAULT 0, "
                    + "size INTEGER NOT NULL, "
                    + "category INTEGER NOT NULL, "
                    + "user_id INTEGER NOT NULL, "
                    + "song TEXT, "
                    + "artist TEXT, "
                    + "album TEXT, "
                    + "arrangement INTEGER NOT NULL DEFAULT 4); ");
        }

        static void createDiffInfoTable(final SQLiteDatabase db)
        {
            // Creates diff_info and seeds row 1 with zeros, so getLastDiffId reads 0 and
            // IOReplaceDiffId has a row to update on a fresh file.
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS diff_info" +
                            " (id INTEGER PRIMARY KEY NOT NULL, " +
                            "last_diff_id INTEGER NOT NULL, " +
                            "time_last INTEGER NOT NULL, " +
                            "latest_diff_id INTEGER NOT NULL, " +
                            "last_exif_id INTEGER NOT NULL, " +
                            "last_clientdata_id INTEGER NOT NULL); ");
            db.execSQL("INSERT OR REPLACE INTO diff_info" +
                    "('id', 'last_diff_id', 'time_last', 'latest_diff_id', 'last_exif_id', 'last_clientdata_id')" +
                    "VALUES (1,0,0,0,0,0);"
            );
        }

        static void createUserTable(final SQLiteDatabase db)
        {
            // Column order must stay compatible with USER_PROJECTION's positions.
            db.execSQL("CREATE TABLE IF NOT EXISTS HFUserCache"
                    + " ( Id INTEGER PRIMARY KEY NOT NULL, "
                    + "userid INTEGER NOT NULL, "
                    + "email VARCHAR(64) NOT NULL, "
                    + "quota INTEGER NOT NULL, "
                    + "usedquota INTEGER NOT NULL, "
                    + "emailverified INTEGER NOT NULL, "
                    + "language TEXT NOT NULL DEFAULT \"en\", "
                    + "premium INTEGER NOT NULL, "
                    + "premiumexpires INTEGER NOT NULL, "
                    + "isbusiness INTEGER NOT NULL DEFAULT 0, "
                    + "cryptoexpires INTEGER NOT NULL DEFAULT 0, "
                    + "cryptosetup INTEGER NOT NULL DEFAULT 0, "
                    + "cryptosubscription INTEGER NOT NULL DEFAULT 0, "
                    + "plan INTEGER NOT NULL DEFAULT 0, "
                    + "msisdn TEXT); ");
        }

        static void createTBLPasswordProtect(final SQLiteDatabase db)
        {
            db.execSQL("CREATE TABLE IF NOT EXISTS PCPP"
                    + " ( Id INTEGER PRIMARY KEY NOT NULL, "
                    + "Pass TEXT NOT NULL); ");
        }

        static void createFavourites(final SQLiteDatabase db)
        {
            // fav_id holds structure ids, such as "d7", matched against HFStruct.id and against
            // the 'd'-prefixed parent ids.
            db.execSQL("CREATE TABLE IF NOT EXISTS favourites"
                    + " ( fav_id VARCHAR(22) PRIMARY KEY NOT NULL, "
                    + "fav_is_folder INTEGER NOT NULL, "
                    + "fav_path VARCHAR(256)); ");

            // Deleting an HFStruct row deletes its favourite; dropping HFStruct drops this
            // trigger, and IF NOT EXISTS lets resetCachedStructure add it again.
            db.execSQL(" CREATE TRIGGER IF NOT EXISTS remove_favourite_on_file_removal AFTER DELETE ON "
                    + "HFStruct"
                    + " FOR EACH ROW BEGIN\n"
                    + " DELETE FROM favourites"
                    + " WHERE favourites.fav_id"
                    + "=OLD.id; END");
        }

        static void createRegularSharesTable(final SQLiteDatabase db)
        {
            // Id is the rowid and not bound by the share writers, so SQLite assigns it;
            // shareRequestId holds a request id or a share id depending on pending.
            db.execSQL("CREATE TABLE IF NOT EXISTS HFRequests"
                    + " ( Id INTEGER PRIMARY KEY NOT NULL, "
                    + "pending INTEGER NOT NULL, "
                    + "incoming INTEGER NOT NULL, "
                    + "shareRequestId INTEGER NOT NULL, "
                    + "folder_id INTEGER NOT NULL, "
                    + "email VARCHAR(64) NOT NULL, "
                    + "serid INTEGER NOT NULL, "
                    + "ownerid INTEGER NOT NULL, "
                    + "name VARCHAR(1024) NOT NULL, "
                    + "canRead INTEGER NOT NULL, "
                    + "canModify INTEGER NOT NULL, "
                    + "canCreate INTEGER NOT NULL, "
                    + "canDelete INTEGER NOT NULL, "
                    + "created INTEGER NOT NULL, "
                    + "expires INTEGER NOT NULL ); ");
        }

        static void createTBLBackgroundTasks(final SQLiteDatabase db)
        {
            // target_id is the primary key, so putTask replaces a task with the same target.
            db.execSQL("CREATE TABLE IF NOT EXISTS HFTasks"
                    + " ( target_id VARCHAR(22) PRIMARY KEY NOT NULL, "
                    + "file_id INTEGER NOT NULL, "
                    + "action_id INTEGER NOT NULL, "
                    + "has_started INTEGER NOT NULL, "
                    + "has_finished INTEGER NOT NULL, "
                    + "progress INTEGER NOT NULL, "
                    + "progress_bytes INTEGER NOT NULL, "
                    + "file_dir VARCHAR(1024) NOT NULL, "
                    + "file_name VARCHAR(1024) NOT NULL, "
                    + "file_uris TEXT NOT NULL, "
                    + "status INTEGER NOT NULL DEFAULT 1, "
                    + "foce_start INTEGER NOT NULL DEFAULT 0, "
                    + "do_last INTEGER NOT NULL DEFAULT 0, "
                    + "modified INTEGER NOT NULL, "
                    + "overwrite INTEGER NOT NULL,"
                    + "task_number INTEGER NOT NULL DEFAULT 9223372036854775807, "
                    + "parent_folder_id INTEGER NOT NULL DEFAULT 0, "
                    + "failure_error_code INTEGER NOT NULL DEFAULT 0"
                    + "); ");
        }

        static void createTBLUploadCache(final SQLiteDatabase db)
        {
            db.execSQL("CREATE TABLE IF NOT EXISTS UploadCache"
                    + " ( id  INTEGER PRIMARY KEY NOT NULL, "
                    + "size INTEGER NOT NULL, "
                    + "date_modified INTEGER NOT NULL, "
                    + "file_path VARCHAR(1024) NOT NULL "
                    + "); ");
        }

        static void createTBLPlaylists(final SQLiteDatabase db)
        {
            // Each row pairs one playlist with one file; UNIQUE with ON CONFLICT REPLACE keeps one
            // row per pair.
            db.execSQL("CREATE TABLE IF NOT EXISTS Playlists"
                    + " ( Id INTEGER PRIMARY KEY NOT NULL, "
                    + "PlaylistId INTEGER NOT NULL, "
                    + "PlaylistName VARCHAR(1024) NOT NULL, "
                    + "Created INTEGER NOT NULL, "
                    + "Modified INTEGER NOT NULL, "
                    + "IsSystem INTEGER NOT NULL, "
                    + "IsMine INTEGER NOT NULL, "
                    + "FileId INTEGER NOT NULL, "
                    + "SongPosition INTEGER NOT NULL, "
                    + "Subtype INTEGER NOT NULL, "
                    + "UNIQUE (PlaylistId, FileId) ON CONFLICT REPLACE); ");
        }

        static void createTBLLastListenedPlaylist(final SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS LastListenedPlaylist"
                    + " ( Id INTEGER PRIMARY KEY NOT NULL, "
                    + "FileId INTEGER NOT NULL "
                    + ");");
        }

        static void createTBLSongsPlaysCount(final SQLiteDatabase db)
        {
            db.execSQL("CREATE TABLE IF NOT EXISTS SongsPlaysCount"
                    + " ( Id INTEGER PRIMARY KEY NOT NULL, "
                    + "FileId INTEGER NOT NULL, "
                    + "PlaysCount INTEGER NOT NULL, "
                    + "LastPlayedTs INTEGER NOT NULL, "
                    + "UNIQUE ( FileId ) ON CONFLICT REPLACE "
                    + ");");
        }

        static void createTBLFavPlaylists(final SQLiteDatabase db)
        {
            db.execSQL("CREATE TABLE IF NOT EXISTS FavoritedPlaylists"
                    + " ( Id INTEGER PRIMARY KEY NOT NULL, "
                    + "PlaylistId INTEGER NOT NULL, "
                    + "UNIQUE ( PlaylistId ) ON CONFLICT REPLACE "
                    + ");");
        }

        static void createTBLTeams(final SQLiteDatabase db)
        {
            db.execSQL("CREATE TABLE IF NOT EXISTS teams"
                    + " ( id INTEGER PRIMARY KEY NOT NULL, "
                    + "name VARCHAR(64) NOT NULL, "
                    + "modified VARCHAR(64) NOT NULL, "
                    + "created VARCHAR(64) NOT NULL, "
                    + "active INTEGER NOT NULL, "
                    + "canInvite INTEGER NOT NULL, "
                    + "canModify INTEGER NOT NULL, "
                    + "canShare INTEGER NOT NULL, "
                    + "invites INTEGER NOT NULL "
                    + "); ");
        }

        static void createTBLUsers(final SQLiteDatabase db)
        {
            db.execSQL("CREATE TABLE IF NOT EXISTS users"
                    + " ( id INTEGER PRIMARY KEY NOT NULL, "
                    + "email VARCHAR(64) NOT NULL, "
                    + "assigned VARCHAR(64) NOT NULL, "
                    + "lastActivity VARCHAR(64) NOT NULL, "
                    + "position VARCHAR(64) NOT NULL, "
                    + "firstName VARCHAR(64) NOT NULL, "
                    + "lastName VARCHAR(64) NOT NULL, "
                    + "url VARCHAR(128) NOT NULL, "
                    + "owner INTEGER NOT NULL, "
                    + "canModify INTEGER NOT NULL, "
                    + "canShare INTEGER NOT NULL, "
                    + "canResetPassword INTEGER NOT NULL, "
                    + "canModifySettings INTEGER NOT NULL, "
                    + "frozen INTEGER NOT NULL, "
                    + "active INTEGER NOT NULL "
                    + "); ");
        }

        static void createTBLBAShares(final SQLiteDatabase db)
        {
            db.execSQL("CREATE TABLE IF NOT EXISTS business_shares"
                    + " ( share_id INTEGER NOT NULL, "
                    + "share_name VARCHAR(128) NOT NULL, "
                    + "created INTEGER NOT NULL, "
                    + "folder_id INTEGER NOT NULL, "
                    + "from_user_id INTEGER NOT NULL, "
                    + "toteamid INTEGER NOT NULL, "
                    + "touserid INTEGER NOT NULL, "
                    + "folderownerid INTEGER NOT NULL, "
                    + "incoming INTEGER NOT NULL, "
                    + "user INTEGER NOT NULL, "
                    + "team INTEGER NOT NULL, "
                    + "canModify INTEGER NOT NULL, "
                    + "can_create INTEGER NOT NULL, "
                    + "can_read INTEGER NOT NULL, "
                    + "can_manage INTEGER NOT NULL, "
                    + "can_delete INTEGER NOT NULL, "
                    + " PRIMARY KEY (share_id"
                    + ",incoming)); ");
        }

        /**
         * Uses a transaction to recreate all the tables.
         *
         * @param database The database to drop and recreate all tables on
         * @throws SQLException Throws sql exception if encountered
         */
        private static void recreateAllTables(final SQLiteDatabase database) throws SQLException
        {
            // Drop and create run inside this outer transaction, so a failure rolls back the drops
            // too.
            database.beginTransaction();

            try
            {
                dropAllTables(database);
                createAllTables(database);

                database.setTransactionSuccessful();

            }
            finally
            {
                database.endTransaction();
            }
        }

        /**
         * Creates all the tables.
         *
         * @param db The database to create the tables in
         * @throws SQLException Throws sql exception if encountered
         */
        private static void createAllTables(final SQLiteDatabase db) throws SQLException
        {
            // Nested inside the transaction SQLiteOpenHelper holds around onCreate; a failure is
            // logged and rethrown, so the whole creation rolls back.
            db.beginTransaction();
            try
            {
                createUserTable(db);
                createFilesTable(db);
                createFavourites(db);
                createDiffInfoTable(db);

                createTBLTeams(db);
                createTBLUsers(db);
                createTBLBAShares(db);

                createTBLPasswordProtect(db);
                createRegularSharesTable(db);
                createTBLBackgroundTasks(db);
                createTBLUploadCache(db);

                createTBLPlaylists(db);
                createTBLLastListenedPlaylist(db);
                createTBLSongsPlaysCount(db);
                createTBLFavPlaylists(db);

                createTBLCrypto(db);

                createFiltersArrangementTable(db);
                createTokenCacheTable(db);
                createImageMetadataTable(db);
                createThumbLinksTable(db);
                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                SLog.e(TAG, "Error while creating tables.", e);
                throw e;
            }
            finally
            {
                db.endTransaction();
            }
        }

        /**
         * Drops all tables in the specified database.
         *
         * @param database The database to drop all tables in
         * @throws SQLException Throws sql exception if encountered
         */
        private static void dropAllTables(final SQLiteDatabase database) throws SQLException
        {
            database.beginTransaction();

            try
            {
                // Unlike emptyDB, this keeps HFTasks out of nothing: every user table is dropped,
                // triggers and indexes with it.
                final Cursor cursor = database.query(
                        "sqlite_master",
                        new String[]{"name"},
                        "type IS 'table' AND name NOT IN ('sqlite_master','sqlite_sequence','android_metadata')",
                        null, null, null, null);

                try
                {
                    while (cursor.moveToNext())
                    {
                        final String tableName = cursor.getString(0);
                        database.execSQL("DROP TABLE IF EXISTS " + tableName);
                    }

                    database.setTransactionSuccessful();

                }
                finally
                {
                    IOUtils.closeQuietly(cursor);
                }
            }
            finally
            {
                database.endTransaction();
            }
        }


        public void deleteDatabase()
        {
            // deletes the database file, falling back to dropping and recreating all tables
            synchronized (this)
            {
                // Closes the open connection first so the file is not held open while it is
                // deleted.
                close();
                // A null name is an in-memory database, so there is no file to delete.
                if (getDatabaseName() != null)
                {
                    if (context.deleteDatabase(getDatabaseName()))
                    {
                        SLog.i(TAG, "Successfully deleted database file.");
                    }
                    else
                    {
                        SLog.w(TAG, "Failed to delete database file, trying to drop and recreate tables");
                        try
                        {
                            // getWritableDatabase reopens the file that could not be deleted, and
                            // all tables are dropped and recreated in one transaction.
                            recreateAllTables(getWritableDatabase());
                        }
                        catch (Exception e)
                        {
                            SLog.e(TAG, "Failed to recreate tables.", e);
                        }
                    }
                }
            }
        }
    }

}
