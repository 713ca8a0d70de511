/*
 * Combines filters with logical AND: a value passes only if every filter accepts it. Filters are
 * checked in order, stopping at the first rejection, and an empty filter list accepts everything.
 */
package com.jallevo.library.dataset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CompositeFilter<R> implements Filter<R> {

    private List<Filter<R>> filters;

    @SafeVarargs
    public CompositeFilter(Filter<R>...filters){
        // Arrays.asList wraps the given array instead of copying it, while the collection
        // constructor below makes a copy.
        this.filters = Arrays.asList(filters);
    }

    public CompositeFilter(Collection<Filter<R>> filters){
        this.filters = new ArrayList<>(filters);
    }

    @Override
    public Boolean call(R value) {
        for(Filter<R> filter : filters){
            if(!filter.call(value)){
                return false;
            }
        }
        return true;
    }
}
