package com.talletia.bee2c.hotel;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.hotel.activity.HotelDetailActivity;
import com.talletia.bee2c.hotel.activity.HotelMainActivity;
import com.talletia.bee2c.hotel.activity.HotelSelectActivity;
import com.talletia.etc.model.mobile.MobileHotelPromotion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class HotelOrdersTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** Job 5: the promotions running today, at their discounted price, each opening its hotel for tonight. */
    @Test
    public void promotionsOpenTheirHotel() {
        HotelMainActivity main = HotelFlow.hotelMain(false, "wangfang", "wf123456");
        HotelFlow.tap(main.findViewById(R.id.activity_hotel_main_layout_btn_choiceness));
        HotelSelectActivity select = AppTests.next(main);
        HotelFlow.waitIdle(select);
        ListView list = select.findViewById(R.id.activity_hotel_select_layout_listview);
        assertEquals(3, list.getAdapter().getCount()); // the 2020 promotion has ended
        MobileHotelPromotion first = (MobileHotelPromotion) list.getAdapter().getItem(0);
        assertEquals("上海陆家嘴滨江酒店", first.getHotelName());
        assertEquals(918, first.getPromotionPrice(), 0); // 1080 x 0.85
        HotelFlow.tapRow(list, 0);
        HotelDetailActivity detail = AppTests.next(select);
        HotelFlow.waitIdle(detail);
        assertEquals("上海陆家嘴滨江酒店", HotelFlow.text(detail, R.id.activity_hotel_detail_layout_tv_hotel_name));
        assertEquals("共1晚", HotelFlow.text(detail, R.id.activity_hotel_detail_layout_tv_day_count));
    }
}
