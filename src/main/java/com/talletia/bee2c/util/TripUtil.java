/*
 * Static display helpers for trip data. They convert a Chinese transport name to a code and a code
 * to an icon, sum up companions as the first name plus a count, take the first leg's cities from a
 * route string, and format the first journey's dates.
 */
package com.talletia.bee2c.util;

import com.fenretec.android.R;
import com.talletia.etc.model.mobile.MobileErrandCompanion;
import com.talletia.etc.model.mobile.MobileErrandJourney;
import com.talletia.etc.model.mobile.MobileTbmCompanion;

import java.util.List;

public class TripUtil {
	/**
	 * Unrecognized names fall back to "plane", so chaining the two converters turns an unknown
	 * name into the plane icon. A null name throws.
	 */
	public static String getTrafficToolCodeFromName(String name) {
		String code;
		if (name.equals("飞机")) {
			code = "plane";
		} else if (name.equals("火车")) {
			code = "train";
		} else if (name.equals("轮船")) {
			code = "boat";
		} else if (name.equals("汽车")) {
			code = "bus";
		} else if (name.equals("自备车")) {
			code = "car";
		} else {
			code = "plane";
		}
		return code;
	}

	public static int getTrafficToolDrawbleFromCode(String code) {
		int id;
		if (code.equals("plane")) {
			id = R.drawable.icon_private_plane_ticket;
		} else if (code.equals("train")) {
			id = R.drawable.icon_private_train;
		} else if (code.equals("boat")) {
			id = R.drawable.icon_ship;
		} else if (code.equals("bus")) {
			id = R.drawable.icon_bus;
		} else if (code.equals("car")) {
			id = R.drawable.icon_car;
		} else {
			id = R.drawable.icon_private_plane_ticket;
		}
		return id;
	}
    /**
     * Companions A and B give "A等2人", and " (同行)" is added only when need is true. A null or empty
     * list gives an empty string.
     */
    public static String getTripPeople(List<MobileErrandCompanion> companions, boolean need) {
        String s;
        if (companions == null || companions.size() == 0) {
            s = "";
        } else {
            s = companions.get(0).getCompanionName();
            if (companions.size() > 1) {
                s += "等" + companions.size() + "人";
            }
            if (need) {
                s += " (同行)";
            }
        }
        return s;
    }

	/**
	 * Builds the same summary from employee names, but always adds the suffix.
	 */
	public static String getTripPeopleFromTbm(List<MobileTbmCompanion> companions) {
		String s;
		if (companions == null || companions.size() == 0) {
			s = "";
		} else {
			s = companions.get(0).getEmployeeName();
			if (companions.size() > 1) {
				s += "等" + companions.size() + "人";
			}
			s += " (同行)";
		}
		return s;
	}

    /**
     * Keeps the text before the first ";" and splits it on "-", so "A-B;C-D" gives [A, B]; a null
     * info throws.
     */
    public static String[] getTripFirstCitys(String info) {
        if (info.contains(";")) {
            info = info.substring(0, info.indexOf(";"));
        }
        return info.split("-");
    }

	/**
	 * Uses only the first journey. A null or empty list gives null, not an empty array.
	 */
	public static String[] getTripTimes(List<MobileErrandJourney> journeys) {
		String[] ss;
		if (journeys == null || journeys.size() == 0) {
			ss = null;
		} else {
			MobileErrandJourney j = journeys.get(0);
			ss = new String[]{DateU.format(j.getStartDate(), "yyyy-MM-dd"), DateU.format(j.getEndDate(), "yyyy-MM-dd")};
		}
		return ss;
	}
}
