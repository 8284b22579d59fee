// Replacement backend: a stand-in for the app's backend, for running and testing on this machine.
// A JDK-only HTTP server on 127.0.0.1 that answers the app's API calls (the paths of its Retrofit
// API interfaces) by path, from backend/catalogue.json, and serves the catalogue's media and artwork files.
// The app is expected to rewrite every request's scheme/host/port to this server, keeping path
// and query, so https://edge.backend.example/functions/v1/search?q=x arrives as
// /functions/v1/search?q=x and https://media.example/a.wav arrives as /a.wav.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ReplacementBackend {
    private static final String API = "/functions/v1/";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    /** An answer with a status other than 200. */
    private record Reply(int status, Object body) { }

    /** A sync account made by /create for a purchase a test registered. */
    private record Account(String sku, String pt, String wr, String rd) { }

    private final int requestedPort;
    private final Catalogue catalogue = new Catalogue();
    private final Map<String, Account> byPurchase = new HashMap<>(); // guarded by account()
    private final Map<String, Account> byToken = new HashMap<>();
    private final Set<String> purchases = new HashSet<>(); // guarded by account()
    private HttpServer server;
    private ExecutorService executor;

    /** @param port the port to bind on 127.0.0.1; 0 picks any free port. */
    public ReplacementBackend(int port) {
        this.requestedPort = port;
    }

    public ReplacementBackend() {
        this(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        ReplacementBackend backend = new ReplacementBackend(port).start();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("Replacement backend serving at " + backend.baseUrl());
        // The server's own dispatcher thread keeps the JVM alive until it is killed.
    }

    public synchronized ReplacementBackend start() throws IOException {
        if (server != null) return this;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /**
     * Lets /create accept {@code purchaseToken}. Nothing is bought unless a test's own call
     * registers it, as the billing stand-in answers unpaid.
     */
    public synchronized void registerPurchase(String purchaseToken) {
        purchases.add(purchaseToken);
    }

    public synchronized int port() {
        if (server == null) throw new IllegalStateException("not started");
        return server.getAddress().getPort();
    }

    /** For example "http://127.0.0.1:8765/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // ---- routing

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            Map<String, String> q = query(x.getRequestURI().getRawQuery());
            if (path.equals(API + "image-resizer")) { // ImageLoader.buildResizerUrl: the original image
                sendFile(x, catalogue.files.get(Catalogue.pathOf(q.getOrDefault("url", ""))));
            } else if (path.startsWith(API)) {
                sendJson(x, api(path.substring(API.length()), q, x));
            } else if (path.equals("/v1/chapters")) {
                sendJson(x, chapters(q.getOrDefault("url", "")));
            } else if (List.of("/seed", "/users/locate", "/retrieve", "/create").contains(path)) {
                sendJson(x, account(path, bodyObject(x)));
            } else {
                sendFile(x, catalogue.files.get(path)); // media, stream and artwork paths
            }
        } catch (IllegalArgumentException | ClassCastException e) { // malformed body or parameter
            sendJson(x, new Reply(400, Map.of("error", "bad request: " + e.getMessage())));
        } catch (RuntimeException e) {
            sendJson(x, new Reply(500, Map.of("error", String.valueOf(e))));
        } finally {
            x.close();
        }
    }

    /** The /functions/v1/... endpoints; null means 404. */
    private Object api(String route, Map<String, String> q, HttpExchange x) throws IOException {
        String text = q.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        switch (route) {
            case "search":
                return catalogue.search(catalogue.podcasts.stream()
                        .filter(p -> contains(p, "title", text) || contains(p, "author", text)).toList());
            case "search/episodes":
                return Map.of("episodes", catalogue.allEpisodes().stream()
                        .filter(pe -> contains(pe.get(1), "title", text))
                        .map(pe -> catalogue.item(pe.get(0), pe.get(1))).toList());
            case "search/genres":
                String genre = q.getOrDefault("genreId", "");
                return catalogue.search(catalogue.categories.stream()
                        .filter(c -> genre.equals(c.get("genreId")))
                        .flatMap(c -> ((List<?>) c.get("podcasts")).stream())
                        .distinct().map(s -> catalogue.podcastBySlug((String) s)).toList());
            case "discovery":
                return Map.of(
                        "categories", catalogue.categories.stream()
                                .map(c -> Map.of("label", c.get("label"), "genreId", c.get("genreId"))).toList(),
                        "trending", catalogue.trending.stream()
                                .map(s -> catalogue.searchResult(catalogue.podcastBySlug((String) s))).toList());
            case "feed": {
                Map<String, Object> p = catalogue.podcastByFeed(q.getOrDefault("feedUrl", ""));
                return p == null ? null : catalogue.feed(p, Long.MIN_VALUE);
            }
            case "feed-episode":
                return feedEpisode(q.getOrDefault("feedUrl", ""));
            case "podcast-batch":
                return batch(Json.parse(body(x)));
            case "capsule-radio/stations/search":
                return Map.of("status", "ok", "results", catalogue.stations.stream()
                        .filter(s -> contains(s, "title", text) || contains(s, "subtext", text))
                        .map(Catalogue::station).toList());
            case "capsule-radio/tune":
                return tune(q.getOrDefault("guid", ""));
            default:
                break;
        }
        if (route.startsWith("podcast/")) {
            Map<String, Object> p = catalogue.podcastBySlug(route.substring("podcast/".length()));
            return p == null ? null : catalogue.feed(p, Long.MIN_VALUE);
        }
        if (route.startsWith("episode/")) {
            String slug = route.substring("episode/".length());
            return catalogue.allEpisodes().stream().filter(pe -> slug.equals(pe.get(1).get("episodeSlug")))
                    .findFirst().map(pe -> Catalogue.description(pe.get(1))).orElse(null);
        }
        return null;
    }

    /** feed-episode: the key is "<parentFeed>-<created>" (PodcastFeedItem.cacheKey). */
    private Object feedEpisode(String key) {
        int dash = key.lastIndexOf('-');
        if (dash < 0) return null;
        String feed = key.substring(0, dash);
        long created;
        try {
            created = Long.parseLong(key.substring(dash + 1));
        } catch (NumberFormatException e) {
            return null;
        }
        Map<String, Object> p = catalogue.podcastByFeed(feed);
        if (p == null) return null;
        return Catalogue.maps(p.get("episodes")).stream().filter(e -> Catalogue.num(e, "created") == created)
                .findFirst().map(Catalogue::description).orElse(null);
    }

    /**
     * podcast-batch: body [{"slug","created"}] → the PodcastFeeds of the known slugs, each with only
     * the episodes newer than its "created" (the newest item the app holds; 0 = all). Every known
     * slug is answered, even with no new episodes, because the app's PodcastStore.saveAll keeps only
     * the podcasts in the answer and merges their episodes into the stored ones.
     */
    private Object batch(Object body) {
        List<Object> feeds = new ArrayList<>();
        for (Map<String, Object> b : Catalogue.maps(body)) {
            Map<String, Object> p = catalogue.podcastBySlug(Catalogue.str(b, "slug"));
            if (p != null) feeds.add(catalogue.feed(p, Catalogue.num(b, "created")));
        }
        return feeds;
    }

    /** tune: unknown guid → 404, since the app takes streams!!.first() of any successful answer. */
    private Object tune(String guid) {
        return catalogue.stations.stream().filter(s -> guid.equals(s.get("guid"))).findFirst()
                .<Object>map(s -> Map.of("status", "ok", "results",
                        Catalogue.maps(s.get("streams")).stream().map(Catalogue::stream).toList()))
                .orElse(new Reply(404, Map.of("status", "error", "results", List.of())));
    }

    /** v1/chapters: by the episode's media URL (or just its path); unknown → no chapters. */
    private Object chapters(String url) {
        Object list = catalogue.chapters.get(url);
        for (Map.Entry<String, Object> e : catalogue.chapters.entrySet()) {
            if (list == null && Catalogue.pathOf(e.getKey()).equals(Catalogue.pathOf(url))) list = e.getValue();
        }
        List<Object> out = new ArrayList<>();
        int id = 1;
        for (Map<String, Object> c : Catalogue.maps(list)) {
            out.add(Map.of("start", c.get("start"), "end", c.get("end"), "id", id++, "tags", Map.of("title", c.get("title"))));
        }
        return Map.of("chapters", out);
    }

    // ---- sync accounts (kept in memory; the signature fields i/r are accepted unchecked)

    private synchronized Object account(String path, Map<String, Object> body) {
        switch (path) {
            case "/create": {
                String sku = need(body, "sku"), pt = need(body, "pt");
                if (!purchases.contains(pt)) return new Reply(403, Map.of("error", "no such purchase"));
                Account a = byPurchase.get(pt);
                if (a == null) byPurchase.put(pt, a = register(new Account(sku, pt, "wr-" + uid(), "rd-" + uid())));
                return tokens(a);
            }
            case "/users/locate": {
                Account a = byPurchase.get(need(body, "pt"));
                return a == null ? null : tokens(a);
            }
            case "/retrieve": {
                Account a = byToken.get(need(body, "t"));
                return a == null ? null : tokens(a);
            }
            default: { // "/seed": t is the write token of an account made here; any other is refused
                String wr = need(body, "t");
                Account a = byToken.get(wr);
                if (a == null || !a.wr().equals(wr)) return new Reply(403, Map.of("error", "unknown write token"));
                String seed = "sd-" + uid();
                byToken.put(seed, a);
                return Map.of("t", seed);
            }
        }
    }

    private Account register(Account a) {
        byToken.put(a.wr(), a);
        byToken.put(a.rd(), a);
        return a;
    }

    private static Map<String, Object> tokens(Account a) {
        return Map.of("wr", a.wr(), "rd", a.rd());
    }

    private static String need(Map<String, Object> body, String key) {
        String v = Catalogue.str(body, key);
        if (v == null) throw new IllegalArgumentException("missing \"" + key + "\"");
        return v;
    }

    private static String uid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- HTTP helpers

    private static boolean contains(Map<String, Object> m, String key, String lowerText) {
        String v = Catalogue.str(m, key);
        return v != null && v.toLowerCase(Locale.ROOT).contains(lowerText);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            q.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String body(HttpExchange x) throws IOException {
        return new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> bodyObject(HttpExchange x) throws IOException {
        return (Map<String, Object>) Json.parse(body(x));
    }

    /** Sends a JSON answer: a Reply's status, 404 for null, else 200. */
    private static void sendJson(HttpExchange x, Object answer) throws IOException {
        int status = 200;
        if (answer instanceof Reply r) {
            status = r.status();
            answer = r.body();
        } else if (answer == null) {
            status = 404;
            answer = Map.of("error", "not found");
        }
        byte[] out = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(x, status, out, 0, out.length);
    }

    /** Sends a shipped file, honouring "Range: bytes=N-" / "bytes=N-M" with 206; unknown file → 404. */
    private void sendFile(HttpExchange x, String name) throws IOException {
        byte[] data = name == null ? null : catalogue.media(name);
        if (data == null) {
            sendJson(x, null);
            return;
        }
        x.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "audio/wav");
        x.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = x.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches()) {
            send(x, 200, data, 0, data.length);
            return;
        }
        int len = data.length, start = Integer.parseInt(m.group(1));
        int end = m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Integer.parseInt(m.group(2)));
        if (start >= len || start > end) {
            x.getResponseHeaders().set("Content-Range", "bytes */" + len);
            send(x, 416, new byte[0], 0, 0);
            return;
        }
        x.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
        send(x, 206, data, start, end - start + 1);
    }

    private static void send(HttpExchange x, int status, byte[] data, int off, int len) throws IOException {
        if (x.getRequestMethod().equalsIgnoreCase("HEAD")) {
            x.sendResponseHeaders(status, -1);
            return;
        }
        x.sendResponseHeaders(status, len == 0 ? -1 : len);
        try (OutputStream os = x.getResponseBody()) {
            os.write(data, off, len);
        }
    }
}
