/*
 * Fetches thumbnail links for many files, stores each in the database and reports the whole list
 * to the ResultHandler. run splits the files into PNG and non-PNG groups by name, because one
 * request carries one type. getLinks then sends each group in batches of at most limit ids through
 * PCGetThumbsLinksSetup. Each returned link gets the requested ThumbType and its file's hash
 * before IOReplaceThumbLink saves it. Failed batches are skipped, so success may receive a partial
 * or empty list.
 */
package com.jallevo.library.networking.task.getthumbmultiple;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.LinkRequestData;
import com.jallevo.library.model.PCThumbLink;
import com.jallevo.library.model.ThumbType;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.SLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class GetThumbsLinksResponseHandlerTask extends ResponseHandlerTask {
    /**
     * Maximum number of ids per request; larger groups are split across several requests.
     */
    private final int limit = 200;
    protected PCGetThumbsLinksSetup setup = new PCGetThumbsLinksSetup();
    protected String token;
    protected ArrayList<LinkRequestData> requestData;
    protected int width;
    protected int height;
    private ThumbType thumbType;

    public GetThumbsLinksResponseHandlerTask(ResultHandler resultHandler, String token, ArrayList<LinkRequestData> data, int width, int height, ThumbType type) {
        super(resultHandler);
        this.token = token;
        requestData = data;
        this.width = width;
        this.height = height;
        thumbType = type;


    }

    @Override
    public void run() {
        ArrayList<Long> pngIDS = new ArrayList<Long>();
        ArrayList<Long> jpgIDS = new ArrayList<Long>();
        // Returned links carry only a file id, so this map restores each link's hash. A duplicate
        // file id keeps the last hash put.
        HashMap<Long,Long> fileIds = new HashMap<>(); // fileId -> hash


        for (LinkRequestData request : requestData) {
            if (FileUtils.isTransperantImageFile(request.getName())) {
                pngIDS.add(request.getFileId());
            } else {
                jpgIDS.add(request.getFileId());
            }
            fileIds.put(request.getFileId(), request.getHash());
        }
        List<PCThumbLink> allLinks = new ArrayList<PCThumbLink>();

        // PNG links come first in allLinks, then the rest, each group in the order the batches
        // returned them.
        allLinks.addAll(getLinks(pngIDS.toArray(new Long[0]), true));
        allLinks.addAll(getLinks(jpgIDS.toArray(new Long[0]), false));

        for (PCThumbLink link : allLinks) {
            link.setThumbType(thumbType);
            link.setHash(fileIds.get(link.getFileId()));
            DBHelper.getInstance().IOReplaceThumbLink(link);
        }
        // Called even when every batch failed, in which case the list is empty.
        success(allLinks);
    }


    /**
     * With 450 ids and limit 200, idsSize is 2 and leftOver is 50, so requests cover indices
     * 0-199, 200-399 and 400-449. An empty array gives no requests and an empty list.
     */
    public List<PCThumbLink> getLinks(Long[] file_ids, boolean png) {
        List<PCThumbLink> allLinks = new ArrayList<PCThumbLink>();
        int idsSize = file_ids.length / limit;
        int leftOver = file_ids.length % limit;
        Long[] partIDS;
        for (int i = 0; i < idsSize; i++) {
            partIDS = new Long[limit];
            System.arraycopy(file_ids, i * limit, partIDS, 0, limit);
            Object response;
            try {
                response = setup.doGetThumbsQuery(token, partIDS, png, width, height);
            } catch (IllegalArgumentException exception) {
                SLog.e("GetThumb Error", exception.getMessage());
                // A failed full batch moves on to the next batch; its files simply get no links.
                continue;
            }
            if (response == null) {
                SLog.e("GetThumb Error", "No Response");
                continue;
            }
            List<PCThumbLink> result = setup.parseResponse(response);
            // A null result means the parser found the whole batch failed and has already reported
            // it.
            if (result != null)
                allLinks.addAll(result);
        }
        if (leftOver > 0) {
            partIDS = new Long[leftOver];
            System.arraycopy(file_ids, idsSize * limit, partIDS, 0, leftOver);
            Object response;
            try {
                response = setup.doGetThumbsQuery(token, partIDS, png, width, height);
            } catch (IllegalArgumentException exception) {
                SLog.e("GetThumb Error", exception.getMessage());
                // The leftover batch is the last step, so returning here keeps every link gathered
                // so far.
                return allLinks;
            }
            if (response == null) {
                SLog.e("GetThumb Error", "No Response");
                return allLinks;
            }
            List<PCThumbLink> result = setup.parseResponse(response);
            if (result != null)
                allLinks.addAll(result);
        }
        return allLinks;
    }
}
