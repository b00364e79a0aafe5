// Stand-in for the app's server (which can't be had): an HTTP server on 127.0.0.1 (JDK
// com.sun.net.httpserver) that answers the app's APIs from the in-memory Store.
//
// Run:  javac -d target/backend stubs/backend/backend/*.java
//       java -cp target/backend:stubs/backend backend.Server [port]      (default port 8765)
// from the project root (the seed is read from stubs/backend/seed.txt, else from /seed.txt on the
// class path).
//
// Protocol: POST /<api name> with a JSON body or form fields (the same keys either way); reply
// {"status":1|0,"message":"...","data":...} with every value a string; an unknown API answers 404.
// POST /IMAGE_AMAZON takes a multipart upload (the part's filename is the stored name) and answers
// in "data" the URL it serves the file at, GET /uploads/<name>. GET /images/<name>.png is a placeholder image
// made in memory; GET /videos/... answers 404 (no video is served). GET
// /place/autocomplete/json?input=... answers {"predictions":[{"description":...}]} from the seed's
// place names. GET /payment/BuyItem?userid=&sessionid=[&movieid=] is the billing stand-in's page:
// always titled Failure, and it records nothing.
//
// For tests in the same JVM:
//   Server server = Server.start(port);   // a running server on 127.0.0.1:port (0 = any free port)
//   server.port(); server.stop();
//   Server.store()                         // the one Store all servers use
//   Server.store().reset()                 // back to the seed
//   Server.store().lastCode(email)         // the last sign-up or forgot-password code sent there
//   Server.store().recordPurchase(userId, movieId)   // the only way a purchase enters the store
// Seeded users (id, name, password): 1 demo demo12345, 2 alice alice12345, 3 bob bob123456.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class Server {

    private static final Store STORE = new Store();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    private Server(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        STORE.setBase("http://127.0.0.1:" + port() + "/");
    }

    public static Server start(int port) throws IOException {
        return new Server(port);
    }

    public static Store store() {
        return STORE;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("[backend] listening on http://127.0.0.1:" + s.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", placeholder(path));
            } else if (path.startsWith("/uploads/")) {
                byte[] file = STORE.uploaded(path.substring("/uploads/".length()));
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type(file), file);
            } else if (path.equals("/place/autocomplete/json")) {
                String input = form(query).get("input");
                StringBuilder b = new StringBuilder("{\"predictions\":[");
                List<String> found = STORE.places(input == null ? "" : input);
                for (int i = 0; i < found.size(); i++)
                    b.append(i > 0 ? "," : "").append("{\"description\":").append(Json.write(found.get(i))).append('}');
                send(ex, 200, "application/json; charset=utf-8", b.append("]}").toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/payment/BuyItem")) {
                String page = "<html><head><title>Failure</title></head><body><p>The payment was not completed.</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/IMAGE_AMAZON") && "POST".equals(ex.getRequestMethod())) {
                String[] part = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
                reply(ex, part == null ? Store.fail("No file was uploaded")
                        : Store.ok("Image uploaded", STORE.upload(part[0], part[1].getBytes(StandardCharsets.ISO_8859_1))));
            } else if ("POST".equals(ex.getRequestMethod()) && path.length() > 1) {
                Map<String, Object> r = STORE.call(path.substring(1), params(ex.getRequestHeaders().getFirst("Content-Type"), body));
                if (r == null) send(ex, 404, "text/plain", "no such API".getBytes(StandardCharsets.UTF_8));
                else reply(ex, r);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, Map<String, Object> r) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", Json.write(r).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** The request's keys as strings, from a JSON object body or from form fields. */
    private static Map<String, String> params(String type, byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if ((type != null && type.startsWith("application/json")) || text.startsWith("{")) {
            Map<String, String> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) Json.parse(text)).entrySet()) {
                Object v = e.getValue();
                if (v != null) out.put((String) e.getKey(), v instanceof String ? (String) v : v instanceof Map || v instanceof List ? Json.write(v) : v.toString());
            }
            return out;
        }
        return form(text);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> out = new HashMap<>();
        if (text == null || text.isEmpty()) return out;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    /** {file name, file bytes as ISO-8859-1 text} of the first file part of a multipart body, or null. */
    private static String[] multipart(String type, byte[] body) {
        if (type == null || !type.contains("boundary=")) return null;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf("filename=\"");
        if (at < 0) return null;
        String name = text.substring(at + 10, text.indexOf('"', at + 10));
        int start = text.indexOf("\r\n\r\n", at) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        if (start < 4 || end < 0 || name.isEmpty() || name.contains("/")) return null;
        return new String[]{name, text.substring(start, end)};
    }

    /** A solid colour picked from the name, with a lighter circle: one placeholder per image URL. */
    private static byte[] placeholder(String path) throws IOException {
        int h = path.hashCode();
        Color c = Color.getHSBColor((h & 0xffff) / 65535f, 0.55f, 0.65f);
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 320, 180);
        g.setColor(c.brighter().brighter());
        g.fillOval(115, 45, 90, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String type(byte[] file) throws IOException {
        String t = URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(file));
        return t == null ? "application/octet-stream" : t;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
