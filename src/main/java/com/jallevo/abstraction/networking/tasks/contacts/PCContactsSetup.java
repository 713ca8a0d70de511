/*
 * Sends the contactlist command and turns its reply into AutoCompleteData objects. doContactQuery
 * returns the raw reply, or null after logging a caught host, I/O or argument error. parseResponse
 * checks the status with BaseBinaryParser and the application's error handler. It then copies each
 * entry's name, value and source.
 */
package com.jallevo.abstraction.networking.tasks.contacts;

import com.jallevo.holders.AutoCompleteData;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.parser.BaseBinaryParser;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;

public class PCContactsSetup{

    public Object doContactQuery(String auth) throws IllegalArgumentException
    {
        Object result = null;
        try
        {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();
            Hashtable<String,Object> fields = new Hashtable<String, Object>();
            fields.put("auth", auth);
            // The limit field is fixed at 50 for every request.
            fields.put("limit", 50);
            SLog.e("DEBUG", "doContactQuery");
            result = conn.sendCommand("contactlist", fields);
        } catch (UnknownHostException ex) {
            SLog.e("Contacts info setup",  ex.getMessage());
        } catch (IOException ex) {
            SLog.e("Contacts info setup", ex.getMessage());
        }catch (IllegalArgumentException ex) {
            SLog.e("Contacts info setup",  ex.getMessage());
        }
        return result;
    }


    /**
     * Returns null rather than an empty list in each failure case: a failed status, an empty
     * contacts array, or any exception while reading entries. The caller must pass a non-null
     * response, because its toString is called first.
     */
    public ArrayList<AutoCompleteData> parseResponse(Object response)
    {
        SLog.d("DEBUG", "response PCContactsSetup: " + response.toString());
        BaseBinaryParser parser = new BaseBinaryParser(response, BaseApplication.getInstance().getErrorHandler());
        if (!parser.isQuerySuccesfull())
        {
            SLog.d("DEBUG", "error");
            parser.handleError(); // Handles parser errors
            return null;
        }

       ArrayList<AutoCompleteData> parsedContacts = new ArrayList<AutoCompleteData>();
        try
        {
            Object[] contactList = PCloudAPI.resultOptArray(response, "contacts");
            SLog.d("DEBUG", "response contactList: " + contactList.length);

            if (contactList == null || contactList.length <= 0)
                return null;

            for(int i=0; i<contactList.length; i++)
            {
                // Every entry in the array becomes one contact; none are filtered out.
                Object contactObj = contactList[i];
                AutoCompleteData contact = new AutoCompleteData();


                String name = PCloudAPI.resultOptString(contactObj, "name");
                contact.setName(name);
                String value = PCloudAPI.resultOptString(contactObj, "value");
                contact.setValue(value);
                Long long_source = PCloudAPI.resultOptLong(contactObj, "source");
                contact.setSource(long_source);

                parsedContacts.add(contact);
            }
        }
        catch (Exception ex)
        {
            return null;
        }

        return parsedContacts;
    }


}
