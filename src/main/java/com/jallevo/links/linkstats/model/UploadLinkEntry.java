/*
 * Immutable upload link record with server dates, a comment and target metadata. The
 * ParameterValue annotations map each field to its response key. Getters return the stored values
 * as they are.
 */
package com.jallevo.links.linkstats.model;

import com.jallevo.file.CloudEntry;
import com.jallevo.library.model.Metadata;
import com.jallevo.networking.serialization.ParameterValue;

import java.util.Date;

/**
 * Implementation of {@link UploadLink}.
 *
 * This class uses the {@link ParameterValue} annotation to indicate which response field name
 * maps to the class fields.
 */
public class UploadLinkEntry implements UploadLink {

    @ParameterValue("code")
    private String code;
    @ParameterValue("created")
    private Date created;
    @ParameterValue("modified")
    private Date modified;
    /**
     * The upload id comes from the key "uploadlinkid" but is exposed through the shared linkId().
     * Callers of Link cannot tell it apart from a download link's id by type alone.
     */
    @ParameterValue("uploadlinkid")
    private long linkId;
    @ParameterValue("link")
    private String link;
    @ParameterValue("comment")
    private String comment;
    @ParameterValue("metadata")
    private Metadata metadata;

    /**
     * The comment comes before linkId in this signature, while the fields are assigned in a
     * different order; positional callers must follow the parameter list.
     */
    public UploadLinkEntry(String code, Date created, Date modified, String comment,
            long linkId, String link, Metadata metadata) {
        this.code = code;
        this.created = created;
        this.modified = modified;
        this.linkId = linkId;
        this.link = link;
        this.comment = comment;
        this.metadata = metadata;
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
    public String comment() {
        return comment;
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
     * The Metadata field is returned through the CloudEntry type that the Link interface declares.
     */
    @Override
    public CloudEntry metadata() {
        return metadata;
    }
}
