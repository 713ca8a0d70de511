package com.jallevo.library.database;

/**
 * A lookup in the local database that found nothing it could return.
 */
public class DBException extends Exception {

    public DBException(String message) {
        super(message);
    }
}
