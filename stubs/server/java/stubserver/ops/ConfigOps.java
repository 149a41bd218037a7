package stubserver.ops;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talletia.etc.business.BusinessCenter4Mobile;
import com.talletia.etc.model.mobile.MobileCurrentUserConfigsBean;
import com.talletia.etc.model.mobile.MobileCustomConfig;
import com.talletia.etc.model.mobile.MobileLookup;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.HessianCall;
import stubserver.Json;
import stubserver.JsonCall;
import stubserver.Registry;
import stubserver.Reply;
import stubserver.Store;
import stubserver.data.CodeValue;
import stubserver.data.Company;
import stubserver.data.Lookup;
import stubserver.data.User;

/**
 * Settings the app reads: the user's feature configs (AppConfigBiz), the order forms' custom
 * fields and their values (MobileCustomConfigPresenterImpl, ConfigViewPresenterImpl), lookups and
 * the business-trip config.
 */
public final class ConfigOps {

    private ConfigOps() {
    }

    public static void register(Registry r) {
        r.json("ETC_FINDCURRENTUSERCONFIGS", ConfigOps::userConfigs);
        r.json("ETC_GETCOSTOMCONFIG", ConfigOps::customConfig);
        r.json("ETC_CUSTOMCODEVALUEMAP", ConfigOps::customCodeValues);
        r.json("ETC_LOOKUPVALUESBYTYPE", ConfigOps::lookups);
        r.hessian(BusinessCenter4Mobile.class, "mobile__findErrandConifg", ConfigOps::errandConfig);
    }

    /** The signed-in user's company configs overlaid by the user's own, as MobileCurrentUserConfigsBean. */
    static Reply userConfigs(JsonCall call) {
        User u = call.user();
        MobileCurrentUserConfigsBean bean = Json.GSON.fromJson(Json.GSON.toJsonTree(Store.get().configs(u)),
                MobileCurrentUserConfigsBean.class);
        return Reply.ok(bean);
    }

    /**
     * The custom fields of an order form: data {operationType, app, isLowestPrice, errandType,
     * settleMentType}. A field is listed when it belongs to the user's company and its
     * operationType, errandType and (where set) lowestPrice and settlementType match.
     */
    static Reply customConfig(JsonCall call) {
        User u = call.user();
        String operationType = call.str("operationType");
        String errandType = call.str("errandType");
        String lowest = call.str("isLowestPrice");
        String settle = call.str("settleMentType");
        Company c = Store.get().company(u.companyId);
        List<MobileCustomConfig> list = new ArrayList<MobileCustomConfig>();
        for (JsonObject e : Store.get().customConfigs()) {
            if (e.get("tenantId").getAsLong() != u.companyId
                    || !listed(str(e, "operationType"), operationType)
                    || !matches(str(e, "errandType"), errandType)
                    || !matches(str(e, "lowestPrice"), lowest)
                    || !matches(str(e, "settlementType"), settle)) {
                continue;
            }
            MobileCustomConfig m = Json.GSON.fromJson(e, MobileCustomConfig.class);
            m.setOperationType(operationType);
            m.setTenantName(c == null ? null : c.name);
            m.setEmployeeId(u.id);
            list.add(m);
        }
        list.sort(Comparator.comparing(MobileCustomConfig::getConfigIndex));
        return Reply.ok(list);
    }

    /**
     * The values a custom field offers: data {method, parameter, input, currentPage, pageSize}. The
     * method names the value list; parameter ("key=code" pieces joined by '@') keeps the values
     * under the chosen codes; input keeps those whose name or code contains it. The page goes out as
     * a JSON object code -> name, in order.
     */
    static Reply customCodeValues(JsonCall call) {
        call.user();
        String method = call.method();
        List<String> parents = new ArrayList<String>();
        String parameter = call.str("parameter");
        if (parameter != null) {
            for (String piece : parameter.split("@")) {
                String v = piece.contains("=") ? piece.substring(piece.indexOf('=') + 1) : piece;
                if (!v.trim().isEmpty()) {
                    parents.add(v.trim());
                }
            }
        }
        String input = call.str("input");
        boolean known = false;
        List<CodeValue> found = new ArrayList<CodeValue>();
        for (CodeValue v : Store.get().codeValues()) {
            if (!v.method.equals(method)) {
                continue;
            }
            known = true;
            if (!parents.isEmpty() && !parents.contains(v.parent)) {
                continue;
            }
            if (input != null && !input.isEmpty() && !v.name.contains(input) && !v.code.contains(input)) {
                continue;
            }
            found.add(v);
        }
        if (!known) {
            return Reply.fail(Reply.UNSERVED, "stub server has no values for method " + method);
        }
        int pageSize = Math.max(1, call.integer("pageSize", 200));
        int page = Math.max(1, call.integer("currentPage", 1));
        JsonObject data = new JsonObject();
        for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
            data.addProperty(found.get(i).code, found.get(i).name);
        }
        if (data.size() == 0) {
            return Reply.refused("没有符合条件的数据");
        }
        return Reply.ok(data);
    }

    /** data is the lookup type (e.g. IAC_PASSENGER_CARD_TYPE): its values as MobileLookup. */
    static Reply lookups(JsonCall call) {
        String type = call.data() == null ? "" : call.data().trim();
        List<MobileLookup> list = new ArrayList<MobileLookup>();
        for (Lookup l : Store.get().lookups()) {
            if (l.type.equals(type)) {
                MobileLookup m = new MobileLookup();
                m.setLookupCode(l.code);
                m.setLookupName(l.name);
                list.add(m);
            }
        }
        return Reply.ok(list);
    }

    /** (context, token): the company's business-trip settings. */
    static Map<String, String> errandConfig(HessianCall call) {
        User u = call.user(1);
        Company c = Store.get().company(u.companyId);
        return c == null ? new HashMap<String, String>() : new LinkedHashMap<String, String>(c.errandConfig);
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A condition the entry sets must equal the request's; an unset one matches anything. */
    private static boolean matches(String condition, String value) {
        return condition == null || condition.equals(value);
    }

    /** The entry lists its operation types comma-separated. */
    private static boolean listed(String list, String value) {
        if (list == null || value == null) {
            return false;
        }
        for (String s : list.split(",")) {
            if (s.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
