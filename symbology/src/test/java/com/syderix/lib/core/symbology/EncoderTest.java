package com.syderix.lib.core.symbology;

import com.syderix.lib.core.input.InputData;
import com.syderix.lib.core.model.Element;
import com.syderix.lib.core.symbology.code11.Code11Encoder;
import com.syderix.lib.core.symbology.code128.Code128Encoder;
import com.syderix.lib.core.symbology.code128.Code128ExtEncoder;
import com.syderix.lib.core.symbology.code128.Code128Util;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class EncoderTest {

    private static int[] codes(String text) {
        return text.codePoints().toArray();
    }

    @Test
    public void code11AddsItsCheckCharactersAndDrawsFiveElementsACharacter() {
        Code11Encoder encoder = new Code11Encoder();
        // 3*1 + 2*2 + 1*3 = 10 is written as '-'; 'K' follows from ten characters on.
        assertArrayEquals(codes("123-"), encoder.appendChecksum(codes("123")));
        assertEquals(10, encoder.appendChecksum(codes("123456789")).length);
        assertEquals(12, encoder.appendChecksum(codes("1234567890")).length);

        Element[] elements = encoder.encodeElements(codes("1"));
        int[] widths = new int[elements.length];
        for (int i = 0; i < elements.length; i++) {
            widths[i] = elements[i].getWidth();
            assertEquals(i % 5 % 2, elements[i].getKind());
            assertEquals(i == 4 || i == 9, elements[i].isGapAfter());
        }
        assertArrayEquals(new int[] {1, 1, 2, 2, 1, 2, 1, 1, 1, 2, 1, 1, 2, 2, 1}, widths);
    }

    @Test
    public void codeSetsFollowTheText() {
        assertArrayEquals(new int[] {104, 65, 66}, Code128Util.toCodewords(codes("ab")));
        assertArrayEquals(new int[] {105, 12, 34, 56}, Code128Util.toCodewords(codes("123456")));
        assertArrayEquals(new int[] {103, 65, 33}, Code128Util.toCodewords(codes("\u0001A")));
        // An odd run of digits takes one digit in set B before changing to set C.
        assertArrayEquals(new int[] {104, 33, 17, 99, 23, 45}, Code128Util.toCodewords(codes("A12345")));
        assertArrayEquals(new int[] {104, 65, 101, 65, 100, 66}, Code128Util.toCodewords(codes("a\u0001b")));
        assertArrayEquals(new int[] {105, 4096, 1, 23}, Code128Util.toCodewords(new int[] {4096, '0', '1', '2', '3'}));
        assertArrayEquals(new int[] {103, 17, 18}, Code128Util.toCodewords(codes("12"), 103));
        try {
            Code128Util.toCodewords(codes("123"), 105);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("pairs of digits"));
        }
        try {
            Code128Util.toCodewords(codes("a"), 103);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("code set A"));
        }
    }

    @Test
    public void code128ChecksumWeighsCodewordsByPosition() {
        // The example of the encoder's comment: start B and 33 give 137, so the check value is 34.
        assertArrayEquals(new int[] {104, 33, 34}, new Code128Encoder().appendChecksum(new int[] {104, 33}));
        assertEquals(4 * 6 + 7, new Code128Encoder().encodeElements(new int[] {104, 33, 34, 1}).length);
    }

    @Test
    public void ean128EncodesAnOpeningParenthesisAsFnc1() {
        Code128ExtEncoder encoder = new Code128ExtEncoder();
        int[] data = encoder.normalize(codes("(01)12"));
        int[] codewords = encoder.extractData(new InputData(data));
        assertArrayEquals(new int[] {105, 4096, 1, 12}, codewords);
        // 105 + 1*102 + 2*1 + 3*12 = 245, and 245 mod 103 = 39.
        assertEquals(39, encoder.appendChecksum(codewords)[4]);
        assertEquals(5 * 6 + 7, encoder.encodeElements(encoder.appendChecksum(codewords)).length);
        assertEquals("(01)12", encoder.buildResult(data, true)[0].text);
    }

    @Test
    public void validateRejectsCharactersTheSymbologyCannotEncode() {
        new Code128Encoder().validate(codes("Any ASCII ~"));
        try {
            new Code11Encoder().validate(codes("12A"));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Character 'A' at position 3 can't be encoded by this symbology", e.getMessage());
        }
    }
}
