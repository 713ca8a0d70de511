/*
 * Issues the "getvideolinks" command for one file and parses the reply into a single stream URL,
 * filling the GetLinkSetup contract that GetVideoLinksResponseHandlerTask calls. getVideoLinkQuery
 * sends the auth token, file id and optional timestamp format over a connection from
 * PCloudApiFactory. parseResponse gives the raw reply to PCGetVideoLinksBinaryParser, which
 * chooses the lowest-bitrate variant.
 */
package com.jallevo.abstraction.networking.tasks.getvideo;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.jallevo.abstraction.networking.tasks.GetLinkSetup;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.folders.PCListFolderSetup;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCGetVideoLinksSetup extends GetLinkSetup {

    @Override
    public Object doGetLinkQuery(String token, long file_id) {
        // Always asks for unix timestamps.
        return getVideoLinkQuery(token, file_id, true);
    }

    public Object getVideoLinkQuery(String token, long file_id, boolean unixTimestamp) throws IllegalArgumentException{
        try {
            WindowManager wm = (WindowManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int width, height;
            // Display.getSize only exists from API level 13 (HONEYCOMB_MR2), so older devices fall
            // back to getWidth and getHeight.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                display.getSize(size);
                width = size.x;
                height = size.y;
            } else {
                width = display.getWidth();
                height = display.getHeight();
            }
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("auth", token);
            params.put("fileid", file_id);
            if (unixTimestamp)
                params.put("timeformat", "timestamp");
            // IOException and IllegalArgumentException are logged below and turn into a null
            // return, which the task treats as failure.
            Object response = conn.sendCommand("getvideolinks", params);
            return response;

        } catch (IOException ex) {
            Logger.getLogger(PCListFolderSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException e){
            SLog.e("ListFolder setup", e.getMessage());
        }
        return null;
    }

    @Override
    public String parseResponse(Object response){
        PCGetVideoLinksBinaryParser parser;

        String link = null;
        parser = new PCGetVideoLinksBinaryParser(response);

        // link stays null on failure, so callers cannot tell a server error from a missing link.
        if (!parser.isQuerySuccesfull()){
            // handleError runs before returning, so error reporting happens here even though the
            // caller only sees null.
            parser.handleError();
        }
        else
            link = parser.fetchLink();

        return link;
    }
}
