/*
 * Serializable share request record with mail, name, pending and incoming flags, and a folder id
 * and count that default to -1.
 */
package com.jallevo.holders;

import java.io.Serializable;

public class PCSortedShareRequest implements Serializable {

    public String mail;
    public String name;

    public boolean isPending = false;
    public boolean isIncoming = false;

    public long folderId = -1;
    public long count = -1;

}
