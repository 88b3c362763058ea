/*
 * Stand-in for the game's server (the HTTP backend BasicAPI talks to; not served anywhere here): a plain
 * in-memory server on the loopback host (setting gsdk.server.host, default localhost) speaking the SDK's wire protocol through the SDK's own Crypto, answering each
 * route from what it was sent and what it keeps. Only a test's own call (markPaid, setPayStatus) pays an order.
 * Settings (system properties read when built, or the setters): gsdk.server.port (0 = any free port),
 * gsdk.server.blocked_openids (comma separated; label BLOCK_LOGIN), gsdk.server.audit_status,
 * gsdk.server.anti_addiction_status, gsdk.server.ad_conf (path; default the classpath resource
 * gameserver/ad_conf.json, else stubs/gameserver/ad_conf.json), gsdk.server.cert_sha1, gsdk.server.apk_version,
 * gsdk.server.apk_chn, gsdk.server.wx_appid, gsdk.server.wx_partnerid. main([port]) starts it and keeps running.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valvivio.gsdk.netwok.Crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests pass through serve, which answers the timestamp, ip, region and H5 pay paths itself and
 * gives the rest to api. api splits the envelope's code into a 16-character key and IV plus the
 * rest after it, decrypts, and runs login or a route from the constructor's table while holding
 * the server's lock, so the maps and lists change one request at a time. The login reply is sealed
 * with the new session's first 16 characters, and auth then demands that same key. A Refusal
 * becomes the reply's c and m with an empty d.
 */
public class GameServer {
    public static final int BAD_REQUEST = 40000;
    public static final int BAD_CIPHER = 40001;
    public static final int BAD_PARAM = 40002;
    public static final int BAD_TOKEN = 40100;
    public static final int MISMATCH = 40300;
    public static final int NOT_FOUND = 40400;
    public static final int CONFLICT = 40900;

    private static final String HOST = System.getProperty("gsdk.server.host", "localhost");
    private static final String LOGIN = "/api/auth/client/login_v2";
    private static final String CHECK_SESSION = "/api/auth/check_session/v2";
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    /** A refusal: the reply carries code c and message m. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Route {
        Object handle(Login login, JSONObject p) throws JSONException;
    }

    private static final class User {
        String openid;
        String hashedUid;
        LocalDate registered = LocalDate.now();
        String realNameStatus = "NOT_VERIFY";
        LocalDate birth;
    }

    private static final class Login {
        User user;
        String token;
        String session;
        long expiresAt;
    }

    private HttpServer http;
    private ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    private final String signSecret = randomHex(32);
    private long seq = 0;
    private String currentHost;

    private final Set<String> blockedOpenids = new HashSet<>();
    private int auditStatus = Integer.getInteger("gsdk.server.audit_status", 0);
    private int antiAddictionStatus = Integer.getInteger("gsdk.server.anti_addiction_status", 0);
    private String adConfPath = System.getProperty("gsdk.server.ad_conf");
    private String certSha1 = System.getProperty("gsdk.server.cert_sha1", "");
    private int latestVersionCode = Integer.getInteger("gsdk.server.apk_version", 0);
    private String latestChn = System.getProperty("gsdk.server.apk_chn", "");
    private String wxAppId = System.getProperty("gsdk.server.wx_appid", "wx_game_server");
    private String wxPartnerId = System.getProperty("gsdk.server.wx_partnerid", "game_server_mch");
    private long tokenTtlSeconds = 7 * 24 * 3600;

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Login> logins = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final Map<String, JSONObject> archives = new HashMap<>();
    private final Map<String, JSONObject> snapshots = new HashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final List<JSONObject> heartbeats = new ArrayList<>();
    private final List<JSONObject> applyResults = new ArrayList<>();
    private final List<JSONObject> finishResults = new ArrayList<>();
    private final List<JSONObject> clientPayResults = new ArrayList<>();
    private final List<JSONObject> keyValueChanges = new ArrayList<>();

    public GameServer() {
        for (String id : System.getProperty("gsdk.server.blocked_openids", "").split(",")) {
            if (!id.trim().isEmpty()) {
                blockedOpenids.add(id.trim());
            }
        }
        routes.put(CHECK_SESSION, this::checkSession);
        routes.put("/api/stat/event", this::statEvent);
        routes.put("/api/anti_addiction/check_online_time", this::checkOnlineTime);
        routes.put("/api/anti_addiction/real_name_verify", this::realNameVerify);
        routes.put("/api/user/key_values_changed", this::keyValuesChanged);
        routes.put("/api/lottery/get_daily_count", (l, p) -> dailyCount(l, p, 0));
        routes.put("/api/lottery/incr_daily_count", (l, p) -> dailyCount(l, p, 1));
        routes.put("/api/user/asset/update", this::assetUpdate);
        routes.put("/api/client/verify", this::clientVerify);
        routes.put("/api/update/check_apk_update", this::checkApkUpdate);
        routes.put("/api/pay/apply_game_order", this::applyGameOrder);
        routes.put("/api/pay/order_detail", (l, p) -> publicOrder(ownOrder(l, p)));
        routes.put("/api/pay/report_client_pay_result", this::reportClientPayResult);
        routes.put("/api/pay/finish_order", this::finishOrder);
        routes.put("/api/pay/unfinished_orders", (l, p) -> orderList(l, "SUCCESS", false, 1, orders.size() + 1));
        routes.put("/api/pay/order/list", (l, p) -> orderList(l, p.optString("pay_status", ""), null,
                Math.max(1, p.optInt("page", 1)), Math.max(1, p.optInt("page_size", 10))));
        routes.put("/api/effect/report_apply_result", this::reportApplyResult);
        routes.put("/api/effect/report_result", this::reportResult);
    }

    /** Builds a server and starts it on the loopback host at port (0 = any free port). */
    public static GameServer start(int port) throws IOException {
        GameServer server = new GameServer();
        server.listen(port);
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("gsdk.server.port", 0);
        GameServer server = start(port);
        System.out.println("game server stand-in on " + server.getUrl());
        Thread.currentThread().join();
    }

