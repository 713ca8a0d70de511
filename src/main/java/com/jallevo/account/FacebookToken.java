/*
 * A serializable copy of a Facebook access token's values, so it can be stored or passed around
 * without SDK types. Tokens are made through a nested Builder, whose build() calls the private
 * constructor. That constructor requires an access token, application ID and user ID, and copies
 * both permission collections into sorted unmodifiable sets, using empty sets when none are given.
 * Dates and token source are kept as given and may be null. Values are exposed only through
 * accessors.
 */
package com.jallevo.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

public class FacebookToken implements Serializable {

    private static final long serialVersionUID = 8490493549860846089L;

    private String accessToken;
    private String applicationId;
    private String userId;
    /**
     * These are never null after construction and cannot be modified through the accessors.
     */
    private Set<String> grantedPermissions;
    private Set<String> deniedPermissions;
    private Date expirationDate;
    private Date lastRefreshDate;
    /**
     * This holds an AccessTokenSource constant name, which FacebookEmailLoader converts back with
     * valueOf.
     */
    private String tokenSource;

    public static Builder create() {
        return new Builder();
    }

    /**
     * The three required values are checked before anything is assigned, so a failed build
     * produces no token.
     */
    private FacebookToken(Builder builder) {
        if(builder.accessToken == null) {
            throw new IllegalStateException("Access token argument cannot be null");
        }
        if(builder.applicationId == null) {
            throw new IllegalStateException("Application ID argument cannot be null");
        }
        if(builder.userId == null) {
            throw new IllegalStateException("User ID argument cannot be null");
        }
        this.accessToken = builder.accessToken;
        this.applicationId = builder.applicationId;
        this.userId = builder.userId;
        // Copying into a TreeSet detaches the set from the caller's collection and removes
        // duplicates. For example, ["public_profile", "email", "email"] becomes {"email",
        // "public_profile"}.
        this.grantedPermissions = (builder.grantedPermissions != null) ? Collections.unmodifiableSet(new TreeSet<>(builder.grantedPermissions)) : Collections.<String>emptySet();
        this.deniedPermissions = (builder.deniedPermissions != null) ? Collections.unmodifiableSet(new TreeSet<>(builder.deniedPermissions)) : Collections.<String>emptySet();
        this.expirationDate = builder.expirationDate;
        this.lastRefreshDate = builder.lastRefreshDate;
        this.tokenSource = builder.tokenSource;
    }

    public
    @NonNull
    Collection<String> grantedPermissions() {
        return grantedPermissions;
    }

    public
    @NonNull
    String accessToken() {
        return accessToken;
    }

    public
    @NonNull
    String applicationId() {
        return applicationId;
    }

    public
    @NonNull
    String userId() {
        return userId;
    }

    public
    @NonNull
    Collection<String> deniedPermissions() {
        return deniedPermissions;
    }

    public
    @Nullable
    Date expirationDate() {
        return expirationDate;
    }

    public
    @Nullable
    Date lastRefreshDate() {
        return lastRefreshDate;
    }

    public
    @Nullable
    String tokenSource() {
        return tokenSource;
    }

    /**
     * No values are checked until build().
     */
    public static class Builder {

        private String accessToken;
        private String applicationId;
        private String userId;
        private Collection<String> grantedPermissions;
        private Collection<String> deniedPermissions;
        private Date expirationDate;
        private Date lastRefreshDate;
        private String tokenSource;

        /**
         * Seeds a builder from an existing token. The permission sets taken here are copied again
         * when build() runs.
         */
        private Builder(FacebookToken token) {
            this.accessToken = token.accessToken;
            this.applicationId = token.applicationId;
            this.userId = token.userId;
            this.grantedPermissions = token.grantedPermissions;
            this.deniedPermissions = token.deniedPermissions;
            this.expirationDate = token.expirationDate;
            this.lastRefreshDate = token.lastRefreshDate;
            this.tokenSource = token.tokenSource;
        }

        private Builder() {
        }

        public Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder applicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder grantedPermissions(Collection<String> grantedPermissions) {
            this.grantedPermissions = grantedPermissions;
            return this;
        }

        public Builder deniedPermissions(Collection<String> deniedPermissions) {
            this.deniedPermissions = deniedPermissions;
            return this;
        }

        public Builder expirationDate(Date expirationDate) {
            this.expirationDate = expirationDate;
            return this;
        }

        public Builder lastRefreshDate(Date lastRefreshDate) {
            this.lastRefreshDate = lastRefreshDate;
            return this;
        }

        public Builder tokenSource(String tokenSource) {
            this.tokenSource = tokenSource;
            return this;
        }

        /**
         * Each call creates a new token and throws IllegalStateException if the access token,
         * application ID or user ID is null.
         */
        public FacebookToken build() {
            return new FacebookToken(this);
        }
    }
}
