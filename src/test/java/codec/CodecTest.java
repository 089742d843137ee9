/*
 * Checks the UTF-8 and Base64 helpers together: a string of 1-, 2-, 3- and 4-byte characters
 * encodes to 10 bytes and survives a Base64 round trip.
 */
package codec;

import static org.junit.Assert.*;

import org.junit.Test;

public class CodecTest {
    @Test public void base64AndUtf8RoundTrip() {
        byte[] data = Utf8Kt.encodeUtf8("aé€\uD83D\uDE95");
        assertEquals(10, data.length);
        assertEquals(10L, Utf8SizeKt.utf8Size$default("aé€\uD83D\uDE95", 0, 0, 3, null));
        // A lone surrogate between two ASCII letters counts as one byte: 1 + 1 + 1 = 3.
        assertEquals(3L, Utf8SizeKt.utf8Size("a\uD800b", 0, 3));
        String encoded = Base64Kt.encodeBase64$default(data, null, 1, null);
        assertEquals("YcOp4oKs8J+alQ==", encoded);
        assertEquals("aé€\uD83D\uDE95", Utf8Kt.decodeUtf8(Base64Kt.decodeBase64(encoded)));
        // The decoder also takes the URL-safe alphabet and skips a trailing newline, and it
        // returns null on a stray symbol.
        assertArrayEquals(new byte[] {(byte) 0xfb, (byte) 0xff}, Base64Kt.decodeBase64("-_8=\n"));
        assertNull(Base64Kt.decodeBase64("a$=="));
    }
}
