package stubserver.ops;

import com.sun.net.httpserver.HttpExchange;
import com.talletia.etc.business.BusinessCenter4Mobile;
import com.talletia.etc.model.mobile.MobileCommonResult;
import com.talletia.etc.model.mobile.MobileLoginNewResult;
import com.talletia.etc.model.mobile.MobileUpgradeResult;
import com.talletia.etc.model.mobile.MobileUserInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.HessianCall;
import stubserver.Registry;
import stubserver.Store;
import stubserver.data.AppRelease;
import stubserver.data.Company;
import stubserver.data.User;

/**
 * Sign-in and what surrounds it: login with the upgrade check (LoginPresenterImpl), the upgrade
 * check alone (SettingActivity), the forgotten-password steps (ForgetPasswordActivity) and the
 * release's package that UpgradeTask downloads (GET on the release's apkUrl, see download).
 */
public final class LoginOps {

    /** MobileLoginNewResult.result of a login that opened a session (message is the session token). */
    static final String LOGIN_OK = "001";
    /** A refused login (message says why); the app still reads upgradeResult. */
    static final String LOGIN_REFUSED = "101";

    private LoginOps() {
    }

    public static void register(Registry r) {
        r.hessian(BusinessCenter4Mobile.class, "mobile__loginNew", LoginOps::loginNew);
        r.hessian(BusinessCenter4Mobile.class, "mobile__checkUpgrade", LoginOps::checkUpgrade);
        r.hessian(BusinessCenter4Mobile.class, "mobile__sendCode", LoginOps::sendCode);
        r.hessian(BusinessCenter4Mobile.class, "mobile__checkCode__1_4", LoginOps::checkCode);
        r.hessian(BusinessCenter4Mobile.class, "mobile__savePassword__1_4", LoginOps::savePassword);
    }

    /**
     * HessianAgent.loginAndCheckUpgrade: (context, userName, password, client, appType, platform,
     * appVersionNo). The name and password must be a seeded user's; a refusal answers "101" with the
     * reason, as Bee2cActivity.loginFail shows it.
     */
    static MobileLoginNewResult loginNew(HessianCall call) {
        Store store = Store.get();
        MobileLoginNewResult r = new MobileLoginNewResult();
        r.setUpgradeResult(upgrade(call.str(4), call.str(5), call.lng(6), call.baseUrl()));
        String name = call.str(1) == null ? "" : call.str(1).trim();
        String password = call.str(2);
        User u = store.user(name);
        if (name.isEmpty() || password == null || password.isEmpty()) {
            r.setResult(LOGIN_REFUSED);
            r.setMessage("请输入用户名和密码！");
        } else if (u == null || !u.password.equals(password)) {
            r.setResult(LOGIN_REFUSED);
            r.setMessage("用户名或密码错误！");
        } else {
            r.setResult(LOGIN_OK);
            r.setMessage(store.openSession(u));
            r.setUserInfo(userInfo(u, call.baseUrl()));
        }
        return r;
    }

    /** SettingActivity: (context, appType, platform, appVersionNo). */
    static MobileUpgradeResult checkUpgrade(HessianCall call) {
        return upgrade(call.str(1), call.str(2), call.lng(3), call.baseUrl());
    }

    /**
     * Compares the app's version with the platform's current release for its app type: below
     * minVersionNo it must upgrade ("200"), below versionNo it may ("100"), else "000".
     */
    static MobileUpgradeResult upgrade(String appType, String platform, Long versionNo, String baseUrl) {
        MobileUpgradeResult r = new MobileUpgradeResult();
        AppRelease release = null;
        for (AppRelease a : Store.get().releases()) {
            if (a.platform.equalsIgnoreCase(String.valueOf(platform)) && containsIgnoreCase(a, appType)) {
                release = a;
            }
        }
        long version = versionNo == null ? 0 : versionNo;
        if (release == null || version >= release.versionNo) {
            r.setUpgradeFlag(MobileUpgradeResult.NO_NEW);
            r.setUpgradeInfo("已是最新版本");
            return r;
        }
        r.setUpgradeFlag(version < release.minVersionNo ? MobileUpgradeResult.REQ_NEW : MobileUpgradeResult.NEW);
        r.setUpgradeInfo("新版本" + release.versionName + "：" + release.upgradeInfo);
        r.setApkUrl(release.apkUrl != null && release.apkUrl.startsWith("/") ? baseUrl + release.apkUrl : release.apkUrl);
        r.setApkSize((long) apk(release).length);
        return r;
    }

