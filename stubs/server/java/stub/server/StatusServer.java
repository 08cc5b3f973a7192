/*
 * Stand-in for the app's backend (the real one can't be had). It serves the contract
 * as the app's code reads it: POST /api.php (form field "data" = Base64 of a JSON request with
 * "method_name"), GET /media/<name>, and a Firebase-REST-like GET /firebase/<path>.json for "more apps".
 * Data comes from stubs/server/data/data.json (system property "status.data" overrides the directory);
 * likes, favourites, counters, contact messages and uploads live in memory only.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class StatusServer {
    public static final int DEFAULT_PORT = 8765;
    public static final String DATA_DIR = "stubs/server/data";
    static final String RESULT_KEY = "STATUS_APP";   // success envelope key (ApiConfig's RESULT_KEY)
    static final String ERROR_CODE = "0";            // code for every error except the signed-out "-2"
    static final int PAGE_SIZE = 5;
    static final int HOME_ROW = 10;           // items in the home portrait row

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Path mediaDir;
    private Path uploadDir;                   // created on the first upload
    private final String mediaUrl;            // http://localhost:<port>/media/
    private final JsonObject data;
    private final Map<String, JsonObject> statuses = new LinkedHashMap<>();
    private final Map<String, String> catNames = new HashMap<>();
    private final Set<String> blocked = new HashSet<>();
    private final Set<String> likes = new HashSet<>();       // "user|post"
    private final Set<String> favourites = new HashSet<>();  // "user|post"
    private final List<JsonObject> contacts = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> uploads = Collections.synchronizedList(new ArrayList<>());

    private StatusServer(int port) throws IOException {
        Path dataDir = Paths.get(System.getProperty("status.data", DATA_DIR));
        mediaDir = dataDir.resolve("media");
        data = JsonParser.parseString(Files.readString(dataDir.resolve("data.json"))).getAsJsonObject();
        mediaUrl = "http://localhost:" + port + "/media/";
        for (JsonElement e : data.getAsJsonArray("statuses")) statuses.put(str(e.getAsJsonObject(), "id", ""), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("categories"))
            catNames.put(str(e.getAsJsonObject(), "cid", ""), str(e.getAsJsonObject(), "category_name", ""));
        if (data.has("blocked_users")) for (JsonElement e : data.getAsJsonArray("blocked_users")) blocked.add(e.getAsString());
        if (data.has("firebase"))
            for (JsonObject app : findApps(data.get("firebase"))) app.addProperty("appicon", media(str(app, "appicon", "")));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api.php", this::api);
        http.createContext("/media/", this::media);
        http.createContext("/firebase/", this::firebase);
        http.setExecutor(pool);
    }

    public static StatusServer start(int port) throws IOException {
        StatusServer s = new StatusServer(port);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Contact messages received by user_contact_us (the decoded requests). */
    public List<JsonObject> contacts() { synchronized (contacts) { return new ArrayList<>(contacts); } }

    /** Decoded user_video_upload requests, plus "video_thumbnail"/"video_local" = paths of the stored files. */
    public List<JsonObject> uploads() { synchronized (uploads) { return new ArrayList<>(uploads); } }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("StatusServer listening on http://localhost:" + port + "/ (POST /api.php, GET /media/<name>, GET /firebase/<path>.json)");
    }

    // ---------------------------------------------------------------- HTTP handlers

    private void api(HttpExchange ex) throws IOException {
        JsonObject out;
        try {
            if (!ex.getRequestMethod().equals("POST")) {
                out = error(ERROR_CODE, "Use POST");
            } else {
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                Map<String, Part> parts = type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")
                        ? multipart(body, type) : form(new String(body, StandardCharsets.UTF_8));
                Part d = parts.get("data");
                JsonObject req = d == null ? null : decode(d.text());
                if (req == null || !req.has("method_name")) out = error(ERROR_CODE, "Invalid request");
                else if (blocked.contains(str(req, "user_id", "0"))) out = error("-2", "Your account has been blocked. Please sign in again.");
                else synchronized (this) { out = call(str(req, "method_name", ""), req, parts); }
            }
        } catch (RuntimeException | IOException e) {
            out = error(ERROR_CODE, "Invalid request: " + e.getMessage());
        }
        send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void media(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/media/".length());
        Path f = name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*") ? mediaDir.resolve(name) : null;
        if (f == null || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "gif", "image/gif",
                "mp4", "video/mp4", "ttf", "font/ttf").getOrDefault(ext, "application/octet-stream");
        send(ex, 200, type, Files.readAllBytes(f));
    }

    /**
     * Any request method gets the node read at the path, and query parameters such as shallow or
     * orderBy are ignored, whereas the Firebase Realtime Database REST API writes on PUT, POST and
     * PATCH, deletes on DELETE, and applies those parameters.
     */
    private void firebase(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/firebase/".length());
        JsonElement node = null;
        if (path.endsWith(".json")) {
            node = data.get("firebase");
            for (String seg : path.substring(0, path.length() - 5).split("/")) {
                if (seg.isEmpty()) continue;
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(seg) : null;
            }
        }
        send(ex, 200, "application/json; charset=utf-8", String.valueOf(node).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        ex.close();
    }

    // ---------------------------------------------------------------- request decoding

    record Part(String filename, byte[] bytes) {
        String text() { return new String(bytes, StandardCharsets.UTF_8); }
    }

    private static Map<String, Part> form(String body) {
        Map<String, Part> m = new HashMap<>();
        for (String kv : body.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) continue;
            String k = URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8);
            m.put(k, new Part(null, URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8)));
        }
        return m;
    }

    /** Minimal multipart/form-data parser: name, optional filename and raw bytes of each part. */
    private static Map<String, Part> multipart(byte[] body, String contentType) {
        String b = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1").trim();
        String s = new String(body, StandardCharsets.ISO_8859_1);   // 1 char per byte, so indices are byte offsets
        String delim = "--" + b;
        Map<String, Part> m = new HashMap<>();
        int at = s.indexOf(delim);
        while (at >= 0) {
            int start = at + delim.length();
            if (s.startsWith("--", start)) break;
            int hdrEnd = s.indexOf("\r\n\r\n", start);
            int next = s.indexOf("\r\n" + delim, hdrEnd);
            if (hdrEnd < 0 || next < 0) throw new IllegalArgumentException("bad multipart body");
            String headers = s.substring(start, hdrEnd);
            String name = headers.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            String file = headers.matches("(?is).*\\bfilename=\".*") ? headers.replaceAll("(?is).*\\bfilename=\"([^\"]*)\".*", "$1") : null;
            m.put(name, new Part(file, Arrays.copyOfRange(body, hdrEnd + 4, next)));
            at = next + 2;
        }
        return m;
    }

    /** Base64 (whitespace/line breaks allowed; a '+' turned into ' ' by form decoding is restored) of a JSON object. */
    private static JsonObject decode(String b64) {
        try {
            String clean = b64.trim().replace(' ', '+').replaceAll("\\s", "");
            JsonElement e = JsonParser.parseString(new String(Base64.getDecoder().decode(clean), StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- methods

    private JsonObject call(String method, JsonObject req, Map<String, Part> parts) throws IOException {
        String user = str(req, "user_id", "0");
        Set<String> langs = langs(req.get("lang_ids"));
        Predicate<JsonObject> inLang = s -> langs.isEmpty() || langs.contains(str(s, "lang_id", ""));
        String layout = str(req, "filter_value", "");
        Predicate<JsonObject> inLayout = s -> layout.isEmpty() || layout.equals(str(s, "status_layout", ""));
        int page = req.has("page") ? Math.max(1, req.get("page").getAsInt()) : 1;
        switch (method) {
            case "app_settings": {
                JsonObject o = data.getAsJsonObject("app_settings").deepCopy();
                o.addProperty("success", "1");
                return ok(o);
            }
            case "home": {
                JsonObject o = new JsonObject();
                o.add("slider_status", items(select(inLang.and(s -> s.has("slider") && s.get("slider").getAsBoolean()), 1, 100), user));
                o.add("portrait_status", items(select(inLang.and(s -> str(s, "status_layout", "").equals("Portrait")), 1, HOME_ROW), user));
                return ok(o);
            }
            case "home_cat_list": {   // lang_ids is accepted but categories are not language-specific
                JsonArray a = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("categories")) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    c.addProperty("category_image", media(str(c, "category_image", "")));
                    c.addProperty("category_image_thumb", media(str(c, "category_image_thumb", "")));
                    a.add(c);
                }
                return ok(a);
            }
            case "landscape_status":
                return ok(items(select(inLang.and(s -> str(s, "status_layout", "").equals("Landscape")), page, PAGE_SIZE), user));
            case "portrait_status":
                return ok(items(select(inLang.and(s -> str(s, "status_layout", "").equals("Portrait")), page, PAGE_SIZE), user));
            case "status_by_cat_id": {
                String cat = str(req, "cat_id", "");
                return ok(items(select(inLang.and(inLayout).and(s -> str(s, "cat_id", "").equals(cat)), page, PAGE_SIZE), user));
            }
            case "related_status": {
                String cat = str(req, "cat_id", ""), post = str(req, "post_id", "");
                return ok(items(select(inLang.and(inLayout).and(s -> str(s, "cat_id", "").equals(cat) && !str(s, "id", "").equals(post)), page, PAGE_SIZE), user));
            }
            case "search_status": {
                String q = str(req, "search_text", "").trim().toLowerCase(Locale.ROOT);
                return ok(items(select(inLang.and(inLayout).and(s -> str(s, "status_title", "").toLowerCase(Locale.ROOT).contains(q)), page, PAGE_SIZE), user));
            }
            case "single_status":
                return singleStatus(str(req, "status_id", ""), user, inLang);
            case "single_status_view_count": {
                JsonObject s = statuses.get(str(req, "post_id", ""));
                if (s == null) return error(ERROR_CODE, "Status not found");
                bump(s, "total_viewer", 1);
                return ok(action("1", "View counted"));
            }
            case "single_status_download": {
                JsonObject s = statuses.get(str(req, "post_id", ""));
                if (s == null) return error(ERROR_CODE, "Status not found");
                JsonObject o = action("1", "Download counted");
                o.addProperty("total_download", bump(s, "total_download", 1));
                return ok(o);
            }
            case "user_status_like": {
                JsonObject s = statuses.get(str(req, "post_id", ""));
                if (s == null) return error(ERROR_CODE, "Status not found");
                String key = user + "|" + str(s, "id", "");
                boolean liked = toggle(likes, key);
                JsonObject o = action("1", liked ? "You liked this status" : "You unliked this status");
                o.addProperty("activity_status", liked ? "1" : "0");
                o.addProperty("total_likes", bump(s, "total_likes", liked ? 1 : -1));
                return ok(o);
            }
            case "status_favourite": {
                JsonObject s = statuses.get(str(req, "post_id", ""));
                if (s == null) return error(ERROR_CODE, "Status not found");
                String key = user + "|" + str(s, "id", "");
                boolean fav = toggle(favourites, key);
                JsonObject o = action("1", fav ? "Added to favourites" : "Removed from favourites");
                o.addProperty("is_favourite", String.valueOf(fav));
                return ok(o);
            }
            case "get_contact":
                return ok(data.getAsJsonArray("contact_subjects").deepCopy());
            case "user_contact_us":
                contacts.add(req.deepCopy());
                return ok(action("1", "Thank you for your message"));
            case "user_video_upload":
                return upload(req, parts);
            default:
                return error(ERROR_CODE, "Unknown method_name: " + method);
        }
    }

    private JsonObject singleStatus(String id, String user, Predicate<JsonObject> inLang) {
        JsonObject s = statuses.get(id);
        if (s == null) return error(ERROR_CODE, "Status not found");
        JsonObject o = item(s, user);
        o.addProperty("success", "1");
        o.addProperty("cat_id", str(s, "cat_id", ""));
        o.addProperty("video_url", s.has("video_url") ? media(str(s, "video_url", "")) : "");
        o.addProperty("total_download", str(s, "total_download", "0"));
        JsonObject owner = data.has("owner") ? data.getAsJsonObject("owner") : new JsonObject();
        o.addProperty("user_id", str(owner, "user_id", "1"));
        o.addProperty("user_name", str(owner, "user_name", "Admin"));
        o.addProperty("user_image", media(str(owner, "user_image", "")));
        o.addProperty("already_follow", "false");
        o.addProperty("is_verified", "true");
        o.addProperty("total_comment", "0");
        o.addProperty("watermark_image", "");
        o.addProperty("watermark_on_off", "false");
        for (String gate : new String[]{"video_views_status_ad", "like_video_status_ad", "download_video_status_ad", "like_image_status_ad",
                "download_image_status_ad", "like_gif_points_status_ad", "download_gif_status_ad", "like_quotes_status_ad"})
            o.addProperty(gate, str(s, gate, "false"));
        String cat = str(s, "cat_id", ""), layout = str(s, "status_layout", "");
        o.add("related", items(select(inLang.and(r -> r != s && str(r, "cat_id", "").equals(cat)
                && str(r, "status_layout", "").equals(layout)), 1, PAGE_SIZE), user));
        return ok(o);
    }

    private JsonObject upload(JsonObject req, Map<String, Part> parts) throws IOException {
        Part thumb = parts.get("video_thumbnail"), video = parts.get("video_local");
        if (thumb == null || video == null || thumb.filename() == null || video.filename() == null)
            return error(ERROR_CODE, "video_thumbnail and video_local files are required");
        if (uploadDir == null) {   // system property "status.uploads" picks the directory, else a temp dir
            String up = System.getProperty("status.uploads");
            uploadDir = up != null ? Paths.get(up) : Files.createTempDirectory("status-uploads");
        }
        Path dir = Files.createDirectories(uploadDir.resolve("upload-" + (uploads.size() + 1)));
        JsonObject rec = req.deepCopy();
        rec.addProperty("video_thumbnail", store(dir, thumb).toString());
        rec.addProperty("video_local", store(dir, video).toString());
        Files.writeString(dir.resolve("request.json"), new Gson().toJson(rec));
        uploads.add(rec);
        return ok(action("1", "Video uploaded successfully"));
    }

    private static Path store(Path dir, Part p) throws IOException {
        String name = Paths.get(p.filename().replace('\\', '/')).getFileName() + "";
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty() || name.startsWith(".")) name = "file" + name;
        return Files.write(dir.resolve(name), p.bytes());
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> select(Predicate<JsonObject> filter, int page, int size) {
        return statuses.values().stream().filter(filter).skip((long) (page - 1) * size).limit(size).collect(Collectors.toList());
    }

    private JsonArray items(List<JsonObject> list, String user) {
        JsonArray a = new JsonArray();
        for (JsonObject s : list) a.add(item(s, user));
        return a;
    }

    /** The keys the portrait, landscape and slider lists read, in one object. */
    private JsonObject item(JsonObject s, String user) {
        String id = str(s, "id", "");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        for (String k : new String[]{"status_type", "status_title", "status_layout"}) o.addProperty(k, str(s, k, ""));
        o.addProperty("status_thumbnail_b", media(str(s, "status_thumbnail_b", "")));
        o.addProperty("status_thumbnail_s", media(str(s, "status_thumbnail_s", "")));
        o.addProperty("is_favourite", String.valueOf(favourites.contains(user + "|" + id)));
        o.addProperty("total_likes", str(s, "total_likes", "0"));
        o.addProperty("total_viewer", str(s, "total_viewer", "0"));
        o.addProperty("category_name", catNames.getOrDefault(str(s, "cat_id", ""), ""));
        o.addProperty("already_like", String.valueOf(likes.contains(user + "|" + id)));
        o.addProperty("quote_bg", str(s, "quote_bg", ""));
        o.addProperty("quote_font", str(s, "quote_font", ""));
        o.addProperty("category_image", media(categoryImage(str(s, "cat_id", ""))));
        o.addProperty("external_link", str(s, "external_link", ""));
        return o;
    }

    private String categoryImage(String cid) {
        for (JsonElement e : data.getAsJsonArray("categories"))
            if (str(e.getAsJsonObject(), "cid", "").equals(cid)) return str(e.getAsJsonObject(), "category_image", "");
        return "";
    }

    private static String bump(JsonObject s, String key, int by) {
        String v = String.valueOf(Math.max(0, Integer.parseInt(str(s, key, "0")) + by));
        s.addProperty(key, v);
        return v;
    }

    /** lang_ids as a comma-separated string ("" = all) or a JSON array of ints. */
    private static Set<String> langs(JsonElement e) {
        Set<String> out = new HashSet<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString().trim());
        else for (String x : e.getAsString().split(",")) if (!x.isBlank()) out.add(x.trim());
        return out;
    }

    /** The app entries (objects with "appicon") one level below each node of the firebase tree. */
    private static List<JsonObject> findApps(JsonElement fb) {
        List<JsonObject> out = new ArrayList<>();
        if (fb.isJsonObject()) for (Map.Entry<String, JsonElement> node : fb.getAsJsonObject().entrySet())
            if (node.getValue().isJsonObject()) for (Map.Entry<String, JsonElement> app : node.getValue().getAsJsonObject().entrySet())
                if (app.getValue().isJsonObject() && app.getValue().getAsJsonObject().has("appicon")) out.add(app.getValue().getAsJsonObject());
        return out;
    }

    private static boolean toggle(Set<String> set, String key) {
        if (set.remove(key)) return false;
        set.add(key);
        return true;
    }

    private String media(String name) {
        return name.isEmpty() || name.contains("://") ? name : mediaUrl + name;
    }

    private static String str(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    private static JsonObject action(String success, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject o = new JsonObject();
        o.add(RESULT_KEY, payload);
        return o;
    }

    private static JsonObject error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", code);
        o.addProperty("message", message);
        return o;
    }
}
