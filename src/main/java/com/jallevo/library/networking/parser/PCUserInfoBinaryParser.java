/*
 * Builds a PCUser from the top-level fields of a decoded user-info response held by the
 * BaseBinaryParser superclass, using the application's error handler.
 */
package com.jallevo.library.networking.parser;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.utils.SLog;

public class PCUserInfoBinaryParser extends BaseBinaryParser{

    public static final String TAG = PCUserInfoBinaryParser.class.getSimpleName();

    public PCUserInfoBinaryParser(Object json) {
        super(json, BaseApplication.getInstance().getErrorHandler());
    }


    /**
     * Returns null if any of userid, email, quota, usedquota or premium is missing, so a returned
     * user always has these five fields. The other fields are set only when present and otherwise
     * keep PCUser's initial values. The full response is also logged at debug level.
     */
    public PCUser parseUser(){

        PCUser  parsedUser = new PCUser();

        SLog.d(TAG, "response: " + response);

        Long userid = PCloudAPI.resultOptLong(response, "userid");
        if (userid == null)
            return null;

        // The Long id is unboxed and narrowed to int for the model field.
        parsedUser.userid =  (int)(long)userid;

        parsedUser.email = PCloudAPI.resultOptString(response, "email");
        if (parsedUser.email == null)
            return null;

        Long quota = PCloudAPI.resultOptLong(response, "quota");
        if (quota == null)
            return null;
        parsedUser.quota = quota;

        Long usedQuota = PCloudAPI.resultOptLong(response, "usedquota");
        if (usedQuota == null)
            return null;
        parsedUser.usedQuota = usedQuota;

        Boolean premium = PCloudAPI.resultOptBoolean(response, "premium");
        if (premium == null)
            return null;
        parsedUser.premium = premium;

        Long premiumexpires = PCloudAPI.resultOptLong(response, "premiumexpires");
        // The expiry number is stored as its decimal string, so 1700 becomes "1700".
        if (premiumexpires != null)
            parsedUser.premiumexpires = String.valueOf(premiumexpires);

        Boolean emailVerified = PCloudAPI.resultOptBoolean(response, "emailverified");
        if (emailVerified != null)
            parsedUser.emailverified = emailVerified;

        Boolean business = PCloudAPI.resultOptBoolean(response, "business");
        if (business != null)
            parsedUser.isBusiness = business;

        String lang = PCloudAPI.resultOptString(response, "language");
        if (lang != null)
            parsedUser.lang = lang;

        Boolean isCryptoSetup = PCloudAPI.resultOptBoolean(response, "cryptosetup");
        if (isCryptoSetup != null)
            parsedUser.isCryptoSetup = isCryptoSetup;

        return parsedUser;
    }
}
