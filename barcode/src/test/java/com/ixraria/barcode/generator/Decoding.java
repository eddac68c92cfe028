/*
 * Turns drawn images back into data for the tests. decode scales an image onto a white canvas and
 * runs a ZXing reader on it. text and textWithSupplement wrap decode to return strings. runs and
 * bars measure pixel rows for symbols that are checked by geometry instead of by reading. Every
 * method is static and keeps no state between calls.
 */
package com.ixraria.barcode.generator;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Reads drawn barcodes back with ZXing.
 */
public final class Decoding {

    /**
     * Decodes the image enlarged four times on a white border; a supplement's digits follow the
     * text after a space.
     */
    public static Result decode(BufferedImage image, Reader reader, boolean supplement) throws Exception {
        // The copy is four times larger with a 40-pixel white border on every side, which gives
        // the reader a quiet zone around the symbol.
        BufferedImage large = new BufferedImage(image.getWidth() * 4 + 80, image.getHeight() * 4 + 80,
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = large.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, large.getWidth(), large.getHeight());
        g.drawImage(image, 40, 40, image.getWidth() * 4, image.getHeight() * 4, null);
        g.dispose();
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, true);
        // Keeps the Codabar start and stop characters in the text, as the A123456B case expects.
        hints.put(DecodeHintType.RETURN_CODABAR_START_END, true);
        if (supplement) {
            // Asks for 2- or 5-digit EAN/UPC extensions only when a supplement is expected.
            hints.put(DecodeHintType.ALLOWED_EAN_EXTENSIONS, new int[] {2, 5});
        }
        return reader.decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(large))), hints);
    }

    public static String text(BufferedImage image) throws Exception {
        return decode(image, new MultiFormatReader(), false).getText();
    }

    public static String textWithSupplement(BufferedImage image, Reader reader, boolean supplement) throws Exception {
        Result result = decode(image, reader, supplement);
        // The extension's digits come from the result metadata and follow the main text after one
        // space, as in 4006381333931 12.
        return supplement ? result.getText() + " " + result.getResultMetadata().get(ResultMetadataType.UPC_EAN_EXTENSION)
                : result.getText();
    }

    /**
     * Widths of the dark and light runs along a row, from the first dark pixel to the last.
     */
    public static int[] runs(BufferedImage image, int y) {
        List<Integer> runs = new ArrayList<Integer>();
        for (int x = 0; x < image.getWidth(); x++) {
            // Only the lowest byte, the blue channel, decides darkness: a value below 128 counts
            // as dark.
            boolean dark = (image.getRGB(x, y) & 0xff) < 128;
            // Light pixels before the first dark one are skipped, so runs[0] is dark and every
            // even index holds a dark run.
            if (runs.isEmpty() && !dark) {
                continue;
            }
            // An odd list length means the last run is dark. A pixel of the same colour lengthens
            // that run, and any other colour opens a new run. For example, pixels L D D L D give
            // [2, 1, 1].
            if (dark == (runs.size() % 2 == 1)) {
                runs.set(runs.size() - 1, runs.get(runs.size() - 1) + 1);
            } else {
                runs.add(1);
            }
        }
        // An even length ends in a light run after the last bar, which is dropped. The result is
        // either empty or of odd length, dark at both ends.
        if (runs.size() % 2 == 0 && !runs.isEmpty()) {
            runs.remove(runs.size() - 1);
        }
        return runs.stream().mapToInt(Integer::intValue).toArray();
    }

    /**
     * The most bars that any row crosses.
     */
    public static int bars(BufferedImage image) {
        int most = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            // n runs hold (n + 1) / 2 dark ones, so [2, 1, 1] counts as two bars. The result is
            // the count from the row that crosses the most.
            most = Math.max(most, (runs(image, y).length + 1) / 2);
        }
        return most;
    }
}