    public synchronized void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    public synchronized int getPort() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    /** The base URL the SDK's host setting takes, e.g. http://localhost:12345 */
    public String getUrl() {
        return "http://" + HOST + ":" + getPort();
    }

    // ---- settings a test can call ----

    public synchronized void blockOpenid(String openid) {
        blockedOpenids.add(openid);
    }

    public synchronized void setAuditStatus(int status) {
        auditStatus = status;
    }

    public synchronized void setAntiAddictionStatus(int status) {
        antiAddictionStatus = status;
    }

    public synchronized void setAdConfPath(String path) {
        adConfPath = path;
    }

    public synchronized void setCertificateSha1(String fingerprint) {
        certSha1 = fingerprint;
    }

    public synchronized void setLatestApk(int versionCode, String chn) {
        latestVersionCode = versionCode;
        latestChn = chn == null ? "" : chn;
    }

    /** Lifetime of tokens issued from now on (0 makes check_session answer ttl 0). */
    public synchronized void setTokenTtlSeconds(long seconds) {
        tokenTtlSeconds = seconds;
    }

    /** Registers (or moves) the user of openid as registered that many days ago. */
    public synchronized void setDaysSinceRegister(String openid, int days) {
        User user = users.computeIfAbsent(openid, this::newUser);
        user.registered = LocalDate.now().minusDays(days);
    }

    /** The only way an order becomes paid. */
    public boolean markPaid(String tradeNo) {
        return setPayStatus(tradeNo, "SUCCESS");
    }

