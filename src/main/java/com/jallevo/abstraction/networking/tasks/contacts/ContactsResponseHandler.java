/*
 * Fetches the account's contact list in the background and reports it through the result handler.
 * run asks PCContactsSetup for the raw reply and has it parse the reply into AutoCompleteData
 * entries. It calls fail for a missing reply, a failed parse or an empty list, and otherwise calls
 * success with the list. The overridden lifecycle and result methods only delegate to the base
 * class.
 */
package com.jallevo.abstraction.networking.tasks.contacts;

import com.jallevo.holders.AutoCompleteData;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

import java.util.ArrayList;

public class ContactsResponseHandler extends ResponseHandlerTask{

    private PCContactsSetup setup;
    private String token;

    public ContactsResponseHandler(ResultHandler resultHandler, String auth)
    {
        super(resultHandler);
        this.token = auth;
        setup = new PCContactsSetup();
    }


    @Override
    public void success(Object data)
    {
        super.success(data);
    }

    @Override
    public void fail(Object data)
    {
        super.fail(data);
    }


    @Override
    public void run()
    {
        Object response;
        SLog.d("doing", "contacts info ");
        try
        {
            response = setup.doContactQuery(token);
            SLog.d("DEBUG", "response ContactsResponseHandler: " +response);
        }
        catch (IllegalArgumentException ex)
        {
            SLog.e("Contacts Info Error", ex.getMessage());
            fail(null);
            // Returns here so that fail is not followed by the parsing below.
            return;
        }

        if (response == null)
        {
            SLog.e("DEBUG", "response is null");
            fail(null);
        }
        else{
            SLog.e("DEBUG", "response is NOT null");


            ArrayList<AutoCompleteData> parsedContacts = setup.parseResponse(response);

            // An empty list counts as failure, so success always carries at least one contact.
            if (parsedContacts == null || parsedContacts.size() <= 0)
                fail(null);
            else
                success(parsedContacts);

        }

    }

    @Override
    public void pauseTask()
    {
        super.pauseTask();
    }

    @Override
    public void resumeTask()
    {
        super.resumeTask();
    }

    @Override
    public void cancelTask()
    {
        super.cancelTask();
    }

    @Override
    public void restartTask()
    {
        super.restartTask();
    }
}
