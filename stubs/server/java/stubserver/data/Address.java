package stubserver.data;

/** A delivery address kept by a user (itineraries, invoices); the preferred one is listed first. */
public class Address {
    public long id;
    public long userId;
    public String recipientName;
    public String mobilePhone;
    public String province;
    public String city;
    public String district;
    public String address;
    public String zip;
    public boolean preferred;
}
