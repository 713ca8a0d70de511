/*
 * Parses the binary response format as a pull reader over a stack of scopes. beginResponse reads
 * the frame length and pushes the response scope, the begin and end methods push and pop object
 * and array scopes, and endResponse skips what is left of the frame and then reads the data
 * length. Every byte consumed inside the frame is added to bytesRead and checked against the frame
 * length before it is read. Each value starts with a one-byte tag; strings carry a 32-bit
 * little-endian byte length, and numbers are eight little-endian bytes.
 */
package com.jallevo.networking.protocol;

import java.io.IOException;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

/**
 * Reads responses in the binary format: a 32-bit little-endian length, the tagged value of that
 * length, then a 64-bit little-endian length of the data that follows.
 */
public class BytesReader implements ProtocolReader {

    /**
     * True and false have separate tags, and toToken reports both as BOOLEAN.
     */
    static final int TYPE_STRING = 'S';
    static final int TYPE_NUMBER = 'N';
    static final int TYPE_TRUE = 'T';
    static final int TYPE_FALSE = 'F';
    static final int TYPE_BEGIN_OBJECT = '{';
    static final int TYPE_END_OBJECT = '}';
    static final int TYPE_BEGIN_ARRAY = '[';
    static final int TYPE_END_ARRAY = ']';

    static final Charset UTF_8 = Charset.forName("UTF-8");

    private final BufferedSource source;
    /**
     * A stack of scope kinds, doubled by pushScope when full; depth 0 means no response is open.
     */
    private int[] scopes = new int[16];
    private int depth;
    private long responseLength = -1;
    private long bytesRead;
    /**
     * -1 until endResponse reads it; dataContentLength returning -1 is how callers learn that the
     * value has not been finished yet.
     */
    private long dataLength = -1;

    public BytesReader(BufferedSource source) {
        this.source = source;
    }

    @Override
    public long beginResponse() throws IOException {
        if (depth != 0) {
            throw new IllegalStateException("A response is already being read.");
        }
        // The mask reads the length as unsigned, so the largest frame is 4294967295 bytes rather
        // than a negative number.
        responseLength = source.readIntLe() & 0xFFFFFFFFL;
        bytesRead = 0;
        dataLength = -1;
        // The response scope sits at the bottom of the stack, and inside it hasNext compares
        // bytesRead with the frame length instead of looking for a closing tag.
        pushScope(SCOPE_RESPONSE);
        return responseLength;
    }

    @Override
    public long endResponse() throws IOException {
        if (depth == 0) {
            throw new IllegalStateException("No response is being read.");
        }
        long left = responseLength - bytesRead;
        if (left > 0) {
            // Skipping the unread rest keeps the stream aligned on the data length; for example, a
            // 40-byte frame with 25 bytes read skips 15.
            source.skip(left);
            bytesRead = responseLength;
        }
        // Depth is reset directly, which discards any object or array still open, so endResponse
        // works from any depth.
        depth = 0;
        // These eight bytes follow the frame, so they are neither counted in bytesRead nor checked
        // against the frame length.
        dataLength = source.readLongLe();
        if (dataLength < 0) {
            throw new SerializationException("Invalid data length %d.", dataLength);
        }
        return dataLength;
    }

    @Override
    public long dataContentLength() {
        return dataLength;
    }

    @Override
    public TypeToken peek() throws IOException {
        checkInValue();
        // require blocks until a byte is buffered (and throws if the stream has ended). The tag is
        // then read from the buffer without being consumed or counted.
        source.require(1);
        return toToken(source.buffer().getByte(0) & 0xFF);
    }

    @Override
    public void beginObject() throws IOException {
        expect(TYPE_BEGIN_OBJECT);
        pushScope(SCOPE_OBJECT);
    }

    @Override
    public void endObject() throws IOException {
        endScope(SCOPE_OBJECT, TYPE_END_OBJECT);
    }

    @Override
    public void beginArray() throws IOException {
        expect(TYPE_BEGIN_ARRAY);
        pushScope(SCOPE_ARRAY);
    }

    @Override
    public void endArray() throws IOException {
        endScope(SCOPE_ARRAY, TYPE_END_ARRAY);
    }

    @Override
    public boolean hasNext() throws IOException {
        if (currentScope() == SCOPE_RESPONSE) {
            // At the response level there are no closing tags, so more values remain only while
            // the frame has unread bytes.
            return bytesRead < responseLength;
        }
        TypeToken next = peek();
        return next != TypeToken.END_OBJECT && next != TypeToken.END_ARRAY;
    }

    @Override
    public String readString() throws IOException {
        expect(TYPE_STRING);
        long length = readLength();
        return readUtf8(length);
    }

    @Override
    public long readNumber() throws IOException {
        expect(TYPE_NUMBER);
        // The count is advanced and checked before the read, so an oversized value fails with
        // SerializationException before any of its bytes are consumed.
        bytesRead += 8;
        checkInFrame();
        return source.readLongLe();
    }

    @Override
    public boolean readBoolean() throws IOException {
        int type = readType();
        if (type == TYPE_TRUE) {
            return true;
        } else if (type == TYPE_FALSE) {
            return false;
        }
        // Any tag other than true or false fails here, and the tag byte has already been consumed.
        throw unexpected(TypeToken.BOOLEAN, type);
    }

