// Part of the backend stand-in (see StubServer): the in-memory store. Records are JSON objects kept
// per collection; likes and collects are marks per user; uploads are kept as bytes. Editors' content
// (columns, categories, a few articles and videos, hot spots, apps, version info) comes from seed.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final class FileData {
        final String type;
        final byte[] bytes;

        FileData(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final class Raised {
        final JsonObject parent;
        final String cntField;

        Raised(JsonObject parent, String cntField) {
            this.parent = parent;
            this.cntField = cntField;
        }
    }

    final Map<String, List<JsonObject>> colls = new HashMap<>();
    final Map<String, FileData> files = new HashMap<>();
    final Set<String> marks = new HashSet<>();
    /** "coll:id" of a record stored under a parent -> the parent and the count field that it raised there. */
    private final Map<String, Raised> raised = new HashMap<>();
    JsonObject config = new JsonObject();
    private long seq = 100000;

    List<JsonObject> all(String coll) {
        return colls.computeIfAbsent(coll, k -> new ArrayList<>());
    }

    /** Newest first. */
    List<JsonObject> newest(String coll) {
        List<JsonObject> l = new ArrayList<>(all(coll));
        Collections.reverse(l);
        return l;
    }

    JsonObject find(String coll, String id) {
        if (id == null || id.isEmpty()) return null;
        for (JsonObject o : all(coll)) if (id.equals(str(o, "id"))) return o;
        return null;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    JsonObject insert(String coll, JsonObject rec) {
        if (str(rec, "id").isEmpty()) rec.addProperty("id", nextId());
        if (str(rec, "createTime").isEmpty()) rec.addProperty("createTime", now());
        if (str(rec, "createTimestamp").isEmpty()) rec.addProperty("createTimestamp", String.valueOf(System.currentTimeMillis()));
        all(coll).add(rec);
        return rec;
    }

    /** Raises the parent's count for the record just stored under coll, and keeps which count it raised. */
    void raise(String coll, JsonObject rec, JsonObject parent, String cntField) {
        add(parent, cntField, 1);
        raised.put(coll + ":" + str(rec, "id"), new Raised(parent, cntField));
    }

    /** Removes the record; the count that storing it raised on its parent goes down again. */
    boolean remove(String coll, String id) {
        boolean gone = all(coll).removeIf(o -> id.equals(str(o, "id")));
        Raised r = gone ? raised.remove(coll + ":" + id) : null;
        if (r != null) add(r.parent, r.cntField, -1);
        return gone;
    }

    boolean mark(String kind, String coll, String id, String uid, Boolean on) {
        String key = kind + ":" + coll + ":" + id + ":" + uid;
        boolean want = on == null ? !marks.contains(key) : on;
        boolean changed = want ? marks.add(key) : marks.remove(key);
        return changed;
    }

    boolean marked(String kind, String coll, String id, String uid) {
        return marks.contains(kind + ":" + coll + ":" + id + ":" + uid);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void add(JsonObject o, String key, int delta) {
        o.addProperty(key, Math.max(0, num(o, key) + delta));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Loads seed.json: from the class path, from -Dstub.seed, or from stubs/server/stubserver/. */
    void seed(String baseUrl) {
        JsonObject root;
        int[] colors = {0x3F7FBF, 0xBF5F3F, 0x3FBF6F, 0xBFAF3F};
        for (int i = 0; i < colors.length; i++) files.put("img" + (i + 1), new FileData("image/png", png(colors[i])));
        try {
            root = JsonParser.parseString(readSeed().replace("@base/", baseUrl)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> l = all(e.getKey());
                for (JsonElement x : e.getValue().getAsJsonArray()) l.add(0, x.getAsJsonObject());
            } else if (e.getValue().isJsonObject()) {
                config.add(e.getKey(), e.getValue());
            }
        }
    }

    /** A plain 64x64 picture of one colour, standing for the editors' images. */
    private static byte[] png(int rgb) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String readSeed() throws IOException {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in != null) {
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[8192];
                for (int n; (n = r.read(buf)) > 0; ) sb.append(buf, 0, n);
                return sb.toString();
            }
        }
        String prop = System.getProperty("stub.seed");
        Path p = prop != null ? Paths.get(prop) : Paths.get("stubs", "server", "stubserver", "seed.json");
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }
}
