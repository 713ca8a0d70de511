/*
 * Immutable result of a login query, built only through the two factories: success carries the
 * user and token with result code 0, and failure carries just the server result code with a null
 * user and token.
 */
package com.jallevo.library.login;

import com.jallevo.library.model.PCUser;

public class LoginResponse {
    public final long    resultCode;
    public final String  token;
    public final PCUser  user;

    public static LoginResponse forSuccess(PCUser user, String token) {
        return new LoginResponse(token, user, 0);
    }

    public static LoginResponse forFailure(long resultCode) {
        return new LoginResponse(null, null, resultCode);
    }

    private LoginResponse(String token, PCUser user, long resultCode) {
        this.token  = token;
        this.user   = user;
        this.resultCode = resultCode;
    }
}
