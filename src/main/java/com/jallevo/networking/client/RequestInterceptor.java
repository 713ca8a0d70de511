package com.jallevo.networking.client;

import com.jallevo.networking.protocol.ProtocolWriter;

import java.io.IOException;

/**
 * Adds parameters to every request a client sends, after those of the request body.
 */
public interface RequestInterceptor {

    void intercept(Request request, ProtocolWriter writer) throws IOException;
}
