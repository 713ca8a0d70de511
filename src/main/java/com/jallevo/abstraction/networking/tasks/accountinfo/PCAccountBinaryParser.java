/*
 * Reads the account section of an account-info reply. The constructor passes the raw response and
 * a new error helper to the base parser. parseAccount pulls the nested account table and copies
 * only its company value into a fresh account holder.
 */
package com.jallevo.abstraction.networking.tasks.accountinfo;

import com.jallevo.holders.PCAccount;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.BaseBinaryParser;
import com.jallevo.library.utils.SLog;
import com.jallevo.utils.ErrorUtils;

import java.util.Hashtable;

public class PCAccountBinaryParser extends BaseBinaryParser{


  public PCAccountBinaryParser(Object response) {
        super(response, new ErrorUtils());
    }


 public PCAccount parseAccount() {

     PCAccount myAccount = new PCAccount();
     SLog.d("DEBUG","response PCAccountBinaryParser: "+response);
     Hashtable accountObject = PCloudAPI.resultOptHashtable(response, "account");
     SLog.d("DEBUG","response accountObject: "+accountObject);

     // A missing account table yields null instead of an empty holder, and callers treat that as
     // failure.
     if (accountObject == null){
         myAccount = null;
     } else {
         myAccount.company = PCloudAPI.resultOptString(accountObject, "company");
         SLog.d("DEBUG","response account.company: "+myAccount.company);
     }

     return myAccount;
 }
}
