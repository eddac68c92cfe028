/*
 * Turns Code 11 input, the digits 0-9 and the dash, into a row of bar and space elements and into
 * a text result. buildResult can append modulo-11 check characters through appendChecksum before
 * it converts the codes to text. encodeElements lays down a five-element start pattern, then one
 * five-element pattern per input code, then a five-element end pattern. Each element is narrow (1)
 * or wide (2). Settings such as checksumEnabled and label come from Symbology.
 */
package com.syderix.lib.core.symbology.code11;

import com.syderix.lib.core.input.InputData;
import com.syderix.lib.core.model.BarcodeResult;
import com.syderix.lib.core.model.Element;
import com.syderix.lib.core.symbology.Symbology;
import com.syderix.lib.core.symbology.util.ArrayUtil;

public class Code11Encoder extends Symbology {
    /**
     * Module widths: a narrow element is one unit and a wide one is two, which matches the
     * wideToNarrowRatio of 2 set in the constructor.
     */
    private static int narrowBar = 1;
    private static int narrowSpace = 1;
    private static int wideBar = 2;
    private static int wideSpace = 2;
    /**
     * Every pattern table row holds five widths, so elementCount reserves five elements per input
     * code.
     */
    private static int charElements = 5;
    private static char[] digitChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-'};
    /**
     * Start and end use the same widths. writePattern gives even indices kind 0 and odd indices
     * kind 1, so each pattern begins and ends with a kind-0 element.
     */
    private static int[] startWidths = {narrowBar, narrowSpace, wideBar, wideSpace, narrowBar};
    private static int[] endWidths = {narrowBar, narrowSpace, wideBar, wideSpace, narrowBar};
    /**
     * Row n is the pattern for digit n; encodeElements indexes it with the code minus '0', so the
     * rows must stay in order 0 through 9.
     */
    private static int[][] digitPatterns = {{narrowBar, narrowSpace, narrowBar, narrowSpace, wideBar},
            {wideBar, narrowSpace, narrowBar, narrowSpace, wideBar}, {narrowBar, wideSpace, narrowBar, narrowSpace, wideBar},
            {wideBar, wideSpace, narrowBar, narrowSpace, narrowBar}, {narrowBar, narrowSpace, wideBar, narrowSpace, wideBar},
            {wideBar, narrowSpace, wideBar, narrowSpace, narrowBar}, {narrowBar, wideSpace, wideBar, narrowSpace, narrowBar},
            {narrowBar, narrowSpace, narrowBar, wideSpace, wideBar}, {wideBar, narrowSpace, narrowBar, wideSpace, narrowBar},
            {wideBar, narrowSpace, narrowBar, narrowSpace, narrowBar}};
    /**
     * Used for any code whose value minus '0' falls outside 0-9; with valid input that is only
     * '-'.
     */
    private static int[] dashPattern = {narrowBar, narrowSpace, wideBar, narrowSpace, narrowBar};
    public static int instances;

    /**
     * Sets the symbology's fixed display and width settings: centred text, no start, middle or end
     * text, wide elements twice as wide as narrow ones, and no extra gap between characters.
     */
    public Code11Encoder() {
        super();
        int count = instances;
        this.symbologyId = 1;
        this.textAlignment = ALIGN_CENTER;
        this.startTextAlignment = ALIGN_NONE;
        this.middleTextAlignment = ALIGN_NONE;
        this.endTextAlignment = ALIGN_NONE;
        this.wideToNarrowRatio = 2;
        this.interCharGap = 0;
        if (flowState != 0) {
            count++;
            instances = count;
        }
    }

    /**
     * Accepts exactly the eleven characters that have patterns: '0' to '9' and '-'.
     */
    protected boolean isValidChar(int value) {
        return value >= '0' && value <= '9' || value == '-';
    }

    public final int[] normalize(int[] input) {
        return InputData.normalize(input);
    }

    public int[] extractData(InputData data) {
        return data.getCodes(true);
    }

    /**
     * The C check character is always added. The K character is added only when the data alone has
     * more than nine codes, and it is computed over the data plus the C character. Example: ten
     * input codes give twelve, while nine give ten.
     */
    public int[] appendChecksum(int[] input) {
        int[] result = ArrayUtil.append(input, this.computeChecksum(input, 'C'));
        if (input.length > 9) {
            result = ArrayUtil.append(result, this.computeChecksum(result, 'K'));
        }

        return result;
    }

