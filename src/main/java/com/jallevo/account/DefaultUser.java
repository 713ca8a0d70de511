/*
 * Builds a user record holding account identity, quota, plan and subscription flags through a
 * nested fluent Builder, and has no setters after construction. The Builder collects values with
 * no checks, and build() hands it to the protected constructor. That constructor rejects a missing
 * name or language code, and a premium or crypto user with no expiration date, then copies every
 * field. newUser() seeds a fresh Builder from an existing instance, so callers can derive a
 * changed copy while the original stays as it was. equals compares all thirteen fields by value.
 */
package com.jallevo.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Date;

class DefaultUser implements User {

    private long id;
    private String name;
    private String languageCode;
    private long totalQuota;
    private long usedQuota;
    private boolean isVerified;
    private int planId;
    private boolean businessUser;
    private boolean premiumUser;
    /**
     * Null is allowed here unless premiumUser is true; the same rule ties cryptoExpiration to
     * cryptoUser.
     */
    private Date premiumExpiration;
    private boolean cryptoUser;
    private Date cryptoExpiration;
    private boolean cryptoConfigured;

    /**
     * The returned builder starts with zero, false and null values, so build() throws until at
     * least a name and a language code are set.
     */
    public static Builder create() {
        return new Builder();
    }

    /**
     * All checks run before any field is assigned, so a failed build creates no instance. An empty
     * string passes the null checks.
     */
    protected DefaultUser(Builder builder) {
        if(builder.name == null) {
            throw new IllegalStateException("User name cannot be null.");
        }
        if(builder.languageCode == null) {
            throw new IllegalStateException("User language code cannot be null.");
        }
        // For example, setPremiumUser(true) without setPremiumExpiration throws here. An
        // expiration date set while premiumUser is false is accepted and kept.
        if(builder.premiumUser && builder.premiumExpiration == null) {
            throw new IllegalStateException("Premium expiration date cannot be null for a premium user.");
        }
        if(builder.cryptoUser && builder.cryptoExpiration == null) {
            throw new IllegalStateException("Crypto expiration date cannot be null for a user with crypto.");
        }
        // The Date objects are stored as the same references the builder held; no copies are made.
        this.id = builder.id;
        this.name = builder.name;
        this.languageCode = builder.languageCode;
        this.totalQuota = builder.totalQuota;
        this.usedQuota = builder.usedQuota;
        this.isVerified = builder.isVerified;
        this.planId = builder.planId;
        this.businessUser = builder.businessUser;
        this.premiumUser = builder.premiumUser;
        this.premiumExpiration = builder.premiumExpiration;
        this.cryptoUser = builder.cryptoUser;
        this.cryptoExpiration = builder.cryptoExpiration;
        this.cryptoConfigured = builder.cryptoConfigured;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public @NonNull String languageCode() {
        return languageCode;
    }

    @Override
    public long totalQuota() {
        return totalQuota;
    }

    @Override
    public long usedQuota() {
        return usedQuota;
    }

    @Override
    public boolean isVerified() {
        return isVerified;
    }

    @Override
    public int planId() {
        return planId;
    }

    @Override
    public boolean businessUser() {
        return businessUser;
    }

    @Override
    public boolean premiumUser() {
        return premiumUser;
    }

    @Override
    public @Nullable Date premiumExpiration() {
        return premiumExpiration;
    }

    @Override
    public boolean cryptoUser() {
        return cryptoUser;
    }

    @Override
    public @Nullable Date cryptoExpiration() {
        return cryptoExpiration;
    }

    @Override
    public boolean cryptoIsConfigured() {
        return cryptoConfigured;
    }

    /**
     * Changes made through the returned builder only affect the new instance its build() creates,
     * and that build runs the constructor checks again.
     */
    public Builder newUser() {
        return new Builder(this);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Because classes are compared with getClass, an instance of a subclass never equals a
        // plain DefaultUser.
        if (o == null || getClass() != o.getClass()) return false;

        DefaultUser that = (DefaultUser) o;

        if (id != that.id) return false;
        if (totalQuota != that.totalQuota) return false;
        if (usedQuota != that.usedQuota) return false;
        if (planId != that.planId) return false;
        if (businessUser != that.businessUser) return false;
        if (premiumUser != that.premiumUser) return false;
        if (isVerified != that.isVerified) return false;
        if (cryptoUser != that.cryptoUser) return false;
        if (cryptoConfigured != that.cryptoConfigured) return false;
        // name and languageCode are guaranteed non-null by the constructor, so equals is called on
        // them directly.
        if (!name.equals(that.name)) return false;
        if (!languageCode.equals(that.languageCode)) return false;
        // Null-aware date comparison: two null dates match, and a null date against a non-null one
        // does not.
        if (premiumExpiration != null ? !premiumExpiration.equals(that.premiumExpiration) : that.premiumExpiration != null)
            return false;
        return cryptoExpiration != null ? cryptoExpiration.equals(that.cryptoExpiration) : that.cryptoExpiration == null;

    }

    @Override
    public int hashCode() {
        // Each 64-bit value is folded into an int by XORing its high and low halves. For example,
        // id 0x100000001 gives 0x100000000, which casts to 0, and 31 then scales each step.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + name.hashCode();
        result = 31 * result + languageCode.hashCode();
        result = 31 * result + (int) (totalQuota ^ (totalQuota >>> 32));
        result = 31 * result + (int) (usedQuota ^ (usedQuota >>> 32));
        result = 31 * result + (businessUser ? 1 : 0);
        result = 31 * result + planId;
        result = 31 * result + (businessUser ? 1 : 0);
        result = 31 * result + (premiumUser ? 1 : 0);
        result = 31 * result + (premiumExpiration != null ? premiumExpiration.hashCode() : 0);
        result = 31 * result + (cryptoUser ? 1 : 0);
        result = 31 * result + (cryptoExpiration != null ? cryptoExpiration.hashCode() : 0);
        result = 31 * result + (cryptoConfigured ? 1 : 0);
        return result;
    }

    /**
     * Setters may be called in any order and more than once, and the last value wins. Each setter
     * returns this same builder for chaining.
     */
    public static class Builder {
        private long id;
        private String name;
        private String languageCode;
        private long totalQuota;
        private long usedQuota;
        private boolean isVerified;
        private int planId;
        private boolean businessUser;
        private boolean premiumUser;
        private Date premiumExpiration;
        private boolean cryptoUser;
        private Date cryptoExpiration;
        private boolean cryptoConfigured;

        protected Builder() {
        }

        /**
         * This copies every field of the given user. cryptoConfigured is read through its
         * accessor, which returns the same field.
         */
        protected Builder(@NonNull DefaultUser defaultUser) {
            cryptoConfigured = defaultUser.cryptoIsConfigured();
            id = defaultUser.id;
            name = defaultUser.name;
            languageCode = defaultUser.languageCode;
            totalQuota = defaultUser.totalQuota;
            usedQuota = defaultUser.usedQuota;
            isVerified = defaultUser.isVerified;
            planId = defaultUser.planId;
            businessUser = defaultUser.businessUser;
            premiumUser = defaultUser.premiumUser;
            premiumExpiration = defaultUser.premiumExpiration;
            cryptoUser = defaultUser.cryptoUser;
            cryptoExpiration = defaultUser.cryptoExpiration;
        }

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setLanguage(String language) {
            this.languageCode = language;
            return this;
        }

        public Builder setTotalQuota(long quota) {
            this.totalQuota = quota;
            return this;
        }

        public Builder setUsedQuota(long quota) {
            this.usedQuota = quota;
            return this;
        }

        public Builder setIsVerified(boolean isVerified) {
            this.isVerified = isVerified;
            return this;
        }

        public Builder setPlanId(int planId) {
            this.planId = planId;
            return this;
        }

        public Builder setBusinessUser(boolean isBusiness) {
            this.businessUser = isBusiness;
            return this;
        }

        public Builder setPremiumUser(boolean isPremium) {
            this.premiumUser = isPremium;
            return this;
        }

        public Builder setPremiumExpiration(Date premiumExpiration) {
            this.premiumExpiration = premiumExpiration;
            return this;
        }

        public Builder setCryptoUser(boolean isCrypto) {
            this.cryptoUser = isCrypto;
            return this;
        }

        public Builder setCryptoExpiration(Date cryptoExpiration) {
            this.cryptoExpiration = cryptoExpiration;
            return this;
        }

        public Builder setCryptoConfigured(boolean cryptoConfigured) {
            this.cryptoConfigured = cryptoConfigured;
            return this;
        }

        /**
         * Each call creates a new DefaultUser from the current values, so one builder can produce
         * several users.
         */
        public DefaultUser build() {
            return new DefaultUser(this);
        }
    }
}
