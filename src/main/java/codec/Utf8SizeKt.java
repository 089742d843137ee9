/*
 * Counts how many bytes a range of a string would take as UTF-8 without encoding it, after
 * checking that the range lies within the string.
 */
package codec;

import kotlin.jvm.internal.Intrinsics;

public final class Utf8SizeKt {

    public static final long utf8Size(String string, int beginIndex, int endIndex) {
        Intrinsics.checkNotNullParameter(string, "<this>");
        if (beginIndex < 0) {
            throw new IllegalArgumentException(("beginIndex < 0: " + beginIndex).toString());
        }
        if (endIndex < beginIndex) {
            throw new IllegalArgumentException(("endIndex < beginIndex: " + endIndex + " < " + beginIndex).toString());
        }
        if (endIndex > string.length()) {
            throw new IllegalArgumentException(("endIndex > string.length: " + endIndex + " > " + string.length()).toString());
        }

        // Per char: 1 byte below 0x80, 2 below 0x800, and 3 for any other non-surrogate. A high
        // surrogate followed by a low one counts 4 and consumes both chars. "aé€" plus a paired
        // emoji gives 1+2+3+4 = 10.
        long result = 0L;
        int i = beginIndex;
        while (i < endIndex) {
            char c = string.charAt(i);
            if (c < 128) {
                result++;

                i++;
            } else if (c < 0x800) {
                result += 2L;
                i++;
            } else if ((c < 0xd800) || ( c > 0xdfff)) {
                result += 3L;
                i++;
            } else {
                // At the end of the range the missing low half reads as 0, so a trailing high
                // surrogate falls into the unpaired branch.
                char low = ((i + 1) < endIndex) ? string.charAt(i + 1) : (char) 0;

                // An unpaired surrogate counts as a single replacement byte.
                if ((c > 0xdbff) || ((low < 0xdc00) || (low > 0xdfff))) {
                    result += 1L;
                    i++;
                } else {
                    result += 4L;
                    i += 2;
                }
            }
        }

        return result;
    }

    // Default-argument bridge: bit 0 of mask defaults beginIndex, bit 1 defaults endIndex.
    public static long utf8Size$default(String str, int beginIndex, int endIndex, int mask, Object marker) {
        if ((mask & 1) != 0) {
            beginIndex = 0;
        }
        if ((mask & 2) != 0) {
            endIndex = str.length();
        }
        return utf8Size(str, beginIndex, endIndex);
    }
}
