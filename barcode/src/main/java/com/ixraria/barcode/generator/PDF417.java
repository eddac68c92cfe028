/*
 * Holds PDF417 symbol settings and builds a BarcodeRenderer from them on each createRenderer call.
 * The setters only store values. createRenderer copies them all into a new renderer and derives
 * the module height from the X dimension and the bar ratio. It then applies the base-class
 * settings and finally adds quiet-zone margins for any side marked -1f.
 */
package com.ixraria.barcode.generator;

import com.syderix.impl.core.BarcodeRenderer;

/**
 * PDF 417 barcode.
 */
public class PDF417 extends BaseBarCode {

	/**
	 * Data modes; the field default is MODE_TEXT rather than MODE_AUTO.
	 */
	public static final int MODE_AUTO = 0;
	public static final int MODE_TEXT = 1;
	public static final int MODE_BYTE = 2;
	public static final int MODE_NUMERIC = 3;
	public static final int MODE_CUSTOMER = 4;
	/**
	 * Error correction levels 0 to 8, stored in ecl with ECL_2 as the default.
	 */
	public static final int ECL_0 = 0;
	public static final int ECL_1 = 1;
	public static final int ECL_2 = 2;
	public static final int ECL_3 = 3;
	public static final int ECL_4 = 4;
	public static final int ECL_5 = 5;
	public static final int ECL_6 = 6;
	public static final int ECL_7 = 7;
	public static final int ECL_8 = 8;
	private String codeText = "";
	private int dataMode = MODE_TEXT;
	private int ecl = ECL_2;
	/**
	 * Row and column counts go to the renderer as given, starting at 3 rows and 5 columns.
	 */
	private int rowCount = 3;
	private int columnCount = 5;
	private boolean truncated = false;
	/**
	 * Macro fields are copied on every call regardless of the macro flag.
	 */
	private boolean macro = false;
	private int macroSegmentIndex = 0;
	private int macroSegmentCount = 0;
	private int macroFileIndex = 0;
	/**
	 * Narrow module width X; the module height and the quiet zone both scale from it.
	 */
	private float xDimension = 1f;
	private int barRatio = 3;
	
	
	public PDF417() {
		leftMargin = 0f;
		rightMargin = 0f;
		topMargin = 0f;
		bottomMargin = 0f;
	}
	
	@Override
	protected BarcodeRenderer createRenderer() {
		BarcodeRenderer renderer = new BarcodeRenderer();
		renderer.setBarcodeType(101);
		renderer.setCodeText(codeText);
		renderer.setDataMode(dataMode);
		renderer.setEcl(ecl);
		renderer.setRowCount(rowCount);
		renderer.setColumnCount(columnCount);
		renderer.setTruncated(truncated);
		renderer.setMacro(macro);
		renderer.setMacroSegmentIndex(macroSegmentIndex);
		renderer.setMacroSegmentCount(macroSegmentCount);
		renderer.setMacroFileIndex(macroFileIndex);
		renderer.setModuleWidth(xDimension);
		// Rows are barRatio times as tall as a module is wide, so the defaults 1f and 3 give a 1f
		// by 3f module. Since barRatio is an int, only whole-number ratios can be set.
		renderer.setModuleHeight(xDimension * barRatio);
		applySettings(renderer);
		// Runs after applySettings, so the quiet-zone margins are the last margin values set.
		applyQuietZone(renderer);
		return renderer;
	}

	/**
	 * Each side whose margin is -1f gets 5 times X, which is 5f with the default X of 1f. The
	 * constructor's 0f margins skip every branch.
	 */
	private void applyQuietZone(BarcodeRenderer renderer) {
		// PDF417's quiet zone is 5*X
		if (leftMargin == -1f) {
			renderer.setLeftMargin(xDimension * 5);
		}
		if (rightMargin == -1f) {
			renderer.setRightMargin(xDimension * 5);
		}
		if (topMargin == -1f) {
			renderer.setTopMargin(xDimension * 5);
		}
		if (bottomMargin == -1f) {
			renderer.setBottomMargin(xDimension * 5);
		}
	}

	public String getCodeText() {
		return codeText;
	}
	
	public void setCodeText(String codeText) {
		this.codeText = codeText;
	}

	public int getDataMode() {
		return dataMode;
	}

	public void setDataMode(int dataMode) {
		this.dataMode = dataMode;
	}

	public int getEcl() {
		return ecl;
	}

	public void setEcl(int ecl) {
		this.ecl = ecl;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public boolean isTruncated() {
		return truncated;
	}

	public void setTruncated(boolean truncated) {
		this.truncated = truncated;
	}

	public boolean isMacro() {
		return macro;
	}

	public void setMacro(boolean macro) {
		this.macro = macro;
	}

	public int getMacroSegmentIndex() {
		return macroSegmentIndex;
	}

	public void setMacroSegmentIndex(int macroSegmentIndex) {
		this.macroSegmentIndex = macroSegmentIndex;
	}

	public int getMacroSegmentCount() {
		return macroSegmentCount;
	}

	public void setMacroSegmentCount(int macroSegmentCount) {
		this.macroSegmentCount = macroSegmentCount;
	}

	public int getMacroFileIndex() {
		return macroFileIndex;
	}

	public void setMacroFileIndex(int macroFileIndex) {
		this.macroFileIndex = macroFileIndex;
	}

	public int getBarRatio() {
		return barRatio;
	}

	public void setBarRatio(int barRatio) {
		this.barRatio = barRatio;
	}

	/**
	 * Accessors for the X dimension, stored in xDimension.
	 */
	public float getX() {
		return xDimension;
	}

	public void setX(float xDimension) {
		this.xDimension = xDimension;
	}

}
