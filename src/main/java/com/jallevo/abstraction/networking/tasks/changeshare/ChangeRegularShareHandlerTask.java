/*
 * Changes the permissions of one share through the plain changeshare command and reports whether
 * the server accepted it. The base class's run turns the boolean result into success or failure.
 */
package com.jallevo.abstraction.networking.tasks.changeshare;

import com.jallevo.holders.ShareUsersHolder;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

public class ChangeRegularShareHandlerTask extends ChangeShareResponseHandlerTask{


    /**
     * @see ChangeShareResponseHandlerTask#ChangeShareResponseHandlerTask(com.jallevo.library.networking.ResultHandler, String, com.jallevo.holders.ShareUsersHolder, int)
     */
    public ChangeRegularShareHandlerTask(ResultHandler resultHandler, String auth, ShareUsersHolder share, int newPermissions){
        super(resultHandler, auth, share, newPermissions);
    }

    @Override
    protected boolean changeSharePermissions(){
        boolean responseIsSuccesful = true;
        Object response;

        try
        {
            // The three-argument overload always asks for timestamps in the reply.
            response = setup.doChangeShareQuery(token, share.getId(), permissions);
        } catch (IllegalArgumentException ex) {
            SLog.e(getClass().getSimpleName(), ex.getMessage());
            return false;
        }

        if (response == null)
        {
            // A null response means the request itself failed, because the setup logs network
            // errors and returns null instead of throwing.
            return false;
        }

        responseIsSuccesful = setup.parseResponse(response);

        return responseIsSuccesful;
    }
}