    public synchronized boolean setPayStatus(String tradeNo, String status) {
        JSONObject order = orders.get(tradeNo);
        if (order == null) {
            return false;
        }
        try {
            order.put("pay_status", status);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    // ---- what the server received ----

    public synchronized List<JSONObject> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized List<JSONObject> getHeartbeats() {
        return new ArrayList<>(heartbeats);
    }

    public synchronized List<JSONObject> getApplyResults() {
        return new ArrayList<>(applyResults);
    }

    public synchronized List<JSONObject> getFinishResults() {
        return new ArrayList<>(finishResults);
    }

    public synchronized List<JSONObject> getClientPayResults() {
        return new ArrayList<>(clientPayResults);
    }

    public synchronized List<JSONObject> getKeyValueChanges() {
        return new ArrayList<>(keyValueChanges);
    }

    /** The archive of a user ({version, ext}) by hashed uid, or null. */
    public synchronized JSONObject getArchive(String hashedUid) {
        return archives.get(hashedUid);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String ip = ex.getRemoteAddress().getAddress().getHostAddress();
            if (path.equals("/api/timestamp")) {
                send(ex, "text/plain", String.valueOf(System.currentTimeMillis() / 1000));
            } else if (path.equals("/api/ip")) {
                send(ex, "text/plain", ip);
            } else if (path.equals("/api/ip_region")) {
                InetAddress address = ex.getRemoteAddress().getAddress();
                String region = address.isLoopbackAddress() ? "loopback"
                        : address.isSiteLocalAddress() || address.isLinkLocalAddress() ? "private network" : "unknown";
                JSONObject d = new JSONObject().put("ip", ip).put("region", region);
                send(ex, "application/json", new JSONObject().put("c", 0).put("m", "").put("d", d).toString());
            } else if (path.equals("/pay/h5")) {
                payPage(ex);
            } else {
                String host = ex.getRequestHeaders().getFirst("Host");
                send(ex, "application/json", api(path, ex.getRequestBody(),
                        host != null ? host : HOST + ":" + ex.getLocalAddress().getPort()));
            }
        } catch (Exception e) {
            send(ex, "application/json", "{\"c\":" + BAD_REQUEST + ",\"m\":\"server error\",\"d\":{}}");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Opens the envelope, runs the route and seals the reply with the session's (or the sender's) key. */
    private String api(String path, InputStream in, String host) throws IOException, JSONException {
        String keyIv;
        JSONObject envelope;
        try {
            envelope = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            keyIv = envelope.getString("code");
            if (keyIv.length() < 16) {
                throw new JSONException("short code");
            }
        } catch (JSONException e) {
            return new JSONObject().put("c", BAD_REQUEST).put("m", "not an encrypted request")
                    .put("d", new JSONObject()).toString();
        }
        String sign = keyIv.substring(16);
        keyIv = keyIv.substring(0, 16);
        JSONObject reply = new JSONObject().put("c", 0).put("m", "");
        try {
            JSONObject params;
            try {
                params = new JSONObject(Crypto.decryptData(sign, envelope.getString("data"),
                        keyIv.substring(0, 8), keyIv.substring(8)));
            } catch (JSONException e) {
                throw new Refusal(BAD_REQUEST, "request is not JSON");
            } catch (Exception e) {
                throw new Refusal(BAD_CIPHER, "cannot decrypt request");
            }
            synchronized (this) {
                currentHost = host;
                if (path.equals(LOGIN)) {
                    JSONObject d = login(params);
                    keyIv = d.getString("session").substring(0, 16);
                    reply.put("d", d);
                } else {
                    Route route = routes.get(path);
                    if (route == null) {
                        throw new Refusal(NOT_FOUND, "no route " + path);
                    }
                    reply.put("d", route.handle(auth(params, keyIv, !path.equals(CHECK_SESSION)), params));
                }
            }
        } catch (Refusal r) {
            reply.put("c", r.code).put("m", r.getMessage()).put("d", new JSONObject());
        }
        JSONObject sealed = Crypto.encryptInnerObject(reply.toString(), keyIv.substring(0, 8), keyIv.substring(8));
        return sealed.put("code", keyIv + sealed.getString("code")).toString();
    }

    /** The login of the request's token; check_session (checkExpiry false) also takes an expired one. */
    private Login auth(JSONObject p, String keyIv, boolean checkExpiry) {
        Login login = logins.get(p.optString("token", ""));
        if (login == null) {
            throw new Refusal(BAD_TOKEN, "unknown token");
        }
        if (!login.session.startsWith(keyIv)) {
            throw new Refusal(BAD_TOKEN, "request not sealed with the token's session");
        }
        if (checkExpiry && login.expiresAt <= System.currentTimeMillis() / 1000) {
            throw new Refusal(BAD_TOKEN, "token expired");
        }
        return login;
    }

    // ---- login ----

    private User newUser(String openid) {
        User user = new User();
        user.openid = openid;
        user.hashedUid = Crypto.md5("uid|" + openid);
        return user;
    }

    private JSONObject login(JSONObject p) throws JSONException {
        String openid = p.optString("openid", "");
        if (openid.isEmpty()) {
            throw new Refusal(BAD_PARAM, "openid missing");
        }
        boolean register = !users.containsKey(openid);
        Login login = new Login();
        login.user = register ? newUser(openid) : users.get(openid);
        login.token = randomHex(32);
        login.session = randomHex(32);
        login.expiresAt = System.currentTimeMillis() / 1000 + tokenTtlSeconds;
        JSONObject d = userData(login).put("session", login.session).put("register", register);
        users.put(openid, login.user);
        logins.put(login.token, login);
        return d;
    }

    private JSONObject checkSession(Login login, JSONObject p) throws JSONException {
        return userData(login).put("ttl", Math.max(0, login.expiresAt - System.currentTimeMillis() / 1000));
    }

    private JSONObject userData(Login login) throws JSONException {
        User user = login.user;
        JSONArray labels = new JSONArray();
        if (blockedOpenids.contains(user.openid)) {
            labels.put("BLOCK_LOGIN");
        }
        JSONObject conf = loadAdConf().put("audit_status", auditStatus);
        return new JSONObject()
                .put("token", login.token)
                .put("hashed_uid", user.hashedUid)
                .put("user_day_age", ChronoUnit.DAYS.between(user.registered, LocalDate.now()))
                .put("labels", labels.length() > 0 ? labels : null) // sent only when the user has any
                .put("real_name_status", user.realNameStatus)
                .put("anti_addiction_status", antiAddictionStatus)
                .put("conf", conf);
    }

    private JSONObject loadAdConf() throws JSONException {
        try {
            byte[] bytes = null;
            if (adConfPath == null || adConfPath.isEmpty()) {
                try (InputStream in = GameServer.class.getResourceAsStream("ad_conf.json")) {
                    if (in != null) {
                        bytes = in.readAllBytes();
                    }
                }
            }
            if (bytes == null) {
                String path = adConfPath == null || adConfPath.isEmpty() ? "stubs/gameserver/ad_conf.json" : adConfPath;
                bytes = Files.readAllBytes(Paths.get(path));
            }
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new Refusal(NOT_FOUND, "ad conf not readable: " + e.getMessage());
        }
    }

    // ---- reports ----

    private JSONObject statEvent(Login login, JSONObject p) throws JSONException {
        String eventId = p.optString("event_id", "");
        JSONArray data = p.optJSONArray("data");
        if (eventId.isEmpty() || data == null) {
            throw new Refusal(BAD_PARAM, "event_id and data needed");
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null || item.optString("action", "").isEmpty()) {
                throw new Refusal(BAD_PARAM, "event " + i + " has no action");
            }
        }
        for (int i = 0; i < data.length(); i++) {
            events.add(record(login, data.getJSONObject(i)).put("event_id", eventId));
        }
        return new JSONObject().put("count", data.length());
    }

    private JSONObject keyValuesChanged(Login login, JSONObject p) throws JSONException {
        JSONArray changes = p.optJSONArray("changes");
        if (changes == null) {
            throw new Refusal(BAD_PARAM, "changes needed");
        }
        for (int i = 0; i < changes.length(); i++) {
            JSONObject change = changes.optJSONObject(i);
            if (change == null || change.optString("name", "").isEmpty()) {
                throw new Refusal(BAD_PARAM, "change " + i + " has no name");
            }
            keyValueChanges.add(record(login, change));
        }
        return new JSONObject().put("count", changes.length());
    }

    private JSONObject reportApplyResult(Login login, JSONObject p) throws JSONException {
        JSONArray list = p.optJSONArray("apply_ad_list");
        if (list == null || list.length() == 0) {
            throw new Refusal(BAD_PARAM, "apply_ad_list needed");
        }
        String serverEid = "se" + (++seq) + randomHex(8);
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = record(login, list.getJSONObject(i));
            applyResults.add(item.put("loc", p.optString("loc")).put("server_eid", serverEid));
        }
        return new JSONObject().put("server_eid", serverEid);
    }

