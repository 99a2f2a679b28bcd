/*
 * Answers the app's HTTP calls from memory on one JDK HttpServer. handle sorts each request by
 * path into the file store, the log store or the API; for the API, the token header picks the
 * logged-in user, and api's answer is wrapped in a code/msg/data envelope, with a Refusal's code
 * on failure but still HTTP status 200. start reads the port from strings.xml and the seed from
 * data.json and clears all state, so every start begins from the same data, and it retries a busy
 * port every 500 ms up to 60 times.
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
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the servers the app talks to: the backend API that network.ApiManager declares,
 * the upload store (AppNative's base64 POST and the Qiniu SDK's form upload; files served back by
 * key) and the log store (what the log client posts, kept and listed). One plain JDK HttpServer,
 * its state in memory, seeded from stubs/server/data.json. Its port is the app's setting
 * api_base_url in src/main/res/values/strings.xml; both paths are read from the project root.
 * Tests call start() and stop(); from the command line (project root), after
 * mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt :
 * java -cp target/test-classes:$(cat target/cp.txt) stub.server.StubServer
 */
public class StubServer {

    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new Gson();

    private static HttpServer server;
    private static String baseUrl;
    private static JsonObject data;
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Set<String> upTokens = new HashSet<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static final Map<String, JsonArray> logs = new HashMap<>();
    private static final List<Map<String, String>> feedback = new ArrayList<>();
    private static int nextUid;

    /** The fields of the app's UserInfo that this server keeps; the password is never sent. */
    static class User {
        String uuid, account, nickname, avatar = "", token, create_time;
        int is_vip, visitor, new_user;
        Extra extra_data = new Extra();
        transient String password;
    }

    static class Extra {
        Integer gender;
        Long birthDay;
    }

