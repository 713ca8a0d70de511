/*
 * Base class for the share-permission tasks. The constructor stores the token, the share and the
 * new permission value, and creates one PCChangeShareSetup for the subclass to use. run calls the
 * subclass's changeSharePermissions and reports success or failure, with null data in both cases.
 */
package com.jallevo.abstraction.networking.tasks.changeshare;

import com.jallevo.holders.ShareUsersHolder;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;

public abstract class ChangeShareResponseHandlerTask extends ResponseHandlerTask{

    protected String token;
    protected ShareUsersHolder share;
    protected PCChangeShareSetup setup;
    protected int permissions;

    public ChangeShareResponseHandlerTask(ResultHandler resultHandler, String auth, ShareUsersHolder share, int newPermissions){
        super(resultHandler);
        token = auth;
        this.share = share;

        setup = new PCChangeShareSetup();
        permissions = newPermissions;
    }




    @Override
    public void run(){
        if (changeSharePermissions())
            success(null);
        else
            fail(null);
    }

    /**
     * Returns true only when the server accepted the change. An exception thrown here escapes run
     * without calling success or fail.
     */
    protected abstract boolean changeSharePermissions();
}