    private JSONObject reportResult(Login login, JSONObject p) throws JSONException {
        JSONObject item = record(login, p);
        item.remove("t");
        item.remove("token");
        String serverEid = p.optString("server_eid", "");
        boolean known = false;
        for (JSONObject apply : applyResults) {
            known |= !serverEid.isEmpty() && serverEid.equals(apply.optString("server_eid"));
        }
        finishResults.add(item.put("server_eid_known", known));
        return new JSONObject().put("eid", p.optString("eid")).put("server_eid", serverEid);
    }

    private JSONObject record(Login login, JSONObject source) throws JSONException {
        return new JSONObject(source.toString()).put("hashed_uid", login.user.hashedUid);
    }

    // ---- anti-addiction ----

    private JSONObject checkOnlineTime(Login login, JSONObject p) throws JSONException {
        String action = p.optString("action", "");
        String playSession = p.optString("play_session", "");
        if (!action.equals("OPEN") && !action.equals("HEARTBEAT") && !action.equals("CLOSE")) {
            throw new Refusal(BAD_PARAM, "unknown action " + action);
        }
        if (playSession.isEmpty()) {
            throw new Refusal(BAD_PARAM, "play_session needed");
        }
        heartbeats.add(new JSONObject().put("hashed_uid", login.user.hashedUid).put("play_session", playSession)
                .put("action", action).put("time", System.currentTimeMillis() / 1000));
        LocalDate birth = login.user.birth;
        boolean minor = birth != null && birth.plusYears(18).isAfter(LocalDate.now());
        return new JSONObject().put("play_session", playSession).put("should_stop_playing", minor ? 1 : 0);
    }

