/*
 * Picks one playable URL from a getvideolinks reply: the variant with the lowest video bitrate
 * that also has a path and a host.
 */
package com.jallevo.abstraction.networking.tasks.getvideo;

import com.jallevo.constants.PCConstants;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.BaseBinaryParser;

public class PCGetVideoLinksBinaryParser extends BaseBinaryParser {
    public PCGetVideoLinksBinaryParser(Object response){
        super(response, BaseApplication.getInstance().getErrorHandler());
    }

    public String fetchLink() {
        Object[] variants = PCloudAPI.resultOptArray(response, "variants");
        if (variants == null)
            return null;
        return getBestLink(variants);
    }

    public String getBestLink(Object[] variants) {
        int i;
        int bitrate = Integer.MAX_VALUE;
        String link = null;
        // Walks from the last variant to the first and accepts only a strictly lower bitrate, so
        // on ties the later variant wins. For example, bitrates [800, 400, 400] give the link of
        // index 2. Variants missing a bitrate, a path or hosts are skipped.
        for (i = variants.length - 1; i >= 0; i--) {
            Object variant = variants[i];
            Long vbitrate = PCloudAPI.resultOptLong(variant, "videobitrate");
            if (vbitrate == null || vbitrate >= bitrate)
                continue;
            String path = PCloudAPI.resultOptString(variant, "path");
            if (path == null)
                continue;
            Object[] hosts = PCloudAPI.resultOptArray(variant, "hosts");
            if (hosts == null)
                continue;
            String host = (String) hosts[0];
            if (host == null)
                continue;
            // Only the first host is used, and when VIVA_PCLOUD is set port 8192 is appended to
            // it.
            if (PCConstants.VIVA_PCLOUD)
                host += ":8192";
            link = "https://" + host + path;
            bitrate = (int) (long) vbitrate;
        }
        return link;
    }
}
