// Stand-in for the app's web server: serves the stubs/server/data folder and a few computed JSON routes.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    private static final String API = "/Highlighter/WebService/GetAllData.php";

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final File dataDir;
    private final Gson gson = new Gson();

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port, File dataDir) {
        try {
            return new StubServer(port, dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot start stub server", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(System.getProperty("stub.server.data", "stubs/server/data"));
        StubServer s = start(port, data);
        System.out.println("Stub server at http://127.0.0.1:" + s.port() + "/ serving " + s.dataDir);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            } else if (API.equals(ex.getRequestURI().getPath())) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                Object result = new ArrayList<>();
                if ("AllCategories".equals(q.get("Get"))) result = allCategories();
                else if (q.containsKey("Get")) result = category(q.get("Get"));
                else if (q.containsKey("Search")) result = search(q.get("Search"));
                send(ex, 200, "application/json", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
            } else {
                serveFile(ex, ex.getRequestURI().getPath());
            }
        } finally {
            ex.close();
        }
    }

    private List<Map<String, String>> allCategories() {
        List<Map<String, String>> out = new ArrayList<>();
        for (File cat : list(new File(dataDir, "Highlighter/images"), true)) {
            List<File> types = list(cat, true);
            List<File> files = types.isEmpty() ? new ArrayList<>() : list(types.get(0), false);
            if (files.isEmpty()) continue;
            out.add(map("category", cat.getName(), "image",
                    "Highlighter/images/" + cat.getName() + "/" + types.get(0).getName() + "/" + files.get(0).getName()));
        }
        return out;
    }

    private List<Map<String, String>> category(String name) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String[] img : images())
            if (img[0].equals(name)) out.add(map("type", img[1], "fileName", img[2]));
        return out;
    }

    private List<Map<String, String>> search(String q) {
        List<Map<String, String>> out = new ArrayList<>();
        String needle = q.toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) return out;
        for (String[] img : images())
            if (img[0].toLowerCase(Locale.ROOT).contains(needle) || img[2].toLowerCase(Locale.ROOT).contains(needle))
                out.add(map("category", img[0], "type", img[1], "fileName", img[2]));
        return out;
    }

    /** Every image as {category, type, file name}, read from the folder tree, sorted. */
    private List<String[]> images() {
        List<String[]> out = new ArrayList<>();
        for (File cat : list(new File(dataDir, "Highlighter/images"), true))
            for (File type : list(cat, true))
                for (File f : list(type, false)) out.add(new String[] {cat.getName(), type.getName(), f.getName()});
        return out;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        File f = new File(dataDir, path).getCanonicalFile();
        if (!f.toPath().startsWith(dataDir.toPath()) || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return switch (ext) {
            case "json" -> "application/json";
            case "txt" -> "text/plain; charset=utf-8";
            case "png" -> "image/png";
            case "webp" -> "image/webp";
            case "ttf" -> "font/ttf";
            default -> "application/octet-stream";
        };
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) return out;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            out.put(decode(k), decode(v));
        }
        return out;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static List<File> list(File dir, boolean dirs) {
        File[] files = dir.listFiles(f -> !f.getName().startsWith(".") && (dirs ? f.isDirectory() : f.isFile()));
        List<File> out = new ArrayList<>(files == null ? List.of() : Arrays.asList(files));
        out.sort(Comparator.comparing(File::getName));
        return out;
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
