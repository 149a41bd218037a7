// Part of the AMap stand-in, not of the SDK's API: the few places its location service and
// reverse geocoder can name. A point takes the names of the nearest place within 100 km.
package com.amap.api.services.core;

import android.location.Location;

public final class Gazetteer {

    public static final class Place {
        public final String province;
        public final String city;
        public final String district;
        public final String street;
        final double latitude;
        final double longitude;

        Place(String province, String city, String district, String street, double latitude, double longitude) {
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private static final float REACH_METRES = 100000f;

    private static final Place[] PLACES = {
        new Place("北京市", "北京市", "东城区", "东长安街", 39.9087, 116.3975),
        new Place("天津市", "天津市", "和平区", "南京路", 39.1170, 117.2000),
        new Place("上海市", "上海市", "黄浦区", "人民大道", 31.2317, 121.4726),
        new Place("重庆市", "重庆市", "渝中区", "民族路", 29.5570, 106.5770),
        new Place("广东省", "广州市", "越秀区", "府前路", 23.1291, 113.2644),
        new Place("广东省", "深圳市", "福田区", "深南大道", 22.5431, 114.0579),
        new Place("四川省", "成都市", "锦江区", "春熙路", 30.6570, 104.0800),
        new Place("浙江省", "杭州市", "上城区", "湖滨路", 30.2590, 120.1630),
        new Place("湖北省", "武汉市", "江汉区", "江汉路", 30.5793, 114.2886),
        new Place("陕西省", "西安市", "碑林区", "南大街", 34.2580, 108.9430),
    };

    private Gazetteer() {
    }

    /** The nearest place within reach of the point, or null when none is. */
    public static Place nearest(double latitude, double longitude) {
        Place best = null;
        float bestMetres = REACH_METRES;
        float[] result = new float[1];
        for (Place place : PLACES) {
            Location.distanceBetween(latitude, longitude, place.latitude, place.longitude, result);
            if (result[0] <= bestMetres) {
                bestMetres = result[0];
                best = place;
            }
        }
        return best;
    }
}
