// Stand-in for the app's backend: the "pws" web service that the app reaches at
// <server_dev>pws (util.PropertyManager, http.HttpDefaultConnection, activity.service.RetrofitService)
// and whose avatar images it loads from <server>pws/action/GetAvatar[/<memberId>.jpg].
package pixo.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * A small working HTTP server that stands in for the app's backend, which can't be had. Every
 * JSON call is a POST to "/pws" whose body names the operation in "action" (Controller builds it
 * from http.Headers key lists, the Retrofit calls from the request classes). The server keeps its
 * data in memory and does the real work of each action: what one call stores, the next returns,
 * and a wrong password is refused.
 *
 * <p>Replies: success is HTTP 200 with a JSON object. A refused request is HTTP 400 with
 * {"error":["message"]}, which callback.Response reads as an error (the first element becomes the
 * message). A request that needs a session and carries none is HTTP 403 with the same shape, which
 * the app treats as "log in again". The session is a cookie set by Login; the app keeps it in the
 * process-wide CookieManager that Pixo installs, shared by HttpURLConnection and OkHttp.
 *
 * <p>Actions live in a map from action name to handler; {@link AccountActions} registers the start
 * and account screens' actions, later parts register theirs with {@link #register}.
 */
public class StandInServer {

    /** Name of the session cookie set by Login. */
    static final String SESSION_COOKIE = "PIXO_SESSION";

    /** Handles one action. Runs while the server's data is locked, so handlers need no locking. */
    public interface Action {
        Reply run(Call call);
    }

    /** One incoming action call. */
    public static class Call {
        /** The parsed request body. */
        public final JsonObject body;
        /** The session's member, or null without a valid session. */
        public final Member member;
        /** The session token sent, or null. */
        public final String session;
        /** Base URL of this server as the caller reached it, ending in "/". */
        public final String baseUrl;

        Call(JsonObject body, Member member, String session, String baseUrl) {
            this.body = body;
            this.member = member;
            this.session = session;
            this.baseUrl = baseUrl;
        }

        /** The string value of the first present key, or null; numbers and booleans as text. */
        public String str(String... keys) {
            for (String key : keys) {
                JsonElement value = body.get(key);
                if (value != null && !value.isJsonNull()) {
                    return value.isJsonPrimitive() ? value.getAsString() : value.toString();
                }
            }
            return null;
        }

        /** Like {@link #str} but blank values count as absent; the result is trimmed. */
        public String text(String... keys) {
            String value = str(keys);
            return value == null || value.trim().isEmpty() ? null : value.trim();
        }
    }

    /** The answer to an action call. */
    public static class Reply {
        final int status;
        final JsonObject body;
        final List<String> cookies = new ArrayList<>();

        Reply(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }

        /** HTTP 200 with the given body. */
        public static Reply ok(JsonObject body) {
            return new Reply(200, body);
        }

        /** HTTP 200 with {"success":true}. */
        public static Reply success() {
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            return ok(body);
        }

        /** HTTP 200 with {"success":true} and the given member. */
        public static Reply success(String key, JsonElement value) {
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.add(key, value);
            return ok(body);
        }

        /** HTTP 200 with {"success":true} and the given string, number or boolean member. */
        public static Reply success(String key, Object value) {
            return success(key, new Gson().toJsonTree(value));
        }

        /** HTTP 400 with {"success":false,"error":[message]}. */
        public static Reply error(String message) {
            return error(400, message);
        }

        /** The error shape with the given status. */
        public static Reply error(int status, String message) {
            JsonObject body = new JsonObject();
            body.addProperty("success", false);
            com.google.gson.JsonArray errors = new com.google.gson.JsonArray();
            errors.add(message);
            body.add("error", errors);
            return new Reply(status, body);
        }

        /** Adds a Set-Cookie header value. */
        public Reply cookie(String setCookie) {
            cookies.add(setCookie);
            return this;
        }
    }

    private static final class Registered {
        final boolean needsSession;
        final Action action;

