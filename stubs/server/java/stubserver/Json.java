package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The Gson the server reads its seed and writes its JSON answers with. */
public final class Json {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Dates go out as epoch milliseconds; they are read from milliseconds, "yyyy-MM-dd[ HH:mm:ss]"
     * or the form a plain Gson writes (the app builds many request bodies with new Gson()).
     */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (d, t, c) -> new JsonPrimitive(d.getTime()))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (e, t, c) -> {
                JsonPrimitive p = e.getAsJsonPrimitive();
                if (p.isNumber()) {
                    return new Date(p.getAsLong());
                }
                String s = p.getAsString();
                if (!s.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
                    return new Gson().fromJson(e, Date.class); // as the app's new Gson().toJson wrote it
                }
                try {
                    return new SimpleDateFormat(s.length() > 10 ? DATE_TIME : "yyyy-MM-dd").parse(s);
                } catch (ParseException x) {
                    throw new IllegalArgumentException("not a date: " + s);
                }
            })
            .create();

    private Json() {
    }
}