    @Override
    public void skipValue() throws IOException {
        // nesting counts containers opened during this skip, and the loop stops once a lone scalar
        // is skipped or its container closes; for example, tags '[' 'N' ']' give nesting 1, 1, 0.
        // Tags are read directly, so the scope stack is never touched.
        int nesting = 0;
        do {
            int type = readType();
            switch (type) {
                case TYPE_STRING:
                    skipBytes(readLength());
                    break;
                case TYPE_NUMBER:
                    skipBytes(8);
                    break;
                case TYPE_TRUE:
                case TYPE_FALSE:
                    break;
                case TYPE_BEGIN_OBJECT:
                case TYPE_BEGIN_ARRAY:
                    nesting++;
                    break;
                case TYPE_END_OBJECT:
                case TYPE_END_ARRAY:
                    // An end tag at nesting 0 closes the enclosing scope, so no value starts here.
                    if (nesting == 0) {
                        throw new SerializationException("No value to skip, the enclosing scope ends here.");
                    }
                    nesting--;
                    break;
                default:
                    throw unknownType(type);
            }
        } while (nesting > 0);
    }

    @Override
    public ProtocolReader newPeekingReader() {
        // The copy reads through a PeekSource and so walks ahead over buffered bytes without
        // consuming them from this reader's source. The scope stack is cloned, so the copy's begin
        // and end calls leave this reader's stack alone.
        BytesReader reader = new BytesReader(Okio.buffer(new PeekSource(source)));
        reader.scopes = scopes.clone();
        reader.depth = depth;
        reader.responseLength = responseLength;
        reader.bytesRead = bytesRead;
        reader.dataLength = dataLength;
        return reader;
    }

    @Override
    public int currentScope() {
        return depth == 0 ? SCOPE_NONE : scopes[depth - 1];
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    private void endScope(int scope, int endType) throws IOException {
        if (currentScope() != scope) {
            throw new IllegalStateException("Not inside " + (scope == SCOPE_OBJECT ? "an object." : "an array."));
        }
        // Entries left unread are skipped, so the reader always lands after the closing tag.
        while (hasNext()) {
            skipValue();
        }
        expect(endType);
        // The scope is popped only after its closing tag is read, so a failure leaves it still
        // open.
        depth--;
    }

    private void pushScope(int scope) {
        if (depth == scopes.length) {
            // Doubling from 16 gives 32, then 64, so the stack is copied only when depth reaches a
            // power of two.
            int[] newScopes = new int[depth * 2];
            System.arraycopy(scopes, 0, newScopes, 0, depth);
            scopes = newScopes;
        }
        scopes[depth++] = scope;
    }

    private void expect(int type) throws IOException {
        int actual = readType();
        if (actual != type) {
            throw unexpected(toToken(type), actual);
        }
    }

    private int readType() throws IOException {
        checkInValue();
        // The tag byte counts toward the frame like any other byte.
        bytesRead++;
        checkInFrame();
        return source.readByte() & 0xFF;
    }

    private long readLength() throws IOException {
        bytesRead += 4;
        checkInFrame();
        // Masked to unsigned, as with the frame length.
        return source.readIntLe() & 0xFFFFFFFFL;
    }

    private String readUtf8(long length) throws IOException {
        bytesRead += length;
        checkInFrame();
        return source.readString(length, UTF_8);
    }

    private void skipBytes(long count) throws IOException {
        bytesRead += count;
        checkInFrame();
        source.skip(count);
    }

    private void checkInValue() {
        if (depth == 0) {
            throw new IllegalStateException("beginResponse() has not been called.");
        }
    }

    private void checkInFrame() throws SerializationException {
        // The check is strictly greater, so a value ending exactly on the frame's last byte
        // passes; for example, a 10-byte frame allows bytesRead up to 10.
        if (bytesRead > responseLength) {
            throw new SerializationException("Response value runs past its length of %d bytes.", responseLength);
        }
    }

    private static TypeToken toToken(int type) throws SerializationException {
        switch (type) {
            case TYPE_STRING:
                return TypeToken.STRING;
            case TYPE_NUMBER:
                return TypeToken.NUMBER;
            case TYPE_TRUE:
            case TYPE_FALSE:
                return TypeToken.BOOLEAN;
            case TYPE_BEGIN_OBJECT:
                return TypeToken.BEGIN_OBJECT;
            case TYPE_END_OBJECT:
                return TypeToken.END_OBJECT;
            case TYPE_BEGIN_ARRAY:
                return TypeToken.BEGIN_ARRAY;
            case TYPE_END_ARRAY:
                return TypeToken.END_ARRAY;
            default:
                throw unknownType(type);
        }
    }

    private static SerializationException unexpected(TypeToken expected, int actualType) throws SerializationException {
        // toToken throws for an unknown tag, so in that case the unknown-type error is raised
        // instead of this one.
        return new SerializationException("Expected %s but found %s.", expected, toToken(actualType));
    }

    private static SerializationException unknownType(int type) {
        return new SerializationException("Unknown value type 0x%02x.", type);
    }

    /**
     * Reads ahead through the buffer of another source, leaving that source where it is.
     */
    private static class PeekSource implements Source {

        private final BufferedSource upstream;
        /**
         * How far past the start of upstream's buffer this source has already copied.
         */
        private long offset;

        PeekSource(BufferedSource upstream) {
            this.upstream = upstream;
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            // request(offset + 1) makes upstream buffer at least one byte beyond what has been
            // copied, reading more from its own source if needed; false means the stream ends
            // there.
            if (!upstream.request(offset + 1)) {
                return -1;
            }
            // Only bytes already buffered are copied; for example, byteCount 8192 with 100
            // buffered and offset 40 copies 60.
            long count = Math.min(byteCount, upstream.buffer().size() - offset);
            upstream.buffer().copyTo(sink, offset, count);
            offset += count;
            return count;
        }

        @Override
        public Timeout timeout() {
            return upstream.timeout();
        }

        @Override
        public void close() {
            // The upstream source belongs to the reader that made this one.
        }
    }
}
