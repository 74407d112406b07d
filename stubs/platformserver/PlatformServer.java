/*
 * Replacement (stubs/) for the SDK platform's own HTTP server, which can't be had: a small server on
 * loopback, at the port of sdk_config.cfg's URLs, that keeps everything in memory. It takes
 * form posts and answers JSON:
 *   /platform/  history, registerAccount, register, login, thirdLogin, bind, payVerify (HTTP_URL)
 *   /state/     activation, enterGame (HTTP_STATE)
 *   /crash      crash reports (sdk_crash_url)
 *   /item/      the terms pages (service_item, private_item)
 *   /service    the customer service page (HTTP_SERVICE)
 * A refusal of login, third-party login, bind or payment answers an error status with a JSON
 * result code; register answers its result code with status 200; a missing field answers 400 in
 * plain text. Tests and the example start it and read what it recorded.
 */
package platformserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PlatformServer {
    /** What was posted to each record or upload, in order. */
    public static final List<Map<String, String>> activations = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> gameEntries = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> crashReports = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> purchases = Collections.synchronizedList(new ArrayList<>());

    /** Passport types of the history: a guest account, or one made by a Facebook or Google login. */
    private static final Map<String, Integer> PASSPORT_TYPES = Map.of("guest", 1, "facebook", 2, "google", 3);
    /** The bound state of a guest passport after binding: 1 Facebook, 2 Google (0 unbound). */
    private static final Map<String, Integer> BOUND_STATES = Map.of("facebook", 1, "google", 2);

    private static final Map<String, Passport> passports = new HashMap<>();
    private static final Set<String> issuedNames = new HashSet<>();
    /** "platform:id" of a Facebook or Google account to the passport it is linked to. */
    private static final Map<String, String> links = new HashMap<>();
    private static final Set<String> purchaseTokens = new HashSet<>();
    private static HttpServer server;
    private static int nextNumber = 100001;

    private static final class Passport {
        final String name;
        final String password;
        final String deviceId;
        final int type;
        int state = 0;

        Passport(String name, String password, String deviceId, int type) {
            this.name = name;
            this.password = password;
            this.deviceId = deviceId;
            this.type = type;
        }
    }

    private static final class Answer {
        final int status;
        final String body;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", PlatformServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (PlatformServer.class) {
                answer = answer(exchange.getRequestURI().getPath(), form);
            }
        } catch (MissingField e) {
            answer = new Answer(400, e.getMessage());
        } catch (JSONException e) {
            answer = new Answer(400, "unreadable JSON: " + e.getMessage());
        }
        byte[] body = answer.body.getBytes(StandardCharsets.UTF_8);
        String type = answer.body.startsWith("{") ? "application/json" : answer.body.startsWith("<") ? "text/html" : "text/plain";
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Answer answer(String path, Map<String, String> form) throws JSONException {
        switch (path) {
            case "/platform/history":
                return history(require(form, "deviceId"));
            case "/platform/registerAccount":
                String issued = "guest" + nextNumber++;
                issuedNames.add(issued);
                return ok(new JSONObject().put("passportName", issued));
            case "/platform/register":
                return register(require(form, "userName"), require(form, "password"), form.get("deviceId"));
            case "/platform/login":
                return login(require(form, "userName"), require(form, "password"), form.get("deviceId"));
            case "/platform/thirdLogin":
                require(form, "token");
                return thirdLogin(platform(form), require(form, "thirdId"), form.get("deviceId"));
            case "/platform/bind":
                require(form, "token");
                return bind(require(form, "passportName"), platform(form), require(form, "thirdId"));
            case "/platform/payVerify":
                return payVerify(form);
            case "/state/activation":
                return record(activations, form, "deviceId");
            case "/state/enterGame":
                return record(gameEntries, form, "deviceId");
            case "/crash":
                return record(crashReports, form, "fileName", "packageName", "fileContent");
            default:
                if (path.startsWith("/item/")) {
                    return new Answer(200, "<html><body><p>Terms of " + path.substring(6) + "</p></body></html>");
                }
                if (path.equals("/service")) {
                    return new Answer(200, "<html><body><p>Customer service</p></body></html>");
                }
                return new Answer(404, "no such page: " + path);
        }
    }

    private static Answer history(String deviceId) throws JSONException {
        JSONArray value = new JSONArray();
        for (Passport passport : passports.values()) {
            if (deviceId.equals(passport.deviceId)) {
                value.put(new JSONObject().put("passportName", passport.name)
                        .put("passportType", passport.type).put("state", passport.state));
            }
        }
        return ok(new JSONObject().put("value", value));
    }

    private static Answer register(String userName, String password, String deviceId) throws JSONException {
        if (passports.containsKey(userName)) {
            return new Answer(200, new JSONObject().put("result", -101).put("message", "name already registered").toString());
        }
        if (!issuedNames.remove(userName)) {
            return new Answer(200, new JSONObject().put("result", -102).put("message", "name not issued").toString());
        }
        passports.put(userName, new Passport(userName, password, deviceId, PASSPORT_TYPES.get("guest")));
        return session(userName);
    }

    /**
     * The password set at registration; a guest passport also takes its own name from the device
     * that registered it, which is what the client saves from the device's history.
     */
    private static Answer login(String userName, String password, String deviceId) throws JSONException {
        Passport passport = passports.get(userName);
        boolean fromHistory = passport != null && passport.type == PASSPORT_TYPES.get("guest")
                && userName.equals(password) && deviceId != null && deviceId.equals(passport.deviceId);
        if (!fromHistory && (passport == null || passport.password == null || !passport.password.equals(password))) {
            return refuse(401, -2, "wrong user name or password");
        }
        return session(userName);
    }

    /** The passport linked to that account, made on its first use. */
    private static Answer thirdLogin(String platform, String thirdId, String deviceId) throws JSONException {
        String name = links.get(platform + ":" + thirdId);
        if (name == null) {
            name = platform + nextNumber++;
            passports.put(name, new Passport(name, null, deviceId, PASSPORT_TYPES.get(platform)));
            links.put(platform + ":" + thirdId, name);
        }
        return session(name);
    }

    private static Answer bind(String passportName, String platform, String thirdId) throws JSONException {
        Passport passport = passports.get(passportName);
        if (passport == null) {
            return refuse(404, -4, "no such passport");
        }
        String linked = links.get(platform + ":" + thirdId);
        if (linked != null && !linked.equals(passportName)) {
            return refuse(409, -3, "that account is linked to another passport");
        }
        links.put(platform + ":" + thirdId, passportName);
        passport.state = BOUND_STATES.get(platform);
        return ok(new JSONObject().put("passportName", passportName).put("state", passport.state));
    }

    /** A paid purchase of the product ordered, whose token was not used before, is recorded. */
    private static Answer payVerify(Map<String, String> form) throws JSONException {
        JSONObject purchase = new JSONObject(require(form, "purchaseData"));
        String token = purchase.getString("purchaseToken");
        if (!purchase.getString("productId").equals(require(form, "productId")) || purchase.getInt("purchaseState") != 0) {
            return refuse(400, -5, "purchase does not match the order");
        }
        if (!purchaseTokens.add(token)) {
            return refuse(409, -6, "purchase token already used");
        }
        purchases.add(form);
        return ok(new JSONObject().put("orderId", purchase.optString("orderId")));
    }

    private static Answer record(List<Map<String, String>> records, Map<String, String> form, String... fields) throws JSONException {
        for (String field : fields) {
            require(form, field);
        }
        records.add(form);
        return ok(new JSONObject());
    }

    private static Answer session(String passportName) throws JSONException {
        return ok(new JSONObject().put("passportName", passportName).put("token", UUID.randomUUID().toString())
                .put("state", passports.get(passportName).state));
    }

    private static Answer ok(JSONObject answer) throws JSONException {
        return new Answer(200, answer.put("result", 1).toString());
    }

    private static Answer refuse(int status, int result, String message) throws JSONException {
        return new Answer(status, new JSONObject().put("result", result).put("message", message).toString());
    }

    private static String platform(Map<String, String> form) {
        String platform = require(form, "platform");
        if (!BOUND_STATES.containsKey(platform)) {
            throw new MissingField("unknown platform: " + platform);
        }
        return platform;
    }

    private static String require(Map<String, String> form, String field) {
        String value = form.get(field);
        if (value == null || value.isEmpty()) {
            throw new MissingField(field + " is required");
        }
        return value;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static final class MissingField extends RuntimeException {
        MissingField(String message) {
            super(message);
        }
    }
}
