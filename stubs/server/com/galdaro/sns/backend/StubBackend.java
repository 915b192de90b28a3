package com.galdaro.sns.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: an HTTP server on 127.0.0.1 with in-memory data ({@link Db}, seeded from
 * seed.json), replies in the envelope {"code":0,"message":"success","data":..} the app reads.
 * <p>
 * {@code StubBackend b = StubBackend.start();} (sets system property sns.baseUrl), {@code b.stop()}.
 * Seeded accounts (password 123456 each), all of store 168 "星河旗舰店":
 * 13800000001 store staff (type 1, id 1, liveSwitch 1, clerkPermission verifySign,verifyOrder);
 * 13800000002 verified member (id 2, 500 points); 13800000003 verified member and clerk (id 3,
 * clerkPermission verifySign,verifyOrder, 100 points); 13800000004 member not yet verified (id 4, isCheck 0).
 * Tests: {@code b.db.tokenFor(phone)} gives a valid token; {@code b.db.smsCode(phone)} the last SMS code sent;
 * {@code b.db.appVersion} is the latest published version; /api/public/app/version answers it to an older caller.
 * Under Robolectric this code is instrumented: System.currentTimeMillis() gives the fake clock, so use new Date().
 */
public final class StubBackend {
    /** A route: returns the envelope's data (fastjson-serialisable), a {@link Raw}, or throws ApiException. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A reply served as-is, without envelope (files). */
    public static final class Raw {
        final byte[] body;
        final String type;

        public Raw(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    private static final class Route {
        final String method, pattern;
        final String[] segs;
        final int vars;
        final boolean needLogin;
        final Handler handler;

        Route(String method, String pattern, boolean needLogin, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.segs = pattern.split("/");
            int v = 0;
            for (String s : segs) if (s.startsWith("{")) v++;
            this.vars = v;
            this.needLogin = needLogin;
            this.handler = handler;
        }

        boolean match(String[] p, Req req) {
            if (p.length != segs.length) return false;
            for (int i = 0; i < p.length; i++) {
                if (segs[i].startsWith("{")) {
                    if (p[i].isEmpty()) return false;
                } else if (!segs[i].equals(p[i])) {
                    return false;
                }
            }
            if (req != null) {
                for (int i = 0; i < p.length; i++) {
                    if (segs[i].startsWith("{")) req.vars.put(segs[i].substring(1, segs[i].length() - 1), Req.decode(p[i]));
                }
            }
            return true;
        }
    }

    public final Db db = Db.load();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private ExecutorService pool;

    private StubBackend() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        AccountApi.register(this);
        MyApi.register(this);
        CustApi.register(this);
        PointApi.register(this);
        LiveStockApi.register(this);
        MallApi.register(this);
        EventApi.register(this);
    }

    /** Starts a fresh backend (seed data) on a free port of 127.0.0.1 and points sns.baseUrl at it. */
    public static StubBackend start() {
        StubBackend b = new StubBackend();
        b.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.pool);
        b.server.createContext("/", b::serve);
        b.server.start();
        System.setProperty("sns.baseUrl", b.url());
        return b;
    }

    /** http://127.0.0.1:PORT (known from construction on, so areas may build file URLs while registering). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Registers a route; a second registration of the same method and pattern replaces the first (with a warning). */
    public void route(String method, String pattern, boolean needLogin, Handler handler) {
        Route r = new Route(method.toUpperCase(), pattern, needLogin, handler);
        if (routes.removeIf(x -> x.method.equals(r.method) && x.pattern.equals(pattern))) {
            System.err.println("StubBackend: route " + r.method + " " + pattern + " registered twice; the later one serves");
        }
        routes.add(r);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] raw = readAll(ex.getRequestBody());
            Object reply;
            synchronized (this) {
                reply = dispatch(new Req(ex, raw));
            }
            if (reply instanceof Raw) {
                send(ex, 200, ((Raw) reply).type, ((Raw) reply).body);
            } else {
                send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(reply,
                        SerializerFeature.DisableCircularReferenceDetect, SerializerFeature.WriteDateUseDateFormat)
                        .getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object dispatch(Req req) {
        String[] p = req.path.split("/");
        Route best = null;
        for (Route r : routes) {
            if (r.method.equals(req.method) && r.match(p, null) && (best == null || r.vars < best.vars)) best = r;
        }
        if (best == null) {
            System.err.println("StubBackend: no route " + req.method + " " + req.path);
            return envelope(404, "接口不存在: " + req.path, null);
        }
        best.match(p, req);
        String auth = req.header("X-Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            req.token = auth.substring(7).trim();
            req.user = db.userByToken(req.token);
        }
        if (best.needLogin && req.user == null) return envelope(4001, "登录已失效,请重新登录", null);
        try {
            Object data = best.handler.handle(req);
            return data instanceof Raw ? data : envelope(0, "success", data);
        } catch (ApiException e) {
            return envelope(e.code, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return envelope(500, "服务器错误: " + e, null);
        }
    }

    private static JSONObject envelope(int code, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        if (data != null) o.put("data", data);
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
