/*
 * Holds the schema of a local SQLite database: for each table, a nested class gives the table and
 * column names, the CREATE TABLE text, the column arrays used as projections, and ready-made
 * WHERE, INSERT, UPDATE, DELETE and SELECT strings. File rows in HFStruct are tied to the
 * favourites and image_metadata tables by their text id, through left joins in the file queries
 * and through AFTER DELETE triggers that remove the matching rows. Plain String fields are
 * compile-time constants, so class-qualified references may appear above their declarations.
 * Arrays and QueryWrapper-built strings are set when the class initializes, in textual order, so
 * each array has to stay above the statements built from it.
 */
package com.jallevo.library.database;

import java.util.Arrays;

@SuppressWarnings("unused")
public final class DatabaseContract {
    /**
     * Package-private like CURRENT_VERSION, so only classes in this package can read these two
     * values.
     */
    static final String DATABASE_NAME = "PCloudDB";
    static final int CURRENT_VERSION = 18;

    /**
     * Cached account row: one table with fifteen columns, the projection that lists them, lookups
     * by row key or by userid, and an insert-or-replace statement built from the projection.
     */
    public static class User {
        public static final String TABLE_NAME = "HFUserCache";
        public static final String ID = "Id";
        public static final String USERID = "userid";
        public static final String EMAIL = "email";
        public static final String PREMIUM = "premium";
        /**
         * Several columns are named through User.QUOTA and similar fields declared further down.
         * Java allows this forward reference only because the name is class-qualified, and the
         * value is right only because those fields are String literal constants the compiler
         * inlines. An unqualified QUOTA here would not compile. msisdn is the only column that may
         * be NULL, and five of the others get a default when an insert leaves them out.
         */
        public static final String CREATE_STATEMENT =
                "CREATE TABLE IF NOT EXISTS " +
                        TABLE_NAME +
                        " ( " +
                        ID + " INTEGER PRIMARY KEY NOT NULL, " +
                        USERID + " INTEGER NOT NULL, " +
                        EMAIL + " VARCHAR(64) NOT NULL, " +
                        User.QUOTA + " INTEGER NOT NULL, " +
                        User.QUOTAUSED + " INTEGER NOT NULL, " +
                        User.EMAILVERIFIED + " INTEGER NOT NULL, " +
                        User.LANGUAGE + " TEXT NOT NULL DEFAULT \"en\", " +
                        PREMIUM + " INTEGER NOT NULL, " +
                        User.PREMIUMEXPIRES + " INTEGER NOT NULL, " +
                        User.ISBUSINESS + " INTEGER NOT NULL DEFAULT 0, " +
                        User.CRYPTOEXPIRES + " INTEGER NOT NULL DEFAULT 0, " +
                        User.CRYPTOSETUP + " INTEGER NOT NULL DEFAULT 0, " +
                        User.CRYPTOSUBSCRIPTION + " INTEGER NOT NULL DEFAULT 0, " +
                        User.PLAN + " INTEGER NOT NULL DEFAULT 0, " +
                        User.MSISDN + " TEXT" +
                        "); ";
        /**
         * Lists every column of the table, so the insert built from it sets all fifteen. The order
         * differs from CREATE_STATEMENT (premium comes before language, isbusiness comes late), so
         * code that reads or binds by position must follow this array.
         */
        public static final String[] USER_PROJECTION = new String[]{
                ID,
                USERID,
                EMAIL,
                User.QUOTA,
                User.QUOTAUSED,
                User.EMAILVERIFIED,
                PREMIUM,
                User.LANGUAGE,
                User.PREMIUMEXPIRES,
                User.CRYPTOEXPIRES,
                User.CRYPTOSETUP,
                User.CRYPTOSUBSCRIPTION,
                User.ISBUSINESS,
                User.PLAN,
                User.MSISDN
        };

        /**
         * One placeholder, giving "Id= ?". It matches the integer row key, while the next clause
         * matches the separate userid column.
         */
        public static final String SQL_WHERE_ID_STATEMENT = ID + "= ?";
        public static final String SQL_WHERE_USERID_STATEMENT = USERID + "= ?";

        /**
         * Built at class initialization rather than at compile time, so it needs USER_PROJECTION
         * to be initialized first. With the simple name, moving the array below this line fails to
         * compile. With a qualified name it would read null.
         */
        public static final String SQL_INSERT_UPDATE_STATEMENT =
                new QueryWrapper().insertOrReplace(TABLE_NAME, USER_PROJECTION).asString();
        /**
         * These names are used above their declarations by CREATE_STATEMENT and USER_PROJECTION.
         * Keep each one a String literal: a value computed at runtime would still be null when
         * those earlier initializers run.
         */
        public static final String ISBUSINESS = "isbusiness";
        public static final String PREMIUMEXPIRES = "premiumexpires";
        public static final String QUOTAUSED = "usedquota";
        public static final String QUOTA = "quota";
        public static final String EMAILVERIFIED = "emailverified";
        public static final String LANGUAGE = "language";
        public static final String CRYPTOEXPIRES = "cryptoexpires";
        public static final String CRYPTOSETUP = "cryptosetup";
        public static final String CRYPTOSUBSCRIPTION = "cryptosubscription";
        public static final String PLAN = "plan";
        public static final String MSISDN = "msisdn";
    }

    /**
     * Task rows keyed by a text target id, with progress counters, file location fields, status
     * flags and an ordering number.
     */
    static final class Task {
        static final String TABLE_NAME = "HFTasks";
        static final String TARGET_ID = "target_id";
        static final String PROGRESS = "progress";
        static final String FILE_ID = "file_id";
        static final String ACTION_ID = "action_id";
        static final String HAS_STARTED = "has_started";
        static final String HAS_FINISHED = "has_finished";
        static final String PROGRESS_BYTES = "progress_bytes";
        static final String STATUS = "status";
        static final String FORCE_START = "foce_start";
        static final String DO_LAST = "do_last";
        static final String MODIFIED = "modified";
        static final String OVERWRITE = "overwrite";
        static final String NUMBER = "task_number";
        static final String PARENT_FOLDER_ID = "parent_folder_id";
        static final String FILE_DIR = "file_dir";
        static final String FILE_NAME = "file_name";
        static final String FILE_URIS = "file_uris";
        static final String FAILURE_ERROR_CODE = "failure_error_code";
        /**
         * status defaults to 1. task_number's default is Long.MAX_VALUE concatenated as the digits
         * 9223372036854775807, the largest value a SQLite INTEGER holds, so a row inserted without
         * a number sorts last when ordered ascending by task_number. file_uris is a single TEXT
         * column, so any list of URIs goes into it as one string.
         */
        static final String CREATE_STATEMENT =
                "CREATE TABLE IF NOT EXISTS " +
                        TABLE_NAME +
                        " ( " +
                        TARGET_ID + " VARCHAR(22) PRIMARY KEY NOT NULL, " +
                        FILE_ID + " INTEGER NOT NULL, " +
                        ACTION_ID + " INTEGER NOT NULL, " +
                        HAS_STARTED + " INTEGER NOT NULL, " +
                        HAS_FINISHED + " INTEGER NOT NULL, " +
                        PROGRESS + " INTEGER NOT NULL, " +
                        PROGRESS_BYTES + " INTEGER NOT NULL, " +
                        FILE_DIR + " VARCHAR(1024) NOT NULL, " +
                        FILE_NAME + " VARCHAR(1024) NOT NULL, " +
                        FILE_URIS + " TEXT NOT NULL, " +
                        STATUS + " INTEGER NOT NULL DEFAULT 1, " +
                        FORCE_START + " INTEGER NOT NULL DEFAULT 0, " +
                        DO_LAST + " INTEGER NOT NULL DEFAULT 0, " +
                        MODIFIED + " INTEGER NOT NULL, " +
                        OVERWRITE + " INTEGER NOT NULL," +
                        NUMBER + " INTEGER NOT NULL DEFAULT " + Long.MAX_VALUE + ", " +
                        PARENT_FOLDER_ID + " INTEGER NOT NULL DEFAULT 0" + ", " +
                        FAILURE_ERROR_CODE + " INTEGER NOT NULL DEFAULT 0" +
                        "); ";

