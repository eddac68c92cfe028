package com.ixraria.barcode.generator.http;

import com.ixraria.barcode.generator.PDF417;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * PDF417 Servlet class
 * 
 */

public class PDF417Servlet extends AbstractServlet {

	public PDF417Servlet() {
		super();
	}

	public void init() throws ServletException {
		// Nothing to initialize
	}

	/**
	 * Builds a PDF417 from the request parameters: code-text, data-mode, ecl,
	 * row-count, column-count, truncated, macro, macro-segment-index,
	 * macro-segment-count, macro-file-index, x, bar-ratio, process-tilde,
	 * eci, fnc1-mode, ai, graphics-unit, left-margin, right-margin,
	 * top-margin, bottom-margin, resolution, rotate, barcode-width and
	 * barcode-height. Without a request the code text is "PDF-417".
	 */
	private PDF417 buildPDF417(HttpServletRequest request) {
		PDF417 dataMatrix = new PDF417();

		if (request != null) {

			if(request.getParameter("code-text")!=null){
				dataMatrix.setCodeText(request.getParameter("code-text"));
			}
			
			if ( request.getParameter("data-mode") != null ) {
				dataMatrix.setDataMode(Integer.parseInt(request.getParameter("data-mode")));				
			}
			
			if ( request.getParameter("ecl") != null ) {				
				dataMatrix.setEcl(Integer.parseInt(request.getParameter("ecl")));				
			}
			
			if ( request.getParameter("row-count") != null ) {				
				dataMatrix.setRowCount(Integer.parseInt(request.getParameter("row-count")));				
			}
			
			if ( request.getParameter("column-count") != null ) {				
				dataMatrix.setColumnCount(Integer.parseInt(request.getParameter("column-count")));				
			}
			
			if ( request.getParameter("truncated") != null ) {
				dataMatrix.setTruncated(parseBoolean(request.getParameter("truncated"), false));
			
			}
			
			if ( request.getParameter("macro") != null ) {
				dataMatrix.setMacro(parseBoolean(request.getParameter("macro"), false));
			
			}
			
			if ( request.getParameter("macro-segment-index") != null ) {
				dataMatrix.setMacroSegmentIndex(Integer.parseInt(request.getParameter("macro-segment-index")));
			
			}
			
			if ( request.getParameter("macro-segment-count") != null ) {
				dataMatrix.setMacroSegmentCount(Integer.parseInt(request.getParameter("macro-segment-count")));
			
			}
			
			if ( request.getParameter("macro-file-index") != null ) {
				dataMatrix.setMacroFileIndex(Integer.parseInt(request.getParameter("macro-file-index")));
			
			}
			
			if ( request.getParameter("x") != null ) {
				dataMatrix.setX(Float.parseFloat(request.getParameter("x")));
			
			} 
			
			if ( request.getParameter("bar-ratio") != null ) {
				dataMatrix.setBarRatio(Integer.parseInt(request.getParameter("bar-ratio")));
			
			}

			if ( request.getParameter("process-tilde") != null ) {
				dataMatrix.setProcessTilde(parseBoolean(request.getParameter("process-tilde"), true));
			}

			if ( request.getParameter("eci") != null ) {			
				dataMatrix.setEci(Integer.parseInt(request.getParameter("eci")));
			}
			
			if ( request.getParameter("fnc1-mode") != null ) {
				dataMatrix.setFnc1Mode(Integer.parseInt(request.getParameter("fnc1-mode")));
			}
			
			if ( request.getParameter("ai") != null ) {
				dataMatrix.setApplicationIndicator(Integer.parseInt(request.getParameter("ai")));
			}

			if ( request.getParameter("graphics-unit") != null ) {
				dataMatrix.setGraphicsUnit(Integer.parseInt(request.getParameter("graphics-unit")));
			}

			if ( request.getParameter("left-margin") != null ) {
				dataMatrix.setLeftMargin(Float.parseFloat(request.getParameter("left-margin")));
			}

			if ( request.getParameter("right-margin") != null ) {
				dataMatrix.setRightMargin(Float.parseFloat(request.getParameter("right-margin")));
			}

			if ( request.getParameter("top-margin") != null ) {
				dataMatrix.setTopMargin(Float.parseFloat(request.getParameter("top-margin")));
			}

			if ( request.getParameter("bottom-margin") != null ) {
				dataMatrix.setBottomMargin(Float.parseFloat(request.getParameter("bottom-margin")));
			}

			if ( request.getParameter("resolution") != null ) {
				dataMatrix.setResolution(Integer.parseInt(request.getParameter("resolution")));
			}
			
			if ( request.getParameter("rotate") != null ) {
				dataMatrix.setRotate(Integer.parseInt(request.getParameter("rotate")));
			}
					
			if ( request.getParameter("barcode-width") != null ) {
				dataMatrix.setBarCodeWidth(Float.parseFloat(request.getParameter("barcode-width")));
			}

			if ( request.getParameter("barcode-height") != null ) {
				dataMatrix.setBarCodeHeight(Float.parseFloat(request.getParameter("barcode-height")));
			}
		} else {
			dataMatrix.setCodeText("PDF-417");
		}
		return dataMatrix;
	}

	/**
	 * Standard doGet method for this Servlet.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException {
		try {
			// build object with query string
			PDF417 dataMatrix = buildPDF417(request);
			String format = prepareImageResponse(request, response);
			// draw PDF417 and send it to browser
			ImageIO.write(dataMatrix.drawBarCode2Image(), format, response.getOutputStream());
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException {
		doGet(request, response);
	}
}
