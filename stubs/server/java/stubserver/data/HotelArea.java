package stubserver.data;

/** A district (type 300, matched by the hotel's district) or business zone (type 400, matched by HotelDetail.businessZone) of a city. */
public class HotelArea {
    public long id;
    public String cityCode;
    public String name;
    public String type;
}
