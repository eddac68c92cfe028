/*
 * Tests the one-dimensional BarCode class from settings to drawn image. Each test builds a symbol
 * through the barCode helper, draws it with drawBarCode2Image and checks the result through
 * Decoding. Symbologies that ZXing can read are checked by their decoded text. The others are
 * checked by counting the dark runs along pixel rows. Rejected input is checked through the
 * message of the IllegalArgumentException it raises, and the size settings through exact pixel
 * dimensions.
 */
package com.ixraria.barcode.generator;

import com.google.zxing.MultiFormatReader;
import com.google.zxing.oned.Code39Reader;
import org.junit.Test;

import java.awt.image.BufferedImage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class BarCodeTest {

    /**
     * setSupplementData is called every time, with an empty string for symbologies that have no
     * add-on.
     */
    private static BarCode barCode(int type, String text, String supplement) {
        BarCode barCode = new BarCode();
        barCode.setSymbologyType(type);
        barCode.setCodeText(text);
        barCode.setSupplementData(supplement);
        return barCode;
    }

    @Test
    public void readersDecodeEachSymbologyBackToItsText() throws Exception {
        // Each row holds the type, the code text, the supplement and the text a reader returns.
        // Where the reader's text is longer, it ends in the check digit the symbol adds. For
        // example, 400638133393 with EAN-13 weights 1,3,1,… gives 20 + 3·23 = 89, so the check
        // digit is 1. Supplement rows expect the add-on after one space, and the EAN-128 row
        // expects the application identifier without its brackets.
        Object[][] cases = {{BarCode.CODE128, "Hello 12345678", "", "Hello 12345678"},
                {BarCode.CODE128A, "HELLO", "", "HELLO"}, {BarCode.CODE128B, "hello", "", "hello"},
                {BarCode.CODE128C, "123456", "", "123456"}, {BarCode.EAN128, "(01)12345678901231", "", "0112345678901231"},
                {BarCode.EAN13, "400638133393", "", "4006381333931"},
                {BarCode.EAN13_2, "400638133393", "12", "4006381333931 12"},
                {BarCode.EAN13_5, "400638133393", "52495", "4006381333931 52495"},
                {BarCode.UPCA, "03600029145", "", "036000291452"}, {BarCode.UPCA_2, "03600029145", "12", "036000291452 12"},
                {BarCode.UPCA_5, "03600029145", "52495", "036000291452 52495"},
                {BarCode.ISBN, "978030640615", "", "9780306406157"}, {BarCode.ISBN_2, "978030640615", "12", "9780306406157 12"},
                {BarCode.ISBN_5, "978030640615", "52495", "9780306406157 52495"},
                {BarCode.ISSN, "123456700", "", "9771234567003"}, {BarCode.ISSN_2, "123456700", "12", "9771234567003 12"},
                {BarCode.ISSN_5, "123456700", "52495", "9771234567003 52495"},
                {BarCode.CODABAR, "A123456B", "", "A123456B"}, {BarCode.CODE39, "ABC123", "", "ABC123"},
                {BarCode.CODE39EX, "abc123", "", "abc123"}, {BarCode.CODE93, "ABC123", "", "ABC123"},
                {BarCode.EAN8, "1234567", "", "12345670"}, {BarCode.EAN8_2, "1234567", "12", "12345670 12"},
                {BarCode.EAN8_5, "1234567", "52495", "12345670 52495"}, {BarCode.UPCE, "0123456", "", "01234565"},
                {BarCode.UPCE_2, "0123456", "12", "01234565 12"}, {BarCode.UPCE_5, "0123456", "52495", "01234565 52495"},
                {BarCode.ITF14, "1234567890123", "", "12345678901231"}, {BarCode.INTERLEAVED25, "123456", "", "123456"},
                {BarCode.IDENTCODE, "12345678901", "", "123456789016"}, {BarCode.LEITCODE, "1234567890123", "", "12345678901236"}};
        for (Object[] c : cases) {
            int type = (Integer) c[0];
            String supplement = (String) c[2];
            BufferedImage image = barCode(type, (String) c[1], supplement).drawBarCode2Image();
            // Extended Code 39 needs a Code39Reader with extended mode on (the second argument) to
            // turn its shift pairs back into lowercase. The supplement flag tells Decoding to ask
            // the reader for the EAN extension.
            assertEquals("symbology " + type, c[3], Decoding.textWithSupplement(image,
                    type == BarCode.CODE39EX ? new Code39Reader(false, true) : new MultiFormatReader(), !supplement.isEmpty()));
        }
    }

    @Test
    public void code11DrawsNarrowWideAndGapWidths() throws Exception {
        BarCode barCode = barCode(BarCode.CODE11, "1", "");
        // With X at one pixel, narrow elements are 1 pixel wide, wide ones are 3 (X times the
        // ratio) and the gap is 2 (I). Because the three values differ, each setting can be seen
        // separately in the expected runs.
        barCode.setX(1);
        barCode.setI(2);
        barCode.setWideNarrowRatio(3);
        barCode.setDisplayCodeText(false);
        // start, '1' and stop, with a gap of I after start and after '1'
        assertArrayEquals(new int[] {1, 1, 3, 3, 1, 2, 3, 1, 1, 1, 3, 2, 1, 1, 3, 3, 1},
                Decoding.runs(barCode.drawBarCode2Image(), 10));
    }

    @Test
    public void itf14BearerBarsTakeTheirThicknessFromTheSettings() throws Exception {
        BarCode barCode = barCode(BarCode.ITF14, "1234567890123", "");
        barCode.setX(1);
        // A horizontal bearer 3 pixels thick leaves row 2 as one dark run across the full width
        // and breaks row 3 into bars. The vertical bearer shows up as the 2-pixel first run at row
        // 30.
        barCode.setITF14BarHori(3);
        barCode.setITF14BarVert(2);
        barCode.setDisplayCodeText(false);
        BufferedImage image = barCode.drawBarCode2Image();
        assertArrayEquals(new int[] {image.getWidth()}, Decoding.runs(image, 2));
        assertTrue(Decoding.runs(image, 3).length > 1);
        assertEquals(2, Decoding.runs(image, 30)[0]);
    }

    /**
     * Returns the most dark runs that any row crosses, with the text hidden so that glyph strokes
     * add no runs.
     */
    private static int bars(int type, String text) throws Exception {
        BarCode barCode = barCode(type, text, "");
        barCode.setDisplayCodeText(false);
        return Decoding.bars(barCode.drawBarCode2Image());
    }

    @Test
    public void symbolsNoReaderTakesHaveTheBarsTheirRulesGive() throws Exception {
        // Postnet and Planet: five bars a digit and the check digit, and two frame bars
        assertEquals(32, bars(BarCode.POSTNET, "12345"));
        assertEquals(62, bars(BarCode.PLANET, "12345678901"));
        // RM4SCC: four bars a character and the check character, start and stop; OneCode: 65
        assertEquals(38, bars(BarCode.RM4SCC, "SN34RD1A"));
        assertEquals(65, bars(BarCode.ONECODE, "01234567094987654321"));
        // Code 2 of 5: three bars a digit, three for start and stop; MSI: four a digit, start and stop
        assertEquals(24, bars(BarCode.CODE25, "123456"));
        assertEquals(19, bars(BarCode.MSI, "1234"));
    }

    /**
     * Passes only if drawing throws an IllegalArgumentException whose message contains reason.
     * fail throws an AssertionError, which this catch does not take, so a symbol that draws
     * without error fails the test with its text as the message.
     */
    private static void assertRefused(int type, String text, String supplement, String reason) throws Exception {
        try {
            barCode(type, text, supplement).drawBarCode2Image();
            fail(text);
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(reason));
        }
    }

    @Test
    public void textTheSymbologyCannotEncodeEndsInAnErrorThatSaysWhy() throws Exception {
        // Each case breaks one rule of its symbology: character set, length, prefix, digit pairing
        // or supplement size. The expected fragment ties the message to that rule.
        assertRefused(BarCode.EAN13, "40063813339A", "", "digits only");
        assertRefused(BarCode.UPCA, "123", "", "UPC-A 11");
        assertRefused(BarCode.ISBN, "123456789012", "", "978");
        assertRefused(BarCode.CODE11, "1A", "", "'A' at position 2");
        assertRefused(BarCode.CODE128, "caf\u00e9", "", "position 4");
        assertRefused(BarCode.CODE128C, "123", "", "pairs of digits");
        assertRefused(BarCode.CODE39, "abc", "", "Invalid characters");
        assertRefused(BarCode.UPCE, "12345678901234", "", "too long");
        assertRefused(BarCode.ITF14, "12AB", "", "Invalid characters");
        assertRefused(BarCode.POSTNET, "12A", "", "Invalid characters");
        assertRefused(BarCode.EAN8_5, "1234567", "12", "5 digits");
    }

    @Test
    public void sizeFollowsUnitResolutionMarginsRotationAndBarcodeWidth() throws Exception {
        // Start C, 12, 34 and the check symbol take 11 modules each, the stop 13: 57 modules.
        BarCode barCode = barCode(BarCode.CODE128C, "1234", "");
        barCode.setDisplayCodeText(false);
        barCode.setGraphicsUnit(BarCode.U_INCH);
        barCode.setResolution(100);
        barCode.setX(0.01f);
        barCode.setY(0.5f);
        barCode.setLeftMargin(0.1f);
        barCode.setRightMargin(0.1f);
        BufferedImage image = barCode.drawBarCode2Image();
        // 57 modules at 0.01 inch and 100 pixels an inch give 57 pixels, plus 10 for each 0.1-inch
        // margin, for 77 in all. The 0.5-inch height gives 50 rows.
        assertEquals(77, image.getWidth());
        assertEquals(50, image.getHeight());
        // The reported width is in the graphics unit, inches here: 77 pixels at 100 an inch is
        // 0.77.
        assertEquals(0.77f, barCode.getGeneratedBarcodeImageWidth(), 1e-4);
        // At one pixel a module, the runs at row 25 are the module widths of the start symbol.
        assertArrayEquals(new int[] {2, 1, 1, 2, 3, 2}, java.util.Arrays.copyOf(Decoding.runs(image, 25), 6));

        // A quarter turn swaps width and height, and the reader still finds the same text.
        barCode.setRotate(BarCode.ANGLE90);
        image = barCode.drawBarCode2Image();
        assertEquals(50, image.getWidth());
        assertEquals(77, image.getHeight());
        assertEquals("1234", Decoding.text(image));

        barCode.setRotate(BarCode.ANGLE0);
        // A barcode width of 1.34 inches fixes the image at 134 pixels. After the 20 pixels of
        // margin, 114 remain for 57 modules, two pixels each, so every run doubles.
        barCode.setBarCodeWidth(1.34f);
        image = barCode.drawBarCode2Image();
        assertEquals(134, image.getWidth());
        assertArrayEquals(new int[] {4, 2, 2, 4, 6, 4}, java.util.Arrays.copyOf(Decoding.runs(image, 25), 6));
    }

    @Test
    public void tildeStandsForADecimalCodeWhenProcessed() throws Exception {
        // With tilde processing on, ~066 becomes the character with decimal code 66, 'B', and ~~
        // becomes one '~', so the symbol holds AB~C. With it off, the text is encoded as written.
        BarCode barCode = barCode(BarCode.CODE128, "A~066~~C", "");
        barCode.setProcessTilde(true);
        assertEquals("AB~C", Decoding.text(barCode.drawBarCode2Image()));
        barCode.setProcessTilde(false);
        assertEquals("A~066~~C", Decoding.text(barCode.drawBarCode2Image()));
    }
}
