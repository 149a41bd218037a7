package stubserver.data;

/** A driver who takes orders of one car level in one city (CarCity.name). */
public class CarDriver {
    public long id;
    public String city;
    public int level;
    public String name;
    public String phone;
    public String card;
    public String carType;
    public int orderCount;
}
