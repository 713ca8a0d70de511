// Stand-in for the Facebook SDK's com.facebook.AccessTokenSource (sign-in service, not rebuilt):
// where a token came from. The app keeps the constant's name and restores it with valueOf.
package com.facebook;

public enum AccessTokenSource {
    NONE,
    WEB_VIEW
}
