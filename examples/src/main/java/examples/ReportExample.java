/*
 * Runs a JasperReports design through compile, fill and PDF export, then prints the output path.
 */
package examples;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import java.io.File;
import java.util.HashMap;

/**
 * Compiles examples/barcodes.jrxml, fills it and exports it to target/examples/barcodes.pdf.
 */
public class ReportExample {

    public static void main(String[] args) throws Exception {
        // The PDF export writes into this folder, so the folder must exist first.
        new File("target/examples").mkdirs();
        JasperReport report = JasperCompileManager.compileReport("examples/barcodes.jrxml");
        // The parameter map is empty, and the no-argument JREmptyDataSource yields a single record
        // with no fields, so the design fills without any outside data.
        JasperPrint print = JasperFillManager.fillReport(report, new HashMap<String, Object>(), new JREmptyDataSource());
        JasperExportManager.exportReportToPdfFile(print, "target/examples/barcodes.pdf");
        System.out.println("target/examples/barcodes.pdf");
    }
}
