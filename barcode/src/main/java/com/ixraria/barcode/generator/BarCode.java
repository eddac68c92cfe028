/*
 * A public bar code settings object that keeps the symbology choice, text and sizing as plain
 * fields and turns them into a configured BarcodeRenderer on demand. The symbology constants use
 * this class's own numbering. createRenderer converts that number with toRendererType and copies
 * the fields into a new renderer. It switches on the ITF-14 options only for ITF14 and then lets
 * the base class apply margins, rotation, resolution and the other shared settings. Setters only
 * store values, so a change takes effect at the next draw call, which builds a fresh renderer.
 */
package com.ixraria.barcode.generator;

import com.syderix.impl.core.BarcodeRenderer;

import java.awt.Font;

public class BarCode extends BaseBarCode
{

    /**
     * These are the values setSymbologyType expects; they differ from the renderer's type codes,
     * which toRendererType supplies.
     */
    public static final int CODABAR = 1;
    public static final int CODE11 = 2;
    public static final int CODE25 = 3;
    public static final int INTERLEAVED25 = 4;
    public static final int CODE39 = 5;
    public static final int CODE39EX = 6;
    public static final int CODE93 = 7;
    public static final int CODE128 = 8;
    public static final int CODE128A = 9;
    public static final int CODE128B = 10;
    public static final int CODE128C = 11;
    public static final int EAN128 = 12;
    public static final int EAN8 = 13;
    public static final int EAN8_2 = 14;
    public static final int EAN8_5 = 15;
    public static final int EAN13 = 16;
    public static final int EAN13_2 = 17;
    public static final int EAN13_5 = 18;
    public static final int UPCA = 19;
    public static final int UPCA_2 = 20;
    public static final int UPCA_5 = 21;
    public static final int UPCE = 22;
    public static final int UPCE_2 = 23;
    public static final int UPCE_5 = 24;
    public static final int ISBN = 25;
    public static final int ISBN_2 = 26;
    public static final int ISBN_5 = 27;
    public static final int ISSN = 28;
    public static final int ISSN_2 = 29;
    public static final int ISSN_5 = 30;
    public static final int ITF14 = 31;
    public static final int IDENTCODE = 32;
    public static final int LEITCODE = 33;
    public static final int MSI = 34;
    public static final int ONECODE = 35;
    public static final int PLANET = 36;
    public static final int POSTNET = 37;
    public static final int RM4SCC = 38; //Royal Mail 4-State Customer Code
    /**
     * Holds one of the constants above; the default CODE128 maps to renderer type 22.
     */
    private int symbologyType = CODE128;
    private String codeText = "";
    private boolean enableChecksum = false;
    private boolean displayCodeText = true;
    private Font codeTextFont = new Font("Arial", Font.PLAIN, 11);
    /**
     * Read and written through getX and setX; createRenderer also multiplies the ITF-14 factors by
     * it.
     */
    private float xDimension = 2;
    /**
     * Read and written through getY and setY.
     */
    private float barHeight = 75;
    /**
     * Read and written through getI and setI.
     */
    private float moduleWidth = 1;
    private float wideNarrowRatio = 2;
    private boolean displayStartStopChar = false;
    private String supplementData = "";
    private float supplementSpace = 15;
    /**
     * Both ITF-14 values are factors of xDimension and reach the renderer only when symbologyType
     * is ITF14; e.g. 1 × 2 sends 2.
     */
    private float itf14BarHori = 1;
    private float itf14BarVert = 1;

    public BarCode()
    {
        // Overrides the false initializer, so a new object passes true to the renderer unless it
        // is set otherwise.
        displayStartStopChar = true;
    }

    protected BarcodeRenderer createRenderer()
    {
        BarcodeRenderer renderer = new BarcodeRenderer();
        renderer.setBarcodeType(toRendererType(symbologyType));
        renderer.setCodeText(this.codeText);
        renderer.setEnableChecksum(this.enableChecksum);
        renderer.setDisplayCodeText(this.displayCodeText);
        renderer.setCodeTextFont(this.codeTextFont);
        renderer.setXDimension(this.xDimension);
        renderer.setBarHeight(this.barHeight);
        renderer.setModuleWidth(this.moduleWidth);
        renderer.setWideNarrowRatio(this.wideNarrowRatio);
        renderer.setSupplementSpace(this.supplementSpace);
        renderer.setSupplementData(this.supplementData);
        // Only ITF14 enables ITF-14 mode; every other type passes mode 0 and leaves the two ITF-14
        // sizes unset.
        if (symbologyType == ITF14)
        {
            renderer.setItf14Mode(1);
            renderer.setItf14BarHori(this.itf14BarHori * this.xDimension);
            renderer.setItf14BarVert(this.itf14BarVert * this.xDimension);
        } else
        {
            renderer.setItf14Mode(0);
        }
        renderer.setDisplayStartStopChar(this.displayStartStopChar);
        // The shared base-class settings are applied last, after the symbology-specific ones.
        this.applySettings(renderer);
        return renderer;
    }

