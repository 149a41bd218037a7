package stubserver.data;

/** A tour product, departing daily. */
public class Tour {
    public long id;
    public String name;
    public String catalKey;
    public String destination;
    public int days;
    public double price;
    public double childPrice;
    public String summary;
}
