package stubserver.ops;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Plain stand-in for the demo company's office server (a sign-in service that AssisFragment asks
 * before it opens the meeting-room pages): GET /hr_affairs/getServerTime answers the time this
 * server keeps (epoch seconds, plain text); GET /hr_affairs/getRequestUrl (db, login, timestamp,
 * key, type) answers the page address on this server for the type asked (2 booking, 3 records)
 * and a new token, kept in the table officeGrants. It checks only that the fields are there; it
 * keeps no accounts and decides nothing more.
 */
public final class OfficeOps {

    /** The page for each type getRequestUrl serves. */
    public static final String BOOK_PAGE = "/hr_affairs/meeting_room/book";
    public static final String RECORD_PAGE = "/hr_affairs/meeting_room/records";

    /** A page address and token getRequestUrl gave out (table officeGrants). */
    public static class Grant {
        public String login;
        public String type;
        public String url;
        public String token;
    }

    private OfficeOps() {
    }

    public static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = new HashMap<String, String>();
        StubServer.parseForm(exchange.getRequestURI().getRawQuery(), q);
        System.err.println("[stubserver] office " + path + " " + q);
        if (path.equals("/hr_affairs/getServerTime")) {
            answer(exchange, 200, "text/plain", String.valueOf(System.currentTimeMillis() / 1000));
            return;
        }
        if (!path.equals("/hr_affairs/getRequestUrl")) {
            answer(exchange, 404, "text/plain", "no such page");
            return;
        }
        String type = q.get("type");
        String page = "2".equals(type) ? BOOK_PAGE : "3".equals(type) ? RECORD_PAGE : null;
        if (page == null || blank(q.get("db")) || blank(q.get("login")) || blank(q.get("timestamp"))
                || blank(q.get("key"))) {
            answer(exchange, 400, "text/plain", "db, login, timestamp, key and type 2 or 3 needed");
            return;
        }
        Grant g = new Grant();
        g.login = q.get("login");
        g.type = type;
        g.url = page;
        g.token = UUID.randomUUID().toString().replace("-", "");
        Store.get().table("officeGrants", Grant.class).add(g);
        JsonObject json = new JsonObject();
        json.addProperty("url", g.url);
        json.addProperty("token", g.token);
        answer(exchange, 200, "application/json;charset=UTF-8", json.toString());
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static void answer(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
