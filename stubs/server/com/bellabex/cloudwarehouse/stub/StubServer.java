/*
 * Stand-in for the app's backend (the real one is not available): a small working HTTP server on
 * the JDK's com.sun.net.httpserver, in-memory data that starts empty. Every API call is a POST
 * answered with HTTP 200 and {"code","msg","data"}; GET serves the data files (banners, APK) under
 * files/ and the uploaded images under uploads/.
 *
 * Each area registers its paths in the constructor (UserRoutes, TeamRoutes, MiscRoutes, ...); a
 * handler gets a Request (form fields, uploaded files, the caller's user) and returns a Reply.
 */
package com.bellabex.cloudwarehouse.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** One API path ("user/login") is answered by one handler. */
    public interface Handler {
        Reply handle(Request req) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    private StubServer(Path dataDir) {
        store = new Store(dataDir);
        UserRoutes.register(this);
        TeamRoutes.register(this);
        MiscRoutes.register(this);
        EntryRoutes.register(this); SearchRoutes.register(this);
        WarehouseRoutes.register(this);
        StocktakeRoutes.register(this);
        WorkbenchRoutes.register(this);
        OutboundRoutes.register(this);
        StatisticsRoutes.register(this);
    }

    /** Registers the handler of one POST path, written as in the app's service interfaces. */
    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(dataDir());
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::exchange);
        server.executor = Executors.newFixedThreadPool(4);
        server.http.setExecutor(server.executor);
        server.http.start();
        log("stub server listening on " + server.baseUrl() + " (data " + server.store.dataDir + ")");
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(System.getProperty("stub.port", "8090")));
    }

    static void log(String line) {
        System.out.println("[stub] " + line);
    }

    /** stub.data_dir if set, else stubs/server/data under the working directory. */
    private static Path dataDir() {
        String dir = System.getProperty("stub.data_dir");
        if (dir != null) {
            return Path.of(dir);
        }
        return Path.of(System.getProperty("user.dir"), "stubs", "server", "data");
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
            } else if ("POST".equals(ex.getRequestMethod())) {
                Request req = Request.read(ex, path, store);
                Handler handler = routes.get(path);
                Reply reply;
                if (handler == null) {
                    reply = Reply.fail(404, "接口不存在: " + path);
                } else {
                    synchronized (store) {
                        try {
                            reply = handler.handle(req);
                        } catch (Reply.Fail f) {
                            reply = Reply.fail(f.code, f.getMessage());
                        }
                    }
                }
                log("POST " + path + " " + req.fields + " -> " + reply.body.get("code") + " " + reply.body.get("msg"));
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 405, "text/plain", new byte[0]);
            }
        } catch (Reply.Fail f) {
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(Reply.fail(f.code, f.getMessage()).body).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            String json = GSON.toJson(Reply.fail(500, "服务器错误: " + e).body);
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** files/NAME from the data directory, uploads/NAME from the uploaded images. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = null;
        String name = path.substring(path.indexOf('/') + 1);
        if (path.startsWith("files/") && !name.contains("/") && !name.startsWith(".")) {
            Path file = store.dataDir.resolve(name);
            if (Files.isRegularFile(file)) {
                bytes = Files.readAllBytes(file);
            }
        } else if (path.startsWith("uploads/")) {
            bytes = store.uploads.get(name);
        }
        log("GET " + path + (bytes == null ? " -> 404" : " -> " + bytes.length + " bytes"));
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, contentType(name), "HEAD".equals(ex.getRequestMethod()) ? null : bytes);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body == null ? -1 : body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