    /** An API error: answered as the envelope with this non-zero code and message. */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println("[server] listening at " + start());
    }

    /** Starts afresh from the data file (stopping a running one first); answers the base URL. */
    public static synchronized String start() throws IOException, InterruptedException {
        stop();
        String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), UTF_8);
        Matcher setting = Pattern.compile("\"api_base_url\"[^>]*>(http://localhost:(\\d+)/)<").matcher(strings);
        if (!setting.find()) {
            throw new IllegalStateException("no api_base_url http://localhost:<port>/ in strings.xml");
        }
        baseUrl = setting.group(1);
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), UTF_8))
                .getAsJsonObject();
        users.clear();
        upTokens.clear();
        files.clear();
        logs.clear();
        feedback.clear();
        nextUid = 100001;
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(setting.group(2))), 0);
            } catch (BindException e) {
                // another run on this machine may hold the port for a moment
                if (tries == 60) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
        server.createContext("/", StubServer::handle);
        server.start();
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** One exchange at a time: the server's own dispatcher thread runs them all. */
    private static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        System.out.println("[server] " + method + " " + path);
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/files/") && method.equals("POST")) {
                // AppNative.uploadFile: the file in base64, the upload token in Authorization
                String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
                store(ex, auth.replaceFirst("^UpToken ", ""), path.substring(7), Base64.getMimeDecoder().decode(body));
            } else if (path.startsWith("/files/")) {
                byte[] file = files.get(path.substring(7));
                if (file == null) {
                    sendJson(ex, 404, error("no such file"));
                } else {
                    send(ex, 200, file, URLConnection.guessContentTypeFromName(path));
                }
            } else if (path.equals("/") && method.equals("POST")) {
                // the Qiniu SDK's form upload, posted to the root of its upload host
                Map<String, byte[]> form = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
                store(ex, text(form.get("token")), text(form.get("key")), form.get("file"));
            } else if (path.startsWith("/logs/")) {
                JsonArray store = logs.computeIfAbsent(path.substring(6), name -> new JsonArray());
                if (method.equals("POST")) {
                    store.add(JsonParser.parseString(new String(body, UTF_8)));
                    sendJson(ex, 200, new JsonObject());
                } else {
                    sendJson(ex, 200, store);
                }
            } else {
                Map<String, String> params = params(ex.getRequestURI().getRawQuery() + "&" + new String(body, UTF_8));
                String token = ex.getRequestHeaders().getFirst("token");
                User me = users.values().stream().filter(u -> u.token.equals(token)).findFirst().orElse(null);
                try {
                    sendJson(ex, 200, envelope(0, "ok", api(path, params, me)));
                } catch (Refusal r) {
                    sendJson(ex, 200, envelope(r.code, r.getMessage(), null));
                }
            }
        } catch (Exception e) {
            sendJson(ex, 500, error(e.toString()));
        } finally {
            ex.close();
        }
    }

    /** The backend: one path per ApiManager call, named after what the app uses it for. */
    private static Object api(String path, Map<String, String> p, User me) {
        switch (path) {
            case "/account/register-or-login":
                return registerOrLogin(p);
            case "/user/nickname-avatar":
                loggedIn(me);
                me.nickname = p.getOrDefault("nickname", me.nickname);
                me.avatar = p.getOrDefault("avatar", me.avatar);
                return me;
            case "/user/birthday-gender":
                loggedIn(me);
                if (p.containsKey("birthDay")) {
                    me.extra_data.birthDay = Long.parseLong(p.get("birthDay"));
                }
                if (p.containsKey("gender")) {
                    me.extra_data.gender = Integer.parseInt(p.get("gender"));
                }
                return me;
            case "/account/delete":
                loggedIn(me);
                users.remove(me.account);
                return null;
            case "/upload/token":
                // shaped as the Qiniu SDK parses it: access key, signature, url-safe base64 policy
                String policy = "{\"scope\":\"mlzb\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
                String upToken = "stub:" + UUID.randomUUID() + ":"
                        + Base64.getUrlEncoder().encodeToString(policy.getBytes(UTF_8));
                // Unlike Qiniu, the signature part is random, and neither it nor the policy's
                // deadline or scope is checked on upload: any token in this set stays valid until
                // the next start.
                upTokens.add(upToken);
                Map<String, String> qiniu = new HashMap<>();
                qiniu.put("token", upToken);
                qiniu.put("host", baseUrl + "files/");
                return qiniu;
            case "/barrage/colors":
                JsonObject config = new JsonObject();
                config.add("color_list", data.get("barrage_colors"));
                JsonObject barrage = new JsonObject();
                barrage.add("barrage_config", config);
                return barrage;
            case "/topics/hot":
                return page(data.getAsJsonArray("hot_tags"), tag -> true, p);
            case "/search":
                String word = p.getOrDefault("word", "");
                if ("user".equals(p.get("type"))) {
                    JsonArray found = new JsonArray();
                    for (User u : users.values()) {
                        if (!u.account.contains(word) && (u.nickname == null || !u.nickname.contains(word))) {
                            continue;
                        }
                        JsonObject user = new JsonObject();
                        user.addProperty("uuid", u.uuid);
                        user.addProperty("account", u.account);
                        user.addProperty("nickname", u.nickname);
                        user.addProperty("avatar", u.avatar);
                        found.add(user);
                    }
                    return page(found, u -> true, p);
                }
                return page(data.getAsJsonArray("topics"), t -> t.get("title").getAsString().contains(word), p);
            case "/feedback":
                feedback.add(p);
                return null;
            default:
                throw new Refusal(404, "没有这个接口: " + path);
        }
    }

    /** With a device id: register the account on this device. Without: log in to it. */
    private static User registerOrLogin(Map<String, String> p) {
        String account = p.get("account");
        String password = p.get("password");
        if (account == null || password == null) {
            throw new Refusal(1001, "账号和密码不能为空");
        }
        User user = users.get(account);
        if (p.containsKey("device_id")) {
            if (user != null) {
                throw new Refusal(1002, "该账号已被注册");
            }
            user = new User();
            user.uuid = String.valueOf(nextUid++);
            user.account = account;
            user.password = password;
            user.create_time = String.valueOf(System.currentTimeMillis() / 1000);
            user.new_user = 1;
            users.put(account, user);
        } else if (user == null) {
            throw new Refusal(1003, "账号不存在");
        } else if (!user.password.equals(password)) {
            throw new Refusal(1004, "密码错误");
        } else {
            user.new_user = 0;
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        return user;
    }

    private static void loggedIn(User me) {
        if (me == null) {
            throw new Refusal(401, "请先登录");
        }
    }

    /** The page'th PAGE_SIZE items that match (page from 1, default 1). */
    private static List<JsonObject> page(JsonArray all, Predicate<JsonObject> match, Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        return StreamSupport.stream(all.spliterator(), false).map(JsonElement::getAsJsonObject).filter(match)
                .skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).collect(Collectors.toList());
    }

    /** Keeps the file under its key (its hash when none is given) if the upload token is ours. */
    private static void store(HttpExchange ex, String token, String key, byte[] file) throws Exception {
        if (!upTokens.contains(token)) {
            sendJson(ex, 401, error("invalid upload token"));
            return;
        }
        // The hash answered is plain SHA-1 in hex, unlike Qiniu's hash, which is its own etag
        // encoding of the content.
        String hash = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(file)));
        key = key == null || key.isEmpty() ? hash : key;
        // An upload under an existing key overwrites it, while Qiniu by default refuses to replace
        // a key that already holds other content.
        files.put(key, file);
        JsonObject answer = new JsonObject();
        answer.addProperty("hash", hash);
        answer.addProperty("key", key);
        sendJson(ex, 200, answer);
    }

    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        Map<String, byte[]> fields = new HashMap<>();
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
            if (head > 0 && name.find() && name.start() < head) {
                fields.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1));
            }
        }
        return fields;
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return params;
    }

    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes, UTF_8);
    }

    private static JsonObject envelope(int code, String msg, Object payload) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", GSON.toJsonTree(payload));
        return envelope;
    }

    private static JsonObject error(String msg) {
        JsonObject error = new JsonObject();
        error.addProperty("error", msg);
        return error;
    }

    private static void sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, json.toString().getBytes(UTF_8), "application/json");
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
