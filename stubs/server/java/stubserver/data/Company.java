package stubserver.data;

import java.util.LinkedHashMap;
import java.util.Map;

/** A tenant: a company whose employees book travel. */
public class Company {
    public long id;
    public String name;
    public String hotline;
    /** Settings the app asks for (ETC_FINDCURRENTUSERCONFIGS keys); a user's own configs win. */
    public Map<String, String> configs = new LinkedHashMap<String, String>();
    /** Settlement mode per business (MobileUserInfo.settleModeMap). */
    public Map<String, String> settleModes = new LinkedHashMap<String, String>();
    /** What mobile__findErrandConifg answers. */
    public Map<String, String> errandConfig = new LinkedHashMap<String, String>();
}