        /**
         * All eighteen columns, in CREATE_STATEMENT order: status sits at index 10, and force
         * start, do_last, modified and overwrite at 11 to 14.
         */
        static final String[] INSERT_PROJECTION = new String[]{
                TARGET_ID,
                FILE_ID,
                ACTION_ID,
                HAS_STARTED,
                HAS_FINISHED,
                PROGRESS,
                PROGRESS_BYTES,
                FILE_DIR,
                FILE_NAME,
                FILE_URIS,
                STATUS,
                FORCE_START,
                DO_LAST,
                MODIFIED,
                OVERWRITE,
                NUMBER,
                PARENT_FOLDER_ID,
                FAILURE_ERROR_CODE
        };

        /**
         * Same eighteen columns as INSERT_PROJECTION, but status moves to index 14 and the four
         * columns that follow it in the insert order shift down to 10 to 13. Cursor reads by index
         * must use this array's positions, not the insert array's.
         */
        static final String[] QUERY_PROJECTION = new String[]{
                TARGET_ID,
                FILE_ID,
                ACTION_ID,
                HAS_STARTED,
                HAS_FINISHED,
                PROGRESS,
                PROGRESS_BYTES,
                FILE_DIR,
                FILE_NAME,
                FILE_URIS,
                FORCE_START,
                DO_LAST,
                MODIFIED,
                OVERWRITE,
                STATUS,
                NUMBER,
                PARENT_FOLDER_ID,
                FAILURE_ERROR_CODE
        };
    }

    /**
     * Two-column table of file ids, keyed by an integer Id.
     */
    static final class LastPlaylists {
        static final String TBL_LAST_LISTENED_PLAYLIST = "LastListenedPlaylist";
        static final String TBL_LAST_LISTENED_PLAYLIST_ID = "Id";
        /**
         * Uses TBL_LAST_LISTENED_PLAYLIST_FILEID before its declaration. This works through the
         * qualified name and the constant being inlined.
         */
        public static final String CREATE_STATEMENT =
                "CREATE TABLE IF NOT EXISTS " + TBL_LAST_LISTENED_PLAYLIST +
                        " ( " +
                        TBL_LAST_LISTENED_PLAYLIST_ID + " INTEGER PRIMARY KEY NOT NULL, " +
                        LastPlaylists.TBL_LAST_LISTENED_PLAYLIST_FILEID + " INTEGER NOT NULL" +
                        " );";

        static final String TBL_LAST_LISTENED_PLAYLIST_FILEID = "FileId";
    }

    /**
     * One row per playlist id. Declaring the column UNIQUE with ON CONFLICT REPLACE makes a second
     * insert of the same PlaylistId delete the old row and keep the new one, instead of failing.
     * Writing playlist 7 twice therefore still leaves a single row for 7.
     */
    static final class FavouritePlaylists {
        public static final String CREATE_STATEMENT =
                "CREATE TABLE IF NOT EXISTS " + FavouritePlaylists.TBL_FAV_PLAYLISTS +
                        " ( " +
                        FavouritePlaylists.TBL_FAV_PLAYLISTS_ID + " INTEGER PRIMARY KEY NOT NULL, " +
                        FavouritePlaylists.TBL_FAV_PLAYLISTS_PLAYLISTID + " INTEGER NOT NULL, " +
                        "UNIQUE ( " + FavouritePlaylists.TBL_FAV_PLAYLISTS_PLAYLISTID + " ) ON CONFLICT REPLACE" +
                        " );";
        static final String TBL_FAV_PLAYLISTS = "FavoritedPlaylists";
        static final String TBL_FAV_PLAYLISTS_PLAYLISTID = "PlaylistId";
        static final String TBL_FAV_PLAYLISTS_ID = "Id";
    }

    /**
     * One row per file, holding a play count and a last-played time.
     */
    static final class SongPlayCount {
        /**
         * The UNIQUE FileId with ON CONFLICT REPLACE means writing a row for a file that already
         * has one replaces it outright. The schema does not add to PlaysCount, so the writer must
         * supply the full new count and timestamp each time.
         */
        static final String CREATE_STATEMENT =
                "CREATE TABLE IF NOT EXISTS " +
                        SongPlayCount.TBL_SONGS_PLAYS_COUNT +
                        " ( " +
                        SongPlayCount.TBL_SONGS_PLAYS_COUNT_ID + " INTEGER PRIMARY KEY NOT NULL, " +
                        SongPlayCount.TBL_SONGS_PLAYS_COUNT_FILEID + " INTEGER NOT NULL, " +
                        SongPlayCount.TBL_SONGS_PLAYS_COUNT_PLAYS_COUNT + " INTEGER NOT NULL, " +
                        SongPlayCount.TBL_SONGS_PLAYS_LAST_PLAYED_TS + " INTEGER NOT NULL, " +
                        "UNIQUE ( " + SongPlayCount.TBL_SONGS_PLAYS_COUNT_FILEID + " ) ON CONFLICT REPLACE" +
                        " );";

        static final String TBL_SONGS_PLAYS_COUNT = "SongsPlaysCount";
        static final String TBL_SONGS_PLAYS_LAST_PLAYED_TS = "LastPlayedTs";
        static final String TBL_SONGS_PLAYS_COUNT_FILEID = "FileId";
        static final String TBL_SONGS_PLAYS_COUNT_PLAYS_COUNT = "PlaysCount";
        static final String TBL_SONGS_PLAYS_COUNT_ID = "Id";
    }

    /**
     * Key-to-blob store. The text key is at most 64 characters and is the primary key, so each key
     * holds at most one blob.
     */
    public static class CryptoCache {
        static final String TABLE_NAME = "crypto_cache";
        static final String KEY = "key";
        static final String DATA = "data_blob";
        public static final String CREATE_STATEMENT =
                "CREATE TABLE IF NOT EXISTS " +
                        TABLE_NAME +
                        " (" +
                        KEY + " VARCHAR(64) PRIMARY KEY NOT NULL, " +
                        DATA + " BLOB NOT NULL" +
                        ");";

