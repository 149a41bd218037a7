package stubserver.data;

/** A company's travel standard for hotels: the highest price per room and night for an employee type. */
public class HotelStandard {
    public long companyId;
    public String employeeType;
    public double maxPrice;
}
