package stubserver;

import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.Hessian2Output;
import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talletia.etc.business.BusinessCenter4Mobile;
import com.talletia.etc.business.Proxy4DomairMobileSvr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ops.AccountOps;
import stubserver.ops.ApproveOps;
import stubserver.ops.CarOps;
import stubserver.ops.FlightOps;
import stubserver.ops.FlightOrderOps;
import stubserver.ops.ConfigOps;
import stubserver.ops.HotelOps;
import stubserver.ops.IntlFlightOps;
import stubserver.ops.LoginOps;
import stubserver.ops.MainOps;
import stubserver.ops.OfficeOps;
import stubserver.ops.TrainOps;
import stubserver.ops.TourOps;
import stubserver.ops.TripOps;
import stubserver.ops.PayOps;

/**
 * Stand-in for the app's server, on 127.0.0.1 at a free port:
 * Hessian 1 for BusinessCenter4Mobile at /remote_mobile and Proxy4DomairMobileSvr at
 * /remote_domairMobile, JSON form posts at /beemweb/mb/ms and uploads at /beemweb/mb/mf.
 * The app finds it through the system property bee2c.server (the base URL start() returns).
 */
public final class StubServer {

    public static final String PROPERTY = "bee2c.server";

    private static HttpServer server;
    private static String base;
    private static final ThreadLocal<String> REQUEST_BASE = new ThreadLocal<String>();
    private static final Registry REGISTRY = new Registry();

    static {
        register(REGISTRY);
    }

    /** The ops classes, one line each. */
    private static void register(Registry r) {
        LoginOps.register(r);
        MainOps.register(r);
        ConfigOps.register(r);
        CarOps.register(r);
        HotelOps.register(r);
        TrainOps.register(r);
        FlightOps.register(r);
        FlightOrderOps.register(r);
        TourOps.register(r);
        TripOps.register(r);
        PayOps.register(r);
        IntlFlightOps.register(r);
        AccountOps.register(r);
        ApproveOps.register(r);
    }

    private StubServer() {
    }

