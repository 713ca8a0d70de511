/*
 * Opens sockets to API endpoints on port 443 using a supplied SocketFactory, and applies a fixed
 * read timeout to each socket.
 */
package com.jallevo.library.networking;

import com.jallevo.library.networking.proxy.EndpointProvider;

import java.io.IOException;
import java.net.Socket;

import javax.net.SocketFactory;

public class PCSocketFactory {

    public static final int API_SSL_PORT = 443;

    private SocketFactory mSocketFactory;
    private EndpointProvider mEndpointProvider;
    private int mReadTimeout;


    public PCSocketFactory(SocketFactory socketFactory, EndpointProvider endpointProvider, int readTimeout){
        mSocketFactory = socketFactory;
        mEndpointProvider = endpointProvider;
        mReadTimeout = readTimeout;
    }

    public Socket createSocketWithBestEndpoint() throws IOException {
        // Asks the endpoint provider on each call, so successive sockets follow whatever endpoint
        // it currently ranks best.
        return createSocketWithEndpoint(mEndpointProvider.getCurrentBestEndpoint());
    }

    public Socket createSocketWithEndpoint(String endpoint) throws IOException {
        final Socket socket = mSocketFactory.createSocket(endpoint, API_SSL_PORT);
        // The read timeout is in milliseconds. Blocking reads longer than this throw
        // SocketTimeoutException, and 0 would wait forever.
        socket.setSoTimeout(mReadTimeout);
        return socket;
    }

    public EndpointProvider getEndpointProvider() {
        return mEndpointProvider;
    }
}