    private JSONObject realNameVerify(Login login, JSONObject p) throws JSONException {
        String name = p.optString("real_name", "").trim();
        LocalDate birth = birthOf(p.optString("id_num", "").trim().toUpperCase());
        if (!name.isEmpty() && birth != null) {
            login.user.realNameStatus = "VERIFIED";
            login.user.birth = birth;
        }
        return new JSONObject().put("real_name_status", login.user.realNameStatus);
    }

    /** The birth date of an 18-character resident ID whose ISO 7064 MOD 11-2 check digit is right, else null. */
    static LocalDate birthOf(String id) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        if (ID_CHECK.charAt(sum % 11) != id.charAt(17)) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- counters, archive, client checks ----

    private Object dailyCount(Login login, JSONObject p, int step) {
        String key = p.optString("counter_key", "");
        if (key.isEmpty()) {
            throw new Refusal(BAD_PARAM, "counter_key needed");
        }
        String slot = login.user.hashedUid + "|" + key + "|" + LocalDate.now();
        int count = counters.getOrDefault(slot, 0) + step;
        counters.put(slot, count);
        return count;
    }

    /**
     * use_client_version: the client's version becomes the archive's. Otherwise the client must send the
     * version it holds (0 before the first save) and the server moves it on by one.
     */
    private JSONObject assetUpdate(Login login, JSONObject p) throws JSONException {
        JSONObject ext = p.optJSONObject("ext");
        if (ext == null) {
            throw new Refusal(BAD_PARAM, "ext needed");
        }
        JSONObject archive = archives.get(login.user.hashedUid);
        int held = archive == null ? 0 : archive.getInt("version");
        int version = p.optInt("version", 0);
        if (!p.optBoolean("use_client_version", false)) {
            if (version != held) {
                throw new Refusal(CONFLICT, "archive is at version " + held);
            }
            version = held + 1;
        }
        archive = new JSONObject().put("version", version).put("ext", ext);
        archives.put(login.user.hashedUid, archive);
        JSONObject d = new JSONObject().put("version", version);
        if (p.optInt("take_snapshot", 0) != 0) {
            String id = "snap" + (++seq);
            snapshots.put(id, new JSONObject(archive.toString()).put("hashed_uid", login.user.hashedUid)
                    .put("remark", p.optString("snapshot_remark", "")));
            d.put("snapshot_id", id);
        }
        return d;
    }

