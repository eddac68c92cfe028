/*
 * Converts an int array to a string by passing it to ArrayUtil.toText.
 */
package com.syderix.impl.core.encoder.text;

import com.syderix.lib.core.symbology.util.ArrayUtil;

public class TextConverter {
    public static String toText(int[] data) {
        return ArrayUtil.toText(data);
    }
}
