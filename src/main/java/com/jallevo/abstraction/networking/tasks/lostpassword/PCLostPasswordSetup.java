package com.jallevo.abstraction.networking.tasks.lostpassword;

import android.app.Activity;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is a simple wrapper for the pCloud lost password API.
 */
public class PCLostPasswordSetup {

    public Activity act;

    public PCLostPasswordSetup(Activity act) {
        this.act = act;
    }

    /**
     * Starts the process of sending a lost password email to a user
     * 
     * @param email
     * @return
     */
    public Object doLoginQuery(String email) {
        // The single-argument form always requests timestamp time format.
        return doLoginQuery(email, true);
    }

    /**
     * Sends the lostpassword command synchronously.
     * 
     * @param email
     * @param timeStampFormat
     */
    public Object doLoginQuery(String email, boolean timeStampFormat)
            throws IllegalArgumentException {
        // Stays null when connecting or sending throws, and callers treat null as failure.
        Object loginResponse = null;

        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();

            // fill in params
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("mail", email);

            // do we want time in timestamp format?
            if (timeStampFormat) {
                // Only added when requested; otherwise the parameter is left out of the command.
                params.put("timeformat", "timestamp");
            }

            loginResponse = conn.sendCommand("lostpassword", params);
        } catch (UnknownHostException ex) {
            // Caught errors are only logged. The method then returns null, so the three caught
            // types never reach the caller.
            Logger.getLogger(PCLostPasswordSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCLostPasswordSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException e) {
            SLog.e("Login Setup", e.getMessage());
        }

        return loginResponse;
    }

    /**
     * Parses the response obtained from the lostpassword API call. On success the
     * method will return true or false otherwise.
     * 
     * @param loginResponse
     * @return
     */
    public boolean parseResponse(Object loginResponse) {
        // On an unsuccessful reply the parser's handleError runs before false is returned.
        PCLostPasswordBinaryParser parser = new PCLostPasswordBinaryParser(loginResponse);

        // check to make sure this was successful
        if (parser.isQuerySuccesfull()) {
            return true;
        } else {
            // log error
            parser.handleError();
            return false;
        }
    }
}
