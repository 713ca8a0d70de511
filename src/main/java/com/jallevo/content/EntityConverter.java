/*
 * Turns the current row of a Cursor into a value of type T.
 */
package com.jallevo.content;

import android.database.Cursor;

public interface EntityConverter<T> {

    T convert(Cursor data);
}
