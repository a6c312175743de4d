// Stand-in for the app's photo/video API (the endpoints services/YandexService.java names) and for
// its config host (the metadata.json and notifications.json that services/ConfigService.java reads).
// JDK only. Serves <folder>/albums/<Album>/<files> (.jpg/.png images, .mp4 videos, sub-folders such
// as videos/ listed as "dir"), <folder>/metadata.json and <folder>/notifications.json; every answer
// is computed from the folder and the query, "{{BASE_URL}}" in the two JSON files becomes this
// server's address. Unknown paths answer 404.
//   java stubs/backend/BackendServer.java <folder> <port>     (port 0: a free one; stdout line 1 is "PORT <n>")
//   java stubs/backend/BackendServer.java --make-sample <folder>
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.*;
import java.security.MessageDigest;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.stream.*;
import javax.imageio.ImageIO;

public final class BackendServer {
  private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx").withZone(ZoneOffset.UTC);
  private final Path root;

  private BackendServer(Path root) { this.root = root.toAbsolutePath().normalize(); }

  public static void main(String[] args) throws Exception {
    if (args.length == 2 && args[0].equals("--make-sample")) { makeSample(Path.of(args[1])); return; }
    if (args.length != 2) { System.err.println("usage: <folder> <port> | --make-sample <folder>"); System.exit(2); }
    BackendServer backend = new BackendServer(Path.of(args[0]));
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[1])), 0);
    server.createContext("/", backend::handle);
    server.setExecutor(Executors.newCachedThreadPool());
    server.start();
    System.out.println("PORT " + server.getAddress().getPort());
    System.out.flush();
  }

  private void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      Map<String, String> q = query(ex.getRequestURI().getRawQuery());
      String base = "http://" + Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1") + "/";
      Path albums = root.resolve("albums");
      if (path.equals("/albums.json")) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Path dir : list(albums)) if (Files.isDirectory(dir)) items.add(album(dir, base));
        sort(items, q.getOrDefault("sort", "name"));
        json(ex, obj("items", items, "offset", 0, "access_token", ""));
      } else if (path.equals("/albums/get_list.json")) {
        String p = q.getOrDefault("path", "").replaceFirst("^disk:", "").replaceFirst("^/+", "");
        Path dir = safe(p);
        List<Path> files;
        if (dir != null && p.startsWith("albums/") && Files.isDirectory(dir)) files = list(dir);
        else if (dir != null && p.startsWith("albums/") && dir.getFileName().toString().equals("videos") && Files.isDirectory(dir.getParent()))
          files = list(dir.getParent()).stream().filter(f -> "video".equals(mediaType(f))).collect(Collectors.toList());
        else { send(ex, 404, "text/plain", "no such path".getBytes()); return; }
        page(ex, files, base, 0, num(q, "limit", 20), q.getOrDefault("sort", "name"));
      } else if (path.startsWith("/albums/") && path.endsWith(".json")) {
        Path dir = safe("albums/" + path.substring(8, path.length() - 5));
        if (dir == null || dir.getParent() == null || !dir.getParent().equals(albums) || !Files.isDirectory(dir)) {
          send(ex, 404, "text/plain", "no such album".getBytes()); return;
        }
        page(ex, list(dir), base, num(q, "offset", 0), num(q, "limit", 20), q.getOrDefault("sort", "name"));
      } else if (path.equals("/images/recent.json") || path.equals("/images/random.json")) {
        String type = q.getOrDefault("type", "image");
        List<Path> files;
        try (Stream<Path> s = Files.isDirectory(albums) ? Files.walk(albums) : Stream.empty()) {
          files = s.filter(Files::isRegularFile).filter(f -> type.equals(mediaType(f))).collect(Collectors.toList());
        }
        if (path.contains("random")) Collections.shuffle(files);
        page(ex, files, base, 0, num(q, "limit", 20), path.contains("random") ? null : "-modified");
      } else if (path.startsWith("/files/")) {
        Path f = safe("albums/" + path.substring(7));
        if (f == null || !f.startsWith(albums) || !Files.isRegularFile(f)) { send(ex, 404, "text/plain", "no such file".getBytes()); return; }
        send(ex, 200, mime(f), Files.readAllBytes(f));
      } else if (path.endsWith("/metadata.json") || path.endsWith("/notifications.json")) {
        Path f = root.resolve(path.substring(path.lastIndexOf('/') + 1));
        if (!Files.isRegularFile(f)) { send(ex, 404, "text/plain", "missing".getBytes()); return; }
        send(ex, 200, "application/json; charset=utf-8",
            Files.readString(f).replace("{{BASE_URL}}", base).getBytes(StandardCharsets.UTF_8));
      } else {
        send(ex, 404, "text/plain", ("unknown: " + path).getBytes());
      }
    } catch (IllegalArgumentException e) {
      send(ex, 400, "text/plain", String.valueOf(e.getMessage()).getBytes());
    } catch (Exception e) {
      e.printStackTrace();
      send(ex, 500, "text/plain", String.valueOf(e).getBytes());
    } finally {
      ex.close();
    }
  }

  /** A ResourcesResponse: the files sorted (null keeps their order), then offset and limit; total counts all. */
  private void page(HttpExchange ex, List<Path> files, String base, int offset, int limit, String sort) throws IOException {
    List<Map<String, Object>> all = new ArrayList<>();
    for (Path f : files) all.add(resource(f, base));
    if (sort != null) sort(all, sort);
    List<Map<String, Object>> items = all.subList(Math.min(Math.max(offset, 0), all.size()), Math.min(Math.max(offset, 0) + Math.max(limit, 0), all.size()));
    json(ex, obj("items", items, "total", all.size(), "offset", offset, "limit", limit, "access_token", ""));
  }

  private Map<String, Object> resource(Path f, String base) throws IOException {
    String rel = root.relativize(f).toString().replace(File.separatorChar, '/');
    BasicFileAttributes a = Files.readAttributes(f, BasicFileAttributes.class);
    Map<String, Object> r = obj("name", f.getFileName().toString(), "path", "disk:/" + rel, "resource_id", "local:" + hex("MD5", rel.getBytes(StandardCharsets.UTF_8)),
        "created", ISO.format(a.creationTime().toInstant()), "modified", ISO.format(a.lastModifiedTime().toInstant()), "revision", a.lastModifiedTime().toMillis());
    if (a.isDirectory()) { r.put("type", "dir"); return r; }
    byte[] bytes = Files.readAllBytes(f);
    String url = base + "files/" + Arrays.stream(rel.substring(7).split("/")).map(BackendServer::enc).collect(Collectors.joining("/"));
    r.putAll(obj("type", "file", "file", url, "preview", url, "size", a.size(), "mime_type", mime(f),
        "media_type", mediaType(f), "md5", hex("MD5", bytes), "sha256", hex("SHA-256", bytes), "antivirus_status", "clean"));
    return r;
  }

  /** An Album: one per sub-folder of albums/; count is the total its album listing reports, size its bytes. */
  private Map<String, Object> album(Path dir, String base) throws IOException {
    Map<String, Object> r = resource(dir, base);
    List<Path> files = list(dir);
    Optional<Path> cover = files.stream().filter(f -> "image".equals(mediaType(f))).findFirst();
    String url = cover.isPresent() ? (String) resource(cover.get(), base).get("file") : null;
    long size = 0;
    for (Path f : files) if (Files.isRegularFile(f)) size += Files.size(f);
    r.putAll(obj("cover_photo", url, "cover_photo_preview", url, "count", files.size(), "size", size));
    return r;
  }

  /** sort is a field name (name, modified, created, size, count, path, type), "-" first for descending. */
  private static void sort(List<Map<String, Object>> items, String sort) {
    boolean desc = sort.startsWith("-");
    String key = desc ? sort.substring(1) : sort;
    if (!List.of("name", "modified", "created", "size", "count", "path", "type").contains(key)) throw new IllegalArgumentException("bad sort: " + sort);
    Comparator<Map<String, Object>> c = Comparator.comparing(m -> {
      Object v = m.get(key);
      return v instanceof Number ? String.format("%020d", ((Number) v).longValue()) : String.valueOf(v == null ? "" : v);
    });
    c = c.thenComparing(m -> (String) m.get("name"));
    items.sort(desc ? c.reversed() : c);
  }

  private List<Path> list(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return new ArrayList<>();
    try (Stream<Path> s = Files.list(dir)) { return s.filter(p -> !p.getFileName().toString().startsWith(".")).sorted().collect(Collectors.toList()); }
  }

  /** The path inside the folder, or null when it climbs out of it. */
  private Path safe(String rel) {
    Path p = root.resolve(rel).normalize();
    return p.startsWith(root) ? p : null;
  }

  private static String mediaType(Path f) {
    String m = mime(f);
    return Files.isDirectory(f) ? null : m.startsWith("image/") ? "image" : m.startsWith("video/") ? "video" : "document";
  }

  private static String mime(Path f) {
    String n = f.getFileName().toString().toLowerCase(Locale.ROOT);
    return n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif"
        : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".json") ? "application/json" : "application/octet-stream";
  }

  private static int num(Map<String, String> q, String key, int def) {
    try { return q.containsKey(key) ? Integer.parseInt(q.get(key)) : def; }
    catch (NumberFormatException e) { throw new IllegalArgumentException("bad " + key); }
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> q = new HashMap<>();
    if (raw != null) for (String kv : raw.split("&")) {
      int i = kv.indexOf('=');
      if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
    }
    return q;
  }

  private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20"); }

  private static String hex(String algorithm, byte[] bytes) {
    try {
      StringBuilder sb = new StringBuilder();
      for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) sb.append(String.format("%02x", b));
      return sb.toString();
    } catch (Exception e) { throw new IllegalStateException(e); }
  }

  private static Map<String, Object> obj(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  private static String toJson(Object v) {
    if (v == null) return "null";
    if (v instanceof Number || v instanceof Boolean) return v.toString();
    if (v instanceof Map) return ((Map<?, ?>) v).entrySet().stream().map(e -> toJson(e.getKey()) + ":" + toJson(e.getValue())).collect(Collectors.joining(",", "{", "}"));
    if (v instanceof Collection) return ((Collection<?>) v).stream().map(BackendServer::toJson).collect(Collectors.joining(",", "[", "]"));
    StringBuilder sb = new StringBuilder("\"");
    for (char c : v.toString().toCharArray()) sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
    return sb.append('"').toString();
  }

  private static void json(HttpExchange ex, Object body) throws IOException {
    send(ex, 200, "application/json; charset=utf-8", toJson(body).getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    boolean head = ex.getRequestMethod().equals("HEAD");
    ex.sendResponseHeaders(code, head ? -1 : body.length);
    if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
  }

  /** Three albums of 64x64 solid-colour PNGs (mtimes an hour apart), one .mp4-named file under Bella/videos, and the two JSON files. */
  private static void makeSample(Path folder) throws IOException {
    Object[][] albums = {{"Anna", new Color[]{Color.PINK, Color.ORANGE, Color.CYAN}}, {"Bella", new Color[]{Color.MAGENTA, Color.YELLOW}},
        {"Chloe", new Color[]{Color.GREEN, Color.BLUE, Color.RED, Color.GRAY}}};
    long time = System.currentTimeMillis() - 3600_000L;
    for (Object[] album : albums) {
      Path dir = Files.createDirectories(folder.resolve("albums").resolve((String) album[0]));
      Color[] colors = (Color[]) album[1];
      for (int i = 0; i < colors.length; i++) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(colors[i]);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        Path f = dir.resolve(album[0].toString().toLowerCase(Locale.ROOT) + "_" + (i + 1) + ".png");
        ImageIO.write(img, "png", f.toFile());
        Files.setLastModifiedTime(f, FileTime.fromMillis(time -= 3600_000L));
      }
    }
    Path videos = Files.createDirectories(folder.resolve("albums/Bella/videos"));
    // An ISO base media "ftyp" box only: a file named and typed like a video, with nothing to play.
    Files.write(videos.resolve("bella_clip.mp4"), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2'});
    Files.writeString(folder.resolve("metadata.json"), "{\n  \"version\": 2,\n  \"configs\": {\"server_url\": \"{{BASE_URL}}\", \"adEnable\": false, \"adLaunchCount\": 5,\n"
        + "    \"recent_limit\": 50, \"random_limit\": 30, \"video_limit\": 20, \"album_size\": 10, \"get_count_cache\": 12, \"timeout\": 10,\n"
        + "    \"video_badge_cache\": 12, \"notification_cache\": 6, \"prefer_rgb_565\": true, \"online_cache\": 900, \"offline_cache\": 2592000},\n"
        + "  \"info\": [{\"id\": \"Anna\", \"name\": \"Anna Kov\u00e1cs\", \"nick_name\": \"Annie\", \"instagram\": \"https://instagram.example/anna\"},\n"
        + "           {\"id\": \"Chloe\", \"name\": \"Chlo\u00e9 Dupont\", \"nick_name\": \"Coco\", \"facebook\": \"https://facebook.example/chloe\"}]\n}\n");
    Files.writeString(folder.resolve("notifications.json"), "{\"version\": 1, \"title\": \"Sample notice\", \"message\": \"New albums are up on the sample server.\",\n"
        + " \"action_type\": \"url\", \"data\": \"{{BASE_URL}}albums.json\", \"data2\": null, \"action_button\": \"Open\", \"duration\": 300000}\n");
    System.out.println("sample written to " + folder.toAbsolutePath());
  }
}
