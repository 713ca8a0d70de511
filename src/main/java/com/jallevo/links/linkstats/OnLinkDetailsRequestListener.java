/*
 * Callback asking for details of a link, identified by id.
 */
package com.jallevo.links.linkstats;

public interface OnLinkDetailsRequestListener {
    void onLinkDetailsRequest(long linkId);
}
