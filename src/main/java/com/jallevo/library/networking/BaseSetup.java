/*
 * Base for one API command: subclasses name the command and parse the reply, while this class
 * collects request parameters and sends them over a PCloudAPI connection. The parameters start
 * from the chosen constructor's credentials, and callers add more with addParam before running
 * doQuery or doQueryChecked.
 */
package com.jallevo.library.networking;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.Auth;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class BaseSetup<T> {

    protected static final String KEY_RESULT = "result";
    protected static final String KEY_ERROR = "error";

    private Hashtable<String, Object> params = new Hashtable<>();
    private PCloudAPI binapi;

    public BaseSetup(Auth auth, PCloudAPI binapi) {
        this.binapi = binapi;
        params.putAll(auth.getAuthParams());
    }

    public BaseSetup(String token, PCloudAPI binapi) {
        this.binapi = binapi;
        // Hashtable rejects null values, so a null token is stored as an empty string.
        addParam("auth", token == null ? "" : token);
        addParam("timeformat", "timestamp");
    }

    public BaseSetup(String username, String password, PCloudAPI binapi) {
        this.binapi = binapi;
        addParam("username", username);
        addParam("password", password);
        addParam("timeformat", "timestamp");
    }

    public BaseSetup() {
        this(DBHelper.getInstance().getAccessToken());
    }

    public BaseSetup(String token) {
        // The cast picks the (String, PCloudAPI) constructor. A bare null would also match
        // (String, String) and would not compile.
        this(token, (PCloudAPI) null);
    }

    public BaseSetup(String username, String password) {
        this(username, password, null);
    }

    public T doQuery() {
        T response = null;
        try {
            // A connection is made only when none was given, and is then kept on this instance for
            // later queries.
            if (binapi == null) binapi = PCloudApiFactory.makeApiConnection();
            response = parseResponse(binapi.sendCommand(getCommand(), params));
        } catch (IOException ex) {
            // IO and argument failures are logged and doQuery returns null, so callers must check
            // for null. Other exceptions still propagate.
            Logger.getLogger(getClass().getSimpleName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            SLog.e(getClass().getSimpleName(), ex.getMessage());
        }
        return response;
    }

    /**
     * Unlike doQuery, this lets IO failures reach the caller.
     */
    public T doQueryChecked() throws IOException{
        if (binapi == null) binapi = PCloudApiFactory.makeApiConnection();
        return parseResponse(binapi.sendCommand(getCommand(), params));
    }

    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    protected abstract String getCommand();

    protected abstract T parseResponse(Object data);
}
