/*
 * Runs a getfilelink request for one file id with an auth token and passes the resulting link
 * string to the inherited success. It calls fail(null) when the query throws
 * IllegalArgumentException, returns null, or its reply parses to null.
 */
package com.jallevo.abstraction.networking.tasks.getfile;

import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

public class GetLinkResponseHandlerTask extends ResponseHandlerTask {
    
    protected long file_id;
    protected PCGetLinkSetup setup = new PCGetLinkSetup();
    protected String token;
    

    public GetLinkResponseHandlerTask(ResultHandler cb, String token, long file_id) {
        super(cb);
        this.token = token;
        this.file_id = file_id;

    }
    
    @Override
    public void run() {
        Object res;
        
        try {
            // A caught IllegalArgumentException is logged and returns at once, so the null checks
            // below never run on that path.
            res = setup.doGetLinkQuery(token, file_id);
        } catch (IllegalArgumentException err){
            SLog.e("Login Error", err.getMessage());
            fail(null);
            return;
        }
        if (res == null) {
            fail(null);
        } else {
            String fileUri = setup.parseResponse(res);
            if (fileUri == null) {
                fail(null);
            } else {
                success(fileUri);
            }
        }
    }
    
}
