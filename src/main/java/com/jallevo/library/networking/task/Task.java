/*
 * Asynchronous work that delivers a result of type T through a callback.
 */
package com.jallevo.library.networking.task;

import com.jallevo.library.networking.Callback;

public interface Task<T> {

    void run(Callback<T> callback);
}
