package stubserver.data;

/** A ride-hailing car level (100 comfort, 200 luxury, 400 business, 600 express) and its tariff. */
public class CarType {
    public int level;
    public String name;
    public double startPrice;
    public double perKm;
    public double perMinute;
}
