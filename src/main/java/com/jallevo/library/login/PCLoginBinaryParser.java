package com.jallevo.library.login;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.PCUserInfoBinaryParser;

/**parses the binary response of {@code userinfo} method used for authentication and gives information about user info when successfully authenticated.
 * */
public class PCLoginBinaryParser extends PCUserInfoBinaryParser {
    /**
     * Reuses the user-info parsing of the base class and adds only the token lookup.
     */
    public static final String TAG = "PCLoginBinaryParser";
    /**
     * Creates a parser for the decoded {@code userinfo} query response
     * @param response decoded response from the server
     */
    public PCLoginBinaryParser(Object response) {
        super(response);
    }

    /**
     * Returns the auth token from the response
     */
    public String fetchToken(){
        // Yields the "auth" value if present. PCLoginSetup sets getauth to 1 to ask for it.
        return PCloudAPI.resultOptString(response, "auth");
    }

}
