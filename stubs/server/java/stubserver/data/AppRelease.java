package stubserver.data;

import java.util.ArrayList;
import java.util.List;

/** The current app release for a platform: older versions may upgrade, those below minVersionNo must. */
public class AppRelease {
    public String platform;
    public List<String> appTypes = new ArrayList<String>();
    public long versionNo;
    public String versionName;
    public long minVersionNo;
    public String apkUrl;
    public String upgradeInfo;
}
