/*
 * Checks ResourceTypeUtil.getLocalResourceFormat, which maps a type code and a second code to a
 * format name: 1 gives video, 2 audio, 4 splits into pdf for 1, ppt for 2 and doc when the second
 * code is null, 5 with 1 gives img, and 6 or a null type give html.
 */
package com.seltavex.topeducation.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The resource-format rule that decides how a circle resource opens (video, audio, document kinds, html). */
public class ResourceTypeUtilTest {
    @Test
    public void documentSubtypeFollowsCoverFileIdAndUnknownFormatsOpenAsHtml() {
        ResourceTypeUtil u = ResourceTypeUtil.INSTANCE;
        assertEquals("video", u.getLocalResourceFormat("1", null));
        assertEquals("audio", u.getLocalResourceFormat("2", null));
        assertEquals("pdf", u.getLocalResourceFormat("4", "1"));
        assertEquals("ppt", u.getLocalResourceFormat("4", "2"));
        assertEquals("doc", u.getLocalResourceFormat("4", null));
        assertEquals("img", u.getLocalResourceFormat("5", "1"));
        assertEquals("html", u.getLocalResourceFormat("6", null));
        assertEquals("html", u.getLocalResourceFormat(null, null));
    }
}
