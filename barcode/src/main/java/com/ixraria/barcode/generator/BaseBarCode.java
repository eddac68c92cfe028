/*
 * A base for bar code objects that holds layout settings shared by all symbologies and offers
 * several ways to draw. Each draw method gets a new renderer from the subclass's createRenderer
 * and stores it in the renderer field. It then draws to a stream, an image, a byte array, a file
 * or a Graphics2D. BarCode calls applySettings from createRenderer to copy the shared fields. The
 * getGeneratedBarcodeImage getters read sizes from whichever renderer the latest draw stored, so
 * they work only after a draw.
 */
package com.ixraria.barcode.generator;

import com.syderix.impl.core.BarcodeRenderer;
import com.ixraria.barcode.generator.jasperreports.IRenderer;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public abstract class BaseBarCode implements Serializable, IRenderer
{

    public static final int U_PIXEL = 0;
    public static final int U_CENTIMETRE = 1;
    public static final int U_INCH = 2;
    public static final int ANGLE0 = 0;
    public static final int ANGLE90 = 1;
    public static final int ANGLE180 = 2;
    public static final int ANGLE270 = 3;
    public static final int ECI_UNSPECIFIED = -1;
    public static final int ECI_MAX_VALUE = 999999;
    public static final int ECI_DEFAULT = 3;
    public static final int FNC1_NONE = 0;
    
    protected boolean processTilde = false;
    protected int eci = ECI_DEFAULT;
    protected int fnc1Mode = FNC1_NONE;
    protected int applicationIndicator = 0;
    protected int graphicsUnit = U_PIXEL;
    protected float leftMargin = 0;
    protected float rightMargin = 0;
    protected float topMargin = 0;
    protected float bottomMargin = 0;
    protected int resolution = 72;
    protected int rotate = ANGLE0;
    protected float barCodeWidth = 0;
    protected float barCodeHeight = 0;
    /**
     * Set by every draw method and read by the getGeneratedBarcodeImage getters; it is null until
     * the first draw.
     */
    private BarcodeRenderer renderer = null;

    /**
     * Called once per draw, so each drawing reflects the settings at that moment.
     */
    protected abstract BarcodeRenderer createRenderer();

    public boolean drawBarCode2Stream(OutputStream os)
            throws Exception
    {
        // The new renderer replaces the stored one, so the size getters afterwards describe this
        // drawing.
        this.renderer = this.createRenderer();
        return this.renderer.drawToStream(os);
    }

    public BufferedImage drawBarCode2Image()
            throws Exception
    {
        this.renderer = this.createRenderer();
        return this.renderer.drawToImage();
    }

    public byte[] drawBarCode2ByteArray()
            throws Exception
    {
        this.renderer = this.createRenderer();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Returns the written bytes only when drawToStream reports success; otherwise it returns
        // null, not an empty array.
        if (this.drawBarCode2Stream(os))
        {
            return os.toByteArray();
        } else
        {
            return null;
        }
    }

    public boolean drawBarCode2Image(String outputFile)
            throws Exception
    {
        this.renderer = this.createRenderer();
        return this.renderer.drawToFile(outputFile);
    }

    public void paintBarCode(Graphics2D g2d, Rectangle2D drawArea)
            throws Exception
    {
        this.renderer = this.createRenderer();
        this.renderer.paint(g2d, drawArea);
    }

    /**
     * Copies the shared fields onto the renderer; BarCode calls this at the end of createRenderer.
     */
    protected void applySettings(BarcodeRenderer renderer)
    {
        renderer.setProcessTilde(this.processTilde);
        renderer.setEci(this.eci);
        renderer.setFnc1Mode(this.fnc1Mode);
        renderer.setApplicationIndicator(this.applicationIndicator);
        renderer.setGraphicsUnit(this.graphicsUnit);
        renderer.setLeftMargin(this.leftMargin);
        renderer.setRightMargin(this.rightMargin);
        renderer.setTopMargin(this.topMargin);
        renderer.setBottomMargin(this.bottomMargin);
        renderer.setResolution(this.resolution);
        renderer.setRotate(this.rotate);
        // A width of 0 or less keeps the renderer's own width. A positive width is reduced by the
        // side margins, e.g. 300 with 10 on each side sends 280.
        if (this.barCodeWidth > 0)
            renderer.setBarCodeWidth(this.barCodeWidth - this.leftMargin - this.rightMargin);
        // Height follows the same rule, using the top and bottom margins.
        if (this.barCodeHeight > 0)
            renderer.setBarCodeHeight(this.barCodeHeight - this.topMargin - this.bottomMargin);
    }

    public boolean isProcessTilde()
    {
        return this.processTilde;
    }

    /**
     * Tilde replacement.
     * @param processTilde
     */
    public void setProcessTilde(boolean processTilde)
    {
        this.processTilde = processTilde;
    }

    public int getEci()
    {
        return this.eci;
    }

    /**
     * <p>
     * ECI Extended channel interpretations.Values from 0 to 999999
     * </p>
     * @param eci
     */
    public void setEci(int eci)
    {
        this.eci = eci;
    }

    public int getFnc1Mode()
    {
        return this.fnc1Mode;
    }

    /**
     * FNC1 Mode: 
     * <ul>
     * <li>FNC1_NONE=0</li>
     * </ul>
     * 
     * @param fnc1Mode
     */
    public void setFnc1Mode(int fnc1Mode)
    {
        this.fnc1Mode = fnc1Mode;
    }

    public int getApplicationIndicator()
    {
        return this.applicationIndicator;
    }

    public void setApplicationIndicator(int applicationIndicator)
    {
        this.applicationIndicator = applicationIndicator;
    }

    public int getGraphicsUnit()
    {
        return this.graphicsUnit;
    }

    /**
     * <p>
     * Unit of bar code width and height.</p>
     * <ul>
     * <li>U_PIXEL
     * <li>U_CENTIMETRE
     * <li>U_INCH
     * </ul>
     * @param graphicsUnit
     */
    public void setGraphicsUnit(int graphicsUnit)
    {
        this.graphicsUnit = graphicsUnit;
    }

    public float getLeftMargin()
    {
        return this.leftMargin;
    }

    /**
     * Margins take part in the size sent to the renderer only when barCodeWidth or barCodeHeight
     * is positive.
     */
    public void setLeftMargin(float leftMargin)
    {

        this.leftMargin = leftMargin;
    }

    public float getRightMargin()
    {

        return this.rightMargin;
    }

    public void setRightMargin(float rightMargin)
    {
        this.rightMargin = rightMargin;
    }

    public float getTopMargin()
    {
        return this.topMargin;
    }

    public void setTopMargin(float topMargin)
    {
        this.topMargin = topMargin;
    }

    public float getBottomMargin()
    {
        return this.bottomMargin;
    }

    public void setBottomMargin(float bottomMargin)
    {
        this.bottomMargin = bottomMargin;
    }

    public int getResolution()
    {
        return this.resolution;
    }

    /**
     * dpi(dots per inch)
     * @param resolution
     */
    public void setResolution(int resolution)
    {
        this.resolution = resolution;
    }

    public int getRotate()
    {
        return this.rotate;
    }

    /**
     * Rotation angle, one of ANGLE0, ANGLE90, ANGLE180 or ANGLE270.
     * @param rotate
     */
    public void setRotate(int rotate)
    {

        this.rotate = rotate;
    }

    public float getBarCodeHeight()
    {
        return this.barCodeHeight;
    }

    /**
     * The default 0 means no explicit height is sent to the renderer.
     */
    public void setBarCodeHeight(float barCodeHeight)
    {
        this.barCodeHeight = barCodeHeight;
    }

    public float getBarCodeWidth()
    {
        return this.barCodeWidth;
    }

    /**
     * The default 0 means no explicit width is sent to the renderer.
     */
    public void setBarCodeWidth(float barCodeWidth)
    {
        this.barCodeWidth = barCodeWidth;
    }

    public float getGeneratedBarcodeImageWidth()
    {
        // Reads from the renderer of the latest draw; if called before any draw, renderer is null
        // and this throws NullPointerException.
        return this.renderer.getImageWidth();
    }

    public float getGeneratedBarcodeImageHeight()
    {
        return this.renderer.getImageHeight();
    }

    public int getGeneratedBarcodeImageWidthInPixel()
    {
        // The same precondition applies: a draw call must come first.
        return this.renderer.getImageWidthInPixel();
    }

    public int getGeneratedBarcodeImageHeightInPixel()
    {
        return this.renderer.getImageHeightInPixel();
    }
}
