/*
 * Runs a second session of a signed-in test account directly through the API connection, so tests
 * can create and check folders and files without using the screens. The constructor logs in once
 * with getauth and keeps the token. After that, call sends the token with each command and fails
 * the test on any nonzero result. folder, upload and find are all built on call.
 */
package com.jallevo.navigation;

import com.jallevo.JobTestSupport;
import com.jallevo.library.networking.api.PCloudAPI;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Another client of the signed-in account (its own session): makes and reads folders and files on the stand-in server. */
public class FilesOnServer {

    private final PCloudAPI api;
    private final String auth;

    public FilesOnServer(JobTestSupport jobs, String email) throws Exception {
        api = jobs.application().getApplicationComponent().getPcloudApiFactory().createConnection();
        // auth is still null while this runs, so the login goes out without a token; the token is
        // then read from the reply's "auth" key.
        auth = (String) call("userinfo", "username", email, "password", JobTestSupport.PASSWORD, "getauth", 1L).get("auth");
    }

    public Map<String, Object> call(String method, Object... params) throws Exception {
        Hashtable<String, Object> values = new Hashtable<>();
        if (auth != null) values.put("auth", auth);
        // Params alternate name and value: ("folderid", 5L, "name", "a") gives two entries.
        // Hashtable rejects null values, so every value must be non-null.
        for (int i = 0; i < params.length; i += 2) values.put((String) params[i], params[i + 1]);
        Map<String, Object> result = api.sendCommand(method, values);
        // A nonzero result fails the test, and the assertion message carries the server's error
        // text.
        assertEquals(method + ": " + result.get("error"), 0L, result.get("result"));
        return result;
    }

    public long folder(long parent, String name) throws Exception {
        return PCloudAPI.resultOptLong(call("createfolder", "folderid", parent, "name", name).get("metadata"), "folderid");
    }

    public long upload(long folder, String name) throws Exception {
        return upload(folder, name, name.getBytes(StandardCharsets.UTF_8));
    }

    /** Uploads the bytes as a file of that name; returns its file id. */
    public long upload(long folder, String name, byte[] data) throws Exception {
        // The file body does not go through sendCommand; it is written to a link created for the
        // target folder.
        String link = (String) call("createuploadlink", "folderid", folder).get("link");
        HttpURLConnection upload = (HttpURLConnection) new URL(link + "?name=" + name).openConnection();
        // setDoOutput(true) turns the connection into a POST whose body is the raw bytes.
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write(data);
        }
        assertEquals(200, upload.getResponseCode());
        // The upload reply is not parsed; the id comes from listing the folder and matching the
        // name.
        return PCloudAPI.resultOptLong(find(folder, name), "fileid");
    }

    /** The entry of that name in the folder, or null. */
    public Object find(long folder, String name) throws Exception {
        // Scans the listed contents and returns the first entry whose name matches exactly.
        for (Object entry : PCloudAPI.resultOptArray(call("listfolder", "folderid", folder).get("metadata"), "contents")) {
            if (name.equals(PCloudAPI.resultOptString(entry, "name"))) return entry;
        }
        return null;
    }
}
