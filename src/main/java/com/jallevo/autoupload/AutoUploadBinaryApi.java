/*
 * Implements the auto upload calls over the binary API. Each method fills a Hashtable of
 * parameters, opens a fresh connection from the factory, sends one command and turns a non-success
 * response into an ApiException. Folder creation parses the response into a PCFile, client data
 * goes through a dedicated parser, and setting a folder returns nothing on success.
 */
package com.jallevo.autoupload;

import com.jallevo.autoupload.migration.ExistingAuFolderInfo;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.parser.BaseBinaryParser;
import com.jallevo.library.networking.parser.ClientDataParser;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import javax.inject.Inject;

public class AutoUploadBinaryApi implements AutoUploadApi {

    final static String COMMAND_CREATE_AUTO_UPLOAD_FOLDER = "createautouploadfolder";
    final static String COMMAND_SET_AUTO_UPLOAD_FOLDER = "setautouploadfolder";
    final static String COMMAND_GET_CLIENT_DATA = "getclientdata";
    static final String KEY_ROOT_FOLDER_ID = "rootfolderid",
            KEY_DEVICE_ID = "device",
            KEY_FOLDER_NAME = "name",
            KEY_RETURN_IF_EXISTS = "returnifexists";
    public static final String KEY_AU_ROOT = "au_root",
            KEY_AU_FOLDER_PREFIX = "au_device_folderid_";

    private final PCloudApiFactory pCloudApiFactory;

    @Inject
    public AutoUploadBinaryApi(PCloudApiFactory pCloudApiFactory) {
        this.pCloudApiFactory = pCloudApiFactory;
    }

    @Override
    public PCFile createAutoUploadFolder(String auth, String deviceId, String folderName) throws ApiException, IOException {
        return createAutoUploadFolder(auth, deviceId, folderName, false);
    }

    @Override
    public PCFile createAutoUploadFolder(String auth, String deviceId, String folderName, boolean returnIfExists)
            throws ApiException, IOException {
        // Hashtable rejects null keys and values, so a null auth, deviceId or folderName throws
        // NullPointerException here before any request is made.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("auth", auth);
        params.put(KEY_DEVICE_ID, deviceId);
        params.put(KEY_FOLDER_NAME, folderName);
        params.put("timeformat", "timestamp");
        params.put("iconformat", "id");
        // Autoboxed to Boolean; the three-argument overload always sends false.
        params.put(KEY_RETURN_IF_EXISTS, returnIfExists);

        Map<String, Object> response = pCloudApiFactory.createConnection()
                .sendCommand(AutoUploadBinaryApi.COMMAND_CREATE_AUTO_UPLOAD_FOLDER, params);
        // A response without a result field falls back to 9001, so it is treated as a failure;
        // only 0 counts as success.
        int apiResult = PCloudAPI.resultOptLongOrDefault(response, "result", 9001L).intValue();

        if(apiResult != 0)
            throw ApiException.fromBinapiResponse(response);

        // The folder parser reports a missing field with NoSuchFieldException, which is rethrown
        // as ApiException code 9001 carrying the exception text.
        PCAllDiffBinaryParser parser = new PCAllDiffBinaryParser(response, null);
        try {
            return parser.parseFolder();
        } catch (NoSuchFieldException e) {
            throw new ApiException(9001, e.toString());
        }
    }

    @Override
    public Map<String, String> getClientData(String auth)
            throws ApiException, IOException {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("auth", auth);

        Map<String, Object> response = pCloudApiFactory.createConnection()
                .sendCommand(AutoUploadBinaryApi.COMMAND_GET_CLIENT_DATA, params);

        try {
            BaseBinaryParser baseBinaryParser = new BaseBinaryParser(response, null);
            // Success is decided by the base parser here, not by reading the result field as the
            // other two methods do.
            boolean isSuccess = baseBinaryParser.isQuerySuccesfull();
            if (isSuccess) {
                return new ClientDataParser().parseClientData(response);
            } else {
                throw ApiException.fromBinapiResponse(response);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            // A missing field reaches callers as ApiException 9001 with an empty message.
            throw new ApiException(9001, "");
        }
    }

    @Override
    public void setAutoUploadFolder(String auth, ExistingAuFolderInfo info)
            throws ApiException, IOException {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("auth", auth);
        // Only auth is sent when the info has neither root nor device folder parameters.
        addExistingAuFolderInfoToParams(info, params);

        Map<String, Object> response = pCloudApiFactory.createConnection()
                .sendCommand(AutoUploadBinaryApi.COMMAND_SET_AUTO_UPLOAD_FOLDER, params);
        int apiResult = PCloudAPI.resultOptLongOrDefault(response, "result", 9001L).intValue();

        if(apiResult != 0)
            throw ApiException.fromBinapiResponse(response);
    }

    /**
     * Adds only the parameter groups the info reports as present, overwriting any same-named keys
     * already in the map. For info with both groups, the map gains rootfolderid, device and
     * folderid alongside its existing entries.
     */
    void addExistingAuFolderInfoToParams(ExistingAuFolderInfo info, Map<String, Object> map) {
        if(info.hasRootFolderParams())
            map.put(KEY_ROOT_FOLDER_ID, info.getRootFolderId());

        if(info.hasDeviceFolderParameters()) {
            map.put(KEY_DEVICE_ID, info.getDeviceId());
            map.put("folderid", info.getDeviceFolderId());
        }
    }
}
