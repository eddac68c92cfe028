/*
 * Normalizes an int array by passing it to InputData.normalize and returning that method's result.
 */
package com.syderix.impl.core.util;

import com.syderix.lib.core.input.InputData;

public class DataUtil {
    public static int[] normalize(int[] data) {
        return InputData.normalize(data);
    }
}
