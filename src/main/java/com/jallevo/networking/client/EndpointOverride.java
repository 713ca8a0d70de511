package com.jallevo.networking.client;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The one setting that points the program at another API server: the system property
 * "jallevo.api.endpoint", else the environment variable JALLEVO_API_ENDPOINT, with a value such as
 * "plain://localhost:8398" or "tls://host:443". When set, every API connection goes there, whatever
 * endpoint the code names; when unset the named endpoints are used over TLS.
 */
public final class EndpointOverride {

    public static final String PROPERTY = "jallevo.api.endpoint";
    public static final String ENVIRONMENT_VARIABLE = "JALLEVO_API_ENDPOINT";
    /**
     * The host EndpointModule names for the HTTP API.
     */
    static final String HTTP_API_HOST = "api.storage.example";

    private final String host;
    private final int port;
    private final boolean tls;

    private EndpointOverride(String host, int port, boolean tls) {
        this.host = host;
        this.port = port;
        this.tls = tls;
    }

    /**
     * The setting as it is now, or null when it is not set.
     */
    public static EndpointOverride current() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            value = System.getenv(ENVIRONMENT_VARIABLE);
        }
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        return parse(value.trim());
    }

    /**
     * A link the program fetches over HTTP (file, thumbnail, preview and audio links, built as
     * "https://" + host + path). Under the setting, a link to the setting's host or to the HTTP API
     * host goes to the setting's host, over http for plain (https for tls), on the port the link
     * names, else on the setting's port + 1. Other links, and all links when the setting is unset,
     * are returned unchanged.
     */
    public static String link(String url) {
        EndpointOverride override = current();
        if (override == null || url == null) {
            return url;
        }
        try {
            URL link = new URL(url);
            if (!link.getHost().equals(override.host) && !link.getHost().equals(HTTP_API_HOST)) {
                return url;
            }
            int port = link.getPort() != -1 && link.getPort() != link.getDefaultPort() ? link.getPort() : override.port + 1;
            return new URL(override.tls ? "https" : "http", override.host, port, link.getFile()).toString();
        } catch (MalformedURLException e) {
            return url;
        }
    }

    static EndpointOverride parse(String value) {
        int schemeEnd = value.indexOf("://");
        int portStart = value.lastIndexOf(':');
        if (schemeEnd < 0 || portStart <= schemeEnd + 2) {
            throw new IllegalArgumentException("Expected plain://HOST:PORT or tls://HOST:PORT in " + PROPERTY + ", got " + value);
        }
        String scheme = value.substring(0, schemeEnd);
        boolean tls;
        if ("plain".equals(scheme)) {
            tls = false;
        } else if ("tls".equals(scheme)) {
            tls = true;
        } else {
            throw new IllegalArgumentException("Unknown scheme '" + scheme + "' in " + PROPERTY + ", use plain or tls.");
        }
        String host = value.substring(schemeEnd + 3, portStart);
        int port = Integer.parseInt(value.substring(portStart + 1));
        return new EndpointOverride(host, port, tls);
    }

    public String host() {
        return host;
    }

    public int port() {
        return port;
    }

    public boolean isTls() {
        return tls;
    }

    @Override
    public String toString() {
        return (tls ? "tls://" : "plain://") + host + ":" + port;
    }
}
