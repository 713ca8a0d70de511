/*
 * Turns text marked with <b> and </b> into a styled CharSequence: each matched pair of tags is
 * removed and the text between them gets a bold span, while everything else is copied as is. Pairs
 * are found left to right, and a start tag with no later end tag stays in the output as literal
 * text, as does an end tag with no start tag before it.
 */
package com.jallevo.notifications;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

class BoldTagParser {

    private static final String BOLD_START_TAG = "<b>";

    private static final String BOLD_END_TAG = "</b>";

    private static int START_TAG_LENGTH = BOLD_START_TAG.length();

    private static int END_TAG_LENGTH = BOLD_END_TAG.length();

    public static CharSequence getBoldFormattedText(String textWithHtml) {
        SpannableStringBuilder out = new SpannableStringBuilder();

        int currentPosition = 0;
        int startBoldTagIndex = getStartIndex(textWithHtml, currentPosition);
        int endBoldTagIndex = getEndIndex(textWithHtml, startBoldTagIndex + START_TAG_LENGTH);

        // Example: for "a<b>x</b>c" the start tag is at 1 and the end tag at 5, so "a" is copied,
        // "x" is appended bold over span 1 to 2, and scanning resumes at 9, where no start tag
        // remains and "c" is added after the loop.
        while (startBoldTagIndex != -1 && endBoldTagIndex != -1) {
            out.append(textWithHtml.substring(currentPosition, startBoldTagIndex));

            String textToBeBold = textWithHtml.substring(startBoldTagIndex + START_TAG_LENGTH, endBoldTagIndex);
            int start = out.length();
            int end = start + textToBeBold.length();
            out.append(textToBeBold);
            out.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            currentPosition = endBoldTagIndex + END_TAG_LENGTH;
            startBoldTagIndex = getStartIndex(textWithHtml, currentPosition);
            // When no start tag remains, startBoldTagIndex is -1 and the end search starts at 2;
            // the loop still stops because the start index is -1.
            endBoldTagIndex = getEndIndex(textWithHtml, startBoldTagIndex + START_TAG_LENGTH);
        }

        if (currentPosition < textWithHtml.length()) {
            out.append(textWithHtml.substring(currentPosition));
        }

        return out;
    }

    private static int getStartIndex(String s, int currentPosition) {
        return s.indexOf(BOLD_START_TAG, currentPosition);
    }

    private static int getEndIndex(String s, int currentPosition) {
        return s.indexOf(BOLD_END_TAG, currentPosition);
    }
}
