/*
 * Converts strings to and from UTF-8 bytes with the JDK's charset conversion; both directions
 * reject a null argument through the Kotlin intrinsic check.
 */
package codec;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class Utf8Kt {

    public static final byte[] encodeUtf8(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        byte[] bytes = str.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }

    public static final String decodeUtf8(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "<this>");
        // Malformed byte sequences become the replacement character rather than raising an error.
        return new String(bytes, Charsets.UTF_8);
    }
}
