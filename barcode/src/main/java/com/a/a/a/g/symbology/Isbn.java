/*
 * Checks twelve-digit ISBN-style input and lays out the printed text for an EAN-13-style bar code.
 * validate accepts normalized data only when it has length 12, starts with '9','7' and continues
 * with '8' or '9'. encode appends the inherited check digit and slices the resulting string into
 * labels under the left half, the right half and in front of the start guard. When hasSupplement
 * is set, it adds a label with the full number. Module positions are derived from the inherited
 * guard and digit widths.
 */
package com.a.a.a.g.symbology;

import com.syderix.impl.core.encoder.EncoderState;
import com.syderix.impl.core.encoder.text.TextConverter;
import com.syderix.impl.core.model.TextLabel;
import com.syderix.impl.core.util.DataUtil;

public class Isbn extends Ean13 {
    public boolean hasSupplement;
    private static int dataLength;
    private static final String prefix = "";

    static {
        dataLength = 12;
    }

    public Isbn() {
        // Type code 13 is the same value BarCode.toRendererType returns for ISBN.
        symbologyType = 13;
        hasSupplement = true;
    }

    public int[] validate(int[] data) {
        int[] orgData = DataUtil.normalize(data);
        if (orgData.length != dataLength)
            return null;
        // Digits are compared as character codes, so data must hold the characters '0' to '9'
        // rather than the numbers 0 to 9; e.g. "978..." passes and "977..." returns null.
        if (orgData[0] != '9' || orgData[1] != '7')
            return null;
        if ((orgData[2] == '8') || (orgData[2] == '9')) {
            return orgData;
        } else {
            return null;
        }
    }

    public TextLabel[] encode(int[] data, boolean flush) {
        boolean onePass = LinearSymbology.flag;
        String newData = TextConverter.toText(appendCheckDigit(data));
        TextLabel[] labels;
        if (hasSupplement) {
            labels = new TextLabel[4];
            if (onePass)
                labels = new TextLabel[3];
        }
        else {
            labels = new TextLabel[3];
        }
        // The substrings below need newData to have at least 13 characters; label 0 takes
        // characters 1 to 6 and spans six digit widths right after the start guard.
        labels[0] = new TextLabel();
        labels[0].text = newData.substring(1, 7);
        labels[0].startModule = normalGuard.length;
        labels[0].endModule = (labels[0].startModule + (6 * digitModules));
        labels[0].placement = 0;
        labels[0].offset = labelOffset;
        labels[1] = new TextLabel();
        labels[1].text = newData.substring(7, 13);
        // Label 1 skips the start guard, the six left digits and the centre guard; with a 3-module
        // guard, 7-module digits and a 5-module centre guard it starts at module 50 and ends at
        // 92.
        labels[1].startModule = (normalGuard.length + (6 * digitModules) + centerGuard.length);
        labels[1].endModule = (labels[1].startModule + (6 * digitModules));
        labels[1].placement = 0;
        labels[1].offset = labelOffset;
        labels[2] = new TextLabel();
        // The first character sits in front of the start guard, aligned to the leading edge.
        labels[2].text = newData.substring(0, 1);
        labels[2].startModule = 0;
        labels[2].endModule = normalGuard.length;
        labels[2].alignment = TextLabel.ALIGN_LEADING;
        labels[2].placement = 2;
        labels[2].offset = labelOffset;
        if (hasSupplement) {
            labels[3] = new TextLabel();
            // The full number is rebuilt from consecutive pieces with no separator and is placed
            // centred on row 1, apart from the other labels.
            String isbnText = prefix + newData.substring(0, 3);
            isbnText = isbnText + newData.substring(3, 4);
            isbnText = isbnText + newData.substring(4, 10);
            isbnText = isbnText + newData.substring(10, 12);
            isbnText = isbnText + newData.substring(12, 13);
            labels[3].text = isbnText;
            labels[3].alignment = TextLabel.ALIGN_CENTER;
            labels[3].placement = 0;
            labels[3].offset = 0;
            labels[3].row = 1;
        }
        if (EncoderState.flag)
            LinearSymbology.flag = !onePass;
        return labels;
    }
}
