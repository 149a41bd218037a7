package com.talletia.bee2c.newcalendar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 农历：把公历日期换算成农历，给出节日名称。
 * Covers lunar years 1900 to 2100. Each entry of LUNAR_INFO describes one lunar year:
 * bits 15..4 tell whether months 1..12 have 30 days (else 29), bits 3..0 give the leap month
 * (0 for none), and bit 16 whether that leap month has 30 days. Lunar 1900-01-01 is 1900-01-31.
 * The month lengths follow the Chinese calendar as ICU computes it for China time (UTC+8).
 */
public class LunarCalendar {
    private static final int MIN_YEAR = 1900;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
            0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520
    };

    /**
     * Days from 1970-01-01 to 1900-01-31, the first day of lunar year 1900.
     */
    private static final long BASE_DAY = daysSinceEpoch(1900, 1, 31);

    /**
     * 公历日期对应的节日名称；不是节日时为日期的数字（如"8"）。
     *
     * @param year  公历年
     * @param month 公历月，1～12
     * @param day   公历日
     */
    public String getLunarHolidayDate(int year, int month, int day) {
        String solar = getSolarHoliday(year, month, day);
        if (solar != null) {
            return solar;
        }
        int[] lunar = solarToLunar(year, month, day);
        if (lunar != null && lunar[3] == 0) {
            String holiday = getLunarHoliday(lunar[1], lunar[2]);
            if (holiday != null) {
                return holiday;
            }
            // The last day of the twelfth month is New Year's Eve, whether it is the 29th or 30th.
            if (lunar[1] == 12 && lunar[2] == monthDays(lunar[0], 12)) {
                return "除夕";
            }
        }
        return String.valueOf(day);
    }

    private String getSolarHoliday(int year, int month, int day) {
        if (month == 1 && day == 1) {
            return "元旦";
        }
        if (month == 4 && day == getQingMingDay(year)) {
            return "清明";
        }
        if (month == 5 && day == 1) {
            return "劳动节";
        }
        if (month == 10 && day == 1) {
            return "国庆";
        }
        return null;
    }

    private String getLunarHoliday(int lunarMonth, int lunarDay) {
        if (lunarMonth == 1 && lunarDay == 1) {
            return "春节";
        }
        if (lunarMonth == 1 && lunarDay == 15) {
            return "元宵";
        }
        if (lunarMonth == 5 && lunarDay == 5) {
            return "端午";
        }
        if (lunarMonth == 8 && lunarDay == 15) {
            return "中秋";
        }
        return null;
    }

    /**
     * Day in April of the Qingming solar term, by the common approximation
     * [Y * 0.2422 + C] - [Y / 4] with Y the last two digits of the year (C = 5.59 in the 1900s,
     * 4.81 from 2000); e.g. 2024 gives 4.
     */
    private int getQingMingDay(int year) {
        int y = year % 100;
        double c = year < 2000 ? 5.59 : 4.81;
        return (int) Math.floor(y * 0.2422 + c) - y / 4;
    }

    /**
     * 公历转农历
     *
     * @return {农历年, 农历月, 农历日, 是否闰月(1/0)}；超出1900～2100时为null
     */
    private int[] solarToLunar(int year, int month, int day) {
        long offset = daysSinceEpoch(year, month, day) - BASE_DAY;
        if (offset < 0) {
            return null;
        }
        int lunarYear = MIN_YEAR;
        while (lunarYear < MIN_YEAR + LUNAR_INFO.length && offset >= yearDays(lunarYear)) {
            offset -= yearDays(lunarYear);
            lunarYear++;
        }
        if (lunarYear >= MIN_YEAR + LUNAR_INFO.length) {
            return null;
        }
        int leapMonth = leapMonth(lunarYear);
        for (int m = 1; m <= 12; m++) {
            int days = monthDays(lunarYear, m);
            if (offset < days) {
                return new int[]{lunarYear, m, (int) offset + 1, 0};
            }
            offset -= days;
            // The leap month comes right after the month of the same number.
            if (m == leapMonth) {
                days = leapDays(lunarYear);
                if (offset < days) {
                    return new int[]{lunarYear, m, (int) offset + 1, 1};
                }
                offset -= days;
            }
        }
        return null;
    }

    private static long daysSinceEpoch(int year, int month, int day) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis() / DAY_MS;
    }

    private int yearDays(int lunarYear) {
        int sum = 0;
        for (int m = 1; m <= 12; m++) {
            sum += monthDays(lunarYear, m);
        }
        return sum + leapDays(lunarYear);
    }

    private int leapMonth(int lunarYear) {
        return LUNAR_INFO[lunarYear - MIN_YEAR] & 0xf;
    }

    private int leapDays(int lunarYear) {
        if (leapMonth(lunarYear) == 0) {
            return 0;
        }
        return (LUNAR_INFO[lunarYear - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    private int monthDays(int lunarYear, int lunarMonth) {
        return (LUNAR_INFO[lunarYear - MIN_YEAR] & (0x10000 >> lunarMonth)) != 0 ? 30 : 29;
    }
}