        /**
         * Expands to "INSERT OR REPLACE INTO crypto_cache ( key, data_blob ) VALUES ( ?, ? );".
         * The key is bound first and the blob second, and writing an existing key overwrites its
         * blob.
         */
        public static final String INSERT_STATEMENT = "INSERT OR REPLACE INTO " +
                TABLE_NAME +
                " ( " +
                KEY + ", " +
                DATA +
                " ) VALUES ( ?, ? );";

        /**
         * Used together with PROJECTION to read back only data_blob for a single key.
         */
        public static final String WHERE_CLAUSE = KEY + "= ?";

        public static final String[] PROJECTION = {DATA};
    }

    /**
     * Each row links one file to one playlist and also carries the playlist's name, dates, flags,
     * song position and subtype.
     */
    static final class Playlists {
        static final String TABLE_NAME = "Playlists";
        static final String ID = "Id";
        static final String PLAYLIST_ID = "PlaylistId";
        static final String NAME = "PlaylistName";
        static final String DATE_CREATED = "Created";
        static final String DATE_MODIFIED = "Modified";
        static final String IS_SYSTEM = "IsSystem";
        static final String IS_MINE = "IsMine";
        static final String FILE_ID = "FileId";
        static final String SONG_POSITION = "SongPosition";
        static final String SUBTYPE = "Subtype";
        /**
         * UNIQUE (PlaylistId, FileId) with ON CONFLICT REPLACE keeps at most one row per file in a
         * playlist. Adding the same file again replaces the earlier row, so the later SongPosition
         * and other values win.
         */
        public static final String CREATE_STATEMENT =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                        " ( " +
                        ID + " INTEGER PRIMARY KEY NOT NULL, " +
                        PLAYLIST_ID + " INTEGER NOT NULL, " +
                        NAME + " VARCHAR(1024) NOT NULL, " +
                        DATE_CREATED + " INTEGER NOT NULL, " +
                        DATE_MODIFIED + " INTEGER NOT NULL, " +
                        IS_SYSTEM + " INTEGER NOT NULL, " +
                        IS_MINE + " INTEGER NOT NULL, " +
                        FILE_ID + " INTEGER NOT NULL, " +
                        SONG_POSITION + " INTEGER NOT NULL, " +
                        SUBTYPE + " INTEGER NOT NULL, " +
                        "UNIQUE (" + PLAYLIST_ID + ", " + FILE_ID + ") ON CONFLICT REPLACE" +
                        "); ";
    }

    /**
     * One text value per integer Id. Both columns are required.
     */
    static final class ScreenPassword {
        static final String TABLE_NAME = "PCPP";
        static final String ID = "Id";
        static final String PASSWORD = "Pass";
        public static final String CREATE_STATEMENT =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                        " ( " +
                        ID + " INTEGER PRIMARY KEY NOT NULL, " +
                        PASSWORD + " TEXT NOT NULL" +
                        "); ";
    }

    /**
     * Team rows. The created and modified values are stored as VARCHAR(64) text, not as integer
     * timestamps as in most other tables here.
     */
    static final class BusinessTeams {

        /**
         * The table name is written as the literal "teams" instead of TABLE_NAME, so renaming
         * TABLE_NAME would not rename the created table. The column names come from constants
         * declared below, which works through the qualified form and constant inlining.
         */
        static final String CREATE_STATEMENT =
                "CREATE TABLE IF NOT EXISTS teams ( " +
                        BusinessTeams.ID + " INTEGER PRIMARY KEY NOT NULL, " +
                        BusinessTeams.NAME + " VARCHAR(64) NOT NULL, " +
                        BusinessTeams.DATE_MODIFIED + " VARCHAR(64) NOT NULL, " +
                        BusinessTeams.DATE_CREATED + " VARCHAR(64) NOT NULL, " +
                        BusinessTeams.ACTIVE + " INTEGER NOT NULL, " +
                        BusinessTeams.CAN_INVITE + " INTEGER NOT NULL, " +
                        BusinessTeams.CAN_MODIFY + " INTEGER NOT NULL, " +
                        BusinessTeams.CAN_SHARE + " INTEGER NOT NULL, " +
                        BusinessTeams.INVITES + " INTEGER NOT NULL" +
                        " ); ";
        static final String TABLE_NAME = "teams";
        static final String ID = "id";
        static final String NAME = "name";
        static final String DATE_MODIFIED = "modified";
        static final String DATE_CREATED = "created";
        static final String ACTIVE = "active";
        static final String CAN_INVITE = "canInvite";
        static final String CAN_MODIFY = "canModify";
        static final String CAN_SHARE = "canShare";
        static final String INVITES = "invites";
    }

    /**
     * Business user rows. Every column is NOT NULL, including the avatar url, so inserts must
     * supply an empty string where no value exists. Dates and lastActivity are stored as text.
     */
    static final class BusinessUsers {

        static final String CREATE_STATEMENT =
                "CREATE TABLE IF NOT EXISTS " +
                        BusinessUsers.TABLE_NAME +
                        " ( " +
                        BusinessUsers.ID + " INTEGER PRIMARY KEY NOT NULL, " +
                        BusinessUsers.EMAIL + " VARCHAR(64) NOT NULL, " +
                        BusinessUsers.ASSIGNED + " VARCHAR(64) NOT NULL, " +
                        BusinessUsers.LAST_ACTIVITY + " VARCHAR(64) NOT NULL, " +
                        BusinessUsers.POSITION + " VARCHAR(64) NOT NULL, " +
                        BusinessUsers.FIRST_NAME + " VARCHAR(64) NOT NULL, " +
                        BusinessUsers.LAST_NAME + " VARCHAR(64) NOT NULL, " +
                        BusinessUsers.AVATAR_URL + " VARCHAR(128) NOT NULL, " +
                        BusinessUsers.OWNER + " INTEGER NOT NULL, " +
                        BusinessUsers.CAN_MODIFY + " INTEGER NOT NULL, " +
                        BusinessUsers.CAN_SHARE + " INTEGER NOT NULL, " +
                        BusinessUsers.CAN_RESET_PASSWORD + " INTEGER NOT NULL, " +
                        BusinessUsers.CAN_MODIFY_SETTINGS + " INTEGER NOT NULL, " +
                        BusinessUsers.FROZEN + " INTEGER NOT NULL, " +
                        BusinessUsers.ACTIVE + " INTEGER NOT NULL" +
                        " ); ";
        static final String TABLE_NAME = "users";
        static final String ID = "id";
        static final String EMAIL = "email";
        static final String ASSIGNED = "assigned";
        static final String LAST_ACTIVITY = "lastActivity";
        static final String POSITION = "position";
        static final String FIRST_NAME = "firstName";
        static final String LAST_NAME = "lastName";
        static final String AVATAR_URL = "url";
        static final String OWNER = "owner";
        static final String CAN_MODIFY = "canModify";

        static final String CAN_SHARE = "canShare";
        static final String CAN_RESET_PASSWORD = "canResetPassword";
        static final String CAN_MODIFY_SETTINGS = "canModifySettings";
        static final String FROZEN = "frozen";
        static final String ACTIVE = "active";
    }

