/*
 * Turns the settings made through the setters into a picture of one barcode. Every drawToImage,
 * drawToFile, drawToStream and paint call first runs layout(), which encodes the code text along
 * one of three paths (this project's element encoders, its module-based EAN/UPC symbologies, or an
 * Okapi Symbol) and fills the shared bars, labels and area fields in unscaled pixels. draw() then
 * maps that area onto the symbol size, shifts it by the margins and applies the rotation. The
 * image size getters only return what the last layout found, and 0 before any drawing call.
 */
package com.syderix.impl.core;

import com.a.a.a.g.symbology.Ean13;
import com.a.a.a.g.symbology.Isbn;
import com.a.a.a.g.symbology.Issn;
import com.a.a.a.g.symbology.LinearSymbology;
import com.a.a.a.g.symbology.UpcA;
import com.ixraria.barcode.generator.BaseBarCode;
import com.ixraria.barcode.generator.PDF417;
import com.ixraria.barcode.generator.QRCode;
import com.syderix.impl.core.model.BarModule;
import com.syderix.impl.core.model.TextLabel;
import com.syderix.lib.core.input.InputData;
import com.syderix.lib.core.model.BarcodeResult;
import com.syderix.lib.core.model.Element;
import com.syderix.lib.core.symbology.Symbology;
import com.syderix.lib.core.symbology.code11.Code11Encoder;
import com.syderix.lib.core.symbology.code128.Code128Encoder;
import com.syderix.lib.core.symbology.code128.Code128ExtEncoder;
import com.syderix.lib.core.symbology.code128.Code128Util;
import uk.org.okapibarcode.backend.Codabar;
import uk.org.okapibarcode.backend.Code2Of5;
import uk.org.okapibarcode.backend.Code3Of9;
import uk.org.okapibarcode.backend.Code3Of9Extended;
import uk.org.okapibarcode.backend.Code93;
import uk.org.okapibarcode.backend.DataMatrix;
import uk.org.okapibarcode.backend.Ean;
import uk.org.okapibarcode.backend.EanUpcAddOn;
import uk.org.okapibarcode.backend.HumanReadableLocation;
import uk.org.okapibarcode.backend.MsiPlessey;
import uk.org.okapibarcode.backend.OkapiException;
import uk.org.okapibarcode.backend.OkapiInputException;
import uk.org.okapibarcode.backend.Pdf417;
import uk.org.okapibarcode.backend.Postnet;
import uk.org.okapibarcode.backend.QrCode;
import uk.org.okapibarcode.backend.RoyalMail4State;
import uk.org.okapibarcode.backend.Symbol;
import uk.org.okapibarcode.backend.Upc;
import uk.org.okapibarcode.backend.UspsOneCode;
import uk.org.okapibarcode.graphics.Rectangle;
import uk.org.okapibarcode.graphics.TextAlignment;
import uk.org.okapibarcode.graphics.TextBox;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * Encodes a barcode and draws it. The type numbers: 1 Code 11, 22 Code 128 (23/24/25 with code
 * set A/B/C), 26 EAN-128, 10/11/12 EAN-13, 13/46/14 ISBN, 15/16/47 ISSN and 40/41/42 UPC-A (plain,
 * +2, +5) are drawn by this project's encoders; the other linear types and 101 PDF417, 102
 * DataMatrix and 103 QR Code are encoded by Okapi Barcode. Sizes are in the graphics unit, turned
 * into pixels by the resolution. It is serializable, as the barcodes that hold it are.
 */
