package stubserver.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A flight insurance product on sale from one day to another, for the listed errand types. */
public class InsuranceProduct {
    public String code;
    public String name;
    public double price;
    /** 01_ON_COMPANY, 02_ON_PERSONAL. */
    public List<String> errandTypes = new ArrayList<String>();
    public Date from;
    public Date to;
    public String buyDesc;
}
