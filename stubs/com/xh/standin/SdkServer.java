package com.xh.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * STAND-IN for the SDK's game server, which cannot be had here: a plain in-memory HTTP server on
 * loopback (any free port) answering the paths that {@code HttpApi} posts to. Every answer is
 * computed from the request: it checks the sign, decodes {@code uinfo}, keeps accounts, tokens,
 * SMS codes, real-name records, orders and logs. It is also a billing stand-in: orders stay unpaid
 * unless a test's own call to {@link #markPaid(String)} pays one.
 */
public class SdkServer {

    private static final int OK = 200;

    private final String gameKey;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger orderCounter = new AtomicInteger(1000);

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> orders = new ConcurrentHashMap<>();
    private final List<String> roleLog = Collections.synchronizedList(new ArrayList<>());

    /**
     * Real-name settings that the server hands out: whether login asks for it and after how many
     * minutes.
     */
    public volatile boolean needAuth = true;
    public volatile int authDelay = 0;
    /**
     * Login notice: state 0 off, interval in minutes, back 0 blocks the back key.
     */
    public volatile int noticeState = 1;
    public volatile int noticeInterval = 0;
    public volatile int noticeBack = 1;
    /**
     * Seconds between play-time reports, and the play time a minor may have.
     */
    public volatile int heartbeatStep = 60;
    public volatile int minorPlaySeconds = 3600;

    private static class Account {
        String uname;
        String password;
        String mobile;
        String idNumber;
        boolean minor;
        int playedSeconds;
    }

