/*
 * Builds UPC-A symbols from eleven digits, covering validation, the check digit, the bar module
 * array and the text labels. validate fixes the length at 11 and appendCheckDigit adds a twelfth
 * digit. encodeBars and encode both expect that twelve-digit form, with digits held as character
 * codes. encodeBars fills BarModules in the order start guard, six left digits, centre guard, six
 * right digits, end guard. encode places text under each half and puts the first and last digits
 * outside the guards.
 */
package com.a.a.a.g.symbology;

import com.syderix.impl.core.encoder.EncoderState;
import com.syderix.impl.core.encoder.text.TextConverter;
import com.syderix.impl.core.model.BarModule;
import com.syderix.impl.core.model.TextLabel;
import com.syderix.impl.core.util.DataUtil;

public class UpcA extends LinearSymbology {
    private static int dataLength = 11;

    public UpcA() {
        // Type code 40 is the value BarCode.toRendererType returns for UPCA.
        symbologyType = 40;
        barHeightRatio = 0.932653F;
        // Quiet zones are wide on the left and right and narrow on the top and bottom.
        leftQuietZone = wideQuietZone;
        rightQuietZone = wideQuietZone;
        topQuietZone = narrowQuietZone;
        bottomQuietZone = narrowQuietZone;
        textPlacement = 2;
        textAlignment = 0;
    }

    public int[] validate(int[] data) {
        int[] copy = DataUtil.normalize(data);
        if (copy.length != dataLength)
            return null;
        // A new array of exactly eleven entries is returned; any other length after normalizing
        // gives null.
        int out[] = new int[dataLength];
        System.arraycopy(copy, 0, out, 0, dataLength);
        return out;
    }

    // Weights 3 and 1 alternate starting from the rightmost digit
    public final int[] appendCheckDigit(int[] data) {
        boolean onePass = LinearSymbology.flag;
        int checkSum = 0;
        int j = data.length;
        int i = 0;
        do {
            if (i >= j)
                break;
            // i counts from the right end, so i = 0 is the last digit and gets weight 3.
            int code = data[j - 1 - i];
            int weight = i % 2 != 0 ? 1 : 3;
            // A non-digit still takes up a weight position but adds nothing to the sum.
            if (code >= '0' && code <= '9') {
                int codeNum = code - '0';
                checkSum += codeNum * weight;
            }
            i++;
            if (onePass)
                break;
        } while (true);

        // The outer % 10 turns a sum that is already a multiple of 10 into 0 instead of 10; e.g.
        // "12345678901" sums to 98 and gets check digit 2.
        int checkDigit = (10 - (checkSum % 10)) % 10;
        int newData[] = new int[data.length + 1];
        // The check digit is stored as a character code like the input digits, and all of data is
        // copied in front of it.
        newData[data.length] = '0' + checkDigit;
        System.arraycopy(data, 0, newData, 0, data.length);
        return newData;
    }

    public final BarModule[] encodeBars(int d[]) {
        boolean onePass = LinearSymbology.flag;
        // The array size comes from totalModules, which ignores d and counts twelve digits.
        BarModule[] code = new BarModule[totalModules(d)];
        for (int i = 0; i < code.length; i++) {
            code[i] = new BarModule();
            if (onePass)
                break;
        }

        int module = 0;
        // module is the running position, replaced by the value each addPattern call returns.
        module = addPattern(code, module, normalGuard, false, true);
        int moduleSave = module;
        int z = 6;
        for (int x = 0; x < z; x++) {
            // A character outside '0' to '9' is skipped and writes no modules.
            int y = d[x] - '0';
            if (y < 0 || y > 9)
                continue;
            module = addPattern(code, module, leftPatterns[y], false, false);
            if (onePass)
                break;
        }

        // Bar height is applied only to the range from moduleSave to module, which leaves the
        // guards out.
        applyBarHeight(code, moduleSave, module, 3, barHeightRatio);
        module = addPattern(code, module, centerGuard, false, false);
        moduleSave = module;
        int x = 6;
        z = 12;
        for (; x < z; x++) {
            int y = d[x] - '0';
            if (y < 0 || y > 9)
                continue;
            // The right half reads d[6] to d[11], so d must already include the check digit; it
            // uses rightPatterns instead of leftPatterns.
            module = addPattern(code, module, rightPatterns[y], false, true);
            if (onePass)
                break;
        }

        applyBarHeight(code, moduleSave, module, 3, barHeightRatio);
        module = addPattern(code, module, normalGuard, true, true);
        return code;
    }

    private int totalModules(int data[]) {
        // The total is two outer guards, the centre guard and twelve digit widths; with 3-, 5- and
        // 7-module sizes this is 3 + 5 + 3 + 84 = 95.
        return normalGuard.length + centerGuard.length + normalGuard.length + (dataLength + 1) * digitModules;
    }

    public TextLabel[] encode(int[] data, boolean flush) {
        boolean onePass = LinearSymbology.flag;
        String newData = TextConverter.toText(appendCheckDigit(data));
        TextLabel[] labels = new TextLabel[4];
        labels[0] = new TextLabel();
        // Only digits 1 to 5 are printed under the left half, because digit 0 gets its own label
        // outside the guard.
        labels[0].text = newData.substring(1, 6);
        labels[0].startModule = normalGuard.length;
        labels[0].endModule = (labels[0].startModule + (6 * digitModules));
        labels[0].placement = 0;
        labels[0].offset = labelOffset;
        labels[1] = new TextLabel();
        labels[1].text = newData.substring(6, 11);
        labels[1].startModule = (normalGuard.length + (6 * digitModules) + centerGuard.length);
        labels[1].endModule = (labels[1].startModule + (6 * digitModules));
        labels[1].placement = 0;
        labels[1].offset = labelOffset;
        labels[2] = new TextLabel();
        labels[2].text = newData.substring(0, 1);
        labels[2].startModule = 0;
        labels[2].endModule = normalGuard.length;
        labels[2].alignment = TextLabel.ALIGN_LEADING;
        labels[2].placement = 2;
        labels[2].offset = labelOffset;
        labels[3] = new TextLabel();
        // The check digit is printed past the right half, trailing-aligned. Its start is the start
        // guard, the centre guard and twelve digit widths minus one, e.g. 3 + 5 + 84 − 1 = 91 with
        // the sizes above.
        labels[3].text = newData.substring(11, 12);
        labels[3].startModule = (normalGuard.length + centerGuard.length + (12 * digitModules) - 1);
        labels[3].endModule = (labels[3].startModule + normalGuard.length);
        labels[3].alignment = TextLabel.ALIGN_TRAILING;
        labels[3].placement = 2;
        labels[3].offset = labelOffset;
        if (onePass)
            EncoderState.flag = (!EncoderState.flag);
        return labels;
    }
}
