/*
 * Converts response maps into PCNotification objects. Required fields are read with
 * PCloudAPI.getValue, and the declared NoSuchFieldException passes straight to the caller.
 * Optional fields are read with the resultOpt helpers, and their setters run only for non-null
 * values, so an absent field leaves the notification's default in place. parseNotifications walks
 * the "notifications" array and hands each entry to parseNotification.
 */
package com.jallevo.library.networking.parser;

import com.jallevo.library.model.PCNotification;
import com.jallevo.library.networking.api.PCloudAPI;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class NotificationParser {

    private static final String ID = "notificationid";
    private static final String ACTION = "action";
    private static final String CREATED = "mtime";
    private static final String TEXT = "notification";
    private static final String TYPE = "type";
    private static final String ISNEW = "isnew";
    private static final String SHAREREQUESTID = "sharerequestid";
    private static final String FOLDERID = "folderid";
    private static final String ICONID = "iconid";
    private static final String URL = "url";
    private static final String FILEID = "fileid";
    private static final String THUMB = "thumb";
    private static final String HOSTS = "hosts";
    private static final String PATH = "path";
    private static final String PARENTFOLDER = "parentfolderid";
    private static final String HASH = "hash";


    /**
     * Reads the "notificationid" field of the top-level response, not of a single notification
     * entry.
     */
    public long parseLastNotificationId(Map<String, Object> response) throws NoSuchFieldException{
        long id = PCloudAPI.getValue(response, ID, Long.class);
        return id;
    }

    /**
     * The result keeps the order of the response array; an empty array gives an empty list.
     */
    public ArrayList<PCNotification> parseNotifications(Map<String, Object> response) throws NoSuchFieldException{

        Object[] notifications = PCloudAPI.getValue(response, "notifications", Object[].class);

        ArrayList<PCNotification> listNotifications = new ArrayList<PCNotification>();
        for (Object notification: notifications) {
            // Each array element must be a Hashtable, otherwise the cast throws
            // ClassCastException.
            listNotifications.add(parseNotification((Hashtable) notification));
        }

        return listNotifications;
    }


    public PCNotification parseNotification(Hashtable item) throws NoSuchFieldException{
        PCNotification notification = new PCNotification();
        notification.setId(PCloudAPI.getValue(item, ID, Long.class));
        notification.setAction(PCloudAPI.getValue(item, ACTION, String.class));
        notification.setCreated(PCloudAPI.getValue(item, CREATED, Long.class));
        notification.setText(PCloudAPI.getValue(item, TEXT, String.class));
        notification.setIsNew(PCloudAPI.getValue(item, ISNEW, Boolean.class));
        notification.setIconId(PCloudAPI.getValue(item, ICONID, Long.class));

        // The ids below are optional and depend on the notification kind, so each one is copied
        // only when the item carries it.
        Long folderID = PCloudAPI.resultOptLong(item, FOLDERID);
        if (folderID != null) {
            notification.setFolderId(folderID);
        }
            Long requestID = PCloudAPI.resultOptLong(item, SHAREREQUESTID);
            if (requestID != null) {
                notification.setShareRequestId(requestID);
            }

            String url = PCloudAPI.resultOptString(item, URL);
            if (url != null) {
                notification.setUrl(url);
            }

            Long fileID = PCloudAPI.resultOptLong(item, FILEID);
            if (fileID != null) {
                notification.setFileId(fileID);
            }

            Long parentID = PCloudAPI.resultOptLong(item, PARENTFOLDER);
            if (parentID != null) {
                notification.setParentFolderId(parentID);
            }

            Hashtable thumb = PCloudAPI.resultOptHashtable(item, THUMB);
            if (thumb != null) {
                Object[] hosts = PCloudAPI.resultOptArray(thumb, HOSTS);
                if (hosts != null) {
                    notification.setThumbUrl("http://" + hosts[0].toString() + PCloudAPI.resultOptString(thumb, PATH));
                }

            }

        return notification;

    }
}
