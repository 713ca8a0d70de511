/*
 * Callback for a request to share the given link.
 */
package com.jallevo.links.linkstats;

import com.jallevo.links.linkstats.model.Link;

public interface OnShareRequestListener {
    void onShareRequest(Link link);
}
