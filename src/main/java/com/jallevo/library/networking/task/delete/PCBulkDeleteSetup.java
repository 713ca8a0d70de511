package com.jallevo.library.networking.task.delete;

import com.jallevo.library.constants.ErrorCodes;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.folders.FileResponse;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;
import com.jallevo.library.utils.SLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class is responsible for setting up all requests in order to perform a bulk delete and for parsing their results
 */
public class PCBulkDeleteSetup {

    private static final String TAG = PCBulkDeleteSetup.class.getSimpleName();


    private final ErrorHandler errorHandler;

    /**
     * Constructor
     * @param errorHandler handler used by the response parsers
     */
    public PCBulkDeleteSetup(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    /**
     * Perform delete folder query
     * @param token auth token
     * @param files List of PCFiles
     * @return List of FileResponse wrapping the result
     */
    public List<FileResponse> doDeleteFolderQuery(String token, List<PCFile> files) {
        // Responses are mapped back to their files by request id, so this returns one entry per
        // input file, in input order. Any exception discards everything and yields an empty list.
        List<FileResponse> responses;
        try {
            int size = files.size();
            responses = new ArrayList<>(size);
            // All commands go over one connection. They are queued on the sender and only sent
            // when commit() is called.
            PCloudAPI pCloudAPI = PCloudApiFactory.makeApiConnection();
            PCloudAPI.MultiSender sender = pCloudAPI.sendCommands();
            int id = -1;
            for (PCFile f : files) {
                String command;
                Map<String,Object> params = new TreeMap<>();
                long fileid;
                String fieldName;
                if(f.isFolder) {
                    command = "deletefolderrecursive";
                    fileid = f.folderId;
                    fieldName = "folderid";
                } else {
                    command = "deletefile";
                    fileid = f.fileId;
                    fieldName = "fileid";
                }
                params.put("auth", token);
                params.put(fieldName,fileid);
                // Pre-increment from -1 gives ids 0, 1, 2..., so each id equals the file's index
                // in the list. This lets files.get(requestId) find the right file whatever order the
                // responses come back in.
                params.put("id", ++id);
                params.put("iconformat", "id");
                params.put("timeformat", "timestamp");
                sender.add(command,params);
            }
            // Indexed by request id. A slot stays null if no response with that id is returned.
            FileResponse[] fileResponse = new FileResponse[files.size()];
            PCloudAPI.ResponseIterator it = sender.commit();
            try{
                while (it.hasNext()) {
                    Map<String,Object> response = it.next();
                    int requestId = PCloudAPI.getValue(response, "id", Long.class).intValue();
                    PCFile f = files.get(requestId);
                    // Folder and file deletes have different response shapes, so the parser is
                    // chosen by the file's type, not by the response.
                    fileResponse[requestId] = f.isFolder? responseForFolder(f,response): responseForFile(response);
                }
            }finally {
                // Runs even if parsing one response throws, so the iterator is always released
                // before the outer catch empties the result.
                it.close();
            }
            responses = Arrays.asList(fileResponse);
        } catch (Exception e) {
            SLog.e(TAG,e.getMessage());
            responses = Collections.emptyList();
        }
        return responses;
    }

    /**
     * Parse a response from calling deletefolderrecursive
     * @param jsonObject JsonObject to parse
     * @return FileResponse wrapping the result
     */
    private FileResponse responseForFolder(PCFile f, Object jsonObject) {
        FileResponse ret;
        PCAllDiffBinaryParser parser = createDiffParser(jsonObject);
        int code = parser.getResultCode().intValue();
        if (parser.isQuerySuccesfull()) {
            // On success the requested PCFile itself is returned; no metadata is parsed from a
            // folder delete response.
            ret = new FileResponse(code, f);
        } else {
            parser.handleError();
            ret = new FileResponse(code, parser.getErrorMessage(), "");
        }
        return ret;
    }

    /**
     * Parse a response from calling deletefile
     * @param jsonObject JsonObject to parse
     * @return FileResponse wrapping the result
     */
    private FileResponse responseForFile(Object jsonObject) {
        FileResponse ret;
        PCAllDiffBinaryParser parser = createDiffParser(jsonObject);
        if (!parser.isQuerySuccesfull()) {
            parser.handleError();
            return new FileResponse(parser.getResultCode().intValue(), parser.getErrorMessage(), "");
        }
        try {
             ret = new FileResponse(parser.getResultCode().intValue(),parser.parseFile());
        }catch (NoSuchFieldException err) {
            SLog.e(TAG,err.getMessage());
            parser.handleError();
            // 9001 is the code reported when the response lacks the file fields, since no server
            // result code is used here.
            ret = new FileResponse(ErrorCodes.UNKNOWN,err.getMessage(), "");
        }
        return ret;
    }
    /**
     * Creates a {@link PCAllDiffBinaryParser} for the designated response object
     * @param jsonObject response object
     * @return The parser for the response
     */
    protected PCAllDiffBinaryParser createDiffParser(Object jsonObject) {
        return new PCAllDiffBinaryParser(jsonObject, errorHandler);
    }
}
