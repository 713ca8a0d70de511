/*
 * Fetches the caller's upload links and then download links with the same token, each through its
 * own setup object that sends the query and parses the reply, and reports both lists together in
 * one Bundle. A rejected argument, null response or null parse result at either step ends the run
 * with fail(null). The download query is sent only after the upload list has parsed.
 */
package com.jallevo.abstraction.networking.tasks.listlinks;

import android.os.Bundle;

import com.jallevo.abstraction.networking.tasks.listdownlinks.PCListDownloadLinksSetup;
import com.jallevo.abstraction.networking.tasks.listuplinks.PCListUploadLinksSetup;
import com.jallevo.holders.PCDownloadLink;
import com.jallevo.holders.PCUploadLink;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

import java.util.ArrayList;

public class ListLinksResponseHandlerTask extends ResponseHandlerTask{

    /**
     * Bundle keys under which run() stores the upload and download link lists; receivers must read
     * with these same keys.
     */
    public static final String UPLOAD_FILES_KEY = "upload";
    public static final String DOWNLOAD_FILES_KEY = "download";

    private String token;
    private PCListUploadLinksSetup upSetup;
    private PCListDownloadLinksSetup downSetup;

    public ListLinksResponseHandlerTask(ResultHandler resultHandler, String token) {
        super(resultHandler);
        this.token = token;
        upSetup = new PCListUploadLinksSetup();
        downSetup = new PCListDownloadLinksSetup();
    }

    @Override
    public void run() {
        Object upResp, downResp;
        try{
            // Only IllegalArgumentException from the query is turned into a failure here; other
            // exceptions are not caught.
            upResp = upSetup.doListUploadLinksQuery(token);
        }catch (IllegalArgumentException e){
            fail(null);
            return;
        }
        if(upResp == null) {
            fail(null);
            return;
        }

        ArrayList<PCUploadLink> upLinks = upSetup.parseResponse(upResp);
        if(upLinks == null){
            fail(null);
            return;
        }

        try {
            downResp = downSetup.doListDownLinks(token);
        } catch (IllegalArgumentException e) {
            fail(null);
            return;
        }
        if(downResp == null){
            fail(null);
            return;
        }

        ArrayList<PCDownloadLink> downLinks = downSetup.parseResponse(downResp);
        if(downLinks == null){
            fail(null);
            return;
        }
        {
            SLog.d("downlinks","size " +downLinks.size());

            Bundle resp = new Bundle();

            // Both lists are ArrayLists, which are Serializable, so they can go into the Bundle
            // with putSerializable.
            resp.putSerializable(UPLOAD_FILES_KEY, upLinks);
            resp.putSerializable(DOWNLOAD_FILES_KEY, downLinks);
            success(resp);
        }
    }

}
