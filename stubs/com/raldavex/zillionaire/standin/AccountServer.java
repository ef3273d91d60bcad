/*
 * handle takes the endpoint name from the last path segment under /api/UserInfo/ and parses the
 * JSON body, using an empty object when the body is empty. It calls answer while holding the
 * server's lock, so concurrent requests and sentCode never see the code and user maps
 * half-changed. An unknown endpoint makes answer return null, which is sent as a 404 with the JSON
 * body null. Subclasses can override answer to watch each request before it is answered. Codes are
 * six digits, and a new one replaces the last one for that phone. User ids count up from 1 in
 * creation order.
 */
package com.raldavex.zillionaire.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the account and activation server, a sign-in service that is not rebuilt: an HTTP
 * server on 127.0.0.1 serving UserApi's seven POST endpoints, users kept in memory. Answers are
 * shaped as UserBean and BaseNetBean (stateCode 0 is success). Activation (bindQrCode) is the
 * app's licence check, so this stand-in always refuses it and no user is ever activated.
 */
public class AccountServer {
    public static final int REFUSED = 1;
    public static final int USER_EXISTS = 5;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<Integer, Map<String, Object>> users = new LinkedHashMap<>();
    private HttpServer server;

    /** Starts on the given port (0: any free one) and returns the base URL to hand to the app. */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/UserInfo/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject in = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        Map<String, Object> out;
        synchronized (this) {
            out = answer(path.substring(path.lastIndexOf('/') + 1), in == null ? new JsonObject() : in);
        }
        byte[] body = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(out == null ? 404 : 200, body.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(body);
        }
    }

    protected Map<String, Object> answer(String action, JsonObject in) {
        String phone = text(in, "phone");
        switch (action) {
            case "GetVCode":
                if (phone == null) {
                    return state(REFUSED, "phone missing", null);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                return state(0, "code sent", null);
            case "Register":
                if (!takeCode(in)) {
                    return state(REFUSED, "wrong code", null);
                }
                if (byField("phone", phone) != null) {
                    return state(USER_EXISTS, "user exists", null);
                }
                Map<String, Object> user = newUser();
                user.put("phone", phone);
                user.put("password", text(in, "password"));
                return state(0, "registered", user);
            case "ForgetPassword":
                Map<String, Object> owner = byField("phone", phone);
                if (owner == null || !takeCode(in)) {
                    return state(REFUSED, "refused", null);
                }
                owner.put("password", text(in, "password"));
                return state(0, "password reset", null);
            case "BindPhone":
                Map<String, Object> binder = users.get(in.has("userId") ? in.get("userId").getAsInt() : -1);
                if (binder == null || !takeCode(in)) {
                    return state(REFUSED, "refused", null);
                }
                Map<String, Object> other = byField("phone", phone);
                if (other != null && other != binder) {
                    return state(USER_EXISTS, "phone bound to another user", null);
                }
                binder.put("phone", phone);
                binder.put("password", text(in, "password"));
                return state(0, "phone bound", null);
            case "Login":
                Map<String, Object> found = byField("phone", phone);
                if (found == null || !String.valueOf(found.get("password")).equals(text(in, "password"))) {
                    return state(REFUSED, "wrong phone or password", null);
                }
                return state(0, "logged in", found);
            case "WeiXinLogin":
                String openId = text(in, "openId");
                if (openId == null) {
                    return state(REFUSED, "openId missing", null);
                }
                Map<String, Object> wechat = byField("openId", openId);
                if (wechat == null) {
                    wechat = newUser();
                    wechat.put("openId", openId);
                }
                wechat.put("nickName", text(in, "nickName"));
                wechat.put("headUrl", text(in, "headUrl"));
                return state(0, "logged in", wechat);
            case "bindQrCode":
                return state(REFUSED, "activation refused", null);
            default:
                return null;
        }
    }

    /** Stand-in only: the code that the SMS to this phone carries; answers never hold it. */
    public synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    /** The typed code must be the one last issued for that phone; it is used up on success. */
    private boolean takeCode(JsonObject in) {
        String phone = text(in, "phone");
        String issued = phone == null ? null : codes.get(phone);
        if (issued == null || !issued.equals(text(in, "inputCode"))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private Map<String, Object> newUser() {
        Map<String, Object> user = new LinkedHashMap<>();
        int id = users.size() + 1;
        user.put("userId", id);
        user.put("isActivateCode", "F");
        users.put(id, user);
        return user;
    }

    private Map<String, Object> byField(String field, String value) {
        for (Map<String, Object> user : users.values()) {
            if (value != null && value.equals(user.get(field))) {
                return user;
            }
        }
        return null;
    }

    private static String text(JsonObject in, String field) {
        return in.has(field) && !in.get(field).isJsonNull() ? in.get(field).getAsString() : null;
    }

    private static Map<String, Object> state(int stateCode, String message, Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("stateCode", stateCode);
        out.put("responseMessage", message);
        out.put("responseData", data);
        return out;
    }
}
