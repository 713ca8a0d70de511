/*
 * Defines the lostpassword command with its mail parameter and turns the server's response into a
 * Boolean success flag.
 */
package com.jallevo.library.networking.task.lostpassword;

import com.jallevo.library.networking.BaseSetup;

public class PCLostPasswordSetup extends BaseSetup<Boolean> {


    public PCLostPasswordSetup(String email) {
        addParam("mail", email);
    }

    @Override
    protected String getCommand() {
        return "lostpassword";
    }

    @Override
    public Boolean parseResponse(Object jsonObject) {
        PCLostPasswordBinaryParser parser = new PCLostPasswordBinaryParser(jsonObject);

        // An unsuccessful result is passed to the error handler before false is returned.
        if (!parser.isQuerySuccesfull()) {
            parser.handleError();
            return false;
        }
        return true;
    }
}
