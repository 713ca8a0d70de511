/*
 * Immutable record of one recipient of a link: address, opened flag and open time, read from
 * response fields.
 */
package com.jallevo.links.linkstats.model;

import com.jallevo.networking.serialization.ParameterValue;

import java.util.Date;

public class LinkViewerEntry implements LinkViewer {

    @ParameterValue("email")
    private String email;
    /**
     * The response key "open" fills this flag, which opened() returns.
     */
    @ParameterValue("open")
    private boolean open;
    @ParameterValue("opentime")
    private Date openTime;

    public LinkViewerEntry(String email, boolean open, Date openTime) {
        this.email = email;
        this.open = open;
        this.openTime = openTime;
    }

    @Override
    public String email() {
        return email;
    }

    @Override
    public boolean opened() {
        return open;
    }

    @Override
    public Date openTime() {
        return openTime;
    }
}
