/*
 * Sends getfilesbychecksum with an auth token, a checksum passed as sha1, and timestamp time
 * format, then parses the reply into a list of matching files. IO errors and
 * IllegalArgumentException from the request are logged and make the query return null. The parse
 * step never returns null: an error reply is passed to handleError and replaced by an empty list.
 */
package com.jallevo.abstraction.networking.tasks.getfilebychecksum;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCGetFileByChecksumSetup {
    public Object doGetFileByChecksumSetup(String token, String checksum) throws IllegalArgumentException {
        // This is null unless sendCommand completes.
        Object res = null;
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();

            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("auth", token);
            params.put("sha1", checksum);
            params.put("timeformat", "timestamp");

            res = conn.sendCommand("getfilesbychecksum", params);

        } catch (IOException ex) {
            Logger.getLogger(PCGetFileByChecksumSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException err) {
            SLog.e(getClass().getSimpleName(), err.getMessage());
        }

        return res;
    }

    public List<PCFile> parseFileInfo(Object res) {

        List<PCFile> fileInfo;

        PCGetFileByChecksumBinaryParser resParser = new PCGetFileByChecksumBinaryParser(res);

        if (!resParser.isQuerySuccesfull()) {
            resParser.handleError();
            // An empty list stands for an error reply, so callers cannot separate it from "no
            // match".
            fileInfo = new ArrayList<>();
        } else {
            fileInfo = resParser.parseFileInfo();
        }
        return fileInfo;
    }
}
