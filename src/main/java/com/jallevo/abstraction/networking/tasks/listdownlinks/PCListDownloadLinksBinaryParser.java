/*
 * Turns a "listpublinks" reply into PCDownloadLink holders. parseDownloadLinks reads the
 * "publinks" array and calls parseDownloadLink for each entry. That method copies the fields and
 * builds the linked file from the entry's metadata with parseFile, inherited from
 * PCAllDiffBinaryParser.
 */
package com.jallevo.abstraction.networking.tasks.listdownlinks;

import com.jallevo.holders.PCDownloadLink;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;

import java.util.ArrayList;
import java.util.InputMismatchException;
import java.util.Map;

public class PCListDownloadLinksBinaryParser extends PCAllDiffBinaryParser {


    public PCListDownloadLinksBinaryParser(Object response){
        super(response);
    }

    /**
     * linkid, link, code and metadata are required, and the absence of any of them throws
     * InputMismatchException. traffic, downloads, expire and shortlink are optional and keep
     * whatever PCDownloadLink starts with when missing. expire is stored in the expires field.
     */
    public PCDownloadLink parseDownloadLink(Object linkData){
        PCDownloadLink downLink = new PCDownloadLink();

        Long linkid = PCloudAPI.resultOptLong(linkData, "linkid");
        if (linkid == null)
            throw new InputMismatchException("No linkid found");
        downLink.linkid = linkid;

        String link = PCloudAPI.resultOptString(linkData, "link");
        if (link == null)
            throw new InputMismatchException("No link found");
        downLink.link = link;

        String code = PCloudAPI.resultOptString(linkData, "code");
        if (code == null)
            throw new InputMismatchException("No code found");
        downLink.code = code;

        Long traffic = PCloudAPI.resultOptLong(linkData, "traffic");
        if (traffic != null)
            downLink.traffic = traffic;

        Long downloads = PCloudAPI.resultOptLong(linkData, "downloads");
        if (downloads != null)
            downLink.downloads = downloads;

        Long expire = PCloudAPI.resultOptLong(linkData, "expire");
        if (expire != null)
            downLink.expires = expire;

        String shortlink = PCloudAPI.resultOptString(linkData, "shortlink");
        if (shortlink != null)
            downLink.shortlink = shortlink;

        Map<String, Object> metadata = PCloudAPI.resultOptMap(linkData, "metadata");
        if (metadata == null)
            throw new InputMismatchException("No metadata found");

        // If parseFile throws NoSuchFieldException, the trace is printed and the link is still
        // returned without a file assigned here.
        try {
            downLink.file = parseFile(metadata);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return downLink;
     }

    public ArrayList<PCDownloadLink> parseDownloadLinks(){
        PCloudAPIDebug.print(response);

        ArrayList<PCDownloadLink> downLinks = new ArrayList<PCDownloadLink>();

        Object[] links = PCloudAPI.resultOptArray(response, "publinks");

        // A missing array yields null rather than an empty list, so callers can tell a missing
        // "publinks" key apart from an account with no links.
        if (links == null)
            downLinks = null;
        else{
            for(Object linkData : links){
                // An entry lacking a required field is dropped and the rest still parse. For
                // example, three entries with one missing its code give a list of two.
                try{
                    PCDownloadLink downLink = parseDownloadLink(linkData);
                    downLinks.add(downLink);
                }
                catch (InputMismatchException e){
                }
            }
        }

        return downLinks;
    }

}
