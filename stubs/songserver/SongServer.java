/*
 * Stand-in for the app's online song server (the one its string resource server_url names).
 * The real server cannot be had; this program plays its part on this machine, for real, over the
 * MIDI files of a folder: each file is "<page id>-<title>.mid".
 *
 *   java stubs/songserver/SongServer.java [port] [songs dir] [reports file]
 *   (defaults: 8089, stubs/songserver/songs, <tmp dir>/songserver-reports.txt; JDK 17, nothing else)
 *
 * Calls (JSON answers, field names as the app's service.model classes read them):
 *   POST /token                                   {"message": new token}
 *   GET  /songs?title=q                           [{"id", "title", "modificationTime"}], title contains q, any case
 *   GET  /songs/{id}/midi                         {"song": the file in Base64}
 *   GET  /songs/{id}/stats                        [{"musicpath": track, "counter": times chosen as melody}]
 *   POST /songs/{id}/stats    form musicpath=n    raises that track's counter; {"message"}
 *   POST /songs/{id}/reports  form message=text   keeps the report (memory + reports file); {"message"}
 *   GET  /reports                                 [{"id", "message", "time"}] of this run
 * The /songs calls need the header "Authorization: <token>" with a token this run issued, else 401.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SongServer {

    private static final Pattern SONG_FILE = Pattern.compile("(\\d+)-(.+)\\.mid");
    private static final Pattern SONG_CALL = Pattern.compile("/songs/(\\d+)/(midi|stats|reports)");

    private final File songsDir;
    private final Path reportsFile;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** page id -> (track -> times chosen as melody) */
    private final Map<Integer, Map<Integer, Integer>> counters = new HashMap<>();
    private final List<String> reports = new ArrayList<>();

    SongServer(File songsDir, Path reportsFile) {
        this.songsDir = songsDir;
        this.reportsFile = reportsFile;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File songs = new File(args.length > 1 ? args[1] : "stubs/songserver/songs");
        Path reports = Paths.get(args.length > 2 ? args[2]
                : System.getProperty("java.io.tmpdir") + File.separator + "songserver-reports.txt");
        if (!songs.isDirectory())
            throw new IOException("no songs folder: " + songs.getAbsolutePath());
        SongServer songServer = new SongServer(songs, reports);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", songServer::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        System.out.println("SongServer on http://localhost:" + port + "/ songs " + songs.getAbsolutePath()
                + " reports " + reports.toAbsolutePath());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.equals("/token") && method.equals("POST")) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                send(ex, 200, message(token));
            } else if (path.equals("/reports") && method.equals("GET")) {
                synchronized (reports) {
                    send(ex, 200, "[" + String.join(",", reports) + "]");
                }
            } else if (path.equals("/songs") || path.startsWith("/songs/")) {
                String token = ex.getRequestHeaders().getFirst("Authorization");
                if (token == null || !tokens.contains(token))
                    send(ex, 401, message("token refused"));
                else
                    songCall(ex, path, method);
            } else {
                send(ex, 404, message("no such call"));
            }
        } catch (RuntimeException e) {
            send(ex, 400, message(String.valueOf(e.getMessage())));
        } finally {
            ex.close();
        }
    }

    private void songCall(HttpExchange ex, String path, String method) throws IOException {
        Map<Integer, File> songs = songs();
        if (path.equals("/songs") && method.equals("GET")) {
            String title = form(ex.getRequestURI().getRawQuery()).getOrDefault("title", "").toLowerCase();
            List<String> found = new ArrayList<>();
            for (Map.Entry<Integer, File> song : songs.entrySet()) {
                String name = title(song.getValue());
                if (name.toLowerCase().contains(title))
                    found.add("{\"id\":" + song.getKey() + ",\"title\":" + str(name) + ",\"modificationTime\":"
                            + str(Instant.ofEpochMilli(song.getValue().lastModified()).truncatedTo(ChronoUnit.SECONDS).toString()) + "}");
            }
            send(ex, 200, "[" + String.join(",", found) + "]");
            return;
        }
        Matcher m = SONG_CALL.matcher(path);
        if (!m.matches() || !songs.containsKey(Integer.parseInt(m.group(1)))) {
            send(ex, 404, message("no such song"));
            return;
        }
        int id = Integer.parseInt(m.group(1));
        String call = m.group(2) + " " + method;
        if (call.equals("midi GET")) {
            byte[] midi = Files.readAllBytes(songs.get(id).toPath());
            send(ex, 200, "{\"song\":" + str(Base64.getEncoder().encodeToString(midi)) + "}");
        } else if (call.equals("stats GET")) {
            List<String> stats = new ArrayList<>();
            synchronized (counters) {
                for (Map.Entry<Integer, Integer> c : counters.getOrDefault(id, new TreeMap<>()).entrySet())
                    stats.add("{\"musicpath\":" + c.getKey() + ",\"counter\":" + c.getValue() + "}");
            }
            send(ex, 200, "[" + String.join(",", stats) + "]");
        } else if (call.equals("stats POST")) {
            int track = Integer.parseInt(form(body(ex)).get("musicpath"));
            synchronized (counters) {
                counters.computeIfAbsent(id, k -> new TreeMap<>()).merge(track, 1, Integer::sum);
            }
            send(ex, 200, message("track " + track + " of song " + id + " counted"));
        } else if (call.equals("reports POST")) {
            String report = "{\"id\":" + id + ",\"message\":" + str(form(body(ex)).getOrDefault("message", ""))
                    + ",\"time\":" + str(Instant.now().toString()) + "}";
            synchronized (reports) {
                reports.add(report);
                Files.write(reportsFile, (report + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            send(ex, 200, message("report on song " + id + " saved"));
        } else {
            send(ex, 405, message("method not allowed"));
        }
    }

    /** page id -> file, read from the folder on every call */
    private Map<Integer, File> songs() {
        Map<Integer, File> songs = new TreeMap<>();
        File[] files = songsDir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            Matcher m = SONG_FILE.matcher(f.getName());
            if (m.matches())
                songs.put(Integer.parseInt(m.group(1)), f);
        }
        return songs;
    }

    private static String title(File song) {
        Matcher m = SONG_FILE.matcher(song.getName());
        m.matches();
        return m.group(2);
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** a=1&b=x+y -> {a: 1, b: x y} */
    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null)
            return fields;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static String message(String text) {
        return "{\"message\":" + str(text) + "}";
    }

    /** a JSON string literal */
    private static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\')
                b.append('\\').append(c);
            else if (c < 0x20)
                b.append(String.format("\\u%04x", (int) c));
            else
                b.append(c);
        }
        return b.append('"').toString();
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
