/*
 * Static helpers that turn Double and int values into display strings or rounded doubles for
 * prices, discounts and ratings. The currency methods format with NumberFormat for the default
 * locale. The rounding methods go through BigDecimal with half-up or away-from-zero rounding. Most
 * methods turn null or failing input into an empty string or zero instead of throwing.
 */
package com.talletia.bee2c.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.regex.Pattern;

public class NumberUtil {


    /**
     * 去除小数点 再生成货币样式字符串 ￥ 732.10 --- ￥732
     */
    public static String getCurrencyIgnorPoint(Double number) {
        String tempString = null;

        try {
            // Uses the default locale's currency and symbol. Zero fraction digits with
            // RoundingMode.DOWN truncates, so 732.99 prints as 732 with the symbol, not 733.
            NumberFormat numFormat = NumberFormat.getCurrencyInstance();
            numFormat.setMaximumFractionDigits(0);
            numFormat.setRoundingMode(RoundingMode.DOWN);
            // A null number fails unboxing here and the exception is caught. tempString then stays
            // null, so the method returns an empty string.
            tempString = numFormat.format(new BigDecimal(number));

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != tempString) {
            // Cuts the text at the locale's monetary decimal separator in case the formatted
            // result still carries a fraction.
            String decimalSeparator = String.valueOf(DecimalFormatSymbols.getInstance().getMonetaryDecimalSeparator());
            if (tempString.contains(decimalSeparator)) {
                tempString = tempString.substring(0, tempString.indexOf(decimalSeparator));
            }
        } else {
            tempString = "";
        }

        return tempString;
    }

    /**
     * description : 当前默认地区币种表示 ￥ 732.10
     */
    public static String getCurrency(Double number) {
        String tempString = null;
        try {
            NumberFormat numFormat = NumberFormat.getCurrencyInstance();
            // The locale's default fraction digits apply, so 732.1 shows as 732.10 in a locale
            // whose currency uses two decimals.
            tempString = numFormat.format(new BigDecimal(number));

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == tempString) {
            tempString = "";
        }

        return tempString;
    }

    /**
     * description : 返回折扣的字符串
     */
    public static String getDisCountNumberString(Double percent) {
        String mString = "";
        try {
            // Turns a percentage into a one-decimal discount figure. For example, 85 becomes 8.5,
            // and 87.5 becomes 8.75, which rounds half-up to 8.8.
            double discountValue = percent / 10;
            mString = BigDecimal.valueOf(discountValue).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception mException) {
            mException.printStackTrace();
        }

        return mString;
    }

    /**
     * description : 返回评论星星的描述 四舍五入
     */
    public static String getCommentsScore(int goodCmts, int totalCmts) {
        String commentNumString = "";

        try {
            // Scales the share of good comments to a five-point score, so 45 of 50 gives 4.5. When
            // totalCmts is 0 the division gives NaN or infinity, BigDecimal.valueOf throws, and
            // the empty string is returned.
            double commentsCoutsTemp = ((goodCmts) * 1.0 / totalCmts) * 5;
            commentNumString = BigDecimal.valueOf(commentsCoutsTemp).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception mException) {
            mException.printStackTrace();
        }

        return commentNumString;
    }

    /**
     * description : 检测是否为数字字符串
     */
    public static boolean isNumeric(String str) {
        // Because of the star quantifier, an empty string counts as numeric. A null str throws
        // from matcher and is not caught.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 保留两位小数（四舍五入），空值返回 0
     */
    public static double getCustomPointDoubleNumber(Double d) {
        double tempDouble = 0;

        if (NullU.isNull(d)) {
            return tempDouble;
        }

        // BigDecimal.valueOf uses the decimal string form, so 2.675 rounds to 2.68.
        tempDouble = BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        return tempDouble;
    }

    /**
     * 空值返回 0，否则原值
     */
    public static double orZero(Double value) {
        return value == null ? 0 : value.doubleValue();
    }

    public static String getDoubleStrIgnorePoint(Double mDouble) {
        String mString;
        if (mDouble == null) {
            mString = "0";
        } else {
            // Truncates through the decimal string instead of rounding, so 732.9 becomes "732".
            mString = mDouble + "";
            if (mString.contains(".")) {
                mString = mString.substring(0, mString.indexOf("."));
            }
        }

        return mString;
    }

    public static double getCusDouble(Double mDouble, int scale) {
        Double value = mDouble == null ? Double.valueOf(0.0) : mDouble;

        // valueOf rounds the decimal string form half-up, so 1.005 with scale 2 gives 1.01.
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double getRoundUpDouble(Double price) {
        double result = 0;

        if (price != null) {
            // ROUND_UP moves away from zero whenever there is any fraction. So 10.2 becomes 11.0
            // and -10.2 becomes -11.0, while a whole value such as 10.0 stays the same.
            result = new BigDecimal(price).setScale(0, BigDecimal.ROUND_UP).doubleValue();

        }
        return result;
    }


}
