/*
 * Converts between bytes and Base64 text. Decoding accepts both the standard and the URL-safe
 * symbol sets in one pass and skips spaces, tabs and line breaks anywhere. It also drops trailing
 * padding, and returns null for any other symbol or for a single leftover symbol. Encoding maps
 * each 3-byte group to 4 symbols through a caller-supplied 64-entry table and pads the tail with
 * '='. The default bridge supplies the standard table.
 */
package codec;

import java.util.Arrays;

import okio.ByteString;

import kotlin.jvm.internal.Intrinsics;

public final class Base64Kt {
    private static final byte[] STANDARD_ALPHABET = ByteString.Companion.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toByteArray();
    /**
     * Same table but with '-' and '_' for values 62 and 63; decodeBase64 accepts these as well as
     * '+' and '/'.
     */
    private static final byte[] URL_SAFE_ALPHABET = ByteString.Companion.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_").toByteArray();

    public static final byte[] decodeBase64(String string) {
        Intrinsics.checkNotNullParameter(string, "<this>");
        // Walks back from the end past '=' and whitespace so padding is never decoded; for "TWE="
        // limit becomes 3.
        long limit = string.length();
        while (limit > 0) {
            char c = string.charAt((int) (limit - 1));
            if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                break;
            }
            limit--;
        }

        // Upper bound of whole bytes, since each symbol carries 6 bits. Whitespace inside the text
        // still counts toward limit, so the array can be larger than needed and is trimmed at the
        // end.
        byte[] out = new byte[(int) ((limit * 6) / 8)];
        int outCount = 0;
        int inCount = 0;

        int i = 0;
        int word = 0;
        while (i < limit) {
            char base64Symbol = string.charAt(i);
            int bits;
            if ('A' <= base64Symbol && 'Z' >= base64Symbol) {
                bits = base64Symbol - 'A';
            } else if ('a' <= base64Symbol && 'z' >= base64Symbol) {
                // Lowercase maps to 26..51: 'a' (97) minus 'G' (71) is 26.
                bits = base64Symbol - 'G';
            } else if ('0' <= base64Symbol && '9' >= base64Symbol) {
                // Digits map to 52..61: '0' (48) plus 4 is 52.
                bits = base64Symbol + 4;
            } else if (base64Symbol == '+' || base64Symbol == '-') {
                bits = 0x3e;
            } else if (base64Symbol == '/' || base64Symbol == '_') {
                bits = 0x3f;
            } else {
                if (base64Symbol != '\n' && base64Symbol != '\r' && base64Symbol != ' ' && base64Symbol != '\t') {
                    return null;
                }
                i++;
                continue;
            }
            // word is never cleared; older bits shift out of the top, and only the low 24 bits,
            // the last four symbols, are read when bytes are emitted.
            word = (word << 6) | bits;
            inCount++;
            if (inCount % 4 == 0) {
                out[outCount++] = (byte) (word >> 16);
                out[outCount++] = (byte) (word >> 8);
                out[outCount++] = (byte) word;
            }
            i++;
        }

        int lastWordChars = inCount % 4;
        byte[] result;
        // One leftover symbol holds only 6 bits, which is not enough for a byte, so the whole
        // input is rejected.
        if (lastWordChars == 1) {
            return null;
        }
        if (lastWordChars == 2) {
            // Two leftover symbols give 12 bits; shifting left 12 then right 16 keeps the top 8.
            // For "TQ", values 19 and 16 give 010011 010000, which emits 0x4D.
            out[outCount++] = (byte) ((word << 12) >> 16);
        }
        else {
            if (lastWordChars == 3) {
                // Three symbols give 18 bits; shifting by 6 aligns them like a full 24-bit group
                // so the two high bytes are complete. "TWE" (19, 22, 4) yields 0x4D, 0x61.
                int word2 = word << 6;
                out[outCount++] = (byte) (word2 >> 16);
                out[outCount++] = (byte) (word2 >> 8);
            }
        }
        if (outCount == out.length) {
            return out;
        } else {
            result = Arrays.copyOf(out, outCount);
            Intrinsics.checkNotNullExpressionValue(result, "copyOf(...)");
            return result;
        }
    }

    public static final String encodeBase64(byte[] data, byte[] map) {
        Intrinsics.checkNotNullParameter(data, "<this>");
        Intrinsics.checkNotNullParameter(map, "map");
        // Length rounds up to whole 4-symbol groups: 4 bytes need 8 symbols, and empty input gives
        // an empty string.
        byte[] out = new byte[(((data.length + 2) / 3) * 4)];
        // Largest multiple of 3 not past the end; the loop handles full groups and the tail is
        // padded below.
        int index = data.length - (data.length % 3);
        int outCount = 0;
        int inCount = 0;

        while (inCount < index) {
            int secondIndex = inCount + 1;
            byte byte0 = data[inCount];
            int thirdIndex = secondIndex + 1;
            byte byte1 = data[secondIndex];
            inCount = thirdIndex + 1;
            byte byte2 = data[thirdIndex];
            // Masking with 0xff before shifting keeps a negative byte from carrying sign bits into
            // the table index.
            out[outCount] = map[(byte0 & 0xff) >> 2];
            out[outCount + 1] = map[((byte0 & 3) << 4) | ((byte1 & 0xff) >> 4)];
            out[outCount + 2] = map[((byte1 & 15) << 2) | ((byte2 & 0xff) >> 6)];
            out[outCount + 3] = map[byte2 & 63];
            outCount += 4;
        }
        int remaining = data.length - index;
        if (remaining == 1) {
            // XX**
            byte byte0 = data[inCount];
            out[outCount] = map[(byte0 & 0xff) >> 2];

            int secondOut = outCount + 1;
            int thirdOut = secondOut + 1;
            out[secondOut] = map[(byte0 & 3) << 4];
            // 61 is '='. For the single byte 0x4D with the standard table, indices 19 and 16 give
            // "TQ==".
            out[thirdOut] = 61;
            out[thirdOut + 1] = 61;
        } else if (remaining == 2) {
            // XXX*
            int secondIndex = inCount + 1;
            byte byte0 = data[inCount];
            byte byte1 = data[secondIndex];
            out[outCount] = map[(byte0 & 0xff) >> 2];
            int lastOut = outCount + 3;
            out[outCount + 1] = map[((byte0 & 3) << 4) | ((byte1 & 0xff) >> 4)];
            out[outCount + 2] = map[(byte1 & 15) << 2];
            out[lastOut] = 61;
        }
        return Utf8Kt.decodeUtf8(out);
    }

    // Default-argument bridge: bit 0 of mask selects the standard alphabet.
    public static String encodeBase64$default(byte[] data, byte[] map, int mask, Object marker) {
        if ((mask & 1) != 0) {
            map = STANDARD_ALPHABET;
        }
        return encodeBase64(data, map);
    }
}
