/*
 * Encodes Code 128 symbol values into bar and space elements and into a text result. extractData
 * turns the input characters into symbol values through Code128Util, and appendChecksum adds the
 * modulo-103 check value. encodeElements expects the first value to be a start value (103-105). It
 * draws that start pattern, then six widths per following value taken from codePatterns, then the
 * seven-width stop pattern. Code128ExtEncoder reuses the protected constants, tables and
 * writePattern.
 */
package com.syderix.lib.core.symbology.code128;

import com.syderix.lib.core.input.InputData;
import com.syderix.lib.core.model.BarcodeResult;
import com.syderix.lib.core.model.Element;
import com.syderix.lib.core.symbology.Symbology;
import com.syderix.lib.core.symbology.util.ArrayUtil;

public class Code128Encoder extends Symbology {
    /**
     * Widths are in modules; bars and spaces each range from one to four modules.
     */
    private static int bar1 = 1;
    private static int bar2 = 2;
    private static int bar3 = 3;
    private static int bar4 = 4;
    private static int space1 = 1;
    private static int space2 = 2;
    private static int space3 = 3;
    private static int space4 = 4;
    /**
     * Each symbol value takes six elements; the stop pattern alone takes seven.
     */
    protected static int charElements = 6;
    /**
     * The start values are drawn from their own patterns below; every value after the start
     * indexes codePatterns directly.
     */
    protected static int START_A = 103;
    protected static int START_B = 104;
    protected static int START_C = 105;
    protected static int CODE_A = 101;
    protected static int CODE_B = 100;
    protected static int CODE_C = 99;
    protected static int SHIFT = 98;
    protected static int FNC1 = 102;
    /**
     * Internal markers placed well above the 0-127 range that isValidChar allows, so they cannot
     * be confused with an input character. Code128ExtEncoder uses them.
     */
    protected static int fncExtOpen = 4096;
    protected static int fncExtClose = 4097;
    /**
     * Each start pattern has six widths that sum to eleven modules, e.g. 2+1+1+4+1+2 for start A.
     */
    protected static int[] startAPattern = {bar2, space1, bar1, space4, bar1, space2};
    protected static int[] startBPattern = {bar2, space1, bar1, space2, bar1, space4};
    protected static int[] startCPattern = {bar2, space1, bar1, space2, bar3, space2};
    /**
     * The stop pattern has seven widths and ends on a kind-0 element; it is 2+3+3+1+1+1+2 = 13
     * modules wide.
     */
    protected static int[] stopPattern = {bar2, space3, bar3, space1, bar1, space1, bar2};
    /**
     * Row n holds the six widths for symbol value n. Example: value 0 is 2,1,2,2,2,2, which also
     * sums to eleven modules.
     */
    protected static int[][] codePatterns = {{bar2, space1, bar2, space2, bar2, space2}, {bar2, space2, bar2, space1, bar2, space2},
            {bar2, space2, bar2, space2, bar2, space1}, {bar1, space2, bar1, space2, bar2, space3}, {bar1, space2, bar1, space3, bar2, space2},
            {bar1, space3, bar1, space2, bar2, space2}, {bar1, space2, bar2, space2, bar1, space3}, {bar1, space2, bar2, space3, bar1, space2},
            {bar1, space3, bar2, space2, bar1, space2}, {bar2, space2, bar1, space2, bar1, space3}, {bar2, space2, bar1, space3, bar1, space2},
            {bar2, space3, bar1, space2, bar1, space2}, {bar1, space1, bar2, space2, bar3, space2}, {bar1, space2, bar2, space1, bar3, space2},
            {bar1, space2, bar2, space2, bar3, space1}, {bar1, space1, bar3, space2, bar2, space2}, {bar1, space2, bar3, space1, bar2, space2},
            {bar1, space2, bar3, space2, bar2, space1}, {bar2, space2, bar3, space2, bar1, space1}, {bar2, space2, bar1, space1, bar3, space2},
            {bar2, space2, bar1, space2, bar3, space1}, {bar2, space1, bar3, space2, bar1, space2}, {bar2, space2, bar3, space1, bar1, space2},
            {bar3, space1, bar2, space1, bar3, space1}, {bar3, space1, bar1, space2, bar2, space2}, {bar3, space2, bar1, space1, bar2, space2},
            {bar3, space2, bar1, space2, bar2, space1}, {bar3, space1, bar2, space2, bar1, space2}, {bar3, space2, bar2, space1, bar1, space2},
            {bar3, space2, bar2, space2, bar1, space1}, {bar2, space1, bar2, space1, bar2, space3}, {bar2, space1, bar2, space3, bar2, space1},
            {bar2, space3, bar2, space1, bar2, space1}, {bar1, space1, bar1, space3, bar2, space3}, {bar1, space3, bar1, space1, bar2, space3},
            {bar1, space3, bar1, space3, bar2, space1}, {bar1, space1, bar2, space3, bar1, space3}, {bar1, space3, bar2, space1, bar1, space3},
            {bar1, space3, bar2, space3, bar1, space1}, {bar2, space1, bar1, space3, bar1, space3}, {bar2, space3, bar1, space1, bar1, space3},
            {bar2, space3, bar1, space3, bar1, space1}, {bar1, space1, bar2, space1, bar3, space3}, {bar1, space1, bar2, space3, bar3, space1},
            {bar1, space3, bar2, space1, bar3, space1}, {bar1, space1, bar3, space1, bar2, space3}, {bar1, space1, bar3, space3, bar2, space1},
            {bar1, space3, bar3, space1, bar2, space1}, {bar3, space1, bar3, space1, bar2, space1}, {bar2, space1, bar1, space3, bar3, space1},
            {bar2, space3, bar1, space1, bar3, space1}, {bar2, space1, bar3, space1, bar1, space3}, {bar2, space1, bar3, space3, bar1, space1},
            {bar2, space1, bar3, space1, bar3, space1}, {bar3, space1, bar1, space1, bar2, space3}, {bar3, space1, bar1, space3, bar2, space1},
            {bar3, space3, bar1, space1, bar2, space1}, {bar3, space1, bar2, space1, bar1, space3}, {bar3, space1, bar2, space3, bar1, space1},
            {bar3, space3, bar2, space1, bar1, space1}, {bar3, space1, bar4, space1, bar1, space1}, {bar2, space2, bar1, space4, bar1, space1},
            {bar4, space3, bar1, space1, bar1, space1}, {bar1, space1, bar1, space2, bar2, space4}, {bar1, space1, bar1, space4, bar2, space2},
            {bar1, space2, bar1, space1, bar2, space4}, {bar1, space2, bar1, space4, bar2, space1}, {bar1, space4, bar1, space1, bar2, space2},
            {bar1, space4, bar1, space2, bar2, space1}, {bar1, space1, bar2, space2, bar1, space4}, {bar1, space1, bar2, space4, bar1, space2},
            {bar1, space2, bar2, space1, bar1, space4}, {bar1, space2, bar2, space4, bar1, space1}, {bar1, space4, bar2, space1, bar1, space2},
            {bar1, space4, bar2, space2, bar1, space1}, {bar2, space4, bar1, space2, bar1, space1}, {bar2, space2, bar1, space1, bar1, space4},
            {bar4, space1, bar3, space1, bar1, space1}, {bar2, space4, bar1, space1, bar1, space2}, {bar1, space3, bar4, space1, bar1, space1},
            {bar1, space1, bar1, space2, bar4, space2}, {bar1, space2, bar1, space1, bar4, space2}, {bar1, space2, bar1, space2, bar4, space1},
            {bar1, space1, bar4, space2, bar1, space2}, {bar1, space2, bar4, space1, bar1, space2}, {bar1, space2, bar4, space2, bar1, space1},
            {bar4, space1, bar1, space2, bar1, space2}, {bar4, space2, bar1, space1, bar1, space2}, {bar4, space2, bar1, space2, bar1, space1},
            {bar2, space1, bar2, space1, bar4, space1}, {bar2, space1, bar4, space1, bar2, space1}, {bar4, space1, bar2, space1, bar2, space1},
            {bar1, space1, bar1, space1, bar4, space3}, {bar1, space1, bar1, space3, bar4, space1}, {bar1, space3, bar1, space1, bar4, space1},
            {bar1, space1, bar4, space1, bar1, space3}, {bar1, space1, bar4, space3, bar1, space1}, {bar4, space1, bar1, space1, bar1, space3},
            {bar4, space1, bar1, space3, bar1, space1}, {bar1, space1, bar3, space1, bar4, space1}, {bar1, space1, bar4, space1, bar3, space1},
            {bar3, space1, bar1, space1, bar4, space1}, {bar4, space1, bar1, space1, bar3, space1}};
    public static boolean singlePass;

