// Stand-in for the app's backend (not the real service): a small HTTP server on 127.0.0.1 that
// answers the paths app.box.api.BoxApiClient calls under /api/box/v1/, in the envelope
// {"code":2000,"msg":…,"data":…}. Answers are computed from the data files in stubs/data
// (live.json, vod.json, account.json) and from the request. A device login gets a token; the
// account's plan has expired, so recharge cards and trial codes are refused and pay orders stay
// unpaid. It also serves the failover config (/failover/<file>) and the public-IP text (/checkip),
// whose addresses are app settings pointed here, HLS media of silence (live, timeshift, VOD, KTV)
// and, over HTTPS on a port of its own, the upgrade packages (certificate: stubs/tls/stand-in.p12).
// Start alone: java -cp target/test-classes stubs.BoxStubServer [port] [dataDir]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BoxStubServer implements AutoCloseable {
    public static final String PREFIX = "/api/box/v1";

    /** One request as the server received it. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, Object> body;
        public final String token;

        Received(String method, String path, String query, Map<String, Object> body, String token) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.token = token;
        }
    }

    private static final class Account {
        final String id;
        final String username;
        final String password;
        final String deviceId;
        final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
        String email;
        boolean verified;
        String recoveryCode = newRecoveryCode();
        final Map<String, List<Long>> favorites = new ConcurrentHashMap<>();
        /** Playback sessions by client_session_id: the start report plus the last position. */
        final Map<String, Map<String, Object>> watching = new LinkedHashMap<>();

        Account(String id, String username, String password, String deviceId) {
            this.id = id;
            this.username = username;
            this.password = password;
            this.deviceId = deviceId;
        }
    }

    static String newRecoveryCode() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase(java.util.Locale.ROOT);
    }

    /** A refusal: HTTP status, server code and message. */
    private static final class Refusal extends RuntimeException {
        final int http;
        final int code;
        final Map<String, Object> data;

        Refusal(int http, int code, String msg, Map<String, Object> data) {
            super(msg);
            this.http = http;
            this.code = code;
            this.data = data;
        }
    }

    private final HttpServer server;
    /** The upgrade packages' server: HTTPS, as the app downloads upgrades over HTTPS only. */
    private final HttpsServer tlsServer;
    private final Map<String, Object> live;
    private final Map<String, Object> vod;
    private final Map<String, Object> account;
    private final Map<String, Object> ktv;
    private final Map<String, Account> accountsByDevice = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private final Map<String, Deque<Long>> loginTimes = new ConcurrentHashMap<>();
    public final List<Received> received = new CopyOnWriteArrayList<>();
    /** Paths answered late (a slow backend): each waits until its future completes. */
    public final Map<String, java.util.concurrent.CompletableFuture<?>> held = new ConcurrentHashMap<>();

    private final Path dataDir;

    public BoxStubServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        live = Json.obj(Json.parse(Files.readString(dataDir.resolve("live.json"))));
        vod = Json.obj(Json.parse(Files.readString(dataDir.resolve("vod.json"))));
        account = Json.obj(Json.parse(Files.readString(dataDir.resolve("account.json"))));
        ktv = Json.obj(Json.parse(Files.readString(dataDir.resolve("ktv.json"))));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        tlsServer.createContext("/upgrade/", this::handle);
        tlsServer.start();
    }

    /** The self-signed certificate for 127.0.0.1 and its key (stubs/tls/stand-in.p12; the tests' JVM trusts stubs/tls/trust.p12). */
    private static SSLContext tlsContext() throws IOException {
        char[] password = "stand-in".toCharArray();
        try (InputStream in = Files.newInputStream(Path.of("stubs", "tls", "stand-in.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(managers.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Starts on [port] (0 picks a free one) with the data files found on the class path or in stubs/data. */
    public static BoxStubServer start(int port) throws IOException {
        return new BoxStubServer(port, defaultDataDir());
    }

    public static Path defaultDataDir() {
        java.net.URL url = BoxStubServer.class.getResource("/stubs/data/live.json");
        if (url != null && "file".equals(url.getProtocol())) {
            try {
                return Path.of(url.toURI()).getParent();
            } catch (java.net.URISyntaxException ignored) {
                // falls through to the source folder
            }
        }
        return Path.of("stubs", "data");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The HTTPS server's address (upgrade packages). */
    public String tlsBaseUrl() {
        return "https://127.0.0.1:" + tlsServer.getAddress().getPort();
    }

    @Override
    public void close() {
        held.values().forEach(answer -> answer.cancel(false));
        server.stop(0);
        tlsServer.stop(0);
    }

    public List<Received> received(String path) {
        List<Received> out = new ArrayList<>();
        for (Received r : received) {
            if (r.path.equals(path)) out.add(r);
        }
        return out;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 6001;
        Path data = args.length > 1 ? Path.of(args[1]) : defaultDataDir();
        BoxStubServer s = new BoxStubServer(port, data);
        System.out.println("Stand-in backend on " + s.baseUrl() + PREFIX + " (data " + data + "), upgrades on " + s.tlsBaseUrl());
    }

    // ---- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        Map<String, Object> body = new LinkedHashMap<>();
        try (InputStream in = ex.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) body = Json.obj(Json.parse(text));
        } catch (RuntimeException bad) {
            send(ex, 400, envelope(4000, "bad JSON body", null), null);
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        received.add(new Received(method, path, query, body, token));
        try {
            java.util.concurrent.CompletableFuture<?> late = held.get(path);
            if (late != null) late.join();
            if (path.equals("/checkip")) {
                sendText(ex, 200, "127.0.0.1\n");
                return;
            }
            if (path.startsWith("/upgrade/")) {
                sendFile(ex, dataDir.resolve("upgrade").resolve(path.substring("/upgrade/".length())));
                return;
            }
            if (path.startsWith("/failover/")) {
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("data", baseUrl());
                config.put("tenantSlug", account.get("tenant"));
                send(ex, 200, config, null);
                return;
            }
            if (path.startsWith("/streams/") || path.startsWith("/streams-backup/") || path.startsWith("/timeshift/")) {
                channelStream(ex, path.split("/"), params(query));
                return;
            }
            if (path.startsWith("/ktv-media/")) {
                ktvMedia(ex, path.substring("/ktv-media/".length()));
                return;
            }
            if (path.startsWith("/vod-sprites/")) {
                spriteSheet(ex, path.substring("/vod-sprites/".length()));
                return;
            }
            if (path.startsWith("/vod-streams/")) {
                vodStream(ex, path.substring("/vod-streams/".length()));
                return;
            }
            if (path.startsWith("/vod-streams-backup/")) {
                vodBackupStream(ex, path.substring("/vod-streams-backup/".length()));
                return;
            }
            if (!path.startsWith(PREFIX + "/")) throw new Refusal(404, 4040, "not found", null);
            Object data = route(method, path.substring(PREFIX.length()), params(query), body, token);
            send(ex, 200, envelope(2000, "ok", data), null);
        } catch (Refusal r) {
            String retryAfter = r.data != null && r.data.get("cooldown_ms") instanceof Number
                    ? String.valueOf((((Number) r.data.get("cooldown_ms")).longValue() + 999) / 1000) : null;
            send(ex, r.http, envelope(r.code, r.getMessage(), r.data), retryAfter);
        } catch (RuntimeException e) {
            send(ex, 500, envelope(5000, "server error: " + e, null), null);
        }
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private static void send(HttpExchange ex, int status, Object json, String retryAfter) throws IOException {
        if (retryAfter != null) ex.getResponseHeaders().add("Retry-After", retryAfter);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        sendBytes(ex, status, Json.write(json).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * An HLS media playlist of the span [from, to) (seconds) in segments of [segment] seconds (the
     * last one shorter), each named "<prefix><start>-<seconds>.ts" beside it; a [live] one has no
     * end tag, so the player reloads it.
     */
    private static String playlist(String prefix, long from, long to, int segment, boolean live) {
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + segment + "\n#EXT-X-MEDIA-SEQUENCE:" + from / segment + "\n");
        for (long t = from; t < to; t += segment) {
            long seconds = Math.min(segment, to - t);
            m3u8.append("#EXTINF:").append(seconds).append(".0,\n").append(prefix).append(t).append('-').append(seconds).append(".ts\n");
        }
        return m3u8.append(live ? "" : "#EXT-X-ENDLIST\n").toString();
    }

    /** A segment named "[<id>-]<start>-<seconds>.ts": that span as an MPEG-TS of silence in [languages]. */
    private static void segment(HttpExchange ex, String name, String... languages) throws IOException {
        String[] parts = name.replaceAll("\\.ts$", "").split("-");
        byte[] bytes = SilentMpegTs.write(Long.parseLong(parts[parts.length - 2]), Long.parseLong(parts[parts.length - 1]), languages);
        ex.getResponseHeaders().add("Content-Type", "video/mp2t");
        sendBytes(ex, 200, bytes);
    }

    /**
     * A channel's HLS stream, `/<line>/<id>/index.m3u8` and its segments: on the primary
     * (/streams/) and backup (/streams-backup/) lines a live window of the last six 2-second
     * segments by the clock; on /timeshift/ the archive from `start` to `end` (by default the
     * timeshift window: seven days back to 30 s before now) in 1-minute segments.
     */
    private void channelStream(HttpExchange ex, String[] seg, Map<String, String> q) throws IOException {
        Map<String, Object> channel = null;
        for (Object c : Json.list(live.get("channels"))) {
            if (str(Json.obj(c).get("id")).equals(seg[2])) channel = Json.obj(c);
        }
        if (channel == null || seg.length < 4) throw new Refusal(404, 4042, "no such channel", null);
        if (!seg[3].equals("index.m3u8")) {
            segment(ex, seg[3], "und");
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        if (seg[1].equals("timeshift")) {
            long from = q.containsKey("start") ? Long.parseLong(q.get("start")) : now - 7 * 86400;
            sendText(ex, 200, playlist("", from, q.containsKey("end") ? Math.min(now, Long.parseLong(q.get("end"))) : now - 30, 60, false));
        } else {
            sendText(ex, 200, playlist("", now / 2 * 2 - 12, now / 2 * 2, 2, true));
        }
    }

    /**
     * The VOD play address the play authorisation hands out (an episode id is its item's id times
     * 100 plus its number): `<id>.m3u8` is an HLS playlist of its runtime in 1-minute segments,
     * named by their paths from the host, `/vod-streams/<id>-<start>-<seconds>.ts` (silence in
     * English). An item whose data says "primary_down"
     * answers 404 here, so the player moves to the backup line.
     */
    private void vodStream(HttpExchange ex, String name) throws IOException {
        String id = name.replaceAll("(-\\d+-\\d+)?\\.(m3u8|ts)$", "");
        Map<String, Object> it = streamItem(Long.parseLong(id));
        if (Boolean.TRUE.equals(it.get("primary_down"))) throw new Refusal(404, 4040, "primary line down", null);
        if (name.endsWith(".ts")) {
            segment(ex, name, "eng");
            return;
        }
        sendText(ex, 200, playlist("/vod-streams/" + id + "-", 0, ((Number) it.get("runtime_minutes")).longValue() * 60, 60, false));
    }

    /**
     * The backup line of a VOD item or episode, `<id>.ts`: the whole item as one MPEG-TS of its
     * runtime (silence in English and French, the two audio tracks the player offers).
     */
    private void vodBackupStream(HttpExchange ex, String name) throws IOException {
        Map<String, Object> it = streamItem(Long.parseLong(name.replaceAll("\\.ts$", "")));
        byte[] bytes = SilentMpegTs.write(0, ((Number) it.get("runtime_minutes")).longValue() * 60, "eng", "fra");
        ex.getResponseHeaders().add("Content-Type", "video/mp2t");
        sendBytes(ex, 200, bytes);
    }

    /** The VOD item a stream id names: the item itself, or an episode's (its item's id times 100 plus its number). */
    private Map<String, Object> streamItem(long target) {
        try {
            return item(target);
        } catch (Refusal r) {
            return item(target / 100);
        }
    }

    /** A KTV song's HLS stream: `<id>/index.m3u8` lists its duration in 10-second segments `<id>/<start>-<seconds>.ts`. */
    private void ktvMedia(HttpExchange ex, String name) throws IOException {
        String[] parts = name.split("/");
        Map<String, Object> song = ktvSong(Long.parseLong(parts[0]));
        if (parts.length > 1 && parts[1].endsWith(".ts")) {
            segment(ex, parts[1], "und");
            return;
        }
        sendText(ex, 200, playlist("", 0, ((Number) song.get("duration")).longValue(), 10, false));
    }

    /**
     * The seek-preview sprite of a movie or episode: one 64x36 tile per 10 s of its runtime, 10x10
     * tiles a sheet, each sheet at `/vod-sprites/<id>-<sheet>.png`.
     */
    private Map<String, Object> sprite(long id, Map<String, Object> it) {
        int frames = ((Number) it.get("runtime_minutes")).intValue() * 6;
        List<Object> urls = new ArrayList<>();
        for (int sheet = 0; sheet * SPRITE_GRID * SPRITE_GRID < frames; sheet++) urls.add(baseUrl() + "/vod-sprites/" + id + "-" + sheet + ".png");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("urls", urls);
        m.put("interval", 10);
        m.put("tile_width", SPRITE_TILE_W);
        m.put("tile_height", SPRITE_TILE_H);
        m.put("cols", SPRITE_GRID);
        m.put("rows", SPRITE_GRID);
        m.put("frames", frames);
        return m;
    }

    private static final int SPRITE_GRID = 10, SPRITE_TILE_W = 64, SPRITE_TILE_H = 36;

    /** A sprite sheet as a PNG: each tile one solid colour, its hue going round once per sheet. */
    private void spriteSheet(HttpExchange ex, String name) throws IOException {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)-(\\d+)\\.png").matcher(name);
        if (!m.matches()) throw new Refusal(404, 4040, "no such sprite", null);
        int sheet = Integer.parseInt(m.group(2));
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(
                SPRITE_GRID * SPRITE_TILE_W, SPRITE_GRID * SPRITE_TILE_H, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int tile = 0; tile < SPRITE_GRID * SPRITE_GRID; tile++) {
            int rgb = java.awt.Color.HSBtoRGB((tile + sheet * 7) / (float) (SPRITE_GRID * SPRITE_GRID), 0.6f, 0.8f);
            int x0 = tile % SPRITE_GRID * SPRITE_TILE_W, y0 = tile / SPRITE_GRID * SPRITE_TILE_H;
            for (int y = y0; y < y0 + SPRITE_TILE_H; y++) {
                for (int x = x0; x < x0 + SPRITE_TILE_W; x++) image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        ex.getResponseHeaders().add("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static void sendFile(HttpExchange ex, Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            sendText(ex, 404, "not found\n");
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
        sendBytes(ex, 200, bytes);
    }

    private static void sendText(HttpExchange ex, int status, String text) throws IOException {
        sendBytes(ex, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> out = new HashMap<>();
        if (query == null) return out;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    // ---- routes

    private Object route(String method, String p, Map<String, String> q, Map<String, Object> body, String token) {
        String[] seg = p.substring(1).split("/");
        switch (seg[0]) {
            case "auth":
                return auth(seg.length > 1 ? p.substring("/auth/".length()) : "", body, token);
            case "me":
                return me(method, seg, body, session(token));
            case "playback":
                return playback(method, seg, body, session(token));
            case "playback-report":
            case "diagnostics":
                session(token);
                return new LinkedHashMap<>();
            case "ktv":
                session(token);
                return ktvRoute(seg, q, body);
            case "upgrade":
                if (seg.length > 1 && seg[1].equals("check")) return upgradeCheck();
                return new LinkedHashMap<>();
            case "config": {
                Map<String, Object> config = Json.obj(account.get("config"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("version", config.get("version"));
                if (!String.valueOf(config.get("version")).equals(q.get("version"))) m.put("params", config.get("params"));
                return m;
            }
            case "heartbeat": {
                session(token);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("server_time", System.currentTimeMillis() / 1000);
                m.put("config_version", Json.obj(account.get("config")).get("version"));
                m.put("heartbeat_interval_seconds", Json.obj(account.get("upgrade")).get("heartbeat_interval_seconds"));
                return m;
            }
            case "cross-screen":
                return crossScreen(method, seg, body);
            case "geo": {
                Map<String, Object> geo = new LinkedHashMap<>();
                geo.put("country_code", account.get("country_code"));
                return geo;
            }
            case "notices":
                return account.get("notices");
            case "live":
                session(token);
                if (seg.length > 1 && seg[1].equals("timeshift")) return timeshift(q);
                if (seg.length > 1 && seg[1].equals("catchup")) return catchup(q);
                return seg.length > 1 && seg[1].equals("epg") ? epg(q) : lineups();
            case "vod":
                session(token);
                return vodRoute(seg, q, body);
            case "pay":
                return pay(method, seg, body, session(token));
            default:
                throw new Refusal(404, 4040, "unknown path " + p, null);
        }
    }

    /** Phone-remote sessions by pair code: whether a phone paired, and the keys it sent not yet fetched. */
    private final Map<String, Map<String, Object>> remotes = new ConcurrentHashMap<>();

    /**
     * The phone remote's relay: the TV opens a session (POST session) and polls it (GET
     * session/{code}: paired or not, and the keys since the last poll); a phone pairs with the
     * code (POST pair) and sends keys (POST key); the TV closes it (DELETE session/{code}).
     */
    @SuppressWarnings("unchecked")
    private Object crossScreen(String method, String[] seg, Map<String, Object> body) {
        String what = seg.length > 1 ? seg[1] : "";
        if (what.equals("session") && seg.length == 2 && method.equals("POST")) {
            String code;
            do {
                code = String.format(java.util.Locale.ROOT, "%06d", new java.util.Random().nextInt(1_000_000));
            } while (remotes.containsKey(code));
            Map<String, Object> r = new ConcurrentHashMap<>();
            r.put("connected", false);
            r.put("keys", new CopyOnWriteArrayList<String>());
            remotes.put(code, r);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", code);
            return m;
        }
        String code = what.equals("session") && seg.length > 2 ? seg[2] : String.valueOf(body.get("code"));
        Map<String, Object> r = remotes.get(code);
        if (r == null) throw new Refusal(404, 4040, "no remote session " + code, null);
        List<String> keys = (List<String>) r.get("keys");
        switch (what) {
            case "pair":
                r.put("connected", true);
                return new LinkedHashMap<>();
            case "key":
                if (!Boolean.TRUE.equals(r.get("connected"))) throw new Refusal(409, 4090, "not paired", null);
                keys.add(String.valueOf(body.get("action")));
                return new LinkedHashMap<>();
            case "session": {
                if (method.equals("DELETE")) {
                    remotes.remove(code);
                    return new LinkedHashMap<>();
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("connected", r.get("connected"));
                List<Object> sent = new ArrayList<>();
                synchronized (keys) {
                    sent.addAll(keys);
                    keys.clear();
                }
                m.put("keys", sent);
                return m;
            }
            default:
                throw new Refusal(404, 4040, "unknown cross-screen path", null);
        }
    }

    /**
     * The upgrade info of the data; a package named by "apk_file" (in the data's upgrade folder)
     * is offered at its address here with the SHA-256 of its bytes.
     */
    private Map<String, Object> upgradeCheck() {
        Map<String, Object> m = new LinkedHashMap<>(Json.obj(account.get("upgrade")));
        Object file = m.remove("apk_file");
        if (file != null) {
            try {
                byte[] bytes = Files.readAllBytes(dataDir.resolve("upgrade").resolve(file.toString()));
                m.put("apk_download_url", tlsBaseUrl() + "/upgrade/" + file);
                m.putIfAbsent("apk_sha256", java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("SHA-256").digest(bytes)));
            } catch (IOException | java.security.NoSuchAlgorithmException e) {
                throw new Refusal(500, 5000, "upgrade package unreadable: " + e, null);
            }
        }
        return m;
    }

    // ---- KTV: meta (categories, languages), song pages by filter, search, artists, play address

    private Object ktvRoute(String[] seg, Map<String, String> q, Map<String, Object> body) {
        String sub = seg.length > 1 ? seg[1] : "";
        switch (sub) {
            case "meta": {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("categories", ktv.get("categories"));
                m.put("languages", ktv.get("languages"));
                return m;
            }
            case "artists": {
                List<Object> out = new ArrayList<>();
                for (Object o : Json.list(ktv.get("artists"))) {
                    Map<String, Object> a = new LinkedHashMap<>(Json.obj(o));
                    int count = 0;
                    for (Object s : Json.list(ktv.get("songs"))) {
                        if (Json.list(Json.obj(s).get("artist_ids")).contains(a.get("id"))) count++;
                    }
                    a.put("song_count", count);
                    out.add(a);
                }
                return ktvPage(out, q);
            }
            case "songs":
                if (seg.length > 3 && seg[3].equals("play")) return ktvPlay(Long.parseLong(seg[2]));
                return ktvPage(ktvSongs(q, null), q);
            case "search":
                return ktvPage(ktvSongs(q, q.getOrDefault("keyword", "").toLowerCase()), q);
            case "play-report": {
                // A reported play counts toward the song's plays (the "hot" order).
                Map<String, Object> song = ktvSong(((Number) body.get("song_id")).longValue());
                song.put("plays", ((Number) song.get("plays")).longValue() + 1);
                return new LinkedHashMap<>();
            }
            default:
                return new LinkedHashMap<>();
        }
    }

    private Map<String, Object> ktvSong(long id) {
        for (Object o : Json.list(ktv.get("songs"))) {
            if (((Number) Json.obj(o).get("id")).longValue() == id) return Json.obj(o);
        }
        throw new Refusal(404, 4040, "no such song", null);
    }

    private Object ktvPlay(long id) {
        Map<String, Object> song = ktvSong(id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("song_id", id);
        m.put("url", baseUrl() + "/ktv-media/" + id + "/index.m3u8");
        m.put("vocal_channel", song.get("vocal_channel"));
        return m;
    }

    /** Songs matching the filters of the query (and the keyword in title or artist), newest or most played first. */
    private List<Object> ktvSongs(Map<String, String> q, String keyword) {
        Map<Object, Object> names = new HashMap<>();
        for (Object o : Json.list(ktv.get("artists"))) names.put(Json.obj(o).get("id"), Json.obj(o).get("name"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Object o : Json.list(ktv.get("songs"))) {
            Map<String, Object> s = Json.obj(o);
            List<Object> artists = new ArrayList<>();
            for (Object id : Json.list(s.get("artist_ids"))) artists.add(names.get(id));
            if (q.containsKey("category_id") && !q.get("category_id").equals(str(s.get("category_id")))) continue;
            if (q.containsKey("language") && !q.get("language").equals(s.get("language"))) continue;
            if (q.containsKey("artist_id") && !Json.list(s.get("artist_ids")).contains(Integer.parseInt(q.get("artist_id")))) continue;
            if (q.containsKey("word_count") && str(s.get("title")).codePointCount(0, str(s.get("title")).length()) != Integer.parseInt(q.get("word_count"))) continue;
            if (keyword != null && !str(s.get("title")).toLowerCase().contains(keyword)
                    && !artists.toString().toLowerCase().contains(keyword)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", s.get("id"));
            m.put("title", s.get("title"));
            m.put("artist_names", artists);
            m.put("duration", s.get("duration"));
            m.put("plays", s.get("plays"));
            m.put("added", s.get("added"));
            found.add(m);
        }
        String sort = q.get("sort");
        if (sort != null) {
            String key = sort.equals("hot") ? "plays" : "added";
            found.sort((a, b) -> Long.compare(((Number) b.get(key)).longValue(), ((Number) a.get(key)).longValue()));
        }
        return new ArrayList<>(found);
    }

    private Map<String, Object> ktvPage(List<Object> all, Map<String, String> q) {
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(q.getOrDefault("page_size", "50")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("items", new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))));
        m.put("total", all.size());
        return m;
    }

    private Account session(String token) {
        Account a = token == null ? null : sessions.get(token);
        // Codes mean what app/errors/ErrorCodes says: 4013 is an expired plan, so an unknown token is 4010.
        if (a == null) throw new Refusal(401, 4010, "token invalid or expired", null);
        return a;
    }

    private long expiresAt() {
        return ((Number) Json.obj(account.get("plan")).get("subscription_expires_at")).longValue();
    }

    private String status() {
        return expiresAt() * 1000 > System.currentTimeMillis() ? "active" : "expired";
    }

    private Map<String, Object> tokenAnswer(Account a, boolean changed) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, a);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", token);
        m.put("label", a.username);
        m.put("username", a.username);
        m.put("account_changed", changed);
        m.put("status", status());
        m.put("end_user_id", a.id);
        m.put("device_id", a.deviceId);
        m.put("account_type", "device");
        m.put("subscription_expires_at", expiresAt());
        m.put("expires_at", System.currentTimeMillis() / 1000 + 86400);
        m.put("password_plain", a.password);
        m.put("recovery_code", a.recoveryCode);
        return m;
    }

    private static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    private String deviceIdOf(Map<String, Object> body) {
        Object device = body.get("device");
        String id = device instanceof Map ? str(((Map<?, ?>) device).get("device_id")) : null;
        if (id == null && device instanceof Map) id = str(((Map<?, ?>) device).get("deviceId"));
        return id != null ? id : str(body.get("device_id"));
    }

    private void rateLimit(String key) {
        Map<String, Object> rule = Json.obj(account.get("login_rate_limit"));
        int max = ((Number) rule.get("max")).intValue();
        long window = ((Number) rule.get("window_ms")).longValue();
        long now = System.currentTimeMillis();
        Deque<Long> times = loginTimes.computeIfAbsent(key, k -> new ArrayDeque<>());
        synchronized (times) {
            while (!times.isEmpty() && now - times.peekFirst() >= window) times.pollFirst();
            if (times.size() >= max) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("cooldown_ms", window - (now - times.peekFirst()));
                throw new Refusal(429, 4099, "too many login attempts", data);
            }
            times.addLast(now);
        }
    }

    private Object auth(String action, Map<String, Object> body, String token) {
        switch (action) {
            case "device-login": {
                String deviceId = deviceIdOf(body);
                if (deviceId == null || deviceId.isEmpty()) deviceId = "anonymous";
                rateLimit(deviceId);
                boolean created = !accountsByDevice.containsKey(deviceId);
                String did = deviceId;
                Account a = accountsByDevice.computeIfAbsent(deviceId, d -> new Account(
                        "u" + Math.abs(did.hashCode()), "device-" + Math.abs(did.hashCode() % 100000),
                        UUID.randomUUID().toString().substring(0, 8), did));
                a.devices.putIfAbsent(deviceId, device(deviceId, body));
                return tokenAnswer(a, created);
            }
            case "token-login": {
                Account a = sessions.get(str(body.get("token")));
                if (a == null) throw new Refusal(401, 4010, "token invalid or expired", null);
                return tokenAnswer(a, false);
            }
            case "login":
            case "account-login": {
                String name = str(body.get(action.equals("login") ? "email" : "account"));
                String password = str(body.get("password"));
                rateLimit("login:" + name);
                for (Account a : accountsByDevice.values()) {
                    boolean match = action.equals("login") ? name != null && name.equalsIgnoreCase(a.email) : a.username.equals(name);
                    if (match && a.password.equals(password)) {
                        // The device signing in joins the account's device list.
                        String did = deviceIdOf(body);
                        if (did != null && !did.isEmpty()) a.devices.putIfAbsent(did, device(did, body));
                        return tokenAnswer(a, false);
                    }
                }
                throw new Refusal(400, 4014, "wrong account or password", null);
            }
            case "register": {
                String name = str(body.get("account"));
                String password = str(body.get("password"));
                if (name == null || name.isBlank() || password == null || password.length() < 6) {
                    throw new Refusal(400, 4022, "account or password not valid", null);
                }
                for (Account a : accountsByDevice.values()) {
                    if (a.username.equals(name)) throw new Refusal(400, 4020, "account exists", null);
                }
                String deviceId = str(body.get("device_id")) != null ? str(body.get("device_id")) : "register-" + name;
                Account a = new Account("u" + Math.abs(name.hashCode()), name, password, deviceId);
                accountsByDevice.put("account:" + name, a);
                return tokenAnswer(a, true);
            }
            case "recovery-login": {
                String code = str(body.get("recovery_code"));
                rateLimit("recovery:" + deviceIdOf(body));
                for (Account a : accountsByDevice.values()) {
                    if (a.recoveryCode.equalsIgnoreCase(String.valueOf(code).trim())) return tokenAnswer(a, true);
                }
                throw new Refusal(400, 4091, "recovery code not valid", null);
            }
            case "redeem-card":
                throw new Refusal(400, 4031, "card number or secret not valid", null);
            case "trial-code":
                throw new Refusal(400, 4111, "trial code not valid", null);
            case "logout":
                if (token != null) sessions.remove(token);
                return new LinkedHashMap<>();
            case "email-recover/request":
            case "trial-email/request": {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("sent", false);
                return m;
            }
            default:
                throw new Refusal(404, 4040, "unknown auth action " + action, null);
        }
    }

    private static Map<String, Object> device(String deviceId, Map<String, Object> body) {
        Object device = body.get("device");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", deviceId);
        d.put("name", device instanceof Map && ((Map<?, ?>) device).get("device_model") != null
                ? str(((Map<?, ?>) device).get("device_model")) : "TV box");
        d.put("detail", deviceId);
        return d;
    }

    private Object me(String method, String[] seg, Map<String, Object> body, Account a) {
        String sub = seg.length > 1 ? seg[1] : "";
        switch (sub) {
            case "": {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", a.id);
                m.put("username", a.username);
                m.put("status", status());
                m.put("email", a.email);
                m.put("verified", a.verified);
                m.put("plan_type", Json.obj(account.get("plan")).get("plan_type"));
                m.put("subscription_expires_at", expiresAt());
                m.put("recovery_code", a.recoveryCode);
                return m;
            }
            case "recovery-code": {
                if (method.equals("POST")) a.recoveryCode = newRecoveryCode();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("recovery_code", a.recoveryCode);
                return m;
            }
            case "status": {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("status", status());
                m.put("subscription_expires_at", expiresAt());
                return m;
            }
            case "devices": {
                if (method.equals("DELETE") && seg.length > 2) {
                    if (a.devices.remove(seg[2]) == null) throw new Refusal(404, 4041, "no such device", null);
                    return new LinkedHashMap<>();
                }
                List<Object> out = new ArrayList<>();
                boolean first = true;
                for (Map<String, Object> d : a.devices.values()) {
                    Map<String, Object> copy = new LinkedHashMap<>(d);
                    copy.put("is_current", d.get("id").equals(a.deviceId));
                    copy.put("is_primary", first);
                    first = false;
                    out.add(copy);
                }
                return out;
            }
            case "email": {
                if (method.equals("GET")) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("email", a.email);
                    m.put("verified", a.verified);
                    return m;
                }
                // No code was ever mailed, so every bind code is refused.
                throw new Refusal(400, 4021, "verification code not valid", null);
            }
            case "referral": {
                // The account's invite code (from its id) and the accounts that signed up with it:
                // none sign up through the stand-in, so the counts stay 0.
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("code", "R" + a.id.toUpperCase());
                m.put("inviter_code", null);
                m.put("invited_count", 0);
                m.put("reward_count", 0);
                m.put("reward_days", 0);
                m.put("bonus", "0");
                m.put("invited", new ArrayList<>());
                return m;
            }
            case "prefs":
                return new LinkedHashMap<>();
            case "favorites": {
                String type = seg.length > 2 ? seg[2] : "";
                List<Long> ids = a.favorites.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>());
                if (method.equals("POST")) {
                    long id = ((Number) body.get("id")).longValue();
                    if (!ids.contains(id)) ids.add(id);
                } else if (method.equals("DELETE") && seg.length > 3) {
                    ids.remove(Long.valueOf(seg[3]));
                }
                List<Object> out = new ArrayList<>();
                for (Long id : ids) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", id);
                    if (type.equals("vod")) {
                        m.put("title", item(id).get("title"));
                        m.put("posterUrl", listItem(item(id)).get("poster_url"));
                    }
                    out.add(m);
                }
                return out;
            }
            case "continue-watching": {
                List<Object> out = new ArrayList<>();
                synchronized (a.watching) {
                    List<Map<String, Object>> sessions = new ArrayList<>(a.watching.values());
                    Collections.reverse(sessions);
                    for (Map<String, Object> w : sessions) {
                        if (!"vod".equals(w.get("content_type")) || Boolean.TRUE.equals(w.get("ended"))) continue;
                        long vodId = ((Number) w.get("content_id")).longValue();
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("vodId", vodId);
                        m.put("title", item(vodId).get("title"));
                        m.put("episodeId", w.get("sub_id"));
                        m.put("positionSec", w.getOrDefault("position_seconds", 0));
                        m.put("durationSec", w.get("duration_seconds"));
                        m.put("posterUrl", listItem(item(vodId)).get("poster_url"));
                        m.put("updatedAt", w.get("updated_at"));
                        out.add(m);
                    }
                }
                return out;
            }
            default:
                throw new Refusal(404, 4040, "unknown path /me/" + sub, null);
        }
    }

    private Object playback(String method, String[] seg, Map<String, Object> body, Account a) {
        String sub = seg.length > 1 ? seg[1] : "";
        if (sub.equals("feedback") && method.equals("GET")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("enabled", true);
            return m;
        }
        String sessionId = str(body.get("client_session_id"));
        if (sessionId != null && (sub.equals("start") || sub.equals("progress"))) {
            synchronized (a.watching) {
                Map<String, Object> w = a.watching.computeIfAbsent(sessionId, k -> new LinkedHashMap<>());
                if (sub.equals("start")) w.putAll(body);
                if (sub.equals("progress")) {
                    if (body.containsKey("position_seconds")) w.put("position_seconds", body.get("position_seconds"));
                    w.put("ended", body.get("ended"));
                }
                java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US);
                utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                w.put("updated_at", utc.format(new java.util.Date()));
            }
        }
        return new LinkedHashMap<>();
    }

    private Object pay(String method, String[] seg, Map<String, Object> body, Account a) {
        String sub = seg.length > 1 ? seg[1] : "";
        if (sub.equals("products")) return account.get("pay_products");
        if (sub.equals("orders") && method.equals("POST")) {
            String productId = str(body.get("product_id"));
            boolean known = false;
            for (Object p : Json.list(account.get("pay_products"))) {
                known |= str(Json.obj(p).get("id")).equals(productId);
            }
            if (!known) throw new Refusal(400, 4050, "unknown product", null);
            Map<String, Object> order = new LinkedHashMap<>();
            String no = "SO" + System.nanoTime();
            order.put("orderNo", no);
            order.put("productId", productId);
            order.put("payUrl", baseUrl() + "/pay/" + no);
            order.put("expireAt", System.currentTimeMillis() / 1000 + 900);
            order.put("status", "unpaid");
            orders.put(no, order);
            return order;
        }
        if (sub.equals("orders") && seg.length > 2) {
            Map<String, Object> order = orders.get(seg[2]);
            if (order == null) throw new Refusal(404, 4051, "no such order", null);
            return order;
        }
        throw new Refusal(404, 4040, "unknown pay path", null);
    }

    // ---- live

    private Map<String, Object> channelJson(Map<String, Object> c) {
        Map<String, Object> m = new LinkedHashMap<>(c);
        m.put("stream_url", baseUrl() + "/streams/" + c.get("id") + "/index.m3u8");
        m.put("backup_url", baseUrl() + "/streams-backup/" + c.get("id") + "/index.m3u8");
        m.put("stream_type", "hls");
        m.put("group_name", c.get("category"));
        return m;
    }

    private Object lineups() {
        List<Object> groups = new ArrayList<>();
        for (Object cat : Json.list(live.get("categories"))) {
            Map<String, Object> g = new LinkedHashMap<>(Json.obj(cat));
            List<Object> channels = new ArrayList<>();
            for (Object c : Json.list(live.get("channels"))) {
                if (g.get("id").equals(Json.obj(c).get("category"))) channels.add(channelJson(Json.obj(c)));
            }
            g.put("channels", channels);
            groups.add(g);
        }
        Map<String, Object> lineup = new LinkedHashMap<>(Json.obj(live.get("lineup")));
        lineup.put("groups", groups);
        return Collections.singletonList(lineup);
    }

    /** The catch-up window of a timeshift channel: the last seven days up to 30 s before now. */
    private Object timeshift(Map<String, String> q) {
        Map<String, Object> channel = null;
        for (Object c : Json.list(live.get("channels"))) {
            if (str(Json.obj(c).get("id")).equals(q.get("channel_id"))) channel = Json.obj(c);
        }
        if (channel == null) throw new Refusal(404, 4042, "no such channel", null);
        if (!Boolean.TRUE.equals(channel.get("is_timeshift"))) throw new Refusal(400, 4045, "channel has no timeshift", null);
        long now = System.currentTimeMillis() / 1000;
        long start = Math.max(now - 7 * 86400, q.containsKey("from") ? Long.parseLong(q.get("from")) : 0);
        long edge = q.containsKey("to") ? Math.min(now - 30, Long.parseLong(q.get("to"))) : now - 30;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("address", baseUrl() + "/timeshift/" + channel.get("id") + "/index.m3u8");
        m.put("start_sec", start);
        m.put("edge_sec", edge);
        m.put("live_available", true);
        return m;
    }

    /** The play address of a past programme of a timeshift channel: its own start and end on the channel's archive. */
    @SuppressWarnings("unchecked")
    private Object catchup(Map<String, String> q) {
        Map<String, String> range = new LinkedHashMap<>();
        long now = System.currentTimeMillis() / 1000;
        range.put("stream_id", q.get("channel_id"));
        range.put("from", String.valueOf(now - 7 * 86400));
        range.put("to", String.valueOf(now));
        timeshift(q);
        for (Object o : (List<Object>) epg(range)) {
            Map<String, Object> p = Json.obj(o);
            if (!str(p.get("id")).equals(q.get("program_id"))) continue;
            long start = ((Number) p.get("start")).longValue(), end = ((Number) p.get("end")).longValue();
            if (start > now) break;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("address", baseUrl() + "/timeshift/" + q.get("channel_id") + "/index.m3u8?start=" + start + "&end=" + end);
            m.put("start_sec", start);
            m.put("end_sec", end);
            return m;
        }
        throw new Refusal(404, 4046, "no such past programme", null);
    }

    /** Programmes for one channel: the slot list repeated from midnight UTC, cut to [from, to); without a range, the seven-day archive up to now (what the guide screens list). */
    private Object epg(Map<String, String> q) {
        String streamId = q.get("stream_id");
        boolean known = false;
        for (Object c : Json.list(live.get("channels"))) known |= str(Json.obj(c).get("id")).equals(streamId);
        if (!known) throw new Refusal(404, 4042, "no such channel", null);
        long now = System.currentTimeMillis() / 1000;
        long from = q.containsKey("from") ? Long.parseLong(q.get("from")) : now - 7 * 86400;
        long to = q.containsKey("to") ? Long.parseLong(q.get("to")) : now;
        List<Object> slots = Json.list(live.get("epg_slots"));
        List<Object> out = new ArrayList<>();
        long t = from - Math.floorMod(from, 86400);
        int i = 0;
        long id = Long.parseLong(streamId) * 1_000_000L;
        while (t < to && out.size() < 500) {
            Map<String, Object> slot = Json.obj(slots.get(i++ % slots.size()));
            // Each day starts the list again at midnight; the slot running into it is cut there.
            long midnight = t - Math.floorMod(t, 86400) + 86400;
            long end = Math.min(midnight, t + ((Number) slot.get("minutes")).longValue() * 60);
            if (end == midnight) i = 0;
            if (end > from) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("id", id + (t / 60) % 1_000_000L);
                p.put("channel_id", Long.parseLong(streamId));
                p.put("title", slot.get("title"));
                p.put("start", t);
                p.put("end", end);
                out.add(p);
            }
            t = end;
        }
        return out;
    }

    // ---- VOD

    private Map<String, Object> item(long id) {
        for (Object o : Json.list(vod.get("items"))) {
            if (((Number) Json.obj(o).get("id")).longValue() == id) return Json.obj(o);
        }
        throw new Refusal(404, 4043, "no such VOD item", null);
    }

    private Map<String, Object> listItem(Map<String, Object> it) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"id", "title", "content_type", "release_year", "rating_imdb", "series_status", "total_episodes_expected"}) {
            if (it.containsKey(k)) m.put(k, it.get(k));
        }
        m.put("has_play_url", !"series".equals(it.get("content_type")));
        m.put("play_url", "series".equals(it.get("content_type")) ? null : baseUrl() + "/vod-streams/" + it.get("id") + ".m3u8");
        m.put("poster_url", baseUrl() + "/posters/" + it.get("id") + ".jpg");
        m.put("poster_landscape_url", baseUrl() + "/posters/" + it.get("id") + "-land.jpg");
        m.put("is_updating", "ongoing".equals(it.get("series_status")));
        m.put("episode_count", it.containsKey("episodes") ? it.get("episodes") : 0);
        return m;
    }

    private Object vodRoute(String[] seg, Map<String, String> q, Map<String, Object> body) {
        String sub = seg.length > 1 ? seg[1] : "";
        List<Object> items = Json.list(vod.get("items"));
        switch (sub) {
            case "snapshot":
            case "latest": {
                List<Map<String, Object>> sorted = new ArrayList<>();
                for (Object o : items) sorted.add(Json.obj(o));
                if (sub.equals("latest")) {
                    sorted.sort((a, b) -> Long.compare(((Number) b.get("updated_at")).longValue(), ((Number) a.get("updated_at")).longValue()));
                }
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> it : sorted) out.add(listItem(it));
                return out;
            }
            case "list":
                return page(items, q);
            case "play-auth": {
                // The plan is checked first: an expired account gets no play ticket.
                if (!"active".equals(status())) throw new Refusal(403, 4013, "subscription expired", null);
                Map<String, Object> it = item(((Number) body.get("vod_id")).longValue());
                Object episodeId = body.get("episode_id");
                String target = episodeId != null ? String.valueOf(episodeId) : String.valueOf(it.get("id"));
                if ("series".equals(it.get("content_type")) && episodeId == null) throw new Refusal(400, 4044, "episode required", null);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("primary_url", baseUrl() + "/vod-streams/" + target + ".m3u8");
                m.put("backup_url", baseUrl() + "/vod-streams-backup/" + target + ".ts");
                m.put("refresh_after_sec", 1800);
                m.put("expires_at_sec", System.currentTimeMillis() / 1000 + 3600);
                m.put("is_external", false);
                return m;
            }
            case "categories": {
                if (seg.length > 2) {
                    Map<String, Object> cat = null;
                    for (Object c : Json.list(vod.get("categories"))) {
                        if (str(Json.obj(c).get("id")).equals(seg[2])) cat = new LinkedHashMap<>(Json.obj(c));
                    }
                    if (cat == null) throw new Refusal(404, 4044, "no such category", null);
                    Map<String, String> byCat = new HashMap<>(q);
                    byCat.put("category_id", seg[2]);
                    cat.put("items", ((Map<?, ?>) page(items, byCat)).get("items"));
                    cat.put("genres", distinctValues(items, "genres", seg[2]));
                    return cat;
                }
                List<Object> out = new ArrayList<>();
                for (Object c : Json.list(vod.get("categories"))) {
                    if (q.get("type") == null || q.get("type").equals(Json.obj(c).get("type"))) out.add(c);
                }
                return out;
            }
            case "genres":
                return distinctValues(items, "genres", null);
            case "countries":
                return distinctValues(items, "country", null);
            case "bundles": {
                List<Object> out = new ArrayList<>();
                for (Object b : Json.list(vod.get("bundles"))) {
                    Map<String, Object> m = new LinkedHashMap<>(Json.obj(b));
                    List<Object> cats = new ArrayList<>();
                    for (Object id : Json.list(m.remove("category_ids"))) {
                        for (Object c : Json.list(vod.get("categories"))) {
                            if (Json.obj(c).get("id").equals(id)) cats.add(c);
                        }
                    }
                    m.put("categories", cats);
                    out.add(m);
                }
                return out;
            }
            case "sections": {
                List<Object> out = new ArrayList<>();
                for (Object s : Json.list(vod.get("sections"))) {
                    Map<String, Object> m = new LinkedHashMap<>(Json.obj(s));
                    List<Object> list = new ArrayList<>();
                    for (Object id : Json.list(m.remove("item_ids"))) list.add(listItem(item(((Number) id).longValue())));
                    m.put("items", list);
                    out.add(m);
                }
                return out;
            }
            case "items": {
                if (seg.length < 3) return page(items, q);
                Map<String, Object> it = item(Long.parseLong(seg[2]));
                if (seg.length > 3 && seg[3].equals("episodes")) return episodes(it);
                if (seg.length > 3 && seg[3].equals("grouped")) return grouped(it);
                if (seg.length > 3 && seg[3].equals("similar")) {
                    List<Object> out = new ArrayList<>();
                    int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 12;
                    for (Object o : items) {
                        Map<String, Object> other = Json.obj(o);
                        if (out.size() < limit && !other.get("id").equals(it.get("id")) && other.get("category_id").equals(it.get("category_id"))) {
                            out.add(listItem(other));
                        }
                    }
                    return out;
                }
                Map<String, Object> detail = new LinkedHashMap<>(it);
                detail.putAll(listItem(it));
                detail.remove("episodes");
                detail.put("poster_portrait_url", detail.get("poster_url"));
                if (!"series".equals(it.get("content_type"))) detail.put("sprite", sprite(((Number) it.get("id")).longValue(), it));
                return detail;
            }
            default:
                throw new Refusal(404, 4040, "unknown VOD path " + sub, null);
        }
    }

    private Object page(List<Object> items, Map<String, String> q) {
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
        int size = q.containsKey("page_size") ? Integer.parseInt(q.get("page_size")) : 20;
        String text = q.get("q") == null ? null : q.get("q").toLowerCase();
        List<Object> hits = new ArrayList<>();
        for (Object o : items) {
            Map<String, Object> it = Json.obj(o);
            int year = ((Number) it.get("release_year")).intValue();
            if (text != null && !str(it.get("title")).toLowerCase().contains(text)) continue;
            if (q.get("category_id") != null && !q.get("category_id").equals(str(it.get("category_id")))) continue;
            if (q.get("type") != null && !q.get("type").equals(it.get("content_type"))) continue;
            if (q.get("genre") != null && !Json.list(it.get("genres")).contains(q.get("genre"))) continue;
            if (q.get("country") != null && !Json.list(it.get("country")).contains(q.get("country"))) continue;
            if (q.get("year_from") != null && year < Integer.parseInt(q.get("year_from"))) continue;
            if (q.get("year_to") != null && year > Integer.parseInt(q.get("year_to"))) continue;
            hits.add(listItem(it));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        int start = Math.min(hits.size(), Math.max(0, (page - 1) * size));
        m.put("items", new ArrayList<>(hits.subList(start, Math.min(hits.size(), start + size))));
        m.put("total", hits.size());
        m.put("page", page);
        return m;
    }

    /** The values of the items' list [field] (of one category when categoryId is given), each once, in first-seen order. */
    private List<Object> distinctValues(List<Object> items, String field, String categoryId) {
        List<Object> out = new ArrayList<>();
        for (Object o : items) {
            Map<String, Object> it = Json.obj(o);
            if (categoryId != null && !categoryId.equals(str(it.get("category_id")))) continue;
            for (Object g : Json.list(it.get(field))) if (!out.contains(g)) out.add(g);
        }
        return out;
    }

    private Object episodes(Map<String, Object> it) {
        int count = it.containsKey("episodes") ? ((Number) it.get("episodes")).intValue() : 0;
        List<Object> out = new ArrayList<>();
        for (int e = 1; e <= count; e++) {
            Map<String, Object> m = new LinkedHashMap<>();
            long id = ((Number) it.get("id")).longValue() * 100 + e;
            m.put("id", id);
            m.put("vod_id", it.get("id"));
            m.put("season", 1);
            m.put("episode", e);
            m.put("title", it.get("title") + " E" + e);
            m.put("play_url", baseUrl() + "/vod-streams/" + id + ".m3u8");
            m.put("duration", ((Number) it.get("runtime_minutes")).intValue() * 60);
            m.put("sprite", sprite(id, it));
            out.add(m);
        }
        return out;
    }

    private Object grouped(Map<String, Object> it) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("category_id", it.get("category_id"));
        for (Object c : Json.list(vod.get("categories"))) {
            if (Json.obj(c).get("id").equals(it.get("category_id"))) m.put("category_name", Json.obj(c).get("name"));
        }
        Map<String, Object> section = new LinkedHashMap<>();
        section.put("key", "same_category");
        section.put("title", "More like this");
        Map<String, String> q = new HashMap<>();
        q.put("category_id", str(it.get("category_id")));
        section.put("items", ((Map<?, ?>) page(Json.list(vod.get("items")), q)).get("items"));
        m.put("sections", Collections.singletonList(section));
        return m;
    }

    // ---- a small JSON reader and writer (objects, arrays, strings, numbers, booleans, null)

    public static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        @SuppressWarnings("unchecked")
        static Map<String, Object> obj(Object o) {
            return (Map<String, Object>) o;
        }

        @SuppressWarnings("unchecked")
        static List<Object> list(Object o) {
            return o == null ? new ArrayList<>() : (List<Object>) o;
        }

        public static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            if (p.i != p.s.length()) throw new IllegalArgumentException("trailing text at " + p.i);
            return v;
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    ws();
                    String key = string();
                    ws();
                    expect(':');
                    m.put(key, value());
                    ws();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
            String num = s.substring(start, i);
            if (num.isEmpty()) throw new IllegalArgumentException("unexpected '" + c + "' at " + start);
            if (num.contains(".") || num.contains("e") || num.contains("E")) return Double.parseDouble(num);
            long l = Long.parseLong(num);
            return l == (int) l ? (Object) (int) l : (Object) l;
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException("expected '" + c + "' at " + (i - 1));
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u':
                        b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                        break;
                    default: b.append(e);
                }
            }
        }

        public static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, o);
                }
                b.append(']');
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else {
                b.append(v);
            }
        }
    }
}
