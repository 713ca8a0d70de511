/*
 * Turns a file_size reply, held as a string-keyed Hashtable, into an immutable object with result,
 * size and offset. The private constructor leaves fromHashtable as the only way to build one.
 */
package com.jallevo.abstraction.networking.tasks.uploadfile.partial;

import java.io.IOException;
import java.util.Hashtable;

public class FileSizeResponse {

    private final long result;
    private final long size;
    private final long offset;

    /**
     * A present value that is not a Long fails at its cast with ClassCastException. If any of the
     * three keys is absent, all of them are rejected with a single IOException.
     */
    public static FileSizeResponse fromHashtable(Hashtable<String, Object> response) throws IOException {
        Long result = (Long) response.get("result");
        Long size = (Long) response.get("size");
        Long offset = (Long) response.get("offset");

        if (result == null || size == null || offset == null) {
            throw new IOException("Invalid response for file_size");
        }

        return new FileSizeResponse(result, size, offset);
    }

    private FileSizeResponse(long result, long size, long offset) {
        this.result = result;
        this.size = size;
        this.offset = offset;
    }

    public long getResult() {
        return result;
    }

    public long getSize() {
        return size;
    }

    public long getOffset() {
        return offset;
    }
}
