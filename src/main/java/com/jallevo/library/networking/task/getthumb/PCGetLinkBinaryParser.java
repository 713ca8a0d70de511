/*
 * Builds an https URL for a file from the path and hosts fields of a response.
 */
package com.jallevo.library.networking.task.getthumb;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.PCUserInfoBinaryParser;

import java.util.InputMismatchException;

public class PCGetLinkBinaryParser extends PCUserInfoBinaryParser {

    public PCGetLinkBinaryParser(Object jsonObject) {
        super(jsonObject);
    }

    /**
     * Fetches the link from the response
     * @return The link, or null if no hosts are returned
     */
    public String fetchLink() {
        String path = PCloudAPI.resultOptString(response, "path");
        // Missing path or hosts fields throw InputMismatchException, while an empty hosts array
        // returns null instead.
        if (path == null) throw new InputMismatchException("no path field");
        Object[] hosts = PCloudAPI.resultOptArray(response, "hosts");
        if (hosts == null) throw new InputMismatchException("no hosts field");
        if (hosts.length <= 0) return null;
        String host = (String) hosts[0];
        if ("".equals("viva")) {
            host += ":8192";
        }

        String url = "https://" + host + path;

        return url;
    }
}
