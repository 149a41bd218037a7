package stubserver.data;

/** A point of interest around hotels; type is the category the nearby search asks for (餐饮服务, 娱乐场所, 购物相关场所, 旅游景点). */
public class MapPoi {
    public String name;
    public String type;
    public double lat;
    public double lng;
}