    /**
     * GET path: the package of the newest release whose apkUrl is that path (UpgradeTask saves it
     * as bee2c/bee2c.apk), else 404.
     */
    public static void download(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        AppRelease release = null;
        for (AppRelease a : Store.get().releases()) {
            if (path.equals(a.apkUrl) && (release == null || a.versionNo > release.versionNo)) {
                release = a;
            }
        }
        System.err.println("[stubserver] download " + path + (release == null ? ": no release" : ": " + release.versionName));
        if (release == null || !"GET".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = apk(release);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The release's package: a zip archive (as an apk is) whose one entry describes the release. */
    static byte[] apk(AppRelease release) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                ZipEntry entry = new ZipEntry("assets/release.properties");
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(("platform=" + release.platform + "\nappTypes=" + String.join(",", release.appTypes)
                        + "\nversionNo=" + release.versionNo + "\nversionName=" + release.versionName
                        + "\nupgradeInfo=" + release.upgradeInfo + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean containsIgnoreCase(AppRelease a, String appType) {
        for (String t : a.appTypes) {
            if (t.equalsIgnoreCase(String.valueOf(appType))) {
                return true;
            }
        }
        return false;
    }

    /**
     * ForgetPasswordActivity step 1: (context, userName). Sends a new code to the user's phone:
     * "000" when sent, else the reason.
     */
    static MobileCommonResult sendCode(HessianCall call) {
        User u = Store.get().user(call.str(1) == null ? "" : call.str(1).trim());
        if (u == null) {
            return result("001", "用户不存在");
        }
        if (u.mobile == null || u.mobile.isEmpty()) {
            return result("002", "该用户未绑定手机号，请联系管理员");
        }
        Store.SmsCode code = Store.get().issueCode(u);
        System.err.println("[stubserver] SMS to " + u.mobile + " (" + u.code + "): 验证码 " + code.code);
        return result("000", "验证码已发送至" + masked(u.mobile));
    }

    /**
     * Step 2: (context, userName, code). "Success" for the code last sent and still valid; else
     * 001 none sent, 002 already spent, 003 expired, 004 wrong.
     */
    static MobileCommonResult checkCode(HessianCall call) {
        User u = Store.get().user(call.str(1) == null ? "" : call.str(1).trim());
        Store.SmsCode code = u == null ? null : Store.get().code(u);
        if (code == null) {
            return result("001", "随机验证码不存在");
        }
        if (code.used) {
            return result("002", "验证码已使用");
        }
        if (code.expired()) {
            return result("003", "验证码已过期");
        }
        if (!code.code.equals(call.str(2) == null ? "" : call.str(2).trim())) {
            return result("004", "验证码不正确");
        }
        code.verified = true;
        return result("Success", "验证码正确");
    }

    /**
     * Step 3: (context, userName, password, password again), as ForgetPasswordActivity calls it and
     * as the interface names its parameters. Sets the new password for a user whose code step 2
     * accepted and which is still unspent and valid: "Success", else "Failure" with the reason.
     */
    static MobileCommonResult savePassword(HessianCall call) {
        User u = Store.get().user(call.str(1) == null ? "" : call.str(1).trim());
        Store.SmsCode code = u == null ? null : Store.get().code(u);
        String password = call.str(3);
        if (code == null || !code.verified || code.used) {
            return result("Failure", "请先验证手机验证码");
        }
        if (code.expired()) {
            return result("Failure", "验证码已过期");
        }
        if (password == null || password.isEmpty() || !password.equals(call.str(2))) {
            return result("Failure", "两次输入的密码不一致");
        }
        u.password = password;
        code.used = true;
        return result("Success", "密码已重置");
    }

    /** The user as MobileUserInfo; baseUrl, when given, is the service address the app keeps using. */
    public static MobileUserInfo userInfo(User u, String baseUrl) {
        Company c = Store.get().company(u.companyId);
        MobileUserInfo info = new MobileUserInfo();
        info.setUserId(u.id);
        info.setUserCode(u.code);
        info.setUserName(u.name);
        info.setTenantId(u.companyId);
        info.setTenantName(c == null ? null : c.name);
        info.setDeptName(u.deptName);
        info.setEmployeeType(u.employeeType);
        info.setCardType(u.cardType);
        info.setCardNo(u.cardNo);
        info.setMobilePhone(u.mobile);
        info.setEmail(u.email);
        info.setNeedSubmitApply("Y".equals(Store.get().configs(u).get("needSubmitApply")));
        info.setSettleModeMap(c == null ? null : new LinkedHashMap<String, String>(c.settleModes));
        if (baseUrl != null) {
            info.setRemoteServiceUrl(baseUrl + "/remote_mobile");
        }
        return info;
    }

    static MobileCommonResult result(String result, String message) {
        MobileCommonResult r = new MobileCommonResult();
        r.setResult(result);
        r.setMessage(message);
        return r;
    }

    private static String masked(String mobile) {
        return mobile.length() < 8 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }
}
