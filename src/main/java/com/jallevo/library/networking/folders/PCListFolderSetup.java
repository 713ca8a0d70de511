package com.jallevo.library.networking.folders;

import com.jallevo.library.constants.ErrorCodes;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCListFolderSetup {

    public static final String TAG = "PCListFolderSetup";
    

    /**
     * Protected so a subclass can supply a different connection; doListFolderQuery obtains its
     * connection only through this method.
     */
    protected PCloudAPI getConnection() throws IOException{
        return PCloudApiFactory.makeApiConnection();
    }
    /**
     * Sends a <b>listfolder</b> command for the given folder.
     * 
     * @return parsed data to <b>Map<String, Object></b> object, or null on failure
     */
    public Object doListFolderQuery(String currentSession, long folderId){
        Map<String, Object> response = null;
        
        try {
            SLog.d(TAG, "doListFolderQuery: "+folderId);
            PCloudAPI api = getConnection();
            Hashtable<String, Object> arguments = new Hashtable<String, Object>();
            arguments.put("auth", currentSession);
            arguments.put("folderid", folderId);
            arguments.put("iconformat", "id");
            // Times are always requested as unix timestamps here; unlike copyfile, no overload
            // switches the format.
            arguments.put("timeformat", "timestamp");
            response = api.sendCommand("listfolder", arguments);
            return response;
        }  catch (IOException ex) {
            Logger.getLogger(PCListFolderSetup.class.getName()).log(Level.SEVERE, null, ex);
        }catch(IllegalArgumentException ex){
            SLog.e("ListFolder setup", ex.getMessage());
        }
        return response;
    }
    /**
     * Parses the response to a PCFile object. This object is built only if the query was successful.
     * @return the parsed folder, or null
     */
    public PCFile parseResponse(Object response){
         // Returns null on every failure path: result code 2005, any other error after handleError
         // runs, or a missing field while parsing.
         PCFile parsedFile = null;
         
         try{
            PCAllDiffBinaryParser parser = new PCAllDiffBinaryParser(response);
            if(!parser.isQuerySuccesfull()){
                Long resultCode = parser.getResultCode();
                // Code 2005 returns null silently without reaching the error handler; every other
                // nonzero code goes through handleError.
                if(resultCode == ErrorCodes.FOLDER_DOES_NOT_EXIST){
                    // result code 2005 is not passed to the error handler
                     return parsedFile;
                } else {
                    parser.handleError();
                }
                
            } else {
                parsedFile = parser.parseFolder();
            }
        } catch (NoSuchFieldException ex) {
            Logger.getLogger(PCListFolderSetup.class.getName()).log(Level.SEVERE, null, ex);
        }
       
        return parsedFile;
    }
}
