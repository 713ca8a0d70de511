/*
 * Builds the "activatecode" query. Each instance carries the activation code as the "code"
 * parameter, plus either an auth token or a user name and password, which go to BaseSetup.
 * parseResponse returns true when the query succeeded and false otherwise.
 */
package com.jallevo.library.networking.task.activatecode;

import com.jallevo.library.networking.BaseSetup;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;

public class ActivateCodeSetup extends BaseSetup<Boolean> {
    private static final String TAG = ActivateCodeSetup.class.getSimpleName();

    public static ActivateCodeSetup withAuth(String activationCode, String auth){
        return new ActivateCodeSetup(activationCode, auth);
    }

    public static ActivateCodeSetup withCredentials(String activationCode, String userName, String userPass){
        return new ActivateCodeSetup(activationCode, userName, userPass);
    }

    /**
     * The constructors are private, so instances come only from the named factories, which pick
     * between the two String-taking overloads by argument count.
     */
    private ActivateCodeSetup(String activationCode,  String auth){
        super(auth);
        addParam("code", activationCode);
    }

    private ActivateCodeSetup(String activationCode,  String userName, String userPass){
        super(userName, userPass);
        addParam("code", activationCode);
    }

    @Override
    public Boolean parseResponse(Object response) {
        Boolean shareRequestResult;
        PCAllDiffBinaryParser binaryParser =  new PCAllDiffBinaryParser(response);
        // On failure the parser's handleError runs before false is returned, so the error is
        // reported as well as signalled.
        if (!binaryParser.isQuerySuccesfull()){
            binaryParser.handleError();
            shareRequestResult = false;
        }else{
            shareRequestResult = true;

        }
        return shareRequestResult;
    }

    @Override
    protected String getCommand() {
        return "activatecode";
    }
}
