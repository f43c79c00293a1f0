// Small stand-in for the RichEditor library (not served here), written from the app's callers:
// an EditText that takes image blocks (ImageSpans carrying the caller's object) between its text
// and gives its content back as a list of text and image blocks.
package com.yuruiyin.richeditor.utils;

import java.util.Locale;

public class FileUtil {
    /** "static_image", "gif", "video" or "unknown", from the file name's extension. */
    public static String getFileType(String path) {
        if (path == null) {
            return "unknown";
        }
        String name = path.toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "jpg":
            case "jpeg":
            case "png":
            case "bmp":
            case "webp":
            case "heic":
                return "static_image";
            case "gif":
                return "gif";
            case "mp4":
            case "3gp":
            case "mov":
            case "avi":
            case "mkv":
            case "webm":
                return "video";
            default:
                return "unknown";
        }
    }
}