    /**
     * Marks the check value as not optional and sets the display settings: centred text, no start,
     * middle or end text, a wide-to-narrow ratio of 2, and no extra gap between characters.
     */
    public Code128Encoder() {
        super();
        this.symbologyId = 22;
        this.checksumOptional = false;
        this.textAlignment = ALIGN_CENTER;
        this.startTextAlignment = ALIGN_NONE;
        this.middleTextAlignment = ALIGN_NONE;
        this.endTextAlignment = ALIGN_NONE;
        this.wideToNarrowRatio = 2;
        this.interCharGap = 0;
    }

    /**
     * Accepts the 128 ASCII values 0-127.
     */
    protected boolean isValidChar(int value) {
        return value >= 0 && value <= 127;
    }

    public int[] normalize(int[] input) {
        return InputData.normalize(input);
    }

    public int[] extractData(InputData data) {
        return Code128Util.toCodewords(data.getCodes(true));
    }

    /**
     * The sum is the start value plus each later value times its position, and the check value is
     * sum % 103. Example: {104, 33, 34} gives 104 + 1*33 + 2*34 = 205, and 205 % 103 = 102, so
     * {104, 33, 34, 102} is returned. The array must not be empty, since input[0] is read first.
     */
    public int[] appendChecksum(int[] input) {
        boolean onePass = singlePass;
        int sum = input[0];

        int i;
        for (i = 1; i < input.length; ++i) {
            sum += i * input[i];
            if (onePass) {
                break;
            }
        }

        int checksum = sum % 103;
        return ArrayUtil.append(input, checksum);
    }

