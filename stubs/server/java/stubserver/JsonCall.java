package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.Map;

import stubserver.data.User;

/**
 * One JSON form post as the app's *ParamsUtil classes build it: fields data, uid, k (the session:
 * MyApplication.loginNewResult.getMessage()), flag (the operation), f ("ANDROID") and ext; an
 * upload to /beemweb/mb/mf also carries file parts.
 */
public final class JsonCall {

    private final Map<String, String> fields;
    private final Map<String, byte[]> files;
    private final String data;
    private final String baseUrl;
    private JsonElement parsed;
    private boolean parsedDone;

    JsonCall(Map<String, String> fields, Map<String, byte[]> files, String baseUrl) {
        this.fields = fields;
        this.files = files == null ? Collections.<String, byte[]>emptyMap() : files;
        this.baseUrl = baseUrl;
        this.data = decodeData(fields.get("data"));
    }

    /**
     * getEndcodeParams URL-encodes data before the form encodes it again; getParams does not. An
     * encoded JSON value starts with an escaped brace, bracket or quote.
     */
    private static String decodeData(String raw) {
        if (raw != null && raw.matches("(?s)%(7[BbDd]|5[BbDd]|22).*")) {
            try {
                return URLDecoder.decode(raw, "UTF-8");
            } catch (Exception e) {
                return raw;
            }
        }
        return raw;
    }

    public String flag() {
        return fields.get("flag");
    }

    public String field(String name) {
        return fields.get(name);
    }

    /** The data field, decoded; a plain value (an id, a lookup type) or JSON. */
    public String data() {
        return data;
    }

    /** The data field parsed as JSON, or null when it is empty or not JSON. */
    public JsonElement jsonData() {
        if (!parsedDone) {
            parsedDone = true;
            try {
                if (data != null && !data.trim().isEmpty()) {
                    parsed = JsonParser.parseString(data);
                }
            } catch (RuntimeException e) {
                parsed = null;
            }
        }
        return parsed;
    }

    /** The data field as a JSON object (empty when it is not one). */
    public JsonObject json() {
        JsonElement e = jsonData();
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The data field read into type with Json.GSON (null when data is empty). */
    public <T> T as(Class<T> type) {
        JsonElement e = jsonData();
        return e == null ? null : Json.GSON.fromJson(e, type);
    }

    public String str(String name) {
        JsonElement e = json().get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public int integer(String name, int otherwise) {
        JsonElement e = json().get(name);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? otherwise : e.getAsInt();
    }

    public Long lng(String name) {
        JsonElement e = json().get(name);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsLong();
    }

    /** data's "method", which names the operation for flags such as ETC_CUSTOMCODEVALUEMAP. */
    public String method() {
        return str("method");
    }

    /** Uploaded files by part name (empty for a plain form post). */
    public Map<String, byte[]> files() {
        return files;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The signed-in user of field k; an unknown session answers with Reply.SESSION. */
    public User user() {
        User u = Store.get().sessionUser(fields.get("k"));
        if (u == null) {
            throw new Reply.Fault(Reply.SESSION, "会话已失效，请重新登录");
        }
        return u;
    }
}
