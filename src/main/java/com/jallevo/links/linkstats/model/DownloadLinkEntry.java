/*
 * Immutable download link record with server dates, target metadata and usage counters. Each field
 * carries a ParameterValue key naming the response field it is read from. The getters return the
 * stored values unchanged.
 */
package com.jallevo.links.linkstats.model;

import com.jallevo.file.CloudEntry;
import com.jallevo.library.model.Metadata;
import com.jallevo.networking.serialization.ParameterValue;

import java.util.Date;

/**
 * Implementation of {@link DownloadLink}.
 *
 * This class uses the {@link ParameterValue} annotation to indicate which response field name
 * maps to the class fields.
 */
public class DownloadLinkEntry implements DownloadLink {

    @ParameterValue("code")
    private String code;
    @ParameterValue("created")
    private Date created;
    @ParameterValue("modified")
    private Date modified;
    /**
     * The response key "linkid" fills the shared linkId() of the Link interface.
     */
    @ParameterValue("linkid")
    private long linkId;
    @ParameterValue("link")
    private String link;
    @ParameterValue("metadata")
    private Metadata metadata;
    @ParameterValue("downloads")
    private long downloads;
    @ParameterValue("traffic")
    private long traffic;
    @ParameterValue("views")
    private long views;

    /**
     * The constructor takes the counters in the order downloads, traffic, views, which is not the
     * getter order. Callers passing positional longs must follow this signature.
     */
    public DownloadLinkEntry(String code, Date created, Date modified, long linkId, String link,
            Metadata metadata, long downloads, long traffic, long views) {
        this.code = code;
        this.created = created;
        this.modified = modified;
        this.linkId = linkId;
        this.link = link;
        this.metadata = metadata;
        this.downloads = downloads;
        this.traffic = traffic;
        this.views = views;
    }

    @Override
    public long views() {
        return views;
    }

    @Override
    public long traffic() {
        return traffic;
    }

    @Override
    public long downloads() {
        return downloads;
    }

    @Override
    public String code() {
        return code;
    }

    @Override
    public Date created() {
        return created;
    }

    @Override
    public Date modified() {
        return modified;
    }

    @Override
    public long linkId() {
        return linkId;
    }

    @Override
    public String link() {
        return link;
    }

    /**
     * The field is stored as Metadata but exposed as CloudEntry, so Metadata must be a CloudEntry
     * type for this to compile.
     */
    @Override
    public CloudEntry metadata() {
        return metadata;
    }
}
