// Stand-in for the app's movie API server (the endpoints MovieApi names, under the base path /fast/), plus the
// media and cover-picture files its catalogue points at. Plain Java on com.sun.net.httpserver + Gson; test code only.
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
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Answers GET queryHot, search3, fetchDataList3, fetchData3, fetchDetailById3, recommend3, fetchHistoryLove and
 * POST updateLoveHistory, sendEmail3, feedback3 under {@link #BASE_PATH}, from a catalogue file (see
 * stubs/server/data/movies.json), and serves GET /media/NAME.wav and /pic/NAME.png.
 *
 * <p>Every JSON answer is {"result":0,"timestamp":server time in ms,"data":...}; "result" is 1 when the
 * encrypted params cannot be read. Answers also carry the encrypted "interval" and "search_local" headers.
 * The string "{base}" in the catalogue becomes "http://HOST/", HOST being the Host the client used.
 */
public final class MovieApiServer implements AutoCloseable {
    public static final String BASE_PATH = "/fast/";
    /** Rows per page of fetchDataList3, search3 and fetchData3 (the app asks for more while a page is full). */
    public static final int PAGE_SIZE = 21;
    /** Most rows recommend3 returns. */
    public static final int RECOMMEND_SIZE = 15;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final StubCipher cipher;
    private final List<JsonObject> videos = new ArrayList<>();
    private final List<String> hot = new ArrayList<>();
    private final Map<String, String[]> historyLove = new ConcurrentHashMap<>();
    private final List<String> emails = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;
    private final ExecutorService pool = StubHttp.daemonPool("movie-api-stub");
    private volatile long clockOffsetMillis;
    private final String interval = "180&180&60&300";
    private final String searchLocal = "1";

