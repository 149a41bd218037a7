package stubserver.data;

/** A frequent traveller kept by a user (the user's own entry has employeeId set). */
public class Passenger {
    public long id;
    /** The user whose list this passenger is on. */
    public long ownerId;
    /** The employee this passenger is, if any. */
    public Long employeeId;
    public String name;
    public String firstName;
    public String lastName;
    public String sex;
    public String birthday;
    public String mobile;
    public String email;
    public String nationality;
    public String cardType;
    public String cardNo;
    /** Where the card was issued (nation code) and until when it is valid (yyyy-MM-dd). */
    public String birthplace;
    public String cardExpiry;
    /** ADT, CHD or INF. */
    public String type;
}
