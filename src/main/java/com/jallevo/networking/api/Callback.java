package com.jallevo.networking.api;

/**
 * Receives the outcome of an enqueued {@link Call}, on a thread of the client's executor.
 */
public interface Callback<T> {

    void onFailure(Call<T> call, Throwable t);

    void onResponse(Call<T> call, T response);
}