public class BarcodeRenderer implements Serializable {
    /**
     * Alignments of a Label; ALIGN_JUSTIFY spreads the characters over the label's width and is
     * only set for texts that Okapi marks justified.
     */
    private static final int ALIGN_CENTER = 0;
    private static final int ALIGN_LEFT = 1;
    private static final int ALIGN_RIGHT = 2;
    private static final int ALIGN_JUSTIFY = 3;
    private int barcodeType = 22;
    private String codeText = "";
    private boolean enableChecksum;
    private boolean displayCodeText = true;
    private Font codeTextFont = new Font("Arial", Font.PLAIN, 11);
    /**
     * Width of a narrow bar or one module of a linear symbol; the Okapi paths also divide
     * barHeight by it to get a bar height in modules.
     */
    private float xDimension = 2;
    private float barHeight = 75;
    /**
     * Module width of 2D symbols, and the extra gap after an element that asks for one in
     * layoutElements.
     */
    private float moduleWidth = 1;
    private float moduleHeight = 1;
    private float wideNarrowRatio = 2;
    private boolean displayStartStopChar = true;
    private String supplementData = "";
    private float supplementSpace = 15;
    /**
     * With value 1 and type 18, the bearer frame is drawn from itf14BarHori and itf14BarVert in
     * place of Okapi's.
     */
    private int itf14Mode;
    private float itf14BarHori;
    private float itf14BarVert;
    private boolean processTilde;
    private int eci = BaseBarCode.ECI_UNSPECIFIED;
    private int fnc1Mode;
    private int applicationIndicator;
    /**
     * Centimetres and inches are converted through resolution; any other value leaves sizes as
     * pixels.
     */
    private int graphicsUnit;
    private float leftMargin;
    private float rightMargin;
    private float topMargin;
    private float bottomMargin;
    /**
     * Pixels per inch; it also scales the font, so 72 keeps its point size as pixels.
     */
    private int resolution = 72;
    /**
     * Counts quarter turns; draw rotates by PI / 2 per step, and an odd value swaps the image's
     * width and height.
     */
    private int rotate;
    /**
     * Above 0, the laid-out symbol is stretched to this width; 0 keeps its natural width.
     * barCodeHeight works the same way.
     */
    private float barCodeWidth;
    private float barCodeHeight;
    private int dataMode;
    private int formatMode;
    private boolean structuredAppend;
    private int symbolCount = 1;
    private int symbolIndex = 1;
    private int fileId;
    private int parity;
    /**
     * First QR Code version tried; fit moves up to 40 when the data doesn't fit.
     */
    private int version = 1;
    /**
     * Index into QrCode.EccLevel.values() for QR Code, and the error correction level given to
     * PDF417.
     */
    private int ecl;
    private int rowCount;
    private int columnCount;
    private boolean truncated;
    private boolean macro;
    private int macroSegmentIndex;
    private int macroSegmentCount;
    private int macroFileIndex;
    /**
     * What layout() found: bars and texts in pixels, the area they take, the symbol's size after
     * barCodeWidth/Height, and the image's size with margins and rotation.
     */
    private List<Rectangle2D> bars;
    private List<Label> labels;
    private Rectangle2D area;
    private Font font;
    /**
     * Rebuilt at the start of each layout, so it is not serialized and is only null before the
     * first drawing call after deserialization.
     */
    private transient FontMetrics metrics;
    private double symbolWidth;
    private double symbolHeight;
    private int imageWidthInPixel;
    private int imageHeightInPixel;

    /**
     * A text in the same unscaled pixel space as the bars: y is the top of the text, and width is
     * the slot that alignment places the text in.
     */
    private static class Label implements Serializable {
        String text;
        double x;
        double y;
        double width;
        int alignment;

