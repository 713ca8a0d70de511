package com.jallevo.library.dataset;

import rx.functions.Func1;

/**
 * A filter function that takes a single argument
 * of a generic type and returns a boolean result.
 * @param <T> The type of arguments to process.
 */
public interface Filter<T> extends Func1<T, Boolean> {

}
