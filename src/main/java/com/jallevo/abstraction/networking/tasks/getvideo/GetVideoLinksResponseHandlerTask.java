/*
 * Background task that fetches a video's stream link and reports it through the ResultHandler
 * given to the constructor. run queries through PCGetVideoLinksSetup and then parses the reply. An
 * IllegalArgumentException, a null response or a null link each end in fail(null); otherwise
 * success receives the link string.
 */
package com.jallevo.abstraction.networking.tasks.getvideo;

import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.utils.SLog;

public class GetVideoLinksResponseHandlerTask extends ResponseHandlerTask{

    protected PCGetVideoLinksSetup setup = new PCGetVideoLinksSetup();
    protected String token = null;
    protected long file_id = 0;

    public GetVideoLinksResponseHandlerTask(ResultHandler handler, String token, long file_id){
        super(handler);
        this.token = token;
        this.file_id = file_id;
        SLog.d("file_id", file_id);
    }

    @Override
    public void run(){
        Object response;
        String link;
        try{
            response = setup.doGetLinkQuery(token, file_id);
        } catch(IllegalArgumentException e){
            SLog.e("Login Error", e.getMessage());
            fail(null);
            return;
        }

        // A null response means the setup already logged a network or argument error.
        if(response == null){
            fail(null);
            return;
        }
        PCloudAPIDebug.print(response);

        link = setup.parseResponse(response);

        if (link == null)
            fail(null);
        else
            success(link);
    }
}