    /**
     * Token table keyed by an integer Id column, which the constant names USERID.
     */
    public static class TokenCache {
        public static final String TABLE_NAME = "HFLogin";
        public static final String USERID = "Id";
        public static final String TOKEN = "Token";
        /**
         * Token text is limited to VARCHAR(100) and may not be NULL.
         */
        public static final String CREATE_STATEMENT =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                        USERID + " INTEGER PRIMARY KEY NOT NULL, " +
                        TOKEN + " VARCHAR(100) NOT NULL" +
                        "); ";
        public static final String[] TOKEN_PROJECTION = new String[]{
                USERID,
                TOKEN
        };

        /**
         * Has no placeholder and matches only the row whose Id is 1, so reads and updates through
         * this clause touch at most that one row.
         */
        public static final String SQL_WHERE_CLAUSE = USERID + "=1";
    }

    /**
     * HFStruct stores files and folders in one table, told apart by is_folder. The primary key is
     * a text id of up to 22 characters, while folder_id, file_id and parentfolder_id are integers.
     */
    public static final class File {
        /**
         * content_type, hash, song, artist and album may be NULL. The other columns are required
         * or have a default. arrangement defaults to 4, the value of
         * Arrangement.Types.FOLDER_FIRST_AZ. The columns are named through File-qualified
         * constants declared further down.
         */
        public static final String CREATE_STATEMENT =
                "CREATE TABLE IF NOT EXISTS " + File.TABLE_NAME + " ( " +
                        File.ID + " VARCHAR(22) PRIMARY KEY NOT NULL, " +
                        File.IS_FOLDER + " INTEGER NOT NULL, " +
                        File.FOLDERID + " INTEGER NOT NULL, " +
                        File.FILEID + " INTEGER NOT NULL, " +
                        File.NAME + " VARCHAR(1024) NOT NULL, " +
                        File.ICON + " INTEGER NOT NULL, " +
                        File.IS_MINE + " INTEGER NOT NULL, " +
                        File.CREATED + " INTEGER NOT NULL, " +
                        File.MODIFIED + " INTEGER NOT NULL, " +
                        File.CONTENT_TYPE + " VARCHAR(128), " +
                        File.CONTENT_HASH + " INTEGER, " +
                        File.THUMB + " INTEGER NOT NULL DEFAULT 0, " +
                        File.IS_SHARED + " INTEGER NOT NULL DEFAULT 0, " +
                        File.IS_DELETED + " INTEGER NOT NULL DEFAULT 0, " +
                        File.CAN_READ + " INTEGER NOT NULL DEFAULT 0, " +
                        File.CAN_MODIFY + " INTEGER NOT NULL DEFAULT 0, " +
                        File.CAN_CREATE + " INTEGER NOT NULL DEFAULT 0, " +
                        File.CAN_DELETE + " INTEGER NOT NULL DEFAULT 0, " +
                        File.CAN_MANAGE + " INTEGER NOT NULL DEFAULT 0, " +
                        File.PARENTFOLDER_ID + " INTEGER NOT NULL, " +
                        File.CRYPTO + " INTEGER NOT NULL DEFAULT 0, " +
                        File.SIZE + " INTEGER NOT NULL, " +
                        File.CATEGORY + " INTEGER NOT NULL, " +
                        File.USER_ID + " INTEGER NOT NULL, " +
                        File.SONG + " TEXT, " +
                        File.ARTIST + " TEXT, " +
                        File.ALBUM + " TEXT, " +
                        File.ARRANGEMENT + " INTEGER NOT NULL DEFAULT 4" +
                        "); ";
        public static final String[] ID_PROJECTION = new String[]{
                File.ID
        };
        /**
         * Just the key, folder id and arrangement, enough to read a folder's sort setting without
         * loading the full row.
         */
        public static final String[] FOLDER_BASIC_PROJECTION = new String[]{
                File.ID,
                File.FOLDERID,
                File.ARRANGEMENT
        };
        /**
         * The last two entries are favourites columns qualified with that table's name, so any
         * query using this projection must join favourites. FILE_QUERY_BUILDER does this with a
         * left join, so a file that has no favourites row still comes back, with NULL in
         * fav_is_folder and fav_path.
         */
        public static final String[] FILE_PROJECTION = new String[]{
                File.ID,
                File.IS_FOLDER,
                File.FOLDERID,
                File.FILEID,
                File.NAME,
                File.ICON,
                File.IS_MINE,
                File.CREATED,
                File.MODIFIED,
                File.CONTENT_TYPE,
                File.THUMB,
                File.IS_SHARED,
                File.IS_DELETED,
                File.CAN_READ,
                File.CAN_MODIFY,
                File.CAN_CREATE,
                File.CAN_DELETE,
                File.CAN_MANAGE,
                File.PARENTFOLDER_ID,
                File.CATEGORY,
                File.SIZE,
                File.ARRANGEMENT,
                File.CONTENT_HASH,
                File.USER_ID,
                File.SONG,
                File.ALBUM,
                File.ARTIST,
                File.CRYPTO,
                Favourite.TABLE_NAME + "." + Favourite.IS_FOLDER,
                Favourite.TABLE_NAME + "." + Favourite.PATH
        };
        /**
         * The file variant carries file_id, content_type, size and hash. The folder variant below
         * swaps these for folder_id.
         */
        public static final String[] REMOTE_FILE_PROJECTION = new String[]{
                File.ID,
                File.NAME,
                File.MODIFIED,
                File.CREATED,
                File.PARENTFOLDER_ID,
                File.CRYPTO,
                File.FILEID,
                File.CONTENT_TYPE,
                File.SIZE,
                File.CONTENT_HASH
        };

        public static final String[] REMOTE_FOLDER_PROJECTION = new String[]{
                File.ID,
                File.NAME,
                File.MODIFIED,
                File.CREATED,
                File.PARENTFOLDER_ID,
                File.CRYPTO,
                File.FOLDERID};

        /**
         * Qualified with both the favourites and image_metadata table names, so a query using it
         * must join both tables. FILE_QUERY_BUILDER joins only favourites and cannot serve this
         * projection as it stands.
         */
        public static final String[] PHOTO_FILE_PROJECTION = new String[]{
                File.ID,
                File.NAME,
                File.PARENTFOLDER_ID,
                File.MODIFIED,
                File.CREATED,
                File.SIZE,
                File.CONTENT_HASH,
                File.CONTENT_TYPE,
                Favourite.TABLE_NAME + "." + Favourite.PATH,
                ImageMetadata.TABLE_NAME + "." + ImageMetadata.DATE_TAKEN
        };