    // Modulo-11 check character; weights wrap after 10 for 'C' and after 9 for 'K'
    private int computeChecksum(int[] data, char type) {
        boolean onePass = instances != 0;
        int length = data.length;
        int sum = 0;
        int weight = 1;

        for (int i = 0; i < length; ++i) {
            // Reads from the end, so data[length - 1] gets weight 1 and each code further left
            // gets the next weight.
            int ch = data[length - 1 - i];
            if (ch >= '0' && ch <= '9') {
                sum += (ch - '0') * weight;
            }

            // The dash counts as value 10; any other code outside '0'-'9' adds nothing to the sum.
            if (ch == '-') {
                sum += 10 * weight;
            }

            ++weight;
            // Example: in a C check over eleven codes, the eleventh code from the right wraps back
            // to weight 1.
            if (type == 'C' && weight > 10 || type == 'K' && weight > 9) {
                weight = 1;
            }

            if (onePass) {
                break;
            }
        }

        // Example: codes '1','2','3' give 3*1 + 2*2 + 1*3 = 10, and 10 % 11 = 10, so the check
        // character is '-'. A remainder of 0-9 becomes the digit '0'-'9'.
        int remainder = sum % 11;
        return remainder == 10 ? '-' : '0' + remainder;
    }

    public final Element[] encodeElements(int[] input) {
        boolean onePass = instances != 0;
        // Sized by elementCount. Example: input "12" needs 5 + 10 + 5 = 20 elements.
        Element[] elements = new Element[this.elementCount(input)];

        // Each slot needs an Element object first, because writePattern only calls setters on
        // existing entries and would fail on a null slot.
        for (int i = 0; i < elements.length; ++i) {
            elements[i] = new Element();
            if (onePass) {
                ++flowState;
                break;
            }
        }

        // Each writePattern call returns the index after its last element, so the next pattern
        // continues from there.
        int position = this.writePattern(elements, 0, startWidths, false);

        for (int i = 0; i < input.length; ++i) {
            // '-' gives -3 here, so it takes the dash-pattern branch.
            int digit = input[i] - '0';
            if (digit < 0 | digit > 9) {
                position = this.writePattern(elements, position, dashPattern, false);
                if (onePass) {
                    position = this.writePattern(elements, position, digitPatterns[digit], false);
                }
            } else {
                position = this.writePattern(elements, position, digitPatterns[digit], false);
            }

            if (onePass) {
                break;
            }
        }

        // last is true, so the final element of the end pattern gets no gap after it.
        this.writePattern(elements, position, endWidths, true);
        return elements;
    }

    /**
     * Start and end contribute five elements each, and every input code adds five more.
     */
    private int elementCount(int[] input) {
        return startWidths.length + endWidths.length + input.length * charElements;
    }

    /**
     * Writes widths into consecutive elements from start, alternating kind 0 and kind 1 beginning
     * with kind 0. It marks a gap after the pattern's final element unless last is set, which
     * separates adjacent characters. Returns start + widths.length; the array must have that many
     * slots or the write throws ArrayIndexOutOfBoundsException.
     */
    private int writePattern(Element[] elements, int start, int[] widths, boolean last) {
        boolean onePass = instances != 0;
        int position = start;

        for (int i = 0; i < widths.length; ++i) {
            if (i % 2 == 0) {
                elements[position].setKind(0);
                if (onePass) {
                    elements[position].setKind(1);
                }
            } else {
                elements[position].setKind(1);
            }

            elements[position].setWidth(widths[i]);
            elements[position].setGapAfter(i == widths.length - 1 && !last);
            ++position;
            if (onePass) {
                break;
            }
        }

        return position;
    }

    /**
     * Returns a single result. Check characters are appended only when the caller asks for them
     * and checksumEnabled is set, and the text then includes them.
     */
    public BarcodeResult[] buildResult(int[] input, boolean addChecksum) {
        BarcodeResult[] results = new BarcodeResult[1];
        results[0] = new BarcodeResult();
        if (addChecksum && this.checksumEnabled) {
            input = this.appendChecksum(input);
        }

        results[0].text = ArrayUtil.toText(input);
        results[0].label = label;
        return results;
    }
}
