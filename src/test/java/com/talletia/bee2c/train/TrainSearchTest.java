package com.talletia.bee2c.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.train.activity.TrainListActivityNew;
import com.talletia.bee2c.train.activity.TrainMainActivity;
import com.talletia.bee2c.util.DBHelper;
import com.talletia.etc.model.mobile.MobileTrainsBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class TrainSearchTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    @Test
    public void searchListsTrainsOfThePair() {
        Activity home = AppTests.login(true, "zhangwei", "zw123456");
        AppTests.tap(home.findViewById(R.id.fragment_business_main_layout_btn_train));
        TrainMainActivity main = AppTests.next(home);
        assertNotNull(main);
        AppTests.waitFor("sale time", () -> main.findViewById(R.id.activity_train_main_layout_btn_search) != null);
        pick(main, true, "北京南");
        pick(main, false, "上海虹桥");
        assertEquals("北京南", ((TextView) main.findViewById(R.id.activity_train_main_layout_tv_go_city)).getText().toString());
        AppTests.later();
        AppTests.tap(main.findViewById(R.id.activity_train_main_layout_btn_search));
        TrainListActivityNew list = AppTests.next(main);
        assertNotNull(list);
        ListView lv = list.findViewById(R.id.activity_new_train_search_list_layout_listivew);
        AppTests.waitFor("trains", () -> lv.getAdapter().getCount() > 2);
        AppTests.tap(list.findViewById(R.id.activity_new_train_search_list_layout_tv_next_day));
        AppTests.waitFor("trains", () -> lv.getAdapter().getCount() > 2);
        MobileTrainsBean first = (MobileTrainsBean) lv.getAdapter().getItem(1);
        assertEquals("G1", first.getTrainNum());
    }

    /** The station list's answer, as CityActivity returns it (result 1, extra city). */
    static void pick(Activity main, boolean from, String station) {
        AppTests.tap(main.findViewById(from ? R.id.activity_train_main_layout_tv_go_city : R.id.activity_train_main_layout_tv_arrive_city));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertTrue(started.getComponent().getClassName().endsWith("CityActivity"));
        Intent data = new Intent().putExtra("city", DBHelper.getDatabaseHelper(main).getTrainStationFromChineseStationName(station));
        shadowOf(main).receiveResult(started, 1, data);
    }
}
