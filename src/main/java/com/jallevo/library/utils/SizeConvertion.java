/*
 * Turns a byte count into a short, readable size string, dividing by 1024 for each unit step. One
 * variant prints two decimals with a space before the unit, and the other truncates to a whole
 * number with no space.
 */
package com.jallevo.library.utils;

import java.util.Locale;

public class SizeConvertion {

    public static String processSpaceText(long bytes) {

        double kb = bytes / 1024.0;
        double mb = ((kb / 1024));
        double gb = ((mb / 1024));
        double tb = ((gb / 1024));
        double pb = ((tb / 1024));
        // The value stays "Lots" when no unit fits, which is from 1024 PB upward.
        String formatedName = "Lots";

        if (bytes < 1024) {
            formatedName = String.format(Locale.ENGLISH, "%d B", (int) (bytes));
        } else if (kb <= 1024) {
            // Locale.ENGLISH keeps the decimal separator a dot whatever the device locale is.
            formatedName = String.format(Locale.ENGLISH, "%.2f KB", kb);
        } else if (mb <= 1024) {
            formatedName = String.format(Locale.ENGLISH, "%.2f MB", mb);
        } else if (gb < 1024) {
            formatedName = String.format(Locale.ENGLISH, "%.2f GB", gb);
        } else if (tb < 1024) {
            formatedName = String.format(Locale.ENGLISH, "%.2f TB", tb);
        } else if (pb < 1024) {
            formatedName = String.format(Locale.ENGLISH, "%.2f PB", pb);
        }
        return formatedName;
    }

    public static String processSpaceTextNoWhiteSpace(long bytes) {

        // The integer division happens before widening and drops the remainder, so 1536 bytes
        // gives kb = 1.0 and prints "1KB".
        double kb = bytes / 1024;
        double mb = ((kb / 1024));
        double gb = ((mb / 1024));
        double tb = ((gb / 1024));
        double pb = ((tb / 1024));
        String formatedName = "Lots";

        if (bytes < 1024) {
            formatedName = String.format("%dB", bytes);
        } else if (kb <= 1024) {
            formatedName = String.format("%dKB", (int) kb);
        } else if (mb <= 1024) {
            formatedName = String.format("%dMB", (int) mb);
        } else if (gb < 1024) {
            formatedName = String.format("%dGB", (int) gb);
        } else if (tb < 1024) {
            formatedName = String.format("%dTB", (int) tb);
        } else if (pb < 1024) {
            formatedName = String.format("%dPB", (int) pb);
        }
        return formatedName;
    }

}
