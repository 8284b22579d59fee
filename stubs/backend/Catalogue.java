// Catalogue of the replacement backend: a stand-in for the app's backend, for running and
// testing on this machine. Loads backend/catalogue.json and builds from it the JSON shapes of the
// app's API models (io/galletix/core_objects/api).
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Catalogue {
    /** Folders tried, relative to the working dir, when a file is not on the class path. */
    private static final String[] DIRS = {"stubs/backend", "main/stubs/backend", "backend", "."};

    final List<Map<String, Object>> podcasts;
    final List<Map<String, Object>> categories;
    final List<Map<String, Object>> stations;
    final List<Object> trending;
    final Map<String, Object> chapters;
    /** URL path (as it arrives after the app's host rewrite) → shipped file under media/. */
    final Map<String, String> files = new LinkedHashMap<>();
    private final Map<String, byte[]> bytes = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    Catalogue() {
        Map<String, Object> root;
        try {
            root = (Map<String, Object>) Json.parse(new String(read("catalogue.json"), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("backend/catalogue.json not found", e);
        }
        podcasts = maps(root.get("podcasts"));
        categories = maps(root.get("categories"));
        stations = maps(root.get("stations"));
        trending = (List<Object>) root.get("trending");
        chapters = (Map<String, Object>) root.get("chapters");
        for (Map<String, Object> p : podcasts) {
            files.put(pathOf(str(p, "imageUrl")), imageFile(str(p, "imageUrl")));
            for (Map<String, Object> e : maps(p.get("episodes"))) files.put(pathOf(str(e, "media")), str(e, "file"));
        }
        for (Map<String, Object> s : stations) {
            files.put(pathOf(str(s, "image")), imageFile(str(s, "image")));
            for (Map<String, Object> st : maps(s.get("streams"))) files.put(pathOf(str(st, "url")), str(st, "file"));
        }
        files.put("/users/qr", str(root, "artwork")); // the sync QR image (a placeholder, not a real QR code)
    }

    // ---- look-ups

    Map<String, Object> podcastBySlug(String slug) {
        return podcasts.stream().filter(p -> str(p, "slug").equals(slug)).findFirst().orElse(null);
    }

    Map<String, Object> podcastByFeed(String feed) {
        return podcasts.stream().filter(p -> str(p, "feed").equalsIgnoreCase(feed)).findFirst().orElse(null);
    }

    /** Every episode as [podcast, episode], newest first. */
    List<List<Map<String, Object>>> allEpisodes() {
        List<List<Map<String, Object>>> all = new ArrayList<>();
        for (Map<String, Object> p : podcasts) for (Map<String, Object> e : maps(p.get("episodes"))) all.add(List.of(p, e));
        all.sort(Comparator.comparingLong((List<Map<String, Object>> pe) -> num(pe.get(1), "created")).reversed());
        return all;
    }

    /** Bytes of a shipped file (catalogue.json or media/<name>), cached; null if absent. */
    byte[] media(String name) {
        return bytes.computeIfAbsent(name, n -> {
            try {
                return read("media/" + n);
            } catch (IOException e) {
                return null;
            }
        });
    }

    // ---- JSON shapes of the app (io/galletix/core_objects/api)

    /** PodcastSearchResult. */
    Map<String, Object> searchResult(Map<String, Object> p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("author", p.get("author"));
        m.put("title", p.get("title"));
        m.put("imageUrl", p.get("imageUrl"));
        m.put("feed", p.get("feed"));
        categories.stream().filter(c -> ((List<?>) c.get("podcasts")).contains(p.get("slug")))
                .findFirst().ifPresent(c -> m.put("primaryGenreName", c.get("label")));
        m.put("slug", p.get("slug"));
        return m;
    }

    /** PodcastSearch {"podcasts": [...]}. */
    Map<String, Object> search(List<Map<String, Object>> found) {
        return Map.of("podcasts", found.stream().map(this::searchResult).toList());
    }

    /** PodcastFeed with the episodes created after {@code newerThan}, newest first. */
    Map<String, Object> feed(Map<String, Object> p, long newerThan) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : List.of("title", "feed", "description", "author", "summary", "imageUrl")) m.put(k, p.get(k));
        m.put("episodes", maps(p.get("episodes")).stream()
                .filter(e -> num(e, "created") > newerThan)
                .sorted(Comparator.comparingLong((Map<String, Object> e) -> num(e, "created")).reversed())
                .map(e -> item(p, e)).toList());
        m.put("slug", p.get("slug"));
        return m;
    }

    /** PodcastFeedItem; "description" is a plain string (read by the app's PodcastSummaryAdapter). */
    Map<String, Object> item(Map<String, Object> p, Map<String, Object> e) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", e.get("title"));
        m.put("author", e.getOrDefault("author", p.get("author")));
        m.put("created", e.get("created"));
        m.put("image", p.get("imageUrl"));
        for (String k : List.of("media", "fileSize", "duration", "mediaType")) m.put(k, e.get(k));
        m.put("parentFeed", p.get("feed"));
        m.put("description", e.get("description"));
        m.put("parentSlug", p.get("slug"));
        m.put("episodeSlug", e.get("episodeSlug"));
        return m;
    }

    /** PodcastFeedItemDescription. */
    static Map<String, Object> description(Map<String, Object> e) {
        return Map.of("description", e.getOrDefault("description", ""), "created", e.get("created"));
    }

    /** Station (without its streams). */
    static Map<String, Object> station(Map<String, Object> s) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : List.of("title", "guid", "image", "subtext", "current_track")) m.put(k, s.get(k));
        return m;
    }

    /** Stream (without the file name). */
    static Map<String, Object> stream(Map<String, Object> st) {
        return Map.of("type", st.get("type"), "url", st.get("url"), "media_type", st.get("media_type"));
    }

    // ---- helpers

    /** The path of a URL ("https://media.example/a.wav" → "/a.wav"); a bare path is kept. */
    static String pathOf(String url) {
        try {
            String path = URI.create(url).getPath();
            return path == null ? url : path;
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

    /** Each podcast's and station's own solid-colour image: "https://images.example/a.png" → "a.png". */
    private static String imageFile(String url) {
        return pathOf(url).substring(pathOf(url).lastIndexOf('/') + 1);
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof String s ? s : null;
    }

    static long num(Map<String, Object> m, String key) {
        return m.get(key) instanceof Number n ? n.longValue() : 0L;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Object list) {
        return list == null ? List.of() : (List<Map<String, Object>>) list;
    }

    /** Reads backend/<name> from the class path, else from the working-dir folders in DIRS. */
    private static byte[] read(String name) throws IOException {
        if (name.contains("..")) throw new IOException("bad name");
        try (InputStream in = Catalogue.class.getResourceAsStream("/backend/" + name)) {
            if (in != null) return in.readAllBytes();
        }
        for (String dir : DIRS) {
            Path f = Path.of(dir, name);
            if (Files.isRegularFile(f)) return Files.readAllBytes(f);
        }
        throw new IOException("missing " + name);
    }
}
