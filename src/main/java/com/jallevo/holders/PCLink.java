/*
 * Abstract serializable base for link holders: a file plus an id, expiry, code and link, which
 * default to -1 or null.
 */
package com.jallevo.holders;

import com.jallevo.library.model.PCFile;

import java.io.Serializable;

public abstract class PCLink implements Serializable {

    public PCFile file;

    public long linkid = -1;
    public long expires = -1;
    public String code = null;
    public String link = null;


}
