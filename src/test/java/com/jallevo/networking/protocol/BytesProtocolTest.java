/*
 * Checks the binary protocol's writer and reader against expected bytes and against frames built
 * by TestApiServer.frame. The first test writes a request into an okio Buffer and compares its
 * hex. The second reads each value kind back in order, using a peeking reader that must not move
 * the reader it came from. The third expects SerializationException when a value of the wrong kind
 * is read, and EOFException when a frame is cut short. Every reader test calls beginResponse and
 * then beginObject before it reads keys.
 */
package com.jallevo.networking.protocol;

import com.jallevo.networking.TestApiServer;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.EOFException;
import java.util.Arrays;

import okio.Buffer;
import okio.ByteString;

import static com.jallevo.networking.TestApiServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BytesProtocolTest {

    @Test
    public void request_isFramedAsTheWireFormatSays() throws Exception {
        Buffer sink = new Buffer();
        // The second "auth" pair and the null-valued "skipped" pair are written, but the expected
        // bytes hold only one "auth"/"abc" pair and no "skipped". So the writer keeps the first
        // value of a repeated name and drops a null value.
        new BytesWriter(sink).beginRequest()
                .writeMethodName("userinfo")
                .writeName("auth").writeValue("abc")
                .writeName("auth").writeValue("ignored, the first value wins")
                .writeName("skipped").writeValue((Object) null)
                .endRequest();
        // The expected frame is built piece by piece: the method name, then the one parameter that
        // survives, then the closing bytes. Any change to how names are kept or skipped changes
        // this string.
        assertEquals("20000000" + "5308000000" + ByteString.encodeUtf8("userinfo").hex()
                        + "7b" + "5304000000" + ByteString.encodeUtf8("auth").hex()
                        + "5303000000" + ByteString.encodeUtf8("abc").hex() + "7d" + "0000000000000000",
                sink.readByteString().hex());
    }

    @Test
    public void values_ofEachKind_nestedObjectsAndArrays_readBack() throws Exception {
        BytesReader reader = new BytesReader(new Buffer().write(TestApiServer.frame(map(
                "result", 0,
                "name", "Zdravей ✓",
                "big", -5_000_000_000L,
                "yes", true, "no", false,
                "list", Arrays.asList(map("id", 1, "skip", map("a", Arrays.asList(1, "x"))), map("id", 2)),
                "last", "end"))));
        reader.beginResponse();
        reader.beginObject();
        // A peeking reader reads ahead without moving the reader it came from.
        ProtocolReader peeking = reader.newPeekingReader();
        // The peeking reader reads the key "result", skips its value 0 with skipValue, and lands
        // on the next key. This shows that skipValue consumes exactly one whole value.
        assertEquals("result", peeking.readString());
        peeking.skipValue();
        assertEquals("name", peeking.readString());

        // The main reader still starts at "result", because only the peeking reader moved.
        assertEquals("result", reader.readString());
        assertEquals(TypeToken.NUMBER, reader.peek());
        assertEquals(0L, reader.readNumber());
        assertEquals("name", reader.readString());
        assertEquals("Zdravей ✓", reader.readString());
        assertEquals("big", reader.readString());
        // -5,000,000,000 lies outside the int range, so readNumber must carry the full long
        // through.
        assertEquals(-5_000_000_000L, reader.readNumber());
        reader.readString();
        assertTrue(reader.readBoolean());
        reader.readString();
        assertFalse(reader.readBoolean());
        assertEquals("list", reader.readString());
        reader.beginArray();
        reader.beginObject();
        assertEquals("id", reader.readString());
        assertEquals(1L, reader.readNumber());
        // Closing an object skips what is left of it, nested values included.
        reader.endObject();
        reader.beginObject();
        reader.readString();
        assertEquals(2L, reader.readNumber());
        // The second object holds only "id", so hasNext is false once that pair has been read.
        assertFalse(reader.hasNext());
        reader.endObject();
        reader.endArray();
        assertEquals("last", reader.readString());
        assertEquals("end", reader.readString());
        reader.endObject();
        // endResponse comes only after the top-level object is closed. Here it must return 0.
        assertEquals(0L, reader.endResponse());
    }

    @Test
    public void wrongKind_andStreamEndingEarly_areErrors() throws Exception {
        byte[] frame = TestApiServer.frame(map("result", 2000, "error", "Log in required."));
        BytesReader reader = new BytesReader(new Buffer().write(frame));
        reader.beginResponse();
        reader.beginObject();
        try {
            // The reader stands on the first key, "result", which is a string, so asking for a
            // number is the wrong kind.
            reader.readNumber();
            fail("A key is a string, not a number.");
        } catch (SerializationException expected) {
        }

        // Dropping the last 20 bytes cuts the frame inside the response object. The skip loop then
        // runs out of input, and it must end with EOFException rather than with hasNext turning
        // false.
        BytesReader truncated = new BytesReader(new Buffer().write(Arrays.copyOf(frame, frame.length - 20)));
        truncated.beginResponse();
        truncated.beginObject();
        try {
            while (truncated.hasNext()) {
                truncated.skipValue();
            }
            fail("The stream ended inside the response.");
        } catch (EOFException expected) {
        }
    }
}
