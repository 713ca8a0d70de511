/*
 * Sends the "account_info" command and turns the reply into a PCAccount. A failed query goes to
 * the parser's error handler and yields null; a successful one is parsed.
 */
package com.jallevo.library.networking.task.accountinfo;

import android.util.Log;

import com.jallevo.library.model.PCAccount;
import com.jallevo.library.networking.BaseSetup;
import com.jallevo.library.utils.SLog;

public class PCAccountInfoSetup extends BaseSetup<PCAccount> {

    @Override
    protected String getCommand() {
        return "account_info";
    }

    @Override
    public PCAccount parseResponse(Object response) {
        Log.d("DEBUG", "response PCAccountInfoSetUp: "+response);
        PCAccountBinaryParser binaryParser = new PCAccountBinaryParser(response);
        PCAccount account = null;
        // account stays null after handleError, so a failed query and a reply without an account
        // map both reach the caller as null.
        if (!binaryParser.isQuerySuccesfull()){
            SLog.d("parseResponse", "error");
            binaryParser.handleError();

        }else{
            account = binaryParser.parseAccount();
            if (account != null)
                SLog.d("Account info company", account.company);
        }
        return account;
    }
}
