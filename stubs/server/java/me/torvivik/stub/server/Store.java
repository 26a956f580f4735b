// Stand-in for the app's API server (stubs/server): the in-memory state that changes while it runs —
// users, tokens, collections, picture captchas, SMS codes and 淘口令 codes.
package me.torvivik.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.torvivik.stub.server.ApiServer.ApiError;
import me.torvivik.stub.server.ApiServer.TokenInfo;

/** All methods are synchronized: the HTTP threads and the in-process test API share one Store. */
final class Store {

    static final long DEFAULT_TOKEN_LIFETIME = 7L * 24 * 60 * 60 * 1000;
    static final long DEFAULT_SMS_INTERVAL = 60 * 1000;
    static final int MAX_SMS_TRIES = 5;
    private static final String CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final String TPWD_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** User JSON: field names are the wire names. */
    static final class User {
        String uid;
        String mobile;
        String nickname;
        int gender;
        String headline;
        String avatar;
    }

    private static final class Sms {
        final String code;
        int wrongTries;

        Sms(String code) {
            this.code = code;
        }
    }

    private final Seed seed;
    final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, TokenInfo> tokens = new HashMap<>();
    /** product ids per uid, newest first */
    private final Map<String, LinkedList<Long>> collections = new HashMap<>();
    private final Map<String, Sms> pendingSms = new HashMap<>();
    private final Map<String, Long> smsSentAt = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, String> captchas = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 1000;
        }
    };
    private final Map<String, String> tpwds = new HashMap<>();
    private String lastCaptcha;
    private int nextUid;
    private long tokenLifetime;
    private long smsInterval;
    private JsonObject latestVersion;

    Store(Seed seed) {
        this.seed = seed;
        reset();
    }

    /** Back to the state right after start: seed users and collections, no tokens or codes, default settings. */
    synchronized void reset() {
        users.clear();
        tokens.clear();
        collections.clear();
        pendingSms.clear();
        smsSentAt.clear();
        lastSms.clear();
        captchas.clear();
        tpwds.clear();
        lastCaptcha = null;
        nextUid = 20001;
        tokenLifetime = DEFAULT_TOKEN_LIFETIME;
        smsInterval = DEFAULT_SMS_INTERVAL;
        latestVersion = seed.appVersion.deepCopy();
        for (JsonElement e : seed.users) {
            JsonObject in = e.getAsJsonObject();
            User user = new User();
            user.uid = in.get("uid").getAsString();
            user.mobile = in.get("mobile").getAsString();
            user.nickname = string(in.get("nickname"));
            user.gender = in.get("gender").getAsInt();
            user.headline = string(in.get("headline"));
            user.avatar = string(in.get("avatar"));
            users.put(user.uid, user);
            LinkedList<Long> ids = new LinkedList<>();
            for (JsonElement id : in.getAsJsonArray("collections")) {
                ids.add(id.getAsLong());
            }
            collections.put(user.uid, ids);
        }
    }

    // ---- picture captcha and SMS ----

    /** Returns {session id, code}. */
    synchronized String[] newCaptcha() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        }
        String session = hex(16);
        captchas.put(session, code.toString());
        lastCaptcha = code.toString();
        return new String[]{session, lastCaptcha};
    }

    synchronized void sendSms(String mobile, String picCaptcha, String sessionId) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ApiError(4001, "验证码发送失败，请检查手机号是否正确");
        }
        String expected = sessionId == null ? null : captchas.remove(sessionId); // any attempt uses the session up
        if (expected == null || picCaptcha == null || !expected.equalsIgnoreCase(picCaptcha.trim())) {
            throw new ApiError(4000, "验证码不正确，请重新输入");
        }
        long now = System.currentTimeMillis();
        Long sentAt = smsSentAt.get(mobile);
        if (sentAt != null && now - sentAt < smsInterval) {
            throw new ApiError(4002, "手机验证码请求达到上限，请等待一段时间再试");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        pendingSms.put(mobile, new Sms(code));
        smsSentAt.put(mobile, now);
        lastSms.put(mobile, code);
        System.out.println("[SMS] " + mobile + " " + code); // no SMS gateway here: the console stands in for it
    }

    /** Passes or throws 4002 (none requested), 4000 (wrong) or 4001 (the fifth wrong try voids the code). */
    private void checkSms(String mobile, String code) {
        Sms sms = mobile == null ? null : pendingSms.get(mobile);
        if (sms == null) {
            throw new ApiError(4002, "验证失败，请先获取验证码");
        }
        if (code != null && sms.code.equals(code.trim())) {
            pendingSms.remove(mobile);
            return;
        }
        if (++sms.wrongTries >= MAX_SMS_TRIES) {
            pendingSms.remove(mobile);
            throw new ApiError(4001, "验证次数达到限制，请重新获取验证码");
        }
        throw new ApiError(4000, "验证失败，请输入正确的验证码");
    }

    // ---- users and tokens ----

    synchronized TokenInfo loginByMobile(String mobile, String smsCaptcha) {
        checkSms(mobile, smsCaptcha);
        return issueToken(userFor(mobile).uid);
    }

    /** Finds the user of a mobile or creates one (nickname null). */
    synchronized User userFor(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        User user = new User();
        user.uid = "u" + nextUid++;
        user.mobile = mobile;
        users.put(user.uid, user);
        collections.put(user.uid, new LinkedList<Long>());
        return user;
    }

    synchronized TokenInfo issueToken(String uid) {
        TokenInfo token = new TokenInfo(uid, hex(16), tokenLifetime, System.currentTimeMillis());
        tokens.put(token.accessToken, token);
        return token;
    }

    /** The token of an authenticated call, or 401 when it is missing, unknown, not the uid's or expired. */
    synchronized TokenInfo auth(String uid, String accessToken) {
        TokenInfo token = accessToken == null ? null : tokens.get(accessToken);
        if (token == null || !token.uid.equals(uid)) {
            throw new ApiError(401, "登录已过期，请重新登录");
        }
        if (System.currentTimeMillis() >= token.createdAt + token.expiresIn) {
            tokens.remove(accessToken);
            throw new ApiError(401, "登录已过期，请重新登录");
        }
        return token;
    }

    synchronized TokenInfo refresh(TokenInfo old) {
        tokens.remove(old.accessToken);
        return issueToken(old.uid);
    }

    synchronized void logout(TokenInfo token) {
        tokens.remove(token.accessToken);
    }

    synchronized User user(String uid) {
        User user = users.get(uid);
        if (user == null) {
            throw new ApiError(4000, "用户不存在");
        }
        return user;
    }

    synchronized void updateUser(String uid, JsonObject body) {
        User user = user(uid);
        user.nickname = string(body.get("nickname"));
        user.gender = body.has("gender") && !body.get("gender").isJsonNull() ? body.get("gender").getAsInt() : 0;
        user.headline = string(body.get("headline"));
        user.avatar = string(body.get("avatar"));
    }

    synchronized void deleteUser(String uid, String smsCaptcha) {
        checkSms(user(uid).mobile, smsCaptcha);
        users.remove(uid);
        collections.remove(uid);
        for (Iterator<TokenInfo> it = tokens.values().iterator(); it.hasNext(); ) {
            if (it.next().uid.equals(uid)) {
                it.remove();
            }
        }
    }

    // ---- collections ----

    synchronized boolean isCollected(String uid, long productId) {
        return ids(uid).contains(productId);
    }

    /** Known products only; an id collected again moves to the front. */
    synchronized void collect(String uid, List<Long> productIds) {
        LinkedList<Long> ids = ids(uid);
        for (Long id : productIds) {
            if (seed.productsById.containsKey(id)) {
                ids.remove(id);
                ids.addFirst(id);
            }
        }
    }

    synchronized void uncollect(String uid, List<Long> productIds) {
        ids(uid).removeAll(productIds);
    }

    synchronized List<Long> collections(String uid) {
        return new ArrayList<>(ids(uid));
    }

    private LinkedList<Long> ids(String uid) {
        LinkedList<Long> ids = collections.get(uid);
        if (ids == null) {
            ids = new LinkedList<>();
            collections.put(uid, ids);
        }
        return ids;
    }

    // ---- 淘口令, version, settings ----

    /** The same URL always gets the same code: made from the URL's SHA-256 and kept. */
    synchronized String tpwd(String url) {
        String code = tpwds.get(url);
        if (code == null) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(url.getBytes(StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder("￥");
                for (int i = 0; i < 11; i++) {
                    sb.append(TPWD_CHARS.charAt((digest[i] & 0xff) % TPWD_CHARS.length()));
                }
                code = sb.append('￥').toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            tpwds.put(url, code);
        }
        return code;
    }

    synchronized JsonObject latestVersion() {
        return latestVersion.deepCopy();
    }

    synchronized void setLatestVersion(int code, String name, boolean force) {
        latestVersion.addProperty("version_code", code);
        latestVersion.addProperty("version_name", name);
        latestVersion.addProperty("force_upgrade", force);
        latestVersion.addProperty("download_url", "https://app.example/download/ttkq-" + name + ".apk");
    }

    synchronized void setTokenLifetime(long millis) {
        tokenLifetime = millis;
    }

    synchronized void setSmsInterval(long millis) {
        smsInterval = millis;
    }

    synchronized String lastSms(String mobile) {
        return lastSms.get(mobile);
    }

    synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    synchronized String captcha(String sessionId) {
        return captchas.get(sessionId);
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    private static String string(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
