/*
 * Stand-in for dotrice's server, which can't be had here: a small HTTP server on this machine that
 * answers each call the app makes, computed from the request and the content in dotrice-data.json
 * beside it (categories, news, videos, a business item, a share item, users, the newest version,
 * the colours of the pictures). Paths in the data are made absolute with the request's Host, so
 * the pictures, videos and APK the app downloads come from here too; through the JVM's HTTP proxy
 * settings it also answers the banner's "/upload/…" pictures. Registrations, new
 * passwords, credits and feedback change the data in memory only.
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer -Dexec.args=8080
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {

    public static final File DATA = new File("stubs/server/stubserver/dotrice-data.json");

    private final JsonObject mData;
    private final HttpServer mServer;
    private final List<String> mFeedback = new ArrayList<>();

    public StubServer(int port) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(DATA.toPath()), StandardCharsets.UTF_8)) {
            mData = new JsonParser().parse(reader).getAsJsonObject();
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("dotrice server stand-in at " + server.getBaseUrl());
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** The content the answers are computed from; a test may change it. */
    public JsonObject data() {
        return mData;
    }

    public List<String> getFeedback() {
        return mFeedback;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/") || path.startsWith("/upload/")) {
                sendFile(exchange, path.substring(path.indexOf('/', 1) + 1));
            } else if (path.startsWith("/article/")) {
                JsonObject news = find(mData.getAsJsonArray("news"), "id", path.substring("/article/".length()));
                String title = news == null ? "文章不存在" : news.get("title").getAsString();
                send(exchange, 200, "text/html; charset=utf-8", ("<html><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                sendJson(exchange, answer(path, params, base));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8", new Gson().toJson(reply(500, String.valueOf(e), null, null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, Map<String, String> params, String base) {
        switch (path) {
            case "/api/news/v1/category":
                return reply(200, "ok", "data", mData.get("categories"));
            case "/api/news/v1/list": {
                JsonArray news = new JsonArray();
                for (JsonElement item : mData.getAsJsonArray("news")) {
                    if (item.getAsJsonObject().get("categoryId").getAsString().equals(params.get("categoryId"))) {
                        news.add(item);
                    }
                }
                return page(news, params, base);
            }
            case "/api/video/v1/list":
                return page(mData.getAsJsonArray("videos"), params, base);
            case "/api/user/v1/login": {
                JsonObject user = find(mData.getAsJsonArray("users"), "tel", params.get("userName"));
                if (user == null) {
                    return reply(404, "该手机号还没有注册", null, null);
                }
                if (!user.get("userPwd").getAsString().equals(params.get("userPwd"))) {
                    return reply(401, "密码错误", null, null);
                }
                return reply(200, "登录成功", "result", publicUser(user));
            }
            case "/api/user/v1/register": {
                JsonArray users = mData.getAsJsonArray("users");
                if (find(users, "tel", params.get("userName")) != null) {
                    return reply(409, "该手机号已注册", null, null);
                }
                JsonObject user = new JsonObject();
                user.addProperty("userId", String.valueOf(10001 + users.size()));
                user.addProperty("tel", params.get("userName"));
                user.addProperty("userPwd", params.get("userPwd"));
                user.addProperty("userName", params.get("userName"));
                user.addProperty("totalCoin", 0);
                user.addProperty("currentCoin", 0);
                user.add("records", new JsonArray());
                users.add(user);
                return reply(200, "注册成功", "result", publicUser(user));
            }
            case "/api/user/v1/password": {
                JsonObject user = find(mData.getAsJsonArray("users"), "tel", params.get("userName"));
                if (user == null) {
                    return reply(404, "该手机号还没有注册", null, null);
                }
                user.addProperty("userPwd", params.get("userPwd"));
                return reply(200, "密码已修改", "result", publicUser(user));
            }
            case "/api/user/v1/coin": {
                JsonObject user = find(mData.getAsJsonArray("users"), "userId", params.get("userId"));
                return user == null ? reply(404, "用户不存在", null, null) : coins(user);
            }
            case "/api/user/v1/coin/detail": {
                JsonObject user = find(mData.getAsJsonArray("users"), "userId", params.get("userId"));
                if (user == null) {
                    return reply(404, "用户不存在", null, null);
                }
                JsonArray newestFirst = new JsonArray();
                JsonArray records = user.getAsJsonArray("records");
                for (int i = records.size() - 1; i >= 0; i--) {
                    newestFirst.add(records.get(i));
                }
                return reply(200, "ok", "data", newestFirst);
            }
            case "/api/user/v1/credit": {
                JsonObject user = find(mData.getAsJsonArray("users"), "userId", params.get("userId"));
                JsonObject business = find(mData.getAsJsonArray("ads"), "id", params.get("businessId"));
                if (user == null || business == null) {
                    return reply(404, "用户或任务不存在", null, null);
                }
                int coin = business.get("coin").getAsInt();
                user.addProperty("totalCoin", user.get("totalCoin").getAsInt() + coin);
                user.addProperty("currentCoin", user.get("currentCoin").getAsInt() + coin);
                JsonObject record = new JsonObject();
                record.addProperty("incomeTag", business.get("title").getAsString());
                record.addProperty("income", coin);
                record.addProperty("createTime", System.currentTimeMillis());
                user.getAsJsonArray("records").add(record);
                return coins(user);
            }
            case "/api/user/v1/feedback": {
                String content = params.getOrDefault("content", "").trim();
                if (content.isEmpty()) {
                    return reply(400, "反馈内容不能为空", null, null);
                }
                mFeedback.add(content);
                return reply(200, "感谢您的反馈", null, null);
            }
            case "/api/app/v1/version": {
                JsonObject version = mData.getAsJsonObject("version").deepCopy();
                version.addProperty("url", base + "/files/" + version.remove("file").getAsString());
                return version;
            }
            default:
                return reply(404, "no such call: " + path, null, null);
        }
    }

    /** A TorvedorResponse: count items from offset, with the business and share items on the first page. */
    private JsonObject page(JsonArray items, Map<String, String> params, String base) {
        int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
        int count = Integer.parseInt(params.getOrDefault("count", "10"));
        JsonArray data = new JsonArray();
        for (int i = offset; i < Math.min(items.size(), offset + count); i++) {
            data.add(absolute(items.get(i), base));
        }
        JsonObject reply = reply(200, "ok", "data", data);
        reply.add("ads", offset == 0 ? absolute(mData.get("ads"), base) : new JsonArray());
        reply.add("shares", offset == 0 ? absolute(mData.get("shares"), base) : new JsonArray());
        return reply;
    }

    /** A copy whose server paths ("/files/…", "/article/…") start with this server's address. */
    private static JsonElement absolute(JsonElement element, String base) {
        String json = new Gson().toJson(element).replace("\"/files/", "\"" + base + "/files/")
                .replace("\"/article/", "\"" + base + "/article/");
        return new JsonParser().parse(json);
    }

    private JsonObject coins(JsonObject user) {
        JsonObject result = new JsonObject();
        result.add("totalCoin", user.get("totalCoin"));
        result.add("currentCoin", user.get("currentCoin"));
        return reply(200, "ok", "result", result);
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject result = new JsonObject();
        for (String key : new String[]{"userId", "userName", "tel", "nickname"}) {
            if (user.has(key)) {
                result.add(key, user.get(key));
            }
        }
        return result;
    }

    private static JsonObject reply(int status, String message, String key, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        if (key != null) {
            reply.add(key, value);
        }
        return reply;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            JsonObject object = item.getAsJsonObject();
            if (object.has(key) && object.get(key).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    /**
     * A picture named in the data is a PNG of its colour; another file the data names ("/files/…" or
     * the version's file) is bytes made from its name; any other is not found.
     */
    private void sendFile(HttpExchange exchange, String name) throws IOException {
        JsonElement color = mData.getAsJsonObject("pictures").get(name);
        if (color != null) {
            BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
            int rgb = Integer.parseInt(color.getAsString().substring(1), 16);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
            return;
        }
        if (!new Gson().toJson(mData).contains("\"/files/" + name + "\"")
                && !name.equals(mData.getAsJsonObject("version").get("file").getAsString())) {
            send(exchange, 404, "text/plain", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/octet-stream", fileBytes(name, mData.get("fileSize").getAsInt()));
    }

    /** The bytes the server sends for a file that is not a picture: SHA-256 blocks chained from its name. */
    public static byte[] fileBytes(String name, int size) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] bytes = new byte[size];
            byte[] block = name.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < size; i += block.length) {
                block = sha.digest(block);
                System.arraycopy(block, 0, bytes, i, Math.min(block.length, size - i));
            }
            return bytes;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
