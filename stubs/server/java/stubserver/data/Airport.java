package stubserver.data;

/** An airport of a City. */
public class Airport {
    public String code;
    public String name;
    public String cityCode;
    public boolean enabled = true;
    /** yyyy-MM-dd of the last change. */
    public String updated;
}
