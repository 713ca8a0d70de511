/*
 * Turns the row the Cursor currently points at into one entity of type T.
 */
package com.jallevo.library.database.converter;

import android.database.Cursor;

public interface EntityConverter<T> {

    T convert(Cursor cursor);

}
