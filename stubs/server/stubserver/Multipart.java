// Part of the backend stand-in (see StubServer): reads a multipart/form-data upload, putting its text
// fields in the request body and keeping the first file part's bytes.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");

    static void parse(StubServer.Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.contentType);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = r.raw;
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(b, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2);
            Matcher nm = NAME.matcher(head);
            Matcher fm = FILE.matcher(head);
            if (fm.find()) {
                if (r.fileBytes == null) {
                    r.fileBytes = java.util.Arrays.copyOfRange(b, dataStart, dataEnd);
                    r.fileName = fm.group(1);
                    Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                    r.fileType = ct.find() ? ct.group(1) : "application/octet-stream";
                }
            } else if (nm.find()) {
                r.body.addProperty(nm.group(1), new String(b, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = from; i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }
}
