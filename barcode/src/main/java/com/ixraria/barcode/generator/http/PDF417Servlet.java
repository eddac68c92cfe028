/*
 * Serves a PDF417 symbol as an image over HTTP. Each GET or POST is turned into a new PDF417 whose
 * settings come from request parameters. The base class then picks GIF or JPEG and disables
 * caching, and the drawn image is written to the response. The servlet keeps no fields, and
 * parameter parsing finishes before any header is set, so a bad number fails the request with
 * nothing written.
 */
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

	/**
	 * There is nothing to initialise, because each request builds its own PDF417.
	 */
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
		// A new object on every call keeps settings from different requests apart.
		PDF417 pdf417 = new PDF417();

		if (request != null) {

			if(request.getParameter("code-text")!=null){
				pdf417.setCodeText(request.getParameter("code-text"));
			}
			
			// Data mode, error level, rows and columns are passed on as raw integers; whether a
			// value is allowed is up to PDF417, since nothing here checks a range.
			if ( request.getParameter("data-mode") != null ) {
				pdf417.setDataMode(Integer.parseInt(request.getParameter("data-mode")));				
			}
			
			if ( request.getParameter("ecl") != null ) {				
				pdf417.setEcl(Integer.parseInt(request.getParameter("ecl")));				
			}
			
			if ( request.getParameter("row-count") != null ) {				
				pdf417.setRowCount(Integer.parseInt(request.getParameter("row-count")));				
			}
			
			if ( request.getParameter("column-count") != null ) {				
				pdf417.setColumnCount(Integer.parseInt(request.getParameter("column-count")));				
			}
			
			// The default false means an unrecognised value such as "yes please" leaves the symbol
			// not truncated.
			if ( request.getParameter("truncated") != null ) {
				pdf417.setTruncated(parseBoolean(request.getParameter("truncated"), false));
			
			}
			
			// Macro defaults to off for unrecognised values. The segment index, segment count and
			// file index below are set whenever present, whatever this flag holds.
			if ( request.getParameter("macro") != null ) {
				pdf417.setMacro(parseBoolean(request.getParameter("macro"), false));
			
			}
			
			if ( request.getParameter("macro-segment-index") != null ) {
				pdf417.setMacroSegmentIndex(Integer.parseInt(request.getParameter("macro-segment-index")));
			
			}
			
			if ( request.getParameter("macro-segment-count") != null ) {
				pdf417.setMacroSegmentCount(Integer.parseInt(request.getParameter("macro-segment-count")));
			
			}
			
			if ( request.getParameter("macro-file-index") != null ) {
				pdf417.setMacroFileIndex(Integer.parseInt(request.getParameter("macro-file-index")));
			
			}
			
			if ( request.getParameter("x") != null ) {
				// Float.parseFloat allows surrounding spaces and exponents such as "2e0", and
				// throws on empty or non-numeric text.
				pdf417.setX(Float.parseFloat(request.getParameter("x")));
			
			} 
			
			if ( request.getParameter("bar-ratio") != null ) {
				// The bar ratio is parsed as an integer, unlike the float wide-narrow ratio of the
				// linear barcode servlet, so "2.5" makes the request fail.
				pdf417.setBarRatio(Integer.parseInt(request.getParameter("bar-ratio")));
			
			}

			if ( request.getParameter("process-tilde") != null ) {
				pdf417.setProcessTilde(parseBoolean(request.getParameter("process-tilde"), true));
			}

			if ( request.getParameter("eci") != null ) {			
				pdf417.setEci(Integer.parseInt(request.getParameter("eci")));
			}
			
			if ( request.getParameter("fnc1-mode") != null ) {
				pdf417.setFnc1Mode(Integer.parseInt(request.getParameter("fnc1-mode")));
			}
			
			if ( request.getParameter("ai") != null ) {
				pdf417.setApplicationIndicator(Integer.parseInt(request.getParameter("ai")));
			}

			if ( request.getParameter("graphics-unit") != null ) {
				pdf417.setGraphicsUnit(Integer.parseInt(request.getParameter("graphics-unit")));
			}

			if ( request.getParameter("left-margin") != null ) {
				pdf417.setLeftMargin(Float.parseFloat(request.getParameter("left-margin")));
			}

			if ( request.getParameter("right-margin") != null ) {
				pdf417.setRightMargin(Float.parseFloat(request.getParameter("right-margin")));
			}

			if ( request.getParameter("top-margin") != null ) {
				pdf417.setTopMargin(Float.parseFloat(request.getParameter("top-margin")));
			}

			if ( request.getParameter("bottom-margin") != null ) {
				pdf417.setBottomMargin(Float.parseFloat(request.getParameter("bottom-margin")));
			}

			if ( request.getParameter("resolution") != null ) {
				pdf417.setResolution(Integer.parseInt(request.getParameter("resolution")));
			}
			
			if ( request.getParameter("rotate") != null ) {
				pdf417.setRotate(Integer.parseInt(request.getParameter("rotate")));
			}
					
			if ( request.getParameter("barcode-width") != null ) {
				pdf417.setBarCodeWidth(Float.parseFloat(request.getParameter("barcode-width")));
			}

			if ( request.getParameter("barcode-height") != null ) {
				pdf417.setBarCodeHeight(Float.parseFloat(request.getParameter("barcode-height")));
			}
		} else {
			// Sample text used only without a request; every other setting keeps PDF417's default.
			pdf417.setCodeText("PDF-417");
		}
		return pdf417;
	}

	/**
	 * Standard doGet method for this Servlet.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException {
		try {
			// build object with query string
			PDF417 pdf417 = buildPDF417(request);
			// Building happens first, so a parse failure above leaves the response untouched. The
			// returned gif or jpeg string is reused as the ImageIO format.
			String format = prepareImageResponse(request, response);
			// draw PDF417 and send it to browser
			ImageIO.write(pdf417.drawBarCode2Image(), format, response.getOutputStream());
		} catch (Exception e) {
			// Parse, draw and write errors all leave as a ServletException, so the client gets an
			// error status instead of an image.
			throw new ServletException(e);
		}
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException {
		// POST requests reuse the GET path, with form body fields visible through getParameter.
		doGet(request, response);
	}
}
