package com.a.a.a.g.symbology;

import com.syderix.impl.core.encoder.text.TextConverter;
import com.syderix.impl.core.model.TextLabel;
import com.syderix.impl.core.util.DataUtil;

public class Issn extends Ean13 {
    public boolean hasSupplement;
    private static int dataLength;
    private static final String prefix = "".intern();

    static {
        dataLength = 9;
    }

    public Issn() {
        symbologyType = 15;
        hasSupplement = true;
    }

    public int[] validate(int[] data) {
        int[] orgData = DataUtil.normalize(data);
        if (orgData.length != dataLength)
            return null;
        int[] out = new int[3 + dataLength];
        out[0] = 57;
        out[1] = 55;
        out[2] = 55;
        System.arraycopy(orgData, 0, out, 3, dataLength);
        return out;
    }

    public TextLabel[] encode(int[] data, boolean flush) {
        String newData = TextConverter.toText(appendCheckDigit(data));
        TextLabel[] asquire = null;
        if (hasSupplement) {
            asquire = new TextLabel[4];
            if (LinearSymbology.flag)
                asquire = new TextLabel[3];
        }
        else {
            asquire = new TextLabel[3];
        }
        asquire[0] = new TextLabel();
        asquire[0].text = newData.substring(1, 7);
        asquire[0].startModule = normalGuard.length;
        asquire[0].endModule = (asquire[0].startModule + (6 * digitModules));
        asquire[0].placement = 0;
        asquire[0].offset = labelOffset;
        asquire[1] = new TextLabel();
        asquire[1].text = newData.substring(7, 13);
        asquire[1].startModule = (normalGuard.length + (6 * digitModules) + centerGuard.length);
        asquire[1].endModule = (asquire[1].startModule + (6 * digitModules));
        asquire[1].placement = 0;
        asquire[1].offset = labelOffset;
        asquire[2] = new TextLabel();
        asquire[2].text = newData.substring(0, 1);
        asquire[2].startModule = 0;
        asquire[2].endModule = normalGuard.length;
        asquire[2].alignment = TextLabel.ALIGN_LEADING;
        asquire[2].placement = 2;
        asquire[2].offset = labelOffset;
        if (hasSupplement) {
            asquire[3] = new TextLabel();
            String asquireStr = prefix;
            asquireStr = asquireStr + newData.substring(3, 7) + "";
            asquireStr = asquireStr + newData.substring(7, 10);
            asquireStr = asquireStr + checkDigit(data);
            asquire[3].text = asquireStr;
            asquire[3].alignment = TextLabel.ALIGN_CENTER;
            asquire[3].placement = 0;
            asquire[3].offset = 0;
            asquire[3].row = 1;
        }
        return asquire;
    }

    // Mod-11 check digit over the seven digits after the three-digit prefix, weights 8 down to 2
    private char checkDigit(int[] data) {
        boolean p = LinearSymbology.flag;
        int check = 0;
        int i = 3;
        int weight = 8;
        do {
            if (i >= 10)
                break;
            check += weight * (data[i] - 48);
            weight--;
            i++;
            if (p)
                break;
        } while (true);
        check = (11 - (check % 11)) % 11;
        if (check == 10)
            return 88;
        else
            return (char) (check + 48);
    }
}
