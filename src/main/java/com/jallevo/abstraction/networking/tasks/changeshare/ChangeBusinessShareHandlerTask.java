/*
 * Changes the permissions of one share through the business-account command and reports whether
 * the server accepted the change. The base class's run turns the boolean result into success or
 * failure.
 */
package com.jallevo.abstraction.networking.tasks.changeshare;

import com.jallevo.holders.ShareUsersHolder;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

/**
 * Handler task for changing share for a business user
 */
public class ChangeBusinessShareHandlerTask extends ChangeShareResponseHandlerTask{


    /**
     * @see ChangeShareResponseHandlerTask#ChangeShareResponseHandlerTask(com.jallevo.library.networking.ResultHandler, String, ShareUsersHolder, int)
     */
    public ChangeBusinessShareHandlerTask(ResultHandler resultHandler, String auth, ShareUsersHolder share, int newPermissions){
        super(resultHandler, auth, share, newPermissions);
    }



    @Override
    protected boolean changeSharePermissions(){
        Object response;
        try
        {
            // share.isUser() decides whether the id and permissions go in the user fields or the
            // team fields of the request.
            response = setup.doChangeBAShareQuery(token, share.getId(), permissions,share.isUser());
        } catch (IllegalArgumentException ex) {
            SLog.e(getClass().getSimpleName(), ex.getMessage());
            return false;
        }

        if (response == null)
        {
            return false;
        }

        return super.setup.parseResponse(response);
    }
}
