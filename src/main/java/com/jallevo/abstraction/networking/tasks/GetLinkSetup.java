/*
 * Declares a link query step and a response parser for subclasses to implement.
 */
package com.jallevo.abstraction.networking.tasks;

public abstract class GetLinkSetup {
    public abstract Object doGetLinkQuery(String accessToken, long id);

    public abstract String parseResponse(Object response);
}
