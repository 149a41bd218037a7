package stubserver.data;

/** A railway station (code is the telegraph code, e.g. VNP). */
public class Station {
    public String code;
    public String name;
    public String cityName;
    public String pinyin;
    public String shortPinyin;
    public boolean enabled = true;
    /** yyyy-MM-dd of the last change. */
    public String updated;
}
