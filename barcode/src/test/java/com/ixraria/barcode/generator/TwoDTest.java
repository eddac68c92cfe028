/*
 * Tests the DataMatrix, PDF417 and QRCode generators by drawing symbols and reading them back
 * through Decoding, and by measuring image widths for the size settings. Each symbol comes from a
 * builder that first passes it through quiet and then sets the code text. Tests then change
 * settings on the same object and redraw it, so earlier setters carry into later draws, including
 * the zero side margins that width leaves behind. The last test checks that oversized DataMatrix
 * input raises an IllegalArgumentException.
 */
package com.ixraria.barcode.generator;

import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.pdf417.PDF417ResultMetadata;
import org.junit.Test;

import java.awt.image.BufferedImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class TwoDTest {
    /**
     * A 200-character text made of numbered phrases, far longer than hello.
     */
    private static final String LONG_TEXT;

    static {
        StringBuilder text = new StringBuilder();
        while (text.length() < 200) {
            // Each phrase records the length so far: "Barcode 0 of 200; " is 18 characters, so the
            // next phrase says 18. The loop stops at 200 or more, and the substring cuts the last
            // phrase down to exactly 200.
            text.append("Barcode ").append(text.length()).append(" of 200; ");
        }
        LONG_TEXT = text.substring(0, 200);
    }

    /**
     * The generic type lets each builder keep its concrete class. All four margins are set to -1
     * before any other setting.
     */
    private static <T extends BaseBarCode> T quiet(T barCode) {
        barCode.setLeftMargin(-1);
        barCode.setRightMargin(-1);
        barCode.setTopMargin(-1);
        barCode.setBottomMargin(-1);
        return barCode;
    }

    private static DataMatrix dataMatrix(String text) {
        DataMatrix dataMatrix = quiet(new DataMatrix());
        dataMatrix.setCodeText(text);
        return dataMatrix;
    }

    private static PDF417 pdf417(String text) {
        PDF417 pdf417 = quiet(new PDF417());
        pdf417.setCodeText(text);
        return pdf417;
    }

    private static QRCode qrCode(String text) {
        QRCode qrCode = quiet(new QRCode());
        qrCode.setCodeText(text);
        return qrCode;
    }

    @Test
    public void readersDecodeShortAndLongTexts() throws Exception {
        for (String text : new String[] {"hello", LONG_TEXT}) {
            assertEquals(text, Decoding.text(dataMatrix(text).drawBarCode2Image()));
            assertEquals(text, Decoding.text(pdf417(text).drawBarCode2Image()));
            assertEquals(text, Decoding.text(qrCode(text).drawBarCode2Image()));
        }
    }

    /**
     * Zeroes the side margins so the width is the symbol's own. The margins stay zero on the
     * object for later draws.
     */
    private static int width(BaseBarCode barCode) throws Exception {
        barCode.setLeftMargin(0);
        barCode.setRightMargin(0);
        return barCode.drawBarCode2Image().getWidth();
    }

    @Test
    public void symbolSizeFollowsFormatColumnsVersionAndLevel() throws Exception {
        DataMatrix dataMatrix = dataMatrix("hello");
        // At one pixel a module, the width equals the module count: 24 for the 24x24 format and 32
        // for the 8x32 rectangle.
        dataMatrix.setModuleSize(1);
        dataMatrix.setFormatMode(DataMatrix.FORMAT_24X24);
        assertEquals(24, width(dataMatrix));
        dataMatrix.setFormatMode(DataMatrix.FORMAT_8X32);
        assertEquals(32, width(dataMatrix));
        // Five codewords don't fit 10x10, so the next square size holds them.
        dataMatrix.setFormatMode(DataMatrix.FORMAT_10X10);
        assertEquals(12, width(dataMatrix));

        // 17 modules a column, plus 69 for start, stop and the row indicators
        PDF417 pdf417 = pdf417(LONG_TEXT);
        pdf417.setColumnCount(3);
        // Three columns give 17·3 + 69 = 120 pixels. The text still reads back with zero margins
        // because decode adds its own border.
        assertEquals(17 * 3 + 69, width(pdf417));
        assertEquals(LONG_TEXT, Decoding.text(pdf417.drawBarCode2Image()));

        QRCode qrCode = qrCode("hello");
        // Version 5 is 17 + 4·5 = 37 modules a side.
        qrCode.setVersion(5);
        assertEquals(37, width(qrCode));
        qrCode.setCodeText(LONG_TEXT);
        // 200 characters exceed what version 1 can hold, so the drawn size follows the data and
        // the error correction level. Only that level H draws wider than level L is asserted.
        qrCode.setVersion(1);
        qrCode.setEcl(QRCode.ECL_L);
        int low = width(qrCode);
        qrCode.setEcl(QRCode.ECL_H);
        assertTrue(width(qrCode) > low);
    }

    @Test
    public void kanjiDataDecodesToItsCharacters() throws Exception {
        // The code text is empty, and setKanjiData in Kanji mode supplies two ints that decode to
        // two characters.
        QRCode qrCode = qrCode("");
        qrCode.setDataMode(QRCode.MODE_KANJI);
        qrCode.setKanjiData(new int[] {0x93fa, 0x967b});
        assertEquals("\u65e5\u672c", Decoding.text(qrCode.drawBarCode2Image()));
    }

    @Test
    public void fnc1AndStructuredAppendReachTheSymbol() throws Exception {
        DataMatrix dataMatrix = dataMatrix("(01)12345678901231");
        dataMatrix.setFnc1Mode(DataMatrix.FNC1_ENABLE);
        Result result = Decoding.decode(dataMatrix.drawBarCode2Image(), new MultiFormatReader(), false);
        assertEquals("\u001d0112345678901231", result.getText());
        assertEquals("]d2", result.getResultMetadata().get(ResultMetadataType.SYMBOLOGY_IDENTIFIER));

        QRCode qrCode = qrCode("part two");
        qrCode.setStructuredAppend(true);
        qrCode.setSymbolCount(3);
        qrCode.setSymbolIndex(2);
        qrCode.setParity(7);
        result = Decoding.decode(qrCode.drawBarCode2Image(), new MultiFormatReader(), false);
        // Symbol 2 of 3 comes back as 2 − 1 in the high four bits and 3 − 1 in the low four, which
        // is 16 + 2 = 18. The parity passes through unchanged.
        assertEquals((1 << 4) + 2, result.getResultMetadata().get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE));
        assertEquals(7, result.getResultMetadata().get(ResultMetadataType.STRUCTURED_APPEND_PARITY));

        PDF417 pdf417 = pdf417("segment");
        pdf417.setMacro(true);
        pdf417.setMacroSegmentIndex(1);
        pdf417.setMacroSegmentCount(3);
        // File index 7 reads back as the three-digit file ID 007, and the segment index and count
        // come back as set.
        pdf417.setMacroFileIndex(7);
        PDF417ResultMetadata macro = (PDF417ResultMetadata) Decoding.decode(pdf417.drawBarCode2Image(),
                new MultiFormatReader(), false).getResultMetadata().get(ResultMetadataType.PDF417_EXTRA_METADATA);
        assertEquals(1, macro.getSegmentIndex());
        assertEquals(3, macro.getSegmentCount());
        assertEquals("007", macro.getFileId());
    }

    @Test
    public void textTooLongForTheLargestSymbolEndsInAnError() throws Exception {
        StringBuilder text = new StringBuilder();
        // Appends 200 characters at a time until the length reaches 2400, twelve copies in all,
        // which is more than the largest DataMatrix accepts.
        while (text.length() < 2400) {
            text.append(LONG_TEXT);
        }
        try {
            dataMatrix(text.toString()).drawBarCode2Image();
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("too long"));
        }
    }
}
