/*
 * Encodes twelve EAN-13 data digits, held as character codes, into bar modules and the text labels
 * under them. validate keeps input of exactly twelve codes, appendCheckDigit adds the thirteenth,
 * and encodeBars draws guards and digits, with the first digit picking through the parity table
 * which left-hand digits are drawn reversed. encode appends the check digit itself, so it takes
 * the twelve digits without it.
 */
package com.a.a.a.g.symbology;

import com.syderix.impl.core.encoder.text.TextConverter;
import com.syderix.impl.core.model.BarModule;
import com.syderix.impl.core.model.TextLabel;
import com.syderix.impl.core.util.DataUtil;
import com.syderix.lib.core.symbology.util.ArrayUtil;

public class Ean13 extends LinearSymbology {
    private static int dataLength = 12;
    /**
     * Parity of the six left-hand digits for each first digit: 'E' takes the even set.
     */
    private static String[] parities = {"OOOOOO", "OOEOEE", "OOEEOE", "OOEEEO", "OEOOEE", "OEEOOE", "OEEEOO",
            "OEOEOE", "OEOEEO", "OEEOEO"};

    public Ean13() {
        symbologyType = 10;
    }

    public int[] validate(int[] data) {
        int[] copy = DataUtil.normalize(data);
        return copy.length == dataLength ? copy : null;
    }

    // Mod-10 check digit, weights 3 and 1 alternating from the rightmost digit
    public int[] appendCheckDigit(int[] data) {
        int sum = 0;
        for (int i = 0; i < data.length; i++) {
            // Subtracting '0' turns each character code into its digit value; i counts from the
            // right, so the last data digit gets weight 3.
            sum += (data[data.length - 1 - i] - '0') * (i % 2 == 0 ? 3 : 1);
        }
        // Example: "000000000001" gives sum 3, so (10 - 3) % 10 = 7 and '7' is appended; the outer
        // % 10 turns a sum ending in 0 into check digit 0, not 10.
        return ArrayUtil.append(data, '0' + (10 - sum % 10) % 10);
    }

    public BarModule[] encodeBars(int[] d) {
        // 3 + 3 + 5 + 12 * 7 = 95 modules, one BarModule each, every one created before addPattern
        // sets its bar flag.
        BarModule[] code = new BarModule[normalGuard.length * 2 + centerGuard.length + dataLength * digitModules];
        for (int i = 0; i < code.length; i++) {
            code[i] = new BarModule();
        }

        String parity = parities[digit(d, 0)];
        int module = addPattern(code, 0, normalGuard, false, true);
        int moduleSave = module;
        for (int x = 1; x < 7; x++) {
            // Left-hand digits start with a space; an 'E' in the parity row reads the same widths
            // backwards.
            module = addPattern(code, module, leftPatterns[digit(d, x)], parity.charAt(x - 1) == 'E', false);
        }
        // Only the data modules get the shortened height; guard modules keep the height BarModule
        // gives them.
        applyBarHeight(code, moduleSave, module, 3, barHeightRatio);
        module = addPattern(code, module, centerGuard, false, false);
        moduleSave = module;
        for (int x = 7; x < 13; x++) {
            module = addPattern(code, module, rightPatterns[digit(d, x)], false, true);
        }
        applyBarHeight(code, moduleSave, module, 3, barHeightRatio);
        addPattern(code, module, normalGuard, true, true);
        return code;
    }

    private static int digit(int[] data, int index) {
        int value = data[index] - '0';
        if (value < 0 || value > 9) {
            throw new IllegalArgumentException("EAN-13 encodes digits only, not '" + (char) data[index] + "'");
        }
        return value;
    }

    /**
     * The first digit stands before the bars, the other twelve under the two halves.
     */
    public TextLabel[] encode(int[] data, boolean flush) {
        String text = TextConverter.toText(appendCheckDigit(data));
        int half = 6 * digitModules;
        return new TextLabel[] {label(text.substring(1, 7), normalGuard.length, half, 0, TextLabel.ALIGN_CENTER),
                label(text.substring(7, 13), normalGuard.length + half + centerGuard.length, half, 0,
                        TextLabel.ALIGN_CENTER),
                label(text.substring(0, 1), 0, normalGuard.length, 2, TextLabel.ALIGN_LEADING)};
    }

    private TextLabel label(String text, int startModule, int modules, int placement, int alignment) {
        TextLabel label = new TextLabel();
        label.text = text;
        label.startModule = startModule;
        label.endModule = startModule + modules;
        label.placement = placement;
        label.alignment = alignment;
        label.offset = labelOffset;
        return label;
    }
}
