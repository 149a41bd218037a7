package com.talletia.bee2c.newcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.icu.util.ChineseCalendar;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.newcitylist.PickerSteps;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.NumberUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;
import stubserver.data.Flight;

/** The date picker (NewCalendarActivity) as the flight and hotel search forms open it. */
@RunWith(AppTestRunner.class)
public class CalendarPickerTest {

    private static Activity openCalendar(Activity form, int field) {
        AppTests.tap(form.findViewById(field));
        Activity calendar = AppTests.next(form);
        AppTests.later();
        return calendar;
    }

    private static ListView months(Activity calendar) {
        return calendar.findViewById(R.id.activity_newcalendar_pi_head_lv);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The lowest fare of any seat left on the seeded daily flights from Beijing to Shanghai. */
    private static double lowestBeijingShanghai() {
        double min = Double.MAX_VALUE;
        for (Flight f : Store.get().flights()) {
            if (f.from.matches("PEK|NAY") && f.to.matches("SHA|PVG")) {
                for (Flight.Fare fare : f.fares) {
                    if (fare.seats > 0) {
                        min = Math.min(min, fare.price);
                    }
                }
            }
        }
        return min;
    }

    /** The flight form's date opens the one-way calendar with the route's lowest fares; a tapped day returns to the form. */
    @Test
    public void pickDepartureDate() {
        Activity form = PickerSteps.flightForm();
        Activity calendar = openCalendar(form, R.id.flight_main_center_layout_tv_go_date);
        ListView months = months(calendar);
        assertEquals(7, months.getAdapter().getCount());

        Date day = PickerSteps.today(3);
        String fare = NumberUtil.getCurrencyIgnorPoint(lowestBeijingShanghai());
        MonthView month = PickerSteps.month(months, day);
        AppTests.waitFor("the lowest fares", () -> PickerSteps.drawn(month).contains(fare));
        // today, the form's date, is marked 去程 and has no fare; each later day of the month has it
        Date today = PickerSteps.today(0);
        List<String> texts = PickerSteps.drawn(PickerSteps.month(months, today));
        assertTrue(texts.contains("去程"));
        assertEquals(DateU.getMonthDays(today) - DateU.getDayOfMonth(today), count(texts, fare));

        PickerSteps.tapDay(PickerSteps.month(months, day), day);
        PickerSteps.returnTo(form, calendar);
        assertEquals(DateU.format(day, "MM/dd"), text(form, R.id.flight_main_center_layout_tv_go_date));
    }

    private static int count(List<String> texts, String text) {
        int n = 0;
        for (String t : texts) {
            if (text.equals(t)) {
                n++;
            }
        }
        return n;
    }

    /** Days before today are drawn but refuse a tap; today can be picked. */
    @Test
    public void pastDatesCannotBePicked() {
        Activity form = PickerSteps.flightForm();
        Activity calendar = openCalendar(form, R.id.flight_main_center_layout_tv_go_date);
        ListView months = months(calendar);
        Date yesterday = PickerSteps.today(-1);
        Date today = PickerSteps.today(0);
        MonthView month = PickerSteps.month(months, today);
        if (DateU.getMonthFromDate(yesterday) == DateU.getMonthFromDate(today)) {
            PickerSteps.tapDay(month, yesterday);
            assertFalse(calendar.isFinishing());
        }
        PickerSteps.tapDay(month, today);
        PickerSteps.returnTo(form, calendar);
        assertEquals(DateU.format(today, "MM/dd"), text(form, R.id.flight_main_center_layout_tv_go_date));
    }

    /**
     * The hotel form's calendar takes a stay: check-in, then check-out; a check-out before the
     * check-in starts again from that day. Both dates return to the form with the nights between.
     */
    @Test
    public void hotelStay() {
        Activity form = PickerSteps.hotelForm();
        Activity calendar = openCalendar(form, R.id.activity_hotel_main_layout_ll_date);
        ListView months = months(calendar);
        assertEquals(12, months.getAdapter().getCount());
        TextView notice = calendar.findViewById(R.id.activity_newcalendar_pi_head_tv_notice);
        assertEquals("请选择入住日期", notice.getText().toString());

        Date in = PickerSteps.today(5);
        Date early = PickerSteps.today(2);
        Date out = PickerSteps.today(8);
        PickerSteps.tapDay(PickerSteps.month(months, in), in);
        AppTests.waitFor("the check-out notice", () -> "请选择离店日期".equals(notice.getText().toString()));
        assertTrue(PickerSteps.drawn(PickerSteps.month(months, in)).contains("入住"));
        PickerSteps.tapDay(PickerSteps.month(months, early), early);
        assertFalse(calendar.isFinishing());
        PickerSteps.tapDay(PickerSteps.month(months, out), out);

        PickerSteps.returnTo(form, calendar);
        assertEquals(DateU.format(early, "MM月dd日"), text(form, R.id.activity_hotel_main_layout_tv_check_in_date));
        assertEquals(DateU.format(out, "MM月dd日"), text(form, R.id.activity_hotel_main_layout_tv_check_out_date));
        assertEquals("共6晚", text(form, R.id.activity_hotel_main_layout_tv_book_day_count));
    }

    /** Each month is as many rows high as its weeks: one that ends on a Saturday has no blank row below it. */
    @Test
    public void monthsHaveNoBlankRow() {
        Activity form = PickerSteps.hotelForm();
        Activity calendar = openCalendar(form, R.id.activity_hotel_main_layout_ll_date);
        ListView months = months(calendar);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 12; i++) {
            MonthView month = PickerSteps.month(months, c.getTime());
            int cells = c.get(Calendar.DAY_OF_WEEK) - 1 + c.getActualMaximum(Calendar.DAY_OF_MONTH);
            assertEquals(DateU.format(c.getTime(), "yyyy年MM月"), (cells + 6) / 7,
                    Math.round(month.getHeight() / (month.getWidth() / 7f * 1.5f)));
            c.add(Calendar.MONTH, 1);
        }
    }

    /** Days carry the holiday names the calendar computes: the fixed-date ones and the lunar new year. */
    @Test
    public void holidayLabels() {
        Activity form = PickerSteps.hotelForm();
        Activity calendar = openCalendar(form, R.id.activity_hotel_main_layout_ll_date);
        ListView months = months(calendar);
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < 12; i++) {
            Date first = DateU.parse(DateU.format(c.getTime(), "yyyy-MM") + "-01", "yyyy-MM-dd");
            List<String> texts = PickerSteps.drawn(PickerSteps.month(months, first));
            int m = c.get(Calendar.MONTH) + 1;
            assertEquals(m == 1, texts.contains("元旦"));
            assertEquals(m == 5, texts.contains("劳动节"));
            assertEquals(m == 10, texts.contains("国庆"));
            c.add(Calendar.MONTH, 1);
        }
        // the next lunar new year's day, as ICU's Chinese calendar has it
        Date springFestival = PickerSteps.today(1);
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTime(springFestival);
        while (lunar.get(ChineseCalendar.MONTH) != 0 || lunar.get(ChineseCalendar.DAY_OF_MONTH) != 1
                || lunar.get(ChineseCalendar.IS_LEAP_MONTH) != 0) {
            springFestival = DateU.addDay(springFestival, 1);
            lunar.setTime(springFestival);
        }
        if (springFestival.before(DateU.addMonth(PickerSteps.today(0), 11))) {
            List<String> texts = PickerSteps.drawn(PickerSteps.month(months, springFestival));
            assertTrue(texts.contains("春节"));
            assertFalse(texts.contains(String.valueOf(DateU.getDayOfMonth(springFestival))));
        }
    }
}
