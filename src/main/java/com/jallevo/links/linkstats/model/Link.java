package com.jallevo.links.linkstats.model;

import com.jallevo.file.CloudEntry;

import java.io.Serializable;
import java.util.Date;

/**
 * Representation of a link that has a URL and a {@link CloudEntry} for the target of the link.
 */
public interface Link extends Serializable {

    /**
     * @return The unique code for this Link.
     */
    String code();

    /**
     * @return the creation date on the server for this Link.
     */
    Date created();

    /**
     * @return the modification date on the server for this Link.
     */
    Date modified();

    /**
     * @return the id of the Link.
     */
    long linkId();

    /**
     * @return a url corresponding to this Link.
     */
    String link();

    /**
     * @return a {@link CloudEntry} instance representing the file referenced by this Link.
     */
    CloudEntry metadata();
}
