/*
 * Turns a nine-digit ISSN-style entry into twelve-digit EAN-13 input and lays out its printed
 * text. validate puts '9','7','7' in front of the digits. encode appends the inherited check digit
 * and splits the string into labels for the two halves and the leading digit. When hasSupplement
 * is set, a fourth centred label on row 1 shows the seven digits after the prefix, followed by a
 * mod-11 check character from checkDigit.
 */
package com.a.a.a.g.symbology;

import com.syderix.impl.core.encoder.text.TextConverter;
import com.syderix.impl.core.model.TextLabel;
import com.syderix.impl.core.util.DataUtil;

public class Issn extends Ean13 {
    public boolean hasSupplement;
    private static int dataLength;
    private static final String prefix = "";

    static {
        dataLength = 9;
    }

    public Issn() {
        // Type code 15 matches what BarCode.toRendererType returns for ISSN.
        symbologyType = 15;
        hasSupplement = true;
    }

    public int[] validate(int[] data) {
        int[] orgData = DataUtil.normalize(data);
        if (orgData.length != dataLength)
            return null;
        // The output holds the three prefix characters and then all nine input digits; e.g.
        // "123456789" becomes "977123456789".
        int[] out = new int[3 + dataLength];
        out[0] = '9';
        out[1] = '7';
        out[2] = '7';
        System.arraycopy(orgData, 0, out, 3, dataLength);
        return out;
    }

    public TextLabel[] encode(int[] data, boolean flush) {
        String newData = TextConverter.toText(appendCheckDigit(data));
        TextLabel[] labels;
        if (hasSupplement) {
            labels = new TextLabel[4];
            if (LinearSymbology.flag)
                labels = new TextLabel[3];
        }
        else {
            labels = new TextLabel[3];
        }
        labels[0] = new TextLabel();
        labels[0].text = newData.substring(1, 7);
        labels[0].startModule = normalGuard.length;
        labels[0].endModule = (labels[0].startModule + (6 * digitModules));
        labels[0].placement = 0;
        labels[0].offset = labelOffset;
        labels[1] = new TextLabel();
        labels[1].text = newData.substring(7, 13);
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
        if (hasSupplement) {
            labels[3] = new TextLabel();
            // The printed number is four digits and then three digits, both taken from after the
            // prefix, followed by the mod-11 check character.
            String issnText = prefix;
            issnText = issnText + newData.substring(3, 7);
            issnText = issnText + newData.substring(7, 10);
            // checkDigit reads the data argument, not newData, so it works on positions 3 to 9 of
            // the twelve-digit input.
            issnText = issnText + checkDigit(data);
            labels[3].text = issnText;
            labels[3].alignment = TextLabel.ALIGN_CENTER;
            labels[3].placement = 0;
            labels[3].offset = 0;
            labels[3].row = 1;
        }
        return labels;
    }

    // Mod-11 check digit over the seven digits after the three-digit prefix, weights 8 down to 2
    private char checkDigit(int[] data) {
        boolean onePass = LinearSymbology.flag;
        int check = 0;
        int i = 3;
        int weight = 8;
        do {
            if (i >= 10)
                break;
            // Each character is turned into its digit value by subtracting '0'.
            check += weight * (data[i] - '0');
            weight--;
            i++;
            if (onePass)
                break;
        } while (true);
        // The outer % 11 maps a sum that is already divisible by 11 to 0 rather than 11; e.g. a
        // sum of 112 leaves 2 and gives 9, while 110 gives 0.
        check = (11 - (check % 11)) % 11;
        // A result of 10 cannot be written as one decimal digit, so it is returned as 'X'.
        if (check == 10)
            return 'X';
        else
            return (char) (check + '0');
    }
}