        /**
         * Extends PHOTO_FILE_PROJECTION with eleven more image_metadata columns: size, camera,
         * exposure, flash, description and location.
         */
        public static final String[] DETAILED_PHOTO_FILE_PROJECTION = new String[]{
                File.ID,
                File.NAME,
                File.PARENTFOLDER_ID,
                File.MODIFIED,
                File.CREATED,
                File.SIZE,
                File.CONTENT_HASH,
                File.CONTENT_TYPE,
                Favourite.TABLE_NAME + "." + Favourite.PATH,
                ImageMetadata.TABLE_NAME + "." + ImageMetadata.DATE_TAKEN,
                ImageMetadata.TABLE_NAME + "." + ImageMetadata.IMAGE_WIDTH,
                ImageMetadata.TABLE_NAME + "." + ImageMetadata.IMAGE_HEIGHT,
                ImageMetadata.TABLE_NAME + "." + ImageMetadata.MANUFACTURER,
                ImageMetadata.TABLE_NAME + "." + ImageMetadata.MODEL,
                ImageMetadata.TABLE_NAME + "." + ImageMetadata.EXPOSURE,
                ImageMetadata.TABLE_NAME + "." + ImageMetadata.FLASH,
                ImageMetadata.TABLE_NAME + "." + ImageMetadata.DESCRIPTION,
                ImageMetadata.TABLE_NAME + "." + ImageMetadata.LOCATION_LONGITUDE,
                ImageMetadata.TABLE_NAME + "." + ImageMetadata.LOCATION_LATITUDE,
                ImageMetadata.TABLE_NAME + "." + ImageMetadata.LOCATION_NAME,
                ImageMetadata.TABLE_NAME + "." + ImageMetadata.LOCATION_REGION
        };

        /**
         * Only the index name is held here. No statement in this class creates the index.
         */
        public static final String INDEX_FOLDER_ID =
                "file_idx";

        public static final String TABLE_NAME = "HFStruct";
        /**
         * Sets modified on rows whose folder_id matches and whose current modified is smaller than
         * the compared value. When that value is the same timestamp being written, a stored 100 is
         * raised to 150, but is left alone for 90, so the column never moves backwards.
         */
        public static final String SQL_UPDATE_FOLDER_MODIFIED_STATEMENT = new QueryWrapper()
                .update(TABLE_NAME, new String[]{File.MODIFIED}, null)
                .where().isEqualTo(File.FOLDERID, null).and().less(File.MODIFIED, null).asString();
        /**
         * Deletes one row by its text id. Once the triggers in Favourite and ImageMetadata exist,
         * the database also removes the matching favourites and image_metadata rows.
         */
        public static final String SQL_DELETE_BY_ID_STATEMENT = new QueryWrapper().delete()
                .from(TABLE_NAME).where().isEqualTo(File.ID, null).asString();

        /**
         * Shared base for the four by-id statements below: select FILE_PROJECTION from HFStruct,
         * left-joined to favourites on fav_id and id as the arguments pair them, filtered by id.
         * It must stay below FILE_PROJECTION, which it reads during class initialization.
         */
        private static final QueryWrapper FILE_QUERY_BUILDER = new QueryWrapper()
                .select(FILE_PROJECTION)
                .from(TABLE_NAME)
                .leftJoin(Favourite.TABLE_NAME, Favourite.ID, TABLE_NAME, File.ID)
                .where().isEqualTo(DatabaseContract.File.ID, null);

        /**
         * Each clause opens with and(), so this fragment can only be appended after an existing
         * WHERE condition. It drops names ending in ".part" or ".db", names starting with "." or
         * "~", and the exact name "__MACOSX". For example, "notes.db", ".config" and "~draft" are
         * excluded, while "notes.txt" passes.
         */
        private static final QueryWrapper HIDE_SYSTEM_FILES_BUILDER = new QueryWrapper()
                .and()
                .rawString(File.NAME + " NOT LIKE \"%.part\"")
                .and()
                .rawString(File.NAME + " NOT LIKE \".%\"")
                .and()
                .rawString(File.NAME + " NOT LIKE \"~%\"")
                .and()
                .rawString(File.NAME + " != \"__MACOSX\"")
                .and()
                .rawString(File.NAME + " NOT LIKE \"%.db\"");

        /**
         * Keeps only rows whose encrypted flag is 0. Like the fragment above, it starts with and()
         * so it must follow a WHERE.
         */
        private static final QueryWrapper HIDE_CRYPTO_FILES_BUILDER = new QueryWrapper()
                .and()
                .rawString(DatabaseContract.File.CRYPTO + " = 0 ");

        /**
         * Each derived statement calls clone() on FILE_QUERY_BUILDER before adding filters and the
         * limit, rather than chaining onto the shared builder. Keep that pattern when adding
         * another variant. The limit of 1 returns at most one row per id.
         */
        public static final String SQL_QUERY_BY_ID_STATEMENT =
                FILE_QUERY_BUILDER.clone()
                        .limit(1)
                        .toString();

        /**
         * By-id lookup that also drops encrypted rows.
         */
        public static final String SQL_QUERY_BY_ID_HIDE_CRYPTO_STATEMENT =
                FILE_QUERY_BUILDER.clone()
                        .appendValues(HIDE_CRYPTO_FILES_BUILDER)
                        .limit(1)
                        .toString();

        /**
         * By-id lookup that also drops the name patterns in HIDE_SYSTEM_FILES_BUILDER.
         */
        public static final String SQL_QUERY_BY_ID_HIDE_SYSTEM_STATEMENT =
                FILE_QUERY_BUILDER.clone()
                        .appendValues(HIDE_SYSTEM_FILES_BUILDER)
                        .limit(1)
                        .toString();

        /**
         * Applies both filters, the encrypted check first and then the name patterns, before
         * limiting to one row.
         */
        public static final String SQL_QUERY_BY_ID_HIDE_CRYPTO_SYSTEM_STATEMENT = FILE_QUERY_BUILDER.clone()
                .appendValues(HIDE_CRYPTO_FILES_BUILDER)
                .appendValues(HIDE_SYSTEM_FILES_BUILDER)
                .limit(1)
                .toString();

        /**
         * Sets 27 of the table's 28 columns. arrangement is left out, so a row this statement
         * creates takes the default of 4.
         */
        public static final String SQL_INSERT_STATEMENT =
                new QueryWrapper().insertOrReplace(TABLE_NAME,
                        new String[]{
                                File.ID,
                                File.IS_FOLDER,
                                File.FOLDERID,
                                File.FILEID,
                                File.NAME,
                                File.ICON,
                                File.IS_MINE,
                                File.CREATED,
                                File.MODIFIED,
                                File.CONTENT_TYPE,
                                File.CONTENT_HASH,
                                File.THUMB,
                                File.IS_SHARED,
                                File.IS_DELETED,
                                File.CAN_READ,
                                File.CAN_MODIFY,
                                File.CAN_CREATE,
                                File.CAN_DELETE,
                                File.PARENTFOLDER_ID,
                                File.CATEGORY,
                                File.USER_ID,
                                File.SONG,
                                File.ALBUM,
                                File.ARTIST,
                                File.SIZE,
                                File.CRYPTO,
                                File.CAN_MANAGE
                        }).asString();
        public static final String WHERE_BY_ID = DatabaseContract.File.ID + "=?";
        /**
         * Two placeholders, bound in the order file_id and then hash.
         */
        public static final String WHERE_BY_FILEID_HASH = DatabaseContract.File.FILEID + "=? AND "
                + DatabaseContract.File.CONTENT_HASH + "=?";
        /**
         * Adds a third placeholder, for the encrypted flag, after file_id and hash.
         */
        public static final String WHERE_BY_FILEID_HASH_ENCRYPTED = DatabaseContract.File.FILEID
                + "=? AND "
                + DatabaseContract.File.CONTENT_HASH + "=? AND "
                + DatabaseContract.File.CRYPTO + " =?";
        /**
         * Declared below the projections and statements that use them. These must remain String
         * literals so that the earlier, class-qualified uses get their values from compile-time
         * inlining.
         */
        public static final String ID = "id";
        public static final String IS_FOLDER = "is_folder";
        public static final String FOLDERID = "folder_id";
        public static final String FILEID = "file_id";
        public static final String NAME = "name";
        public static final String ICON = "icon";
        public static final String IS_MINE = "is_mine";
        public static final String CREATED = "created";
        public static final String MODIFIED = "modified";
        public static final String CONTENT_TYPE = "content_type";
        public static final String CONTENT_HASH = "hash";
        public static final String THUMB = "thumb";
        public static final String IS_SHARED = "is_shared";
        public static final String IS_DELETED = "is_deleted";
        public static final String CAN_READ = "can_read";
        public static final String CAN_MODIFY = "can_modify";
        public static final String CAN_CREATE = "can_create";
        public static final String CAN_DELETE = "can_delete";
        public static final String PARENTFOLDER_ID = "parentfolder_id";
        public static final String CRYPTO = "encrypted";
        public static final String SIZE = "size";
        public static final String CATEGORY = "category";
        public static final String ARRANGEMENT = "arrangement";
        public static final String USER_ID = "user_id";
        public static final String SONG = "song";
        public static final String ARTIST = "artist";
        public static final String ALBUM = "album";
        public static final String CAN_MANAGE = "can_manage";

