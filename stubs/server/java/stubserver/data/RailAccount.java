package stubserver.data;

import java.util.ArrayList;
import java.util.List;

/** A railway (12306) account the server holds, with the contacts saved in it. */
public class RailAccount {
    public String account;
    public String password;
    public List<Contact> contacts = new ArrayList<Contact>();

    public static class Contact {
        public String name;
        /** The card type's name (身份证, 护照...). */
        public String cardType;
        public String cardNo;
        public String phone;
        public String email;
        public String country;
    }
}
