/*
 * Compiles and caches one SQLiteStatement for each fixed SQL text from DatabaseContract, so
 * repeated inserts, updates and deletes on file entries, regular shares and image metadata reuse a
 * prepared statement. Each getter compiles its statement against the stored database on its first
 * call and returns the same object after that. Close releases the cached statements. With the
 * no-argument constructor, the database must be supplied through getIoReplaceCacheEntrySTMT before
 * any other getter runs, because the other getters compile against the database field, which stays
 * null until then.
 */
package com.jallevo.library.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.jallevo.library.utils.IOUtils;

import java.io.Closeable;

/**
 * All compiled statements are owned by this class and should be closed
 * when the corresponding {@link SQLiteDatabase} is closed
 */
public class DBStatementCompiler implements Closeable {

    /**
     * Not final: it is set by the constructor, or once by getIoReplaceCacheEntrySTMT, and is not
     * changed after that.
     */
    private SQLiteDatabase database;

    /**
     * Each statement field stays null until its getter first compiles it, and then holds that
     * statement for the life of this compiler.
     */
    private SQLiteStatement insertFileEntryStatement;
    private SQLiteStatement insertRegularShareStatement;
    private SQLiteStatement updateRegularShareStatement;
    private SQLiteStatement insertExifStatement;
    private SQLiteStatement deleteFileEntryStatement;
    private SQLiteStatement updateFolderModifiedStatement;
    private SQLiteStatement deleteRegularShareStatement;

    public DBStatementCompiler(SQLiteDatabase database){
        this.database = database;
    }

    /**
     * For callers that name the database at the first getter call instead, see
     * getIoReplaceCacheEntrySTMT.
     */
    public DBStatementCompiler(){
    }

    /**
     * insertFileEntryStatement, bound to db when this compiler was made without a database.
     */
    public SQLiteStatement getIoReplaceCacheEntrySTMT(SQLiteDatabase db){
        // Only the first database supplied is kept. A later call with a different db still returns
        // the statement compiled against the first one.
        if(database == null){
            database = db;
        }
        return insertFileEntryStatement();
    }

    public SQLiteStatement insertFileEntryStatement(){
        // The statement is compiled once and shared, so arguments bound during a previous use stay
        // in place until the caller rebinds or clears them.
        if(insertFileEntryStatement == null){
            insertFileEntryStatement = database.compileStatement(DatabaseContract.File.SQL_INSERT_STATEMENT);
        }
        return insertFileEntryStatement;
    }

    public SQLiteStatement insertRegularShareStatement(){
        if(insertRegularShareStatement == null){
            insertRegularShareStatement = database.compileStatement(DatabaseContract.RegularShares.SQL_INSERT_STATEMENT);
        }
        return insertRegularShareStatement;
    }

    public SQLiteStatement updateRegularShareStatement(){
        if(updateRegularShareStatement == null){
            updateRegularShareStatement = database.compileStatement(DatabaseContract.RegularShares.SQL_UPDATE_STATEMENT);
        }
        return updateRegularShareStatement;
    }

    public SQLiteStatement insertExifStatement(){
        if(insertExifStatement == null){
            insertExifStatement = database.compileStatement(DatabaseContract.ImageMetadata.SQL_INSERT_STATEMENT);
        }
        return insertExifStatement;
    }

    public SQLiteStatement deleteFileEntryStatement(){
        if(deleteFileEntryStatement == null){
            deleteFileEntryStatement = database.compileStatement(DatabaseContract.File.SQL_DELETE_BY_ID_STATEMENT);
        }
        return deleteFileEntryStatement;
    }

    public SQLiteStatement updateFolderModifiedStatement(){
        if(updateFolderModifiedStatement == null){
            updateFolderModifiedStatement = database.compileStatement(DatabaseContract.File.SQL_UPDATE_FOLDER_MODIFIED_STATEMENT);
        }
        return updateFolderModifiedStatement;
    }

    public SQLiteStatement deleteRegularShareStatement(){
        if(deleteRegularShareStatement == null){
            deleteRegularShareStatement = database.compileStatement(DatabaseContract.RegularShares.SQL_REMOVE_STATEMENT);
        }
        return deleteRegularShareStatement;
    }

    @Override
    public void close() {
        IOUtils.closeQuietly(insertFileEntryStatement);
        IOUtils.closeQuietly(insertFileEntryStatement);
        IOUtils.closeQuietly(insertRegularShareStatement);
        IOUtils.closeQuietly(insertExifStatement);
        IOUtils.closeQuietly(deleteFileEntryStatement);
        IOUtils.closeQuietly(deleteRegularShareStatement);
        IOUtils.closeQuietly(updateFolderModifiedStatement);
        IOUtils.closeQuietly(updateRegularShareStatement);
    }
}
