// Stand-in for the LeanCloud storage REST API (the calls cn.leancloud storage 6.5.0 makes for the app's AVQuery and
// AVObject use: GET/POST /1.1/classes/CLASS, PUT /1.1/classes/CLASS/ID). Objects live in memory, seeded from a JSON
// file. Plain Java on com.sun.net.httpserver + Gson; test code only.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps objects per class in memory. Queries understand "where" with plain equality; saves take the values as
 * they come. Requests without an X-LC-Id header are refused with 401, as the real service does.
 */
public final class LeanCloudServer implements AutoCloseable {
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, List<JsonObject>> classes = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong();
    private final HttpServer server;
    private final ExecutorService pool = StubHttp.daemonPool("leancloud-stub");

    /**
     * @param port  loopback port, 0 for any free one
     * @param seeds a JSON file {"ClassName": [objects...], ...}, or null to start empty
     */
    public LeanCloudServer(int port, Path seeds) throws IOException {
        if (seeds != null) {
            try (Reader in = Files.newBufferedReader(seeds, StandardCharsets.UTF_8)) {
                JsonObject root = new JsonParser().parse(in).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                    if (e.getValue().isJsonArray()) {
                        for (JsonElement o : e.getValue().getAsJsonArray()) {
                            put(e.getKey(), o.getAsJsonObject());
                        }
                    }
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/1.1/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The server URL to give the SDK: AVOSCloud.initialize(context, appId, appKey, serverUrl()). */
    public String serverUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Stores a copy of the object in the class (an objectId and dates are added when missing) and returns it. */
    public synchronized JsonObject put(String className, JsonObject object) {
        JsonObject o = object.deepCopy();
        String now = isoNow();
        if (!o.has("objectId")) {
            o.addProperty("objectId", String.format("5f%022x", ids.incrementAndGet()));
        }
        if (!o.has("createdAt")) {
            o.addProperty("createdAt", now);
        }
        if (!o.has("updatedAt")) {
            o.addProperty("updatedAt", now);
        }
        remove(className, o.get("objectId").getAsString());
        list(className).add(o);
        return o.deepCopy();
    }

    /** Copies of the objects of a class, oldest first. */
    public synchronized List<JsonObject> objects(String className) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(className)) {
            out.add(o.deepCopy());
        }
        return out;
    }

    /** A copy of one object, or null. */
    public synchronized JsonObject get(String className, String objectId) {
        JsonObject o = find(className, objectId);
        return o == null ? null : o.deepCopy();
    }

    @Override
    public void close() {
        server.stop(0);
        pool.shutdownNow();
    }

    private List<JsonObject> list(String className) {
        List<JsonObject> l = classes.get(className);
        if (l == null) {
            l = new ArrayList<>();
            classes.put(className, l);
        }
        return l;
    }

    private JsonObject find(String className, String objectId) {
        for (JsonObject o : list(className)) {
            if (objectId.equals(o.get("objectId").getAsString())) {
                return o;
            }
        }
        return null;
    }

    /** Takes an object out of its class. */
    public synchronized boolean remove(String className, String objectId) {
        JsonObject o = find(className, objectId);
        return o != null && list(className).remove(o);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String appId = ex.getRequestHeaders().getFirst("X-LC-Id");
            if (appId == null || appId.isEmpty()) {
                error(ex, 401, 401, "Unauthorized.");
                return;
            }
            String[] path = ex.getRequestURI().getPath().substring("/1.1/".length()).split("/");
            String method = ex.getRequestMethod();
            if (path.length < 2 || path.length > 3 || !path[0].equals("classes")) {
                error(ex, 404, 404, "Unknown path.");
                return;
            }
            String className = path[1];
            synchronized (this) {
                if (path.length == 2 && method.equals("GET")) {
                    String where = StubHttp.parseForm(ex.getRequestURI().getRawQuery()).get("where");
                    StubHttp.sendJson(ex, 200, gson.toJson(query(className, where)));
                } else if (path.length == 2 && method.equals("POST")) {
                    JsonObject o = new JsonObject();
                    apply(o, body(ex));
                    o = put(className, o);
                    StubHttp.sendJson(ex, 201, gson.toJson(savedFields(o, "createdAt")));
                } else if (path.length == 3 && method.equals("PUT")) {
                    JsonObject o = find(className, path[2]);
                    if (o == null) {
                        error(ex, 404, 101, "Object not found.");
                        return;
                    }
                    apply(o, body(ex));
                    o.addProperty("updatedAt", isoNow());
                    StubHttp.sendJson(ex, 200, gson.toJson(savedFields(o, "updatedAt")));
                } else {
                    error(ex, 405, 405, "Method not allowed.");
                }
            }
        } catch (RuntimeException e) {
            error(ex, 400, 1, "Bad request: " + e.getMessage());
        }
    }

    private JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(StubHttp.readBody(ex), StandardCharsets.UTF_8);
        return text.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
    }

    /** What a save answers (the SDK sends fetchWhenSave=false): objectId and the date. */
    private static JsonObject savedFields(JsonObject o, String dateField) {
        JsonObject out = new JsonObject();
        out.add("objectId", o.get("objectId"));
        out.add(dateField, o.get(dateField));
        return out;
    }

    private static void apply(JsonObject target, JsonObject changes) {
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            String key = e.getKey();
            if (!key.equals("objectId") && !key.equals("createdAt") && !key.equals("updatedAt")) {
                target.add(key, e.getValue());
            }
        }
    }

    /** The rows of a class whose fields equal every field of "where" (the app's whereEqualTo). */
    private JsonObject query(String className, String where) {
        JsonObject conditions = where == null || where.trim().isEmpty()
                ? new JsonObject() : new JsonParser().parse(where).getAsJsonObject();
        JsonArray results = new JsonArray();
        for (JsonObject o : list(className)) {
            boolean matches = true;
            for (Map.Entry<String, JsonElement> c : conditions.entrySet()) {
                matches &= c.getValue().equals(o.get(c.getKey()));
            }
            if (matches) {
                results.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        return out;
    }

    private static void error(HttpExchange ex, int status, int code, String message) throws IOException {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("error", message);
        StubHttp.sendJson(ex, status, e.toString());
    }

    private static String isoNow() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
}
