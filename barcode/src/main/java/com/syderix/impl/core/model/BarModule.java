package com.syderix.impl.core.model;

/**
 * One module of an EAN/UPC symbol: a bar or a space, its height as a share of the bar height.
 */
public class BarModule {
    public boolean bar;
    public float height = 1f;
}
