/*
 * Holds a user account's profile: identity, plan, quota, language and premium and crypto
 * subscription state. It is filled either from a UserInfo or from a raw API result through
 * parseUser, and toUserInfo turns it back into a UserInfo. Expiry times are kept in epoch seconds,
 * premiumexpires as a decimal string and cryptoExpires as a long, and the expiry helpers multiply
 * by 1000 before comparing with the current clock. equals checks every field while hashCode uses
 * only userid.
 */
package com.jallevo.library.model;

import com.jallevo.account.UserInfo;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.library.utils.SLog;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class PCUser implements Serializable {
    public String email;
    public int userid;
    public boolean premium;
    public boolean emailverified;
    public String premiumexpires = "0"; //get in secs
    public long cryptoExpires;
    public long quota = 0;
    public long usedQuota= 0;
    public String lang = "en";
    public Boolean isCryptoSetup = false;
    public Boolean isCryptoSubscribed = false;
    public boolean isBusiness =false;
    public int plan;
    public String msisdn;

    private static final String TAG = "PCUser";

    public PCUser(){
    }

    /**
     * Dates become epoch seconds by dividing milliseconds by 1000: a premium end of 1700000000500
     * ms becomes "1700000000", and a missing date becomes "0" or 0. The user id and plan id are
     * cast to int, keeping only their low 32 bits.
     */
    public PCUser(UserInfo user){
        email = user.getUsername();
        userid = (int) user.getUserId();
        premium = user.isPremiumUser();
        emailverified = user.isEmailVerified();
        Date premiumEnd=user.getPremiumExpirationDate();
        premiumexpires= premiumEnd !=null?String.valueOf(premiumEnd.getTime()/1000):"0";
        Date cryptoEnd=user.getCryptoExpirationDate();
        cryptoExpires=cryptoEnd!=null?cryptoEnd.getTime()/1000:0;
        quota =user.getTotalQuota();
        usedQuota = user.getUsedQuota();
        lang = user.getLanguageCode();
        isCryptoSetup = user.isCryptoConfigured();
        isCryptoSubscribed = user.isCryptoUser();
        isBusiness = user.isBusinessUser();
        plan=(int)user.getPlanId();
        msisdn=user.msisdnNumber();
    }

    /**
     * Logs and returns null when any of userid, email, quota, usedquota or premium is missing;
     * every other key is optional and leaves its field at the default when absent.
     */
    public static PCUser parseUser(final Object userdata) {

        PCloudAPIDebug.print(userdata);

        PCUser parsedUser = new PCUser();
        Long useridL = PCloudAPI.resultOptLong(userdata, "userid");
        if(useridL == null){
            SLog.e(TAG,"userid is null");
            return null;
        }
        parsedUser.userid = useridL.intValue();

        parsedUser.email = PCloudAPI.resultOptString(userdata, "email");
        if (parsedUser.email == null) {
            SLog.e(TAG,"email is null");
            return null;
        }

        Long quotaL = PCloudAPI.resultOptLong(userdata, "quota");
        if(quotaL == null){
            SLog.e(TAG,"quota is null");
            return null;
        }
        parsedUser.quota = quotaL;


        Long usedQuotaL = PCloudAPI.resultOptLong(userdata, "usedquota");
        if(usedQuotaL == null){
            SLog.e(TAG,"usedQuota is null");
            return null;
        }
        parsedUser.usedQuota = usedQuotaL;

        Boolean premiumB = PCloudAPI.resultOptBoolean(userdata, "premium");
        if (premiumB == null) {
            SLog.e(TAG,"premium is null");
            return null;
        }
        parsedUser.premium = premiumB;

        Long premiumexpiresL = PCloudAPI.resultOptLong(userdata, "premiumexpires");
        if (premiumexpiresL != null) {
            parsedUser.premiumexpires = String.valueOf(premiumexpiresL);
        }

        Boolean emailverifiedB = PCloudAPI.resultOptBoolean(userdata, "emailverified");
        if (emailverifiedB != null) {
            parsedUser.emailverified = emailverifiedB;
        }


        String langS = PCloudAPI.resultOptString(userdata, "language");
        if (langS != null) {
            parsedUser.lang = langS;
        }

        // For business and cryptosetup only true is written; false and absent both leave the
        // default false, so the outcome is the same either way.
        Boolean isBusinessB = PCloudAPI.resultOptBoolean(userdata, "business");
        if(isBusinessB!=null && isBusinessB){
            parsedUser.isBusiness = isBusinessB;
        }
        Boolean isCryptoSetupB = PCloudAPI.resultOptBoolean(userdata, "cryptosetup");
        if(isCryptoSetupB!=null && isCryptoSetupB){
            parsedUser.isCryptoSetup = isCryptoSetupB;
        }

        // Unlike the two flags above, false is stored as well.
        Boolean isCryptoSubscribedB=PCloudAPI.resultOptBoolean(userdata,"cryptosubscription");
        if (isCryptoSubscribedB!=null){
            parsedUser.isCryptoSubscribed=isCryptoSubscribedB;
        }

        Long cryptoExpiresL=PCloudAPI.resultOptLong(userdata,"cryptoexpires");
        if (cryptoExpiresL!=null){
            parsedUser.cryptoExpires=cryptoExpiresL;
        }

        Long planL = PCloudAPI.resultOptLong(userdata, "plan");
        if (planL != null) {
            parsedUser.plan = (int) planL.longValue();
        }
        // Assigned even when the key is absent, so msisdn ends up null in that case.
        parsedUser.msisdn= PCloudAPI.resultOptString(userdata,"msisdn");

        return parsedUser;
    }

    /**
     * @return true if the crypto expiration date has passed
     */

    public boolean isCryptoExpired(){
        // A cryptoExpires of 0 means the Unix epoch, so an account with no crypto expiry counts as
        // expired.
        Date todayDate = new Date();
        Date expireDate = new Date(this.cryptoExpires * 1000);
        return todayDate.after(expireDate);
    }
    /**
     * Uses cryptoExpires, given in seconds.
     * @return days to expiration date
     */

    public long daysToExpiration(){
        // TimeUnit.convert drops the fraction toward zero before the +1: 36 hours left gives 1 + 1
        // = 2, 10 hours past expiry gives 0 + 1 = 1, and 50 hours past gives -2 + 1 = -1.
        Date todayDate = new Date();
        Date expireDate = new Date(this.cryptoExpires * 1000);
        long diff = expireDate.getTime() - todayDate.getTime();

        return (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1);
    }
    public boolean isPremiumExpired(){
        // Parses premiumexpires as seconds; the default "0" counts as expired, and a non-numeric
        // string throws NumberFormatException.
        Date todayDate = new Date();
        Date expireDate = new Date(Long.valueOf(this.premiumexpires)*1000);
        return todayDate.after(expireDate);
    }


    /**
    *
    * Uses cryptoExpires, given in seconds.
    * @return days left to up grace period
    *
    */

    public long gracePeriodInDays(){

        // The grace period ends 30 calendar days after crypto expiry, added through Calendar in
        // the default time zone so month lengths are handled. The same truncate-then-add-one rule
        // as daysToExpiration applies: expiry 10.5 days ago leaves 19.5 days, giving 19 + 1 = 20.
        Date expireDate = new Date(this.cryptoExpires * 1000);

        Calendar c = Calendar.getInstance();
        c.setTime(expireDate);
        c.add(Calendar.DATE,30);
        Date endGracePeriodDate = c.getTime();
        Date todayDate = new Date();
        long diff = endGracePeriodDate.getTime() - todayDate.getTime();

        return (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1);

    }

    public UserInfo toUserInfo(){
        // Reverses the second-based storage: "0" and 0 become null dates, other values are
        // multiplied by 1000 into milliseconds, and a null isCryptoSubscribed is passed as false.
        // premiumexpires must hold digits, or Long.parseLong throws NumberFormatException.
        return new UserInfo(userid,email,plan,quota,usedQuota,lang,emailverified,premium,premiumexpires.equals("0")?null:new Date(Long.parseLong(premiumexpires)*1000),cryptoExpires!=0?new Date(cryptoExpires*1000):null,isCryptoSetup,isCryptoSubscribed!=null?isCryptoSubscribed:false,isBusiness,msisdn);
    }

    public boolean useMobileData() {
        // Reads the per-user mobile data setting through the application's component, so
        // BaseApplication must already have an instance when this is called.
        UserSettings userSettings = BaseApplication.getInstance().getApplicationComponent().getUserSettings();
        return userSettings.useMobileData(userid);
    }

    /**
     * Compares every field, handling null on both sides for the boxed flags and strings; getClass
     * means a subclass instance is never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PCUser pcUser = (PCUser) o;

        if (userid != pcUser.userid) return false;
        if (premium != pcUser.premium) return false;
        if (emailverified != pcUser.emailverified) return false;
        if (cryptoExpires != pcUser.cryptoExpires) return false;
        if (quota != pcUser.quota) return false;
        if (usedQuota != pcUser.usedQuota) return false;
        if (isBusiness != pcUser.isBusiness) return false;
        if (plan != pcUser.plan) return false;
        if (email != null ? !email.equals(pcUser.email) : pcUser.email != null) return false;
        if (premiumexpires != null ? !premiumexpires.equals(pcUser.premiumexpires) : pcUser.premiumexpires != null)
            return false;
        if (lang != null ? !lang.equals(pcUser.lang) : pcUser.lang != null) return false;
        if (isCryptoSetup != null ? !isCryptoSetup.equals(pcUser.isCryptoSetup) : pcUser.isCryptoSetup != null)
            return false;
        if (isCryptoSubscribed != null ? !isCryptoSubscribed.equals(pcUser.isCryptoSubscribed) : pcUser.isCryptoSubscribed != null)
            return false;
        return msisdn != null ? msisdn.equals(pcUser.msisdn) : pcUser.msisdn == null;

    }

    /**
     * Uses userid alone, which stays consistent with equals because equal users always share a
     * userid; users with the same id but different fields just share a hash bucket.
     */
    @Override
    public int hashCode() {
        return userid;
    }

    @Override
    public String toString() {
        return "PCUser{" +
                "email='" + email + '\'' +
                ", userid=" + userid +
                ", premium=" + premium +
                ", emailverified=" + emailverified +
                ", premiumexpires='" + premiumexpires + '\'' +
                ", cryptoExpires=" + cryptoExpires +
                ", quota=" + quota +
                ", usedQuota=" + usedQuota +
                ", lang='" + lang + '\'' +
                ", isCryptoSetup=" + isCryptoSetup +
                ", isCryptoSubscribed=" + isCryptoSubscribed +
                ", isBusiness=" + isBusiness +
                ", plan=" + plan +
                ", msisdn='" + msisdn + '\'' +
                '}';
    }
}
