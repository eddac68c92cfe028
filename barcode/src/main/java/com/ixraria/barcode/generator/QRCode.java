/*
 * Holds QR Code symbol settings and builds a fresh BarcodeRenderer from them in createRenderer.
 * The setters store values without checks. createRenderer copies every field, applies the
 * base-class settings and then the four-module quiet zone. setKanjiData is a second way to fill
 * codeText, building it from numeric values.
 */
package com.ixraria.barcode.generator;

import com.syderix.impl.core.BarcodeRenderer;
import com.syderix.engine.core.symbol.qrcode.QRCodeConstants;

/*******************************************************************************
 * Quick Response Code
 ******************************************************************************/		
public class QRCode extends BaseBarCode {

	public static final int MODE_AUTO = 0;
	public static final int MODE_ALPHANUMERIC = 1;
	public static final int MODE_BYTE = 2;
	public static final int MODE_NUMERIC = 3;
	public static final int MODE_KANJI = 4;
	public static final int MODE_CUSTOMER = 5;
	
	/**
	 * Error correction levels 0 to 3. The ecl field itself starts from QRCodeConstants.DEFAULT_ECL
	 * rather than from one of these.
	 */
	public static int ECL_L = 0;
	public static int ECL_M = 1;
	public static int ECL_Q = 2;
	public static int ECL_H = 3;

	public static final int FNC1_1ST_POS = 1;
	public static final int FNC1_2ND_POS = 2;
	
	private String codeText = "";
	private int dataMode = MODE_AUTO;
	private int ecl = QRCodeConstants.DEFAULT_ECL;
	/**
	 * symbolCount, symbolIndex and parity are copied to the renderer on every call, whether or not
	 * structuredAppend is true.
	 */
	private boolean structuredAppend = false;
	private int symbolCount = 1;
	private int symbolIndex = 1;
	private int parity = 0;
	/**
	 * Passed to the renderer as it stands, starting at 1.
	 */
	private int version = 1;
	private float moduleSize = 1.0f;
	
	
	public QRCode() {
		leftMargin = 0f;
		rightMargin = 0f;
		topMargin = 0f;
		bottomMargin = 0f;
	}
	
	@Override
	protected BarcodeRenderer createRenderer() {
		BarcodeRenderer renderer = new BarcodeRenderer();
		renderer.setBarcodeType(103);
		renderer.setCodeText(codeText);
		renderer.setDataMode(dataMode);
		renderer.setEcl(ecl);
		renderer.setStructuredAppend(structuredAppend);
		renderer.setSymbolCount(symbolCount);
		renderer.setSymbolIndex(symbolIndex);
		renderer.setParity(parity);
		renderer.setVersion(version);
		// Modules are square because width and height both use moduleSize.
		renderer.setModuleWidth(moduleSize);
		renderer.setModuleHeight(moduleSize);
		applySettings(renderer);
		applyQuietZone(renderer);
		return renderer;
	}

	/**
	 * A -1f margin becomes 4 times moduleSize, so the default 1.0f gives 4f. Margins left at the
	 * constructor's 0f are not changed here.
	 */
	private void applyQuietZone(BarcodeRenderer renderer) {
		// QRCode's quiet zone is 4*moduleSize
		if (leftMargin == -1f) {
			renderer.setLeftMargin(moduleSize * 4);
		}
		if (rightMargin == -1f) {
			renderer.setRightMargin(moduleSize * 4);
		}
		if (topMargin == -1f) {
			renderer.setTopMargin(moduleSize * 4);
		}
		if (bottomMargin == -1f) {
			renderer.setBottomMargin(moduleSize * 4);
		}
	}
	
	public String getCodeText() {
		return codeText;
	}
	
	public void setCodeText(String codeText) {
		this.codeText = codeText;
	}

	/**
	 * Replaces codeText with each value written in decimal after a ~9 prefix, so {12, 345} becomes
	 * ~912~9345. A null array returns early and leaves codeText as it was, while an empty array
	 * sets it to an empty string.
	 */
	public void setKanjiData(int[] kanjiData) {
		StringBuffer kanjiStr = new StringBuffer();
		if (kanjiData == null) {
			return;
		}
		
		for (int i = 0; i < kanjiData.length; i++) {
			kanjiStr.append("~9").append(kanjiData[i]);
		}
		this.codeText = kanjiStr.toString();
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

	public int getParity() {
		return parity;
	}

	public void setParity(int parity) {
		this.parity = parity;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public float getModuleSize() {
		return moduleSize;
	}

	public void setModuleSize(float moduleSize) {
		this.moduleSize = moduleSize;
	}

}
