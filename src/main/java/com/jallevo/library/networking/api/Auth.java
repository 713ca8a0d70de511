package com.jallevo.library.networking.api;

import java.util.Map;

/**
 * The credentials a command is sent with, as request parameters (for example "auth", or
 * "username" and "password").
 */
public interface Auth {

    Map<String, Object> getAuthParams();
}
