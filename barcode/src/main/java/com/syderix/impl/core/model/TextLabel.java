package com.syderix.impl.core.model;

/**
 * A piece of human-readable text over the modules from startModule up to endModule (the whole
 * symbol when endModule is not after startModule). Placement 0 puts it under the bars, placement
 * 2 beside them: before startModule when leading, after endModule when trailing. Row 1 stands above
 * the bars. offset is the gap to the bars in modules.
 */
public class TextLabel {
    public static final int ALIGN_CENTER = 0;
    public static final int ALIGN_LEADING = 1;
    public static final int ALIGN_TRAILING = 2;
    public String text;
    public int startModule;
    public int endModule;
    public int placement;
    public int offset;
    public int alignment;
    public int row;
}