        Registered(boolean needsSession, Action action) {
            this.needsSession = needsSession;
            this.action = action;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Registered> actions = new HashMap<>();

    /** Members by id, in creation order. */
    final Map<String, Member> members = new LinkedHashMap<>();
    /** Session token to member id. */
    final Map<String, String> sessions = new HashMap<>();
    /** Password reset token to member id. */
    final Map<String, String> resetTokens = new HashMap<>();
    /** Email verification code to member id. */
    final Map<String, String> verifyCodes = new HashMap<>();
    /** Values returned by GetConfiguration under "configuration". */
    final Map<String, String> configuration = new LinkedHashMap<>();
    /** Texts sent with Hello, oldest first. */
    final List<String> helloMessages = new ArrayList<>();
    private long nextMemberId = 1001;
    /** The albums, frames, invites and the rest that every action reads and writes. */
    public final Store store = new Store(this);
    /** The backend's IoT connection: triggers to the app, the TVs online. */
    final Iot iot = new Iot(store);
    private final java.util.Random random = new java.util.Random();

    private StandInServer(HttpServer http) {
        this.http = http;
        this.executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        configuration.put("serverName", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        configuration.put("cloudfrontUrl", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        configuration.put("iotEndpoint", "localhost");
        configuration.put("googlePlayBase64Key", "");
        configuration.put("defaultHeroImageID", "default-hero");
        configuration.put("defaultNowPlayingImageID", "default-now-playing");
        configuration.put("defaultNoConnectionImageID", "default-no-connection");
        configuration.put("defaultImageID", "default-image");
        configuration.put("amazonRokuLink", "https://channelstore.roku.example/pixo");
        configuration.put("amazonFireLink", "https://www.amazon.example/pixo-fire-tv");
        AccountActions.register(this);
        SubscriptionActions.register(this);
        FrameActions.register(this);
        SharingActions.register(this);
        CommunityActions.register(this);
        AlbumActions.register(this);
        CreateAlbumActions.register(this);
        SourceActions.register(this);
    }

    /**
     * Starts a server on 127.0.0.1.
     *
     * @param port the port, or 0 for any free one
     */
    public static StandInServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            StandInServer server = new StandInServer(http);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    /** The port the server listens on. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** Stops the server at once, with the TVs switched on. */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        synchronized (this) {
            for (Store.Frame frame : store.frames.values()) {
                if (frame.tv != null && frame.tv.device != null) {
                    frame.tv.device.stop();
                }
            }
            iot.stop();
        }
    }

    /**
     * Switches a TV on, as a person does: it takes a PIN from the backend and shows it (printed
     * here) until a member pairs it by that PIN; then it is the frame's TV online.
     */
    public synchronized Tv switchOnTv() {
        Tv tv = new Tv();
        showPin(tv);
        return tv;
    }

    /** Gives the TV a new six-digit PIN to show. */
    synchronized void showPin(Tv tv) {
        String pin;
        do {
            pin = String.format("%06d", random.nextInt(1000000));
        } while (store.pins.containsKey(pin) || pin.equals("123456"));
        tv.pin = pin;
        store.pins.put(pin, tv);
        System.out.println("A TV is switched on and shows the PIN " + pin);
    }

    /** Runs the server on port 8787, or args[0], until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        StandInServer server = start(port);
        System.out.println("Pixo stand-in server listening on http://127.0.0.1:" + server.port() + "/pws");
        new CountDownLatch(1).await();
    }

    /**
     * Adds the handler of an action name; each action has one.
     *
     * @param needsSession whether calls without a valid session are refused with HTTP 403
     */
    synchronized void register(String name, boolean needsSession, Action action) {
        if (actions.put(name, new Registered(needsSession, action)) != null) {
            throw new IllegalStateException(name + " is answered twice");
        }
    }

    /** Serves another path than /pws with the given handler (e.g. an upload URL). */
    void context(String path, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(path, handler);
    }

    // ---------------------------------------------------------------- members, for tests and start

    /** Adds an email/password member directly; the email counts as verified. */
    public synchronized Member addMember(String username, String email, String password) {
        Member member = newMember(username, email);
        member.setPassword(password);
        member.emailVerified = true;
        return member;
    }

    /** Adds a member who signs in with a provider ("facebook", "google") under its account id. */
    public synchronized Member addMember(String username, String email, String accountType, String accountId) {
        Member member = newMember(username, email);
        member.accountType = accountType;
        member.accountId = accountId;
        return member;
    }

    /** The member with this id, or null. */
    public synchronized Member member(String id) {
        return members.get(id);
    }

    /** The pending password reset token of the member with this email, or null. */
    public synchronized String resetTokenFor(String email) {
        return tokenFor(resetTokens, email);
    }

    /** The pending email verification code of the member with this email, or null. */
    public synchronized String verificationCodeFor(String email) {
        return tokenFor(verifyCodes, email);
    }

    /** Texts received with Hello, oldest first. */
    public synchronized List<String> helloMessages() {
        return new ArrayList<>(helloMessages);
    }

    private String tokenFor(Map<String, String> tokens, String email) {
        Member member = findByEmail(email);
        if (member == null) {
            return null;
        }
        String found = null;
        for (Map.Entry<String, String> entry : tokens.entrySet()) {
            if (entry.getValue().equals(member.id)) {
                found = entry.getKey();
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- store helpers for handlers

    Member newMember(String username, String email) {
        Member member = new Member(String.valueOf(nextMemberId++), username, email);
        members.put(member.id, member);
        return member;
    }

    Member findByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (Member member : members.values()) {
            if (member.email != null && member.email.equalsIgnoreCase(email.trim())) {
                return member;
            }
        }
        return null;
    }

    Member findByUsername(String username) {
        if (username == null) {
            return null;
        }
        for (Member member : members.values()) {
            if (member.username != null && member.username.equalsIgnoreCase(username.trim())) {
                return member;
            }
        }
        return null;
    }

    Member findByAccount(String accountType, String accountId) {
        if (accountType == null || accountId == null) {
            return null;
        }
        for (Member member : members.values()) {
            if (accountType.equals(member.accountType) && accountId.equals(member.accountId)) {
                return member;
            }
        }
        return null;
    }

    int followerCount(Member member) {
        int count = 0;
        for (Member other : members.values()) {
            if (other.following.contains(member.id)) {
                count++;
            }
        }
        return count;
    }

    /** Opens a session for the member and returns the Set-Cookie value carrying it. */
    String openSession(Member member) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, member.id);
        return SESSION_COOKIE + "=" + token + "; Path=/; HttpOnly";
    }

    /** The Set-Cookie value that removes the session cookie. */
    static String clearedSessionCookie() {
        return SESSION_COOKIE + "=deleted; Path=/; Max-Age=0";
    }

    /** Removes the member with every session and token that points at it. */
    void removeMember(Member member) {
        members.remove(member.id);
        for (Member other : members.values()) {
            other.following.remove(member.id);
        }
        removeValues(sessions, member.id);
        removeValues(resetTokens, member.id);
        removeValues(verifyCodes, member.id);
    }

    static void removeValues(Map<String, String> map, String value) {
        for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue().equals(value)) {
                it.remove();
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.equals("/pws") || path.equals("/pws/")) {
                if (!"POST".equals(method)) {
                    sendJson(exchange, Reply.error(405, "Only POST is served at /pws"));
                } else {
                    sendJson(exchange, dispatch(exchange));
                }
            } else if (path.startsWith("/pws/action/GetAvatar")) {
                serveAvatar(exchange, path.substring("/pws/action/GetAvatar".length()));
            } else if (path.startsWith("/pws/action/GetImage/")) {
                serveImage(exchange, path.substring("/pws/action/GetImage/".length()));
            } else if (path.equals("/pws/action/UploadAvatar") && "POST".equals(method)) {
                sendJson(exchange, uploadAvatar(exchange));
            } else {
                sendJson(exchange, Reply.error(404, "Not found: " + path));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, Reply.error(500, "Server error: " + e));
        } finally {
            exchange.close();
        }
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body;
        try {
            JsonElement parsed = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            if (!parsed.isJsonObject()) {
                return Reply.error("The request body must be a JSON object");
            }
            body = parsed.getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.error("The request body is not valid JSON");
        }
        JsonElement actionElement = body.get("action");
        if (actionElement == null || !actionElement.isJsonPrimitive()) {
            return Reply.error("The request names no action");
        }
        String action = actionElement.getAsString();
        String session = sessionToken(exchange);
        synchronized (this) {
            Registered registered = actions.get(action);
            if (registered == null) {
                return Reply.error("Unknown action: " + action);
            }
            Member member = session == null ? null : members.get(sessions.get(session));
            if (registered.needsSession && member == null) {
                return Reply.error(403, "Not logged in: " + action + " needs a session");
            }
            return registered.action.run(new Call(body, member, session, baseUrl(exchange)));
        }
    }

