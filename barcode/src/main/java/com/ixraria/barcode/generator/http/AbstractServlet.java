package com.ixraria.barcode.generator.http;

import java.awt.Font;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This is abstract class for this servlet
 * 
 */
public abstract class AbstractServlet extends HttpServlet {

	/**
	 * Sets the image content type ("gif" if requested, otherwise "jpeg") and
	 * the headers that disable caching.
	 * 
	 * @return the chosen image format
	 */
	protected String prepareImageResponse(HttpServletRequest request,
											   HttpServletResponse response) {

		String imageFormat = "jpeg"; // "gif" or "jpeg"
		
		if (request != null) {
			if (request.getParameter("ImageFormat") != null) {
				imageFormat = (request.getParameter("ImageFormat").toLowerCase());
			}
			if (imageFormat.compareTo("gif")!=0) {
				imageFormat = "jpeg";
			}
		}
		
		response.setContentType("image/" + imageFormat);
		/*
		 * This prevents the browser (or proxy) from caching the image.
		 */
		response.setHeader("Pragma", "no-cache");
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expires", 0);

		return imageFormat;
	}

	/**
	 * Parse Font from String, the input string should be something like this
	 * 
	 * p1|p2|p3
	 * 
	 * p1 - font name (e.g. SansSerif, Serif, Dialog...etc) 
	 * p2 - style(bold, italic, plain)
	 * p3 - size
	 * 
	 * @param str
	 *            is font spec info seperated by '|'
	 * @return Font if successful, otherwise null
	 */
	protected Font parseFont(String str) {

		java.lang.String[] 	parameter;
		int         		style;
		Font        		font;

		parameter = splitPipeList(str);

		if (parameter == null) { // invalid spec
			return null;
		}

		if (parameter.length < 3) { // not complete
			return null;
		}
		style = Font.PLAIN;

		if (parameter[1].equalsIgnoreCase("bold")) {
			style = Font.BOLD;
		}

		if (parameter[1].equalsIgnoreCase("italic")) {
			style = Font.ITALIC;
		}

		try {
			font = new Font(parameter[0], style, new Integer(parameter[2]).intValue());
		} catch (Exception e) {
			return null; // bad parameter
		}
		return font;
	}

	/**
	 * parse String into boolean, default input value to provide for invalid
	 * spec.
	 * 
	 * The following are mapping from contents to boolean (case is insensitive)
	 * y, t, Y, T, true --> true n, f, N, F, false --> false
	 * "all other string" --> default
	 * 
	 * @param str
	 *            is boolean spec
	 * @param dft
	 *            is default value to use for bad spec
	 */
	protected boolean parseBoolean(java.lang.String str, boolean dft) {

		if (str == null) {
			return dft;
		}

		str = str.trim().toLowerCase();

		if (str.equalsIgnoreCase("y") || str.equalsIgnoreCase("t") || str.equalsIgnoreCase("true")) {
			return true;
		}

		if (str.equalsIgnoreCase("n") || str.equalsIgnoreCase("f") || str.equalsIgnoreCase("false")) {
			return false;
		}
		return dft;
	}

	/**
	 * Local function to split string into pieces, seperated by '|'
	 * 
	 * @param str
	 *            is string to split
	 * @return the pieces, or null if there are none
	 */
	private java.lang.String[] splitPipeList(java.lang.String str) {

		int            		i;
		java.lang.String[]  list;
		java.lang.String[]  tmp;
		int           		cnt;

		list = new java.lang.String[500];
		cnt = 0;
		i = str.indexOf("|");

		while (i >= 0) {
			list[cnt++] = str.substring(0, i);
			str = str.substring(i + 1, str.length());
			i = str.indexOf("|");
		}

		if (str.compareTo("") != 0) {
			list[cnt++] = str;
		}

		if (cnt == 0) {
			return null;
		} else {
			tmp = new java.lang.String[cnt];

			for (i = 0; i < cnt; ++i) {
				tmp[i] = list[i];
			}
		}
		return tmp;
	}
}
