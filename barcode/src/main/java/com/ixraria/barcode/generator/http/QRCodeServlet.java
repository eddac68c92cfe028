/*
 * Serves a QR code as an image over HTTP. Each GET or POST builds a new QRCode from request
 * parameters, then the base class chooses GIF or JPEG and sets no-cache headers before the drawn
 * image is written out. No fields are kept, so concurrent requests share nothing. Parsing runs
 * before any header is set, so a malformed number aborts the request without touching the
 * response.
 */
package com.ixraria.barcode.generator.http;

import com.ixraria.barcode.generator.QRCode;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * QRCode Servlet class 
 * 
 */

public class QRCodeServlet extends AbstractServlet {

	public QRCodeServlet() {
		super();
	}

	/**
	 * There is no state to set up; each request creates its own QRCode.
	 */
	public void init() throws ServletException {
		// Nothing to initialize
	}

	/**
	 * Builds a QRCode from the request parameters: code-text, data-mode, ecl,
	 * structured-append, symbol-count, symbol-index, module-size, parity,
	 * version, process-tilde, eci, fnc1-mode, ai, graphics-unit, left-margin,
	 * right-margin, top-margin, bottom-margin, resolution, rotate,
	 * barcode-width and barcode-height. Without a request the code text is
	 * "QR-Code".
	 */
	private QRCode buildQRCode(HttpServletRequest request) {
		// A new QRCode on every call keeps settings from one request out of another.
		QRCode qr = new QRCode();

		if (request != null) {

			if (request.getParameter("code-text") != null) {
				qr.setCodeText(request.getParameter("code-text"));
			}

			if (request.getParameter("data-mode") != null) {
				qr.setDataMode(Integer.parseInt(request.getParameter("data-mode")));
			}

			// The error level is passed on as a raw integer, with no range check in the servlet.
			if (request.getParameter("ecl") != null) {
				qr.setEcl(Integer.parseInt(request.getParameter("ecl")));
			}			

			// Unrecognised values fall back to false, leaving structured append off. The symbol
			// count and index below are applied independently of it.
			if (request.getParameter("structured-append") != null) {
				qr.setStructuredAppend(parseBoolean(request.getParameter("structured-append"), false));
			}

			if (request.getParameter("symbol-count") != null) {
				qr.setSymbolCount(Integer.parseInt(request.getParameter("symbol-count")));
			}

			if (request.getParameter("symbol-index") != null) {
				qr.setSymbolIndex(Integer.parseInt(request.getParameter("symbol-index")));
			}

			if (request.getParameter("module-size") != null) {
				qr.setModuleSize(Integer.parseInt(request.getParameter("module-size")));
			}
					
			if (request.getParameter("parity") != null) {
				// Parity, version and module size must be plain integers: "1.0" or " 1" throw in
				// Integer.parseInt and fail the request.
				qr.setParity(Integer.parseInt(request.getParameter("parity")));
			}
			
			if (request.getParameter("version") != null) {
				qr.setVersion(Integer.parseInt(request.getParameter("version")));
			}
			
			if (request.getParameter("process-tilde") != null) {
				// For tilde processing an unrecognised value such as "maybe" gives true, the
				// opposite of the structured-append fallback.
				qr.setProcessTilde(parseBoolean(request.getParameter("process-tilde"), true));
			}

			if (request.getParameter("eci") != null) {
				qr.setEci(Integer.parseInt(request.getParameter("eci")));
			}

			if (request.getParameter("fnc1-mode") != null) {
				qr.setFnc1Mode(Integer.parseInt(request.getParameter("fnc1-mode")));
			}

			if (request.getParameter("ai") != null) {
				qr.setApplicationIndicator(Integer.parseInt(request.getParameter("ai")));
			}

			if (request.getParameter("graphics-unit") != null) {
				qr.setGraphicsUnit(Integer.parseInt(request.getParameter("graphics-unit")));
			}

			if (request.getParameter("left-margin") != null) {
				qr.setLeftMargin(Float.parseFloat(request.getParameter("left-margin")));
			}

			if (request.getParameter("right-margin") != null) {
				qr.setRightMargin(Float.parseFloat(request.getParameter("right-margin")));
			}

			if (request.getParameter("top-margin") != null) {
				qr.setTopMargin(Float.parseFloat(request.getParameter("top-margin")));
			}

			if (request.getParameter("bottom-margin") != null) {
				qr.setBottomMargin(Float.parseFloat(request.getParameter("bottom-margin")));
			}

			if (request.getParameter("resolution") != null) {
				qr.setResolution(Integer.parseInt(request.getParameter("resolution")));
			}

			if (request.getParameter("rotate") != null) {
				qr.setRotate(Integer.parseInt(request.getParameter("rotate")));
			}

			if (request.getParameter("barcode-width") != null) {
				qr.setBarCodeWidth(Float.parseFloat(request.getParameter("barcode-width")));
			}

			if (request.getParameter("barcode-height") != null) {
				qr.setBarCodeHeight(Float.parseFloat(request.getParameter("barcode-height")));
			}
		} else {
			// Fallback text for when there is no request; every other setting keeps QRCode's
			// defaults.
			qr.setCodeText("QR-Code");
		}
		return qr;
	}

	/**
	 * Standard doGet method for this Servlet.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException {
		try {
			// build object with query string
			QRCode qr = buildQRCode(request);
			// This runs after building, so errors above leave the headers unset. The format it
			// returns also selects the ImageIO writer.
			String format = prepareImageResponse(request, response);
			// draw QRCode and send it to browser
			ImageIO.write(qr.drawBarCode2Image(), format, response.getOutputStream());
		} catch (Exception e) {
			// Any failure is rethrown as a ServletException, so no partial image is reported as a
			// success.
			throw new ServletException(e);
		}
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException {
		// POST is answered exactly like GET, with form fields read through getParameter.
		doGet(request, response);
	}
}
