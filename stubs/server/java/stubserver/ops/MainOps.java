package stubserver.ops;

import com.talletia.etc.model.mobile.MobileFbpIncrementalBaseInfoBean;
import com.talletia.etc.model.mobile.MobileFbpIncrementalBaseInfoPara;
import com.talletia.etc.model.mobile.MobileFbpNtAirport;
import com.talletia.etc.model.mobile.MobileFbpNtArea;
import com.talletia.etc.model.mobile.MobileTrainStation;

import java.util.ArrayList;
import java.util.List;

import stubserver.JsonCall;
import stubserver.Registry;
import stubserver.Reply;
import stubserver.Store;
import stubserver.data.Airport;
import stubserver.data.City;
import stubserver.data.Notice;
import stubserver.data.Station;
import stubserver.data.User;

/** What the main screens ask for when they open: base-data changes (DbUpdatePresenterImpl) and the unread-message badge. */
public final class MainOps {

    private MainOps() {
    }

    public static void register(Registry r) {
        r.json("ETC_FINDINCREMENTALBASEINFO", MainOps::incrementalBaseInfo);
        r.json("ETC_NOTICERECORDSCOUNT", MainOps::noticeCount);
    }

    /**
     * data is MobileFbpIncrementalBaseInfoPara: the airports and stations changed after fromDate
     * (and up to toDate when given), each kind only when its flag is "Y". Changes are per day
     * (yyyy-MM-dd).
     */
    static Reply incrementalBaseInfo(JsonCall call) {
        call.user();
        MobileFbpIncrementalBaseInfoPara para = call.as(MobileFbpIncrementalBaseInfoPara.class);
        if (para == null) {
            para = new MobileFbpIncrementalBaseInfoPara();
        }
        Store store = Store.get();
        List<MobileFbpNtAirport> airports = new ArrayList<MobileFbpNtAirport>();
        if ("Y".equals(para.getGetAirportFlag())) {
            for (Airport a : store.airports()) {
                City c = store.city(a.cityCode);
                if (c == null || !changed(a.updated, para)) {
                    continue;
                }
                MobileFbpNtAirport m = new MobileFbpNtAirport();
                m.setAirportCode(a.code);
                m.setAirportName(a.name);
                m.setCityCode(c.code);
                m.setCityName(c.name);
                m.setEnglishName(c.englishName);
                m.setCityPinyin(c.pinyin);
                m.setCityShortPinyin(c.shortPinyin);
                m.setInlandFlag(c.overseas ? "N" : "Y");
                m.setOverseasFlag(c.overseas ? "Y" : "N");
                m.setEnabledFlag(a.enabled ? "Y" : "N");
                airports.add(m);
            }
        }
        List<MobileTrainStation> stations = new ArrayList<MobileTrainStation>();
        if ("Y".equals(para.getGetTrainStationFlag())) {
            for (Station s : store.stations()) {
                if (!changed(s.updated, para)) {
                    continue;
                }
                MobileTrainStation m = new MobileTrainStation();
                m.setStationCode(s.code);
                m.setStationName(s.name);
                m.setCityName(s.cityName);
                m.setPinyin(s.pinyin);
                m.setShortPinyin(s.shortPinyin);
                m.setEnabledFlag(s.enabled ? "Y" : "N");
                stations.add(m);
            }
        }
        MobileFbpIncrementalBaseInfoBean bean = new MobileFbpIncrementalBaseInfoBean();
        bean.setAreas(new ArrayList<MobileFbpNtArea>());
        bean.setAirports(airports);
        bean.setStations(stations);
        return Reply.ok(bean);
    }

    private static boolean changed(String updated, MobileFbpIncrementalBaseInfoPara para) {
        if (updated == null) {
            return false;
        }
        String from = para.getFromDate();
        String to = para.getToDate();
        return (from == null || updated.compareTo(from) > 0) && (to == null || updated.compareTo(to) <= 0);
    }

    /** data {noticeType}: how many of the user's messages of that type are unread. */
    static Reply noticeCount(JsonCall call) {
        User u = call.user();
        String type = call.str("noticeType");
        int n = 0;
        for (Notice notice : Store.get().notices()) {
            if (notice.userId == u.id && !notice.read && (type == null || type.equals(notice.type))) {
                n++;
            }
        }
        return Reply.ok(n);
    }
}
