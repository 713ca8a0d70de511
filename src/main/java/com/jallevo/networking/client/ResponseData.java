/*
 * Limits reading of the shared response stream to a fixed byte count. The wrapping source counts
 * down remaining, reports end of stream once the count reaches zero, and fails if upstream ends
 * first. ResponseBody uses isExhausted on close to decide whether the connection can be reused.
 * Closing this object or its source closes the body.
 */
package com.jallevo.networking.client;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

/**
 * The raw bytes that follow a response value. Closing it closes the response.
 */
public class ResponseData implements Closeable {

    private final ResponseBody body;
    private final long byteCount;
    private final BufferedSource source;
    private long remaining;

    ResponseData(ResponseBody body, final BufferedSource upstream, long byteCount) {
        this.body = body;
        this.byteCount = byteCount;
        this.remaining = byteCount;
        this.source = Okio.buffer(new Source() {
            @Override
            public long read(Buffer sink, long count) throws IOException {
                // Once the count is used up, end of stream is reported without touching upstream,
                // so bytes past the data stay unread.
                if (remaining == 0) {
                    return -1;
                }
                // Each read asks upstream for at most what is left; for example, count 8192 with
                // 100 remaining reads no more than 100.
                long read = upstream.read(sink, Math.min(count, remaining));
                if (read == -1) {
                    // Upstream ending before remaining reaches zero means the stream is shorter
                    // than the length it declared.
                    throw new EOFException("The data ended " + remaining + " bytes early.");
                }
                remaining -= read;
                return read;
            }

            @Override
            public Timeout timeout() {
                return upstream.timeout();
            }

            @Override
            public void close() {
                ResponseData.this.close();
            }
        });
    }

    public long byteCount() {
        return byteCount;
    }

    public BufferedSource source() {
        return source;
    }

    boolean isExhausted() {
        // Both must be empty: bytes already counted off remaining but still unread in this buffer
        // mean the caller stopped early.
        return remaining == 0 && source.buffer().size() == 0;
    }

    @Override
    public void close() {
        body.close();
    }
}