        /**
         * Fixed folder ids, all zero or negative. AUDIO_FOLDER_ID is 0, and the others run from -2
         * to -6, with -1 not used here.
         */
        public static final class VirtualFolders {
            public static final long IMAGES_FOLDER_ID = -2;
            public static final long AUDIO_FOLDER_ID = 0;
            public static final long VIDEO_FOLDER_ID = -3;
            public static final long DOCUMENTS_FOLDER_ID = -4;
            public static final long SEARCH_FOLDER_ID = -5;
            public static final long FAVOURITES_FOLDER_ID = -6;
        }
    }

    /**
     * Single-row table of progress counters, with id 1 as the only row that WHERE_CLAUSE and
     * SQL_INIT_STATEMENT address.
     */
    public static final class DiffInfo {
        public final static String ID = "id";
        public final static String LAST_DIFF_ID = "last_diff_id";
        public final static String LAST_DIFF_DATE = "time_last";
        public final static String LATEST_DIFF_ID = "latest_diff_id";
        public final static String LAST_EXIF_ID = "last_exif_id";
        public final static String LAST_CLIENT_DATA_ID = "last_clientdata_id";
        public final static String TABLE_NAME = "diff_info";
        /**
         * Every counter column is NOT NULL with no default, so the row has to be written whole, as
         * SQL_INIT_STATEMENT does.
         */
        public final static String CREATE_STATEMENT =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        ID + " INTEGER PRIMARY KEY NOT NULL, " +
                        LAST_DIFF_ID + " INTEGER NOT NULL, " +
                        LAST_DIFF_DATE + " INTEGER NOT NULL, " +
                        LATEST_DIFF_ID + " INTEGER NOT NULL, " +
                        LAST_EXIF_ID + " INTEGER NOT NULL, " +
                        LAST_CLIENT_DATA_ID + " INTEGER NOT NULL" +
                        "); ";
        /**
         * Has no placeholder and always selects row 1.
         */
        public static final String WHERE_CLAUSE = ID + " = 1";
        /**
         * Writes row 1 with all five counters set to 0, replacing any existing row 1, so running
         * it again resets the counters. The column names are spelled out literally, so renaming a
         * constant above also means editing this string.
         */
        public static final String SQL_INIT_STATEMENT =
                "INSERT OR REPLACE INTO " + TABLE_NAME +
                        "('id', 'last_diff_id', 'time_last', 'latest_diff_id', 'last_exif_id', 'last_clientdata_id')" +
                        "VALUES (1,0,0,0,0,0);";
        /**
         * Same six columns in CREATE_STATEMENT order, with id first.
         */
        public static final String[] PROJECTION = new String[]{
                ID,
                LAST_DIFF_ID,
                LAST_DIFF_DATE,
                LATEST_DIFF_ID,
                LAST_EXIF_ID,
                LAST_CLIENT_DATA_ID
        };
    }

    /**
     * One sort type per folder, because folder_id is the primary key.
     */
    public static final class Arrangement {
        public static final String TABLE_NAME = "filters_arrangement";

        /**
         * Uses FOLDER_ID and TYPE before their declarations, through the class-qualified names and
         * constant inlining.
         */
        public static final String CREATE_STATEMENT =
                "CREATE TABLE IF NOT EXISTS " +
                        TABLE_NAME +
                        " ( " +
                        Arrangement.FOLDER_ID + " INTEGER  PRIMARY KEY  NOT NULL, " +
                        Arrangement.TYPE + " INTEGER NOT NULL" +
                        " );";

        public static final String FOLDER_ID = "folder_id";
        public static final String TYPE = "type";

        /**
         * Sort codes 0 through 8 as bytes. They are stored in the INTEGER type column here and in
         * HFStruct's arrangement column, whose default of 4 is FOLDER_FIRST_AZ.
         */
        public static final class Types {
            public static final byte AZ = 0x00;
            public static final byte ZA = 0x01;
            public static final byte NEW_FIRST = 0x02;
            public static final byte OLD_FIRST = 0x03;
            public static final byte FOLDER_FIRST_AZ = 0x04;
            public static final byte FOLDER_FIRST_ZA = 0x05;
            public static final byte FOLDER_FIRST_NEW_FIRST = 0x06;
            public static final byte FOLDER_FIRST_OLD_FIRST = 0x07;
            public static final byte FOLDER_FIRST_DATE = 0x08;
        }
    }

    /**
     * Favourite marks, keyed by the same text id as HFStruct rows, which lets the file queries
     * join on it and the trigger below delete by it.
     */
    public static final class Favourite {
        public static final String TABLE_NAME = "favourites";

        /**
         * SQLite's substr is 1-based, so substr(fav_id,2) drops the first character and the CAST
         * turns the rest into a number. For a stored "f42" the expression yields 42, returned
         * under the FavoriteIds alias. ID and NUMERICAL_ID_ALIAS are declared later and reached
         * through the qualified names.
         */
        public static final String NUMERICAL_ID = "(CAST(substr(" + Favourite.ID + ",2) AS INTEGER)) AS " + Favourite.NUMERICAL_ID_ALIAS;
        public static final String NUMERICAL_ID_ALIAS = "FavoriteIds";