    private JSONObject clientVerify(Login login, JSONObject p) throws JSONException {
        String sent = p.optString("keystore_sha1", "").replace(":", "");
        String want = certSha1.replace(":", "");
        if (want.isEmpty() || !want.equalsIgnoreCase(sent)) {
            throw new Refusal(MISMATCH, "keystore_sha1 does not match");
        }
        return new JSONObject().put("valid", true).put("keystore_sha1", p.optString("keystore_sha1"));
    }

    private JSONObject checkApkUpdate(Login login, JSONObject p) throws JSONException {
        int versionCode = p.optInt("version_code", 0);
        String chn = p.optString("chn", "");
        boolean sameChannel = latestChn.isEmpty() || latestChn.equals(chn);
        return new JSONObject().put("has_update", sameChannel && latestVersionCode > versionCode)
                .put("version_code", versionCode).put("latest_version_code", latestVersionCode)
                .put("chn", chn);
    }

    // ---- payments ----

    private JSONObject applyGameOrder(Login login, JSONObject p) throws JSONException {
        String method = p.optString("pay_method", "");
        int fee = p.optInt("total_fee", 0);
        String description = p.optString("description", "");
        if (fee <= 0 || description.isEmpty()) {
            throw new Refusal(BAD_PARAM, "total_fee and description needed");
        }
        String tradeNo = "T" + System.currentTimeMillis() + (++seq);
        JSONObject order = new JSONObject().put("trade_no", tradeNo)
                .put("game_trade_no", p.optString("game_trade_no", "")).put("total_fee", fee)
                .put("description", description).put("pay_method", method)
                .put("game_attach", p.optString("game_attach", "")).put("server_no", p.optString("server_no", ""))
                .put("role_name", p.optString("role_name", "")).put("role_level", p.optInt("role_level", 0))
                .put("pay_status", "INIT").put("finished", false).put("hashed_uid", login.user.hashedUid)
                .put("created_at", System.currentTimeMillis() / 1000);
        JSONObject payInfo = new JSONObject();
        switch (method) {
            case "ALIPAY_APP_PAY":
                payInfo.put("order_info", "out_trade_no=" + tradeNo + "&total_amount=" + fee / 100.0
                        + "&subject=" + enc(description) + "&sign=" + Crypto.md5(tradeNo + fee + signSecret));
                break;
            case "WECHAT_APP_PAY": {
                String prepayId = "wx" + Crypto.md5(tradeNo + signSecret).substring(0, 24);
                String nonce = randomHex(32);
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                String signed = "appid=" + wxAppId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                        + wxPartnerId + "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + signSecret;
                payInfo.put("appid", wxAppId).put("partnerid", wxPartnerId).put("prepayid", prepayId)
                        .put("package", "Sign=WXPay").put("noncestr", nonce).put("timestamp", timestamp)
                        .put("sign", Crypto.md5(signed).toUpperCase());
                break;
            }
            case "IPAYNOW_ALIPAY_H5":
            case "IPAYNOW_WECHAT_H5":
                payInfo.put("launch_url", "http://" + currentHost + "/pay/h5?trade_no=" + tradeNo);
                break;
            case "IPAYNOW_WECHAT_APP": {
                String params = "mhtOrderNo=" + tradeNo + "&mhtOrderAmt=" + fee + "&mhtOrderName=" + enc(description)
                        + "&payChannelType=13";
                payInfo.put("ipaynow_params", params + "&mhtSignature=" + Crypto.md5(params + signSecret));
                break;
            }
            default:
                throw new Refusal(BAD_PARAM, "unknown pay_method " + method);
        }
        orders.put(tradeNo, order);
        return publicOrder(order).put("pay_info", payInfo);
    }

