/*
 * Mutable-by-construction record of account data whose fields are bound to response keys through
 * @ParameterValue. Values come in through the full constructor, the copy constructor or the
 * protected no-arg constructor, and are only read back through getters. Several getters expose a
 * key under a different name: the email key fills username, and the cryptosubscription key backs
 * isCryptoUser.
 */
package com.jallevo.account;

import com.jallevo.networking.serialization.ParameterValue;

import java.util.Date;

public class UserInfo {

    /**
     * Each annotation string is the parameter key tied to the field beneath it, and it may differ
     * from the field name.
     */
    @ParameterValue("userid")
    private long userId;
    @ParameterValue("email")
    private String username = "";
    @ParameterValue("plan")
    private long planId;
    @ParameterValue("quota")
    private long totalQuota;
    @ParameterValue("usedquota")
    private long usedQuota;
    @ParameterValue("language")
    private String languageCode;
    @ParameterValue("emailverified")
    private boolean emailVerified;
    @ParameterValue("premium")
    private boolean isPremiumUser;
    @ParameterValue("premiumexpires")
    private Date premiumExpirationDate;
    @ParameterValue("cryptoexpires")
    private Date cryptoExpirationDate;
    @ParameterValue("cryptosetup")
    private boolean cryptoConfigured;
    /**
     * Filled from cryptosubscription and read by isCryptoUser, separate from cryptoConfigured,
     * which is filled from cryptosetup.
     */
    @ParameterValue("cryptosubscription")
    private boolean cryptoActivated;
    @ParameterValue("business")
    private boolean isBusinessUser;
    @ParameterValue("msisdn")
    private String msisdnNumber;

    /**
     * Leaves every field at its default: 0, false, null, or "" for username.
     */
    protected UserInfo(){}

    public UserInfo(long userId, String username, long planId,
                    long totalQuota, long usedQuota, String languageCode, boolean emailVerified,
                    boolean isPremiumUser, Date premiumExpirationDate, Date cryptoExpirationDate,
                    boolean cryptoConfigured, boolean cryptoActivated, boolean isBusinessUser, String msisdnNumber) {
        this.userId = userId;
        this.username = username;
        this.planId = planId;
        this.totalQuota = totalQuota;
        this.usedQuota = usedQuota;
        this.languageCode = languageCode;
        this.emailVerified = emailVerified;
        this.isPremiumUser = isPremiumUser;
        this.premiumExpirationDate = premiumExpirationDate;
        this.cryptoExpirationDate = cryptoExpirationDate;
        this.cryptoConfigured = cryptoConfigured;
        this.cryptoActivated = cryptoActivated;
        this.isBusinessUser = isBusinessUser;
        this.msisdnNumber = msisdnNumber;
    }

    /**
     * Copies each field by assignment, so both objects share the same Date instances and changing
     * one Date changes both; a null account throws NullPointerException.
     */
    public UserInfo(UserInfo account) {
        this.userId = account.userId;
        this.username = account.username;
        this.planId = account.planId;
        this.totalQuota = account.totalQuota;
        this.usedQuota = account.usedQuota;
        this.languageCode = account.languageCode;
        this.emailVerified = account.emailVerified;
        this.isPremiumUser = account.isPremiumUser;
        this.premiumExpirationDate = account.premiumExpirationDate;
        this.cryptoExpirationDate = account.cryptoExpirationDate;
        this.cryptoConfigured = account.cryptoConfigured;
        this.cryptoActivated = account.cryptoActivated;
        this.isBusinessUser = account.isBusinessUser;
        this.msisdnNumber = account.msisdnNumber;
    }

    public long getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public long getPlanId() {
        return planId;
    }

    public long getTotalQuota() {
        return totalQuota;
    }

    public long getUsedQuota() {
        return usedQuota;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public boolean isPremiumUser() {
        return isPremiumUser;
    }

    public Date getPremiumExpirationDate() {
        return premiumExpirationDate;
    }

    public Date getCryptoExpirationDate() {
        return cryptoExpirationDate;
    }

    public boolean isCryptoConfigured() {
        return cryptoConfigured;
    }

    /**
     * Returns the cryptosubscription flag, not cryptoConfigured; a user can be true here and false
     * for isCryptoConfigured.
     */
    public boolean isCryptoUser() {
        return cryptoActivated;
    }

    public boolean isBusinessUser() {
        return isBusinessUser;
    }

    /**
     * Null when the value was never set, as with the no-arg constructor.
     */
    public String msisdnNumber() {
        return msisdnNumber;
    }
}
