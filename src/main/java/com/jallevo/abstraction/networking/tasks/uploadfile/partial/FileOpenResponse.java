/*
 * Turns a file_open reply, held as a string-keyed Hashtable, into an immutable object with result,
 * fd and fileid. fromHashtable is the only way to build one, because the constructor is private.
 */
package com.jallevo.abstraction.networking.tasks.uploadfile.partial;

import java.io.IOException;
import java.util.Hashtable;

public class FileOpenResponse {

    private final long result;
    private final long fd;
    private final long fileid;

    /**
     * Each value is cast to Long, so a value of another type throws ClassCastException. Any
     * missing key gives an IOException instead of a partly filled object.
     */
    public static FileOpenResponse fromHashtable(Hashtable<String, Object> response) throws IOException {
        Long result = (Long) response.get("result");
        Long fd = (Long) response.get("fd");
        Long fileid = (Long) response.get("fileid");

        if (result == null || fd == null || fileid == null) {
            throw new IOException("Invalid response for file_open");
        }

        return new FileOpenResponse(result, fd, fileid);
    }

    private FileOpenResponse(long result, long fd, long fileid) {
        this.result = result;
        this.fd = fd;
        this.fileid = fileid;
    }

    public long getResult() {
        return result;
    }

    public long getFd() {
        return fd;
    }

    public long getFileid() {
        return fileid;
    }
}