    public Element[] encodeElements(int[] input) {
        boolean onePass = singlePass;
        // elementCount assumes input already holds the check value, because every entry including
        // the last is drawn as six elements.
        Element[] elements = new Element[this.elementCount(input)];

        for (int i = 0; i < elements.length; ++i) {
            elements[i] = new Element();
            if (onePass) {
                break;
            }
        }

        // At most one of these three tests matches. The start value at input[0] picks the start
        // pattern, and the loop below begins at index 1 so the start value is not drawn twice.
        int position = 0;
        if (input[0] == START_A) {
            position = this.writePattern(elements, position, startAPattern, false);
        }

        if (input[0] == START_B) {
            position = this.writePattern(elements, position, startBPattern, false);
        }

        if (input[0] == START_C) {
            position = this.writePattern(elements, position, startCPattern, false);
        }

        for (int i = 1; i < input.length; ++i) {
            // input[i] indexes codePatterns directly, so each value after the start must lie
            // within the table or the call throws ArrayIndexOutOfBoundsException.
            position = this.writePattern(elements, position, codePatterns[input[i]], false);
            if (onePass) {
                break;
            }
        }

        // The stop pattern fills the last seven elements.
        this.writePattern(elements, position, stopPattern, true);
        return elements;
    }

    /**
     * Example: {104, 33, 34, 102} gives 4*6 + 7 = 31 elements: 6 for the start, 18 for the three
     * values and 7 for the stop.
     */
    private int elementCount(int[] input) {
        return input.length * charElements + stopPattern.length;
    }

    /**
     * Fills consecutive elements from start with the given widths, kind 0 on even indices and kind
     * 1 on odd ones, and returns the next free index. No gap is marked after any element, so the
     * symbol patterns sit directly against one another.
     */
    protected int writePattern(Element[] elements, int start, int[] widths, boolean last) {
        boolean onePass = singlePass;
        int position = start;

        for (int i = 0; i < widths.length; i++) {
            if (i % 2 == 0) {
                elements[position].setKind(0);
                if (onePass) {
                    elements[position].setKind(1);
                }
            } else {
                elements[position].setKind(1);
            }

            elements[position].setWidth(widths[i]);
            elements[position].setGapAfter(false);
            position++;
            if (onePass) {
                break;
            }
        }

        return position;
    }

    /**
     * Converts the values to text as given. Nothing is appended here, so a check value appears
     * only if appendChecksum already added it.
     */
    public BarcodeResult[] buildResult(int[] input, boolean addChecksum) {
        BarcodeResult[] results = new BarcodeResult[1];
        results[0] = new BarcodeResult();
        results[0].text = ArrayUtil.toText(input);
        results[0].label = label;
        return results;
    }
}
