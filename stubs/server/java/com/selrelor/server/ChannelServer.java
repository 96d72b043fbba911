/*
 * Stand-in for the channel's HTTP server (sign-in and billing), for the tests and the example only;
 * it is not part of the library. It listens on 127.0.0.1, keeps its users in memory and answers
 * every path the SDK calls with {"a": code, "b": message, "c": data}. Billing answers unpaid: a pay
 * request or an order query says "not paid" unless the caller's own markPaid / markAllPaid says so.
 */
package com.selrelor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ChannelServer {
    public static class User {
        public String username;
        public String password;
        public String nickname;
        public String phone;
        public int realNameType;
    }

    public final Map<String, User> users = Collections.synchronizedMap(new LinkedHashMap<String, User>());
    public final Map<String, String> smsCodes = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    public final Map<String, Map<String, String>> roles = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
    public final List<String> crashLogs = Collections.synchronizedList(new ArrayList<String>());
    public final List<Map<String, String>> payRequests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<String> orderQueries = Collections.synchronizedList(new ArrayList<String>());
    public final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());
    public volatile boolean allPaid;
    public volatile int gaimijiasu;
    public volatile int gaimimaxspeed = 2;
    // {channelId, channelDes}
    public final List<Object[]> channels = Collections.synchronizedList(new ArrayList<Object[]>());
    // {id, name, money, minimum order money}
    public final List<Object[]> coupons = Collections.synchronizedList(new ArrayList<Object[]>());
    public volatile double ptb = 100, wallet = 50, rebate = 20, voucher = 10, special = 30;

    private final HttpServer server;
    private final Random random = new Random();

    public ChannelServer() throws IOException {
        Object[][] defaults = {{1, "平台币"}, {2, "钱包"}, {3, "支付宝"}, {7, "返利币"}, {8, "代金券"},
                {9, "专用币"}, {11, "银联"}, {22, "平台币充值"}, {31, "支付宝扫码"}, {32, "微信扫码"}, {41, "支付宝当面付"}};
        Collections.addAll(channels, defaults);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Exception e) {
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public User addUser(String username, String password, int realNameType, String phone) {
        User user = new User();
        user.username = username;
        user.password = password;
        user.nickname = username;
        user.realNameType = realNameType;
        user.phone = phone;
        users.put(username, user);
        return user;
    }

    public void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    public void markAllPaid(boolean paid) {
        allPaid = paid;
    }

    public boolean isPaid(String orderId) {
        return allPaid || paidOrders.contains(orderId);
    }

    private void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("page/")) {
            String html = "<html><body><h1>支付</h1><p>" + path.substring(5) + "</p></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("qr/")) {
            send(exchange, 200, "image/png", qrImage(path.substring(3)));
            return;
        }
        Map<String, String> p = form(exchange.getRequestBody());
        User user = users.get(p.get("username"));
        JSONObject reply;
        switch (path) {
            case "init":
                reply = reply(1, "ok", new JSONObject().put("gaimijiasu", gaimijiasu).put("gaimimaxspeed", gaimimaxspeed));
                break;
            case "login":
                if (user == null || !user.password.equals(p.get("password"))) {
                    reply = reply(0, "用户名或密码错误", null);
                } else {
                    reply = reply(1, "登录成功", new JSONObject().put("username", user.username)
                            .put("sign", UUID.randomUUID().toString()).put("nickname", user.nickname)
                            .put("realNameType", user.realNameType));
                }
                break;
            case "register":
                if (isEmpty(p.get("username")) || isEmpty(p.get("password"))) {
                    reply = reply(0, "用户名和密码不能为空", null);
                } else if (user != null) {
                    reply = reply(0, "用户名已存在", null);
                } else {
                    addUser(p.get("username"), p.get("password"), 0, "");
                    reply = reply(1, "注册成功", new JSONObject().put("username", p.get("username"))
                            .put("password", p.get("password")));
                }
                break;
            case "sms":
                if (isEmpty(p.get("phone"))) {
                    reply = reply(0, "手机号不能为空", null);
                } else {
                    smsCodes.put(p.get("phone"), String.valueOf(100000 + random.nextInt(900000)));
                    reply = reply(1, "发送成功", null);
                }
                break;
            case "resetpwd":
                String code = smsCodes.get(p.get("phone"));
                if (code == null || !code.equals(p.get("code"))) {
                    reply = reply(0, "验证码错误", null);
                } else if (user == null) {
                    reply = reply(0, "用户不存在", null);
                } else {
                    user.password = p.get("password");
                    smsCodes.remove(p.get("phone"));
                    reply = reply(1, "密码已重置", null);
                }
                break;
            case "nickname":
                if (user == null || isEmpty(p.get("nickname"))) {
                    reply = reply(0, "修改失败", null);
                } else {
                    user.nickname = p.get("nickname");
                    reply = reply(1, "修改成功", null);
                }
                break;
            case "crash":
                crashLogs.add(p.get("log"));
                reply = reply(1, "ok", null);
                break;
            case "role":
                roles.put(p.get("username"), p);
                reply = reply(1, "ok", null);
                break;
            case "paychannels":
                JSONArray list = new JSONArray();
                synchronized (channels) {
                    for (Object[] c : channels) {
                        list.put(new JSONObject().put("channelId", c[0]).put("channelDes", c[1]));
                    }
                }
                reply = reply(1, "ok", new JSONObject().put("channels", list).put("ptb", ptb).put("wallet", wallet)
                        .put("rebate", rebate).put("voucher", voucher).put("special", special));
                break;
            case "coupons":
                double money = Double.parseDouble(p.containsKey("money") ? p.get("money") : "0");
                JSONArray found = new JSONArray();
                synchronized (coupons) {
                    for (Object[] c : coupons) {
                        if (((Number) c[3]).doubleValue() <= money) {
                            found.put(new JSONObject().put("id", c[0]).put("coupon_name", c[1])
                                    .put("coupon_money", String.valueOf(c[2])));
                        }
                    }
                }
                reply = reply(1, "ok", found);
                break;
            case "pay":
                payRequests.add(p);
                String payType = String.valueOf(p.get("paytype"));
                String orderId = p.get("orderid");
                // An order with nothing left to pay is answered by its paid state, whatever the channel.
                boolean free = Double.parseDouble(p.get("paymoney")) < 0.001;
                if (!free && (payType.equals("3") || payType.equals("11"))) {
                    reply = reply(1, "ok", baseUrl() + "page/" + orderId);
                } else if (!free && (payType.equals("31") || payType.equals("32") || payType.equals("41"))) {
                    reply = reply(1, "ok", baseUrl() + "qr/" + orderId);
                } else if (isPaid(orderId)) {
                    reply = reply(1, "支付成功", null);
                } else {
                    reply = reply(0, "未支付", null);
                }
                break;
            case "queryorder":
                orderQueries.add(p.get("orderid"));
                boolean paid = isPaid(p.get("orderid"));
                reply = reply(1, "ok", paid ? "支付成功" : "未支付").put("z", paid ? 1 : 0);
                break;
            default:
                send(exchange, 404, "text/plain", new byte[0]);
                return;
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject reply(int code, String msg, Object data) throws Exception {
        JSONObject json = new JSONObject().put("a", code).put("b", msg);
        if (data != null) {
            json.put("c", data);
        }
        return json;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : out.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /**
     * A square image whose black and white cells come from the order id, as a pay QR code stand-in.
     */
    private static byte[] qrImage(String orderId) throws IOException {
        int cells = 21, size = 4;
        BufferedImage image = new BufferedImage(cells * size, cells * size, BufferedImage.TYPE_INT_RGB);
        Random bits = new Random(orderId.hashCode());
        for (int i = 0; i < cells; i++) {
            for (int j = 0; j < cells; j++) {
                int rgb = bits.nextBoolean() ? 0x000000 : 0xFFFFFF;
                for (int x = 0; x < size; x++) {
                    for (int y = 0; y < size; y++) {
                        image.setRGB(i * size + x, j * size + y, rgb);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }
}
