/*
 * Holds one mutable static boolean shared across the whole process; it stays false until some code
 * sets it.
 */
package com.syderix.impl.core.encoder;

public class EncoderState {
    public static boolean flag;
}
