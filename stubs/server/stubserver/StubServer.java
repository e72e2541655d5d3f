// Stand-in for the app's three HTTP servers, which can't be had here: the template API
// (Constant.XyUrl = host + "api/", the APi interface), the lesson API (host + "lesson/",
// HttpFactory.getAPI_IP_PPT) and the home-list API (host + "home/", HttpFactory.API_IP_1pwang),
// plus the files they hand out (host + "files/"). All on 127.0.0.1, from stubs/server/data.json
// and stubs/server/files/ (folder: system property "stubserver.dir", default "stubs/server").
// Users, orders and payments live in memory. Every answer is HTTP 200 with a JSON envelope
// {code, msg, data}; `data` is DES3-encoded (as AndroidDes3Util decodes it) where the app decodes it.
// Signed requests carry headers sign = md5hex(timestamp + body + SIGN_KEY) and timestamp
// (SignUtils.addSign); the keys below must equal those in config_xn.net_xn.Constant.
// Run: see stubs/server/README.md.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubServer {

    /** Same values as Constant.DES3_KEY, Constant.DES3_IV and Constant.SIGN_KEY in the app. */
    static final String DES3_KEY = "pptTemplateDes3Key2024xn";
    static final String DES3_IV = "01234567";
    static final String SIGN_KEY = "pptSignKey#xn";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Path dir;
    private final JsonObject data;
    private HttpServer server;
    private String baseUrl;

    private final Map<String, User> usersByCode = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Trans> transes = new HashMap<>();
    private int nextUserId = 10001;
    private int nextOrderId = 1;
    private int nextTransId = 1;
    private int nextToken = 1;

    static class User {
        String userId;
        String nickname;
        long memberEnd;
        final Set<String> bought = new LinkedHashSet<>();
    }

    static class Order {
        String orderId;
        String userId;
        String pptId;
        String amount;
        boolean paid;
    }

    static class Trans {
        String transId;
        String userId;
        String orderType;
        String bizOrderId;
        boolean paid;
    }

    /** Answer of a request: the JSON envelope. */
    static class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    public StubServer() throws IOException {
        this(Paths.get(System.getProperty("stubserver.dir", "stubs/server")));
    }

    public StubServer(Path dir) throws IOException {
        this.dir = dir;
        this.data = gson.fromJson(
                new String(Files.readAllBytes(dir.resolve("data.json")), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** Serves on 127.0.0.1:port (0 = any free port) and returns the base URL "http://127.0.0.1:port/". */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String url = new StubServer().start(port);
        System.out.println("Stub server at " + url);
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = readBody(ex);
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Object answer;
            switch (path) {
                case "/api/login": answer = login(body); break;
                case "/api/userInfo": answer = signed(ex, body, () -> userInfo(ex)); break;
                case "/api/getContentList": answer = signed(ex, body, () -> getContentList(body)); break;
                case "/api/getPptDetails": answer = signed(ex, body, () -> getPptDetails(query.get("pptId"))); break;
                case "/api/buyPPT": answer = signed(ex, body, () -> buyPPT(ex, body)); break;
                case "/api/payPayment": answer = signed(ex, body, () -> payPayment(ex, body)); break;
                case "/api/syncTrans": answer = signed(ex, body, () -> syncTrans(ex, body)); break;
                case "/api/downloadPpt": answer = signed(ex, body, () -> downloadPpt(ex, body)); break;
                case "/api/buyPptList": answer = signed(ex, body, () -> buyPptList(ex, body)); break;
                case "/api/typelist2":
                    answer = signed(ex, body, () -> new Reply(200, "ok", encode(data.get("categories"))));
                    break;
                case "/api/getVersionList":
                    answer = signed(ex, body, () -> new Reply(200, "ok", encode(data.get("version"))));
                    break;
                case "/lesson/list": answer = lessonList(query.get("id")); break;
                case "/lesson/detail": answer = lessonDetail(query.get("vid")); break;
                case "/home/list": answer = homeList(query.get("page"), query.get("limit"), query.get("termId")); break;
                case "/home/detail": answer = homeDetail(query.get("id")); break;
                default:
                    send(ex, 404, "text/plain;charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(ex, 200, "application/json;charset=utf-8", toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Handler {
        Object run() throws Exception;
    }

    /** Runs the handler only when the sign header is SignUtils.addSign(timestamp header, body). */
    private Object signed(HttpExchange ex, String body, Handler handler) throws Exception {
        String sign = ex.getRequestHeaders().getFirst("sign");
        String timestamp = ex.getRequestHeaders().getFirst("timestamp");
        if (sign == null || timestamp == null || !sign.equals(sign(timestamp, body))) {
            return new Reply(400, "签名错误", null);
        }
        return handler.run();
    }

    private String toJson(Object answer) {
        if (answer instanceof Reply) {
            Reply r = (Reply) answer;
            JsonObject o = new JsonObject();
            o.addProperty("code", r.code);
            o.addProperty("msg", r.msg);
            o.add("data", gson.toJsonTree(r.data));
            return gson.toJson(o);
        }
        return gson.toJson(answer);
    }

    // ---------------------------------------------------------------- users

    private Reply login(String body) {
        JsonObject req = parseBody(body);
        String code = str(req, "code");
        if (code.isEmpty()) {
            return new Reply(400, "缺少code", null);
        }
        User user = usersByCode.get(code);
        if (user == null) {
            user = new User();
            user.userId = String.valueOf(nextUserId++);
            user.nickname = "微信用户" + user.userId;
            usersByCode.put(code, user);
        }
        String token = "tk" + (nextToken++) + "-" + md5(code + System.nanoTime()).substring(0, 16);
        usersByToken.put(token, user);
        JsonObject vo = userJson(user);
        vo.addProperty("userNickname", user.nickname);
        vo.addProperty("userHeadimg", baseUrl + "files/cover.png");
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.addProperty("userId", user.userId);
        out.add("userInfoVO", vo);
        return new Reply(200, "登录成功", out);
    }

    private User user(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("token");
        return token == null ? null : usersByToken.get(token);
    }

    private boolean isMember(User user) {
        return user.memberEnd > System.currentTimeMillis();
    }

    private JsonObject userJson(User user) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", user.userId);
        o.addProperty("isMember", isMember(user) ? "1" : "0");
        o.addProperty("memberTimes", user.memberEnd > 0 ? String.valueOf(user.memberEnd) : "");
        return o;
    }

    private Reply userInfo(HttpExchange ex) {
        User user = user(ex);
        if (user == null) {
            return new Reply(401, "登录已过期", null);
        }
        JsonObject o = userJson(user);
        o.addProperty("userNickname", user.nickname);
        return new Reply(200, "ok", o);
    }

    // ---------------------------------------------------------------- templates

    private JsonObject template(String pptId) {
        for (JsonElement e : data.getAsJsonArray("templates")) {
            if (str(e.getAsJsonObject(), "pptId").equals(pptId)) {
                return withUrls(e.getAsJsonObject());
            }
        }
        return null;
    }

    /** A copy of the template with its file paths made into URLs of this server. */
    private JsonObject withUrls(JsonObject t) {
        JsonObject o = t.deepCopy();
        o.addProperty("pptImg", url(str(t, "pptImg")));
        o.addProperty("pptDownload", url(str(t, "pptDownload")));
        return o;
    }

    private String url(String path) {
        return path.startsWith("http") ? path : baseUrl + path;
    }

    private static boolean isFree(JsonObject template) {
        return new BigDecimal(str(template, "pptPrice")).signum() == 0;
    }

    private Reply getContentList(String body) throws GeneralSecurityException {
        JsonObject req = parseBody(body);
        String typeId = str(req, "typeId");
        String name = str(req, "pptName");
        String desc = str(req, "pptDesc");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("templates")) {
            JsonObject t = e.getAsJsonObject();
            if (!typeId.isEmpty() && !str(t, "typeId").equals(typeId)) {
                continue;
            }
            if (!name.isEmpty() || !desc.isEmpty()) {
                boolean byName = !name.isEmpty() && str(t, "pptName").contains(name);
                boolean byDesc = !desc.isEmpty() && str(t, "pptDesc").contains(desc);
                if (!byName && !byDesc) {
                    continue;
                }
            }
            found.add(withUrls(t));
        }
        return new Reply(200, "ok", encode(gson.toJsonTree(page(found, str(req, "pageNum"), str(req, "pageSize")))));
    }

    private Reply getPptDetails(String pptId) throws GeneralSecurityException {
        JsonObject t = template(pptId);
        if (t == null) {
            return new Reply(404, "PPT不存在", null);
        }
        return new Reply(200, "ok", encode(t));
    }

    private Reply buyPPT(HttpExchange ex, String body) {
        User user = user(ex);
        if (user == null) {
            return new Reply(401, "请先登录", null);
        }
        JsonObject req = parseBody(body);
        String pptId = str(req, "pptId");
        if (pptId.isEmpty()) {
            return new Reply(400, "缺少pptId", null);
        }
        if (user.bought.contains(pptId)) {
            return new Reply(500, "该PPT已经购买", null);
        }
        JsonObject t = template(pptId);
        // A template costs its own price; other goods (courseware) the price the app shows.
        String amount = t != null ? str(t, "pptPrice") : str(req, "userPrice");
        Order order = new Order();
        order.orderId = "OD" + (nextOrderId++);
        order.userId = user.userId;
        order.pptId = pptId;
        order.amount = amount;
        orders.put(order.orderId, order);
        JsonObject out = new JsonObject();
        out.addProperty("orderId", order.orderId);
        out.addProperty("pptId", pptId);
        out.addProperty("amount", amount);
        return new Reply(200, "下单成功", out);
    }

    private JsonObject plan(String planId) {
        for (JsonElement e : data.getAsJsonArray("plans")) {
            if (str(e.getAsJsonObject(), "planId").equals(planId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Reply payPayment(HttpExchange ex, String body) {
        User user = user(ex);
        if (user == null) {
            return new Reply(401, "请先登录", null);
        }
        JsonObject req = parseBody(body);
        if (!str(req, "account").equals(user.userId)) {
            return new Reply(400, "账户不符", null);
        }
        String orderType = str(req, "orderType");
        String bizOrderId = str(req, "bizOrderId");
        String price;
        if (orderType.equals("1")) {
            JsonObject plan = plan(bizOrderId);
            if (plan == null) {
                return new Reply(404, "会员套餐不存在", null);
            }
            price = str(plan, "price");
        } else if (orderType.equals("2") || orderType.equals("3")) {
            Order order = orders.get(bizOrderId);
            if (order == null || !order.userId.equals(user.userId)) {
                return new Reply(404, "订单不存在", null);
            }
            if (order.paid) {
                return new Reply(500, "订单已支付", null);
            }
            price = order.amount;
        } else {
            return new Reply(400, "订单类型错误", null);
        }
        if (!amountEquals(str(req, "amount"), price)) {
            return new Reply(400, "金额不符", null);
        }
        Trans trans = new Trans();
        trans.transId = "TR" + (nextTransId++);
        trans.userId = user.userId;
        trans.orderType = orderType;
        trans.bizOrderId = bizOrderId;
        transes.put(trans.transId, trans);

        JsonObject wx = data.getAsJsonObject("wxPay");
        Map<String, String> pay = new LinkedHashMap<>();
        pay.put("appId", str(wx, "appId"));
        pay.put("partnerid", str(wx, "partnerid"));
        // WeChat Pay issues a prepay id from its own order API, but here one is made up locally
        // from an MD5 of the transaction id and the clock, so no WeChat Pay order stands behind
        // it.
        pay.put("prepayid", "wx" + md5(trans.transId + System.nanoTime()).substring(0, 28));
        pay.put("noncestr", md5(String.valueOf(System.nanoTime())).substring(0, 16));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder toSign = new StringBuilder();
        for (Map.Entry<String, String> e : pay.entrySet()) {
            toSign.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        pay.put("sign", md5(toSign + "key=" + SIGN_KEY).toUpperCase());
        pay.put("transId", trans.transId);
        return new Reply(200, "ok", pay);
    }

    private static boolean amountEquals(String a, String b) {
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(b)) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private Reply syncTrans(HttpExchange ex, String body) {
        User user = user(ex);
        if (user == null) {
            return new Reply(401, "请先登录", null);
        }
        Trans trans = transes.get(str(parseBody(body), "transId"));
        if (trans == null || !trans.userId.equals(user.userId)) {
            return new Reply(404, "交易不存在", null);
        }
        if (!trans.paid) {
            trans.paid = true;
            if (trans.orderType.equals("1")) {
                Calendar end = Calendar.getInstance();
                end.setTimeInMillis(Math.max(System.currentTimeMillis(), user.memberEnd));
                end.add(Calendar.MONTH, plan(trans.bizOrderId).get("months").getAsInt());
                user.memberEnd = end.getTimeInMillis();
            } else {
                Order order = orders.get(trans.bizOrderId);
                order.paid = true;
                user.bought.add(order.pptId);
            }
        }
        return new Reply(200, "支付成功", userJson(user));
    }

    private Reply downloadPpt(HttpExchange ex, String body) throws GeneralSecurityException {
        User user = user(ex);
        if (user == null) {
            return new Reply(401, "请先登录", null);
        }
        JsonObject t = template(str(parseBody(body), "pptId"));
        if (t == null) {
            return new Reply(404, "PPT不存在", null);
        }
        if (!isFree(t) && !isMember(user) && !user.bought.contains(str(t, "pptId"))) {
            return new Reply(403, "请先购买该PPT或开通会员", null);
        }
        return new Reply(200, "ok", encode(t));
    }

    private Reply buyPptList(HttpExchange ex, String body) {
        User user = user(ex);
        if (user == null) {
            return new Reply(401, "请先登录", null);
        }
        JsonObject req = parseBody(body);
        String pptId = str(req, "pptId");
        List<JsonObject> list = new ArrayList<>();
        for (String id : user.bought) {
            if (!pptId.isEmpty() && !pptId.equals(id)) {
                continue;
            }
            JsonObject t = template(id);
            if (t == null) {
                t = new JsonObject();
                t.addProperty("pptId", id);
            }
            list.add(t);
        }
        return new Reply(200, "ok", page(list, str(req, "pageNum"), str(req, "pageSize")));
    }

    // ---------------------------------------------------------------- lessons and home list

    private Reply lessonList(String id) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "course").equals(id)) {
                JsonObject o = new JsonObject();
                o.addProperty("desc", str(l, "desc"));
                o.addProperty("vid", str(l, "vid"));
                list.add(o);
            }
        }
        if (list.size() == 0) {
            return new Reply(404, "课程不存在", null);
        }
        JsonObject out = new JsonObject();
        out.add("search_lists", list);
        return new Reply(200, "ok", out);
    }

    private Reply lessonDetail(String vid) {
        for (JsonElement e : data.getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "vid").equals(vid)) {
                return new Reply(200, "ok", url(str(l, "video")));
            }
        }
        return new Reply(404, "视频不存在", null);
    }

    private JsonObject article(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.addProperty("image", url(str(a, "image")));
        return o;
    }

    private Reply homeList(String page, String limit, String termId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (termId == null || termId.isEmpty() || str(a, "termId").equals(termId)) {
                list.add(article(a));
            }
        }
        return new Reply(200, "ok", page(list, page, limit));
    }

    private Reply homeDetail(String id) {
        for (JsonElement e : data.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "id").equals(id)) {
                return new Reply(200, "ok", article(a));
            }
        }
        return new Reply(404, "文章不存在", null);
    }

    // ---------------------------------------------------------------- helpers

    /** Page pageNum (1-based; 0 or none = the first) of pageSize items (none = all). */
    private static <T> List<T> page(List<T> list, String pageNum, String pageSize) {
        int size = pageSize == null || pageSize.isEmpty() ? list.size() : Integer.parseInt(pageSize);
        int num = pageNum == null || pageNum.isEmpty() ? 1 : Math.max(1, Integer.parseInt(pageNum));
        int from = Math.min(list.size(), (num - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject parseBody(String body) {
        return body.isEmpty() ? new JsonObject() : new Gson().fromJson(body, JsonObject.class);
    }

    /** The DES3 text of the JSON of value, as AndroidDes3Util.decode reads it. */
    private String encode(Object value) throws GeneralSecurityException {
        return des3(gson.toJson(value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value)));
    }

    static String des3(String plain) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("desede").generateSecret(
                        new DESedeKeySpec(DES3_KEY.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(DES3_IV.getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** SignUtils.addSign. */
    static String sign(String timestamp, String body) {
        return md5(timestamp + body + SIGN_KEY);
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path files = dir.resolve("files").toAbsolutePath().normalize();
        Path file = files.resolve(name).normalize();
        if (!file.startsWith(files) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain;charset=utf-8", ("no file: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".pptx") ? "application/vnd.openxmlformats-officedocument.presentationml.presentation"
                : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
