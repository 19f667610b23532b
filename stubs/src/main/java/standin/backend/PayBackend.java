/*
 * Stand-in for the payment service's backend and its sign-in service (not served here): one
 * HTTPS server on this machine at the host:port of the app's remote-config env (host.ddpay; the
 * oidc, idoo, eatm and SSO hosts of the local env name the same port). It serves what the app
 * calls: the OIDC /token (authorization_code and refresh_token grants) and /session/end, the SSO
 * sign-in page (redirects to {redirectUri}/fallback?code=...), user info, shop terminals (list
 * with create-if-none, add, get, register, unregister, create-token for Firestore), the notify URL
 * (sale, then void), apply-discounts, the ELK logger, and the cashier, cashier-records and
 * payment-result pages. Users, shops, terminals, sessions, codes and orders live in memory and
 * every answer is computed from the request. A cashier checkout writes the order as a DDPayTrans
 * document into the Firestore stand-in at /shops/{shopId}/terminals/{terminalId} (the app's
 * FirebaseApp named by env.firestore.projectId), and notify/apply-discounts write its updates.
 * The server's certificate is made at start by the run's stand-in CA: the first start makes that CA
 * and writes it as the run's default trust store (javax.net.ssl.trustStore, a temporary PKCS12
 * file), later starts in the same run read it back from there, so clients built earlier in the run
 * keep trusting the server. TLS clients that take the JDK's default trust store trust it. The
 * tests run with Robolectric's Conscrypt off (src/test/resources/robolectric.properties): with it
 * on, OkHttp keeps the Conscrypt platform it found first even in tests where Robolectric no longer
 * has Conscrypt installed, and every client build then fails.
 */
package standin.backend;

import cc.dotdot.ddpay.util.firebase.DDServiceEnv;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Answers every request under one lock with state kept only in memory maps. answer routes each
 * request by method and path, and any RuntimeException thrown while handling becomes a 400 error.
 * The OIDC part issues HMAC-signed tokens whose sid must still be in sessions for bearer checks to
 * pass. The shop part first checks that the token's user owns the shop. Orders made by checkout
 * are kept in insertion order. Their DDPayTrans copies are written to Firestore at checkout, at
 * the sale result, and when apply-discounts records a signature on a done order.
 */
public final class PayBackend {
    private static final Pattern SHOP = Pattern.compile("/apis/shops/([^/]+)/terminals(?:/([^/]+)(?:/(register|unregister|create-token|orders))?)?");
    private static final Pattern USER = Pattern.compile("/apis/v2/users/([^/]+)");
    private static final Pattern ORDER = Pattern.compile("/apis/orders/([^/]+)/(notify|apply-discounts)");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final byte[] signingKey = new byte[32];
    private final MockWebServer server = new MockWebServer();
    private final String origin;
    private final DDServiceEnv env;
    private volatile long accessTokenSeconds = 3600;

    private final Map<String, JsonObject> users = new HashMap<>();      // by username
    private final Map<String, JsonObject> shops = new HashMap<>();      // by shopId
    private final Map<String, Map<String, JsonObject>> terminals = new HashMap<>(); // shopId -> terminalId -> terminal
    private final Map<String, String[]> codes = new HashMap<>();        // code -> {username, expiry ms}
    private final Map<String, String> refreshTokens = new HashMap<>();  // refresh token -> session id
    private final Map<String, String> sessions = new HashMap<>();       // session id -> username
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final List<JsonObject> logs = new ArrayList<>();
    private int serial;

    private PayBackend(DDServiceEnv env) {
        this.env = env;
        this.origin = "https://" + env.getHost().getDdPay();
        random.nextBytes(signingKey);
    }

