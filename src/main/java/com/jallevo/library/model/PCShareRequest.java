/*
 * Serializable record of a folder share request with its ids, address, time window, name and
 * access rights.
 */
package com.jallevo.library.model;

import java.io.Serializable;

public class PCShareRequest  implements Serializable {
    private static final long serialVersionUID = 3253989194852925334L;
    public long sharerequestid;
    public String mail;
    public long shareid;
    public long folderId ;
    public long ownerId;
    public long userid;
    public long created;
    public long expires;
    public String name = "";
    public boolean isPending = false;
    public boolean canRead = true;
    public boolean canCreate;
    public boolean canModify;
    public boolean canDelete;
    public boolean isIncoming = false;


    /**
     * Sets the ids to -1 as the not-set marker, since primitive longs otherwise start at 0.
     */
    public PCShareRequest(){
        sharerequestid = -1;
        shareid =  -1;
        folderId = -1;
        userid = -1;
        ownerId = -1;
    }


    /**
     * canRead does not count, so a read-only share returns false.
     */
    public boolean hasEditPermissions(){
        return canModify || canCreate || canDelete;
    }
}
