/*
 * Static helpers that treat an int as a set of bit flags or as four bytes; each method returns a
 * new int.
 */
package com.jallevo.library.utils;

public class BitFlagUtils {

    public static boolean checkBit(int original, int flagToCheck){
       // True only when every bit of the flag is set: checkBit(0b0110, 0b0100) is true,
       // checkBit(0b0110, 0b0101) is false, and a flag of 0 always passes.
       return (original & flagToCheck) == flagToCheck;
    }

    public static int toggleBit(boolean toggle, int original, int flagToWrite){
        return toggle ? raiseBit(original, flagToWrite) : lowerBit(original, flagToWrite);
    }

    public static int raiseBit(int original, int flagToWrite){
        return original | flagToWrite;
    }

    public static int lowerBit(int original, int flagToWrite) {
        return original & ~flagToWrite;
    }

    public static int getByte(int value, int offset){
        // offset counts bytes from the low end, and the mask drops sign bits left by the
        // arithmetic shift, so getByte(0x12345678, 1) is 0x56 and getByte(-1, 3) is 0xff.
        return (value >> (offset*8)) & 0xff;
    }

    public static int writeByte(int original, int value, int offset){
        // Only the low byte of value replaces that byte: writeByte(0, 0x1AB, 1) gives 0xAB00.
        return (getByte(value, 0) << (offset*8)) | (original & ~(0xff << (offset*8)));
    }
}