    /** Starts the server once per JVM and returns its base URL, e.g. http://127.0.0.1:PORT. */
    public static synchronized String start() {
        if (server != null) {
            return base;
        }
        try {
            Store.get();
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.createContext("/remote_mobile", hessian(BusinessCenter4Mobile.class));
            s.createContext("/remote_domairMobile", hessian(Proxy4DomairMobileSvr.class));
            s.createContext("/beemweb/mb/ms", StubServer::json);
            s.createContext("/beemweb/mb/mf", StubServer::json);
            s.createContext("/download/", LoginOps::download);
            s.createContext("/hr_affairs/", OfficeOps::serve);
            s.createContext("/", StubServer::notFound);
            s.start();
            server = s;
            base = "http://127.0.0.1:" + s.getAddress().getPort();
            return base;
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            base = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        String url = start();
        System.out.println("stub server: " + url);
        System.out.println("set -D" + PROPERTY + "=" + url);
        System.out.println("operations:\n" + REGISTRY.describe());
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
        new CountDownLatch(1).await();
    }

    // ---- Hessian ----

    private static HttpHandler hessian(final Class<?> api) {
        InvocationHandler dispatch = (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return api.getSimpleName() + " stand-in";
                }
            }
            return invoke(api, m, args);
        };
        Object service = Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, dispatch);
        final HessianSkeleton skeleton = new HessianSkeleton(service, api);
        final SerializerFactory factory = new SerializerFactory(api.getClassLoader());
        return exchange -> {
            byte[] body = readAll(exchange.getRequestBody());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            REQUEST_BASE.set(baseUrl(exchange));
            try {
                if (body.length > 0 && body[0] == 'c') {
                    // Hessian 1 calls carry no argument count, which HessianSkeleton needs to
                    // tell overloaded methods apart: count the arguments first.
                    final int argCount = countArguments(body, factory);
                    HessianInput in = new HessianInput(new ByteArrayInputStream(body)) {
                        @Override
                        public int readMethodArgLength() {
                            return argCount;
                        }
                    };
                    in.setSerializerFactory(factory);
                    // hessian 4.0.x clients read every reply body with Hessian2Input, also with
                    // setHessian2Reply(false) (as HessianAgent sets it): a Hessian 1 reply body
                    // ('M' 't' ...) fails there, so the reply goes out in the Hessian 2 envelope.
                    Hessian2Output o = new Hessian2Output(out);
                    o.setSerializerFactory(factory);
                    skeleton.invoke(service, in, o);
                    o.flush();
                } else {
                    skeleton.invoke(new ByteArrayInputStream(body), out, factory);
                }
            } catch (Throwable t) {
                log("hessian " + api.getSimpleName() + " failed: " + t);
                t.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            } finally {
                REQUEST_BASE.remove();
            }
            exchange.getResponseHeaders().add("Content-Type", "x-application/hessian");
            exchange.sendResponseHeaders(200, out.size());
            exchange.getResponseBody().write(out.toByteArray());
            exchange.close();
        };
    }

    private static int countArguments(byte[] body, SerializerFactory factory) {
        try {
            HessianInput in = new HessianInput(new ByteArrayInputStream(body));
            in.setSerializerFactory(factory);
            in.readCall();
            while (in.readHeader() != null) {
                in.readObject();
            }
            in.readMethod();
            int n = 0;
            while (!in.isEnd()) {
                in.readObject();
                n++;
            }
            return n;
        } catch (Exception e) {
            return -1;
        }
    }

    private static Object invoke(Class<?> api, Method m, Object[] args) throws Throwable {
        int argCount = args == null ? 0 : args.length;
        Registry.HessianHandler handler = REGISTRY.hessianHandler(api, m, argCount);
        String op = api.getSimpleName() + "." + m.getName() + "/" + argCount;
        if (handler == null) {
            log("no operation serves hessian " + op);
            throw new UnsupportedOperationException("stub server serves no operation " + op);
        }
        log("hessian " + op);
        try {
            return handler.handle(new HessianCall(api, m, args, REQUEST_BASE.get()));
        } catch (Throwable t) {
            log("hessian " + op + " -> " + t);
            throw t;
        }
    }

    // ---- JSON form posts ----

    private static void json(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (exchange.getRequestURI().getRawQuery() != null) {
            parseForm(exchange.getRequestURI().getRawQuery(), fields);
        }
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, type, fields, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        JsonCall call = new JsonCall(fields, files, baseUrl(exchange));
        Reply reply = dispatch(call);
        byte[] bytes = reply.toJson().toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static Reply dispatch(JsonCall call) {
        String flag = call.flag();
        String method = null;
        try {
            method = call.method();
        } catch (RuntimeException ignored) {
            // data's "method" is not a string: the flag alone names the operation
        }
        if (flag == null || flag.isEmpty()) {
            log("json post without a flag: " + call.data());
            return Reply.fail(Reply.UNSERVED, "stub server: the request has no flag");
        }
        Registry.JsonHandler handler = REGISTRY.jsonHandler(flag, method);
        String op = flag + (method == null ? "" : " (method " + method + ")");
        if (handler == null) {
            log("no operation serves json " + op);
            return Reply.fail(Reply.UNSERVED, "stub server serves no operation " + op);
        }
        log("json " + op);
        try {
            Reply reply = handler.handle(call);
            return reply != null ? reply : Reply.fail(Reply.UNSERVED, "no answer from " + op);
        } catch (Reply.Fault f) {
            log("json " + op + " -> " + f.getMessage());
            return f.reply();
        } catch (Exception e) {
            log("json " + op + " failed: " + e);
            e.printStackTrace();
            return Reply.fail(Reply.REFUSED, "stub server: " + op + " failed: " + e);
        }
    }

    /** Adds the fields of a form body or query string (name=value&..., URL-encoded) to fields. */
    public static void parseForm(String body, Map<String, String> fields) {
        if (body == null || body.isEmpty()) {
            return;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            fields.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    /** Splits a multipart/form-data body into text fields and file parts (those with a filename). */
    private static void parseMultipart(byte[] body, String type, Map<String, String> fields, Map<String, byte[]> files) {
        Matcher bm = BOUNDARY.matcher(type);
        if (!bm.find()) {
            return;
        }
        byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int contentStart = headerEnd + 4;
                int contentEnd = Math.max(contentStart, next - 2); // CRLF before the next delimiter
                byte[] content = java.util.Arrays.copyOfRange(body, contentStart, contentEnd);
                Matcher nm = PART_NAME.matcher(headers);
                String name = nm.find() ? nm.group(1) : "";
                if (headers.contains("filename=")) {
                    files.put(name, content);
                } else {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- common ----

    private static void notFound(HttpExchange exchange) throws IOException {
        log("no such path: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        readAll(exchange.getRequestBody());
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    private static String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            return is.readAllBytes();
        }
    }

    private static void log(String message) {
        System.err.println("[stubserver] " + message);
    }
}
