package com.talletia.bee2c.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.train.activity.TrainDetailActivity;
import com.talletia.bee2c.train.activity.TrainListActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.data.TrainSaleTime;

/** A listed train's detail with its seats, and its timetable. */
@RunWith(AppTestRunner.class)
public class TrainDetailTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** G79 北京南 to 广州南: seats priced for that part of the run, and the timetable with the 广州南 stop. */
    @Test
    public void detailShowsSeatsAndTimetable() {
        TrainListActivityNew list = TrainSearchTest.search(AppTests.login(true, "zhangwei", "zw123456"), "北京南", "广州南", 1);
        TrainDetailActivity detail = open(list, 0);
        assertEquals("G79", TrainSearchTest.text(detail.findViewById(R.id.activity_train_detail_rl_train_detail), R.id.train_detail_tv_train_num));
        View second = seat(detail, 0);
        assertEquals("二等座", TrainSearchTest.text(second, R.id.train_detail_list_item_tv_seat_type));
        // 936 for the whole run (8 h 35 min), 8 h of it to 广州南
        assertEquals("872.5", TrainSearchTest.text(second, R.id.train_detail_list_item_tv_seat_price));
        assertEquals("50张", TrainSearchTest.text(second, R.id.train_detail_list_item_tv_seat_count));

        AppTests.tap(detail.findViewById(R.id.train_detail_ll_times));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView stops = pop.getContentView().findViewById(R.id.comm_notice_pop_layout_lv);
        AppTests.waitFor("timetable", () -> stops.getAdapter().getCount() == 3);
        View izq = stops.getAdapter().getView(1, null, stops);
        assertEquals("广州南", TrainSearchTest.text(izq, R.id.train_schedule_list_item_tv_station));
        assertEquals("18:00", TrainSearchTest.text(izq, R.id.train_schedule_list_item_tv_arrive_time));
        assertEquals("6分钟", TrainSearchTest.text(izq, R.id.train_schedule_list_item_tv_stay_time));
    }

    /** A personal user sees the detail but is not let book. */
    @Test
    public void personalUserCannotBook() {
        TrainListActivityNew list = TrainSearchTest.search(AppTests.login(false, "wangfang", "wf123456"), "广州南", "深圳北", 1);
        TrainDetailActivity detail = open(list, 0);
        AppTests.tap(seat(detail, 0).findViewById(R.id.train_detail_list_item_tv_btn_book));
        assertEquals("火车票暂时未对因私用户开放！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** Outside the company's train service hours the stand-in refuses to start a booking, with the company's tip. */
    @Test
    public void outsideServiceHoursIsRefused() {
        TrainListActivityNew list = TrainSearchTest.search(AppTests.login(true, "zhangwei", "zw123456"), "北京南", "上海虹桥", 1);
        TrainDetailActivity detail = open(list, 0);
        for (TrainSaleTime s : Store.get().table("trainSaleTimes", TrainSaleTime.class)) {
            s.serviceEnd = s.serviceStart; // no hour left in the day
        }
        AppTests.tap(seat(detail, 0).findViewById(R.id.train_detail_list_item_tv_btn_book));
        TrainSearchTest.settled("sale time");
        assertEquals("当前不在火车票服务时间内，请在服务时间内预订", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** Taps the list's i-th train (after the list's header row) and opens its detail. */
    static TrainDetailActivity open(TrainListActivityNew list, int i) {
        AppTests.tapRow(list.findViewById(R.id.activity_new_train_search_list_layout_listivew), i + 1);
        TrainDetailActivity detail = AppTests.next(list);
        assertTrue(detail != null);
        return detail;
    }

    /** The detail's i-th seat row, bound as the list shows it. */
    static View seat(TrainDetailActivity detail, int i) {
        return AppTests.shownRow(detail.findViewById(R.id.activity_train_detail_lv), i);
    }
}
