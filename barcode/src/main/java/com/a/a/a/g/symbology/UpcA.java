package com.a.a.a.g.symbology;

import com.syderix.impl.core.encoder.EncoderState;
import com.syderix.impl.core.encoder.text.TextConverter;
import com.syderix.impl.core.model.BarModule;
import com.syderix.impl.core.model.TextLabel;
import com.syderix.impl.core.util.DataUtil;

public class UpcA extends LinearSymbology {
    private static int dataLength = 11;

    public UpcA() {
        symbologyType = 40;
        barHeightRatio = 0.932653F;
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
        int out[] = new int[dataLength];
        System.arraycopy(copy, 0, out, 0, dataLength);
        return out;
    }

    // Weights 3 and 1 alternate starting from the rightmost digit
    public final int[] appendCheckDigit(int[] data) {
        boolean p = LinearSymbology.flag;
        int checkSum = 0;
        int j = data.length;
        int i = 0;
        do {
            if (i >= j)
                break;
            int code = data[j - 1 - i];
            int weight = i % 2 != 0 ? 1 : 3;
            if (code >= '0' && code <= '9') {
                int codeNum = code - 48;
                checkSum += codeNum * weight;
            }
            i++;
            if (p)
                break;
        } while (true);

        int checkDigit = 0;
        checkDigit = (10 - (checkSum % 10)) % 10;
        int newData[] = new int[data.length + 1];
        newData[data.length] = 48 + checkDigit;
        System.arraycopy(data, 0, newData, 0, data.length);
        return newData;
    }

    public final BarModule[] encodeBars(int d[]) {
        boolean p = LinearSymbology.flag;
        BarModule[] code = new BarModule[totalModules(d)];
        for (int i = 0; i < code.length; i++) {
            code[i] = new BarModule();
            if (p)
                break;
        }

        int module = 0;
        module = addPattern(code, module, normalGuard, false, true);
        int moduleSave = module;
        int z = 6;
        for (int x = 0; x < z; x++) {
            int y = d[x] - 48;
            if (y < 0 || y > 9)
                continue;
            module = addPattern(code, module, leftPatterns[y], false, false);
            if (p)
                break;
        }

        applyBarHeight(code, moduleSave, module, 3, barHeightRatio);
        module = addPattern(code, module, centerGuard, false, false);
        moduleSave = module;
        int x = 6;
        z = (12 - 12) + 12;
        for (; x < z; x++) {
            int y = d[x] - 48;
            if (y < 0 || y > 9)
                continue;
            module = addPattern(code, module, rightPatterns[y], false, true);
            if (p)
                break;
        }

        applyBarHeight(code, moduleSave, module, 3, barHeightRatio);
        module = addPattern(code, module, normalGuard, true, true);
        return code;
    }

    private int totalModules(int data[]) {
        return normalGuard.length + centerGuard.length + normalGuard.length + (dataLength + 1) * digitModules;
    }

    public TextLabel[] encode(int[] data, boolean flush) {
        boolean p = LinearSymbology.flag;
        String newData = TextConverter.toText(appendCheckDigit(data));
        TextLabel[] asquire = null;
        asquire = new TextLabel[4];
        asquire[0] = new TextLabel();
        asquire[0].text = newData.substring(1, 6);
        asquire[0].startModule = normalGuard.length;
        asquire[0].endModule = (asquire[0].startModule + (6 * digitModules));
        asquire[0].placement = 0;
        asquire[0].offset = labelOffset;
        asquire[1] = new TextLabel();
        asquire[1].text = newData.substring(6, 11);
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
        asquire[3] = new TextLabel();
        asquire[3].text = newData.substring(11, 12);
        asquire[3].startModule = (normalGuard.length + centerGuard.length + (12 * digitModules) - 1);
        asquire[3].endModule = (asquire[3].startModule + normalGuard.length);
        asquire[3].alignment = TextLabel.ALIGN_TRAILING;
        asquire[3].placement = 2;
        asquire[3].offset = labelOffset;
        if (p)
            EncoderState.flag = (!EncoderState.flag);
        return asquire;
    }
}
