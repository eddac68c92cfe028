package com.syderix.lib.core.model;

/**
 * The human-readable text of an encoded symbol.
 */
public class BarcodeResult {
    public String text;
    public String label;
}
