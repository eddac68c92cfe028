/*
 * Static factory methods build one of four barcode objects (linear, DataMatrix, PDF417 or QR) and
 * copy the caller's arguments into it through setters. Each method returns the object typed as
 * IRenderer, so callers only paint it. Every call creates a new instance, so calls share no state.
 * Overloads of the same kind differ only in how many settings they apply, and any setting not
 * passed keeps whatever value a new object starts with. No argument is checked, converted or
 * combined here; each one goes straight to a single setter.
 */
package com.ixraria.barcode.generator.jasperreports;

import com.ixraria.barcode.generator.BarCode;
import com.ixraria.barcode.generator.DataMatrix;
import com.ixraria.barcode.generator.PDF417;
import com.ixraria.barcode.generator.QRCode;

/**
 * Has no fields, and every method is static.
 */
public class BarcodeFactory {

  /**
   * Sets only the code text and the symbology type. symbologyType is a raw int with no range check
   * here.
   */
  public static IRenderer createLinear(final int symbologyType, final String codeText) {
    BarCode bc = new BarCode();
    bc.setCodeText(codeText);
    bc.setSymbologyType(symbologyType);
    return bc;
  }

  /**
   * Same as the two-argument overload, plus the checksum flag passed to setEnableChecksum.
   */
  public static IRenderer createLinear(final int symbologyType, final String codeText, final boolean enableChecksum) {
    BarCode bc = new BarCode();
    bc.setCodeText(codeText);
    bc.setSymbologyType(symbologyType);
    bc.setEnableChecksum(enableChecksum);
    return bc;
  }

  /**
   * supplementData is passed to setSupplementData as given, including null; the checksum flag is
   * left at the new object's starting value.
   */
  public static IRenderer createLinear(final int symbologyType, final String codeText, final String supplementData) {
    BarCode bc = new BarCode();
    bc.setCodeText(codeText);
    bc.setSymbologyType(symbologyType);
    bc.setSupplementData(supplementData);
    return bc;
  }

  public static IRenderer createLinear(final int symbologyType, final String codeText, final String supplementData,
      final boolean enableChecksum) {
    BarCode bc = new BarCode();
    bc.setCodeText(codeText);
    bc.setSymbologyType(symbologyType);
    bc.setSupplementData(supplementData);
    bc.setEnableChecksum(enableChecksum);
    return bc;
  }

  /**
   * Sets every linear option the class offers. The parameter order (moduleWidth, then height)
   * differs from the setter order below. Since both are floats, arguments swapped at the call site
   * still compile.
   */
  public static IRenderer createLinear(final int symbologyType, final String codeText, final String supplementData,
      final float moduleWidth, final float height, final float leftMargin, final float rightMargin,
      final float topMargin, final float bottomMargin, final int resolution, final boolean displayCodeText,
      final boolean checksumEnabled) {
    BarCode bc = new BarCode();
    bc.setCodeText(codeText);
    bc.setSymbologyType(symbologyType);
    bc.setSupplementData(supplementData);
    // height goes to setY and moduleWidth to setX. Keep this mapping if either setter or parameter
    // is renamed.
    bc.setY(height);
    bc.setX(moduleWidth);
    bc.setLeftMargin(leftMargin);
    bc.setRightMargin(rightMargin);
    bc.setTopMargin(topMargin);
    bc.setBottomMargin(bottomMargin);
    bc.setResolution(resolution);
    bc.setDisplayCodeText(displayCodeText);
    bc.setEnableChecksum(checksumEnabled);
    return bc;
  }

  /**
   * encodingMode goes to setDataMode and formatMode to setFormatMode; neither int is range-checked
   * here.
   */
  public static IRenderer createDataMatrix(final String codeText, final int encodingMode, final int formatMode) {
    DataMatrix dm = new DataMatrix();
    dm.setCodeText(codeText);
    dm.setDataMode(encodingMode);
    dm.setFormatMode(formatMode);
    return dm;
  }

  /**
   * The extra float x is the value passed to setModuleSize; resolution and margins keep their
   * starting values.
   */
  public static IRenderer createDataMatrix(final String codeText, final int encodingMode, final int formatMode,
      final float x) {
    DataMatrix dm = new DataMatrix();
    dm.setCodeText(codeText);
    dm.setDataMode(encodingMode);
    dm.setFormatMode(formatMode);
    dm.setModuleSize(x);
    return dm;
  }

