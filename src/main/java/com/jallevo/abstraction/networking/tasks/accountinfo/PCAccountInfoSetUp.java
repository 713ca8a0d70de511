/*
 * Performs the network half and the parsing half of the account-info request. doAccountInfoQuery
 * opens a fresh API connection and sends the account_info command with the token and a timestamp
 * time format. parseResponse checks the reply's status through the binary parser and returns the
 * parsed account. Caught errors and server-reported errors both come back as null.
 */
package com.jallevo.abstraction.networking.tasks.accountinfo;

import android.util.Log;

import com.jallevo.holders.PCAccount;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;

public class PCAccountInfoSetUp {

    public PCAccountInfoSetUp() {
    }

    /**
     * The signature declares IllegalArgumentException, but the body catches it along with
     * unknown-host and I/O errors, logs the message and returns null.
     */
    public Object doAccountInfoQuery(String token) throws IllegalArgumentException {

        Object response = null;
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("auth", token);
            // Asks the server to express time values as timestamps.
            params.put("timeformat", "timestamp");
            response = conn.sendCommand("account_info",params);
        } catch (UnknownHostException ex) {
            SLog.e("Account info setup",ex.getMessage());
        } catch (IOException ex) {
            SLog.e("Account info setup",ex.getMessage());
        } catch (IllegalArgumentException e) {
            SLog.e("Account info setup",e.getMessage());
        }
        return response;
    }

    public PCAccount parseResponse(Object response) {
        Log.d("DEBUG","response PCAccountInfoSetUp: "+response);
        PCAccount returnAccount;
        PCAccountBinaryParser accountParser = new PCAccountBinaryParser(response);
        if (!accountParser.isQuerySuccesfull()) {
            SLog.d("parseResponse","error");
            // Lets the base parser process the server's error before null is returned.
            accountParser.handleError();
            returnAccount = null;
        } else {
            returnAccount = accountParser.parseAccount();
            // the parser returns null when the response has no account object
            if (returnAccount != null) {
                SLog.d("Account info company",returnAccount.company);
            }
        }
        return returnAccount;
    }
}
