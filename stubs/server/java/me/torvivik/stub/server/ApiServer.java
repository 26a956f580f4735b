// Stand-in for the app's API server (stubs/server): a small HTTP server on 127.0.0.1 that serves every
// path of me.torvivik.android.sdk.data.api from the seed data, with real filtering, paging, users,
// tokens, collections, captchas and SMS codes. Tests start it in-process; main() runs it for the app.
package me.torvivik.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {

    /** An app-level error: sent as HTTP 200 with this code and message in the envelope. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }

    /** Token JSON {"uid","access_token","expires_in" (ms),"created_at" (ms epoch)}. */
    public static final class TokenInfo {
        public final String uid;
        @com.google.gson.annotations.SerializedName("access_token")
        public final String accessToken;
        @com.google.gson.annotations.SerializedName("expires_in")
        public final long expiresIn;
        @com.google.gson.annotations.SerializedName("created_at")
        public final long createdAt;

        TokenInfo(String uid, String accessToken, long expiresIn, long createdAt) {
            this.uid = uid;
            this.accessToken = accessToken;
            this.expiresIn = expiresIn;
            this.createdAt = createdAt;
        }

        /** The wire JSON, e.g. for Gson.fromJson(json, Token.class) in a test. */
        public String toJson() {
            return GSON.toJson(this);
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Object NO_ROUTE = new Object();
    private static final Pattern PRODUCT = Pattern.compile("/v1/products/remote/(\\d+)(/desc)?");
    private static final Pattern COLLECTION = Pattern.compile("/v1/user/collections/(\\d+)");
    private static final Pattern IMAGE = Pattern.compile("/img/([A-Za-z0-9_.-]+)\\.png");

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Seed seed;
    private final Store store;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Long> delays = new ConcurrentHashMap<>();
    private volatile boolean verbose;

    private ApiServer(HttpServer http) {
        this.http = http;
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        this.baseUrl = base + "/";
        this.seed = new Seed(base);
        this.store = new Store(seed);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    // ---- in-process API (tests) ----

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0));
        server.http.start();
        return server;
    }

    /** "http://127.0.0.1:<port>/" */
    public String getBaseUrl() {
        return baseUrl;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Back to the state right after start: seed users and collections, no tokens, codes or request log, default settings. */
    public void resetState() {
        store.reset();
        requests.clear();
        delays.clear();
    }

    /** Answers requests to this path (query ignored) that many milliseconds late, as a slow network does. */
    public void setDelayMillis(String path, long millis) {
        delays.put(path, millis);
    }

    /** The last SMS code sent to the mobile (also once used up), or null. */
    public String lastSmsCode(String mobile) {
        return store.lastSms(mobile);
    }

    /** The code of the last picture captcha handed out, or null. */
    public String lastCaptchaCode() {
        return store.lastCaptcha();
    }

    /** The code of a picture captcha session that is still unused, or null. */
    public String captchaCode(String sessionId) {
        return store.captcha(sessionId);
    }

    /** What /v1/config/appVersions/latest answers from now on (the seed says 109, "1.0.9", not forced). */
    public void setLatestVersion(int versionCode, String versionName, boolean forceUpgrade) {
        store.setLatestVersion(versionCode, versionName, forceUpgrade);
    }

    /** Lifetime of tokens issued from now on (default 7 days). */
    public void setTokenLifetimeMillis(long millis) {
        store.setTokenLifetime(millis);
    }

    /** Minimum time between two SMS codes to one mobile (default 60 s). */
    public void setSmsIntervalMillis(long millis) {
        store.setSmsInterval(millis);
    }

    /** Logs a mobile in without captcha or SMS (a new user if the mobile is unknown) and returns its token. */
    public TokenInfo login(String mobile) {
        return store.issueToken(store.userFor(mobile).uid);
    }

    /** Product ids the user has collected, newest first. */
    public List<Long> collections(String uid) {
        return store.collections(uid);
    }

    /** Every request received since start or the last reset: "METHOD /path" or "METHOD /path?rawQuery". */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** How many requests had this path (query ignored), any method. */
    public int requestCount(String path) {
        int count = 0;
        for (String request : requests) {
            String target = request.substring(request.indexOf(' ') + 1);
            int q = target.indexOf('?');
            if ((q < 0 ? target : target.substring(0, q)).equals(path)) {
                count++;
            }
        }
        return count;
    }

    public void clearRequests() {
        requests.clear();
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            requests.add(method + " " + path + (rawQuery == null ? "" : "?" + rawQuery));
            Thread.sleep(delays.getOrDefault(path, 0L));
            Matcher image = IMAGE.matcher(path);
            if ("GET".equals(method) && image.matches()) {
                byte[] png = images.computeIfAbsent(image.group(1), Pictures::solid);
                send(exchange, 200, "image/png", png);
                log(method, path, rawQuery, "image");
                return;
            }
            JsonObject envelope = new JsonObject();
            int status = 200;
            try {
                Object data = route(method, path, query(rawQuery), exchange);
                if (data == NO_ROUTE) {
                    status = 404;
                    envelope.addProperty("code", 404);
                    envelope.addProperty("message", "no such API: " + method + " " + path);
                } else {
                    envelope.addProperty("code", 200);
                    envelope.addProperty("message", "success");
                }
                envelope.add("data", data == NO_ROUTE ? null : GSON.toJsonTree(data));
            } catch (ApiError e) {
                envelope.addProperty("code", e.code);
                envelope.addProperty("message", e.getMessage());
                envelope.add("data", null);
            }
            send(exchange, status, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
            log(method, path, rawQuery, envelope.get("code").getAsString());
        } catch (Throwable t) {
            t.printStackTrace();
            String json = "{\"code\":500,\"message\":\"internal error\",\"data\":null}";
            send(exchange, 500, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Object route(String method, String path, Map<String, String> q, HttpExchange exchange) throws IOException {
        boolean get = "GET".equals(method);
        switch (path) {
            case "/v1/captcha/pic":
                if (get) {
                    String[] captcha = store.newCaptcha();
                    JsonObject pic = new JsonObject();
                    pic.addProperty("session_id", captcha[0]);
                    pic.addProperty("pic_base64", Base64.getEncoder().encodeToString(Pictures.captcha(captcha[1], store.random)));
                    return pic;
                }
                break;
            case "/v1/captcha/sms":
                if (get) {
                    store.sendSms(q.get("mobile"), q.get("pic_captcha"), q.get("session_id"));
                    return null;
                }
                break;
            case "/v1/account/login/mobile":
                if ("POST".equals(method)) {
                    JsonObject body = body(exchange);
                    return store.loginByMobile(string(body, "mobile"), string(body, "sms_captcha"));
                }
                break;
            case "/v1/account/self":
                if (get) {
                    return store.user(auth(exchange).uid);
                } else if ("PUT".equals(method)) {
                    TokenInfo token = auth(exchange);
                    store.updateUser(token.uid, body(exchange));
                    JsonObject status = new JsonObject();
                    status.addProperty("updated", true);
                    return status;
                } else if ("DELETE".equals(method)) {
                    TokenInfo token = auth(exchange);
                    store.deleteUser(token.uid, string(body(exchange), "sms_captcha"));
                    return null;
                }
                break;
            case "/v1/account/logout":
                if ("DELETE".equals(method)) {
                    store.logout(auth(exchange));
                    return null;
                }
                break;
            case "/v1/account/token":
                if ("POST".equals(method)) {
                    return store.refresh(auth(exchange));
                }
                break;
            case "/v1/categories/all":
                return get ? seed.categories : NO_ROUTE;
            case "/v1/config/homeCarousels":
                return get ? seed.carousels : NO_ROUTE;
            case "/v1/config/homeGrids":
                return get ? seed.grids : NO_ROUTE;
            case "/v1/config/appVersions/latest":
                return get ? store.latestVersion() : NO_ROUTE;
            case "/v1/products/remote/search":
                return get ? seed.search(q) : NO_ROUTE;
            case "/v1/products/remote/material":
                return get ? seed.material(q) : NO_ROUTE;
            case "/v1/products/remote/tpwd":
                if (get) {
                    String url = q.get("url");
                    if (url == null || url.trim().isEmpty()) {
                        throw new ApiError(4000, "url不能为空");
                    }
                    Map<String, String> model = new HashMap<>();
                    model.put("model", store.tpwd(url.trim()));
                    return model;
                }
                break;
            case "/v1/shops/remote/search":
                return get ? seed.searchShops(q) : NO_ROUTE;
            case "/v1/user/collections":
                if (get) {
                    List<Seed.Product> products = new ArrayList<>();
                    for (Long id : store.collections(auth(exchange).uid)) {
                        products.add(seed.productsById.get(id));
                    }
                    return Seed.page(Seed.json(products), q);
                } else if ("POST".equals(method)) {
                    store.collect(auth(exchange).uid, productIds(body(exchange)));
                    return null;
                } else if ("DELETE".equals(method)) {
                    store.uncollect(auth(exchange).uid, productIds(body(exchange)));
                    return null;
                }
                break;
            default:
                Matcher product = PRODUCT.matcher(path);
                if (get && product.matches()) {
                    Seed.Product p = seed.productsById.get(Seed.number(product.group(1)));
                    if (p == null) {
                        throw new ApiError(404, "商品不存在");
                    }
                    return product.group(2) == null ? p.json : p.descImages;
                }
                Matcher collection = COLLECTION.matcher(path);
                if (get && collection.matches()) {
                    String uid = auth(exchange).uid;
                    Long id = Seed.number(collection.group(1));
                    JsonObject info = new JsonObject();
                    info.addProperty("collected", id != null && store.isCollected(uid, id));
                    return info;
                }
        }
        return NO_ROUTE;
    }

    private TokenInfo auth(HttpExchange exchange) {
        return store.auth(exchange.getRequestHeaders().getFirst("X-UID"), exchange.getRequestHeaders().getFirst("X-Access-Token"));
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        try {
            JsonElement json = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            if (!json.isJsonObject()) {
                throw new ApiError(400, "请求参数错误");
            }
            return json.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new ApiError(400, "请求参数错误");
        }
    }

    private static String string(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static List<Long> productIds(JsonObject body) {
        List<Long> ids = new ArrayList<>();
        JsonElement array = body.get("product_ids");
        try {
            if (array != null && !array.isJsonNull()) {
                for (JsonElement id : (JsonArray) array) {
                    ids.add(id.getAsLong());
                }
            }
        } catch (RuntimeException e) {
            throw new ApiError(400, "请求参数错误");
        }
        return ids;
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private void log(String method, String path, String rawQuery, String result) {
        if (verbose) {
            System.out.println(method + " " + path + (rawQuery == null ? "" : "?" + rawQuery) + " -> " + result);
        }
    }

    /** Runs the server until killed: port from args[0], else -Dserver.port, else 8080. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 8080);
        ApiServer server = start(port);
        server.verbose = true;
        System.out.println("API server replacement listening on " + server.getBaseUrl());
        new CountDownLatch(1).await();
    }
}