  /**
   * A single margin value is copied to all four sides. For example, margin 2.0f gives left, right,
   * top and bottom margins of 2.0f each. Per-side margins need a setter call on the returned
   * object after a cast.
   */
  public static IRenderer createDataMatrix(final String codeText, final int encodingMode, final int formatMode,
      final int resolution, final float x, final boolean processTilde, final float margin) {
    DataMatrix dm = new DataMatrix();
    dm.setCodeText(codeText);
    dm.setDataMode(encodingMode);
    dm.setFormatMode(formatMode);
    dm.setResolution(resolution);
    dm.setModuleSize(x);
    dm.setProcessTilde(processTilde);
    dm.setLeftMargin(margin);
    dm.setRightMargin(margin);
    dm.setTopMargin(margin);
    dm.setBottomMargin(margin);
    return dm;
  }

  /**
   * Sets only code text and data mode; rows, columns, sizes and margins keep the new object's
   * starting values.
   */
  public static IRenderer createPDF417(final String codeText, final int encodingMode) {
    PDF417 pdf417 = new PDF417();
    pdf417.setCodeText(codeText);
    pdf417.setDataMode(encodingMode);
    return pdf417;

  }

  /**
   * rows and columns go straight to the row and column setters with no range check here.
   */
  public static IRenderer createPDF417(final String codeText, final int encodingMode, final int rows,
      final int columns, final float x, final int barRatio, final float leftMargin, final float rightMargin,
      final float topMargin, final float bottomMargin) {
    PDF417 pdf417 = new PDF417();
    pdf417.setCodeText(codeText);
    pdf417.setDataMode(encodingMode);
    pdf417.setRowCount(rows);
    pdf417.setColumnCount(columns);
    pdf417.setX(x);
    pdf417.setBarRatio(barRatio);
    pdf417.setLeftMargin(leftMargin);
    pdf417.setRightMargin(rightMargin);
    pdf417.setTopMargin(topMargin);
    pdf417.setBottomMargin(bottomMargin);
    return pdf417;
  }

  /**
   * Extends the ten-argument overload with eccLevel, passed to setEcl, and the truncated flag.
   */
  public static IRenderer createPDF417(final String codeText, final int encodingMode, final int rows,
      final int columns, final float x, final int barRatio, final float leftMargin, final float rightMargin,
      final float topMargin, final float bottomMargin, final int eccLevel, final boolean truncated) {
    PDF417 pdf417 = new PDF417();
    pdf417.setCodeText(codeText);
    pdf417.setDataMode(encodingMode);
    pdf417.setRowCount(rows);
    pdf417.setColumnCount(columns);
    pdf417.setX(x);
    pdf417.setBarRatio(barRatio);
    pdf417.setLeftMargin(leftMargin);
    pdf417.setRightMargin(rightMargin);
    pdf417.setTopMargin(topMargin);
    pdf417.setBottomMargin(bottomMargin);
    pdf417.setEcl(eccLevel);
    pdf417.setTruncated(truncated);
    return pdf417;
  }

  /**
   * Adds the macro settings: isMacroCharacter goes to setMacro and macroFileID to
   * setMacroFileIndex. The segment index is not compared with the segment count here, so an index
   * at or past the count is passed through unchanged.
   */
  public static IRenderer createPDF417(final String codeText, final int encodingMode, final int rows,
      final int columns, final float x, final int barRatio, final float leftMargin, final float rightMargin,
      final float topMargin, final float bottomMargin, final int eccLevel, final boolean truncated,
      final boolean isMacroCharacter, final int macroFileID, final int macroSegmentIndex, final int macroSegmentCount) {
    PDF417 pdf417 = new PDF417();
    pdf417.setCodeText(codeText);
    pdf417.setDataMode(encodingMode);
    pdf417.setRowCount(rows);
    pdf417.setColumnCount(columns);
    pdf417.setX(x);
    pdf417.setBarRatio(barRatio);
    pdf417.setLeftMargin(leftMargin);
    pdf417.setRightMargin(rightMargin);
    pdf417.setTopMargin(topMargin);
    pdf417.setBottomMargin(bottomMargin);
    pdf417.setEcl(eccLevel);
    pdf417.setTruncated(truncated);
    pdf417.setMacro(isMacroCharacter);
    pdf417.setMacroFileIndex(macroFileID);
    pdf417.setMacroSegmentIndex(macroSegmentIndex);
    pdf417.setMacroSegmentCount(macroSegmentCount);
    return pdf417;
  }