    /** Starts the stand-in on the env's host:port and makes its certificate trusted in this run. */
    public static PayBackend start(DDServiceEnv env) throws IOException, GeneralSecurityException {
        PayBackend backend = new PayBackend(env);
        HttpUrl url = HttpUrl.get(backend.origin);
        HeldCertificate ca = runCa();
        HeldCertificate cert = new HeldCertificate.Builder().signedBy(ca).commonName(url.host())
                .addSubjectAlternativeName(url.host()).addSubjectAlternativeName("localhost").build();
        HandshakeCertificates served = new HandshakeCertificates.Builder().heldCertificate(cert, ca.certificate()).build();
        backend.server.useHttps(served.sslSocketFactory(), false);
        backend.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return backend.answer(request);
            }
        });
        backend.server.start(InetAddress.getByName(url.host()), url.port());
        return backend;
    }

    /** Lifetime of the access and id tokens issued from now on (0: issued already expired). */
    public void setAccessTokenSeconds(long seconds) {
        accessTokenSeconds = seconds;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The run's stand-in CA: read back from the run's trust store when an earlier start wrote it there. */
    private static synchronized HeldCertificate runCa() throws IOException, GeneralSecurityException {
        String path = System.getProperty("javax.net.ssl.trustStore");
        KeyStore store = KeyStore.getInstance("PKCS12");
        if (path != null && new File(path).getName().startsWith("paybackend-trust")) {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            try (InputStream in = new FileInputStream(path)) {
                store.load(in, password);
            }
            X509Certificate cert = (X509Certificate) store.getCertificate("ca");
            return new HeldCertificate(new KeyPair(cert.getPublicKey(), (PrivateKey) store.getKey("ca-key", password)), cert);
        }
        HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0).commonName("PayBackend stand-in CA").build();
        byte[] secret = new byte[12];
        new SecureRandom().nextBytes(secret);
        char[] password = Base64.getUrlEncoder().withoutPadding().encodeToString(secret).toCharArray();
        store.load(null, password);
        store.setCertificateEntry("ca", ca.certificate());
        store.setKeyEntry("ca-key", ca.keyPair().getPrivate(), password, new Certificate[]{ca.certificate()});
        File file = File.createTempFile("paybackend-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, password);
        }
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", new String(password));
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        return ca;
    }

    private synchronized MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String method = request.getMethod();
        try {
            Matcher m;
            // Reads the grant from a JSON body, unlike the OAuth 2.0 token endpoint, which takes
            // form-encoded parameters; a form-encoded request here does not parse as a JSON object
            // and so gets the catch-all 400 instead of an OAuth error.
            if ("POST".equals(method) && path.equals("/token")) return token(body(request));
            if ("GET".equals(method) && path.equals("/session/end")) return endSession(url);
            if (path.equals("/sso/signIn")) return "POST".equals(method) ? signIn(form(request)) : page(signInPage(""));
            if ("POST".equals(method) && path.equals("/apis/logger/ddtap")) return log(body(request));
            if ("GET".equals(method) && path.equals("/cashier")) return page(cashierPage(false));
            if ("GET".equals(method) && path.equals("/cashier-records")) return page(cashierPage(true));
            if ("GET".equals(method) && path.equals("/payment-result")) return page(resultPage(url.queryParameter("order-id")));
            if ("GET".equals(method) && (path.equals("/signIn") || path.equals("/signIn/fallback"))) return page("<p>Signed in.</p>");
            if ((m = USER.matcher(path)).matches() && "GET".equals(method)) return user(request, m.group(1));
            if ((m = ORDER.matcher(path)).matches() && "POST".equals(method)) {
                JsonObject order = orders.get(m.group(1));
                if (order == null) return error(404, "order not found");
                return m.group(2).equals("notify") ? notify(order, body(request)) : applyDiscounts(order, body(request));
            }
            if ((m = SHOP.matcher(path)).matches()) return shop(request, m.group(1), m.group(2), m.group(3));
            return error(404, "no such endpoint: " + method + " " + path);
        } catch (RuntimeException e) {
            return error(400, "bad request: " + e.getMessage());
        }
    }

    // --- OIDC ---

    private MockResponse signIn(HttpUrl form) {
        String username = form.queryParameter("username");
        String password = form.queryParameter("password");
        if (username == null || username.trim().isEmpty() || password == null || password.isEmpty()) {
            return page(signInPage("Enter a user name and a password."));
        }
        JsonObject user = users.get(username);
        if (user == null) {
            user = newUser(username.trim(), password);
        } else if (!hash(password).equals(user.get("password").getAsString())) {
            return page(signInPage("Wrong user name or password."));
        }
        String code = token(24);
        codes.put(code, new String[]{user.get("username").getAsString(), String.valueOf(System.currentTimeMillis() + 300_000)});
        return new MockResponse().setResponseCode(302)
                .setHeader("Location", env.getSsoInfo().getRedirectUri() + "/fallback?code=" + code);
    }

    private JsonObject newUser(String username, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", "U" + (++serial));
        user.addProperty("username", username);
        user.addProperty("password", hash(password));
        JsonObject shop = new JsonObject();
        shop.addProperty("shopId", "S" + (++serial));
        shop.addProperty("shopName", username + "'s shop");
        shop.addProperty("accountId", serial);
        shop.addProperty("owner", username);
        JsonArray list = new JsonArray();
        list.add(shop.get("shopId"));
        user.add("shops", list);
        users.put(username, user);
        shops.put(shop.get("shopId").getAsString(), shop);
        terminals.put(shop.get("shopId").getAsString(), new LinkedHashMap<>());
        return user;
    }

    private MockResponse token(JsonObject body) {
        DDServiceEnv.SsoInfo sso = env.getSsoInfo();
        if (!sso.getClientId().equals(str(body, "client_id")) || !sso.getClientSecret().equals(str(body, "client_secret"))) {
            return oauthError(401, "invalid_client");
        }
        String grant = str(body, "grant_type");
        String username;
        String session;
        if ("authorization_code".equals(grant)) {
            String[] code = codes.remove(str(body, "code"));
            if (code == null || Long.parseLong(code[1]) < System.currentTimeMillis()) return oauthError(400, "invalid_grant");
            if (!sso.getRedirectUri().equals(str(body, "redirect_uri"))) return oauthError(400, "invalid_grant");
            username = code[0];
            session = token(16);
            sessions.put(session, username);
        } else if ("refresh_token".equals(grant)) {
            session = refreshTokens.remove(str(body, "refresh_token"));
            if (session == null || !sessions.containsKey(session)) return oauthError(400, "invalid_grant");
            username = sessions.get(session);
        } else {
            return oauthError(400, "unsupported_grant_type");
        }
        String userId = users.get(username).get("userId").getAsString();
        long now = System.currentTimeMillis() / 1000;
        String refresh = token(32);
        refreshTokens.put(refresh, session);
        JsonObject answer = new JsonObject();
        answer.addProperty("refresh_token", refresh);
        answer.addProperty("access_token", jwt(claims(userId, now, origin, session), false));
        answer.addProperty("id_token", jwt(claims(userId, now, sso.getClientId(), session), false));
        answer.addProperty("scope", body.has("scope") ? str(body, "scope") : "openid offline_access");
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("expires_in", accessTokenSeconds);
        return json(200, answer);
    }

    private JsonObject claims(String userId, long now, String audience, String session) {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", userId);
        claims.addProperty("exp", now + accessTokenSeconds);
        claims.addProperty("iat", now);
        claims.addProperty("iss", env.getHost().getOidcUrl());
        claims.addProperty("aud", audience);
        claims.addProperty("sid", session);
        return claims;
    }

    private MockResponse endSession(HttpUrl url) {
        JsonObject claims = verify(url.queryParameter("id_token_hint"), false);
        if (claims != null) {
            String session = claims.get("sid").getAsString();
            sessions.remove(session);
            refreshTokens.values().removeIf(session::equals);
        }
        String back = url.queryParameter("post_logout_redirect_uri");
        if (back == null || !back.equals(env.getSsoInfo().getRedirectUri())) return error(400, "post_logout_redirect_uri not registered");
        return new MockResponse().setResponseCode(302).setHeader("Location", back);
    }

    /** The user id of a valid bearer access token of a live session, else null. */
    private String bearer(RecordedRequest request) {
        String header = request.getHeader("Authorization");
        if (header == null || !header.startsWith("Bearer ")) return null;
        JsonObject claims = verify(header.substring(7).trim(), true);
        if (claims == null || !origin.equals(claims.get("aud").getAsString())) return null;
        return claims.get("sub").getAsString();
    }

    private JsonObject verify(String jwt, boolean checkExpiry) {
        if (jwt == null) return null;
        String[] parts = jwt.split("\\.");
        if (parts.length != 3 || !sign(parts[0] + "." + parts[1]).equals(parts[2])) return null;
        JsonObject claims = JsonParser.parseString(new String(Base64.getDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (checkExpiry && claims.get("exp").getAsLong() * 1000 < System.currentTimeMillis()) return null;
        return sessions.containsKey(claims.get("sid").getAsString()) ? claims : null;
    }

    private MockResponse user(RecordedRequest request, String userId) {
        String caller = bearer(request);
        if (caller == null) return error(401, "unauthorized");
        if (!caller.equals(userId)) return error(403, "forbidden");
        JsonObject user = userById(userId);
        JsonObject answer = new JsonObject();
        answer.addProperty("username", user.get("username").getAsString());
        JsonArray list = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("shops")) {
            JsonObject shop = shops.get(id.getAsString()).deepCopy();
            shop.remove("owner");
            list.add(shop);
        }
        answer.add("shops", list);
        return json(200, answer);
    }

    private JsonObject userById(String userId) {
        for (JsonObject user : users.values()) {
            if (user.get("userId").getAsString().equals(userId)) return user;
        }
        return null;
    }

    // --- terminals and orders ---

    private MockResponse shop(RecordedRequest request, String shopId, String terminalId, String action) {
        String caller = bearer(request);
        if (caller == null) return error(401, "unauthorized");
        JsonObject shop = shops.get(shopId);
        if (shop == null || !userById(caller).get("username").getAsString().equals(shop.get("owner").getAsString())) {
            return error(403, "not a shop of this user");
        }
        Map<String, JsonObject> list = terminals.get(shopId);
        String method = request.getMethod();
        if (terminalId == null) {
            if ("POST".equals(method)) {
                // The shop's owner adds a terminal (body: optional gateway, "gp" when absent).
                JsonObject body = body(request);
                JsonObject terminal = newTerminal(list);
                if (body.has("gateway")) terminal.getAsJsonObject("ddtap").addProperty("gateway", str(body, "gateway"));
                return json(200, terminal);
            }
            if (!"GET".equals(method)) return error(405, "method not allowed");
            if (list.isEmpty() && "true".equals(request.getRequestUrl().queryParameter("create-if-none"))) {
                newTerminal(list);
            }
            JsonArray answer = new JsonArray();
            list.values().forEach(answer::add);
            return json(200, answer);
        }
        JsonObject terminal = list.get(terminalId);
        if (terminal == null) return error(404, "terminal not found");
        if (action == null) return "GET".equals(method) ? json(200, terminal) : error(405, "method not allowed");
        if (action.equals("orders") && "GET".equals(method)) {
            JsonArray answer = new JsonArray();
            for (JsonObject order : orders.values()) {
                if (terminalId.equals(str(order, "terminalId"))) answer.add(order.get("trans"));
            }
            return json(200, answer);
        }
        if (!"POST".equals(method)) return error(405, "method not allowed");
        JsonObject body = body(request);
        switch (action) {
            case "register": {
                JsonObject device = body.getAsJsonObject("device");
                if (device == null || str(device, "uuid") == null || str(device, "uuid").isEmpty()) return error(400, "device uuid missing");
                JsonObject bound = new JsonObject();
                bound.addProperty("uuid", str(device, "uuid"));
                bound.add("ddpayApp", body.get("ddpayApp"));
                bound.add("device", device);
                terminal.add("registeredDevice", bound);
                terminal.getAsJsonObject("ddtap").addProperty("status", "registered");
                return json(200, terminal);
            }
            case "unregister": {
                if (!terminal.getAsJsonObject("ddtap").get("muid").getAsString().equals(str(body, "muid"))) return error(400, "muid does not match");
                terminal.remove("registeredDevice");
                terminal.getAsJsonObject("ddtap").addProperty("status", "unregistered");
                return json(200, terminal);
            }
            case "create-token": {
                if (!caller.equals(str(body, "userId"))) return error(403, "userId is not the signed-in user");
                JsonObject claims = new JsonObject();
                claims.addProperty("uid", caller);
                claims.addProperty("iat", System.currentTimeMillis() / 1000);
                claims.addProperty("path", "shops/" + shopId + "/terminals/" + terminalId);
                JsonObject answer = new JsonObject();
                answer.addProperty("customToken", jwt(claims, true));
                return json(200, answer);
            }
            default:
                return checkout(shopId, terminal, body);
        }
    }

    private JsonObject newTerminal(Map<String, JsonObject> list) {
        String id = "T" + (++serial);
        JsonObject ddtap = new JsonObject();
        ddtap.addProperty("muid", "MU" + serial);
        ddtap.addProperty("developerId", "DEV" + serial);
        ddtap.addProperty("status", "unregistered");
        ddtap.addProperty("createdAt", System.currentTimeMillis() / 1000);
        ddtap.addProperty("gateway", "gp");
        JsonObject settings = new JsonObject();
        settings.addProperty("useFixedQR", false);
        JsonObject terminal = new JsonObject();
        terminal.addProperty("terminalId", id);
        terminal.addProperty("name", "Terminal " + (list.size() + 1));
        terminal.addProperty("status", "active");
        terminal.add("ddtap", ddtap);
        terminal.add("settings", settings);
        list.put(id, terminal);
        return terminal;
    }

    /** A cashier order for a terminal: kept, then pushed to the terminal's Firestore document. */
    private MockResponse checkout(String shopId, JsonObject terminal, JsonObject body) {
        int amount = body.has("amount") ? body.get("amount").getAsInt() : 0;
        if (amount <= 0) return error(400, "amount must be positive");
        JsonObject bound = terminal.getAsJsonObject("registeredDevice");
        if (bound == null) return error(409, "terminal has no registered device");
        FirebaseApp app;
        try {
            app = FirebaseApp.getInstance(env.getFirestore().getProjectId());
        } catch (IllegalStateException e) {
            return error(503, "terminal is not listening");
        }
        String orderId = "O" + (++serial);
        long now = System.currentTimeMillis() / 1000;
        JsonObject orderInfo = new JsonObject();
        orderInfo.addProperty("amount", amount);
        orderInfo.addProperty("description", body.has("description") ? str(body, "description") : "");
        orderInfo.add("products", new JsonArray());
        JsonObject ddtap = new JsonObject();
        ddtap.addProperty("amount", amount);
        ddtap.addProperty("muid", terminal.getAsJsonObject("ddtap").get("muid").getAsString());
        ddtap.addProperty("notifyUrl", origin + "/apis/orders/" + orderId + "/notify");
        ddtap.addProperty("transactionId", "");
        ddtap.addProperty("applyDiscountsUrl", origin + "/apis/orders/" + orderId + "/apply-discounts");
        JsonObject trans = new JsonObject();
        trans.addProperty("vendor", body.has("vendor") ? str(body, "vendor") : "ddpay");
        trans.addProperty("action", "sale");
        trans.addProperty("status", "issued");
        trans.add("device", bound.get("device"));
        trans.addProperty("createdAt", now);
        trans.addProperty("updateAt", now);
        trans.addProperty("ddpayOrderId", orderId);
        trans.addProperty("merchantOrderId", "M" + orderId);
        trans.addProperty("notifyUrl", origin + "/apis/orders/" + orderId + "/notify");
        trans.add("orderInfo", orderInfo);
        trans.add("ddtap", ddtap);
        trans.addProperty("signatureRequired", false);
        JsonObject order = new JsonObject();
        order.addProperty("shopId", shopId);
        order.addProperty("terminalId", terminal.get("terminalId").getAsString());
        order.add("trans", trans);
        orders.put(orderId, order);
        push(app, order);
        return json(200, trans);
    }

    private void push(FirebaseApp app, JsonObject order) {
        Map<?, ?> document = gson.fromJson(order.get("trans"), Map.class);
        FirebaseFirestore.getInstance(app)
                .document("/shops/" + str(order, "shopId") + "/terminals/" + str(order, "terminalId"))
                .set(document);
    }

    /** The notify URL: the first call reports the sale; once the sale is done, a call reports its void. */
    private MockResponse notify(JsonObject order, JsonObject body) {
        JsonObject trans = order.getAsJsonObject("trans");
        JsonObject ddtap = trans.getAsJsonObject("ddtap");
        int resultCode = body.has("resultCode") ? body.get("resultCode").getAsInt() : -99;
        boolean approved = resultCode == 0 || resultCode == 100;
        String status = str(trans, "status");
        String transactionId = str(body, "transactionId");
        boolean done;
        if ("issued".equals(status) || "failed".equals(status)) {
            trans.addProperty("action", approved ? "done" : "failed");
            trans.addProperty("status", approved ? "done" : "failed");
            if (approved) {
                ddtap.addProperty("transactionId", transactionId);
                ddtap.addProperty("cardType", str(body, "cardType"));
                order.addProperty("cardNo", str(body, "cardNo"));
            } else {
                ddtap.addProperty("errorCode", str(body, "statusCode"));
                ddtap.addProperty("errorMessage", str(body, "statusMessage"));
            }
            trans.addProperty("updateAt", System.currentTimeMillis() / 1000);
            order.addProperty("terminalIdentifier", str(body, "terminalIdentifier"));
            done = true;
            try {
                push(FirebaseApp.getInstance(env.getFirestore().getProjectId()), order);
            } catch (IllegalStateException e) {
                // the terminal stopped listening: the order is still recorded
            }
        } else if ("done".equals(status)) {
            done = approved && transactionId != null && transactionId.equals(str(ddtap, "transactionId"));
            if (done) {
                trans.addProperty("status", "cancelled");
                trans.addProperty("updateAt", System.currentTimeMillis() / 1000);
            }
        } else {
            done = false;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("done", done);
        return json(200, answer);
    }

    private MockResponse applyDiscounts(JsonObject order, JsonObject body) {
        String sign = str(body, "signBase64");
        if (sign == null || sign.isEmpty()) return error(400, "signature missing");
        Base64.getMimeDecoder().decode(sign);
        JsonObject trans = order.getAsJsonObject("trans");
        order.addProperty("signature", sign);
        order.add("discounts", body.get("discounts"));
        if ("done".equals(str(trans, "status"))) {
            trans.addProperty("action", "done");
            trans.addProperty("updateAt", System.currentTimeMillis() / 1000);
            try {
                push(FirebaseApp.getInstance(env.getFirestore().getProjectId()), order);
            } catch (IllegalStateException e) {
                // the terminal stopped listening: the signature is still recorded
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("done", true);
        return json(200, answer);
    }

    private MockResponse log(JsonObject body) {
        boolean done = str(body, "tag") != null && str(body, "message") != null;
        if (done) {
            if (logs.size() == 1000) logs.remove(0);
            logs.add(body);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("done", done);
        return json(200, answer);
    }

    // --- pages ---

    private String signInPage(String message) {
        return "<h1>Sign in</h1><p style=\"color:#c00\">" + html(message) + "</p>"
                + "<form method=\"post\" action=\"/sso/signIn\">"
                + "<p><input name=\"username\" placeholder=\"User name\" autocomplete=\"username\"></p>"
                + "<p><input name=\"password\" type=\"password\" placeholder=\"Password\"></p>"
                + "<p><button type=\"submit\">Sign in</button></p></form>"
                + "<p>A new user name makes a new account with one shop.</p>";
    }

    private String cashierPage(boolean records) {
        String script = "function stored(k){var v=localStorage.getItem(k);if(!v)return null;"
                + "try{return JSON.parse(decodeURIComponent(v.replace(/\\+/g,' ')))}catch(e){return v}}\n"
                + "function androidPlatfrom(name,flag){document.getElementById('who').textContent=name}\n"
                + "function ddpaySignedIn(){show()}\n"
                + "function androidSaleComplete(amount,result){document.getElementById('msg').textContent=amount+': '+result;show()}\n"
                + "function api(method,path,body){var t=stored('token')||{};return fetch(path,{method:method,"
                + "headers:{'Content-Type':'application/json','Authorization':(t.type||'Bearer')+' '+t.accessToken},"
                + "body:body?JSON.stringify(body):undefined}).then(function(r){if(r.status==401){location.href='/refreshToken';throw 'token'}"
                + "return r.json()})}\n"
                + "function base(){var u=stored('user')||{};return '/apis/shops/'+u.shopId+'/terminals/'+localStorage.getItem('terminalId')}\n"
                + "function checkout(){var a=parseInt(document.getElementById('amount').value,10);"
                + "api('POST',base()+'/orders',{amount:a,description:document.getElementById('desc').value}).then(function(o){"
                + "if(o.ddpayOrderId){window.Android.ddtapCheckout(o.ddpayOrderId)}else{document.getElementById('msg').textContent=o.error.message}})}\n"
                + "function show(){}\n";
        if (records) {
            script += "show=function(){api('GET',base()+'/orders').then(function(list){var ul=document.getElementById('list');"
                    + "ul.innerHTML='';list.forEach(function(o){var li=document.createElement('li');"
                    + "li.textContent=o.ddpayOrderId+'  '+o.orderInfo.amount+'  '+o.status;ul.appendChild(li)})})};\n"
                    + "window.onload=function(){show()};\n";
            return "<h1>Cashier records</h1><p id=\"who\"></p><p id=\"msg\"></p><ul id=\"list\"></ul><script>" + script + "</script>";
        }
        return "<h1>Cashier</h1><p id=\"who\"></p>"
                + "<p><input id=\"amount\" type=\"number\" min=\"1\" placeholder=\"Amount\"> "
                + "<input id=\"desc\" placeholder=\"Description\"> <button onclick=\"checkout()\">Checkout</button></p>"
                + "<p id=\"msg\"></p><p><a href=\"/menu\">Menu</a></p><script>" + script + "</script>";
    }

    private String resultPage(String orderId) {
        JsonObject order = orderId == null ? null : orders.get(orderId);
        if (order == null) return "<h1>Payment result</h1><p>No such order.</p>";
        JsonObject trans = order.getAsJsonObject("trans");
        JsonObject ddtap = trans.getAsJsonObject("ddtap");
        return "<h1>Payment result</h1><table>"
                + row("Order", orderId) + row("Amount", trans.getAsJsonObject("orderInfo").get("amount").getAsString())
                + row("Status", str(trans, "status")) + row("Card", str(ddtap, "cardType") + " " + str(order, "cardNo"))
                + row("Transaction", str(ddtap, "transactionId")) + row("Signature", order.has("signature") ? "signed" : "") + "</table>";
    }

    private static String row(String name, String value) {
        return "<tr><th>" + name + "</th><td>" + html(value) + "</td></tr>";
    }

    // --- helpers ---

    private MockResponse page(String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                        + "<title>DDPay stand-in</title></head><body>" + body + "</body></html>");
    }

    private MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(gson.toJson(body));
    }

    private MockResponse error(int code, String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("code", String.valueOf(code));
        detail.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", detail);
        return json(code, answer);
    }

    private MockResponse oauthError(int code, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        return json(code, answer);
    }

    private static JsonObject body(RecordedRequest request) {
        String text = request.getBody().readUtf8();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static HttpUrl form(RecordedRequest request) {
        return HttpUrl.get("https://form/?" + request.getBody().readUtf8());
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String token(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(value);
    }

    /** A signed JWT; the app's tokens carry standard padded base64 segments, the Firebase custom token base64url. */
    private String jwt(JsonObject claims, boolean urlSafe) {
        Base64.Encoder encoder = urlSafe ? Base64.getUrlEncoder().withoutPadding() : Base64.getEncoder();
        String unsigned = encoder.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString(gson.toJson(claims).getBytes(StandardCharsets.UTF_8));
        return unsigned + "." + sign(unsigned);
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hash(String password) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
