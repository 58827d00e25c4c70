/*
 * Stand-in for the ad server that SDKManage talks to: the ad lists (/Ad/test.php for debug,
 * /Ad/AdInfos.php online), the ad pictures and the APK at /Ad/static/test.apk. It is not that
 * server: it serves the files of a folder over HTTP on the loopback address, answers
 * "Range: bytes=a-b" with that part (DownloadTask fetches in parts), and in the .php lists
 * writes its own address over each "{host}", so their links point back at it.
 *
 * Run alone, from the project's root:
 *     java stubs/adserver/AdServer.java [port] [folder]      (defaults: 8080, stubs/adserver/www)
 * then point the SDK at it with setServer("http://127.0.0.1:8080").
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class AdServer {

    private final HttpServer server;
    private final File root;
    /** One line per request answered: method, path and the Range header if any. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Port 0 takes a free one. */
    public AdServer(int port, File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to hand to SDKManage.setServer. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        String line = exchange.getRequestMethod() + " " + path + (range == null ? "" : " " + range);
        requests.add(line);
        System.out.println("adserver: " + line);

        File file = new File(root, path);
        if (path.contains("..") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        if (path.endsWith(".php")) {
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            body = new String(body, StandardCharsets.UTF_8).replace("{host}", host)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }

        int status = 200;
        int from = 0;
        int to = body.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring("bytes=".length()).split("-", 2);
            from = Integer.parseInt(bounds[0].trim());
            if (!bounds[1].trim().isEmpty()) {
                to = Math.min(to, Integer.parseInt(bounds[1].trim()));
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        exchange.sendResponseHeaders(status, to - from + 1);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body, from, to - from + 1);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File root = new File(args.length > 1 ? args[1] : "stubs/adserver/www");
        AdServer adServer = new AdServer(port, root);
        adServer.start();
        System.out.println("adserver: serving " + root + " at " + adServer.url());
    }
}
