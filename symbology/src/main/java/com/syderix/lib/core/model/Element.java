package com.syderix.lib.core.model;

/**
 * One bar (kind 0) or space (kind 1) of a linear symbol, its width in narrow elements.
 */
public class Element {
    private int kind;
    private int width;
    private boolean gapAfter;

    public int getKind() {
        return this.kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isGapAfter() {
        return this.gapAfter;
    }

    public void setGapAfter(boolean gapAfter) {
        this.gapAfter = gapAfter;
    }
}
