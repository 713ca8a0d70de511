package com.jallevo.holders;

import java.io.Serializable;

/**
 * One suggestion or token of the contact fields: a display name, the value that is sent (an
 * e-mail address, or a team id as text), the source it came from (1 mail, 2 Facebook, 3 Gmail,
 * 4 business team, 5 business user), an id (the team id, else 0) and an avatar URL.
 * Equality is identity, so adapters can key caches by the objects themselves.
 */
public class AutoCompleteData implements Serializable {

    private String name;
    private String value;
    private Long source;
    private long id;
    private String url;

    public AutoCompleteData() {
    }

    public AutoCompleteData(String name, String value, long source, long id, String url) {
        this.name = name;
        this.value = value;
        this.source = source;
        this.id = id;
        this.url = url;
    }

    /**
     * A new object with the same fields, so a token can be handed on without sharing it.
     */
    public static AutoCompleteData copy(AutoCompleteData other) {
        AutoCompleteData data = new AutoCompleteData();
        data.name = other.name;
        data.value = other.value;
        data.source = other.source;
        data.id = other.id;
        data.url = other.url;
        return data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Long getSource() {
        return source;
    }

    public void setSource(Long source) {
        this.source = source;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
