package com.syderix.lib.core.symbology.code128;

import static com.syderix.lib.core.symbology.code128.Code128Encoder.CODE_A;
import static com.syderix.lib.core.symbology.code128.Code128Encoder.CODE_B;
import static com.syderix.lib.core.symbology.code128.Code128Encoder.CODE_C;
import static com.syderix.lib.core.symbology.code128.Code128Encoder.START_A;
import static com.syderix.lib.core.symbology.code128.Code128Encoder.START_B;
import static com.syderix.lib.core.symbology.code128.Code128Encoder.START_C;
import static com.syderix.lib.core.symbology.code128.Code128Encoder.fncExtOpen;

/**
 * Turns character codes into a start code followed by Code 128 codewords. Runs of four or more
 * digits in an even count go to code set C, control characters to set A and the rest to set B.
 * The extended encoder's open marker passes through unchanged in every set.
 */
public class Code128Util {
    /**
     * Switch codewords to sets A, B and C, indexed by start code minus START_A.
     */
    private static final int[] switchCodes = {CODE_A, CODE_B, CODE_C};

    public static int[] toCodewords(int[] codes) {
        return toCodewords(codes, 0);
    }

    /**
     * codeSet is START_A, START_B or START_C to encode the whole text in that set, or 0 to choose
     * the sets from the text.
     */
    public static int[] toCodewords(int[] codes, int codeSet) {
        int[] result = new int[codes.length * 2 + 1];
        int count = 0;
        int set = 0;
        int i = 0;

        while (i < codes.length || set == 0) {
            int next = codeSet != 0 ? codeSet : chooseSet(codes, i, set);
            if (next != set) {
                result[count++] = set == 0 ? next : switchCodes[next - START_A];
                set = next;
            }

            if (i >= codes.length) {
                break;
            }

            int ch = codes[i];
            if (ch == fncExtOpen) {
                result[count++] = ch;
                ++i;
            } else if (set == START_C) {
                if (i + 1 >= codes.length || !isDigit(ch) || !isDigit(codes[i + 1])) {
                    throw new IllegalArgumentException("Code set C encodes pairs of digits only");
                }

                result[count++] = (ch - '0') * 10 + codes[i + 1] - '0';
                i += 2;
            } else {
                if (!fitsSet(ch, set)) {
                    throw new IllegalArgumentException("Character '" + (char) ch + "' is not in code set "
                            + (set == START_A ? 'A' : 'B'));
                }

                result[count++] = ch < 32 ? ch + 64 : ch - 32;
                ++i;
            }
        }

        int[] codewords = new int[count];
        System.arraycopy(result, 0, codewords, 0, count);
        return codewords;
    }

    private static int chooseSet(int[] codes, int start, int set) {
        if (start < codes.length && codes[start] == fncExtOpen && set != 0) {
            return set;
        }

        int position = start;
        while (position < codes.length && codes[position] == fncExtOpen) {
            ++position;
        }

        int digits = 0;
        while (position + digits < codes.length && isDigit(codes[position + digits])) {
            ++digits;
        }

        if (set == START_C ? digits >= 2 : digits >= 4 && digits % 2 == 0) {
            return START_C;
        }

        if (set != START_C && set != 0 && position < codes.length && fitsSet(codes[position], set)) {
            return set;
        }

        return position < codes.length && codes[position] < 32 ? START_A : START_B;
    }

    private static boolean fitsSet(int ch, int set) {
        return set == START_A ? ch >= 0 && ch < 96 : ch >= 32 && ch < 128;
    }

    private static boolean isDigit(int ch) {
        return ch >= '0' && ch <= '9';
    }
}
