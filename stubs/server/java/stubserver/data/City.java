package stubserver.data;

/** A city with airports (code is the city's three-letter code, e.g. BJS). */
public class City {
    public String code;
    public String name;
    public String englishName;
    public String pinyin;
    public String shortPinyin;
    public boolean overseas;
    public String country;
    /** The day the entry last changed (yyyy-MM-dd), for incremental updates. */
    public String updated;
}
