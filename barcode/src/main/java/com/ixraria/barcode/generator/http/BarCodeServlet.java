/*
 * Serves a barcode image over HTTP. Each GET or POST builds a new BarCode from request parameters,
 * then the base class sets an image content type and no-cache headers, and the drawn image is
 * streamed back as GIF or JPEG. The class has no fields, so nothing is shared between requests.
 * Building comes first, so a malformed numeric parameter fails the request before any header is
 * set. The image format comes from the ImageFormat parameter: "gif" in any case gives GIF, and any
 * other value or no value gives JPEG.
 */
package com.ixraria.barcode.generator.http;

import com.ixraria.barcode.generator.BarCode;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Barcode Servlet class 
 * 
 */

public class BarCodeServlet extends AbstractServlet {

	public BarCodeServlet() {
		super();
	}

	/**
	 * Nothing is kept per instance, so there is nothing to set up; each request builds its own
	 * object in doGet.
	 */
	public void init() throws ServletException {
		// Nothing to initialize
	}

	/**
	 * Builds a BarCode from the request parameters: symbology-type (1 to 38),
	 * code-text, enable-checksum, display-code-text, code-text-font
	 * (name|style|size), x, y, i, wide-narrow-ratio, display-start-stop-char,
	 * itf14-bar-hori, itf14-bar-vert, supplement-data, supplement-space,
	 * process-tilde, eci, fnc1-mode, ai, graphics-unit, left-margin,
	 * right-margin, top-margin, bottom-margin, resolution, rotate,
	 * barcode-width and barcode-height. Without a request the code text is
	 * "1234".
	 */
	private BarCode buildBarCode(HttpServletRequest request) {
		// A new BarCode on every call keeps requests that run at the same time on one servlet
		// instance from sharing settings.
		BarCode barCode = new BarCode();

		// With no request there are no parameters to read, so only the sample code text in the
		// else branch is set and every other setting keeps BarCode's own default.
		if (request != null) {

			// Matching compares the whole string against "1" to "38". The checks are not chained
			// with else, but the strings all differ, so at most one matches. A value outside that
			// list, such as "39", "05" or " 5", matches none and leaves the symbology as it was
			// instead of failing.
			if ( request.getParameter("symbology-type") != null ) {
				String typeString = request.getParameter("symbology-type");
				if (typeString.equalsIgnoreCase("1"))
					barCode.setSymbologyType(BarCode.CODABAR);
				if (typeString.equalsIgnoreCase("2"))
					barCode.setSymbologyType(BarCode.CODE11);
				if (typeString.equalsIgnoreCase("3"))
					barCode.setSymbologyType(BarCode.CODE25);
				if (typeString.equalsIgnoreCase("4"))
					barCode.setSymbologyType(BarCode.INTERLEAVED25);
				if (typeString.equalsIgnoreCase("5"))
					barCode.setSymbologyType(BarCode.CODE39);
				if (typeString.equalsIgnoreCase("6"))
					barCode.setSymbologyType(BarCode.CODE39EX);
				if (typeString.equalsIgnoreCase("7"))
					barCode.setSymbologyType(BarCode.CODE93);
				if (typeString.equalsIgnoreCase("8"))
					barCode.setSymbologyType(BarCode.CODE128);
				if (typeString.equalsIgnoreCase("9"))
					barCode.setSymbologyType(BarCode.CODE128A);
				if (typeString.equalsIgnoreCase("10"))
					barCode.setSymbologyType(BarCode.CODE128B);
				if (typeString.equalsIgnoreCase("11"))
					barCode.setSymbologyType(BarCode.CODE128C);
				if (typeString.equalsIgnoreCase("12"))
					barCode.setSymbologyType(BarCode.EAN128);
				if (typeString.equalsIgnoreCase("13"))
					barCode.setSymbologyType(BarCode.EAN8);
				if (typeString.equalsIgnoreCase("14"))
					barCode.setSymbologyType(BarCode.EAN8_2);
				if (typeString.equalsIgnoreCase("15"))
					barCode.setSymbologyType(BarCode.EAN8_5);
				if (typeString.equalsIgnoreCase("16"))
					barCode.setSymbologyType(BarCode.EAN13);
				if (typeString.equalsIgnoreCase("17"))
					barCode.setSymbologyType(BarCode.EAN13_2);
				if (typeString.equalsIgnoreCase("18"))
					barCode.setSymbologyType(BarCode.EAN13_5);
				if (typeString.equalsIgnoreCase("19"))
					barCode.setSymbologyType(BarCode.UPCA);
				if (typeString.equalsIgnoreCase("20"))
					barCode.setSymbologyType(BarCode.UPCA_2);
				if (typeString.equalsIgnoreCase("21"))
					barCode.setSymbologyType(BarCode.UPCA_5);
				if (typeString.equalsIgnoreCase("22"))
					barCode.setSymbologyType(BarCode.UPCE);
				if (typeString.equalsIgnoreCase("23"))
					barCode.setSymbologyType(BarCode.UPCE_2);
				if (typeString.equalsIgnoreCase("24"))
					barCode.setSymbologyType(BarCode.UPCE_5);
				if (typeString.equalsIgnoreCase("25"))
					barCode.setSymbologyType(BarCode.ISBN);
				if (typeString.equalsIgnoreCase("26"))
					barCode.setSymbologyType(BarCode.ISBN_2);
				if (typeString.equalsIgnoreCase("27"))
					barCode.setSymbologyType(BarCode.ISBN_5);
				if (typeString.equalsIgnoreCase("28"))
					barCode.setSymbologyType(BarCode.ISSN);
				if (typeString.equalsIgnoreCase("29"))
					barCode.setSymbologyType(BarCode.ISSN_2);
				if (typeString.equalsIgnoreCase("30"))
					barCode.setSymbologyType(BarCode.ISSN_5);
				if (typeString.equalsIgnoreCase("31"))
					barCode.setSymbologyType(BarCode.ITF14);
				if (typeString.equalsIgnoreCase("32"))
					barCode.setSymbologyType(BarCode.IDENTCODE);
				if (typeString.equalsIgnoreCase("33"))
					barCode.setSymbologyType(BarCode.LEITCODE);
				if (typeString.equalsIgnoreCase("34"))
					barCode.setSymbologyType(BarCode.MSI);
				if (typeString.equalsIgnoreCase("35"))
					barCode.setSymbologyType(BarCode.ONECODE);
				if (typeString.equalsIgnoreCase("36"))
					barCode.setSymbologyType(BarCode.PLANET);
				if (typeString.equalsIgnoreCase("37"))
					barCode.setSymbologyType(BarCode.POSTNET);
				if (typeString.equalsIgnoreCase("38"))
					barCode.setSymbologyType(BarCode.RM4SCC);
			}

			// The text is passed on unparsed, and an empty value still replaces the default
			// because only null is skipped.
			if ( request.getParameter("code-text") != null ) {
				barCode.setCodeText(request.getParameter("code-text"));
			}
			
			if ( request.getParameter("enable-checksum") != null ) {
				// An unrecognised value such as "maybe" falls back to the given default, here
				// false, so the checksum stays off. display-code-text below falls back to true
				// instead.
				barCode.setEnableChecksum(parseBoolean(request.getParameter("enable-checksum"), false));
			}
			
			if ( request.getParameter("display-code-text") != null ) {
				barCode.setDisplayCodeText(parseBoolean(request.getParameter("display-code-text"), true));
			}
			
			if ( request.getParameter("code-text-font") != null ) {
				// parseFont returns null when the spec has fewer than three pipe-separated parts
				// or a size that is not an integer, and that null is passed on as is. For example,
				// "Serif|bold|12" gives a 12-point bold Serif font, and a style word other than
				// bold or italic gives plain.
				barCode.setCodeTextFont(parseFont(request.getParameter("code-text-font")));
			}
			
			if ( request.getParameter("x") != null ) {
				// Float.parseFloat ignores surrounding whitespace and accepts forms such as "1e2",
				// but an empty value or text such as "abc" throws NumberFormatException, which
				// doGet turns into a ServletException.
				barCode.setX(Float.parseFloat(request.getParameter("x")));
			}
			
			if ( request.getParameter("y") != null ) {
				barCode.setY(Float.parseFloat(request.getParameter("y")));
			}
			
			if ( request.getParameter("i") != null ) {
				barCode.setI(Float.parseFloat(request.getParameter("i")));
			}
			
			if ( request.getParameter("wide-narrow-ratio") != null ) {
				// The value is parsed as a float, so a fractional ratio such as 2.5 is kept as
				// given.
				barCode.setWideNarrowRatio(Float.parseFloat(request.getParameter("wide-narrow-ratio")));
			}
			
			if ( request.getParameter("display-start-stop-char") != null ) {
				barCode.setDisplayStartStopChar(parseBoolean(request.getParameter("display-start-stop-char"), true));
			}
			
			if ( request.getParameter("itf14-bar-hori") != null ) {
				barCode.setITF14BarHori(Float.parseFloat(request.getParameter("itf14-bar-hori")));
			}
			
			if ( request.getParameter("itf14-bar-vert") != null ) {
				barCode.setITF14BarVert(Float.parseFloat(request.getParameter("itf14-bar-vert")));
			}
			
			if ( request.getParameter("supplement-data") != null ) {
				barCode.setSupplementData(request.getParameter("supplement-data"));
			}
			
			if ( request.getParameter("supplement-space") != null ) {
				barCode.setSupplementSpace(Float.parseFloat(request.getParameter("supplement-space")));
			}

			if ( request.getParameter("process-tilde") != null ) {
				barCode.setProcessTilde(parseBoolean(request.getParameter("process-tilde"), true));
			}

			if ( request.getParameter("eci") != null ) {
				// Unlike Float.parseFloat, Integer.parseInt rejects surrounding spaces and
				// decimals, so "3.0" or " 3" make the whole request fail.
				barCode.setEci(Integer.parseInt(request.getParameter("eci")));
			}

			if ( request.getParameter("fnc1-mode") != null ) {
				barCode.setFnc1Mode(Integer.parseInt(request.getParameter("fnc1-mode")));
			}

			if ( request.getParameter("ai") != null ) {
				barCode.setApplicationIndicator(Integer.parseInt(request.getParameter("ai")));
			}

			if ( request.getParameter("graphics-unit") != null ) {
				barCode.setGraphicsUnit(Integer.parseInt(request.getParameter("graphics-unit")));
			}

			if ( request.getParameter("left-margin") != null ) {
				barCode.setLeftMargin(Float.parseFloat(request.getParameter("left-margin")));
			}

			if ( request.getParameter("right-margin") != null ) {
				barCode.setRightMargin(Float.parseFloat(request.getParameter("right-margin")));
			}

			if ( request.getParameter("top-margin") != null ) {
				barCode.setTopMargin(Float.parseFloat(request.getParameter("top-margin")));
			}

			if ( request.getParameter("bottom-margin") != null ) {
				barCode.setBottomMargin(Float.parseFloat(request.getParameter("bottom-margin")));
			}

			if ( request.getParameter("resolution") != null ) {
				barCode.setResolution(Integer.parseInt(request.getParameter("resolution")));
			}

			if ( request.getParameter("rotate") != null ) {
				barCode.setRotate(Integer.parseInt(request.getParameter("rotate")));
			}

			if ( request.getParameter("barcode-width") != null ) {
				barCode.setBarCodeWidth(Float.parseFloat(request.getParameter("barcode-width")));
			}

			if ( request.getParameter("barcode-height") != null ) {
				barCode.setBarCodeHeight(Float.parseFloat(request.getParameter("barcode-height")));
			}
		} else {
			barCode.setCodeText("1234");
		}
		return barCode;
	}

	/**
	 * Standard doGet method for this Servlet.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException {
		// Any exception from parsing, drawing or writing is wrapped in a ServletException, so a
		// bad parameter ends as a servlet error and no image is sent.
		try {
			// build object with query string
			BarCode barCode = buildBarCode(request);
			// This is called only after the BarCode is fully built, so a parse error above leaves
			// the content type and cache headers unset. The returned name, gif or jpeg, is also
			// the ImageIO writer format, so the declared type matches the bytes written.
			String format = prepareImageResponse(request, response);
			// draw bar code and send it to browser
			ImageIO.write(barCode.drawBarCode2Image(), format, response.getOutputStream());
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException {
		// POST is handled like GET. getParameter also reads form-encoded body fields, so both
		// query strings and posted forms work.
		doGet(request, response);
	}
}
