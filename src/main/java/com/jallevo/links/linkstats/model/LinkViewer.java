package com.jallevo.links.linkstats.model;

import java.util.Date;

/**
 * A representation of a user that has viewed a {@link Link}.
 */
public interface LinkViewer {

    /**
     * @return the user email address.
     */
    String email();

    /**
     * @return a boolean value indicating whether the user has opened the Link.
     */
    boolean opened();

    /**
     * @return the date on which the user opened the Link.
     */
    Date openTime();
}
