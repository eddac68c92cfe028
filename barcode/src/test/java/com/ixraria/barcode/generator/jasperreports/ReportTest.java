/*
 * Builds a JasperReports report from an inline JRXML string and compiles and fills it. The
 * report's one image element draws a BarCodeRenderer that wraps BarcodeFactory.createQRCode. The
 * test renders page 0 to an image and checks that ZXing reads the QR text back.
 */
package com.ixraria.barcode.generator.jasperreports;

import com.ixraria.barcode.generator.Decoding;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

public class ReportTest {

    @Test
    public void reportDrawsTheBarcodeInItsImageElement() throws Exception {
        // A 240-point page with 20-point margins leaves a 200-point column, which the 200x200
        // image element in the single detail band fills.
        String jrxml = "<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\" name=\"test\""
                + " pageWidth=\"240\" pageHeight=\"240\" columnWidth=\"200\" leftMargin=\"20\" rightMargin=\"20\""
                + " topMargin=\"20\" bottomMargin=\"20\">"
                + "<import value=\"com.ixraria.barcode.generator.jasperreports.*\"/><detail><band height=\"200\">"
                + "<image><reportElement x=\"0\" y=\"0\" width=\"200\" height=\"200\"/><imageExpression><![CDATA["
                + "new BarCodeRenderer(BarcodeFactory.createQRCode(\"in a report\", 0, 1))]]></imageExpression></image>"
                + "</band></detail></jasperReport>";
        // JREmptyDataSource supplies one record by default, so the detail band, and with it the
        // barcode, appears once.
        JasperPrint print = JasperFillManager.fillReport(
                JasperCompileManager.compileReport(new ByteArrayInputStream(jrxml.getBytes("UTF-8"))),
                new HashMap<String, Object>(), new JREmptyDataSource());
        // Page 0 at zoom 1 renders at the page's own size in points.
        BufferedImage page = (BufferedImage) JasperPrintManager.printPageToImage(print, 0, 1f);
        assertEquals("in a report", Decoding.text(page));
    }
}
