package com.jallevo.library.networking;

/**
 * Simple callback interface used as a result receiver.
 */
public interface Callback<T> {

    /**
     * Called with the result of an operation.
     */
    void onResponse(T data);

}