    public SdkServer(String gameKey) throws IOException {
        this.gameKey = gameKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public SdkServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The last SMS code sent to this number, as the phone's owner would read it.
     */
    public String codeFor(String mobile) {
        String code = null;
        for (Map.Entry<String, String> entry : codes.entrySet()) {
            if (entry.getKey().startsWith(mobile + "|")) {
                code = entry.getValue();
            }
        }
        return code;
    }

    /**
     * A test's own call: the order counts as paid from now on.
     */
    public void markPaid(String orderNo) {
        orders.replace(orderNo, true);
    }

    /**
     * The role reports received, each as "action role_info".
     */
    public List<String> roleLog() {
        return new ArrayList<>(roleLog);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                if (path.startsWith("/img/")) {
                    send(exchange, 200, "image/png", image(path));
                } else {
                    send(exchange, 200, "text/html; charset=utf-8", ("<html><body><h3>" + path + "</h3>"
                            + exchange.getRequestURI().getQuery() + "</body></html>").getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject reply;
            if (!sign(form).equals(form.get("sign"))) {
                reply = error(403, "签名错误");
            } else {
                reply = answer(path, form);
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | GeneralSecurityException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String path, Map<String, String> form) throws GeneralSecurityException {
        JSONObject data = new JSONObject();
        switch (path) {
            case "/api/sdk/sy/init":
                data.put("common", new JSONObject().fluentPut("accountReg", true));
                data.put("url", new JSONObject().fluentPut("privacy", new JSONObject()
                        .fluentPut("is_check", false)
                        .fluentPut("user_agreement_url", url() + "/page/agreement")
                        .fluentPut("privacy_policy_url", url() + "/page/privacy")));
                return ok(data);
            case "/api/sdk/com/ball":
                data.put("full_img", url() + "/img/full.png");
                data.put("left_img", url() + "/img/left.png");
                data.put("right_img", url() + "/img/right.png");
                return ok(data);
            case "/api/sdk/com/uname":
                String uname;
                do {
                    uname = "xh" + (100000 + random.nextInt(900000));
                } while (accounts.containsKey(uname));
                data.put("uname", uname);
                data.put("password", Integer.toString(Math.abs(random.nextInt()), 36) + random.nextInt(10));
                return ok(data);
            case "/api/sdk/sy/reg/account":
                return register(uinfo(form), null);
            case "/api/sdk/sy/login/account": {
                JSONObject uinfo = uinfo(form);
                Account account = accounts.get(uinfo.getString("uname"));
                if (account == null) {
                    return error(1002, "账号不存在");
                }
                if (!account.password.equals(uinfo.getString("password"))) {
                    return error(1003, "密码错误");
                }
                return login(account);
            }
            case "/api/sdk/sy/login/token": {
                Account account = byToken(form);
                if (account == null || !account.uname.equals(uinfo(form).getString("uname"))) {
                    return error(1004, "登录已失效，请重新登录");
                }
                return login(account);
            }
            case "/api/com/mobile/code":
                if (!String.valueOf(form.get("mobile")).matches("1\\d{10}")) {
                    return error(1005, "手机号格式不正确");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(form.get("mobile") + "|" + form.get("type"), code);
                System.out.println("[stand-in server] SMS code for " + form.get("mobile") + " (" + form.get("type") + "): " + code);
                return ok(data);
            case "/api/sdk/sy/login/mobile": {
                String mobile = uinfo(form).getString("mobile");
                if (!takeCode(mobile, "quick_login", form.get("code"))) {
                    return error(1006, "验证码错误");
                }
                Account account = byMobile(mobile);
                return account != null ? login(account) : error(1002, "该手机号未注册，请先注册");
            }
            case "/api/sdk/sy/reg/mobile": {
                JSONObject uinfo = uinfo(form);
                String mobile = uinfo.getString("mobile");
                if (!takeCode(mobile, "reg", form.get("code"))) {
                    return error(1006, "验证码错误");
                }
                if (byMobile(mobile) != null) {
                    return error(1001, "该手机号已注册");
                }
                return register(uinfo.fluentPut("uname", mobile), mobile);
            }
            case "/api/sdk/com/reset/password": {
                if (!takeCode(form.get("mobile"), form.get("type"), form.get("code"))) {
                    return error(1006, "验证码错误");
                }
                Account account = byMobile(form.get("mobile"));
                if (account == null) {
                    return error(1002, "该手机号未注册");
                }
                account.password = form.get("password");
                return ok(data);
            }
            case "/api/sdk/com/loginDialog":
                data.put("url", url() + "/page/notice");
                data.put("state", noticeState);
                data.put("interval", noticeInterval);
                data.put("back", noticeBack);
                return ok(data);
            case "/api/sdk/com/logoutDialog":
                data.put("url", url() + "/page/more-games");
                return ok(data);
            case "/api/sdk/com/idAuth/config":
                data.put("need_auth", needAuth);
                data.put("delay", authDelay);
                return ok(data);
            case "/api/sdk/com/idAuth/info": {
                Account account = byToken(form);
                if (account == null) {
                    return error(1004, "登录已失效，请重新登录");
                }
                data.put("is_auth", account.idNumber != null);
                return ok(data);
            }
            case "/api/sdk/com/idCard/bind":
                return bindIdCard(byToken(form), form.get("real_name"), form.get("id_number"));
            case "/api/sdk/com/idCard/ping": {
                Account account = byToken(form);
                if (account == null) {
                    return error(1004, "登录已失效，请重新登录");
                }
                account.playedSeconds += heartbeatStep;
                boolean enter = !account.minor || account.playedSeconds < minorPlaySeconds;
                data.put("enter_game", enter);
                data.put("error_msg", enter ? "" : "您今日的游戏时间已用完，请注意休息");
                return ok(data);
            }
            case "/api/my/order": {
                if (byToken(form) == null) {
                    return error(1004, "登录已失效，请重新登录");
                }
                String orderNo = "XH" + orderCounter.incrementAndGet();
                orders.put(orderNo, false);
                data.put("my_order_no", orderNo);
                data.put("url", url() + "/cashier?order=" + orderNo + "&amt=" + form.get("amt"));
                return ok(data);
            }
            case "/api/query/order": {
                Boolean paid = orders.get(String.valueOf(form.get("my_order_no")));
                if (paid == null) {
                    return error(1007, "订单不存在");
                }
                data.put("status", paid ? 1 : 0);
                return ok(data);
            }
            case "/api/log/role":
                roleLog.add(form.get("action") + " " + URLDecoder.decode(form.get("role_info"), StandardCharsets.UTF_8));
                return ok(data);
            case "/api/log/device":
                return ok(data);
            default:
                return null;
        }
    }

    private JSONObject register(JSONObject uinfo, String mobile) {
        String uname = uinfo.getString("uname");
        if (uname == null || uname.isEmpty() || uinfo.getString("password") == null) {
            return error(1000, "账号或密码为空");
        }
        Account account = new Account();
        account.uname = uname;
        account.password = uinfo.getString("password");
        account.mobile = mobile;
        if (accounts.putIfAbsent(uname, account) != null) {
            return error(1001, "账号已存在");
        }
        return login(account);
    }

    private JSONObject login(Account account) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, account.uname);
        JSONObject data = new JSONObject();
        data.put("access_token", token);
        data.put("uname", account.uname);
        data.put("mobile", account.mobile);
        data.put("ball", new JSONObject().fluentPut("url", url() + "/page/user-center?uname=" + account.uname));
        return ok(data);
    }

    /**
     * An 18-character id card number with a valid check digit and birth date; under 18 is a minor.
     */
    private JSONObject bindIdCard(Account account, String realName, String idNumber) {
        if (account == null) {
            return error(1004, "登录已失效，请重新登录");
        }
        JSONObject data = new JSONObject();
        data.put("enter_game", true);
        LocalDate birth = idCardBirth(idNumber);
        if (realName == null || realName.trim().length() < 2 || birth == null) {
            data.put("is_auth", false);
            data.put("auth_result", 2);
            data.put("error_msg", "身份信息认证失败");
            return ok(data);
        }
        account.idNumber = idNumber;
        account.minor = Period.between(birth, LocalDate.now()).getYears() < 18;
        data.put("is_auth", true);
        data.put("auth_result", account.minor ? 3 : 1);
        data.put("heartbeat", new JSONObject().fluentPut("step", String.valueOf(heartbeatStep)));
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, account.uname);
        data.put("access_token", token);
        if (account.minor && minorPlaySeconds <= 0) {
            data.put("enter_game", false);
            data.put("error_msg", "根据防沉迷规定，未成年人当前不可进入游戏");
        }
        return ok(data);
    }

    private static LocalDate idCardBirth(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private boolean takeCode(String mobile, String type, String code) {
        return code != null && codes.remove(mobile + "|" + type, code);
    }

    private Account byToken(Map<String, String> form) {
        String uname = tokens.get(String.valueOf(form.get("access_token")));
        return uname == null ? null : accounts.get(uname);
    }

    private Account byMobile(String mobile) {
        for (Account account : accounts.values()) {
            if (mobile != null && mobile.equals(account.mobile)) {
                return account;
            }
        }
        return null;
    }

    private JSONObject uinfo(Map<String, String> form) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(gameKey), "AES"));
        byte[] plain = cipher.doFinal(Base64.getDecoder().decode(form.get("uinfo")));
        return JSON.parseObject(new String(plain, StandardCharsets.UTF_8));
    }

    private String sign(Map<String, String> form) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(form).entrySet()) {
            if (entry.getKey().equals("sign")) {
                continue;
            }
            content.append(content.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md5(content + gameKey)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new TreeMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /**
     * A plain ball image: one solid circle, a colour per image.
     */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(path.contains("full") ? new Color(0xFF9800) : path.contains("left") ? new Color(0x4CAF50) : new Color(0x2196F3));
        g.fillOval(2, 2, 60, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JSONObject ok(JSONObject data) {
        return new JSONObject().fluentPut("code", OK).fluentPut("msg", "success").fluentPut("data", data);
    }

    private static JSONObject error(int code, String msg) {
        return new JSONObject().fluentPut("code", code).fluentPut("msg", msg);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
