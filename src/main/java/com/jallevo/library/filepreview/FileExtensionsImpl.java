/*
 * Keeps the supported extension list in private SharedPreferences as one comma-joined string under
 * a single key, writing it synchronously with commit and splitting it again on read. For example,
 * ["jpg","png"] is saved as "jpg,png" and read back as the same two entries.
 */
package com.jallevo.library.filepreview;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallevo.library.BaseApplication;

import java.util.Arrays;
import java.util.List;

public class FileExtensionsImpl implements FileExtensions {

    private static final String EXTENSIONS = "extensions";

    private SharedPreferences getFileExtensionSettings() {
        return BaseApplication.getInstance().getSharedPreferences("FileExtensionsSPref", Context.MODE_PRIVATE);
    }

    public void saveSupportedExtensions(List<String> extensionList) {
        SharedPreferences settings = getFileExtensionSettings();
        SharedPreferences.Editor editor = settings.edit();

        editor.putString(EXTENSIONS, serializeList(extensionList));
        editor.commit();

    }

    public List<String> getSupportedExtensions() {
        SharedPreferences settings = getFileExtensionSettings();

        String commaSeparatedExtensions = settings.getString(EXTENSIONS, "");

        return deserializeList(commaSeparatedExtensions);

    }

    String serializeList(List<String> extensionList) {
        int size = extensionList.size();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            builder.append(extensionList.get(i));
            if (i != size - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    List<String> deserializeList(String commaSeparatedExtensions) {
        // An empty stored string, which is also the default when nothing was saved, gives an empty
        // list. String.split drops trailing empty parts, so "a," reads back as [a]. Arrays.asList
        // returns a fixed-size list.
        return Arrays.asList(commaSeparatedExtensions.isEmpty() ? new String[0] : commaSeparatedExtensions.split(","));
    }

}
