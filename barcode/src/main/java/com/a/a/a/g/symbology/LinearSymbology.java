package com.a.a.a.g.symbology;

import com.syderix.impl.core.model.BarModule;
import com.syderix.impl.core.model.TextLabel;

/**
 * Base of the EAN/UPC symbols, drawn as one BarModule per module. Patterns hold the widths of
 * alternating bars and spaces; the caller says whether a pattern begins with a bar.
 */
public abstract class LinearSymbology {
    public static boolean flag;
    /**
     * Quiet zones in modules.
     */
    protected static int wideQuietZone = 9;
    protected static int narrowQuietZone = 1;
    protected static int[] normalGuard = {1, 1, 1};
    protected static int[] centerGuard = {1, 1, 1, 1, 1};
    protected static int digitModules = 7;
    /**
     * Widths of each digit 0 to 9: drawn from a space they are the left-hand (odd) set, from a bar
     * the right-hand set, and reversed from a space the even set.
     */
    protected static int[][] leftPatterns = {{3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2},
            {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2}};
    protected static int[][] rightPatterns = leftPatterns;
    public int symbologyType;
    /**
     * The layout of EAN/UPC symbols: data bars shortened for the text, wide quiet zones beside.
     */
    public float barHeightRatio = 0.932653F;
    public int leftQuietZone = wideQuietZone;
    public int rightQuietZone = wideQuietZone;
    public int topQuietZone = narrowQuietZone;
    public int bottomQuietZone = narrowQuietZone;
    public int textPlacement = 2;
    public int textAlignment;
    /**
     * Gap between the bars and the text under them, in modules.
     */
    public int labelOffset = 1;

    /**
     * Returns the data digits without the check digit, or null when the text doesn't fit.
     */
    public abstract int[] validate(int[] data);

    public abstract int[] appendCheckDigit(int[] data);

    public abstract BarModule[] encodeBars(int[] data);

    public abstract TextLabel[] encode(int[] data, boolean flush);

    protected int addPattern(BarModule[] code, int module, int[] pattern, boolean reverse, boolean startsWithBar) {
        boolean bar = startsWithBar;
        for (int i = 0; i < pattern.length; i++) {
            int width = pattern[reverse ? pattern.length - 1 - i : i];
            for (int j = 0; j < width; j++) {
                code[module++].bar = bar;
            }
            bar = !bar;
        }
        return module;
    }

    /**
     * Gives the modules from start up to end the height ratio, leaving room for the text under
     * them. kind names what they are (3 for data digits); drawing needs only their height.
     */
    protected void applyBarHeight(BarModule[] code, int start, int end, int kind, float ratio) {
        for (int i = start; i < end; i++) {
            code[i].height = ratio;
        }
    }
}
