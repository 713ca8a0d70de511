/*
 * Sends a "gettreepublink" request that asks for one public link covering a set of files and
 * folders, and reads the link back out of the reply. doGetLinkQuery builds the parameter table
 * (auth token, link name, comma-joined id lists, optional timestamp format) and sends it over a
 * connection from PCloudApiFactory. parseResponse then hands the raw reply to
 * PCGetPubLinkBinaryParser. Callers pass the result of the first method into the second, and a
 * null from either means failure.
 */
package com.jallevo.abstraction.networking.tasks.getpublink;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.folders.PCListFolderSetup;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCGetTreePubLinkSetup {

    /**
     * Defaults to asking for times as unix timestamps.
     */
    public Object doGetLinkQuery(String token, ArrayList<Long> file_ids, ArrayList<Long> folder_ids, String name){
        return doGetLinkQuery(token, file_ids, folder_ids, name, true);
    }

    public Object doGetLinkQuery(String token, ArrayList<Long> file_ids, ArrayList<Long> folder_ids, String name, boolean unixTimestamp) throws IllegalArgumentException{
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("auth", token);
            params.put("name", name);
            // A null or empty list leaves "fileids" out of the request. Otherwise the first id is
            // written before the loop so commas only go between ids, e.g. [5, 9, 12] becomes
            // "5,9,12". Folder ids below are joined the same way.
            if(file_ids != null && file_ids.size() > 0){
                StringBuilder fb = new StringBuilder();
                fb.append(file_ids.get(0));
                for(int i=1; i < file_ids.size(); i++){
                    long file_id = file_ids.get(i);

                    fb.append(",");
                    fb.append(file_id);
                }
                params.put("fileids", fb.toString());
            }

            if(folder_ids !=null && folder_ids.size() > 0){
                StringBuilder fb = new StringBuilder();
                fb.append(folder_ids.get(0));
                for(int i=1; i < folder_ids.size(); i++){
                    long folder_id = folder_ids.get(i);

                    fb.append(",");
                    fb.append(folder_id);
                }
                params.put("folderids", fb.toString());
            }

            if (unixTimestamp)
                params.put("timeformat", "timestamp");
            // On IOException or IllegalArgumentException the catches below log the error and the
            // method returns null instead of throwing.
            Object response = conn.sendCommand("gettreepublink", params);
            return response;

        } catch (IOException ex) {
            Logger.getLogger(PCListFolderSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException e){
            SLog.e("ListFolder setup", e.getMessage());
        }
        return null;
    }

    public String parseResponse(Object response){
        PCGetPubLinkBinaryParser parser;

        String link;
        parser = new PCGetPubLinkBinaryParser(response);

        // A failed query is passed to handleError and yields null, so the caller never gets a link
        // from an error reply.
        if (!parser.isQuerySuccesfull()){
            parser.handleError();
            link = null;
        }
        else
            link = parser.fetchLink();

        return link;
    }
}
