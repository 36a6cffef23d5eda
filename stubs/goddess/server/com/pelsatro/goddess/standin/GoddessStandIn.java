/*
 * Stand-in for the servers of the older com.pelsatro.goddess screens, for tests only: their backend
 * (account, channel lists, EPG, catch-up recordings, VOD home, lists, search and detail, recharge)
 * and the ForceTV P2P client's local proxy on 127.0.0.1:9906 (cmd.xml?cmd=switch_chan… and <id>.ts).
 * Both answer from the files in stubs/goddess/data and the request; nothing else is reached.
 */
package com.pelsatro.goddess.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoddessStandIn implements AutoCloseable {
    /** The port the screens' code names for the P2P client's proxy. */
    public static final int PROXY_PORT = 9906;
    private static final Path DATA = Paths.get("stubs", "goddess", "data");

    private final HttpServer backend;
    private final HttpServer proxy;
    /** The cmd.xml requests the proxy received, each as its decoded query parameters. */
    public final List<Map<String, String>> commands = Collections.synchronizedList(new ArrayList<>());
    /** The recharge requests the backend received. */
    public final List<Map<String, String>> recharges = Collections.synchronizedList(new ArrayList<>());
    /** Paths answered late (a slow backend): each waits until its future completes. */
    public final Map<String, CompletableFuture<?>> held = new ConcurrentHashMap<>();

    public GoddessStandIn() throws IOException {
        backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.createContext("/", this::api);
        // Requests are answered on their own threads, so one held answer holds back no other.
        backend.setExecutor(Executors.newCachedThreadPool());
        backend.start();
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", PROXY_PORT), 0);
        proxy.createContext("/", this::proxy);
        proxy.start();
    }

    /** Base URL of the backend, for Config.serverHost (AppConstants.SERVER_URL is this with a closing "/"). */
    public String url() {
        return "http://127.0.0.1:" + backend.getAddress().getPort();
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8);
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void json(HttpExchange exchange, String data) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8",
                ("{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    private void api(HttpExchange exchange) throws IOException {
        try {
            CompletableFuture<?> late = held.get(exchange.getRequestURI().getPath());
            if (late != null) late.join();
            answer(exchange);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void answer(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = query(exchange);
        switch (path) {
            case "/api/user":
                if (params.getOrDefault("mac", "").isEmpty()) {
                    send(exchange, 400, "text/plain", new byte[0]);
                } else {
                    json(exchange, read("user.json"));
                }
                break;
            case "/api/live/groups":
                JSONArray groups = new JSONObject(read("live.json")).getJSONObject("combos").optJSONArray(params.getOrDefault("comboId", ""));
                if (groups == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    json(exchange, groups.toString());
                }
                break;
            case "/api/live/epg":
                JSONObject stream = liveChannel(params.getOrDefault("channelId", ""));
                if (stream == null) {
                    send(exchange, 200, "application/json", "{\"code\":1501,\"msg\":\"no such channel\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", ("{\"code\":2000,\"msg\":\"ok\",\"data\":" + stream + "}").getBytes(StandardCharsets.UTF_8));
                }
                break;
            case "/api/back/list":
                JSONArray recorded = recordings(params.getOrDefault("channelId", ""));
                if (recorded == null) {
                    send(exchange, 200, "application/json", "{\"code\":1501,\"msg\":\"no such channel\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    json(exchange, recorded.toString());
                }
                break;
            case "/api/time":
                json(exchange, "\"" + java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + "\"");
                break;
            case "/api/config":
                // the operator overrides none of the screens' settings
                json(exchange, "{}");
                break;
            case "/api/live/recharge":
                // the account's cards are all used up: every card is refused as invalid
                recharges.add(params);
                send(exchange, 200, "application/json", "{\"code\":1404,\"msg\":\"invalid card\"}".getBytes(StandardCharsets.UTF_8));
                break;
            case "/":
                String text = "detail".equals(params.get("s")) ? movieDetail(params.getOrDefault("id", ""))
                        : "list".equals(params.get("s")) ? movieList("category", params.getOrDefault("type", ""))
                        : "search".equals(params.get("s")) ? movieList("name", params.getOrDefault("key", ""))
                        : params.isEmpty() ? vodHome() : null;
                send(exchange, text == null ? 404 : 200, "text/plain; charset=utf-8",
                        text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
                break;
            default:
                send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /**
     * A live channel's stream on the proxy and its guide: one programme an hour from the last full
     * hour, in the order live.json names them.
     */
    private static JSONObject liveChannel(String id) throws IOException, JSONException {
        JSONObject channel = channel(id);
        if (channel == null) return null;
        JSONArray epg = new JSONArray();
        JSONArray names = channel.getJSONArray("programmes");
        java.time.LocalDateTime start = java.time.LocalDateTime.now().withMinute(0).withSecond(0).withNano(0);
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        for (int p = 0; p < names.length(); p++) {
            epg.put(new JSONObject().put("name", names.getString(p))
                    .put("startTime", start.plusHours(p).format(format))
                    .put("endTime", start.plusHours(p + 1).format(format)));
        }
        return new JSONObject().put("filmid", channel.getString("stream")).put("type", 0)
                .put("p2p", "127.0.0.1:" + PROXY_PORT).put("epg", epg);
    }

    /**
     * A catch-up channel's recordings, the newest first: its "recordings" of live.json fill the hours
     * before the current one, in their order; vodId is the channel id times 100 plus the place.
     */
    private static JSONArray recordings(String id) throws IOException, JSONException {
        JSONObject channel = channel(id);
        if (channel == null) return null;
        JSONArray recorded = channel.optJSONArray("recordings");
        JSONArray programs = new JSONArray();
        java.time.LocalDateTime hour = java.time.LocalDateTime.now().withMinute(0).withSecond(0).withNano(0);
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        for (int r = recorded == null ? -1 : recorded.length() - 1; r >= 0; r--) {
            programs.put(new JSONObject().put("name", hour.minusHours(recorded.length() - r).format(format))
                    .put("title", recorded.getJSONArray(r).getString(0))
                    .put("filmId", recorded.getJSONArray(r).getString(1))
                    .put("vodId", channel.getInt("id") * 100 + r + 1));
        }
        return programs;
    }

    /** The channel of live.json with [id], in any combo and group; null when none has it. */
    private static JSONObject channel(String id) throws IOException, JSONException {
        JSONObject combos = new JSONObject(read("live.json")).getJSONObject("combos");
        for (java.util.Iterator<String> keys = combos.keys(); keys.hasNext(); ) {
            JSONArray groups = combos.getJSONArray(keys.next());
            for (int g = 0; g < groups.length(); g++) {
                JSONArray list = groups.getJSONObject(g).getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    if (String.valueOf(list.getJSONObject(i).getInt("id")).equals(id)) return list.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private static JSONObject movie(String id) throws IOException, JSONException {
        JSONArray movies = new JSONObject(read("vod.json")).getJSONArray("movies");
        for (int i = 0; i < movies.length(); i++) {
            if (String.valueOf(movies.getJSONObject(i).getInt("id")).equals(id)) {
                return movies.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The VOD home list as the old server wrote it, fields split by "$$": "<category>/?s=list&type=<t>"
     * for each category, then "推荐/<poster path>/?s=detail&id=<id>" for each film.
     */
    private static String vodHome() throws IOException, JSONException {
        JSONObject vod = new JSONObject(read("vod.json"));
        List<String> fields = new ArrayList<>();
        JSONArray categories = vod.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            fields.add(categories.getJSONArray(i).getString(0) + "/?s=list&type=" + categories.getJSONArray(i).getString(1));
        }
        JSONArray movies = vod.getJSONArray("movies");
        for (int i = 0; i < movies.length(); i++) {
            JSONObject movie = movies.getJSONObject(i);
            fields.add("推荐" + movie.getString("image") + "/?s=detail&id=" + movie.getInt("id"));
        }
        return String.join("$$", fields);
    }

    /**
     * A film list as the old server wrote it, fields split by "$$": "<name><poster path>/?s=detail&id=<id>"
     * for each film whose category is the value, or (for "name") whose name holds it, case aside.
     */
    private static String movieList(String field, String value) throws IOException, JSONException {
        JSONArray movies = new JSONObject(read("vod.json")).getJSONArray("movies");
        List<String> fields = new ArrayList<>();
        for (int i = 0; i < movies.length(); i++) {
            JSONObject movie = movies.getJSONObject(i);
            String text = movie.getString(field);
            if ("name".equals(field) ? !value.isEmpty() && text.toLowerCase().contains(value.toLowerCase()) : text.equals(value)) {
                fields.add(movie.getString("name") + movie.getString("image") + "/?s=detail&id=" + movie.getInt("id"));
            }
        }
        return String.join("$$", fields);
    }

    /**
     * A film's detail as the old server wrote it: name$$image$$director$$actor$$area$$date$$grade
     * $$state$$text, then one "name!!p2p://host:port/vod/<stream>.ts" field per episode and a closing field.
     */
    private String movieDetail(String id) throws IOException, JSONException {
        JSONObject movie = movie(id);
        if (movie == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (String key : new String[] {"name", "image", "director", "actor", "area", "date", "grade", "state", "text"}) {
            text.append(movie.getString(key)).append("$$");
        }
        JSONArray episodes = movie.getJSONArray("episodes");
        for (int i = 0; i < episodes.length(); i++) {
            JSONArray episode = episodes.getJSONArray(i);
            text.append(episode.getString(0)).append("!!p2p://127.0.0.1:").append(PROXY_PORT).append("/vod/")
                    .append(episode.getString(1)).append(".ts$$");
        }
        return text.append("end").toString();
    }

    private boolean knownStream(String id) throws IOException {
        return read("streams.json").contains("\"" + id + "\"");
    }

    private void proxy(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/cmd.xml")) {
            Map<String, String> params = query(exchange);
            commands.add(params);
            boolean ok = "switch_chan".equals(params.get("cmd")) && knownStream(params.getOrDefault("id", ""));
            send(exchange, ok ? 200 : 404, "text/xml", (ok ? "<result>ok</result>" : "").getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".ts") && knownStream(path.substring(1, path.length() - 3))) {
            byte[] packets = new byte[188 * 16];
            for (int i = 0; i < packets.length; i += 188) {
                packets[i] = 0x47; // MPEG-TS sync byte; the payload is empty
                packets[i + 1] = 0x1f;
                packets[i + 2] = (byte) 0xff;
                packets[i + 3] = 0x10;
            }
            send(exchange, 200, "video/mp2t", packets);
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    @Override
    public void close() {
        held.values().forEach(answer -> answer.cancel(false));
        backend.stop(0);
        ((ExecutorService) backend.getExecutor()).shutdown();
        proxy.stop(0);
    }
}
