/*
 * Single check that image loaders call before starting a load or delivering its result.
 */
package com.jallevo.library.utils.imageloading;

public interface Predicate {
    boolean shouldLoad();
}
