// A small working stand-in for the app's backend, written from the app's callers (net/ApiService.kt,
// net/UserApi.kt, zjyclapphoto/net/ApiService.kt). It answers in the app's envelope (ResultEntity),
// keeps what the app sends in memory and answers from it. It binds to 127.0.0.1 only; the SMS
// gateway's stand-in prints each code to the log and keeps it for lastSmsCode(mobile).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {

    /** A reply with a non-zero code in the envelope. */
    public static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request as the handlers see it. */
    public static final class Req {
        String path;
        String token;
        String contentType;
        byte[] raw;
        JsonObject body = new JsonObject();
        JsonArray array;
        byte[] fileBytes;
        String fileName;
        String fileType;
        StubServer server;

        String s(String key) {
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) return "";
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int i(String key, int def) {
            String v = s(key);
            try {
                return v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The caller: the uid in the body when it names a known user, else the user of the token. */
        String me() {
            String uid = s("uid");
            if (!uid.isEmpty() && server.store.find("users", uid) != null) return uid;
            String t = token == null ? null : server.tokens.get(token);
            return t == null ? "" : t;
        }

        String needMe() {
            String me = me();
            if (me.isEmpty()) throw new ApiError(401, "请先登录");
            return me;
        }
    }

    public interface Handler {
        Object handle(Req r);
    }

    /** The H5 pages the app opens under wxshare/ (the part after # picks the page): the account
     *  cancellation notice calls the app's JS bridge when the user agrees. */
    static final String H5_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>注销须知</title></head><body>"
            + "<div id=\"CancellationNotice\"><h3>注销须知</h3><p>注销后，账号的资料、好友和记录将被删除且无法恢复。</p>"
            + "<button onclick=\"window.android.agreeCancellation()\">同意并注销</button></div>"
            + "<script>var p=location.hash.replace('#/','');var d=document.getElementById(p);"
            + "if(!d){document.body.innerHTML='<p>'+p+'</p>';}</script></body></html>";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Store store = new Store();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, Handler> routes;
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store.seed(baseUrl());
        routes = Routes.build(this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        log("listening on " + baseUrl());
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** What editors do in real life (publish a version, an article...): replaces a config object of seed.json, or adds a record to a collection (sets the fields of the one with the same id). */
    public void publish(String key, String json) {
        com.google.gson.JsonObject o = com.google.gson.JsonParser.parseString(json.replace("@base/", baseUrl())).getAsJsonObject();
        synchronized (store) {
            com.google.gson.JsonObject had = store.find(key, Store.str(o, "id"));
            if (store.config.has(key)) store.config.add(key, o);
            else if (had != null) o.entrySet().forEach(e -> had.add(e.getKey(), e.getValue()));
            else store.insert(key, o);
        }
    }

    /** What the server keeps in one collection, newest first (copies), for checking a job's result. */
    public java.util.List<com.google.gson.JsonObject> records(String coll) {
        synchronized (store) {
            java.util.List<com.google.gson.JsonObject> out = new java.util.ArrayList<>();
            for (com.google.gson.JsonObject o : store.newest(coll)) out.add(o.deepCopy());
            return out;
        }
    }

    java.util.function.Consumer<String> payNotice;

    /**
     * The payment service's notice that an order was paid. No path of the server leads here: only a
     * test, standing in for the payment service, calls it.
     */
    public void payNotice(String orderNo) {
        synchronized (store) {
            payNotice.accept(orderNo);
        }
    }

    public String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
    }

    static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
            byte[] raw = readAll(ex.getRequestBody());
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring(6));
                return;
            }
            if (path.matches("(app/)?photo/[^/]+\\.png")) { // the image host's default pictures (setting app.imghost)
                serveFile(ex, "img1");
                return;
            }
            if (path.startsWith("wxshare")) {
                send(ex, 200, "text/html; charset=utf-8", H5_PAGE.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            r.server = this;
            r.path = path;
            r.raw = raw;
            r.token = ex.getRequestHeaders().getFirst("token");
            r.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            parseBody(r);
            String key = path.startsWith("api/") ? path.substring(4) : path;
            key = key.replaceFirst("/$", "");
            Handler h = routes.get(key);
            JsonObject env = new JsonObject();
            int code = 0;
            String msg = "success";
            JsonElement result = JsonNull.INSTANCE;
            if (h == null) {
                code = 404;
                msg = "unknown path " + path;
            } else {
                try {
                    Object o;
                    synchronized (store) {
                        o = h.handle(r);
                    }
                    result = o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
                } catch (ApiError e) {
                    code = e.code;
                    msg = e.getMessage();
                }
            }
            log(ex.getRequestMethod() + " /" + path + " -> " + code + (code == 0 ? "" : " " + msg));
            env.addProperty("code", code);
            env.addProperty("message", msg);
            env.add("result", result);
            env.addProperty("res_code", code == 0 ? 100 : code);
            env.add("data", result);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            log("error: " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String id) throws IOException {
        Store.FileData f = store.files.get(id);
        if (f == null && id.contains(".")) f = store.files.get(id.substring(0, id.lastIndexOf('.'))); // a name with its extension
        if (f == null) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, f.type, f.bytes);
        }
    }

    private static void parseBody(Req r) {
        String text = new String(r.raw, StandardCharsets.UTF_8).trim();
        if (r.contentType.startsWith("multipart/")) {
            Multipart.parse(r);
        } else if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
            for (String kv : text.split("&")) {
                if (kv.isEmpty()) continue;
                int eq = kv.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8);
                r.body.addProperty(k, v);
            }
        } else if (text.startsWith("{")) {
            r.body = JsonParser.parseString(text).getAsJsonObject();
        } else if (text.startsWith("[")) {
            r.array = JsonParser.parseString(text).getAsJsonArray();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
