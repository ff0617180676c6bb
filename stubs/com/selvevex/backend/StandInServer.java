// Stand-in for the app's backend (which cannot be had here): a small HTTP server on this machine
// only, keeping its state in memory and seeded from backend-data.json beside this file.
package com.selvevex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every JSON endpoint answers the envelope {code, msg, datas}: code 1 with the datas a route returns,
 * code 0 with msg when a route throws Fail. Routes are looked up by exact path, then by the parent
 * path plus "/*" (the last segment is then Req.pathArg). Requests are served one at a time.
 * Usage: StandInServer PORT [DATA_FILE]
 */
public class StandInServer {

    public static final String DEFAULT_DATA = "stubs/com/selvevex/backend/backend-data.json";

    /** One endpoint: returns the datas (any fastjson-serialisable value, or a Raw reply). */
    public interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A business failure: answered as code 0 with this message. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    /** A reply sent as is, without the envelope (web pages, images). */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A request: its parameters from the query, a form, JSON or multipart body, and its token. */
    public static class Req {
        public String path;
        public String pathArg;
        public String token;
        public String baseUrl;
        public final Map<String, List<String>> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        public String get(String key) {
            List<String> v = params.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public String need(String key) {
            String v = get(key);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail("缺少参数 " + key);
            }
            return v.trim();
        }

        public List<String> all(String key) {
            List<String> v = params.get(key);
            return v == null ? new ArrayList<String>() : v;
        }

        public int intOr(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (RuntimeException e) {
                return def;
            }
        }

        public double doubleOr(String key, double def) {
            try {
                return Double.parseDouble(get(key));
            } catch (RuntimeException e) {
                return def;
            }
        }

        void add(String key, String value) {
            List<String> v = params.get(key);
            if (v == null) {
                params.put(key, v = new ArrayList<>());
            }
            v.add(value);
        }
    }

    public final Map<String, Route> routes = new HashMap<>();
    public final Store store;
    private HttpServer server;

    public StandInServer(String dataFile) throws Exception {
        store = new Store(JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
        AccountRoutes.register(routes, store);
        ParkRoutes.register(routes, store);
        FingerprintRoutes.register(routes, store);
        IndoorMapRoutes.register(routes, Paths.get(dataFile).resolveSibling("indoor-maps.json"));
    }

    /** Listens on 127.0.0.1 at the port (0 = any free one) and returns the port. */
    public int start(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer(args.length > 1 ? args[1] : DEFAULT_DATA);
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend listening on http://127.0.0.1:" + port);
    }

    private void serve(HttpExchange ex) {
        try {
            Req r = parse(ex);
            Route route = routes.get(r.path);
            if (route == null && r.path.lastIndexOf('/') > 0) {
                r.pathArg = r.path.substring(r.path.lastIndexOf('/') + 1);
                route = routes.get(r.path.substring(0, r.path.lastIndexOf('/')) + "/*");
            }
            JSONObject env = new JSONObject();
            Object datas = null;
            try {
                if (route == null) {
                    throw new Fail("没有这个接口: " + r.path);
                }
                synchronized (store) {
                    datas = route.handle(r);
                }
                env.put("code", 1);
                env.put("msg", "成功");
                env.put("datas", datas);
            } catch (Fail f) {
                env.put("code", 0);
                env.put("msg", f.getMessage());
            }
            System.out.println(ex.getRequestMethod() + " " + r.path + " " + r.params.keySet() + " -> " + env.get("code"));
            if (datas instanceof Raw) {
                reply(ex, 200, ((Raw) datas).type, ((Raw) datas).bytes);
            } else {
                reply(ex, 200, "application/json;charset=UTF-8", env.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            ex.close();
        }
    }

    private static Req parse(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        r.baseUrl = "http://" + ex.getRequestHeaders().getFirst("Host");
        addForm(r, ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        byte[] body = buf.toByteArray();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(r, body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""));
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                for (Map.Entry<String, Object> e : JSON.parseObject(text).entrySet()) {
                    r.add(e.getKey(), String.valueOf(e.getValue()));
                }
            } else {
                addForm(r, text);
            }
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        r.token = ex.getRequestHeaders().getFirst("jwt");
        if (r.token == null || r.token.isEmpty()) {
            r.token = auth != null ? auth.replaceFirst("^Bearer ", "") : r.get("jwt");
        }
        return r;
    }

    /** Text parts become parameters, file parts go to Req.files. */
    private static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (name.find()) {
                byte[] content = part.substring(head + 4, Math.max(head + 4, part.length() - 2))
                        .getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, head).contains("filename=")) {
                    r.files.put(name.group(1), content);
                } else {
                    r.add(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
        }
    }

    private static void addForm(Req r, String form) throws Exception {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                r.add(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
