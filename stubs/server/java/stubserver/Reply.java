package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The answer to a JSON form post, in the envelope the app's presenters read:
 * {"result": "0000" on success, "message": "success" or the text the app shows, "data": ...}.
 */
public final class Reply {

    public static final String OK = "0000";
    /** Refused: the reason is in message. */
    public static final String REFUSED = "0001";
    /** The session (field k) is unknown or closed. */
    public static final String SESSION = "9001";
    /** No operation serves the request. */
    public static final String UNSERVED = "9999";

    private final String result;
    private final String message;
    private final Object data;

    private Reply(String result, String message, Object data) {
        this.result = result;
        this.message = message;
        this.data = data;
    }

    /** Success; data goes out as JSON (objects through Json.GSON). */
    public static Reply ok(Object data) {
        return new Reply(OK, "success", data);
    }

    public static Reply fail(String result, String message) {
        return new Reply(result, message, null);
    }

    public static Reply refused(String message) {
        return fail(REFUSED, message);
    }

    public String result() {
        return result;
    }

    public String message() {
        return message;
    }

    public Object data() {
        return data;
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : Json.GSON.toJsonTree(data));
        }
        return o;
    }

    /** Thrown by a handler (or JsonCall.user()) to answer with a failure from deep inside. */
    public static final class Fault extends RuntimeException {
        private final String result;

        public Fault(String result, String message) {
            super(message);
            this.result = result;
        }

        public Reply reply() {
            return fail(result, getMessage());
        }
    }
}
