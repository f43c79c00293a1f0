// Stand-in for the RongCloud IM kit (the cloud IM service can't be reached here), written from the
// app's callers. Spells a name for sorting: ASCII stays as it is, a Chinese character becomes the
// initial of its pinyin (read from its GB2312 code, whose first level is in pinyin order), and any
// other character stays as it is.
package io.rong.imkit.tools;

import java.nio.charset.Charset;

public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();
    /** First GB2312 code of each initial's block, and that initial (no I, U or V begin a pinyin). */
    private static final int[] BLOCK_START = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119,
            49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481};
    private static final char[] INITIAL = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};
    private static final int LAST_LEVEL_ONE = 55289;

    private final Charset gb2312;

    private CharacterParser() {
        Charset charset;
        try {
            charset = Charset.forName("GB2312");
        } catch (RuntimeException e) {
            charset = null;
        }
        gb2312 = charset;
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /** The spelling of text ("" for null). */
    public String getSelling(String text) {
        if (text == null) return "";
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            out.append(c < 128 ? c : initialOf(c));
        }
        return out.toString();
    }

    private char initialOf(char c) {
        if (gb2312 == null) return c;
        byte[] bytes = String.valueOf(c).getBytes(gb2312);
        if (bytes.length != 2) return c;
        int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        if (code < BLOCK_START[0] || code > LAST_LEVEL_ONE) return c;
        for (int i = BLOCK_START.length - 1; i >= 0; i--) {
            if (code >= BLOCK_START[i]) return INITIAL[i];
        }
        return c;
    }
}
