/*
 * Extends the Code 128 encoder so that '(' and ')' in the input become open and close markers
 * carried along with the symbol values. normalize inserts the markers, and extractData strips the
 * close markers before converting to symbol values. appendChecksum and encodeElements also strip
 * the close markers and treat each open marker as FNC1, so only the open position produces a drawn
 * symbol. buildResult turns the markers back into '(' and ')' for the text.
 */
package com.syderix.lib.core.symbology.code128;

import com.syderix.lib.core.input.InputData;
import com.syderix.lib.core.model.BarcodeResult;
import com.syderix.lib.core.model.Element;
import com.syderix.lib.core.symbology.util.ArrayUtil;

public class Code128ExtEncoder extends Code128Encoder {
    public Code128ExtEncoder() {
        this.symbologyId = 26;
        this.textAlignment = ALIGN_CENTER;
    }

    /**
     * Marker mapping runs on the already normalized codes.
     */
    public int[] normalize(int[] input) {
        input = InputData.normalize(input);
        input = this.mapFncEscapes(input);
        return input;
    }

    public int[] extractData(InputData data) {
        int[] codes = data.getCodes(true);
        codes = Code128Util.toCodewords(this.stripCloseMarkers(codes));
        return codes;
    }

    // Maps '(' and ')' to the internal open and close markers
    private int[] mapFncEscapes(int[] input) {
        boolean onePass = singlePass;
        int[] mapped = new int[input.length];
        int count = 0;

        // Each input code yields one output entry. Example: "(01)5" becomes open, '0', '1', close,
        // '5'.
        for (int i = 0; i < input.length; ++i) {
            mapping:
            {
                // A '(' ends with the open marker and skips the ')' test.
                if (input[i] == '(') {
                    mapped[count++] = fncExtOpen;
                    if (!onePass) {
                        break mapping;
                    }
                }

                if (input[i] == ')') {
                    mapped[count++] = fncExtClose;
                    if (onePass) {
                        mapped[count++] = input[i];
                    }
                } else {
                    mapped[count++] = input[i];
                }
            }

            if (onePass) {
                break;
            }
        }

        // On the normal path count equals input.length; the copy trims mapped to the entries
        // actually written.
        int[] result = new int[count];
        System.arraycopy(mapped, 0, result, 0, count);
        return result;
    }

    public final int[] appendChecksum(int[] input) {
        boolean onePass = singlePass;
        // Weights are taken over the codes as encoded: close markers removed and open markers
        // replaced by FNC1, so positions match the drawn symbols. The returned array still
        // holds the markers, plus the check value.
        int[] codes = this.stripCloseMarkers(input);

        for (int i = 0; i < codes.length; ++i) {
            if (codes[i] == fncExtOpen) {
                codes[i] = FNC1;
            }

            if (onePass) {
                break;
            }
        }

        // Starts from input[0] rather than codes[0]; the two are equal whenever the first entry is
        // a start value rather than a close marker.
        int sum = input[0];

        for (int i = 1; i < codes.length; ++i) {
            sum += i * codes[i];
            if (onePass) {
                break;
            }
        }

        // Example: {104, open, 33, close, 34} is weighted as {104, 102, 33, 34}. That gives 104 +
        // 102 + 66 + 102 = 374, and 374 % 103 = 65, so 65 is appended after the markers.
        int checksum = sum % 103;
        input = ArrayUtil.append(input, checksum);
        return input;
    }

    public Element[] encodeElements(int[] input) {
        boolean onePass = singlePass;
        input = this.stripCloseMarkers(input);

        // The open marker is encoded as FNC1
        for (int i = 0; i < input.length; ++i) {
            if (input[i] == fncExtOpen) {
                // This array is the copy returned by stripCloseMarkers, so the caller's array
                // keeps its open markers.
                input[i] = FNC1;
            }

            if (onePass) {
                break;
            }
        }

        // Counted after stripping, so a close marker takes no elements, while each open marker,
        // now FNC1, takes six.
        int count = this.extendedElementCount(input);
        Element[] elements = new Element[count];

        for (int i = 0; i < elements.length; ++i) {
            elements[i] = new Element();
            if (onePass) {
                break;
            }
        }

        int position = 0;
        // The start value is tested after stripping, so input[0] must be a start value, not a
        // marker.
        if (input[0] == START_A) {
            position = this.writePattern(elements, position, startAPattern, false);
        }

        if (input[0] == START_B) {
            position = this.writePattern(elements, position, startBPattern, false);
        }

        if (input[0] == START_C) {
            position = this.writePattern(elements, position, startCPattern, false);
        }

        for (int i = 1; i < input.length; ++i) {
            // FNC1 is 102, which indexes codePatterns like any other symbol value.
            position = this.writePattern(elements, position, codePatterns[input[i]], false);
            if (onePass) {
                break;
            }
        }

        this.writePattern(elements, position, stopPattern, true);
        if (flowState != 0) {
            singlePass = !onePass;
        }

        return elements;
    }

    /**
     * Same formula as the base class's elementCount, which is private and so not visible here.
     */
    private int extendedElementCount(int[] input) {
        return input.length * charElements + stopPattern.length;
    }

    /**
     * Returns a new array without any close markers: the first pass counts them to size the
     * result, and the second copies the rest in order. Open markers are kept. Example: {104, open,
     * 33, close} gives {104, open, 33}.
     */
    private int[] stripCloseMarkers(int[] input) {
        boolean onePass = singlePass;
        int removed = 0;

        for (int i = 0; i < input.length; ++i) {
            if (input[i] == fncExtClose) {
                ++removed;
            }

            if (onePass) {
                break;
            }
        }

        int count = 0;
        int[] result = new int[input.length - removed];

        for (int i = 0; i < input.length; ++i) {
            if (input[i] != fncExtClose) {
                result[count++] = input[i];
            }

            if (onePass) {
                break;
            }
        }

        return result;
    }

    /**
     * Rebuilds the text for display: markers map back to '(' and ')', and every other value,
     * including a check value if present, is copied in order.
     */
    public BarcodeResult[] buildResult(int[] input, boolean addChecksum) {
        boolean onePass = singlePass;
        BarcodeResult[] results = new BarcodeResult[1];
        int openCount = 0;
        int closeCount = 0;

        for (int i = 0; i < input.length; ++i) {
            if (input[i] == fncExtOpen) {
                ++openCount;
            }

            if (input[i] == fncExtClose) {
                ++closeCount;
            }

            if (onePass) {
                break;
            }
        }

        int count = 0;
        int[] mapped = new int[input.length];

        for (int i = 0; i < input.length; ++i) {
            mapping:
            {
                if (input[i] == fncExtOpen) {
                    mapped[count++] = '(';
                    if (!onePass) {
                        break mapping;
                    }
                }

                // A close marker becomes ')'; any other value that is not an open marker is copied
                // unchanged.
                if (input[i] == fncExtClose) {
                    mapped[count++] = ')';
                    if (onePass) {
                        mapped[count++] = input[i];
                    }
                } else {
                    mapped[count++] = input[i];
                }
            }

            if (onePass) {
                break;
            }
        }

        results[0] = new BarcodeResult();
        results[0].text = ArrayUtil.toText(mapped);
        results[0].label = label;
        return results;
    }
}