    private JSONObject ownOrder(Login login, JSONObject p) {
        JSONObject order = orders.get(p.optString("trade_no", ""));
        String gameTradeNo = p.optString("game_trade_no", "");
        if (order == null || !order.optString("hashed_uid").equals(login.user.hashedUid)
                || (!gameTradeNo.isEmpty() && !gameTradeNo.equals(order.optString("game_trade_no")))) {
            throw new Refusal(NOT_FOUND, "no such order");
        }
        return order;
    }

    private static JSONObject publicOrder(JSONObject order) throws JSONException {
        JSONObject copy = new JSONObject(order.toString());
        copy.remove("hashed_uid");
        return copy;
    }

    private JSONObject reportClientPayResult(Login login, JSONObject p) throws JSONException {
        JSONObject order = ownOrder(login, p);
        clientPayResults.add(record(login, new JSONObject().put("trade_no", order.getString("trade_no"))
                .put("result_code", p.optString("result_code", "")).put("raw_result", p.optString("raw_result", ""))));
        return new JSONObject().put("trade_no", order.getString("trade_no"))
                .put("pay_status", order.getString("pay_status"));
    }

    private JSONObject finishOrder(Login login, JSONObject p) throws JSONException {
        JSONObject order = ownOrder(login, p);
        if (!order.getString("pay_status").equals("SUCCESS")) {
            throw new Refusal(CONFLICT, "order is not paid");
        }
        if (!order.getBoolean("finished")) {
            JSONObject snapshot = snapshots.get(p.optString("asset_snapshot_id", ""));
            if (snapshot == null || !snapshot.getString("hashed_uid").equals(login.user.hashedUid)) {
                throw new Refusal(NOT_FOUND, "no such asset snapshot");
            }
            order.put("finished", true).put("asset_snapshot_id", p.getString("asset_snapshot_id"));
        }
        return publicOrder(order);
    }

    private JSONObject orderList(Login login, String payStatus, Boolean finished, int page, int pageSize)
            throws JSONException {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject order : orders.values()) {
            if (order.getString("hashed_uid").equals(login.user.hashedUid)
                    && (payStatus.isEmpty() || payStatus.equals(order.getString("pay_status")))
                    && (finished == null || finished == order.getBoolean("finished"))) {
                mine.add(0, order);
            }
        }
        JSONArray list = new JSONArray();
        long from = (long) (page - 1) * pageSize;
        for (long i = from; i < mine.size() && i < from + pageSize; i++) {
            list.put(publicOrder(mine.get((int) i)));
        }
        return new JSONObject().put("page", page).put("page_size", pageSize).put("total", mine.size())
                .put("orders", list);
    }

    /** The small page an H5 launch_url opens: it shows the order and pays nothing. */
    private void payPage(HttpExchange ex) throws IOException, JSONException {
        String query = ex.getRequestURI().getRawQuery();
        String tradeNo = query != null && query.startsWith("trade_no=")
                ? URLDecoder.decode(query.substring(9), StandardCharsets.UTF_8) : "";
        JSONObject order;
        synchronized (this) {
            order = orders.containsKey(tradeNo) ? publicOrder(orders.get(tradeNo)) : null;
        }
        if (order == null) {
            send(ex, "text/html", "<html><body>no such order</body></html>");
            return;
        }
        String link = order.getString("pay_method").equals("IPAYNOW_WECHAT_H5")
                ? "<a href=\"weixin://wap/pay?trade_no=" + enc(tradeNo) + "\">WeChat</a>" : "";
        send(ex, "text/html", "<html><body><p>" + order.getString("description").replace("<", "&lt;")
                + "</p><p>" + order.getInt("total_fee") + "</p><p>" + order.getString("pay_status") + "</p>"
                + link + "</body></html>");
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String randomHex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(UUID.randomUUID().toString().replace("-", ""));
        }
        return sb.substring(0, length);
    }
}
