// Stand-in for the Facebook SDK's com.facebook.AccessToken (sign-in service, not rebuilt): an
// immutable token as handed out by the LoginManager stand-in. Tokens of the stand-in have the form
// "stubfb:EMAIL" (see stubs/sdk/com/facebook/login/LoginManager.java).
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {

    private final String token;
    private final String applicationId;
    private final String userId;
    private final Set<String> permissions;
    private final Set<String> declinedPermissions;
    private final AccessTokenSource source;
    private final Date expires;
    private final Date lastRefresh;

    public AccessToken(String accessToken, String applicationId, String userId,
                       Collection<String> permissions, Collection<String> declinedPermissions,
                       AccessTokenSource accessTokenSource, Date expirationTime, Date lastRefreshTime) {
        // Token, application id and user id are stored without any check, so null or empty ones
        // are kept, unlike the Facebook SDK, whose constructor throws on a null or empty value.
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = unmodifiableCopy(permissions);
        this.declinedPermissions = unmodifiableCopy(declinedPermissions);
        // A null source becomes NONE in this stub, whereas the Facebook SDK falls back to
        // FACEBOOK_APPLICATION_WEB.
        this.source = accessTokenSource != null ? accessTokenSource : AccessTokenSource.NONE;
        this.expires = expirationTime != null ? new Date(expirationTime.getTime()) : new Date(Long.MAX_VALUE);
        this.lastRefresh = lastRefreshTime != null ? new Date(lastRefreshTime.getTime()) : new Date();
    }

    private static Set<String> unmodifiableCopy(Collection<String> values) {
        return values == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new HashSet<>(values));
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public Set<String> getDeclinedPermissions() {
        return declinedPermissions;
    }

    public AccessTokenSource getSource() {
        return source;
    }

    public Date getExpires() {
        return new Date(expires.getTime());
    }

    public Date getLastRefresh() {
        return new Date(lastRefresh.getTime());
    }
}
