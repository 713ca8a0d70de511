/*
 * Loads a data set of type T for a request R and may return null, which CompositeDataSetLoader
 * treats as a signal to try the next loader.
 */
package com.jallevo.library.database;

import android.support.annotation.Nullable;

public interface DataSetLoader<T, R> {

    @Nullable
    T loadDataSet(R requestObject) throws Exception;

}