        public static final String ID = "fav_id";
        public static final String IS_FOLDER = "fav_is_folder";
        public static final String PATH = "fav_path";
        /**
         * fav_id is VARCHAR(22), the same as HFStruct's id. fav_path is the only column that may
         * be NULL.
         */
        public static final String CREATE_STATEMENT =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                        ID + " VARCHAR(22) PRIMARY KEY NOT NULL, " +
                        IS_FOLDER + " INTEGER NOT NULL, " +
                        PATH + " VARCHAR(256)" +
                        "); ";
        /**
         * After each row is deleted from HFStruct, the trigger deletes the favourites row whose
         * fav_id equals the deleted row's id. IF NOT EXISTS makes creating it a second time a
         * no-op.
         */
        public static final String SQL_CREATE_FILE_REMOVAL_TRIGGER =
                " CREATE TRIGGER IF NOT EXISTS " + Favourite.REMOVE_FAVOURITE_ON_FILE_REMOVAL_TRIGGER +
                        " AFTER DELETE ON " + File.TABLE_NAME + " FOR EACH ROW" +
                        " BEGIN\n DELETE FROM " + TABLE_NAME + " WHERE " + TABLE_NAME + "." + ID + "=OLD." + File.ID + ";" +
                        " END";
        /**
         * Removes the trigger created by SQL_CREATE_FILE_REMOVAL_TRIGGER. Both statements take the
         * same trigger name constant, which is declared below them.
         */
        public static final String SQL_DROP_FILE_REMOVAL_TRIGGER =
                " DROP TRIGGER IF EXISTS " + Favourite.REMOVE_FAVOURITE_ON_FILE_REMOVAL_TRIGGER
                ;

        public static final String REMOVE_FAVOURITE_ON_FILE_REMOVAL_TRIGGER = "remove_favourite_on_file_removal";
    }

    /**
     * Image details keyed by image_file_id, which holds HFStruct's id, so the trigger below can
     * match the rows.
     */
    public static final class ImageMetadata {
        public static final String TABLE_NAME = "image_metadata";

        public static final String ID = "image_file_id";
        public static final String IMAGE_WIDTH = "image_width";
        public static final String IMAGE_HEIGHT = "image_height";
        public static final String MANUFACTURER = "camera_manufacturer";
        public static final String MODEL = "camera_model";
        public static final String EXPOSURE = "exposure";
        public static final String FLASH = "flash";
        public static final String DESCRIPTION = "description";
        public static final String DATE_TAKEN = "date_taken";
        public static final String LOCATION_LONGITUDE = "location_longitude";
        public static final String LOCATION_LATITUDE = "location_latitude";
        public static final String LOCATION_NAME = "location_name";
        public static final String LOCATION_REGION = "location_region";

        /**
         * All thirteen columns in CREATE_STATEMENT order. It must stay above SQL_INSERT_STATEMENT,
         * which reads it during class initialization.
         */
        public static final String[] PROJECTION = new String[]{
                ID, IMAGE_WIDTH, IMAGE_HEIGHT, MANUFACTURER, MODEL, EXPOSURE, FLASH,
                DESCRIPTION, DATE_TAKEN, LOCATION_LONGITUDE, LOCATION_LATITUDE,
                LOCATION_NAME, LOCATION_REGION
        };

        /**
         * image_file_id is the text primary key, and every other column may be NULL, so a
         * partially known set of image data can still be stored. The coordinates are REAL and
         * date_taken is INTEGER.
         */
        public static final String CREATE_STATEMENT =
                "CREATE TABLE IF NOT EXISTS \"" + TABLE_NAME + "\" (\n" +
                        "`" + ID + "`TEXT NOT NULL,\n" +
                        "`" + IMAGE_WIDTH + "`INTEGER,\n" +
                        "`" + IMAGE_HEIGHT + "`INTEGER,\n" +
                        "`" + MANUFACTURER + "`TEXT,\n" +
                        "`" + MODEL + "`TEXT,\n" +
                        "`" + EXPOSURE + "`TEXT,\n" +
                        "`" + FLASH + "`INTEGER,\n" +
                        "`" + DESCRIPTION + "`TEXT,\n" +
                        "`" + DATE_TAKEN + "`INTEGER,\n" +
                        "`" + LOCATION_LONGITUDE + "`REAL,\n" +
                        "`" + LOCATION_LATITUDE + "`REAL,\n" +
                        "`" + LOCATION_NAME + "`TEXT,\n" +
                        "`" + LOCATION_REGION + "`TEXT,\n" +
                        "PRIMARY KEY(" + ID + ")\n" +
                        ")";

        /**
         * Works like the favourites trigger: after each HFStruct row is deleted, it removes the
         * image_metadata row with that id. The name is fixed and there is no IF NOT EXISTS, so the
         * statement can be executed only while no trigger of that name exists.
         */
        public static final String SQL_CREATE_FILE_REMOVAL_TRIGGER =
                " CREATE TRIGGER remove_image_metadata_on_file_removal" +
                        " AFTER DELETE ON " + File.TABLE_NAME + " FOR EACH ROW" +
                        " BEGIN\n" +
                        " DELETE FROM " + TABLE_NAME + " WHERE " + TABLE_NAME + "." +
                        ID + "=OLD." + File.ID + ";" +
                        " END";


        public static final String SQL_INSERT_STATEMENT =
                new QueryWrapper().insertOrReplace(TABLE_NAME, PROJECTION).asString();
    }

    /**
     * Each row holds a size, a modification date and a path of up to 1024 characters under an
     * integer id.
     */
    public static final class UploadCache {
        public static final String TABLE_NAME = "UploadCache";

        public static final String ID = "id";
        public static final String SIZE = "size";
        public static final String DATE_MODIFIED = "date_modified";
        public static final String FILE_PATH = "file_path";

        static final String CREATE_STATEMENT =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                        ID + "  INTEGER PRIMARY KEY NOT NULL, " +
                        SIZE + " INTEGER NOT NULL, " +
                        DATE_MODIFIED + " INTEGER NOT NULL, " +
                        FILE_PATH + " VARCHAR(1024) NOT NULL" +
                        " ); ";
    }

    /**
     * Share request rows. The integer Id primary key is not in PROJECTION, and requests are
     * addressed by shareRequestId instead.
     */
    public static final class RegularShares {
        public static final String TABLE_NAME = "HFRequests";

        public static final String INCOMING = "incoming";
        public static final String PENDING = "pending";
        public static final String REQUEST_ID = "shareRequestId";
        public static final String CAN_READ = "canRead";
        public static final String CAN_MODIFY = "canModify";
        public static final String CAN_CREATE = "canCreate";
        public static final String CAN_DELETE = "canDelete";
        public static final String FOLDER_ID = "folder_id";
        public static final String OWNER_ID = "ownerid";
        public static final String EMAIL = "email";
        public static final String USER_ID = "serid";
        public static final String NAME = "name";
        public static final String DATE_CREATED = "created";
        public static final String EXPIRATION_DATE = "expires";

        public static final String ID = "Id";
        /**
         * Fourteen columns, everything except Id. An insert through this list leaves Id unset, and
         * SQLite then assigns it, because an INTEGER PRIMARY KEY column is the rowid.
         */
        public static final String[] PROJECTION = new String[]{
                INCOMING, PENDING, REQUEST_ID, FOLDER_ID, EMAIL, USER_ID,
                NAME, CAN_READ, CAN_MODIFY, CAN_CREATE,
                CAN_DELETE, DATE_CREATED, EXPIRATION_DATE, OWNER_ID
        };
        public static final String CREATE_STATEMENT =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                        ID + " INTEGER PRIMARY KEY NOT NULL, " +
                        PENDING + " INTEGER NOT NULL, " +
                        INCOMING + " INTEGER NOT NULL, " +
                        REQUEST_ID + " INTEGER NOT NULL, " +
                        FOLDER_ID + " INTEGER NOT NULL, " +
                        EMAIL + " VARCHAR(64) NOT NULL, " +
                        USER_ID + " INTEGER NOT NULL, " +
                        OWNER_ID + " INTEGER NOT NULL, " +
                        NAME + " VARCHAR(1024) NOT NULL, " +
                        CAN_READ + " INTEGER NOT NULL, " +
                        CAN_MODIFY + " INTEGER NOT NULL, " +
                        CAN_CREATE + " INTEGER NOT NULL, " +
                        CAN_DELETE + " INTEGER NOT NULL, " +
                        DATE_CREATED + " INTEGER NOT NULL, " +
                        EXPIRATION_DATE + " INTEGER NOT NULL" +
                        " ); ";

