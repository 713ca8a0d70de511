/*
 * Writes the image metadata entries of an "exif" subscription response into the local database as
 * one transaction, then stores the response's lastExifId. One compiled insert statement is reused
 * for each entry, with optional fields bound only when present. The id is saved inside the same
 * try block, so a failure on any entry neither commits rows nor advances the stored id.
 */
package com.jallevo.networking.subscribe.handlers;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.jallevo.library.database.DatabaseContract;
import com.jallevo.library.database.DatabaseProvider;
import com.jallevo.model.Coordinates;
import com.jallevo.networking.subscribe.responses.ExifEntry;
import com.jallevo.networking.subscribe.responses.ExifSubscribeResponse;
import com.jallevo.networking.subscribe.responses.SubscribeResponse;
import com.jallevo.networking.subscribe.store.PCloudSubscriptionIdStore;

import java.util.Date;

import javax.inject.Inject;

class ExifSubscriptionHandler implements SubscriptionResponseHandler {
    private DatabaseProvider databaseProvider;
    private PCloudSubscriptionIdStore subscriptionIdStore;

    @Inject
    ExifSubscriptionHandler(DatabaseProvider databaseProvider, PCloudSubscriptionIdStore subscriptionIdStore) {
        this.databaseProvider = databaseProvider;
        this.subscriptionIdStore = subscriptionIdStore;
    }

    @Override
    public void handleResponse(SubscribeResponse response) throws Exception {
        if ("exif".equals(response.type())) {
            ExifSubscribeResponse exifResponse = (ExifSubscribeResponse) response;
            SQLiteDatabase db = databaseProvider.getDatabase();
            // Compiled once per response and reused for every entry; the finally block closes it.
            SQLiteStatement statement = db.compileStatement(DatabaseContract.ImageMetadata.SQL_INSERT_STATEMENT);

            db.beginTransaction();

            try {
                for (ExifEntry exif : exifResponse.entries()) {
                    // Clearing resets every parameter to NULL, so an optional field absent from
                    // this entry does not keep the value bound for the previous entry.
                    statement.clearBindings();
                    statement.bindString(1, exif.id());
                    statement.bindLong(2, exif.width());
                    statement.bindLong(3, exif.height());

                    String cameraManufacturer = exif.cameraManufacturer();
                    if (cameraManufacturer != null) {
                        statement.bindString(4, cameraManufacturer);
                    }
                    String cameraModel = exif.cameraModel();
                    if (cameraModel != null) {
                        statement.bindString(5, cameraModel);
                    }
                    Double exposure = exif.exposure();
                    if (exposure != null) {
                        statement.bindDouble(6, exposure);
                    }
                    Integer flash = exif.flash();
                    if (flash != null) {
                        statement.bindLong(7, flash);
                    }

                    String description = exif.description();
                    if (description != null) {
                        statement.bindString(8, description);
                    }
                    Date timeTaken = exif.taken();
                    if (timeTaken != null) {
                        // Stored as whole seconds since the epoch; integer division drops the
                        // milliseconds, so 1500000000999 ms becomes 1500000000.
                        statement.bindLong(9, timeTaken.getTime() / 1000);
                    }
                    Coordinates coordinates = exif.coordinates();
                    if (coordinates != null) {
                        // Longitude goes to parameter 10 and latitude to 11; both are bound
                        // together or both stay NULL.
                        statement.bindDouble(10, coordinates.longitude());
                        statement.bindDouble(11, coordinates.latitude());
                    }
                    String location = exif.location();
                    if (location != null) {
                        statement.bindString(12, location);
                    }
                    String region = exif.region();
                    if (region != null) {
                        statement.bindString(13, region);
                    }

                    statement.execute();
                }

                // Reached only after every entry executed without an exception; if storing the id
                // throws, setTransactionSuccessful is skipped and the inserts roll back.
                subscriptionIdStore.setLastExifId(exifResponse.lastExifId());
                db.setTransactionSuccessful();
            } finally {
                // Runs on success and failure alike; endTransaction commits only when
                // setTransactionSuccessful was reached.
                statement.close();
                db.endTransaction();
            }
        }
    }
}