    /**
     * Maps the public constants to the renderer's type numbers, which follow a different order;
     * e.g. INTERLEAVED25 (4) becomes 19 and ISBN (25) becomes 13.
     */
    private int toRendererType(int type)
    {
        switch (type)
        {
            case CODABAR:
                return 0;
            case CODE11:
                return 1;
            case CODE25:
                return 2;
            case INTERLEAVED25:
                return 19;
            case CODE39:
                return 3;
            case CODE39EX:
                return 4;
            case CODE93:
                return 5;
            case CODE128:
                return 22;
            case CODE128A:
                return 23;
            case CODE128B:
                return 24;
            case CODE128C:
                return 25;
            case EAN128:
                return 26;
            case EAN8:
                return 7;
            case EAN8_2:
                return 8;
            case EAN8_5:
                return 9;
            case EAN13:
                return 10;
            case EAN13_2:
                return 11;
            case EAN13_5:
                return 12;
            case UPCA:
                return 40;
            case UPCA_2:
                return 41;
            case UPCA_5:
                return 42;
            case UPCE:
                return 43;
            case UPCE_2:
                return 44;
            case UPCE_5:
                return 45;
            // ISBN, ISSN and UPCA map to 13, 15 and 40, the same type values that Isbn, Issn and
            // UpcA set in their constructors.
            case ISBN:
                return 13;
            case ISBN_2:
                return 46;
            case ISBN_5:
                return 14;
            case ISSN:
                return 15;
            case ISSN_2:
                return 16;
            case ISSN_5:
                return 47;
            case ITF14:
                return 18;
            case IDENTCODE:
                return 20;
            case LEITCODE:
                return 21;
            case MSI:
                return 31;
            case ONECODE:
                return 36;
            case PLANET:
                return 37;
            case POSTNET:
                return 38;
            case RM4SCC:
                return 39;
        }
        // Any unlisted value, including 0 or a negative number, falls back to 22, the same code as
        // CODE128.
        return 22;
    }

    public String getCodeText()
    {
        return codeText;
    }

    public void setCodeText(String codeText)
    {
        this.codeText = codeText;
    }

    public String getSupplementData()
    {
        return this.supplementData;
    }

    public void setSupplementData(String supplementData)
    {
        this.supplementData = supplementData;
    }

    public int getSymbologyType()
    {
        return symbologyType;
    }

    public void setSymbologyType(int symbologyType)
    {
        // The value is stored without a range check; an unknown number is only handled by the
        // default in toRendererType.
        this.symbologyType = symbologyType;
    }

    public boolean isEnableChecksum()
    {
        return enableChecksum;
    }

    public void setEnableChecksum(boolean enableChecksum)
    {
        this.enableChecksum = enableChecksum;
    }

    public boolean isDisplayCodeText()
    {
        return displayCodeText;
    }

    public void setDisplayCodeText(boolean displayCodeText)
    {
        this.displayCodeText = displayCodeText;
    }

    public Font getCodeTextFont()
    {
        return codeTextFont;
    }

    public void setCodeTextFont(Font codeTextFont)
    {
        this.codeTextFont = codeTextFont;
    }

    public float getX()
    {
        return xDimension;
    }

    public void setX(float xDimension)
    {
        this.xDimension = xDimension;
    }

    public float getY()
    {
        return barHeight;
    }

    public void setY(float barHeight)
    {
        this.barHeight = barHeight;
    }

    public boolean isDisplayStartStopChar()
    {
        return displayStartStopChar;
    }

    public void setDisplayStartStopChar(boolean displayStartStopChar)
    {
        this.displayStartStopChar = displayStartStopChar;
    }

    public float getI()
    {
        return moduleWidth;
    }

    public void setI(float moduleWidth)
    {
        this.moduleWidth = moduleWidth;
    }

    public float getWideNarrowRatio()
    {
        return wideNarrowRatio;
    }

    public void setWideNarrowRatio(float wideNarrowRatio)
    {
        this.wideNarrowRatio = wideNarrowRatio;
    }

    public float getITF14BarHori()
    {
        return this.itf14BarHori;
    }

    public void setITF14BarHori(float hori)
    {
        // Stored as a factor; createRenderer multiplies it by xDimension.
        this.itf14BarHori = hori;
    }

    public float getITF14BarVert()
    {
        return this.itf14BarVert;
    }

    public void setITF14BarVert(float vert)
    {
        this.itf14BarVert = vert;
    }

    public float getSupplementSpace()
    {
        return this.supplementSpace;
    }

    public void setSupplementSpace(float supplementSpace)
    {
        this.supplementSpace = supplementSpace;
    }


}
