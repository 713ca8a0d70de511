package com.jallevo.networking.client;

import java.io.IOException;

/**
 * One request, ready to be sent once.
 */
public interface Call extends Cloneable {

    Request request();

    Response execute() throws IOException;

    void cancel();

    boolean isExecuted();

    boolean isCancelled();

    Call clone();
}
