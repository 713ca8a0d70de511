/*
 * Reads the url field from an invite reply, using BaseBinaryParser with the application's error
 * handler. It throws InputMismatchException when that field comes back null instead of returning
 * null.
 */
package com.jallevo.abstraction.networking.tasks.invite;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.BaseBinaryParser;

import java.util.InputMismatchException;

public class InviteBinaryParser extends BaseBinaryParser{
    
    public InviteBinaryParser(Object resp) {
        super(resp, BaseApplication.getInstance().getErrorHandler());
    }
    
    public String fetchLink(){
        String url = PCloudAPI.resultOptString(response, "url");
        if (url == null) {
            throw new InputMismatchException("no url field");
        }
        return url;

    }

}