    /**
     * @param port      loopback port, 0 for any free one
     * @param cipherKey the app's cipher_key setting
     * @param catalogue the catalogue file (JSON: "hot": [names], "videos": [VideoEntity fields])
     */
    public MovieApiServer(int port, String cipherKey, Path catalogue) throws IOException {
        this.cipher = new StubCipher(cipherKey);
        try (Reader in = Files.newBufferedReader(catalogue, StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(in).getAsJsonObject();
            for (JsonElement e : root.getAsJsonArray("hot")) {
                hot.add(e.getAsString());
            }
            for (JsonElement e : root.getAsJsonArray("videos")) {
                videos.add(e.getAsJsonObject());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The app's api_base_url for this server, e.g. http://127.0.0.1:PORT/fast/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE_PATH;
    }

    /** Moves the server clock (the "timestamp" of every answer) by this many milliseconds. */
    public void setClockOffsetMillis(long offset) {
        clockOffsetMillis = offset;
    }

    /** The catalogue rows (as loaded, "{base}" not yet replaced). */
    public List<JsonObject> videos() {
        return Collections.unmodifiableList(videos);
    }

    /** The last history an account uploaded (URL-decoded JSON, "" when none), or null when it never uploaded. */
    public String history(String email) {
        String[] v = historyLove.get(email);
        return v == null ? null : StubHttp.decode(v[0]);
    }

    /** The last favourites an account uploaded (URL-decoded JSON, "" when none), or null when it never uploaded. */
    public String love(String email) {
        String[] v = historyLove.get(email);
        return v == null ? null : StubHttp.decode(v[1]);
    }

    /** Decrypted sendEmail3 params received ("channel_email_pwd"), oldest first. */
    public List<String> sentEmails() {
        return new ArrayList<>(emails);
    }

    /** Decrypted feedback3 params received ("1_email_title"), oldest first. */
    public List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    /** "endpoint plain-params" of every API request received, oldest first. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    @Override
    public void close() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/") && path.endsWith(".wav")) {
                StubHttp.sendMedia(ex, "audio/wav", StubMedia.wav(path.substring(7)));
                return;
            }
            if (path.startsWith("/pic/") && path.endsWith(".png")) {
                StubHttp.sendMedia(ex, "image/png", StubMedia.png(path.substring(5)));
                return;
            }
            if (!path.startsWith(BASE_PATH)) {
                StubHttp.sendJson(ex, 404, "{\"result\":1}");
                return;
            }
            String endpoint = path.substring(BASE_PATH.length());
            Map<String, String> params = StubHttp.parseForm(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                params.putAll(StubHttp.parseForm(new String(StubHttp.readBody(ex), StandardCharsets.UTF_8)));
            }
            String plain = null;
            if (params.containsKey("params")) {
                try {
                    plain = cipher.decrypt(params.get("params"));
                } catch (GeneralSecurityException | IllegalArgumentException e) {
                    requests.add(endpoint + " <unreadable params>");
                    reply(ex, 1, null);
                    return;
                }
            }
            requests.add(endpoint + " " + (plain == null ? "" : plain));
            try {
                answer(ex, endpoint, plain, params);
            } catch (IllegalArgumentException e) { // params that decrypt but do not fit the endpoint
                reply(ex, 1, null);
            }
        } catch (RuntimeException e) {
            StubHttp.sendJson(ex, 500, "{\"result\":1}");
        }
    }

    private void answer(HttpExchange ex, String endpoint, String plain, Map<String, String> params) throws IOException {
        switch (endpoint) {
            case "queryHot":
                reply(ex, 0, gson.toJsonTree(hot));
                return;
            case "fetchData3": { // "<list_id>_<page>": 1..4 mean a whole kind, other ids one category
                String[] p = fields(plain, 2);
                int listId = Integer.parseInt(p[0]);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject v : videos) {
                    if (listId <= 4 ? num(v, "bigType") == listId : num(v, "vod_cid") == listId) {
                        rows.add(v);
                    }
                }
                reply(ex, 0, page(rows, Integer.parseInt(p[1]), PAGE_SIZE));
                return;
            }
            case "fetchDataList3": { // "all_cid_year_areaType_page"; 0 (year "0") means any
                String[] p = fields(plain, 5);
                int all = Integer.parseInt(p[0]);
                int cid = Integer.parseInt(p[1]);
                String year = p[2];
                int areaType = Integer.parseInt(p[3]);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject v : videos) {
                    if ((all == 0 || num(v, "bigType") == all) && (cid == 0 || num(v, "vod_cid") == cid)
                            && (areaType == 0 || num(v, "area_type") == areaType) && yearMatches(v, year)) {
                        rows.add(v);
                    }
                }
                reply(ex, 0, page(rows, Integer.parseInt(p[4]), PAGE_SIZE));
                return;
            }
            case "search3": { // "<keyword>_<page>": the keyword in the name, actors or director, any case
                int cut = fields(plain, 1)[0].lastIndexOf('_');
                if (cut < 0) {
                    throw new IllegalArgumentException("no page: " + plain);
                }
                String key = plain.substring(0, cut).trim().toLowerCase(Locale.ROOT);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject v : videos) {
                    if (!key.isEmpty() && (text(v, "vod_name").contains(key) || text(v, "vod_actor").contains(key)
                            || text(v, "vod_director").contains(key))) {
                        rows.add(v);
                    }
                }
                reply(ex, 0, page(rows, Integer.parseInt(plain.substring(cut + 1).trim()), PAGE_SIZE));
                return;
            }
            case "fetchDetailById3": { // "<vod_id>": a list of the one video, empty when unknown
                int id = Integer.parseInt(fields(plain, 1)[0]);
                JsonArray out = new JsonArray();
                for (JsonObject v : videos) {
                    if (num(v, "vod_id") == id) {
                        out.add(v);
                    }
                }
                reply(ex, 0, out);
                return;
            }
            case "recommend3": { // "<vod_cid>": videos of that category, else of its kind
                int cid = Integer.parseInt(fields(plain, 1)[0]);
                List<JsonObject> rows = new ArrayList<>();
                int kind = 0;
                for (JsonObject v : videos) {
                    if (num(v, "vod_cid") == cid) {
                        rows.add(v);
                        kind = num(v, "bigType");
                    }
                }
                for (JsonObject v : videos) {
                    if (kind != 0 && num(v, "bigType") == kind && num(v, "vod_cid") != cid) {
                        rows.add(v);
                    }
                }
                reply(ex, 0, page(rows, 1, RECOMMEND_SIZE));
                return;
            }
            case "fetchHistoryLove": { // "<email>": what that account uploaded last, still URL-encoded
                String[] v = historyLove.get(fields(plain, 1)[0]);
                JsonObject data = new JsonObject();
                data.addProperty("history", v == null ? "" : v[0]);
                data.addProperty("love", v == null ? "" : v[1]);
                reply(ex, 0, data);
                return;
            }
            case "updateLoveHistory": { // form: email, love, history (URL-encoded JSON, not encrypted)
                String email = params.get("email");
                if (email == null || email.isEmpty()) {
                    reply(ex, 1, null);
                    return;
                }
                String history = params.get("history");
                String love = params.get("love");
                historyLove.put(email, new String[] {history == null ? "" : history, love == null ? "" : love});
                reply(ex, 0, null);
                return;
            }
            case "sendEmail3": // "channel_email_pwd": the password reminder is kept, not mailed
                emails.add(fields(plain, 1)[0]);
                reply(ex, 0, null);
                return;
            case "feedback3": // "1_email_title"
                feedback.add(fields(plain, 1)[0]);
                reply(ex, 0, null);
                return;
            default:
                StubHttp.sendJson(ex, 404, "{\"result\":1}");
        }
    }

    /** Splits "a_b_c" into at least n fields; the last field keeps any further "_". */
    private static String[] fields(String plain, int n) {
        if (plain == null) {
            throw new IllegalArgumentException("params missing");
        }
        String[] p = plain.split("_", n);
        if (p.length < n) {
            throw new IllegalArgumentException("too few fields: " + plain);
        }
        return p;
    }

    private static boolean yearMatches(JsonObject v, String year) {
        if (year.equals("0") || year.isEmpty()) {
            return true;
        }
        String y = text(v, "vod_year");
        if (year.equals("100")) { // "earlier": before the oldest year the filter lists (2006)
            try {
                return Integer.parseInt(y) < 2006;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return y.equals(year);
    }

    private static JsonArray page(List<JsonObject> rows, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < rows.size() && i < page * size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static int num(JsonObject v, String name) {
        JsonElement e = v.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String text(JsonObject v, String name) {
        JsonElement e = v.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().toLowerCase(Locale.ROOT);
    }

    private void reply(HttpExchange ex, int result, JsonElement data) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("result", result);
        body.put("timestamp", System.currentTimeMillis() + clockOffsetMillis);
        body.put("data", data);
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + port();
        }
        String json = gson.toJson(body).replace("{base}", "http://" + host + "/");
        try {
            ex.getResponseHeaders().set("interval", cipher.encrypt(interval).replace("\n", ""));
            ex.getResponseHeaders().set("search_local", cipher.encrypt(searchLocal).replace("\n", ""));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        StubHttp.sendJson(ex, 200, json);
    }
}
