package stubserver;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

/**
 * The operations the stand-in server answers. Each ops class (stubserver.ops.*) adds its own in
 * its static register(Registry); StubServer lists those classes.
 *
 * Hessian operations are keyed by interface, method name and, where an interface overloads a
 * name, argument count. JSON operations are keyed by the request's flag and, for flags whose data
 * names a "method" (ETC_CUSTOMCODEVALUEMAP), by that method too.
 */
public final class Registry {

    /** Answers one Hessian call; the return value is the method's reply. */
    public interface HessianHandler {
        Object handle(HessianCall call) throws Exception;
    }

    /** Answers one JSON form post. */
    public interface JsonHandler {
        Reply handle(JsonCall call) throws Exception;
    }

    private final Map<String, HessianHandler> hessian = new TreeMap<String, HessianHandler>();
    private final Map<String, JsonHandler> json = new TreeMap<String, JsonHandler>();

    /** Serves api.method whatever its argument count. */
    public void hessian(Class<?> api, String method, HessianHandler handler) {
        hessian(api, method, -1, handler);
    }

    /** Serves api.method with argCount arguments (-1: any count). */
    public void hessian(Class<?> api, String method, int argCount, HessianHandler handler) {
        boolean found = false;
        for (Method m : api.getMethods()) {
            found |= m.getName().equals(method) && (argCount < 0 || m.getParameterTypes().length == argCount);
        }
        if (!found) {
            throw new IllegalArgumentException(api.getSimpleName() + " has no method " + method
                    + (argCount < 0 ? "" : " with " + argCount + " arguments"));
        }
        put(hessian, hessianKey(api, method, argCount), handler);
    }

    /** Serves the JSON operation named by flag. */
    public void json(String flag, JsonHandler handler) {
        put(json, flag, handler);
    }

    /** Serves the JSON operation whose flag is flag and whose data carries "method": method. */
    public void json(String flag, String method, JsonHandler handler) {
        put(json, flag + "/" + method, handler);
    }

    HessianHandler hessianHandler(Class<?> api, Method method, int argCount) {
        HessianHandler h = hessian.get(hessianKey(api, method.getName(), argCount));
        return h != null ? h : hessian.get(hessianKey(api, method.getName(), -1));
    }

    JsonHandler jsonHandler(String flag, String method) {
        JsonHandler h = method == null ? null : json.get(flag + "/" + method);
        return h != null ? h : json.get(flag);
    }

    /** The served operations, for the start-up listing. */
    String describe() {
        StringBuilder sb = new StringBuilder();
        for (String k : hessian.keySet()) {
            sb.append("  hessian ").append(k).append('\n');
        }
        for (String k : json.keySet()) {
            sb.append("  json    ").append(k).append('\n');
        }
        return sb.toString();
    }

    private static String hessianKey(Class<?> api, String method, int argCount) {
        return api.getSimpleName() + "." + method + (argCount < 0 ? "" : "/" + argCount);
    }

    private static <H> void put(Map<String, H> map, String key, H handler) {
        if (map.containsKey(key)) {
            throw new IllegalStateException("operation registered twice: " + key);
        }
        map.put(key, handler);
    }
}
