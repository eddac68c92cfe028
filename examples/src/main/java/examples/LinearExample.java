/*
 * Builds three linear barcodes with the BarCode generator, each set up through its own setters.
 * Each one is then handed to write, which draws it to an image file under target/examples and
 * prints the file name with the generated image's size in pixels.
 */
package examples;

import com.ixraria.barcode.generator.BarCode;

import java.io.File;

/**
 * Writes a few linear barcodes to image files under target/examples.
 */
public class LinearExample {

    public static void main(String[] args) throws Exception {
        // Creates the output folder and any parents first; mkdirs returns false without throwing
        // when the folder already exists, so reruns work.
        new File("target/examples").mkdirs();

        BarCode code128 = new BarCode();
        code128.setSymbologyType(BarCode.CODE128);
        code128.setCodeText("Hello 2026");
        code128.setLeftMargin(10);
        code128.setRightMargin(10);
        write(code128, "target/examples/code128.png");

        BarCode ean13 = new BarCode();
        ean13.setSymbologyType(BarCode.EAN13_5);
        ean13.setCodeText("400638133393");
        ean13.setSupplementData("52495");
        write(ean13, "target/examples/ean13.png");

        BarCode code39 = new BarCode();
        code39.setSymbologyType(BarCode.CODE39);
        code39.setCodeText("CODE39");
        code39.setEnableChecksum(true);
        // The X and Y sizes that follow are given in centimetres, at a resolution of 150.
        code39.setGraphicsUnit(BarCode.U_CENTIMETRE);
        code39.setResolution(150);
        code39.setX(0.03f);
        code39.setY(1.5f);
        code39.setRotate(BarCode.ANGLE90);
        write(code39, "target/examples/code39.jpg");
    }

    private static void write(BarCode barCode, String file) throws Exception {
        barCode.drawBarCode2Image(file);
        System.out.println(file + ": " + barCode.getGeneratedBarcodeImageWidthInPixel() + " x "
                + barCode.getGeneratedBarcodeImageHeightInPixel() + " pixels");
    }
}
