package com.jallevo.networking.api;

import com.jallevo.networking.client.Response;

import java.io.IOException;

/**
 * Turns a client response into the value an interface method returns.
 */
interface ResponseAdapter<T> {

    T adapt(Response response) throws IOException;
}
