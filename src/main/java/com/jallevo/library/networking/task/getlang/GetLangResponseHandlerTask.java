/*
 * Runs the supported-languages request and reports either the language map through success or a
 * failure through fail(null). run queries through the setup and then parses the response. An
 * IllegalArgumentException, a null response or a null parse result each call fail(null) and return
 * before success is reached.
 */
package com.jallevo.library.networking.task.getlang;

import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

import java.util.HashMap;

/**
 * This class handles the request for getting the supported languages and notifies the UI that initiated it via the ResultHandler object.
 */
public class GetLangResponseHandlerTask extends ResponseHandlerTask {

    protected PCGetLangSetup setup = new PCGetLangSetup();


    public GetLangResponseHandlerTask(ResultHandler resultHandler) {
        super(resultHandler);
    }

    @Override
    public void run() {
        Object response;
        try {
            response = setup.doGetLangQuery();
        } catch (IllegalArgumentException iae) {
            SLog.e("GetLang Error", iae.getMessage());
            fail(null);
            return;
        }

        // doGetLangQuery catches its connection and send errors itself and returns null in those
        // cases.
        if (response == null) {
            fail(null);
            return;
        }

        HashMap<String, String> langs = setup.parseResponse(response);
        if (langs == null) {
            fail(null);
            return;
        }

        success(langs);
    }
}
