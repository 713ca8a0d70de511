/*
 * Persists a single signed-in account and its access token in two SQLite tables, each holding at
 * most one row keyed by the constant 1. Loading builds a user from fixed cursor column positions.
 * Saving writes with insert-or-replace statements, so a repeat save overwrites that row. Every
 * successful write or delete tells the DBHelper to invalidate its user cache, and failures surface
 * as a false return rather than an exception.
 */
package com.jallevo.account;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.database.DatabaseContract;
import com.jallevo.library.database.DatabaseProvider;
import com.jallevo.library.database.QueryWrapper;
import com.jallevo.library.utils.IOUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Provider;

class DatabaseAccountStorage implements AccountStorage {

    /**
     * Each method fetches the database from this provider at call time.
     */
    private DatabaseProvider databaseProvider;
    /**
     * Resolved lazily through get() only after a write, so DBHelper is not created until needed.
     */
    private Provider<DBHelper> dbHelperProvider;

    @Inject
    DatabaseAccountStorage(DatabaseProvider databaseProvider,
                                  Provider<DBHelper> dbHelperProvider) {
        this.databaseProvider = databaseProvider;
        this.dbHelperProvider = dbHelperProvider;
    }

    @Override
    @Nullable
    public User loadUserAccount() {
        DefaultUser user = null;
        // Only the row with Id 1 is read, matching the constant that saveUserAccount binds as the
        // key.
        Cursor c = databaseProvider.getDatabase().query("HFUserCache",
                DatabaseContract.User.USER_PROJECTION,
                "Id= ?", new String[]{String.valueOf(1)},
                null, null, null);
        try {
            // With no cursor or no row the method returns null.
            if (c != null && c.moveToFirst()) {
                // Column positions start at 1 and must stay in step with USER_PROJECTION.
                // Expirations are stored as epoch seconds, so a stored 1500 becomes new
                // Date(1500000).
                user = DefaultUser.create()
                    .setId(c.getInt(1))
                    .setName(c.getString(2))
                    .setTotalQuota(c.getLong(3))
                    .setUsedQuota(c.getLong(4))
                    .setIsVerified(c.getInt(5) == 1)
                    .setPremiumUser(c.getInt(6) == 1)
                    .setLanguage(c.getString(7))
                    .setPremiumExpiration(new Date(TimeUnit.SECONDS.toMillis(c.getLong(8))))
                    .setCryptoExpiration(new Date(TimeUnit.SECONDS.toMillis(c.getLong(9))))
                    .setCryptoConfigured(c.getInt(10) == 1)
                    .setCryptoUser(c.getInt(11) == 1)
                    .setBusinessUser(c.getInt(12) == 1)
                    .setPlanId(c.getInt(13)).build();
            }
        } finally {
            IOUtils.closeQuietly(c);
        }
        return user;
    }

    @Override
    public boolean saveUserAccount(@NonNull User user) {
        boolean success;
        // The statement's fourteen placeholders are bound in order; the first is the constant row
        // key 1, so the save replaces the single cached user.
        SQLiteStatement userStatement = databaseProvider.getDatabase().compileStatement(DatabaseContract.User.SQL_INSERT_UPDATE_STATEMENT);
        try {
            userStatement.clearBindings();
            userStatement.bindLong(1, 1);
            userStatement.bindLong(2, user.id());
            userStatement.bindString(3, user.name());
            userStatement.bindLong(4, user.totalQuota());
            userStatement.bindLong(5, user.usedQuota());
            userStatement.bindLong(6, user.isVerified() ? 1L : 0L);
            userStatement.bindLong(7, user.premiumUser() ? 1L : 0L);
            userStatement.bindString(8, user.languageCode());
            Date premiumExpiration = user.premiumExpiration();
            // A null expiration is stored as -1; otherwise milliseconds are truncated to whole
            // seconds, e.g. 1500999 ms becomes 1500.
            userStatement.bindLong(9, premiumExpiration == null ? -1 : TimeUnit.MILLISECONDS.toSeconds(premiumExpiration.getTime()));
            Date cryptoExpiration = user.cryptoExpiration();
            userStatement.bindLong(10, cryptoExpiration == null ? -1 : TimeUnit.MILLISECONDS.toSeconds(cryptoExpiration.getTime()));
            userStatement.bindLong(11, user.cryptoIsConfigured() ? 1L : 0L);
            userStatement.bindLong(12, user.cryptoUser() ? 1L : 0L);
            userStatement.bindLong(13, user.businessUser() ? 1L : 0L);
            userStatement.bindLong(14, user.planId());
            userStatement.execute();
            // The cache is invalidated only after execute() succeeds; an SQLException skips it and
            // yields false.
            dbHelperProvider.get().invalidateUserCache();
            success = true;
        } catch (SQLException e) {
            success = false;
        } finally {
            IOUtils.closeQuietly(userStatement);
        }
        return success;
    }

