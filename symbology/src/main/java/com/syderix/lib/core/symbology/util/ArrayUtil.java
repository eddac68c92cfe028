/*
 * Helpers for int arrays of character codes: append returns a copy one element longer with the
 * value at the end, and toText builds a String from the codes.
 */
package com.syderix.lib.core.symbology.util;

public class ArrayUtil {
    public static int[] append(int[] input, int value) {
        int[] result = new int[input.length + 1];
        System.arraycopy(input, 0, result, 0, input.length);
        result[input.length] = value;
        return result;
    }

    public static String toText(int[] input) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < input.length; ++i) {
            text.appendCodePoint(input[i]);
        }
        return text.toString();
    }
}
