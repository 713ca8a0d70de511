package com.jallevo.networking.client;

import java.util.List;

/**
 * Several requests sent over one connection and answered in order.
 */
public interface MultiCall extends Cloneable {

    List<Request> requests();

    /**
     * Opens the exchange; requests go out with {@link Interactor#submitRequests(int)}.
     */
    Interactor start();

    void cancel();

    boolean isCancelled();

    MultiCall clone();
}
