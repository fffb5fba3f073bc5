// Stand-in for the app's cloud (its gateways can't be had here): one small HTTP server on this
// machine serving the paths the app's Retrofit services call, with the code/msg/data envelope
// (ERR_CODE/ERR_MSG on the device gateway). It keeps accounts (salted password hashes, tokens,
// 6-digit codes written to its log in place of the mail), profiles, health plans, bound devices,
// dashboard cards, uploaded health data, sport records, feedback, files and dials; products,
// versions, weather, feedback types and the dial market come from cloud.json beside this file.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

/**
 * Each request is handled under the server's lock, so routing and the synchronized accessors see
 * one consistent state; a runtime exception becomes an HTTP 200 envelope with code 500. Routing is
 * checked in this order: multipart uploads and file reads, then the device gateway, then the
 * account routes that need no login, then the bearer token, then the session routes, and last the
 * paths carrying a device id, which must belong to the caller and are passed to deviceRoute.
 * Health history, the dashboard and sport details are rebuilt on each call from the raw uploads
 * that eachDetail walks.
 */
public final class ApiServer {
    private static final Logger LOG = Logger.getLogger("ApiServer");
    private static final int EXPIRED = 1001;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final JsonObject cloud;

    private final Map<String, JsonObject> accounts = new HashMap<>();      // email -> account
    private final Map<String, String> tokens = new HashMap<>();            // token -> email
    private final Map<String, String> codes = new HashMap<>();             // email -> last code
    private final Map<String, JsonObject> devices = new LinkedHashMap<>(); // deviceId -> device
    private final Map<String, JsonObject> dashboards = new HashMap<>();    // deviceId -> {cards}
    private final Map<String, List<JsonObject>> events = new HashMap<>();  // deviceName -> uploads
    private final Map<String, JsonObject> dials = new HashMap<>();         // deviceId:dialType -> dial
    private final Map<String, byte[]> files = new HashMap<>();             // path -> bytes
    public final List<JsonObject> feedback = new ArrayList<>();

