package com.syderix.engine.core.symbol.qrcode;

public class QRCodeConstants {
    /**
     * Error correction level M.
     */
    public static final int DEFAULT_ECL = 1;
}
