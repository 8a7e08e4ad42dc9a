// Stand-in for the theme server (placeholder host themes.example): serves the pattern-theme and
// GIF-theme catalogues it builds from the files under its folder, and those files.
package example.themes;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Folder layout: themes/bg/NAME.png names a pattern theme; its other images are
 * themes/{pattern,password,select,unselect,error,keyboard}/NAME.png. giffs/NAME.gif names a GIF
 * theme; its sound is giffs/NAME.mp3.
 * GET /assets/api/api.php   -> {"themes_pattern":[{theme_bg, theme_pattern, theme_password,
 *                               select_icon, unselect_icon, error_icon, keyboard}, ...]}
 * GET /assets/api/giffs.php -> {"Themes Record":[{name, giff_url, description, giff_time,
 *                               giff_thumnail, gif_category, sound_url}, ...]}
 * GET /files/PATH           -> the file under the folder.
 */
public class ThemeServer {
    public static final File DEFAULT_FOLDER = new File("stubs/example/themes/files");
    private final File folder;
    private final HttpServer server;
    private final ExecutorService executor;

    public ThemeServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/assets/api/api.php", exchange -> send(exchange, 200, "application/json", themes().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/assets/api/giffs.php", exchange -> send(exchange, 200, "application/json", giffs().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/files/", this::file);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "theme-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    /** e.g. http://127.0.0.1:41234 — the value for the app's "theme_server" setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private String url(String path) {
        return getBaseUrl() + "/files/" + path;
    }

    private String[] names(String dir, String ext) {
        String[] files = new File(folder, dir).list((d, n) -> n.endsWith(ext));
        if (files == null) {
            return new String[0];
        }
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            files[i] = files[i].substring(0, files[i].length() - ext.length());
        }
        return files;
    }

    String themes() {
        StringBuilder json = new StringBuilder("{\"themes_pattern\":[");
        String[] names = names("themes/bg", ".png");
        for (int i = 0; i < names.length; i++) {
            String n = names[i];
            json.append(i > 0 ? "," : "").append('{')
                    .append(pair("theme_bg", url("themes/bg/" + n + ".png"))).append(',')
                    .append(pair("theme_pattern", url("themes/pattern/" + n + ".png"))).append(',')
                    .append(pair("theme_password", url("themes/password/" + n + ".png"))).append(',')
                    .append(pair("select_icon", url("themes/select/" + n + ".png"))).append(',')
                    .append(pair("unselect_icon", url("themes/unselect/" + n + ".png"))).append(',')
                    .append(pair("error_icon", url("themes/error/" + n + ".png"))).append(',')
                    .append(pair("keyboard", url("themes/keyboard/" + n + ".png"))).append('}');
        }
        return json.append("]}").toString();
    }

    String giffs() throws IOException {
        StringBuilder json = new StringBuilder("{\"Themes Record\":[");
        String[] names = names("giffs", ".gif");
        for (int i = 0; i < names.length; i++) {
            String n = names[i];
            json.append(i > 0 ? "," : "").append('{')
                    .append(pair("name", n)).append(',')
                    .append(pair("giff_url", url("giffs/" + n + ".gif"))).append(',')
                    .append(pair("description", n)).append(',')
                    .append(pair("giff_time", String.valueOf(playTime(new File(folder, "giffs/" + n + ".gif"))))).append(',')
                    .append(pair("giff_thumnail", url("giffs/" + n + ".gif"))).append(',')
                    .append(pair("gif_category", "GIF")).append(',')
                    .append(pair("sound_url", url("giffs/" + n + ".mp3"))).append('}');
        }
        return json.append("]}").toString();
    }

    /** Milliseconds of one loop of the GIF: the sum of its frame delays (1/100 s each). */
    static long playTime(File gif) throws IOException {
        byte[] b = Files.readAllBytes(gif.toPath());
        long centis = 0;
        for (int i = 0; i + 5 < b.length; i++) {
            if ((b[i] & 0xff) == 0x21 && (b[i + 1] & 0xff) == 0xF9 && b[i + 2] == 4) {
                centis += (b[i + 4] & 0xff) | (b[i + 5] & 0xff) << 8;
            }
        }
        return centis * 10;
    }

    private static String pair(String key, String value) {
        return "\"" + key + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(folder, path);
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif"
                : path.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** java -cp target/classes example.themes.ThemeServer [port [folder]] */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = args.length > 1 ? new File(args[1]) : DEFAULT_FOLDER;
        ThemeServer server = new ThemeServer(folder, port);
        System.out.println("Theme server at " + server.getBaseUrl() + " serving " + folder.getAbsolutePath());
        Thread.currentThread().join();
    }
}
