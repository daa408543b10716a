// Stand-in for the app's server, which can't be had: the /cms and /ims endpoints of the Retrofit
// interfaces in unnamed (the *Api interfaces, UserApi, ApiService.UrlApi, the device and command
// calls of StreamApiClient) and the plain-text calls of ApiClient.IpApiService that reach this host
// (tracking links, the outside-IP lookup, the SSP ad request). A small HTTP server on the JDK's
// com.sun.net.httpserver: it loads every JSON file of stubserver/data/ on the class path, merges
// their top-level keys, and answers from that data and from what it has been sent (users, SMS
// codes, check-ins, comments, orders, devices, reports). Play URLs point back at this server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.imageio.ImageIO;

public class AppServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String DATA_FOLDER = "stubserver/data/";

    private final HttpServer http;
    private final String url;
    final JsonObject data;
    final Catalog catalog;
    final Accounts accounts;
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    private AppServer(HttpServer http) throws IOException {
        this.http = http;
        this.url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        this.data = loadData(url);
        this.catalog = new Catalog(this);
        this.accounts = new Accounts(this);
    }

    /**
     * Starts the server on 127.0.0.1; port 0 takes a free port.
     */
    public static AppServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AppServer server = new AppServer(http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    /**
     * The address the app's valtalio.server property takes, e.g. "http://127.0.0.1:8080/".
     */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in at " + server.url() + " (run the app with -Dvaltalio.server=" + server.url() + ")");
    }

    // What tests may read or do as an outside party.

    /** The SMS code last issued to a phone and not yet used; null when there is none. */
    public synchronized String smsCode(String phone) {
        return accounts.codes.get(phone);
    }

    /** The reports received on a path (e.g. "/cms/v1.0/play/report" or "/track/show"), oldest first. */
    public synchronized List<JsonObject> reports(String path) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject report : reports) {
            if (str(report, "path").equals(path)) {
                list.add(report.getAsJsonObject("params"));
            }
        }
        return list;
    }

    /** The payment service's word: marks an order paid and gives its user the package's VIP days. */
    public synchronized void markOrderPaid(int orderId) {
        accounts.markPaid(orderId);
    }

    /** An order as the server keeps it (id, user_id, package_id, pay_method, status); null if unknown. */
    public synchronized JsonObject order(int orderId) {
        return accounts.find(accounts.orders, orderId);
    }

    /** From now on live streams are also offered over P2P (new_p2p_url2 "p2p://" + the plain address without its scheme). */
    public synchronized void offerP2p() {
        catalog.p2p = true;
    }

    /** The installation ids of the TVs a user has bound, in binding order. */
    public synchronized List<Long> boundDevices(int userId) {
        return new ArrayList<>(accounts.bindings(userId).keySet());
    }

    /** The commands sent to a TV, oldest first. */
    public synchronized List<JsonObject> commands(long installationId) {
        return accounts.commands(installationId);
    }

    /** The comments kept for a content, in the order the comment screen lists them. */
    public synchronized List<JsonObject> comments(int contentType, int contentId) {
        return catalog.commentsOf(contentType, contentId);
    }

    /** A user as the server keeps it, found by phone; null if unknown. */
    public synchronized JsonObject userByPhone(String phone) {
        return accounts.byPhone(phone);
    }

    // HTTP

    private void handle(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        Object answer;
        int status = 200;
        try {
            synchronized (this) {
                answer = route(call);
            }
            if (answer == null) {
                status = 404;
                answer = obj("err_code", 404, "err_msg", "not found: " + call.path);
            }
        } catch (Refused e) {
            status = e.status;
            answer = obj("err_code", e.status, "err_msg", e.getMessage());
        } catch (Exception e) {
            status = 500;
            answer = obj("err_code", 500, "err_msg", String.valueOf(e));
        }
        byte[] bytes;
        if (answer instanceof byte[]) {
            bytes = (byte[]) answer;
        } else if (answer instanceof String) {
            bytes = ((String) answer).getBytes(StandardCharsets.UTF_8);
        } else {
            call.type = "application/json; charset=utf-8";
            bytes = GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", call.type);
        // A file asked for from a byte on gets the rest of it, or 416 when that byte is past its end.
        String range = call.header("Range");
        if (status == 200 && answer instanceof byte[] && range.matches("bytes=\\d+-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            status = from < bytes.length ? 206 : 416;
            exchange.getResponseHeaders().set("Content-Range", status == 206
                    ? "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length : "bytes */" + bytes.length);
            bytes = Arrays.copyOfRange(bytes, Math.min(from, bytes.length), bytes.length);
        }
        exchange.sendResponseHeaders(status, status == 416 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(Call c) throws IOException {
        String path = c.path;
        if (path.startsWith("/img/")) {
            byte[] upload = uploads.get(path.substring(5));
            c.type = upload != null ? "image/jpeg" : "image/png";
            return upload != null ? upload : png(path);
        }
        if (path.startsWith("/stream/") || path.startsWith("/files/")) {
            c.type = "video/mp4";
            return videoBytes(path);
        }
        if (path.startsWith("/h5/")) {
            c.type = "text/html; charset=utf-8";
            return data.getAsJsonObject("h5").has(path.substring(4)) ? str(data.getAsJsonObject("h5"), path.substring(4)) : null;
        }
        if (path.startsWith("/track/")) {
            record(c);
            c.type = "text/plain; charset=utf-8";
            return "ok";
        }
        switch (path) {
            // content
            case "/cms/v1.0/config":
                record(c);
                return catalog.config(c.params);
            case "/cms/v1.0/menu": return catalog.menu(c.params);
            case "/cms/v1.0/page": return catalog.pages(c.params);
            case "/cms/v1.0/feed": return catalog.hotFeed(c.params);
            case "/cms/v1.0/stream": return catalog.liveDetail(c.params);
            case "/cms/v1.0/epg": return catalog.epgList(c.params);
            case "/cms/v1.0/epg/current": return catalog.currentEpg(c.params);
            case "/cms/v1.0/time": return obj("data", Catalog.iso(System.currentTimeMillis()));
            case "/cms/v1.0/video": return catalog.videoDetail(c.params);
            case "/cms/v1.0/content/recommend": return catalog.recommends(c.params);
            case "/cms/v1.0/content/search": return catalog.search(c.params);
            case "/cms/v1.0/search/hot": return catalog.hotSearch();
            case "/cms/v1.0/filter/param": return catalog.filterParams(c.params);
            case "/cms/v1.0/filter/result": return catalog.filterResult(c.params);
            case "/cms/v1.0/cooperation": return catalog.cooperations();
            case "/cms/v1.0/cooperation/streams": return catalog.cooperationStreams(c.params);
            case "/cms/v1.0/playback/url": return catalog.playbackUrl(c.params);
            case "/cms/v1.0/unicom/url": return catalog.unicomUrl(c.params);
            case "/cms/v1.0/script": return obj("err_code", 0, "data", list("scripts"));
            case "/cms/v1.0/comment/list": return catalog.comments(c.params);
            case "/ims/v1.0/comment/create": return catalog.createComment(accounts.user(c), c.params);
            // ads and reports
            case "/cms/v1.0/ad/config": return obj("data", data.get("ad"));
            case "/cms/v1.0/ad/data": return catalog.playAdConfig(c.params);
            case "/cms/v1.0/ad/iva": return catalog.iva(c.params);
            case "/cms/v1.0/ad/report":
            case "/cms/v1.0/play/report":
                record(c);
                return obj("err_code", 0);
            case "/jssdk/ssp/android/getAd.do":
                // The app's ad exchange: the bid its data keeps for the placement, or no ad.
                record(c);
                return catalog.sspAd(c.params);
            case "/json":
                return obj("ip", c.exchange.getRemoteAddress().getAddress().getHostAddress());
            // users
            case "/ims/v1.0/user/smscode": return accounts.sendSmsCode(c.params);
            case "/ims/v1.0/user/login": return accounts.login(c.params);
            case "/ims/v1.0/user/logout": return accounts.logout(c);
            case "/ims/v1.0/user/info": return accounts.info(accounts.user(c));
            case "/ims/v1.0/user/update": return accounts.update(accounts.user(c), c.params);
            case "/ims/v1.0/upload": return upload(c);
            case "/ims/v1.0/user/bind": return accounts.bindPhone(accounts.user(c), c.params);
            case "/ims/v1.0/user/unbind": return accounts.unbindAuth(accounts.user(c), c.params);
            case "/ims/v1.0/user/traffic": return accounts.traffic(accounts.user(c), c.params);
            case "/ims/v1.0/user/checkin": return accounts.checkIn(accounts.user(c));
            case "/ims/v1.0/credit/tasks": return obj("data", data.get("credit_tasks"));
            case "/ims/v1.0/credit/config":
                c.type = "text/plain; charset=utf-8";
                return str(data, "credit_rule");
            case "/ims/v1.0/credit/record": return accounts.creditRecords(accounts.user(c));
            case "/ims/v1.0/credit/share": return accounts.share(accounts.user(c));
            case "/ims/v1.0/package/list": return obj("data", data.get("vip_packages"));
            case "/ims/v1.0/user/order/create": return accounts.createOrder(accounts.user(c), c.params);
            case "/ims/v1.0/user/order/status": return accounts.orderStatus(accounts.user(c), c.params);
            // devices and commands
            case "/ims/v1.0/app/device/boundevice": return accounts.boundDevices(c.params);
            case "/ims/v1.0/app/device/bind": return accounts.bindDevice(c.params);
            case "/ims/v1.0/app/device/unbind": return accounts.unbindDevice(c.params);
            case "/ims/v1.0/app/device/connect": return accounts.connectDevice(c.params);
            case "/ims/v1.0/app/device/unconnect": return accounts.unconnectDevice(c.params);
            case "/ims/v1.0/screen/device/rename": return accounts.renameDevice(c.params);
            case "/ims/v1.0/app/command/send": return accounts.sendCommand(c.params);
            case "/ims/v1.0/app/command/retrieve": return accounts.retrieveCommands(c.params, false);
            case "/ims/v1.0/app/command/last": return accounts.retrieveCommands(c.params, true);
            case "/ims/v1.0/device/score": return accounts.deviceScore(c, c.params);
            default: return null;
        }
    }

    private void record(Call c) {
        JsonObject report = obj("path", c.path, "params", c.params);
        reports.add(report);
    }

    /** The multipart upload keeps its file part; the answer is the address it is served at. */
    private JsonObject upload(Call c) {
        accounts.user(c);
        byte[] file = c.body;
        String type = c.exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at >= 0) {
            String body = new String(c.body, StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.substring(at + 9);
            int start = body.indexOf("\r\n\r\n", body.indexOf(boundary)) + 4;
            int end = body.indexOf("\r\n" + boundary, start);
            if (start < 4 || end < 0) {
                return obj("err_code", 1, "err_msg", "没有文件");
            }
            file = Arrays.copyOfRange(c.body, start, end);
        }
        String name = "upload_" + (uploads.size() + 1) + ".jpg";
        uploads.put(name, file);
        return obj("err_code", 0, "err_msg", "", "data", url + "img/" + name);
    }

    /** A small square of one colour, chosen by the image's name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A few KB of bytes for a video address: an MP4 file-type box, then bytes made from the path. */
    private static byte[] videoBytes(String path) {
        byte[] bytes = new byte[8192];
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(head, 0, bytes, 0, head.length);
        for (int i = head.length; i < bytes.length; i++) {
            bytes[i] = (byte) (path.charAt(i % path.length()) + i);
        }
        return bytes;
    }

    // Data

    /**
     * Every *.json file of the data folder, in name order, with "{server}" standing for this
     * server's address. Keys are merged at every level: arrays are joined, objects are merged the
     * same way, any other value is taken from the later file.
     */
    private static JsonObject loadData(String url) throws IOException {
        JsonObject merged = new JsonObject();
        for (Map.Entry<String, String> file : readDataFiles().entrySet()) {
            merge(merged, JsonParser.parseString(file.getValue().replace("{server}", url)).getAsJsonObject());
        }
        return merged;
    }

    private static void merge(JsonObject merged, JsonObject part) {
        for (Map.Entry<String, JsonElement> entry : part.entrySet()) {
            JsonElement old = merged.get(entry.getKey());
            if (old != null && old.isJsonArray() && entry.getValue().isJsonArray()) {
                old.getAsJsonArray().addAll(entry.getValue().getAsJsonArray());
            } else if (old != null && old.isJsonObject() && entry.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), entry.getValue().getAsJsonObject());
            } else {
                merged.add(entry.getKey(), entry.getValue());
            }
        }
    }

    private static Map<String, String> readDataFiles() throws IOException {
        Map<String, String> files = new TreeMap<>();
        URL folder = AppServer.class.getClassLoader().getResource(DATA_FOLDER);
        if (folder == null) {
            throw new IOException("no " + DATA_FOLDER + " on the class path");
        }
        if ("jar".equals(folder.getProtocol())) {
            try (JarFile jar = ((JarURLConnection) folder.openConnection()).getJarFile()) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    if (entry.getName().startsWith(DATA_FOLDER) && entry.getName().endsWith(".json")) {
                        files.put(entry.getName(), read(jar.getInputStream(entry)));
                    }
                }
            }
        } else {
            File[] list = new File(URLDecoder.decode(folder.getPath(), "UTF-8")).listFiles();
            for (File file : list == null ? new File[0] : list) {
                if (file.getName().endsWith(".json")) {
                    files.put(file.getName(), read(file.toURI().toURL().openStream()));
                }
            }
        }
        return files;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return new String(readAll(stream), StandardCharsets.UTF_8);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    List<JsonObject> list(String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement array = data.get(key);
        if (array != null) {
            for (JsonElement item : array.getAsJsonArray()) {
                list.add(item.getAsJsonObject());
            }
        }
        return list;
    }

    // JSON helpers

    static JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            object.add((String) keysAndValues[i], value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        }
        return object;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }

    /** The array under a key; an empty one when the key is missing. */
    static JsonArray arr(JsonObject o, String key) {
        JsonElement value = o == null ? null : o.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        JsonElement value = o == null ? null : o.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static int num(JsonObject o, String key) {
        String value = str(o, key);
        try {
            return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean flag(JsonObject o, String key) {
        return "true".equals(str(o, key));
    }

    /** Comma-joined ids, as RequestParams sends a list in a query. */
    static List<Integer> ids(JsonObject o, String key) {
        List<Integer> ids = new ArrayList<>();
        for (String part : str(o, key).split(",")) {
            try {
                ids.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return ids;
    }

    static String encodePlayUrl(String streamUrl) {
        return "vue:" + Base64.getEncoder().encodeToString(streamUrl.getBytes(StandardCharsets.UTF_8));
    }

    static String decodePlayUrl(String playUrl) {
        return playUrl.startsWith("vue:") ? new String(Base64.getDecoder().decode(playUrl.substring(4)), StandardCharsets.UTF_8) : playUrl;
    }

    /** An answer the server refuses with an HTTP status, e.g. 403 for a missing or stale token. */
    static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: its path, its query and JSON body merged into params, its headers and body. */
    static class Call {
        final HttpExchange exchange;
        final String path;
        final JsonObject params = new JsonObject();
        final byte[] body;
        String type = "text/plain; charset=utf-8";

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonElement json = null;
            if (type != null && type.contains("json") && body.length > 0) {
                try {
                    json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                } catch (RuntimeException ignored) {
                    // Not JSON after all: the call has only its query parameters.
                }
            }
            if (json != null && json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    params.add(entry.getKey(), entry.getValue());
                }
            }
        }

        String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }
    }
}
