/*
 * Holds Data Matrix symbol settings as plain fields and turns them into a BarcodeRenderer when
 * createRenderer is called. The setters only store values and check nothing. createRenderer copies
 * every field into a new renderer, applies the shared base-class settings and then fills in
 * quiet-zone margins. Because each call builds a fresh renderer, a change made through a setter
 * takes effect on the next call.
 */
package com.ixraria.barcode.generator;

import com.syderix.impl.core.BarcodeRenderer;

/*******************************************************************************
 * Data Matrix barcode
 ******************************************************************************/		
public class DataMatrix extends BaseBarCode {

	/**
	 * Data encodation modes, passed unchanged to the renderer through dataMode, which starts at
	 * MODE_AUTO.
	 */
	public static final int MODE_AUTO = 0;
	public static final int MODE_ASCII = 1;
	public static final int MODE_C40 = 2;
	public static final int MODE_TEXT = 3;
	public static final int MODE_X12 = 4;
	public static final int MODE_EDIFACT = 5;
	public static final int MODE_BASE256 = 6;
	public static final int MODE_CUSTOMER = 7;
	
	/**
	 * Symbol size choices stored in formatMode: the square sizes run from 0 to 23 and the
	 * rectangular ones from 24 to 29.
	 */
	public static final int FORMAT_10X10 = 0;
	public static final int FORMAT_12X12 = 1;
	public static final int FORMAT_14X14 = 2;
	public static final int FORMAT_16X16 = 3;
	public static final int FORMAT_18X18 = 4;
	public static final int FORMAT_20X20 = 5;
	public static final int FORMAT_22X22 = 6;
	public static final int FORMAT_24X24 = 7;
	public static final int FORMAT_26X26 = 8;
	public static final int FORMAT_32X32 = 9;
	public static final int FORMAT_36X36 = 10;
	public static final int FORMAT_40X40 = 11;
	public static final int FORMAT_44X44 = 12;
	public static final int FORMAT_48X48 = 13;
	public static final int FORMAT_52X52 = 14;
	public static final int FORMAT_64X64 = 15;
	public static final int FORMAT_72X72 = 16;
	public static final int FORMAT_80X80 = 17;
	public static final int FORMAT_88X88 = 18;
	public static final int FORMAT_96X96 = 19;
	public static final int FORMAT_104X104 = 20;
	public static final int FORMAT_120X120 = 21;
	public static final int FORMAT_132X132 = 22;
	public static final int FORMAT_144X144 = 23;
	public static final int FORMAT_8X18 = 24;
	public static final int FORMAT_8X32 = 25;
	public static final int FORMAT_12X26 = 26;
	public static final int FORMAT_12X36 = 27;
	public static final int FORMAT_16X36 = 28;
	public static final int FORMAT_16X48 = 29;

	public static final int FNC1_ENABLE = 1;
	
	private String codeText = "";
	private int dataMode = MODE_AUTO;
	private int formatMode = FORMAT_10X10;
	private boolean structuredAppend = false;
	/**
	 * Structured append fields are copied to the renderer on every call, whether or not
	 * structuredAppend is set, and both counts start at 1.
	 */
	private int symbolCount = 1;
	private int symbolIndex = 1;
	private int fileID = 0;
	/**
	 * Side length of one module, used for both module width and height and as the unit of the
	 * quiet zone.
	 */
	private float moduleSize = 3f;
	
	
	/**
	 * All four margins start at 0f, so no quiet zone is added unless a margin is later set to -1f.
	 */
	public DataMatrix() {
		leftMargin = 0f;
		rightMargin = 0f;
		topMargin = 0f;
		bottomMargin = 0f;
	}
	
	@Override
	protected BarcodeRenderer createRenderer() {
		BarcodeRenderer renderer = new BarcodeRenderer();
		renderer.setBarcodeType(102);
		renderer.setCodeText(codeText);
		renderer.setDataMode(dataMode);
		renderer.setFormatMode(formatMode);
		renderer.setStructuredAppend(structuredAppend);
		renderer.setSymbolCount(symbolCount);
		renderer.setSymbolIndex(symbolIndex);
		renderer.setFileId(fileID);
		// Width and height both take moduleSize, which keeps each module square: the default 3f
		// gives 3 by 3 modules.
		renderer.setModuleWidth(moduleSize);
		renderer.setModuleHeight(moduleSize);
		// The shared settings go in first, and applyQuietZone runs last so that its margin values
		// are the final ones set on the renderer.
		applySettings(renderer);
		applyQuietZone(renderer);
		return renderer;
	}

	/**
	 * A margin of -1f marks that side for the default quiet zone of five modules, which is 15f
	 * with the default moduleSize of 3f. Any other margin value leaves the renderer's margin for
	 * that side untouched here.
	 */
	private void applyQuietZone(BarcodeRenderer renderer) {
		// DataMatrix's quiet zone is 5*moduleSize
		if (leftMargin == -1f) {
			renderer.setLeftMargin(moduleSize * 5);
		}
		if (rightMargin == -1f) {
			renderer.setRightMargin(moduleSize * 5);
		}
		if (topMargin == -1f) {
			renderer.setTopMargin(moduleSize * 5);
		}
		if (bottomMargin == -1f) {
			renderer.setBottomMargin(moduleSize * 5);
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

	public int getFormatMode() {
		return formatMode;
	}

	public void setFormatMode(int formatMode) {
		this.formatMode = formatMode;
	}

	public boolean isStructuredAppend() {
		return structuredAppend;
	}

	public void setStructuredAppend(boolean structuredAppend) {
		this.structuredAppend = structuredAppend;
	}

	public int getSymbolCount() {
		return symbolCount;
	}

	public void setSymbolCount(int symbolCount) {
		this.symbolCount = symbolCount;
	}

	public int getSymbolIndex() {
		return symbolIndex;
	}

	public void setSymbolIndex(int symbolIndex) {
		this.symbolIndex = symbolIndex;
	}

	public int getFileID() {
		return fileID;
	}

	public void setFileID(int fileID) {
		this.fileID = fileID;
	}

	public float getModuleSize() {
		return moduleSize;
	}

	public void setModuleSize(float moduleSize) {
		this.moduleSize = moduleSize;
	}

}
