package stubserver.data;

/** A dictionary value: type (e.g. IAC_PASSENGER_CARD_TYPE), code and name. */
public class Lookup {
    public String type;
    public String code;
    public String name;
}
