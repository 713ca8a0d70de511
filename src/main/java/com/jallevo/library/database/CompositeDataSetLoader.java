/*
 * Tries a fixed, ordered list of loaders in turn and returns the first non-null data set. The list
 * is wrapped unmodifiable when the loader is built.
 */
package com.jallevo.library.database;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class CompositeDataSetLoader<T, R> implements DataSetLoader<T, R> {
    private Collection<DataSetLoader<T, R>> loaders;

    @SafeVarargs
    public CompositeDataSetLoader(DataSetLoader<T, R>... loaders){
        this.loaders = Collections.unmodifiableCollection(Arrays.asList(loaders));
    }

    public CompositeDataSetLoader(Collection<DataSetLoader<T, R>> loaders){
        this.loaders = Collections.unmodifiableCollection(new ArrayList<>(loaders));
    }
    @Nullable
    @Override
    public T loadDataSet(R requestObject) throws Exception {
        // Order sets priority. With loaders A then B, if A returns a result, B is never called. If
        // every loader returns null, or the list is empty, the result is null. An exception from
        // any loader ends the search.
        for (DataSetLoader<T, R> loader : loaders){
            T result = loader.loadDataSet(requestObject);
            if(result != null){
                return result;
            }

        }
        return null;
    }
}
