/*
 * Reads the supported-languages map from a response into an ordered string map. fetchLangs first
 * seeds ten fixed codes with empty strings, so they come first and are present even when the
 * server omits them. It then copies every server entry, which replaces a seeded value in place or
 * appends an unknown code at the end.
 */
package com.jallevo.library.networking.task.getlang;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.BaseBinaryParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GetLangBinaryParser extends BaseBinaryParser {

    private String[] langOrder = new String[]{"en", "fr", "de", "it", "es", "pt", "tr", "ru", "bg", "zh"};


    public GetLangBinaryParser(Object jsonObject) {
        super(jsonObject, BaseApplication.getInstance().getErrorHandler());

    }

    /**
     * Fetches the languages from the response
     * @return Map containing the languages as key and their values from the response as value
     */
    public HashMap<String, String> fetchLangs() {
        Map<String, Object> langs = PCloudAPI.resultOptMap(response, "languages");
        LinkedHashMap<String, String> out = new LinkedHashMap<>();
        for (String lang : langOrder) {
            out.put(lang, "");
        }

        for (Map.Entry<String, Object> entry : langs.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Each value is cast to String, so a non-string value throws ClassCastException.
            out.put(key, (String) value);

        }
        return out;

    }
}
