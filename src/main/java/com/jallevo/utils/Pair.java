package com.jallevo.utils;

/**
 * Two values kept together, for example an old and a new state.
 */
public class Pair<F, S> {

    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
