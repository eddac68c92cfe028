package com.a.a.a.g.symbology;

import com.syderix.impl.core.encoder.EncoderState;
import com.syderix.impl.core.encoder.text.TextConverter;
import com.syderix.impl.core.model.TextLabel;
import com.syderix.impl.core.util.DataUtil;

public class Isbn extends Ean13 {
    public boolean hasSupplement;
    private static int dataLength;
    private static final String prefix = "".intern();

    static {
        dataLength = 12;
    }

    public Isbn() {
        symbologyType = 13;
        hasSupplement = true;
    }

    public int[] validate(int[] data) {
        int[] orgData = DataUtil.normalize(data);
        if (orgData.length != this.dataLength)
            return null;
        if (orgData[0] != 57 || orgData[1] != 55)
            return null;
        if ((orgData[2] == 56) || (orgData[2] == 57)) {
            return orgData;
        } else {
            return null;
        }
    }

    public TextLabel[] encode(int[] data, boolean flush) {
        boolean p = LinearSymbology.flag;
        String newData = TextConverter.toText(appendCheckDigit(data));
        TextLabel[] asquire = null;
        if (hasSupplement) {
            asquire = new TextLabel[4];
            if (p)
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
            String asquireStr = prefix + newData.substring(0, 3) + "";
            asquireStr = asquireStr + newData.substring(3, 4) + "";
            asquireStr = asquireStr + newData.substring(4, 10) + "";
            asquireStr = asquireStr + newData.substring(10, 12) + "";
            asquireStr = asquireStr + newData.substring(12, 13);
            asquire[3].text = asquireStr;
            asquire[3].alignment = TextLabel.ALIGN_CENTER;
            asquire[3].placement = 0;
            asquire[3].offset = 0;
            asquire[3].row = 1;
        }
        if (EncoderState.flag)
            LinearSymbology.flag = !p;
        return asquire;
    }
}
