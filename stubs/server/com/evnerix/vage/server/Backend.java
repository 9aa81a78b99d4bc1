// Stand-in for the app's backend, which cannot be had: one small in-memory HTTP server (JDK
// HttpServer + Gson) that does the real work with no canned answers. Users are created by logging
// in, profiles are what was saved, uploads are kept and served back. It routes on the URL path
// alone (the app's vage.server setting sends every request here). Answers are JSON
// {"ret":0,"msg":"...","info":...}; ret 1 with a message on refusal.
package com.evnerix.vage.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class Backend {

    /** One route: answers a request with an object that is sent as JSON, or with a Raw body. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** A body sent as it is, with its content type. */
    public static class Raw {
        final byte[] body;
        final String contentType;

        public Raw(byte[] body, String contentType) {
            this.body = body;
            this.contentType = contentType;
        }
    }

    public final Users users = new Users();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> parts = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public Backend() {
        add(new AccountRoutes(this));
        add(new SetupRoutes(this));
        add(new CertificationRoutes(this));
        add(new ProfileRoutes(this));
        add(new WalletRoutes(this));
        add(new SkillRoutes(this));
        add(new FeedRoutes(this));
        add(new MapRoutes(this));
        add(new MyRoutes(this));
        add(new DynamicRoutes(this));
    }

    private void add(Object part) {
        parts.put(part.getClass(), part);
    }

    /** One part of the backend (its routes and their state), for the tests' own calls. */
    public <T> T part(Class<T> cls) {
        return cls.cast(parts.get(cls));
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one). */
    public Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to give the app as its vage.server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A route for a logged-in user (me): refused without a key that logs one in. */
    public interface UserRoute {
        Object handle(Request request, Map<String, Object> me);
    }

    /** Routes a logged-in user's calls; those of one part (lock) run one at a time. */
    public void userRoute(Object lock, String path, UserRoute route) {
        route(path, request -> {
            Map<String, Object> me = request.user();
            if (me == null) {
                return fail("请先登录");
            }
            synchronized (lock) {
                return route.handle(request, me);
            }
        });
    }

    public static Map<String, Object> ok(Object info) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ret", 0);
        answer.put("msg", "success");
        if (info != null) {
            answer.put("info", info);
        }
        return answer;
    }

    public static Map<String, Object> fail(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ret", 1);
        answer.put("msg", msg);
        return answer;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object answer;
        int status = 200;
        try {
            Request request = new Request(exchange, users);
            Route route = routes.get(request.path);
            if (route == null) {
                status = 404;
                answer = fail("no route " + request.path);
            } else {
                answer = route.handle(request);
            }
        } catch (Exception e) {
            status = 500;
            answer = fail(String.valueOf(e));
        }
        byte[] body;
        String type;
        if (answer instanceof Raw) {
            body = ((Raw) answer).body;
            type = ((Raw) answer).contentType;
        } else {
            body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
