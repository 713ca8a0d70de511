package com.jallevo.library.networking.folders;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCCopyFileSetup {

    /**
     * Sends a <b>copyfile</b> command using unix timestamps.
     * @return the response of <b>copyfile</b>, or null on failure
     */
    public Object doCopyFileQuery(String currentSession, long fileId, long toFolderId, String newName){
       // Callers of this overload always get times as unix timestamps.
       return doCopyFileQuery(currentSession, fileId, toFolderId, newName, true);
    }
    
    /**
     * @param useUnixTimeStamp switches between true unix timestamp and GMT format for file modified, created data<br>
     * @return the response of <b>copyfile</b>, or null on failure
     */
    public Object doCopyFileQuery(String currentSession, long fileId, long toFolderId, String newName, boolean useUnixTimeStamp) throws IllegalArgumentException{
        Map<String, Object> response = null;
        try {
            PCloudAPI api = PCloudApiFactory.makeApiConnection(); 
            Hashtable<String, Object> arguments = new Hashtable<String, Object>();
            arguments.put("auth", currentSession);
            arguments.put("fileid", fileId);
            arguments.put("tofolderid", toFolderId);
            arguments.put("iconformat", "id");
            arguments.put("toname", newName);
            // When false, no timeformat argument is sent at all, so the server's default time
            // format applies.
            if(useUnixTimeStamp){
                arguments.put("timeformat", "timestamp");
            }
            response = api.sendCommand("copyfile", arguments);

        } catch (UnknownHostException ex) {
            Logger.getLogger(PCCopyFileSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCCopyFileSetup.class.getName()).log(Level.SEVERE, null, ex);
        }catch(IllegalArgumentException ex){
            SLog.e(getClass().getSimpleName(), ex.getMessage());
        }
        return response;
    }
    /**
     * @return contructed <b> PCFile </b> object if everything succeded, otherwise null<br>
     *  
     */
    public PCFile parseResponse(Object response){
        PCCopyFileBinaryParser parser = new PCCopyFileBinaryParser(response);

        // if error occured  something went wrong
        if(!parser.isQuerySuccesfull()){
           parser.handleError();
           return null;
       }
       
       return parser.parsePastedFile();
    }
}
