// Stand-in for the LeanCloud storage REST API (the calls cn.leancloud storage 6.5.0 makes for AVQuery and AVObject:
// GET/POST /1.1/classes/CLASS, GET/PUT/DELETE /1.1/classes/CLASS/ID, GET /1.1/date). Objects live in memory,
// seeded from a JSON file. Plain Java on com.sun.net.httpserver + Gson; test code only.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * Keeps objects per class in memory. Queries understand "where" with plain equality and $eq, $ne, $in, $nin,
 * $gt, $gte, $lt, $lte, $exists, $regex, $and, $or; "order" (a comma list, "-" for descending), "limit"
 * (default 100), "skip" and "count=1". Saves understand {"__op":"Increment"|"Delete"} and take other values as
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

    private boolean remove(String className, String objectId) {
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
            if (path.length == 1 && path[0].equals("date") && method.equals("GET")) {
                JsonObject date = new JsonObject();
                date.addProperty("__type", "Date");
                date.addProperty("iso", isoNow());
                StubHttp.sendJson(ex, 200, gson.toJson(date));
                return;
            }
            if (path.length < 2 || path.length > 3 || !path[0].equals("classes")) {
                error(ex, 404, 404, "Unknown path.");
                return;
            }
            String className = path[1];
            Map<String, String> query = StubHttp.parseForm(ex.getRequestURI().getRawQuery());
            synchronized (this) {
                if (path.length == 2 && method.equals("GET")) {
                    StubHttp.sendJson(ex, 200, gson.toJson(query(className, query)));
                } else if (path.length == 2 && method.equals("POST")) {
                    JsonObject o = new JsonObject();
                    apply(o, body(ex));
                    o = put(className, o);
                    StubHttp.sendJson(ex, 201, gson.toJson(savedFields(o, "createdAt", query)));
                } else if (path.length == 3 && method.equals("GET")) {
                    JsonObject o = find(className, path[2]);
                    if (o == null) {
                        error(ex, 404, 101, "Object not found.");
                    } else {
                        StubHttp.sendJson(ex, 200, gson.toJson(o));
                    }
                } else if (path.length == 3 && method.equals("PUT")) {
                    JsonObject o = find(className, path[2]);
                    if (o == null) {
                        error(ex, 404, 101, "Object not found.");
                        return;
                    }
                    apply(o, body(ex));
                    o.addProperty("updatedAt", isoNow());
                    StubHttp.sendJson(ex, 200, gson.toJson(savedFields(o, "updatedAt", query)));
                } else if (path.length == 3 && method.equals("DELETE")) {
                    remove(className, path[2]);
                    StubHttp.sendJson(ex, 200, "{}");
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

    /** What a save answers: objectId and the date, or the whole object when fetchWhenSave=true. */
    private JsonObject savedFields(JsonObject o, String dateField, Map<String, String> query) {
        if ("true".equals(query.get("fetchWhenSave"))) {
            return o.deepCopy();
        }
        JsonObject out = new JsonObject();
        out.add("objectId", o.get("objectId"));
        out.add(dateField, o.get(dateField));
        return out;
    }

    private static void apply(JsonObject target, JsonObject changes) {
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            String key = e.getKey();
            JsonElement v = e.getValue();
            if (key.equals("objectId") || key.equals("createdAt") || key.equals("updatedAt")) {
                continue;
            }
            if (v.isJsonObject() && v.getAsJsonObject().has("__op")) {
                JsonObject op = v.getAsJsonObject();
                String name = op.get("__op").getAsString();
                if (name.equals("Delete")) {
                    target.remove(key);
                } else if (name.equals("Increment") || name.equals("Decrement")) {
                    double amount = op.has("amount") ? op.get("amount").getAsDouble() : 1;
                    double old = target.has(key) && target.get(key).isJsonPrimitive() ? target.get(key).getAsDouble() : 0;
                    double sum = old + (name.equals("Increment") ? amount : -amount);
                    target.add(key, sum == Math.rint(sum) ? new JsonPrimitive((long) sum) : new JsonPrimitive(sum));
                } else if (op.has("objects")) { // Add, AddUnique: append; Remove: take out
                    JsonArray arr = target.has(key) && target.get(key).isJsonArray() ? target.getAsJsonArray(key) : new JsonArray();
                    for (JsonElement item : op.getAsJsonArray("objects")) {
                        if (name.equals("Remove")) {
                            while (arr.remove(item)) {
                                // remove every copy
                            }
                        } else if (!name.equals("AddUnique") || !arr.contains(item)) {
                            arr.add(item);
                        }
                    }
                    target.add(key, arr);
                } else if (op.has("value")) {
                    target.add(key, op.get("value"));
                }
            } else {
                target.add(key, v);
            }
        }
    }

    private JsonObject query(String className, Map<String, String> q) {
        JsonObject where = q.containsKey("where") && !q.get("where").trim().isEmpty()
                ? new JsonParser().parse(q.get("where")).getAsJsonObject() : new JsonObject();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : list(className)) {
            if (matches(o, where)) {
                rows.add(o);
            }
        }
        if (q.containsKey("order") && !q.get("order").isEmpty()) {
            Comparator<JsonObject> order = null;
            for (String f : q.get("order").split(",")) {
                final boolean desc = f.startsWith("-");
                final String field = desc ? f.substring(1) : f;
                Comparator<JsonObject> c = (a, b) -> compare(a.get(field), b.get(field));
                c = desc ? c.reversed() : c;
                order = order == null ? c : order.thenComparing(c);
            }
            Collections.sort(rows, order);
        }
        int skip = q.containsKey("skip") ? Integer.parseInt(q.get("skip")) : 0;
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 100;
        JsonArray results = new JsonArray();
        for (int i = skip; i < rows.size() && (limit < 0 || i < skip + limit); i++) {
            results.add(rows.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        if ("1".equals(q.get("count"))) {
            out.addProperty("count", rows.size());
        }
        out.addProperty("className", className);
        return out;
    }

    private static boolean matches(JsonObject o, JsonObject where) {
        for (Map.Entry<String, JsonElement> c : where.entrySet()) {
            String key = c.getKey();
            JsonElement cond = c.getValue();
            if (key.equals("$and") || key.equals("$or")) {
                boolean or = key.equals("$or");
                boolean any = false;
                boolean all = true;
                for (JsonElement sub : cond.getAsJsonArray()) {
                    boolean m = matches(o, sub.getAsJsonObject());
                    any |= m;
                    all &= m;
                }
                if (or ? !any : !all) {
                    return false;
                }
                continue;
            }
            JsonElement value = o.get(key);
            if (cond.isJsonObject() && isOperatorObject(cond.getAsJsonObject())) {
                for (Map.Entry<String, JsonElement> op : cond.getAsJsonObject().entrySet()) {
                    if (!test(value, op.getKey(), op.getValue(), cond.getAsJsonObject())) {
                        return false;
                    }
                }
            } else if (!same(value, cond)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isOperatorObject(JsonObject cond) {
        for (String k : cond.keySet()) {
            if (!k.startsWith("$")) {
                return false;
            }
        }
        return !cond.keySet().isEmpty();
    }

    private static boolean test(JsonElement value, String op, JsonElement arg, JsonObject all) {
        switch (op) {
            case "$eq":
                return same(value, arg);
            case "$ne":
                return !same(value, arg);
            case "$in":
            case "$nin": {
                boolean in = false;
                for (JsonElement a : arg.getAsJsonArray()) {
                    in |= same(value, a);
                }
                return op.equals("$in") == in;
            }
            case "$gt":
                return value != null && compare(value, arg) > 0;
            case "$gte":
                return value != null && compare(value, arg) >= 0;
            case "$lt":
                return value != null && compare(value, arg) < 0;
            case "$lte":
                return value != null && compare(value, arg) <= 0;
            case "$exists":
                return (value != null && !value.isJsonNull()) == arg.getAsBoolean();
            case "$regex": {
                String opts = all.has("$options") ? all.get("$options").getAsString() : "";
                int flags = opts.contains("i") ? Pattern.CASE_INSENSITIVE : 0;
                return value != null && value.isJsonPrimitive()
                        && Pattern.compile(arg.getAsString(), flags).matcher(value.getAsString()).find();
            }
            case "$options":
                return true;
            default:
                throw new IllegalArgumentException("unsupported query operator " + op);
        }
    }

    private static boolean same(JsonElement a, JsonElement b) {
        if (a == null || a.isJsonNull()) {
            return b == null || b.isJsonNull();
        }
        if (a.isJsonPrimitive() && b.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber()
                && b.getAsJsonPrimitive().isNumber()) {
            return a.getAsDouble() == b.getAsDouble();
        }
        return a.equals(b);
    }

    private static int compare(JsonElement a, JsonElement b) {
        if (a == null || a.isJsonNull()) {
            return b == null || b.isJsonNull() ? 0 : -1;
        }
        if (b == null || b.isJsonNull()) {
            return 1;
        }
        if (a.isJsonPrimitive() && b.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber()
                && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return a.isJsonPrimitive() && b.isJsonPrimitive() ? a.getAsString().compareTo(b.getAsString()) : 0;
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
