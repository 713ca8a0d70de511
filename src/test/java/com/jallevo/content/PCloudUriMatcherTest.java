/*
 * Checks that a matcher built for one authority accepts FILE_BY_ID only for a single segment under
 * files and that authority.
 */
package com.jallevo.content;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PCloudUriMatcherTest {

    private final PCloudUriMatcher matcher = new PCloudUriMatcher("com.jallevo.test");

    @Test
    public void matchesOneFileSegmentUnderItsAuthorityOnly() {
        assertTrue(matcher.matchesOneOf(Uri.parse("content://com.jallevo.test/files/abc"), PCloudUriMatcher.FILE_BY_ID));
        assertFalse(matcher.matchesOneOf(Uri.parse("content://com.jallevo.test/files/abc/def"), PCloudUriMatcher.FILE_BY_ID));
        assertFalse(matcher.matchesOneOf(Uri.parse("content://other/files/abc"), PCloudUriMatcher.FILE_BY_ID));
        // With no match codes passed, matchesOneOf answers false even for a Uri that matches.
        assertFalse(matcher.matchesOneOf(Uri.parse("content://com.jallevo.test/files/abc")));
    }
}
