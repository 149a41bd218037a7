package stubserver.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Someone who signs in: a company employee or a personal customer (companyId of the personal tenant). */
public class User {
    public long id;
    /** The login name. */
    public String code;
    public String password;
    public String name;
    public String mobile;
    public String email;
    public long companyId;
    /** Signs in for personal travel (PersonalMainActivity) rather than for a company. */
    public boolean personal;
    public Long deptId;
    public String deptName;
    /** NORMAL, VIP or VVIP. */
    public String employeeType;
    public String sex;
    public String cardType;
    public String cardNo;
    /** The users who approve this user's bookings and trips, in order. */
    public List<Long> approverIds = new ArrayList<Long>();
    /** Overrides of the company's configs for this user. */
    public Map<String, String> configs = new LinkedHashMap<String, String>();
}
