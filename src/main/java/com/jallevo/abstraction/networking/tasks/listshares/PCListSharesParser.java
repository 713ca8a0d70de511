/*
 * Reads a share-list response, whose requests and shares maps each hold incoming and outgoing
 * arrays, into model objects. Regular shares become PCShareRequest items, pending ones from
 * requests and accepted ones from shares, each parsed by PCAllDiffBinaryParser.parseShare with
 * pending and incoming flags. Business shares are read from the shares map only, one PCBAShare per
 * folder and per user or team it is shared with, and each is also written to the database as it is
 * built.
 */
package com.jallevo.abstraction.networking.tasks.listshares;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCBAShare;
import com.jallevo.library.model.PCShareRequest;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.BaseBinaryParser;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;

import java.util.ArrayList;
import java.util.Map;

public class PCListSharesParser extends BaseBinaryParser {
    /**
     * Used for the cached user id on outgoing business shares and to insert each business share.
     */
    private DBHelper DB_Link;
    public PCListSharesParser(Object response) {
        super(response, BaseApplication.getInstance().getErrorHandler());
        this.DB_Link = DBHelper.getInstance();
    }
    public ArrayList<PCShareRequest> parseOutgoing() {
        Map<String, Object> requests = PCloudAPI.resultOptMap(response, "requests");
        Map<String, Object> shares = PCloudAPI.resultOptMap(response, "shares");
        return parseOutgoing(requests, shares);
    }
    public ArrayList<PCShareRequest> parseIncoming() {
        Map<String, Object> requests = PCloudAPI.resultOptMap(response, "requests");
        Map<String, Object> shares = PCloudAPI.resultOptMap(response, "shares");
        return parseIncoming(requests, shares);
    }
    private ArrayList<PCShareRequest> parseOutgoing(Map<String, Object> requests, Map<String, Object> shares) {
        Object[] shareRequests = PCloudAPI.resultOptArray(requests, "outgoing");
        Object[] acceptedShares = PCloudAPI.resultOptArray(shares, "outgoing");
        // Pending requests come first, followed by accepted shares. A response with two outgoing
        // requests and one outgoing share gives three items, with the first two flagged pending.
        ArrayList<PCShareRequest> shareItems = parseShareObject(shareRequests, true, false);
        shareItems.addAll(parseShareObject(acceptedShares, false, false));
        return shareItems;
    }
    private ArrayList<PCShareRequest> parseIncoming(Map<String, Object> requests, Map<String, Object> shares) {
        Object[] shareRequests = PCloudAPI.resultOptArray(requests, "incoming");
        Object[] acceptedShares = PCloudAPI.resultOptArray(shares, "incoming");
        // Same order as the outgoing list, with the incoming flag set on every item.
        ArrayList<PCShareRequest> shareItems = parseShareObject(shareRequests, true, true);
        shareItems.addAll(parseShareObject(acceptedShares, false, true));
        return shareItems;
    }

    private ArrayList<PCShareRequest> parseShareObject(Object[] shareArray, boolean pending, boolean incoming){
        int len = shareArray.length;
        // The capacity of 10 is only an initial size hint; the list grows to the array length.
        ArrayList<PCShareRequest> shareItems = new ArrayList<PCShareRequest>(10);
        for(int i=0;i < len;i++) {
            shareItems.add(PCAllDiffBinaryParser.parseShare(shareArray[i], pending, incoming));
        }
        return shareItems;
    }

    public ArrayList<PCBAShare> parseBAIngoing() {
        Object[] shares = PCloudAPI.resultOptArray(PCloudAPI.resultOptMap(response, "shares"), "incoming");
        return parseBAIngoing(shares);
    }
    public ArrayList<PCBAShare> parseBAOutgoing() {
        Object[] shares = PCloudAPI.resultOptArray(PCloudAPI.resultOptMap(response, "shares"), "outgoing");
        return parseBAOutgoing(shares);
    }

    /**
     * Overload taking an already extracted array; the no-argument form reads the incoming array of
     * the shares map from this parser's response.
     */
    public ArrayList<PCBAShare> parseBAIngoing(Object shares[]) {
        ArrayList<PCBAShare> shareItems = parseBAShareObject(shares,true);
        return shareItems;
    }
    public ArrayList<PCBAShare> parseBAOutgoing(Object shares[]) {
        ArrayList<PCBAShare> shareItems = parseBAShareObject(shares,false);
        return shareItems;
    }

    /**
     * Each item is a folder with a list of recipients. One item shared with three recipients
     * yields three PCBAShare objects with the same folder id.
     */
    private ArrayList<PCBAShare> parseBAShareObject(Object[] json, Boolean incoming){
        ArrayList<PCBAShare> shares = new ArrayList<PCBAShare>();
        for (int i = 0; i < json.length; i++){
            Object item = json[i];
            Object[] sharesWith;
            Map<String, Object> folder = PCloudAPI.resultOptMap(item, "folder");
            // Incoming items list the other side under sharedfrom, while outgoing items list
            // recipients under sharedwith.
            if(incoming) sharesWith = PCloudAPI.resultOptArray(item, "sharedfrom");
            else sharesWith = PCloudAPI.resultOptArray(item, "sharedwith");

            for(int j = 0; j < sharesWith.length; j++){
                PCBAShare share = new PCBAShare();
                Object shareW = sharesWith[j];
                share.setIncoming(incoming);
                Map<String, Object> permissions = PCloudAPI.resultOptMap(shareW, "permissions");
                share.setFolderId(PCloudAPI.resultOptLong(folder, "folderid"));
                // Outgoing shares take the cached user's id as folder owner; incoming ones take
                // the folder's userid from the response.
                if(!incoming) share.setFolderownerid(DB_Link.getCachedUser().userid);
                else share.setFolderownerid(PCloudAPI.resultOptLong(folder, "userid"));
                share.setShareId(PCloudAPI.resultOptLong(shareW, "shareid"));
                share.setFromUserId(PCloudAPI.resultOptLong(shareW, "fromuserid"));
                share.setCreated(PCloudAPI.resultOptLong(shareW, "shared"));
                share.setShareName(PCloudAPI.resultOptString(shareW, "sharename"));
                // A recipient with a user flag is stored as a user share with touserid. Any other
                // recipient is treated as a team and reads team and toteamid instead.
                if(PCloudAPI.resultOptBoolean(shareW, "user")!= null){
                    share.setUser(PCloudAPI.resultOptBoolean(shareW, "user"));
                    share.setToUserId(PCloudAPI.resultOptLong(shareW, "touserid"));
                }
                else{
                    share.setTeam(PCloudAPI.resultOptBoolean(shareW, "team"));
                    share.setToTeamId(PCloudAPI.resultOptLong(shareW, "toteamid"));
                }
                // Permission flags come from each recipient's own permissions map, so recipients
                // of one folder can differ.
                share.setCanCreate(PCloudAPI.resultOptBoolean(permissions, "cancreate"));
                share.setCanRead(PCloudAPI.resultOptBoolean(permissions, "canread"));
                share.setCanModify(PCloudAPI.resultOptBoolean(permissions, "canmodify"));
                share.setCanManage(PCloudAPI.resultOptBoolean(permissions, "canmanage"));
                share.setCanDelete(PCloudAPI.resultOptBoolean(permissions, "candelete"));
                // The insert happens here during parsing, before the list is returned to the
                // caller.
                DB_Link.insertBusinessShare(share);
                shares.add(share);
            }
        }

        return shares;
    }
}