        Label(String text, double x, double y, double width, int alignment) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.width = width;
            this.alignment = alignment;
        }
    }

    public void setBarcodeType(int barcodeType) {
        this.barcodeType = barcodeType;
    }

    public void setCodeText(String codeText) {
        this.codeText = codeText;
    }

    public void setEnableChecksum(boolean enableChecksum) {
        this.enableChecksum = enableChecksum;
    }

    public void setDisplayCodeText(boolean displayCodeText) {
        this.displayCodeText = displayCodeText;
    }

    public void setCodeTextFont(Font codeTextFont) {
        this.codeTextFont = codeTextFont;
    }

    public void setXDimension(float xDimension) {
        this.xDimension = xDimension;
    }

    public void setBarHeight(float barHeight) {
        this.barHeight = barHeight;
    }

    public void setModuleWidth(float moduleWidth) {
        this.moduleWidth = moduleWidth;
    }

    public void setModuleHeight(float moduleHeight) {
        this.moduleHeight = moduleHeight;
    }

    public void setWideNarrowRatio(float wideNarrowRatio) {
        this.wideNarrowRatio = wideNarrowRatio;
    }

    public void setDisplayStartStopChar(boolean displayStartStopChar) {
        this.displayStartStopChar = displayStartStopChar;
    }

    public void setSupplementData(String supplementData) {
        this.supplementData = supplementData;
    }

    public void setSupplementSpace(float supplementSpace) {
        this.supplementSpace = supplementSpace;
    }

    public void setItf14Mode(int itf14Mode) {
        this.itf14Mode = itf14Mode;
    }

    public void setItf14BarHori(float itf14BarHori) {
        this.itf14BarHori = itf14BarHori;
    }

    public void setItf14BarVert(float itf14BarVert) {
        this.itf14BarVert = itf14BarVert;
    }

    public void setProcessTilde(boolean processTilde) {
        this.processTilde = processTilde;
    }

    public void setEci(int eci) {
        this.eci = eci;
    }

    public void setFnc1Mode(int fnc1Mode) {
        this.fnc1Mode = fnc1Mode;
    }

    public void setApplicationIndicator(int applicationIndicator) {
        this.applicationIndicator = applicationIndicator;
    }

    public void setGraphicsUnit(int graphicsUnit) {
        this.graphicsUnit = graphicsUnit;
    }

    public void setLeftMargin(float leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setRightMargin(float rightMargin) {
        this.rightMargin = rightMargin;
    }

    public void setTopMargin(float topMargin) {
        this.topMargin = topMargin;
    }

    public void setBottomMargin(float bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setBarCodeWidth(float barCodeWidth) {
        this.barCodeWidth = barCodeWidth;
    }

    public void setBarCodeHeight(float barCodeHeight) {
        this.barCodeHeight = barCodeHeight;
    }

    public void setDataMode(int dataMode) {
        this.dataMode = dataMode;
    }

    public void setFormatMode(int formatMode) {
        this.formatMode = formatMode;
    }

    public void setStructuredAppend(boolean structuredAppend) {
        this.structuredAppend = structuredAppend;
    }

    public void setSymbolCount(int symbolCount) {
        this.symbolCount = symbolCount;
    }

    public void setSymbolIndex(int symbolIndex) {
        this.symbolIndex = symbolIndex;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setParity(int parity) {
        this.parity = parity;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setEcl(int ecl) {
        this.ecl = ecl;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setTruncated(boolean truncated) {
        this.truncated = truncated;
    }

    public void setMacro(boolean macro) {
        this.macro = macro;
    }

    public void setMacroSegmentIndex(int macroSegmentIndex) {
        this.macroSegmentIndex = macroSegmentIndex;
    }

    public void setMacroSegmentCount(int macroSegmentCount) {
        this.macroSegmentCount = macroSegmentCount;
    }

    public void setMacroFileIndex(int macroFileIndex) {
        this.macroFileIndex = macroFileIndex;
    }

    public BufferedImage drawToImage() {
        this.layout();
        // The image has no alpha channel; draw fills it white before anything else.
        BufferedImage image = new BufferedImage(this.imageWidthInPixel, this.imageHeightInPixel,
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        this.draw(g);
        g.dispose();
        return image;
    }

    public boolean drawToStream(OutputStream os) throws IOException {
        // Returns ImageIO's result, false when no writer takes the format.
        return ImageIO.write(this.drawToImage(), "png", os);
    }

    /**
     * The format comes from the file's extension: png, jpg/jpeg, gif or bmp.
     */
    public boolean drawToFile(String file) throws IOException {
        // Takes the text after the last dot; a name without a dot becomes the format as a whole,
        // which ImageIO.write turns down by returning false.
        String format = file.substring(file.lastIndexOf('.') + 1).toLowerCase();
        if (format.equals("jpg")) {
            format = "jpeg";
        }
        return ImageIO.write(this.drawToImage(), format, new File(file));
    }

    /**
     * Draws the barcode scaled into drawArea, keeping its proportions.
     */
    public void paint(Graphics2D g2d, Rectangle2D drawArea) {
        this.layout();
        // The smaller ratio keeps proportions; e.g. a 200 x 100 image in a 400 x 400 area gets
        // scale 2, is drawn 400 x 200 and is shifted down 100 to centre it.
        double scale = Math.min(drawArea.getWidth() / this.imageWidthInPixel,
                drawArea.getHeight() / this.imageHeightInPixel);
        AffineTransform saved = g2d.getTransform();
        g2d.translate(drawArea.getX() + (drawArea.getWidth() - this.imageWidthInPixel * scale) / 2,
                drawArea.getY() + (drawArea.getHeight() - this.imageHeightInPixel * scale) / 2);
        g2d.scale(scale, scale);
        this.draw(g2d);
        // Restores the caller's transform so later drawing on g2d is not scaled or shifted.
        g2d.setTransform(saved);
    }

    public float getImageWidth() {
        return this.toUnit(this.imageWidthInPixel);
    }

    public float getImageHeight() {
        return this.toUnit(this.imageHeightInPixel);
    }

    public int getImageWidthInPixel() {
        return this.imageWidthInPixel;
    }

    public int getImageHeightInPixel() {
        return this.imageHeightInPixel;
    }

    private double toPixel(float value) {
        // Example: 2.54 cm at 72 dpi gives 72 pixels, 1 inch at 300 dpi gives 300.
        return this.graphicsUnit == BaseBarCode.U_CENTIMETRE ? value / 2.54 * this.resolution
                : this.graphicsUnit == BaseBarCode.U_INCH ? value * this.resolution : value;
    }

    private float toUnit(int pixels) {
        // Divides by the pixels in one unit; e.g. 144 pixels in inches at 72 dpi gives 2.
        return (float) (pixels / this.toPixel(1));
    }

    /**
     * Draws the image: white background, margins, the symbol scaled to its size, then rotation.
     */
    private void draw(Graphics2D g) {
        AffineTransform saved = g.getTransform();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, this.imageWidthInPixel, this.imageHeightInPixel);
        // After rotating about the origin, the content would lie outside the image; each translate
        // below moves it back by the already swapped image sizes, so for one quarter turn a point
        // drawn at (u, v) lands at (imageWidth - v, u).
        g.rotate(Math.PI / 2 * this.rotate);
        if (this.rotate == BaseBarCode.ANGLE90) {
            g.translate(0, -this.imageWidthInPixel);
        } else if (this.rotate == BaseBarCode.ANGLE180) {
            g.translate(-this.imageWidthInPixel, -this.imageHeightInPixel);
        } else if (this.rotate == BaseBarCode.ANGLE270) {
            g.translate(-this.imageHeightInPixel, 0);
        }
        g.translate(this.toPixel(this.leftMargin), this.toPixel(this.topMargin));
        // Stretches the natural area to the symbol size; e.g. an area 190 pixels wide with a
        // symbolWidth of 380 is drawn twice as wide.
        g.scale(this.symbolWidth / this.area.getWidth(), this.symbolHeight / this.area.getHeight());
        // area can begin left of or above 0 (quiet zones, text beside or above the bars); this
        // puts its corner at the margin.
        g.translate(-this.area.getX(), -this.area.getY());
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        for (Rectangle2D bar : this.bars) {
            g.fill(bar);
        }
        g.setFont(this.font);
        for (Label label : this.labels) {
            // Labels keep the top of the text, while drawString needs the baseline.
            float baseline = (float) label.y + this.metrics.getAscent();
            if (label.alignment == ALIGN_JUSTIFY && label.text.length() > 1) {
                // Each character is centred in its own slot; e.g. "123" over width 60 has slots of
                // 20 and centres at 10, 30 and 50 from label.x.
                double slot = label.width / label.text.length();
                for (int i = 0; i < label.text.length(); i++) {
                    String ch = label.text.substring(i, i + 1);
                    g.drawString(ch, (float) (label.x + slot * (i + 0.5) - this.metrics.stringWidth(ch) / 2.0),
                            baseline);
                }
            } else {
                // A one-character justified text falls through here and is centred by textLeft.
                g.drawString(label.text, (float) this.textLeft(label), baseline);
            }
        }
        g.setTransform(saved);
    }

    private double textLeft(Label label) {
        // free is negative when the text is wider than its slot, so a centred text then overhangs
        // both sides equally.
        double free = label.width - this.metrics.stringWidth(label.text);
        return label.x + (label.alignment == ALIGN_RIGHT ? free : label.alignment == ALIGN_LEFT ? 0 : free / 2);
    }

    /**
     * Encodes the code text and lays out its bars and texts, then works out the sizes.
     */
    private void layout() {
        // The lists and area are built anew on each layout, so a changed setting never mixes with
        // the last result.
        this.bars = new ArrayList<Rectangle2D>();
        this.labels = new ArrayList<Label>();
        this.area = null;
        // Example: an 11 point font at 144 dpi becomes 22 pixels.
        this.font = this.codeTextFont.deriveFont(this.codeTextFont.getSize2D() * this.resolution / 72f);
        // A 1 x 1 image supplies font metrics before any target graphics exist.
        Graphics2D scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        this.metrics = scratch.getFontMetrics(this.font);
        scratch.dispose();
        // Kanji conversion only runs for QR Code in Kanji mode, and that text gets no tilde
        // processing.
        String text = this.barcodeType == 103 && this.dataMode == QRCode.MODE_KANJI ? kanjiText(this.codeText)
                : this.processTilde ? tildeText(this.codeText) : this.codeText;
        int type = this.barcodeType;
        try {
            if (type == 1 || type >= 22 && type <= 26) {
                this.layoutElements(text);
            } else if (type >= 10 && type <= 16 || type >= 40 && type <= 42 || type == 46 || type == 47) {
                this.layoutModules(text);
            } else {
                Symbol symbol = this.createSymbol(text);
                this.layoutSymbol(symbol, 0);
                // EAN-8 (8, 9) and UPC-E (44, 45) add-ons: even types take 2 digits, odd ones 5,
                // placed after the main symbol's width in pixels.
                if (type == 8 || type == 9 || type == 44 || type == 45) {
                    this.layoutSupplement(symbol.getWidth() * this.toPixel(this.xDimension), type % 2 == 0 ? 2 : 5);
                }
            }
        } catch (OkapiException e) {
            // Okapi's failures leave layout as IllegalArgumentException, the type the other paths
            // throw for bad input.
            throw new IllegalArgumentException(e.getMessage(), e);
        }

        for (Rectangle2D bar : this.bars) {
            this.include(bar);
        }
        for (Label label : this.labels) {
            // A label counts with the wider of its slot and its text, starting at the leftmost of
            // the two, so overhanging text stays inside the image.
            this.include(new Rectangle2D.Double(Math.min(label.x, this.textLeft(label)), label.y,
                    Math.max(label.width, this.metrics.stringWidth(label.text)), this.metrics.getHeight()));
        }
        this.symbolWidth = this.barCodeWidth > 0 ? this.toPixel(this.barCodeWidth) : this.area.getWidth();
        this.symbolHeight = this.barCodeHeight > 0 ? this.toPixel(this.barCodeHeight) : this.area.getHeight();
        // Rounded up to whole pixels, leaving out the float error of the unit conversion.
        int width = (int) Math.ceil(this.toPixel(this.leftMargin) + this.symbolWidth
                + this.toPixel(this.rightMargin) - 1e-3);
        int height = (int) Math.ceil(this.toPixel(this.topMargin) + this.symbolHeight
                + this.toPixel(this.bottomMargin) - 1e-3);
        // With an odd quarter-turn count the unrotated height becomes the image's width.
        this.imageWidthInPixel = this.rotate % 2 == 0 ? width : height;
        this.imageHeightInPixel = this.rotate % 2 == 0 ? height : width;
    }

    private void include(Rectangle2D rectangle) {
        if (this.area == null) {
            // Cloned because add() changes area in place, and the first rectangle is still in bars
            // and drawn later.
            this.area = (Rectangle2D) rectangle.clone();
        } else {
            this.area.add(rectangle);
        }
    }

    /**
     * "~ddd" stands for the character with that decimal code and "~~" for "~".
     */
    private static String tildeText(String text) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // "~~" skips the second tilde and appends one '~'; a tilde followed by neither a tilde
            // nor three digits stays as it is.
            if (ch == '~' && i + 1 < text.length() && text.charAt(i + 1) == '~') {
                i++;
            } else if (ch == '~' && i + 3 < text.length() && text.substring(i + 1, i + 4).matches("\\d{3}")) {
                ch = (char) Integer.parseInt(text.substring(i + 1, i + 4));
                i += 3;
            }
            result.append(ch);
        }
        return result.toString();
    }

    /**
     * Each "~9" and the decimal number after it, up to the next "~", is one Kanji character by its
     * Shift JIS value.
     */
    private static String kanjiText(String text) {
        // The limit -1 keeps empty trailing pieces, so text ending in "~9" leaves an empty piece
        // whose parseInt throws NumberFormatException.
        String[] parts = text.split("~9", -1);
        StringBuilder result = new StringBuilder(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            // The number runs to the next '~' or to the end of the piece; what follows is appended
            // unchanged.
            int end = parts[i].indexOf('~') < 0 ? parts[i].length() : parts[i].indexOf('~');
            int value = Integer.parseInt(parts[i].substring(0, end));
            // The value is split into a high and a low byte; e.g. 33088 gives bytes 0x81 and 0x40,
            // decoded as Shift JIS.
            result.append(new String(new byte[] {(byte) (value >> 8), (byte) value}, Charset.forName("Shift_JIS")));
            result.append(parts[i].substring(end));
        }
        return result.toString();
    }

    /**
     * Code 11, Code 128 and EAN-128: the symbology's elements, narrow ones X wide.
     */
    private void layoutElements(String text) {
        // Type 1 is Code 11, 26 the extended Code 128 encoder, and 22 to 25 plain Code 128.
        Symbology symbology = this.barcodeType == 1 ? new Code11Encoder()
                : this.barcodeType == 26 ? new Code128ExtEncoder() : new Code128Encoder();
        symbology.checksumEnabled = this.enableChecksum;
        int[] codes = text.codePoints().toArray();
        symbology.validate(codes);
        int[] data = symbology.normalize(codes);
        // Types 23 to 25 force a code set by passing barcodeType + 80 to Code128Util; the others
        // leave the choice to extractData.
        int[] codewords = this.barcodeType >= 23 && this.barcodeType <= 25
                ? Code128Util.toCodewords(data, this.barcodeType + 80) : symbology.extractData(new InputData(data));
        // A checksum the symbology doesn't mark optional is always appended; an optional one only
        // when enableChecksum is set.
        if (!symbology.checksumOptional || symbology.checksumEnabled) {
            codewords = symbology.appendChecksum(codewords);
        }
        Element[] elements = symbology.encodeElements(codewords);

        // A symbology of narrow and wide elements only takes the wide/narrow ratio setting.
        boolean twoWidths = true;
        for (Element element : elements) {
            // If every width is 1 or the symbology's own wide ratio, wide elements take the
            // wideNarrowRatio setting; otherwise widths are drawn as multiples of X. E.g. widths 1
            // and 3 with a ratio of 3 and a setting of 2 draw wide elements 2 X wide.
            twoWidths &= element.getWidth() == 1 || element.getWidth() == symbology.wideToNarrowRatio;
        }
        double x = 0;
        double narrow = this.toPixel(this.xDimension);
        double height = this.toPixel(this.barHeight);
        for (Element element : elements) {
            double width = narrow * (twoWidths && element.getWidth() != 1 ? this.wideNarrowRatio : element.getWidth());
            // Only kind 0 gets a rectangle; other elements only move x on.
            if (element.getKind() == 0) {
                this.bars.add(new Rectangle2D.Double(x, 0, width, height));
            }
            // An element marked with a gap after it is followed by moduleWidth of blank space.
            x += width + (element.isGapAfter() ? this.toPixel(this.moduleWidth) : 0);
        }
        if (this.displayCodeText && symbology.textAlignment != Symbology.ALIGN_NONE) {
            BarcodeResult result = symbology.buildResult(data, true)[0];
            // One line of text starts one X below the bars and is centred over the full width x
            // reached.
            this.labels.add(new Label(result.text, 0, height + narrow, x, ALIGN_CENTER));
        }
    }

    /**
     * EAN-13, ISBN, ISSN and UPC-A: one BarModule per module, texts from the symbol's TextLabels.
     */
    private void layoutModules(String text) {
        int type = this.barcodeType;
        // Types up to 12 are EAN-13, 13, 14 and 46 ISBN, 15, 16 and 47 ISSN, and 40 to 42 UPC-A.
        LinearSymbology symbology = type <= 12 ? new Ean13() : type == 13 || type == 14 || type == 46 ? new Isbn()
                : type == 15 || type == 16 || type == 47 ? new Issn() : new UpcA();
        int[] data = symbology.validate(text.codePoints().toArray());
        if (data == null) {
            throw new IllegalArgumentException("\"" + text + "\" doesn't fit the symbology: EAN-13 takes 12 digits, "
                    + "UPC-A 11, ISBN 12 beginning with 978 or 979, ISSN 9");
        }
        // encodeBars needs the check digit, so it is appended first; encode below gets the data
        // without it.
        BarModule[] code = symbology.encodeBars(symbology.appendCheckDigit(data));
        double x = this.toPixel(this.xDimension);
        double height = this.toPixel(this.barHeight);
        for (int i = 0; i < code.length; i++) {
            if (code[i].bar) {
                // Each dark module is its own rectangle one X wide, its height scaled by the
                // module's height factor.
                this.bars.add(new Rectangle2D.Double(i * x, 0, x, height * code[i].height));
            }
        }
        // The quiet zones only widen area, so the image keeps blank space around the bars; e.g. 95
        // modules with 9 on each side make the area 113 X wide and 2 X taller than the bars.
        this.include(new Rectangle2D.Double(-symbology.leftQuietZone * x, -symbology.topQuietZone * x,
                (symbology.leftQuietZone + code.length + symbology.rightQuietZone) * x,
                height + (symbology.topQuietZone + symbology.bottomQuietZone) * x));
        if (this.displayCodeText) {
            for (TextLabel label : symbology.encode(data, true)) {
                if (label != null) {
                    // Texts start where the shortened data bars end; e.g. 75 pixels times 0.932653
                    // puts them about 69.95 pixels down.
                    this.addLabel(label, x, height * symbology.barHeightRatio, code.length);
                }
            }
        }
        if (type == 11 || type == 12 || type == 14 || type == 16 || type >= 41 && type <= 47) {
            // Reached for types 11, 12, 14, 16, 41, 42, 46 and 47; 11, 16, 41 and 46 take 2
            // supplement digits, the others 5.
            this.layoutSupplement(code.length * x, type == 11 || type == 16 || type == 41 || type == 46 ? 2 : 5);
        }
    }

    private void addLabel(TextLabel label, double x, double textTop, int modules) {
        double start = label.startModule * x;
        // An end not after the start makes the text span the whole symbol.
        double width = (label.endModule > label.startModule ? label.endModule - label.startModule : modules) * x;
        int alignment = label.alignment == TextLabel.ALIGN_LEADING ? ALIGN_LEFT
                : label.alignment == TextLabel.ALIGN_TRAILING ? ALIGN_RIGHT : ALIGN_CENTER;
        if (label.placement == 2) {
            // Beside the bars: a leading text ends before startModule, a trailing one starts after
            // endModule.
            start = alignment == ALIGN_LEFT ? start - x - width : start + width + x;
            alignment = alignment == ALIGN_LEFT ? ALIGN_RIGHT : ALIGN_LEFT;
        }
        // A text on row 1 sits above the bars, with a gap of offset + 1 X under it; other texts
        // start offset X below textTop.
        double y = label.row == 1 ? -label.offset * x - x - this.metrics.getHeight() : textTop + label.offset * x;
        this.labels.add(new Label(label.text, start, y, width, alignment));
    }

    /**
     * Draws what Okapi Barcode encoded, left pixels to the right: its bars (2D modules at
     * moduleWidth x moduleHeight, postal symbols barHeight high) and its texts.
     */
    private void layoutSymbol(Symbol symbol, double left) {
        int type = this.barcodeType;
        // 2D symbols use the module size, all linear ones X.
        double x = this.toPixel(type > 100 ? this.moduleWidth : this.xDimension);
        // Postal types 36 to 39 divide barHeight by the symbol's height in modules so the whole
        // symbol is barHeight tall; other linear symbols use square X-sized modules.
        double y = type > 100 ? this.toPixel(this.moduleHeight)
                : type >= 36 && type <= 39 ? this.toPixel(this.barHeight) / symbol.getHeight() : x;
        // ITF-14 gets its bearer bars from the settings, in place of Okapi's.
        boolean bearer = type == 18 && this.itf14Mode == 1;
        for (Rectangle bar : symbol.getRectangles()) {
            // With the own frame on, rectangles starting at x 0 or reaching the symbol's right
            // edge are left out.
            if (!bearer || bar.x > 0 && bar.x + bar.width < symbol.getWidth()) {
                this.bars.add(new Rectangle2D.Double(left + bar.x * x, bar.y * y, bar.width * x, bar.height * y));
            }
        }
        if (bearer) {
            double width = symbol.getWidth() * x;
            double height = symbol.getBarHeight() * y;
            double hori = this.toPixel(this.itf14BarHori);
            double vert = this.toPixel(this.itf14BarVert);
            // Top and bottom bars are itf14BarHori thick, the left and right ones itf14BarVert,
            // all within the symbol's bar height.
            this.bars.add(new Rectangle2D.Double(left, 0, width, hori));
            this.bars.add(new Rectangle2D.Double(left, height - hori, width, hori));
            this.bars.add(new Rectangle2D.Double(left, 0, vert, height));
            this.bars.add(new Rectangle2D.Double(left + width - vert, 0, vert, height));
        }
        for (TextBox box : symbol.getTexts()) {
            String text = box.text;
            // For Codabar, Code 39 and extended Code 39, the first and last characters of the text
            // are cut off when start and stop characters are hidden.
            if (!this.displayStartStopChar && (type == 0 || type == 3 || type == 4) && text.length() > 1) {
                text = text.substring(1, text.length() - 1);
            }
            int alignment = box.alignment == TextAlignment.LEFT ? ALIGN_LEFT : box.alignment == TextAlignment.RIGHT
                    ? ALIGN_RIGHT : box.alignment == TextAlignment.JUSTIFY ? ALIGN_JUSTIFY : ALIGN_CENTER;
            // Okapi's text y is used as the baseline; subtracting the ascent gives the top that
            // Label holds and draw adds back.
            this.labels.add(new Label(text, left + box.x * x, box.y * y - this.metrics.getAscent(), box.width * x,
                    alignment));
        }
    }

    /**
     * The 2- or 5-digit supplement, supplementSpace to the right of the main symbol.
     */
    private void layoutSupplement(double mainWidth, int digits) {
        // Exactly 2 or 5 digits, nothing else; null or any other text stops the layout.
        if (this.supplementData == null || !this.supplementData.matches("\\d{" + digits + "}")) {
            throw new IllegalArgumentException("The supplement must be " + digits + " digits");
        }
        EanUpcAddOn addOn = new EanUpcAddOn();
        // Okapi counts the bar height in modules; e.g. a barHeight of 75 with X 2 gives 37.5,
        // rounded to 38.
        addOn.setBarHeight((int) Math.round(this.barHeight / this.xDimension));
        // The supplement is laid out like any Okapi symbol, shifted right by the main width plus
        // supplementSpace.
        this.layoutSymbol(this.prepare(addOn, this.supplementData), mainWidth + this.toPixel(this.supplementSpace));
    }

    private Symbol prepare(Symbol symbol, String text) {
        double x = this.toPixel(this.xDimension);
        // Okapi lays out in modules and layoutSymbol multiplies by X, so the font is divided by X;
        // e.g. 22 pixels with X 4 gives 5.5.
        symbol.setFont(this.font.deriveFont((float) (this.font.getSize2D() / x)));
        if (!this.displayCodeText) {
            symbol.setHumanReadableLocation(HumanReadableLocation.NONE);
        }
        // The content comes last, as Okapi encodes it with the settings made before.
        symbol.setContent(text);
        return symbol;
    }

    /**
     * The linear symbologies that Okapi Barcode encodes, and the 2D symbols.
     */
    private Symbol createSymbol(String text) {
        int type = this.barcodeType;
        if (type >= 101 && type <= 103) {
            return this.create2DSymbol(text);
        }
        Symbol symbol;
        double ratio = this.wideNarrowRatio;
        if (type == 0) {
            Codabar codabar = new Codabar();
            codabar.setModuleWidthRatio(ratio);
            symbol = codabar;
        } else if (type == 2 || type >= 18 && type <= 21) {
            // Type 2 is matrix, 18 ITF-14, 20 and 21 the Deutsche Post codes, and any other type
            // here, such as 19, interleaved with or without check digit.
            Code2Of5 code = new Code2Of5(type == 2 ? Code2Of5.ToFMode.MATRIX : type == 18 ? Code2Of5.ToFMode.ITF14
                    : type == 20 ? Code2Of5.ToFMode.DP_IDENTCODE : type == 21 ? Code2Of5.ToFMode.DP_LEITCODE
                    : this.enableChecksum ? Code2Of5.ToFMode.INTERLEAVED_WITH_CHECK_DIGIT : Code2Of5.ToFMode.INTERLEAVED);
            code.setModuleWidthRatio(ratio);
            symbol = code;
        } else if (type == 3) {
            Code3Of9 code = new Code3Of9();
            code.setModuleWidthRatio(ratio);
            code.setCheckDigit(this.enableChecksum ? Code3Of9.CheckDigit.MOD43 : Code3Of9.CheckDigit.NONE);
            symbol = code;
        } else if (type == 4) {
            Code3Of9Extended code = new Code3Of9Extended();
            code.setModuleWidthRatio(ratio);
            code.setCheckDigit(this.enableChecksum ? Code3Of9Extended.CheckDigit.MOD43
                    : Code3Of9Extended.CheckDigit.NONE);
            symbol = code;
        } else if (type == 5) {
            Code93 code = new Code93();
            code.setShowCheckDigits(this.enableChecksum);
            code.setStartStopDelimiter(this.displayStartStopChar ? '*' : null);
            symbol = code;
        } else if (type == 31) {
            MsiPlessey code = new MsiPlessey();
            code.setModuleWidthRatio(ratio);
            code.setCheckDigit(this.enableChecksum ? MsiPlessey.CheckDigit.MOD10 : MsiPlessey.CheckDigit.NONE);
            symbol = code;
        } else if (type >= 7 && type <= 9) {
            symbol = new Ean(Ean.Mode.EAN8);
        } else if (type >= 43 && type <= 45) {
            symbol = new Upc(Upc.Mode.UPCE);
        } else if (type == 36) {
            symbol = new UspsOneCode();
        } else if (type == 37 || type == 38) {
            symbol = new Postnet(type == 37 ? Postnet.Mode.PLANET : Postnet.Mode.POSTNET);
        } else if (type == 39) {
            symbol = new RoyalMail4State();
        } else {
            throw new IllegalArgumentException("Unknown barcode type " + type);
        }
        // Okapi takes the bar height in modules, so barHeight is divided by X and rounded.
        symbol.setBarHeight((int) Math.round(this.barHeight / this.xDimension));
        return this.prepare(symbol, text);
    }

    private Symbol create2DSymbol(String text) {
        // GS1 applies to DataMatrix and QR Code only; application identifiers written in
        // parentheses are passed in square brackets, the form Okapi reads for GS1 data.
        boolean gs1 = this.fnc1Mode == 1 && this.barcodeType != 101;
        if (gs1) {
            text = text.replace('(', '[').replace(')', ']');
        }
        if (this.barcodeType == 102) {
            DataMatrix symbol = new DataMatrix();
            this.prepare2D(symbol, gs1);
            if (this.structuredAppend) {
                symbol.setStructuredAppendTotal(this.symbolCount);
                symbol.setStructuredAppendPosition(this.symbolIndex);
                symbol.setStructuredAppendFileId(this.fileId);
            }
            // Data too long for the chosen size takes the next size of the same shape that holds it.
            return fit(symbol, text, this.formatMode + 1, this.formatMode < 24 ? 24 : 30, symbol::setPreferredSize);
        }
        if (this.barcodeType == 101) {
            try {
                // The row count is tried first; if it can't hold the data the symbol is built
                // again without it.
                return this.createPdf417(text, true);
            } catch (OkapiInputException e) {
                // Data that needs more rows than given still gets a symbol, with the rows it needs.
                return this.createPdf417(text, false);
            }
        }
        QrCode symbol = new QrCode();
        this.prepare2D(symbol, gs1);
        // ecl must be a valid index of the level list, or this throws
        // ArrayIndexOutOfBoundsException.
        symbol.setPreferredEccLevel(QrCode.EccLevel.values()[this.ecl]);
        symbol.setForceByteCompaction(this.dataMode == QRCode.MODE_BYTE);
        if (this.structuredAppend) {
            symbol.setStructuredAppendTotal(this.symbolCount);
            symbol.setStructuredAppendPosition(this.symbolIndex);
            symbol.setStructuredAppendParity(this.parity);
        }
        return fit(symbol, text, this.version, 40, symbol::setPreferredVersion);
    }

    /**
     * Encodes text in the given size, or in the first larger one up to last that holds it.
     */
    private static Symbol fit(Symbol symbol, String text, int size, int last, IntConsumer setSize) {
        // setSize runs before each setContent, so every attempt encodes at its own size. E.g. size
        // 38 with last 40 tries 38, 39 and 40, then rethrows; a size already at or past last
        // rethrows on the first failure.
        for (; ; size++) {
            try {
                setSize.accept(size);
                symbol.setContent(text);
                return symbol;
            } catch (OkapiInputException e) {
                if (size >= last) {
                    throw e;
                }
            }
        }
    }

    private Pdf417 createPdf417(String text, boolean withRows) {
        Pdf417 symbol = new Pdf417(this.truncated ? Pdf417.Mode.TRUNCATED : Pdf417.Mode.NORMAL);
        this.prepare2D(symbol, false);
        // One module high per row.
        symbol.setBarHeight(1);
        symbol.setPreferredEccLevel(this.ecl);
        symbol.setForceByteCompaction(this.dataMode == PDF417.MODE_BYTE);
        if (this.macro) {
            symbol.setStructuredAppendTotal(this.macroSegmentCount);
            symbol.setStructuredAppendIncludeSegmentCount(true);
            // macroSegmentIndex counts from 0, Okapi's position from 1.
            symbol.setStructuredAppendPosition(this.macroSegmentIndex + 1);
            // The file id is a decimal number padded to three digits; e.g. 7 becomes "007".
            symbol.setStructuredAppendFileId(String.format("%03d", this.macroFileIndex));
        }
        // A count of 0 leaves the column and row choice to Okapi.
        if (this.columnCount > 0) {
            symbol.setDataColumns(this.columnCount);
        }
        if (withRows && this.rowCount > 0) {
            symbol.setRows(this.rowCount);
        }
        symbol.setContent(text);
        return symbol;
    }

    private void prepare2D(Symbol symbol, boolean gs1) {
        // 2D symbols never draw human-readable text.
        symbol.setHumanReadableLocation(HumanReadableLocation.NONE);
        // GS1 mode takes the place of an ECI; an ECI is only set when one was given.
        if (gs1) {
            symbol.setDataType(Symbol.DataType.GS1);
        } else if (this.eci != BaseBarCode.ECI_UNSPECIFIED
                && !(this.barcodeType == 103 && this.dataMode == QRCode.MODE_KANJI)) {
            // Kanji data is Shift JIS whatever the ECI says.
            symbol.setEciMode(this.eci);
        }
    }
}
