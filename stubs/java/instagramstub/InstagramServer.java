// Stand-in for Instagram's private API server (i.instagram.com/api/v1/), which can't be had here.
// It does the four calls that the app makes, on the accounts of a JSON file, over loopback HTTP:
// the signed login, the paged followers and following lists, and unfollow. Profile pictures are
// served as plain one-colour PNGs.
package instagramstub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Serves a JSON file's accounts to the app over loopback HTTP. A signed login maps a fresh
 * sessionid cookie to its account in memory, and the follower list, following list and unfollow
 * paths answer only requests that carry such a cookie; any other path gets 404. handle is
 * synchronized, so requests run one at a time. Sessions and follow lists live only in memory, so
 * unfollows are lost when the server stops. A list page holds page_size users, and next_max_id is
 * the plain offset of the next page. Every POST gets a new csrftoken cookie, and login and
 * unfollow bodies must carry the hex HMAC-SHA256 of their JSON.
 */
public class InstagramServer {
    /** The key that the app signs its request bodies with. */
    static final String SIGNING_KEY = "IG_SIG_KEY_PLACEHOLDER";

    private static final Pattern LIST = Pattern.compile("/api/v1/friendships/(\\d+)/(followers|following)/");
    private static final Pattern DESTROY = Pattern.compile("/api/v1/friendships/destroy/(\\d+)/");
    private static final Pattern PICTURE = Pattern.compile("/pic/(\\d+)\\.png");

    /** One account of the accounts file. */
    static class Account {
        long pk;
        String username;
        String full_name;
        boolean is_private;
        String password;
        boolean checkpoint;
        List<Long> following = new ArrayList<>();
        List<Long> followers = new ArrayList<>();
    }

    /** The accounts file: its accounts and how many users one page of a list holds. */
    static class Accounts {
        int page_size = 20;
        List<Account> accounts = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final Accounts data;
    private final Map<Long, Account> byPk = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final HttpServer server;

    private InstagramServer(Accounts data, int port) throws IOException {
        this.data = data;
        for (Account account : data.accounts) {
            byPk.put(account.pk, account);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** Serves the accounts of the file on the port (0: any free one) of the loopback address. */
    public static InstagramServer start(int port, File accountsFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(accountsFile.toPath()), StandardCharsets.UTF_8)) {
            return new InstagramServer(new Gson().fromJson(reader, Accounts.class), port);
        }
    }

    /** The base address to give the app's instagram.api setting. */
    public String apiAddress() {
        return address() + "api/v1/";
    }

    private String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher picture = PICTURE.matcher(path);
        if (picture.matches()) {
            sendPicture(exchange, Long.parseLong(picture.group(1)));
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        int status = 200;
        if ("POST".equals(exchange.getRequestMethod())) {
            // Every POST hands out a fresh csrf token.
            exchange.getResponseHeaders().add("Set-Cookie", "csrftoken=" + newToken() + "; Path=/");
        }
        Account user = sessions.get(cookie(exchange, "sessionid"));
        Matcher list = LIST.matcher(path);
        Matcher destroy = DESTROY.matcher(path);
        if (path.equals("/api/v1/accounts/login/")) {
            status = login(exchange, reply);
        } else if (!list.matches() && !destroy.matches()) {
            status = 404;
            fail(reply, "Page not found");
        } else if (user == null) {
            status = 403;
            fail(reply, "login_required");
        } else if (list.matches()) {
            page(byPk.get(Long.parseLong(list.group(1))), list.group(2), exchange.getRequestURI().getQuery(), reply);
        } else if (signedBody(exchange) == null) {
            status = 400;
            fail(reply, "Invalid signature");
        } else if (user.following.remove(Long.valueOf(destroy.group(1)))) {
            reply.put("status", "ok");
        } else {
            fail(reply, "You don't follow this account.");
        }
        send(exchange, status, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private int login(HttpExchange exchange, Map<String, Object> reply) throws IOException {
        Map<?, ?> body = signedBody(exchange);
        if (body == null) {
            fail(reply, "Invalid signature");
            return 400;
        }
        Account account = null;
        for (Account candidate : data.accounts) {
            if (candidate.username.equals(body.get("username"))) account = candidate;
        }
        if (account == null) {
            fail(reply, "The username you entered doesn't appear to belong to an account.");
        } else if (account.password == null || !account.password.equals(body.get("password"))) {
            fail(reply, "The password you entered is incorrect.");
        } else if (account.checkpoint) {
            fail(reply, "checkpoint_request");
        } else {
            String session = newToken();
            sessions.put(session, account);
            exchange.getResponseHeaders().add("Set-Cookie", "sessionid=" + session + "; Path=/");
            reply.put("status", "ok");
            reply.put("logged_in_user", user(account));
            return 200;
        }
        return 400;
    }

    /** One page of an account's followers or following; max_id is the offset of the page. */
    private void page(Account account, String which, String query, Map<String, Object> reply) {
        List<Long> pks = account == null ? new ArrayList<Long>()
                : which.equals("followers") ? account.followers : account.following;
        int from = 0;
        Matcher maxId = Pattern.compile("(?:^|&)max_id=(\\d+)").matcher(query == null ? "" : query);
        if (maxId.find()) from = Integer.parseInt(maxId.group(1));
        int to = Math.min(pks.size(), from + data.page_size);
        List<Map<String, Object>> users = new ArrayList<>();
        for (int i = from; i < to; i++) {
            users.add(user(byPk.get(pks.get(i))));
        }
        reply.put("users", users);
        if (to < pks.size()) reply.put("next_max_id", String.valueOf(to));
        reply.put("status", "ok");
    }

    private Map<String, Object> user(Account account) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("pk", account.pk);
        user.put("username", account.username);
        user.put("full_name", account.full_name);
        user.put("profile_pic_url", address() + "pic/" + account.pk + ".png");
        user.put("is_private", account.is_private);
        return user;
    }

    /**
     * The JSON of a body "ig_sig_key_version=4&signed_body=HMAC.URL-ENCODED-JSON", or null when
     * the HMAC-SHA256 of the JSON under the signing key is not the one sent.
     */
    private Map<?, ?> signedBody(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange), StandardCharsets.UTF_8);
        int start = body.indexOf("signed_body=");
        int dot = body.indexOf('.', start);
        if (start < 0 || dot < 0) return null;
        String json = URLDecoder.decode(body.substring(dot + 1), "UTF-8");
        if (!hmac(json).equals(body.substring(start + "signed_body=".length(), dot))) return null;
        return gson.fromJson(json, Map.class);
    }

    static String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNING_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String cookie(HttpExchange exchange, String name) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>())) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name)) return pair[1];
            }
        }
        return null;
    }

    private static void fail(Map<String, Object> reply, String message) {
        reply.put("status", "fail");
        reply.put("message", message);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A 64 x 64 picture of one colour, taken from the account's number. */
    private void sendPicture(HttpExchange exchange, long pk) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        // Unlike the real service, which sends each user's photo, every picture here is one flat
        // colour. The pk times 2654435761 is hashed to an int, and each channel is cut to its low
        // seven bits and then ORed with 0x40, so every channel lies between 0x40 and 0x7F.
        int colour = Long.hashCode(pk * 2654435761L) & 0x7F7F7F | 0x404040;
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, byPk.containsKey(pk) ? 200 : 404, "image/png", png.toByteArray());
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs on its own: java instagramstub.InstagramServer PORT ACCOUNTS.json */
    public static void main(String[] args) throws IOException {
        InstagramServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Instagram stand-in at " + server.apiAddress());
    }
}
