package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.data.Airport;
import stubserver.data.AppRelease;
import stubserver.data.CarType;
import stubserver.data.City;
import stubserver.data.CodeValue;
import stubserver.data.Company;
import stubserver.data.Flight;
import stubserver.data.Hotel;
import stubserver.data.Lookup;
import stubserver.data.Notice;
import stubserver.data.Passenger;
import stubserver.data.Station;
import stubserver.data.Tour;
import stubserver.data.Train;
import stubserver.data.User;

/**
 * The server's in-memory state, seeded from stubserver/seed.json (one section a table). An Ops class
 * reads its section, or keeps records it creates (orders...), through table(name, type); the
 * typed accessors below are the tables the Ops classes share.
 */
public final class Store {

    public static final String SEED = "stubserver/seed.json";

    private static Store instance;

    private final JsonObject seed;
    private final Map<String, List<?>> tables = new HashMap<String, List<?>>();
    private final Map<String, Long> sessions = new HashMap<String, Long>();
    private final Map<Long, SmsCode> codes = new HashMap<Long, SmsCode>();
    private final Map<String, Integer> sequences = new HashMap<String, Integer>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 900000;

    private Store(JsonObject seed) {
        this.seed = seed;
    }

    public static synchronized Store get() {
        if (instance == null) {
            instance = new Store(load());
        }
        return instance;
    }

    /** Drops every change and session: the next get() starts again from the seed. */
    public static synchronized void reset() {
        instance = null;
    }

    private static JsonObject load() {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED);
        if (in == null) {
            throw new IllegalStateException(SEED + " is not on the class path");
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
    }

    /**
     * The table name: the seed's section of that name read as a list of type, or an empty list
     * for records only the server creates. The list is live: add, remove and change its items.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> table(String name, Class<T> type) {
        List<?> t = tables.get(name);
        if (t == null) {
            JsonElement section = seed.get(name);
            List<T> list = section == null ? new ArrayList<T>()
                    : Json.GSON.<List<T>>fromJson(section, TypeToken.getParameterized(ArrayList.class, type).getType());
            tables.put(name, list);
            return list;
        }
        return (List<T>) t;
    }

    /** The tables read or made so far, by name (a snapshot of the names; the lists are the live ones). */
    public synchronized Map<String, List<?>> tables() {
        return new HashMap<String, List<?>>(tables);
    }

    // ---- shared tables ----

    public List<Company> companies() {
        return table("companies", Company.class);
    }

    public List<User> users() {
        return table("users", User.class);
    }

    public List<Passenger> passengers() {
        return table("passengers", Passenger.class);
    }

    public List<City> cities() {
        return table("cities", City.class);
    }

    public List<Airport> airports() {
        return table("airports", Airport.class);
    }

    public List<Station> stations() {
        return table("stations", Station.class);
    }

    public List<Flight> flights() {
        return table("flights", Flight.class);
    }

    public List<Hotel> hotels() {
        return table("hotels", Hotel.class);
    }

    public List<Train> trains() {
        return table("trains", Train.class);
    }

    public List<Tour> tours() {
        return table("tours", Tour.class);
    }

    public List<CarType> carTypes() {
        return table("carTypes", CarType.class);
    }

    public List<AppRelease> releases() {
        return table("releases", AppRelease.class);
    }

    public List<Lookup> lookups() {
        return table("lookups", Lookup.class);
    }

    public List<CodeValue> codeValues() {
        return table("codeValues", CodeValue.class);
    }

    /** Order-form fields (MobileCustomConfig shape plus the filter key lowestPrice). */
    public List<JsonObject> customConfigs() {
        return table("customConfigs", JsonObject.class);
    }

    public List<Notice> notices() {
        return table("notices", Notice.class);
    }

    // ---- look-ups ----

    public synchronized Company company(long id) {
        for (Company c : companies()) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    public synchronized User user(long id) {
        for (User u : users()) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    /** The user whose login name is code, or null. */
    public synchronized User user(String code) {
        for (User u : users()) {
            if (u.code.equals(code)) {
                return u;
            }
        }
        return null;
    }

    public synchronized City city(String code) {
        for (City c : cities()) {
            if (c.code.equalsIgnoreCase(code)) {
                return c;
            }
        }
        return null;
    }

    public synchronized Airport airport(String code) {
        for (Airport a : airports()) {
            if (a.code.equalsIgnoreCase(code)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Station station(String code) {
        for (Station s : stations()) {
            if (s.code.equalsIgnoreCase(code)) {
                return s;
            }
        }
        return null;
    }

    /** The company's configs overlaid by the user's own. */
    public synchronized Map<String, String> configs(User u) {
        Map<String, String> m = new HashMap<String, String>();
        Company c = company(u.companyId);
        if (c != null) {
            m.putAll(c.configs);
        }
        m.putAll(u.configs);
        return m;
    }

    // ---- numbers ----

    /** A new record id. */
    public synchronized long nextId() {
        return ++nextId;
    }

    /** A new order or bill number: prefix, yyMMdd, then a per-prefix sequence (e.g. DA2406010001). */
    public synchronized String nextNo(String prefix) {
        Integer n = sequences.get(prefix);
        n = n == null ? 1 : n + 1;
        sequences.put(prefix, n);
        return prefix + new SimpleDateFormat("yyMMdd").format(new Date()) + String.format("%04d", n);
    }

    // ---- sessions ----

    /** Opens a session for u and returns its token (the login answer's message). */
    public synchronized String openSession(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        return token;
    }

    /** The user of an open session, or null. */
    public synchronized User sessionUser(String token) {
        Long id = token == null ? null : sessions.get(token);
        return id == null ? null : user(id);
    }

    // ---- SMS codes ----

    /** A verification code sent to a user's phone, valid for VALID_MILLIS. */
    public static final class SmsCode {
        public static final long VALID_MILLIS = 10 * 60 * 1000L;
        public final String code;
        public final long issuedAt;
        /** Checked by mobile__checkCode__1_4. */
        public boolean verified;
        /** Spent on a new password. */
        public boolean used;

        SmsCode(String code, long issuedAt) {
            this.code = code;
            this.issuedAt = issuedAt;
        }

        public boolean expired() {
            return System.currentTimeMillis() - issuedAt > VALID_MILLIS;
        }
    }

    /** Issues a new six-digit code for u, replacing any earlier one. */
    public synchronized SmsCode issueCode(User u) {
        SmsCode c = new SmsCode(String.format("%06d", random.nextInt(1000000)), System.currentTimeMillis());
        codes.put(u.id, c);
        return c;
    }

    /** The code last issued to u (what the user reads on the phone), or null. */
    public synchronized SmsCode code(User u) {
        return codes.get(u.id);
    }
}
