/*
 * Turns a query response into a PCAccount by reading its "account" map and copying only the
 * company string. When the response has no account map, it returns null instead of an empty
 * PCAccount. PCAccountInfoSetup calls it only after the query has succeeded.
 */
package com.jallevo.library.networking.task.accountinfo;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.model.PCAccount;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.BaseBinaryParser;
import com.jallevo.library.utils.SLog;

import java.util.Map;

public class PCAccountBinaryParser extends BaseBinaryParser {

    public PCAccountBinaryParser(Object jsonResponse) {
        super(jsonResponse, BaseApplication.getInstance().getErrorHandler());
    }

    public PCAccount parseAccount(){
        PCAccount account = new PCAccount();
        SLog.d("DEBUG", "response PCAccountBinaryParser: "+response);
        Map<String, Object> accountObject = PCloudAPI.resultOptMap(response, "account");
        SLog.d("DEBUG", "response accountObject: "+accountObject);
        // Callers must null-check the result, because a successful query without an account map
        // still gives null here.
        if (accountObject == null)
            account = null;
        else{
            account.company= PCloudAPI.resultOptString(accountObject, "company");
            SLog.d("DEBUG", "response account.company: "+account.company);

        }
        return account;
    }
}
