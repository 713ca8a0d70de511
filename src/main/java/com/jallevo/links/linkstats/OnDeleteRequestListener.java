/*
 * Callback for a request to delete the given link.
 */
package com.jallevo.links.linkstats;

import com.jallevo.links.linkstats.model.Link;

public interface OnDeleteRequestListener {
    void onDeleteRequest(Link link);
}
