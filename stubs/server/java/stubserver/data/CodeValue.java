package stubserver.data;

/** A value a custom order field offers, listed by the field's method; parent filters dependent fields. */
public class CodeValue {
    public String method;
    public String code;
    public String name;
    public String parent;
}
