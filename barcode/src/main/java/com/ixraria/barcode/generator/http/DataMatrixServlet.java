/*
 * Serves a DataMatrix symbol as an image over HTTP. Each GET or POST builds a new DataMatrix from
 * request parameters, then the base class picks GIF or JPEG and sets no-cache headers, and the
 * drawn image is written to the response stream. Nothing is stored on the servlet, so requests
 * share no state. A parameter that fails to parse aborts the request before any header is written.
 */
package com.ixraria.barcode.generator.http;

import com.ixraria.barcode.generator.DataMatrix;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * DataMatrix Servlet class 
 * 
 */

public class DataMatrixServlet extends AbstractServlet {

	public DataMatrixServlet() {
		super();
	}

	/**
	 * There is no per-instance state to prepare, since every request builds its own DataMatrix.
	 */
	public void init() throws ServletException {
		// Nothing to initialize
	}

	/**
	 * Builds a DataMatrix from the request parameters: code-text, data-mode,
	 * format-mode, structured-append, symbol-count, symbol-index, file-id,
	 * module-size, process-tilde, eci, fnc1-mode, ai, graphics-unit,
	 * left-margin, right-margin, top-margin, bottom-margin, resolution,
	 * rotate, barcode-width and barcode-height. Without a request the code
	 * text is "data matrix".
	 */
	private DataMatrix buildDataMatrix(HttpServletRequest request) {
		// A new object on every call keeps requests running at the same time from seeing each
		// other's settings.
		DataMatrix dataMatrix = new DataMatrix();

		if (request != null) {

			if(request.getParameter("code-text")!=null){
				dataMatrix.setCodeText(request.getParameter("code-text"));
			}
			
			// Modes are passed on as raw integers, and the servlet does not check their range.
			if ( request.getParameter("data-mode") != null ) {
				dataMatrix.setDataMode(Integer.parseInt(request.getParameter("data-mode")));				
			}
			
			if ( request.getParameter("format-mode") != null ) {				
				dataMatrix.setFormatMode(Integer.parseInt(request.getParameter("format-mode")));				
			}
			
			if ( request.getParameter("structured-append") != null ) {
					// A value that is neither a yes nor a no word, such as "2", falls back to
					// false, so structured append stays off.
					dataMatrix.setStructuredAppend(parseBoolean(request.getParameter("structured-append"), false));
			}
			
			// Symbol count, symbol index and file id are each set on their own whenever present,
			// whatever structured-append holds.
			if ( request.getParameter("symbol-count") != null ) {		
				dataMatrix.setSymbolCount(Integer.parseInt(request.getParameter("symbol-count")));
			}
			
			if ( request.getParameter("symbol-index") != null ) {
				dataMatrix.setSymbolIndex(Integer.parseInt(request.getParameter("symbol-index")));
			}
			
			if ( request.getParameter("file-id") != null ) {
				dataMatrix.setFileID(Integer.parseInt(request.getParameter("file-id")));			
			}

			if ( request.getParameter("module-size") != null ) {
				// Module size is parsed as an integer, so "2.5" throws in Integer.parseInt and the
				// request fails.
				dataMatrix.setModuleSize(Integer.parseInt(request.getParameter("module-size")));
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
			// Sample text used only when there is no request, so that drawing still has content.
			dataMatrix.setCodeText("data matrix");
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
			DataMatrix dataMatrix = buildDataMatrix(request);
			// This runs after building, so a NumberFormatException from above leaves the headers
			// unset. The chosen format string also selects the ImageIO writer.
			String format = prepareImageResponse(request, response);
			// draw data matrix and send it to browser
			ImageIO.write(dataMatrix.drawBarCode2Image(), format, response.getOutputStream());
		} catch (Exception e) {
			// Every failure, parse or I/O, reaches the container as a ServletException.
			throw new ServletException(e);
		}
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException {
		// POST is served the same way, with body form fields read through getParameter.
		doGet(request, response);
	}
}
