package com.syderix.lib.core.symbology;

import com.syderix.lib.core.input.InputData;
import com.syderix.lib.core.model.BarcodeResult;
import com.syderix.lib.core.model.Element;

/**
 * Base of the linear encoders. A caller checks the text with validate, normalizes it, extracts the
 * codewords, appends the check characters, encodes the elements and takes the printed text from
 * buildResult.
 */
public abstract class Symbology {
    public static final int ALIGN_NONE = 0;
    public static final int ALIGN_CENTER = 1;
    public static int flowState;
    public int symbologyId;
    public int textAlignment = ALIGN_CENTER;
    public int startTextAlignment = ALIGN_NONE;
    public int middleTextAlignment = ALIGN_NONE;
    public int endTextAlignment = ALIGN_NONE;
    /**
     * Width of a wide element in narrow elements, as encodeElements writes it.
     */
    public float wideToNarrowRatio = 2;
    public int interCharGap;
    /**
     * When false the check characters are always appended; otherwise only when checksumEnabled.
     */
    public boolean checksumOptional = true;
    public boolean checksumEnabled;
    public String label;

    protected abstract boolean isValidChar(int value);

    public abstract int[] normalize(int[] input);

    public abstract int[] extractData(InputData data);

    public abstract int[] appendChecksum(int[] input);

    public abstract Element[] encodeElements(int[] input);

    public abstract BarcodeResult[] buildResult(int[] input, boolean addChecksum);

    /**
     * Throws when a character of the text can't be encoded by this symbology.
     */
    public void validate(int[] input) {
        for (int i = 0; i < input.length; ++i) {
            if (!this.isValidChar(input[i])) {
                throw new IllegalArgumentException("Character '" + (char) input[i] + "' at position " + (i + 1)
                        + " can't be encoded by this symbology");
            }
        }
    }
}