    private ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("cloud.json")) {
            cloud = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        LOG.info("stand-in cloud on " + url());
    }

    /** Starts on the port (0 for a free one). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code sent to an address, as its log shows it. */
    public synchronized String codeSentTo(String email) {
        return codes.get(email);
    }

    public synchronized List<JsonObject> uploadsOf(String deviceName) {
        return new ArrayList<>(events.getOrDefault(deviceName, new ArrayList<>()));
    }

    public synchronized JsonObject account(String email) {
        return accounts.get(email);
    }

    public synchronized List<JsonObject> devicesOf(String email) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject account = accounts.get(email);
        if (account == null) return list;
        String member = account.get("memberId").getAsString();
        for (JsonObject d : devices.values()) if (d.get("holderId").getAsString().equals(member)) list.add(d);
        return list;
    }

    public synchronized JsonObject dashboard(String deviceId) {
        return dashboards.get(deviceId);
    }

    /** Replaces the bytes served under a path, as a file changed on the file server would. */
    public synchronized void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    // Plumbing

    private static final class Reply {
        final int status;
        final byte[] body;
        final String type;

        Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            synchronized (this) {
                reply = route(ex);
            }
        } catch (RuntimeException e) {
            reply = ok(fail(500, "server error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply ok(JsonObject envelope) {
        return new Reply(200, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private JsonObject success(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "");
        o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return o;
    }

    private JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private JsonObject gateway(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ERR_CODE", code);
        o.addProperty("ERR_MSG", msg);
        return o;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] d = md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    // Routes

    private Reply route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        byte[] raw = read(ex.getRequestBody());
        Map<String, String> q = query(ex);
        String[] p = path.split("/");

        if (method.equals("POST") && path.equals("upload")) return upload(ex, raw);
        // Files are also read at the upload address followed by their key.
        if (method.equals("GET") && (path.startsWith("files/") || path.startsWith("upload/"))) {
            byte[] f = files.get(path.replaceFirst("^upload/(files/)?", "files/"));
            return f == null ? new Reply(404, new byte[0], "text/plain") : new Reply(200, f, "application/octet-stream");
        }
        JsonObject body = raw.length > 0 && raw[0] == '{' ? JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();

        // Device gateway: product key, device name and token in the path
        if (p.length == 5 && p[0].equals("device")) {
            JsonObject device = deviceByName(p[2]);
            if (device == null || !str(device, "deviceToken").equals(p[3])) return ok(gateway(EXPIRED, "unknown device token"));
            if (p[4].equals("event") && method.equals("POST")) {
                body.addProperty("receivedAt", System.currentTimeMillis());
                events.computeIfAbsent(p[2], k -> new ArrayList<>()).add(body);
                return ok(gateway(0, ""));
            }
            if (p[4].equals("attributes")) {
                JsonObject o = gateway(0, "");
                JsonObject kv = new JsonObject();
                for (String key : q.getOrDefault("keys", "").split(",")) if (!key.isEmpty()) kv.add(key, new com.google.gson.JsonArray());
                o.add("kv", kv);
                return ok(o);
            }
        }

        switch (method + " " + path) {
            case "POST account/verifyCode/send": {
                String email = str(body, "account");
                if (email.isEmpty()) return ok(fail(2001, "account is empty"));
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(email, code);
                LOG.info("mail to " + email + ": your verification code is " + code);
                return ok(success(null));
            }
            case "POST account/member/register": {
                String email = str(body, "account");
                if (accounts.containsKey(email)) return ok(fail(2002, "account already exists"));
                if (!str(body, "code").equals(codes.get(email))) return ok(fail(2003, "verification code is wrong"));
                codes.remove(email);
                JsonObject a = new JsonObject();
                String salt = token();
                a.addProperty("salt", salt);
                a.addProperty("hash", hash(salt, str(body, "password")));
                a.addProperty("memberId", "m" + (accounts.size() + 1) + token().substring(0, 6));
                JsonObject user = new JsonObject();
                user.addProperty("email", email);
                user.addProperty("memberId", a.get("memberId").getAsString());
                user.addProperty("firstFill", true);
                a.add("user", user);
                a.add("plan", gson.toJsonTree(Map.of("step", 8000, "distance", 5000, "calorie", 300000, "sleepTime", 480, "weight", 60.0, "bodyFat", 20.0)));
                accounts.put(email, a);
                return ok(success(user));
            }
            case "POST auth/member/login": {
                JsonObject a = accounts.get(str(body, "account"));
                if (a == null || !hash(str(a, "salt"), str(body, "password")).equals(str(a, "hash"))) return ok(fail(2004, "wrong account or password"));
                String t = token();
                tokens.put(t, str(body, "account"));
                return ok(success(Map.of("accessToken", t, "refreshToken", token(), "expiresIn", "7200")));
            }
            case "POST account/member/findPassword": {
                String email = str(body, "account");
                JsonObject a = accounts.get(email);
                if (a == null) return ok(fail(2005, "account does not exist"));
                if (!str(body, "code").equals(codes.get(email))) return ok(fail(2003, "verification code is wrong"));
                codes.remove(email);
                a.addProperty("hash", hash(str(a, "salt"), str(body, "newPassword")));
                return ok(success(a.get("user")));
            }
            default:
                break;
        }

        // Everything else needs a session
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String email = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (email == null || !accounts.containsKey(email)) return ok(fail(EXPIRED, "login expired"));
        JsonObject account = accounts.get(email);
        String member = str(account, "memberId");

        switch (method + " " + path) {
            case "POST auth/member/logout":
                tokens.remove(auth.replaceFirst("^Bearer ", ""));
                return ok(success(null));
            case "POST account/member/unregister":
                accounts.remove(email);
                tokens.values().removeIf(email::equals);
                devices.values().removeIf(d -> str(d, "holderId").equals(member));
                return ok(success(null));
            case "GET account/member/me":
                return ok(success(account.get("user")));
            case "PUT account/member/me": {
                JsonObject user = account.getAsJsonObject("user");
                for (Map.Entry<String, JsonElement> e : body.entrySet()) if (!e.getKey().equals("mediaType")) user.add(e.getKey(), e.getValue());
                user.addProperty("firstFill", false);
                return ok(success(user));
            }
            case "PUT account/member/loginContext":
                account.add("pushInfo", body);
                return ok(success(null));
            case "GET health/healthPlan/me":
                return ok(success(account.get("plan")));
            case "PUT health/healthPlan/me": {
                body.remove("mediaType");
                account.add("plan", body);
                return ok(success(body));
            }
            case "GET things/products":
                return ok(success(cloud.get("products")));
            case "GET ucenter/relation/devices":
                return ok(success(devicesOf(email)));
            case "POST ucenter/relation/devices/bindByDeviceName": {
                JsonObject d = deviceByName(str(body, "deviceName"));
                if (d == null) {
                    d = new JsonObject();
                    d.addProperty("deviceId", "d" + (devices.size() + 1));
                    devices.put(d.get("deviceId").getAsString(), d);
                }
                JsonObject product = product(str(body, "productKey"));
                d.addProperty("deviceName", str(body, "deviceName"));
                d.addProperty("productKey", str(body, "productKey"));
                d.addProperty("deviceNickname", str(body, "deviceNickname"));
                d.addProperty("holderId", member);
                d.addProperty("lastBindTime", System.currentTimeMillis());
                d.addProperty("deviceToken", token());
                if (product != null) {
                    d.addProperty("productId", product.get("productId").getAsInt());
                    d.addProperty("specId", product.get("specId").getAsInt());
                    d.addProperty("productName", str(product, "name"));
                }
                return ok(success(Map.of("deviceId", d.get("deviceId").getAsString())));
            }
            case "GET ucenter/common/checkVersion": {
                JsonObject v = cloud.getAsJsonObject("appVersion").deepCopy();
                int asked = Integer.parseInt(q.getOrDefault("version", "0"));
                // Nothing newer: no data, which shows no dialog.
                return ok(success(v.get("version").getAsInt() > asked ? v : null));
            }
            case "GET things/ota/product/checkVersion":
                return ok(success(firmware(q)));
            case "GET lbs/weather":
                return ok(success(weather()));
            case "GET ucenter/feedback/type":
                return ok(success(cloud.get("feedbackTypes")));
            case "POST ucenter/feedback":
                body.addProperty("memberId", member);
                feedback.add(body);
                return ok(success(null));
            case "GET ucenter/common/getFileSignature": {
                // The key of an upload is the local path from this folder on: the app saves avatars,
                // feedback photos and dial images under folders of these names.
                String folder = Map.of("1", "avatar/", "2", "feedback/", "3", "dial/").getOrDefault(q.getOrDefault("fileType", ""), "files/");
                Map<String, Object> sign = new HashMap<>(Map.of("endPoint", "127.0.0.1", "port", http.getAddress().getPort(), "uri", "/upload", "folder", folder, "policy", token(),
                        "credential", member, "algorithm", "AWS4-HMAC-SHA256", "date", String.valueOf(System.currentTimeMillis()),
                        "signature", hash(member, folder), "acl", "public-read"));
                sign.put("secure", false);
                return ok(success(sign));
            }
            case "GET ucenter/dialMarket/listByProduct": {
                // Each dial's file is made here, a few blocks of its id, and served under its path.
                com.google.gson.JsonArray dials = cloud.getAsJsonArray("dials").deepCopy();
                for (JsonElement e : dials) {
                    JsonObject dial = e.getAsJsonObject();
                    String file = str(dial, "fileUrl").substring(1);
                    files.computeIfAbsent(file, k -> ("dial " + str(dial, "id") + " ").repeat(1024).getBytes(StandardCharsets.UTF_8));
                    dial.addProperty("fileUrl", url() + file);
                }
                return ok(success(dials));
            }
            case "POST things/devices": {
                JsonObject d = deviceByName(str(body, "deviceName"));
                if (d == null) {
                    d = new JsonObject();
                    d.addProperty("deviceId", "d" + (devices.size() + 1));
                    d.addProperty("deviceName", str(body, "deviceName"));
                    d.addProperty("productKey", str(body, "productKey"));
                    d.addProperty("holderId", member);
                    d.addProperty("deviceToken", token());
                    devices.put(d.get("deviceId").getAsString(), d);
                }
                return ok(success(d));
            }
            case "GET health/sport/getDetailById": {
                // The id the record list gives: the device's name and the record's start time.
                String sportId = q.getOrDefault("sportId", "");
                JsonObject[] found = new JsonObject[1];
                for (Map.Entry<String, List<JsonObject>> device : events.entrySet()) {
                    eachDetail(device.getValue(), (dd, x) -> {
                        if (x.has("sportType") && (device.getKey() + " " + str(x, "startTime")).equals(sportId)) found[0] = x;
                    });
                }
                if (found[0] != null) {
                    JsonObject x = found[0];
                    List<Object> step = new ArrayList<>(), distance = new ArrayList<>(), calorie = new ArrayList<>(), rate = new ArrayList<>();
                    for (JsonElement m : x.has("details") ? x.getAsJsonArray("details") : new com.google.gson.JsonArray()) {
                        JsonObject minute = m.getAsJsonObject();
                        int sort = minute.get("sort").getAsInt();
                        step.add(Map.of("sort", sort, "amount", minute.get("step").getAsInt()));
                        distance.add(Map.of("sort", sort, "amount", minute.get("distance").getAsInt()));
                        calorie.add(Map.of("sort", sort, "amount", minute.get("calorie").getAsInt()));
                        rate.add(Map.of("sort", sort, "amount", minute.get("heartRate").getAsInt()));
                    }
                    return ok(success(Map.of("sportData", x, "step", step, "distance", distance, "calorie", calorie,
                            "heartRate", Map.of("details", rate))));
                }
                return ok(fail(3002, "record not found"));
            }
            default:
                break;
        }

        if (p.length == 4 && path.startsWith("sapp/device/") && p[3].equals("eraseData")) {
            return ok(success(List.of()));
        }

        // Paths with a device id
        if (p.length >= 3 && (path.startsWith("things/devices/") || path.startsWith("ucenter/relation/devices/") || path.startsWith("ucenter/dashboard/devices/")
                || path.startsWith("ucenter/dial/devices/") || path.startsWith("health/devices/") || path.startsWith("health/sport/devices/"))) {
            String id = path.startsWith("health/sport") ? p[3] : p[p[0].equals("ucenter") && p[1].equals("relation") ? 3 : 2];
            if (path.startsWith("ucenter/dashboard") || path.startsWith("ucenter/dial")) id = p[3];
            JsonObject d = devices.get(id);
            if (d == null || !str(d, "holderId").equals(member)) return ok(fail(3001, "device not found"));
            String tail = path.substring(path.indexOf(id) + id.length());
            return deviceRoute(method, path, tail, d, body, q);
        }
        return ok(fail(404, "no such path: " + method + " " + path));
    }

    private Reply deviceRoute(String method, String path, String tail, JsonObject d, JsonObject body, Map<String, String> q) {
        String id = str(d, "deviceId");
        if (path.startsWith("things/devices/")) {
            switch (method + " " + tail) {
                case "GET /getToken":
                    return ok(success(Map.of("deviceId", id, "deviceToken", str(d, "deviceToken"), "productKey", str(d, "productKey"))));
                case "PUT /setNickname":
                    d.addProperty("deviceNickname", str(body, "nickname"));
                    return ok(success(null));
                case "POST /eraseData":
                    events.remove(str(d, "deviceName"));
                    return ok(success(null));
                default:
                    break;
            }
        }
        if (path.startsWith("ucenter/relation/devices/") && tail.equals("/unbind") && method.equals("POST")) {
            devices.remove(id);
            dashboards.remove(id);
            return ok(success(d));
        }
        if (path.startsWith("ucenter/dashboard/devices/")) {
            if (tail.equals("/cards")) {
                if (method.equals("PUT")) {
                    JsonObject data = new JsonObject();
                    com.google.gson.JsonArray on = new com.google.gson.JsonArray();
                    com.google.gson.JsonArray off = new com.google.gson.JsonArray();
                    for (JsonElement c : body.getAsJsonArray("cards")) {
                        JsonObject card = c.getAsJsonObject().deepCopy();
                        card.addProperty("cardId", Integer.parseInt(str(card, "id").replaceAll("\\D", "0")));
                        (card.get("status").getAsInt() == 1 ? on : off).add(card);
                    }
                    data.add("onCards", on);
                    data.add("offCards", off);
                    dashboards.put(id, data);
                    return ok(success(data));
                }
                return ok(success(dashboards.computeIfAbsent(id, k -> defaultCards())));
            }
            return ok(success(dashboardData(d)));
        }
        if (path.startsWith("ucenter/dial/devices/")) {
            String key = id + ":" + (method.equals("GET") ? q.getOrDefault("dialType", "1") : str(body, "dialType"));
            if (method.equals("POST")) {
                JsonObject dial = new JsonObject();
                dial.addProperty("dialId", body.has("dialId") ? Integer.parseInt(str(body, "dialId").isEmpty() ? "0" : str(body, "dialId")) : 0);
                dial.addProperty("dialType", Integer.parseInt(str(body, "dialType").isEmpty() ? "0" : str(body, "dialType")));
                dial.addProperty("imageUrl", str(body, "imageUrl"));
                dials.put(key, dial);
                return ok(success(dial));
            }
            return ok(success(dials.getOrDefault(key, new JsonObject())));
        }
        return ok(success(history(d, tail, q)));
    }

    /**
     * Health history of a device from its uploads: totals and details of the asked days. A record
     * uploaded again by a later sync replaces the earlier copy. Type 1 answers the detail rows;
     * types 2 (week) and 3 (month) one row a day, its start time the date, from the day's total
     * where one was uploaded (the average for heart rate).
     */
    private Object history(JsonObject d, String tail, Map<String, String> q) {
        List<JsonObject> uploads = events.getOrDefault(str(d, "deviceName"), new ArrayList<>());
        String start = q.getOrDefault("startDate", "");
        String end = q.getOrDefault("endDate", "9999");
        boolean heart = tail.equals("/heartRate");
        String key = tail.equals("/distance") ? "distance" : tail.equals("/calorie") ? "calorie" : heart ? "heartRate" : "step";
        Map<String, JsonObject> records = new LinkedHashMap<>();
        Map<String, Integer> dayTotals = new LinkedHashMap<>();
        eachDetail(uploads, (dd, x) -> {
            String date = str(dd, "date");
            if (date.compareTo(start) < 0 || date.compareTo(end) > 0) return;
            if (tail.equals("/sleep")) {
                if (x.has("sleepType")) records.put(date + str(x, "startTime"), x);
            } else if (tail.startsWith("/page")) {
                if (!x.has("sportType") || !q.getOrDefault("sportType", str(x, "sportType")).equals(str(x, "sportType"))) return;
                JsonObject record = x.deepCopy();
                record.remove("details");
                record.addProperty("id", str(d, "deviceName") + " " + str(x, "startTime"));
                record.addProperty("date", date);
                records.put(date + str(x, "startTime"), record);
            } else if (x.has(key) && x.has("time")) {
                dayTotals.put(date, x.get(key).getAsInt());
            } else if (x.has(key) && !x.has("sportType")) {
                JsonObject row = new JsonObject();
                row.addProperty("startTime", str(x, "startTime"));
                row.addProperty("endTime", str(x, "endTime"));
                row.addProperty("amount", x.get(key).getAsInt());
                records.put(str(x, "startTime"), row);
            }
        });
        List<JsonObject> details = new ArrayList<>(records.values());
        if (tail.startsWith("/page")) {
            // Newest first, as a record list is read: its key is the date and start time.
            details.sort(Comparator.comparing((JsonObject r) -> str(r, "date") + str(r, "startTime")).reversed());
            int size = Integer.parseInt(q.getOrDefault("size", "15"));
            int current = Integer.parseInt(q.getOrDefault("current", "1"));
            int from = Math.min(details.size(), (current - 1) * size);
            return Map.of("records", details.subList(from, Math.min(details.size(), from + size)), "total", details.size(),
                    "current", current, "size", size, "pages", (details.size() + size - 1) / size);
        }
        if (q.getOrDefault("type", "1").matches("[23]") && !tail.equals("/sleep")) {
            Map<String, int[]> days = new java.util.TreeMap<>();
            for (JsonObject row : details) {
                int[] sumCount = days.computeIfAbsent(str(row, "startTime").split(" ")[0], k -> new int[2]);
                sumCount[0] += row.get("amount").getAsInt();
                sumCount[1]++;
            }
            if (!heart) dayTotals.forEach((date, total) -> days.put(date, new int[]{total, 1}));
            details.clear();
            days.forEach((date, sumCount) -> {
                JsonObject row = new JsonObject();
                row.addProperty("startTime", date);
                row.addProperty("endTime", date);
                row.addProperty("amount", heart ? sumCount[0] / sumCount[1] : sumCount[0]);
                details.add(row);
            });
        }
        long total = 0;
        for (JsonObject o : details) if (o.has("amount")) total += o.get("amount").getAsLong();
        return Map.of("details", details, "total", total, "average", details.isEmpty() ? 0 : total / details.size(), "validCount", details.size());
    }

    /**
     * The dashboard's values from a device's uploads: the latest heart rate, the latest night's
     * sleep against the holder's plan, and the sport minutes of the latest day with sport.
     */
    private Map<String, Object> dashboardData(JsonObject d) {
        JsonObject[] rateSleep = new JsonObject[2];
        String[] sportDay = {""};
        Map<String, JsonObject> sports = new HashMap<>();
        eachDetail(events.getOrDefault(str(d, "deviceName"), new ArrayList<>()), (dd, x) -> {
            if (x.has("sleepType")) {
                if (rateSleep[1] == null || str(x, "endTime").compareTo(str(rateSleep[1], "endTime")) > 0) rateSleep[1] = x;
            } else if (x.has("sportType")) {
                if (str(dd, "date").compareTo(sportDay[0]) > 0) {
                    sportDay[0] = str(dd, "date");
                    sports.clear();
                }
                // A record uploaded again by a later sync counts once.
                if (str(dd, "date").equals(sportDay[0])) sports.put(str(x, "startTime"), x);
            } else if (x.has("heartRate")) {
                if (rateSleep[0] == null || str(x, "startTime").compareTo(str(rateSleep[0], "startTime")) > 0) rateSleep[0] = x;
            }
        });
        JsonObject rate = rateSleep[0];
        JsonObject sleep = rateSleep[1];
        int sportTime = 0;
        String sportEnd = "";
        for (JsonObject x : sports.values()) {
            sportTime += x.get("totalTime").getAsInt() / 60;
            if (str(x, "endTime").compareTo(sportEnd) > 0) sportEnd = str(x, "endTime");
        }
        int planSleep = 0;
        for (JsonObject a : accounts.values()) {
            if (str(a, "memberId").equals(str(d, "holderId")) && a.has("plan")) planSleep = a.getAsJsonObject("plan").get("sleepTime").getAsInt();
        }
        return Map.of("heartRate", Map.of("heartRate", rate == null ? 0 : rate.get("heartRate").getAsInt(), "updateTime", rate == null ? "" : str(rate, "startTime")),
                "sleep", Map.of("planSleepTime", planSleep, "totalTime", sleep == null ? 0 : sleep.get("totalTime").getAsInt(), "updateTime", sleep == null ? "" : str(sleep, "endTime")),
                "sport", Map.of("totalTime", sportTime, "updateTime", sportEnd));
    }

    /** Each uploaded day and its details, in upload order. */
    private static void eachDetail(List<JsonObject> uploads, java.util.function.BiConsumer<JsonObject, JsonObject> action) {
        for (JsonObject u : uploads) {
            if (!u.has("params") || !u.getAsJsonObject("params").has("data")) continue;
            for (JsonElement day : u.getAsJsonObject("params").getAsJsonArray("data")) {
                JsonObject dd = day.getAsJsonObject();
                if (!dd.has("details")) continue;
                for (JsonElement det : dd.getAsJsonArray("details")) action.accept(dd, det.getAsJsonObject());
            }
        }
    }

    /** The app's eleven cards: the first four shown, the others hidden. */
    private JsonObject defaultCards() {
        JsonObject data = new JsonObject();
        com.google.gson.JsonArray on = new com.google.gson.JsonArray();
        com.google.gson.JsonArray off = new com.google.gson.JsonArray();
        for (int i = 1; i <= 11; i++) {
            JsonObject card = new JsonObject();
            card.addProperty("id", String.valueOf(i));
            card.addProperty("cardId", i);
            card.addProperty("status", i <= 4 ? 1 : 0);
            (i <= 4 ? on : off).add(card);
        }
        data.add("onCards", on);
        data.add("offCards", off);
        return data;
    }

    /** The weather of cloud.json from the hour of the request on: 48 hours and 8 days, times in milliseconds. */
    private JsonObject weather() {
        JsonObject w = cloud.getAsJsonObject("weather").deepCopy();
        long hour = System.currentTimeMillis() / 3_600_000L * 3_600_000L;
        w.add("hourly", series(w, "hourly", 48, hour, 3_600_000L));
        w.add("daily", series(w, "daily", 8, hour, 86_400_000L));
        return w;
    }

    /** [count] copies of the list's first entry, their times [step] apart from [start]. */
    private static com.google.gson.JsonArray series(JsonObject weather, String list, int count, long start, long step) {
        JsonObject first = weather.getAsJsonArray(list).get(0).getAsJsonObject();
        com.google.gson.JsonArray entries = new com.google.gson.JsonArray();
        for (int i = 0; i < count; i++) {
            JsonObject e = first.deepCopy();
            e.addProperty("dt", start + i * step);
            entries.add(e);
        }
        return entries;
    }

    private JsonObject deviceByName(String name) {
        for (JsonObject d : devices.values()) if (str(d, "deviceName").equalsIgnoreCase(name)) return d;
        return null;
    }

    private JsonObject product(String key) {
        for (JsonElement e : cloud.getAsJsonArray("products")) if (str(e.getAsJsonObject(), "productKey").equals(key)) return e.getAsJsonObject();
        return null;
    }

    /** The firmware file is made here, so its size and MD5 are those of the bytes served. */
    private JsonObject firmware(Map<String, String> q) {
        JsonObject f = cloud.getAsJsonObject("firmware").deepCopy();
        String path = "files/firmware_" + str(f, "version") + ".zip";
        byte[] bytes = files.computeIfAbsent(path, k -> (str(f, "name") + " version=" + str(f, "version") + "\n").repeat(256).getBytes(StandardCharsets.UTF_8));
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : md5) sb.append(String.format("%02X", b));
            f.addProperty("md5", sb.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        f.addProperty("size", String.valueOf(bytes.length));
        f.addProperty("url", url() + path);
        if (str(f, "version").equals(q.getOrDefault("version", ""))) f.addProperty("status", 0);
        return f;
    }

    /** A signed form upload: the fields, then the file; the file is kept under the key and its URL answered. */
    private Reply upload(HttpExchange ex, byte[] raw) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = type == null ? "" : type.replaceAll(".*boundary=", "");
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        String key = null;
        byte[] file = null;
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            if (headers.contains("name=\"key\"")) key = value;
            if (headers.contains("name=\"file\"")) file = value.getBytes(StandardCharsets.ISO_8859_1);
        }
        if (key == null || file == null) return new Reply(400, new byte[0], "text/plain");
        String path = key.startsWith("files/") ? key : "files/" + key;
        files.put(path, file);
        Reply r = new Reply(204, new byte[0], "text/plain");
        ex.getResponseHeaders().set("Location", url() + path);
        return r;
    }

    /** Runs the server alone: java standin.server.ApiServer [port]. */
    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }
}
