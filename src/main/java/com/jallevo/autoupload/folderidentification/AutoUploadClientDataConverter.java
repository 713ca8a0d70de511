/*
 * Parses string metadata into auto-upload folder ids. The au_root entry becomes the root folder
 * id, and each key with the device prefix becomes a device-id to folder-id mapping.
 */
package com.jallevo.autoupload.folderidentification;

import java.util.HashMap;
import java.util.Map;

public class AutoUploadClientDataConverter {

    public long convertAutoUploadRoot(Map<String, String> metadata) throws NoSuchFieldException {
        String rootAutoUploadFolderId = metadata.get("au_root");

        // A missing key and a non-numeric value both surface as NoSuchFieldException, so callers
        // handle one exception type.
        if (rootAutoUploadFolderId == null) {
            throw new NoSuchFieldException("No field named au_root");
        }

        try {
            return Long.parseLong(rootAutoUploadFolderId);
        } catch (NumberFormatException e) {
            throw new NoSuchFieldException(e.getMessage());
        }
    }

    public Map<String, Long> convertDeviceFolders(Map<String, String> metadata) {

        final String PREFIX = "au_device_folderid_";
        Map<String, Long> deviceFolders = new HashMap<>();


        for (Map.Entry<String, String> entry : metadata.entrySet()) {
            boolean isDeviceIdEntry = entry.getKey().startsWith(PREFIX);

            if (isDeviceIdEntry) {
                try {
                    long folderId = Long.valueOf(entry.getValue());
                    // The device id is the key with the prefix stripped. For example,
                    // au_device_folderid_abc with value 42 maps abc to 42. Entries whose value
                    // fails to parse are skipped.
                    String deviceId = entry.getKey().substring(PREFIX.length());

                    deviceFolders.put(deviceId, folderId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }

        return deviceFolders;

    }
}
