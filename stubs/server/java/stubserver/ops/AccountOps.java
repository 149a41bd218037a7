package stubserver.ops;

import com.talletia.etc.business.BusinessCenter4Mobile;
import com.talletia.etc.model.mobile.AbstractPubUmengMsg;
import com.talletia.etc.model.mobile.MobileCommonAddress;
import com.talletia.etc.model.mobile.MobileCommonResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.HessianCall;
import stubserver.JsonCall;
import stubserver.Registry;
import stubserver.Reply;
import stubserver.Store;
import stubserver.data.Address;
import stubserver.data.Feedback;
import stubserver.data.MessageRecord;
import stubserver.data.User;

/**
 * The assistant tab's account screens: the password check and change (SettingActivity,
 * ChangePassActivity), saving and deleting common addresses (AddCommonAddressActivity,
 * CommonAddressActivity; FlightOps lists them), feedback (FeedbackActivity) and the message
 * records (MessageRecorderMainActivity).
 */
public final class AccountOps {

    private AccountOps() {
    }

    public static void register(Registry r) {
        r.json("ETC_VALIDATEEMPLOYEEPASSWORD", AccountOps::validatePassword);
        r.json("ETC_CHANGEEMPLOYEEPASSWORD", AccountOps::changePassword);
        r.json("ETC_UMENGMSGLIST", AccountOps::messages);
        r.hessian(BusinessCenter4Mobile.class, "mobile__saveCommonAddress", AccountOps::saveAddress);
        r.hessian(BusinessCenter4Mobile.class, "mobile__deleteCommonAddress", AccountOps::deleteAddress);
        r.hessian(BusinessCenter4Mobile.class, "mobile__feedbackNotice4Mobile", AccountOps::feedback);
    }

    // ---- password ----

    /** data is the current password as typed: data.success tells whether it is the user's. */
    static Reply validatePassword(JsonCall call) {
        User u = call.user();
        return Reply.ok(success(u.password.equals(call.data())));
    }

    /** data {password, confirmPassword}: both the same and not blank; the next sign-in needs it. */
    static Reply changePassword(JsonCall call) {
        User u = call.user();
        String password = call.str("password");
        if (password == null || password.trim().isEmpty()) {
            return Reply.refused("新密码不能为空！");
        }
        if (!password.equals(call.str("confirmPassword"))) {
            return Reply.refused("两次输入的密码不一致！");
        }
        u.password = password;
        return Reply.ok(success(true));
    }

    private static Map<String, Object> success(boolean success) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("success", success);
        return m;
    }

    // ---- common addresses ----

    /**
     * (context, token, MobileCommonAddress): adds the address, or changes the one its addressId
     * names; "success", or "fail@" and the reason.
     */
    static String saveAddress(HessianCall call) {
        User u = call.user(1);
        MobileCommonAddress m = call.arg(2, MobileCommonAddress.class);
        if (m == null || blank(m.getRecipientName())) {
            return "fail@收件人不能为空";
        }
        if (blank(m.getProvince()) || blank(m.getCity()) || blank(m.getDistrict())) {
            return "fail@所在地区不能为空";
        }
        if (blank(m.getAddress())) {
            return "fail@详细地址不能为空";
        }
        List<Address> all = addresses();
        Address a = null;
        if (m.getAddressId() != null) {
            for (Address x : all) {
                if (x.userId == u.id && x.id == m.getAddressId()) {
                    a = x;
                }
            }
            if (a == null) {
                return "fail@常用地址不存在";
            }
        } else {
            a = new Address();
            a.id = Store.get().nextId();
            a.userId = u.id;
            a.preferred = count(all, u) == 0;
            all.add(a);
        }
        a.recipientName = m.getRecipientName();
        a.mobilePhone = m.getMobilePhone();
        a.province = m.getProvince();
        a.city = m.getCity();
        a.district = m.getDistrict();
        a.address = m.getAddress();
        a.zip = m.getZip();
        return "success";
    }

    /** (context, token, address id): "Success", or "fail@" and the reason. */
    static String deleteAddress(HessianCall call) {
        User u = call.user(1);
        Long id = call.lng(2);
        for (Iterator<Address> it = addresses().iterator(); it.hasNext(); ) {
            Address a = it.next();
            if (a.userId == u.id && id != null && a.id == id) {
                it.remove();
                return "Success";
            }
        }
        return "fail@常用地址不存在";
    }

    private static List<Address> addresses() {
        return Store.get().table("commonAddresses", Address.class);
    }

    private static int count(List<Address> all, User u) {
        int n = 0;
        for (Address a : all) {
            n += a.userId == u.id ? 1 : 0;
        }
        return n;
    }

    // ---- feedback ----

    /** (context, token, userName, email, type, content): kept in table feedbacks; "001" when kept. */
    static MobileCommonResult feedback(HessianCall call) {
        User u = call.user(1);
        MobileCommonResult r = new MobileCommonResult();
        String content = call.str(5);
        if (blank(content)) {
            r.setResult("101");
            r.setMessage("反馈内容不能为空");
            return r;
        }
        Feedback f = new Feedback();
        f.id = Store.get().nextId();
        f.userId = u.id;
        f.userName = call.str(2);
        f.email = call.str(3);
        f.type = call.str(4);
        f.content = content;
        f.time = new Date();
        Store.get().table("feedbacks", Feedback.class).add(f);
        r.setResult("001");
        r.setMessage("success");
        return r;
    }

    // ---- message records ----

    /** data {curPage, pageSize}: the user's pushed messages, newest first, that page of them as data.list. */
    static Reply messages(JsonCall call) throws ParseException {
        User u = call.user();
        int page = Math.max(1, call.integer("curPage", 1));
        int size = Math.max(1, call.integer("pageSize", 20));
        List<MessageRecord> mine = new ArrayList<MessageRecord>();
        for (MessageRecord m : Store.get().table("messageRecords", MessageRecord.class)) {
            if (m.userId == u.id) {
                mine.add(m);
            }
        }
        Collections.sort(mine, (a, b) -> b.time.compareTo(a.time));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<AbstractPubUmengMsg> list = new ArrayList<AbstractPubUmengMsg>();
        for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
            MessageRecord m = mine.get(i);
            AbstractPubUmengMsg msg = new AbstractPubUmengMsg();
            msg.setTitle(m.title);
            msg.setContent(m.content);
            msg.setModule(m.module);
            msg.setMsgDisplayType(m.displayType);
            msg.setMsgStatus(m.status);
            msg.setCustom(m.custom);
            msg.setCreationDate(f.parse(m.time));
            list.add(msg);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("curPage", page);
        data.put("total", mine.size());
        data.put("list", list);
        return Reply.ok(data);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