        /**
         * Deletes by shareRequestId, not by the Id key. shareRequestId has no UNIQUE constraint,
         * so every row carrying that request id is removed.
         */
        public static final String SQL_REMOVE_STATEMENT = new QueryWrapper()
                .delete().from(TABLE_NAME).where().isEqualTo(REQUEST_ID, null).asString();

        public static final String SQL_INSERT_STATEMENT = new QueryWrapper()
                .insertOrReplace(TABLE_NAME, PROJECTION).asString();

        /**
         * Update keyed by shareRequestId, built from PROJECTION together with a list view of the
         * same array.
         */
        public static final String SQL_UPDATE_STATEMENT = new QueryWrapper()
                .update(TABLE_NAME, PROJECTION, Arrays.asList(PROJECTION)).where().
                        isEqualTo(REQUEST_ID, null).asString();
    }

    /**
     * Business shares, stored once per direction. The pair share_id and incoming is the key, so
     * one share id can appear as one incoming and one outgoing row.
     */
    public static final class BusinessShare {
        public static final String COLUMN_SHAREID = "share_id";
        public static final String COLUMN_INCOMING = "incoming";
        public static final String COLUMN_SHARENAME = "share_name";
        public static final String COLUMN_CREATED = "created";
        public static final String COLUMN_FOLDERID = "folder_id";
        public static final String COLUMN_FROM_USERID = "from_user_id";
        public static final String COLUMN_TOUSERID = "touserid";
        public static final String COLUMN_TOTEAMID = "toteamid";
        public static final String COLUMN_FOLDER_OWNERID = "folderownerid";
        public static final String COLUMN_USER = "user";
        public static final String COLUMN_TEAM = "team";

        public static final String COLUMN_CAN_MODIFY = "canModify";
        public static final String COLUMN_CAN_CREATE = "can_create";
        public static final String COLUMN_CAN_READ = "can_read";
        public static final String COLUMN_CAN_MANAGE = "can_manage";
        public static final String COLUMN_CAN_DELETE = "can_delete";

        public static final String TABLE_NAME = "business_shares";

        /**
         * Sixteen columns, every column of the table, so the insert built from it supplies each
         * NOT NULL value.
         */
        public static final String[] PROJECTION = {
                COLUMN_SHAREID,
                COLUMN_INCOMING,
                COLUMN_FOLDERID,
                COLUMN_FROM_USERID,
                COLUMN_TOUSERID,
                COLUMN_TOTEAMID,
                COLUMN_FOLDER_OWNERID,
                COLUMN_SHARENAME,
                COLUMN_CREATED,
                COLUMN_CAN_MODIFY,
                COLUMN_CAN_CREATE,
                COLUMN_CAN_DELETE,
                COLUMN_CAN_READ,
                COLUMN_CAN_MANAGE,
                COLUMN_USER,
                COLUMN_TEAM
        };

        /**
         * incoming is fixed at 0 in the text. The one placeholder is the folder owner id.
         */
        public static final String SQL_OUTGOING_SHARES_QUERY = new QueryWrapper()
                .select(PROJECTION)
                .from(TABLE_NAME)
                .where()
                .rawString(COLUMN_INCOMING + " = 0")
                .and()
                .isEqualTo(COLUMN_FOLDER_OWNERID, null)
                .asString();

        /**
         * Has no placeholder: it returns every row with incoming set to 1.
         */
        public static final String SQL_INCOMING_SHARES_QUERY = new QueryWrapper()
                .select(PROJECTION)
                .from(TABLE_NAME)
                .where()
                .rawString(COLUMN_INCOMING + " = 1")
                .asString();


        /**
         * Two placeholders, bound in the order incoming and then share_id. Together they match at
         * most one row, because that pair is the primary key.
         */
        public static final String SQL_SHARE_BY_ID_QUERY = new QueryWrapper()
                .select(PROJECTION)
                .from(TABLE_NAME)
                .where()
                .isEqualTo(COLUMN_INCOMING, null)
                .and()
                .isEqualTo(COLUMN_SHAREID, null)
                .asString();

        /**
         * Placeholders are incoming and then folder_id. folder_id is not part of the key, so this
         * can return several rows.
         */
        public static final String SQL_SHARE_BY_FOLDER_ID_QUERY = new QueryWrapper()
                .select(PROJECTION)
                .from(TABLE_NAME)
                .where()
                .isEqualTo(COLUMN_INCOMING, null)
                .and()
                .isEqualTo(COLUMN_FOLDERID, null)
                .asString();

        /**
         * The composite primary key on share_id and incoming is what lets the insert-or-replace
         * below overwrite an existing share in one direction while leaving the other direction's
         * row untouched.
         */
        public static final String CREATE_TABLE_STATEMENT =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                        COLUMN_SHAREID + " INTEGER NOT NULL, " +
                        COLUMN_SHARENAME + " VARCHAR(128) NOT NULL, " +//!! share name
                        COLUMN_CREATED + " INTEGER NOT NULL, " +//!! date created
                        COLUMN_FOLDERID + " INTEGER NOT NULL, " +
                        COLUMN_FROM_USERID + " INTEGER NOT NULL, " +
                        COLUMN_TOTEAMID + " INTEGER NOT NULL, " +
                        COLUMN_TOUSERID + " INTEGER NOT NULL, " +
                        COLUMN_FOLDER_OWNERID + " INTEGER NOT NULL, " +
                        COLUMN_INCOMING + " INTEGER NOT NULL, " +

                        COLUMN_USER + " INTEGER NOT NULL, " +
                        COLUMN_TEAM + " INTEGER NOT NULL, " +

                        COLUMN_CAN_MODIFY + " INTEGER NOT NULL, " +
                        COLUMN_CAN_CREATE + " INTEGER NOT NULL, " +
                        COLUMN_CAN_READ + " INTEGER NOT NULL, " +
                        COLUMN_CAN_MANAGE + " INTEGER NOT NULL, " +
                        COLUMN_CAN_DELETE + " INTEGER NOT NULL, " +
                        //Pair
                        " PRIMARY KEY (" + COLUMN_SHAREID + "," + COLUMN_INCOMING + "))" +
                        "; ";

        /**
         * Built from PROJECTION, so it must stay below that array.
         */
        public static final String SQL_INSERT_STATEMENT =
                new QueryWrapper().insertOrReplace(BusinessShare.TABLE_NAME,
                        BusinessShare.PROJECTION).asString();


    }

}
