/*
 * Replacement for the shop's server (not the real one): a small HTTP server on the JDK's
 * com.sun.net.httpserver, started in-process by the tests and by RunApp on 127.0.0.1 and a free port.
 * It answers each oauth/<name> the app calls, routed on the last path segment, from an in-memory store
 * seeded by seed.json beside it. Envelope: {"errorcode":200,"errormsg":"...","data":...}.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Serves each request on a four-thread pool. Paths under /img/ get a one-colour PNG whose colour
 * comes from the path's hash, so the same path always draws the same. Other paths merge the query
 * and POST form parameters, with body keys overriding query keys, and dispatch on the last segment
 * to the handlers that the area classes register in the constructor. Handlers run one at a time
 * while holding the store's lock. An unknown name or an ApiError still answers HTTP 200 with its
 * code in the envelope, and any other exception gives a plain-text 500.
 */
public class ShopServer {
    /** Answers one call: returns the envelope's data (a JSONObject, JSONArray or null), or throws ApiError. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;

    private ShopServer() throws IOException {
        store = new Store();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        AccountApi.register(this);
        MallApi.register(this);
        RepaiApi.register(this);
        MaishaApi.register(this);
        UserApi.register(this);
        HomeApi.register(this);
    }

    /** Starts a server with a fresh store on 127.0.0.1 and a free port. */
    public static ShopServer start() throws IOException {
        ShopServer s = new ShopServer();
        s.http.start();
        return s;
    }

    public void route(String name, Handler handler) {
        routes.put(name, handler);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL, http://127.0.0.1:PORT, that the app's server setting takes. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.hashCode()));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equals(ex.getRequestMethod())) {
                parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            Handler h = routes.get(name);
            JSONObject env = new JSONObject();
            if (h == null) {
                env.put("errorcode", 404).put("errormsg", "no such call: " + name);
            } else {
                try {
                    Object data;
                    synchronized (store) {
                        data = h.handle(new Call(this, name, params));
                    }
                    env.put("errorcode", 200).put("errormsg", "ok").put("data", data == null ? JSONObject.NULL : data);
                } catch (ApiError e) {
                    env.put("errorcode", e.code).put("errormsg", e.getMessage());
                }
            }
            send(ex, 200, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
        ex.close();
    }

    /** A plain 8x8 PNG of one colour taken from the seed number. */
    static byte[] png(int seed) throws IOException {
        int rgb = 0x404040 | (seed & 0xbfbfbf);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 8; y++) {
            raw.write(0);
            for (int x = 0; x < 8; x++) {
                raw.write(rgb >> 16 & 255); raw.write(rgb >> 8 & 255); raw.write(rgb & 255);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[1024];
        int n = d.deflate(buf);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
        byte[] idat = new byte[n];
        System.arraycopy(buf, 0, idat, 0, n);
        chunk(png, "IDAT", idat);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
