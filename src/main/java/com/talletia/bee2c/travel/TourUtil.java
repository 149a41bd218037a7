/*
 * Static helpers for tour products. One counts the months a departure-date range spans, for sizing
 * a calendar. The other looks up the adult and child prices for a chosen day.
 */
package com.talletia.bee2c.travel;

import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.TourCommonPrice;
import com.talletia.etc.model.mobile.TourProductInfo;

import java.util.Date;
import java.util.List;

public class TourUtil {

    /**
     * 获取出游最早日期所在月份到最晚日期之间相差的月数
     *
     * @param minDate 出游最早日期
     * @param maxDate 出游最晚日期
     * @return 相差的月数,参数为空或解析失败时为0
     */
    public static int getMonthFromTourPrices(String minDate, Long maxDate) {

        int month = 0;
        // If either bound is null, the result stays 0.
        if (!NullU.isNull(minDate) && !NullU.isNull(maxDate)) {
            try {
                // The first eight characters ("yyyy-MM-") plus "01" give the first day of the
                // earliest month, so the count runs from whole months.
                Date minD = DateU.parse(minDate.substring(0, 8) + "01", "yyyy-MM-dd");
                Date maxD = DateU.parse(String.valueOf(maxDate), "yyyyMMddHHmmss");
                month = DateU.getDiffMonth(minD, maxD);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return month;
    }

    /**
     * 获取所选日期对应的产品价格
     *
     * @param bean
     * @return 数组 0位成人价 1位儿童价,没有对应日期时为null
     */
    public static double[] getProPriceFromSelDate(TourProductInfo bean, Date selDate) {
        // Stays null when the price list is empty or has no entry for the chosen day.
        double[] prices = null;
        List<TourCommonPrice> proPrices = bean.getPrices();
        String sSelDate = DateU.formatDate(selDate, "yyyy-MM-dd");
        for (int i = 0; i < proPrices.size(); i++) {
            TourCommonPrice price = proPrices.get(i);
            if (NullU.isNotNull(price)) {
                // Matching is by exact yyyy-MM-dd string, and the first matching entry wins.
                if (price.getDate().equals(sSelDate)) {
                    prices = new double[]{Double.valueOf(price.getAdultprice()), Double.valueOf(price.getChildPrice())};
                    break;
                }
            }
        }
        return prices;
    }
}