    @Override
    public boolean removeUserAccount(@NonNull User user) {
        boolean success;
        try {
            // Success means at least one row was deleted, yet the cache is invalidated even when
            // zero rows match.
            success = databaseProvider.getDatabase().delete("HFUserCache", "userid= ?", new String[] {String.valueOf(user.id())}) > 0;
            dbHelperProvider.get().invalidateUserCache();
        } catch (SQLException e) {
            success = false;
        }
        return success;
    }

    @Nullable
    @Override
    public String loadAccessToken(@NonNull User user) {
        String token = null;
        QueryWrapper queryWrapper = new QueryWrapper();
        // Builds a parameterised SELECT on HFLogin for row Id 1; the parameters come from the same
        // wrapper.
        String dbQuery = queryWrapper.select(DatabaseContract.TokenCache.TOKEN_PROJECTION)
                .from("HFLogin").where().isEqualTo(
                        "Id", String.valueOf(1)).asString();

        Cursor c = null;
        try {
            c = databaseProvider.getDatabase().rawQuery(dbQuery, queryWrapper.getParams());
            if (c != null && c.moveToFirst()) {
                // The token is read from column position 1 of TOKEN_PROJECTION.
                token = c.getString(1);
            }
        } finally {
            IOUtils.closeQuietly(c);
        }

        return token;
    }

    @Override
    public void registerOnInvalidatedObserver(@NonNull OnStorageInvalidatedObserver listener) {

    }

    @Override
    public void unregisterOnInvalidatedObserver(@NonNull OnStorageInvalidatedObserver listener) {

    }

    @Override
    public boolean saveAccessToken(@NonNull User user, @NonNull String token) {
        QueryWrapper queryWrapper = new QueryWrapper();
        // Insert-or-replace on Id means saving a second token overwrites the first rather than
        // adding a row.
        String dbQuery = queryWrapper.insertOrReplace("HFLogin",
                new String[] {"Id",
                        "Token"}).asString();

        boolean success;
        SQLiteStatement loginStatement = databaseProvider.getDatabase().compileStatement(dbQuery);
        try {
            loginStatement.clearBindings();
            loginStatement.bindLong(1, 1);
            loginStatement.bindString(2, token);
            loginStatement.execute();
            dbHelperProvider.get().invalidateUserCache();
            success = true;
        } catch (SQLException e) {
            success = false;
        } finally {
            IOUtils.closeQuietly(loginStatement);
        }
        return success;
    }

    @Override
    public boolean removeAccessToken(@NonNull User user) {
        boolean success;
        try {
            // Unlike removeUserAccount, the cache is invalidated here only when a row was actually
            // deleted.
            success = databaseProvider.getDatabase().delete("HFLogin",
                    "Id=1", null) > 0;
            if (success) {
                dbHelperProvider.get().invalidateUserCache();
            }
        } catch (SQLException e) {
            success = false;
        }
        return success;
    }
}
