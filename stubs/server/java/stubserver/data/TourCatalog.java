package stubserver.data;

/** A tour catalogue: the tours whose catalKey is key, shown under name. */
public class TourCatalog {
    public long id;
    public String key;
    public String name;
}
