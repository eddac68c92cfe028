package com.syderix.lib.core.input;

/**
 * The character codes of a text to encode.
 */
public class InputData {
    private int[] codes;

    public InputData(int[] codes) {
        this.codes = codes;
    }

    /**
     * Returns a new array with the same codes, so encoders may change it freely.
     */
    public static int[] normalize(int[] input) {
        int[] result = new int[input.length];
        System.arraycopy(input, 0, result, 0, input.length);
        return result;
    }

    public int[] getCodes(boolean copy) {
        return copy ? normalize(this.codes) : this.codes;
    }
}