  /**
   * Version is passed as a raw int. No error-correction level is set, so the new object's starting
   * value applies.
   */
  public static IRenderer createQRCode(final String codeText, final int encodingMode, final int version) {
    QRCode qr = new QRCode();
    qr.setCodeText(codeText);
    qr.setDataMode(encodingMode);
    qr.setVersion(version);
    return qr;
  }

  public static IRenderer createQRCode(final String codeText, final int encodingMode, final int version,
      final int eccLevel) {
    QRCode qr = new QRCode();
    qr.setCodeText(codeText);
    qr.setDataMode(encodingMode);
    qr.setVersion(version);
    qr.setEcl(eccLevel);
    return qr;
  }

  /**
   * As in the DataMatrix overload, x goes to setModuleSize and the one margin value is applied to
   * all four sides.
   */
  public static IRenderer createQRCode(final String codeText, final int encodingMode, final int version,
      final int eccLevel, final float x, final float margin) {
    QRCode qr = new QRCode();
    qr.setCodeText(codeText);
    qr.setDataMode(encodingMode);
    qr.setVersion(version);
    qr.setEcl(eccLevel);
    qr.setModuleSize(x);
    qr.setLeftMargin(margin);
    qr.setRightMargin(margin);
    qr.setTopMargin(margin);
    qr.setBottomMargin(margin);
    return qr;
  }

  /**
   * structureAppendCount goes to setSymbolCount and structureAppendID to setSymbolIndex. Nothing
   * here checks that the index is below the count, or that the count is used only when
   * structureAppend is true.
   */
  public static IRenderer createQRCode(final String codeText, final int encodingMode, final int version,
      final int eccLevel, final boolean structureAppend, final int structureAppendCount, final int structureAppendID) {
    QRCode qr = new QRCode();
    qr.setCodeText(codeText);
    qr.setDataMode(encodingMode);
    qr.setVersion(version);
    qr.setEcl(eccLevel);
    qr.setStructuredAppend(structureAppend);
    qr.setSymbolCount(structureAppendCount);
    qr.setSymbolIndex(structureAppendID);
    return qr;
  }

  /**
   * aiMode goes to setFnc1Mode and aiValue to setApplicationIndicator. Because aiValue is a byte,
   * an int argument needs an explicit cast at the call site, as in (byte) 5; Java does not narrow
   * constants when choosing a method overload.
   */
  public static IRenderer createQRCode(final String codeText, final int encodingMode, final int version,
      final int eccLevel, final int aiMode, final byte aiValue) {
    QRCode qr = new QRCode();
    qr.setCodeText(codeText);
    qr.setDataMode(encodingMode);
    qr.setVersion(version);
    qr.setEcl(eccLevel);
    qr.setFnc1Mode(aiMode);
    qr.setApplicationIndicator(aiValue);
    return qr;
  }

  /**
   * The only QR overload that sets the ECI value and the tilde flag. It combines every other QR
   * option, using the same setters as the shorter overloads despite the parameter names dataMode
   * and eclevel.
   */
  public static IRenderer createQRCode(final String codeText, final int dataMode, final int version,
      final int eclevel, final boolean structureAppend, final int structureAppendCount, final int structureAppendID,
      final int aiMode, final byte aiValue, final int eci, final boolean processTilde, final float x,
      final float margin) {
    QRCode qr = new QRCode();
    qr.setCodeText(codeText);
    qr.setDataMode(dataMode);
    qr.setVersion(version);
    qr.setEcl(eclevel);
    qr.setStructuredAppend(structureAppend);
    qr.setSymbolCount(structureAppendCount);
    qr.setSymbolIndex(structureAppendID);
    qr.setFnc1Mode(aiMode);
    qr.setApplicationIndicator(aiValue);
    qr.setEci(eci);
    qr.setProcessTilde(processTilde);
    qr.setModuleSize(x);
    qr.setLeftMargin(margin);
    qr.setRightMargin(margin);
    qr.setTopMargin(margin);
    qr.setBottomMargin(margin);
    return qr;
  }

}