    private String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + port();
        }
        return "http://" + host + "/";
    }

    /** The session cookie's value from the Cookie headers, or null. */
    private static String sessionToken(HttpExchange exchange) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return null;
        }
        for (String header : headers) {
            for (String part : header.split(";")) {
                String cookie = part.trim();
                if (cookie.startsWith(SESSION_COOKIE + "=")) {
                    String value = cookie.substring(SESSION_COOKIE.length() + 1);
                    if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                        value = value.substring(1, value.length() - 1);
                    }
                    return value;
                }
            }
        }
        return null;
    }

    private static void sendJson(HttpExchange exchange, Reply reply) throws IOException {
        byte[] bytes = reply.body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (String cookie : reply.cookies) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie);
        }
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- avatars

    /**
     * GET pws/action/GetAvatar/<memberId>.jpg gives that member's avatar, and GET
     * pws/action/GetAvatar the session member's. An uploaded image is served as uploaded; a
     * member without one gets a generated picture; an unknown member is 404.
     */
    private void serveAvatar(HttpExchange exchange, String rest) throws IOException {
        byte[] image;
        String type;
        synchronized (this) {
            Member member;
            if (rest.isEmpty() || rest.equals("/")) {
                String session = sessionToken(exchange);
                member = session == null ? null : members.get(sessions.get(session));
            } else {
                String id = rest.substring(1);
                int dot = id.lastIndexOf('.');
                if (dot >= 0) {
                    id = id.substring(0, dot);
                }
                member = members.get(id);
            }
            if (member == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            image = member.avatar != null ? member.avatar : generatedAvatar(member);
        }
        type = image.length > 3 && (image[0] & 0xff) == 0x89 && image[1] == 'P' ? "image/png" : "image/jpeg";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(image);
        }
    }

    /**
     * GET pws/action/GetImage/<id> (util.Image's URLs): a picture's file as uploaded or imported,
     * an album's cover (by album id), else a generated JPEG for a known picture or album, a frame
     * option's thumbnail or a configured default image, in a colour taken from its id; 404 for an
     * unknown id.
     */
    private void serveImage(HttpExchange exchange, String id) throws IOException {
        byte[] image;
        synchronized (this) {
            Store.Album album = store.albums.get(id);
            Store.Picture picture = store.picture(album != null ? store.thumbnail(album) : id);
            boolean known = picture != null || album != null || configuration.containsValue(id)
                    || FrameActions.isOptionThumbnail(id);
            image = picture != null && picture.file != null ? picture.file : known ? generatedImage(id) : null;
        }
        if (image == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(image);
        }
    }

    /** A 96x96 JPEG: a disc in a colour taken from the member id on a light ground. */
    private static byte[] generatedAvatar(Member member) {
        return generatedImage(member.id);
    }

    /** A 96x96 JPEG: a disc in a colour taken from the seed on a light ground. */
    private static byte[] generatedImage(String seed) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(236, 236, 236));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.getHSBColor((seed.hashCode() & 0xff) / 255f, 0.55f, 0.85f));
        g.fillOval(8, 8, 80, 80);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * POST pws/action/UploadAvatar (EditProfileActivity: multipart with one file part) stores the
     * file as the session member's avatar.
     */
    private Reply uploadAvatar(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] file = contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")
                ? firstFilePart(body, contentType) : body;
        synchronized (this) {
            String session = sessionToken(exchange);
            Member member = session == null ? null : members.get(sessions.get(session));
            if (member == null) {
                return Reply.error(403, "Not logged in: UploadAvatar needs a session");
            }
            if (file == null || file.length == 0) {
                return Reply.error("No image was uploaded");
            }
            member.avatar = file;
            return Reply.success();
        }
    }

    /** The content of the first part of a multipart body, or null. */
    private static byte[] firstFilePart(byte[] body, String contentType) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = contentType.substring(at + "boundary=".length()).split(";")[0].trim();
        if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        if (start < 0) {
            return null;
        }
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int content = indexOf(body, headerEnd, start);
        if (content < 0) {
            return null;
        }
        content += headerEnd.length;
        int end = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), content);
        if (end < 0) {
            return null;
        }
        byte[] file = new byte[end - content];
        System.arraycopy(body, content, file, 0, file.length);
        return file;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
