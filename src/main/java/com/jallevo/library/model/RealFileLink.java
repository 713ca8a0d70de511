/*
 * Implements FileLink and stores a list of URLs and an expiration date, both taken as given at
 * construction.
 */
package com.jallevo.library.model;

import java.util.Date;
import java.util.List;

public class RealFileLink implements FileLink {

    private List<String> urls;
    private Date expirationDate;

    public RealFileLink(List<String> urls, Date expirationDate) {
        this.urls = urls;
        this.expirationDate = expirationDate;
    }

    @Override
    public Date expirationDate() {
        return null;
    }

    @Override
    public List<String> urls() {
        return null;
    }

    @Override
    public String bestUrl() {
        return null;
    }
}
