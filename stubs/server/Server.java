// Replacement of the app's backend: an in-process HTTP server, also the JVM's HTTP and HTTPS proxy, its state seeded from data.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class Server {

    public static final String DATA = "stubs/server/data.json";
    public static final String BASE = "/SpaceApp/app";

    static String base;
    private static HttpServer http;
    private static int port;
    private static Tunnel tunnel;
    private static JsonObject db;
    private static final Map<String, String> sms = new HashMap<>();
    private static final Map<String, Function<Request, Object>> paths = new HashMap<>();

    /**
     * Starts a fresh server on a free loopback port, with the state read again from the data file, and
     * makes it the JVM's HTTP and HTTPS proxy so that fixed hosts reach it too. Returns the base URL for Http.HOST.
     */
    public static synchronized String start() throws IOException {
        stop();
        try (Reader reader = new FileReader(new File(DATA), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement user : table("users")) {
            JsonObject u = user.getAsJsonObject();
            u.addProperty("password", md5(u.get("password").getAsString()));
        }
        sms.clear();
        paths.clear();
        AccountPaths.add(paths);
        MentalityPaths.add(paths);
        MoodPaths.add(paths);
        FriendsPaths.add(paths);
        StepPaths.add(paths);
        WalkPaths.add(paths);
        ClubPaths.add(paths);
        SpacePaths.add(paths);
        BookPaths.add(paths);
        LawPaths.add(paths);
        MessagePaths.add(paths);
        MemberPaths.add(paths);
        ThemePaths.add(paths);
        MediaPaths.add(paths);
        CirclePaths.add(paths);
        HomePaths.add(paths);
        try {
            // the port of the last start when it is free, so that a base URL kept in a constant stays good
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (java.net.BindException e) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
        port = http.getAddress().getPort();
        http.createContext("/", Server::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        http.start();
        tunnel = new Tunnel(port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port + "");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", tunnel.port() + "");
        base = "http://127.0.0.1:" + port + BASE;
        return base;
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
            tunnel.close();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    /**
     * The last code sent by "SMS" to this phone, null when none.
     */
    public static synchronized String smsCode(String phone) {
        return sms.get(phone);
    }

    static String sendCode(String phone) {
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        sms.put(phone, code);
        return code;
    }

    /**
     * True when the code was sent to this phone; a right code is used up.
     */
    static boolean useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(sms.get(phone))) {
            return false;
        }
        sms.remove(phone);
        return true;
    }

    public static synchronized JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    public static synchronized JsonObject get(String name) {
        return db.getAsJsonObject(name);
    }

    /**
     * The rows of a table whose field has this value (compared as text).
     */
    public static synchronized List<JsonObject> where(String name, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(name)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public static synchronized JsonObject find(String name, String field, String value) {
        List<JsonObject> rows = where(name, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static int nextId(String name, String field) {
        int max = 0;
        for (JsonElement e : table(name)) {
            max = Math.max(max, e.getAsJsonObject().get(field).getAsInt());
        }
        return max + 1;
    }

    /**
     * One page of the rows (pageNum from 1), or all of them when the request names no page.
     */
    static JsonArray page(Request r, List<JsonObject> rows) {
        int size = r.getInt("pageSize", 0);
        int from = size > 0 ? (r.getInt("pageNum", 1) - 1) * size : 0;
        int to = size > 0 ? Math.min(rows.size(), from + size) : rows.size();
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, from); i < to; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("data", data);
        o.addProperty("msg", "成功");
        return o;
    }

    static JsonObject ok() {
        return ok(new JsonObject());
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("data", "");
        o.addProperty("msg", msg);
        return o;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status = 404;
        byte[] body = new byte[0];
        String type = "application/json;charset=UTF-8";
        try {
            Request r = new Request(ex);
            String path = r.path.startsWith(BASE + "/") ? r.path.substring(BASE.length()) : r.path;
            Function<Request, Object> answer = paths.get(path);
            if (answer != null) {
                Object out;
                synchronized (Server.class) {
                    out = answer.apply(r);
                }
                status = 200;
                if (out instanceof byte[]) {
                    body = (byte[]) out;
                    type = "application/octet-stream";
                } else {
                    body = out.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
