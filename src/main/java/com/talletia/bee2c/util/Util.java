/*
 * Gathers input validation (ID card numbers, names, mobile numbers, email, bank card numbers),
 * text formatting for travel lists (cities, passenger names, durations, times, prices, masked card
 * numbers) and lookups of drawables, status filters and train seats. The methods are statics over
 * precompiled patterns and tables, and several delegate to FlightUtil, BillUtil, PassengerUtil or
 * AppUtils. Bad input mostly yields "" or false rather than an exception, but IDCardValidate lets
 * a ParseException escape. Extending TVUtil makes its TextView helpers reachable through Util too.
 */
package com.talletia.bee2c.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.fenretec.android.R;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.train.MyTrainDetailListAdapter;
import com.talletia.bee2c.train.TicketEntity;
import com.talletia.etc.model.mobile.MobileTrainsBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具：校验、显示用的文字拼接、资源查找。TextView 的图标和分色文字见 TVUtil，
 * 订单状态筛选项见 BillUtil，经停和航班时长的计算见 FlightUtil。
 */
public class Util extends TVUtil {

    /**
     * The index is the digit, so CHINESE_NUM[3] is the character for three.
     */
    private static final String[] CHINESE_NUM = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

    /**
     * Eleven digits: 1, then 3 to 9, then nine more; inner spaces, country codes and + signs fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * A local part, @, one or more domain labels and a final label of at least two letters;
     * IP-literal domains and quoted local parts fail.
     */
    private static final Pattern EMAIL = Pattern
            .compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * The first and last characters must be ideographs from U+4E00 to U+9FA5, with ideographs or
     * the two dot characters between them, so a single ideograph fails and two pass.
     */
    private static final Pattern CH_NAME = Pattern.compile("^[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·•]*[\\u4e00-\\u9fa5]$");
    /**
     * ASCII words joined by single spaces; double spaces and hyphens fail.
     */
    private static final Pattern ENG_NAME = Pattern.compile("^[A-Za-z]+( [A-Za-z]+)*$");
    private static final Pattern LETTERS = Pattern.compile("^[A-Za-z]+$");
    /**
     * Unanchored and used with find, which returns the first run of ideographs.
     */
    private static final Pattern CN_WORD = Pattern.compile("[\\u4e00-\\u9fa5]+");

    /** 身份证前两位的省级行政区代码 */
    private static final String[] AREA_CODES = { "11", "12", "13", "14", "15", "21", "22", "23", "31",
            "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53",
            "54", "61", "62", "63", "64", "65", "71", "81", "82", "91" };
    /**
     * Weights for the first 17 digits; the weighted sum mod 11 indexes ID_CHECK_CODES.
     */
    private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
    private static final char[] ID_CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

    /**
     * 身份证号校验（15 位或 18 位）
     *
     * @return 有效时为 ""，否则为错误说明
     * @throws ParseException 出生日期部分无法解析
     */
    public static String IDCardValidate(String idStr) throws ParseException {
        if (idStr == null) {
            return "身份证号码不能为空。";
        }
        // Upper-casing lets a lowercase final x match the 'X' check code.
        String id = idStr.trim().toUpperCase(Locale.US);
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位。";
        }
        // A 15-digit number gets "19" inserted after its six-digit area code, giving the same
        // layout as the first 17 characters of an 18-digit number: area at 0–5, birth date at
        // 6–13.
        String ai = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6, 15);
        // For 18-character numbers the last character is left out here because it may be X.
        if (!StringU.isNumber(ai)) {
            return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
        }

        // 出生日期
        String birth = ai.substring(6, 14);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        sdf.setLenient(false);
        // Strict parsing rejects month 13 or day 32 by throwing ParseException, which reaches the
        // caller instead of becoming a message.
        Date birthday = sdf.parse(birth);
        Calendar min = Calendar.getInstance();
        min.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        // Accepted birth dates run from the first day of 1900 up to now.
        if (birthday.after(new Date()) || birthday.before(min.getTime())) {
            return "身份证生日不在有效范围。";
        }

        // 地区码
        boolean areaOk = false;
        String area = ai.substring(0, 2);
        for (String code : AREA_CODES) {
            if (code.equals(area)) {
                areaOk = true;
                break;
            }
        }
        if (!areaOk) {
            return "身份证地区编码错误。";
        }

        // 18 位的校验码
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (ai.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            // Example: a weighted sum of 189 gives 189 % 11 = 2, so the eighteenth character must
            // be 'X'.
            if (ID_CHECK_CODES[sum % 11] != id.charAt(17)) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }

    /**
     * 中文姓名：至少两个汉字，中间可有间隔点
     */
    public static boolean checkChNameIsCorrect(String name) {
        // Input is trimmed first, so surrounding spaces are allowed.
        return name != null && CH_NAME.matcher(name.trim()).matches();
    }

    /**
     * 英文姓或名：字母，单词间可有一个空格
     */
    public static boolean checkEngNameIsCorrect(String name) {
        return name != null && ENG_NAME.matcher(name.trim()).matches();
    }

    public static boolean isletterString(String str) {
        // No trim here, unlike the name checks, and "" fails because at least one letter is
        // required.
        return str != null && LETTERS.matcher(str).matches();
    }

    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && MOBILE.matcher(mobiles.trim()).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * 银行卡号的 Luhn 校验
     */
    public static boolean luhnTest(String number) {
        // Any non-digit, including a space or dash inside the number, fails before the sum is
        // computed.
        if (number == null || !StringU.isNumber(number.trim())) {
            return false;
        }
        String s = number.trim();
        int sum = 0;
        boolean doubleIt = false;
        // Walking from the rightmost digit, every second digit is doubled, and 9 is subtracted
        // from results above 9. Example: for "18", 8 stays, 1 doubles to 2, the sum is 10, so it
        // passes.
        for (int i = s.length() - 1; i >= 0; i--) {
            int n = s.charAt(i) - '0';
            if (doubleIt) {
                n *= 2;
                if (n > 9) {
                    n -= 9;
                }
            }
            sum += n;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }

    /**
     * 身份证号中的出生日期，如 1990-05-12；号码长度不对时为 ""
     */
    public static String getBirthDayStrFromIdStr(String idStr) {
        if (idStr == null) {
            return "";
        }
        String id = idStr.trim();
        String birth;
        if (id.length() == 18) {
            birth = id.substring(6, 14);
        } else if (id.length() == 15) {
            // A 15-digit number holds a two-digit year, which is read here as 19xx.
            birth = "19" + id.substring(6, 12);
        } else {
            return "";
        }
        // The eight characters are split into year, month and day without checking them;
        // IDCardValidate is where the digits are checked.
        return birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6, 8);
    }

    /**
     * 证件类型代码的中文名称
     */
    public static String getCardTypeFromCardTypeId(String cardTypeId) {
        return PassengerUtil.getCardStringFromCardId(cardTypeId);
    }

    /**
     * 证件号只显示前后各四位，中间用 * 代替；八位及以下只显示首尾各一位
     */
    public static String getHideCardIdString(String cardId) {
        if (cardId == null) {
            return "";
        }
        int len = cardId.length();
        // One or two characters are returned unmasked.
        if (len <= 2) {
            return cardId;
        }
        // Example: "1234567890" keeps 4 at each end and becomes "1234**7890"; nine characters
        // leave a single star; "abcde" keeps 1 and becomes "a***e".
        int keep = len > 8 ? 4 : 1;
        StringBuilder sb = new StringBuilder(cardId.substring(0, keep));
        for (int i = keep; i < len - keep; i++) {
            sb.append('*');
        }
        sb.append(cardId.substring(len - keep));
        return sb.toString();
    }

    /**
     * 0 到 99 的中文数字，如 1 为 一，12 为 十二，20 为 二十
     */
    public static String getChineseNumFromNum(int num) {
        if (num < 0) {
            // Negatives get the prefix for minus, followed by the words for their absolute value.
            return "负" + getChineseNumFromNum(-num);
        }
        if (num < 10) {
            return CHINESE_NUM[num];
        }
        if (num < 100) {
            int tens = num / 10;
            int ones = num % 10;
            // Example: 15 has tens 1, so no leading digit is written (十五); 20 drops the ones (二十);
            // 36 gives 三十六.
            return (tens == 1 ? "" : CHINESE_NUM[tens]) + "十" + (ones == 0 ? "" : CHINESE_NUM[ones]);
        }
        // Numbers of 100 and above fall back to Arabic digits.
        return String.valueOf(num);
    }

    /**
     * 行程信息的第一段的出发城市和到达城市。行程之间用 | 或 ; 分隔，城市之间用 - 分隔，
     * 如 北京-上海|上海-广州 得到 [北京, 上海]；缺少的城市为 ""
     */
    public static String[] getCitysFromString(String journeyInfo) {
        String[] citys = new String[] { "", "" };
        if (StringU.isBlank(journeyInfo)) {
            return citys;
        }
        // Only the first trip is kept; a missing second city leaves its slot as "".
        String first = journeyInfo.split("[|;]")[0];
        String[] parts = first.split("-");
        // Segments after the second city, as in A-B-C, are ignored.
        for (int i = 0; i < parts.length && i < 2; i++) {
            citys[i] = parts[i].trim();
        }
        return citys;
    }

    /**
     * 以 , ， ; / 或 、 分隔的姓名：一人时为其姓名，多人时为 第一人等N人
     */
    public static String getShowPassengerNames(String names) {
        if (StringU.isBlank(names)) {
            return "";
        }
        // The separator regex also swallows the spaces around each delimiter, so "A , B" splits
        // cleanly; empty pieces from doubled delimiters are skipped in the loop.
        String[] ns = names.trim().split("\\s*[,，;/、]\\s*");
        int count = 0;
        String first = null;
        for (String n : ns) {
            if (n.length() > 0) {
                if (first == null) {
                    first = n;
                }
                count++;
            }
        }
        if (first == null) {
            return "";
        }
        // Example: "A, B, C" gives "A等3人".
        return count > 1 ? first + "等" + count + "人" : first;
    }

    /**
     * 字符串中第一段连续的汉字，如 波音737(中) 得到 波音；没有汉字时为 ""
     */
    public static String getCnStr(String str) {
        if (str == null) {
            return "";
        }
        Matcher m = CN_WORD.matcher(str);
        // Example: "ab北京cd上海" gives "北京".
        return m.find() ? m.group() : "";
    }

    /**
     * 经停城市名，见 FlightUtil.getStopsFromStopInfo
     */
    public static String getStopsFromStopInfo(String stopInfo) {
        return FlightUtil.getStopsFromStopInfo(stopInfo);
    }

    /**
     * 分钟数换成时长文字，units[0] 为小时单位，units[1] 为分钟单位，如 ("h","m") 和 150 得到 2h30m；
     * 不足一小时只写分钟，整小时只写小时；minutes 不是数字时为 ""
     */
    public static String getTimeFromMinuter(String[] units, String minutes) {
        int total;
        try {
            // Null or non-numeric input throws inside the try and is reported as "".
            total = Integer.parseInt(minutes.trim());
        } catch (Exception e) {
            return "";
        }
        if (total < 0) {
            // Negative totals are clamped to 0, giving "0" plus the minute unit.
            total = 0;
        }
        int hour = total / 60;
        int minute = total % 60;
        // Example with ("h", "m"): 150 gives 2 hours and 30 minutes, so "2h30m"; 45 gives "45m";
        // 120 gives "2h".
        if (hour == 0) {
            return minute + units[1];
        }
        if (minute == 0) {
            return hour + units[0];
        }
        return hour + units[0] + minute + units[1];
    }

    /**
     * 以 小时、分钟 为单位
     */
    public static String getTimeFromMinuter(String minutes) {
        return getTimeFromMinuter(new String[] { "小时", "分钟" }, minutes);
    }

    /**
     * 从 startTime 到 endTime 再加 day 天的分钟数（时间为 12:15 或 1215），见
     * FlightUtil.getFlightDurationFromTimeString
     */
    public static int getTimeDiffFromTimeString(String startTime, String endTime, int day) {
        return FlightUtil.getFlightDurationFromTimeString(startTime, endTime, day);
    }

    /**
     * 起降时间（12:15 或 1215）和跨越天数算出的飞行时长，如 2h30m
     */
    public static String getTimeDifFromTimeString(String takeoffTime, String landingTime, int day) {
        if (StringU.isBlank(takeoffTime) || StringU.isBlank(landingTime)) {
            return "";
        }
        int minutes = getTimeDiffFromTimeString(takeoffTime, landingTime, day);
        return getTimeFromMinuter(new String[] { "h", "m" }, String.valueOf(minutes));
    }

    /**
     * 起降时刻（yyyyMMddHHmmss 数字或毫秒数）之间的时长，如 2h30m；任一为空时为 ""
     */
    public static String getDurationTimeFromLongTime(Long takeoffTime, Long landingTime) {
        Date t = toDate(takeoffTime);
        Date l = toDate(landingTime);
        if (t == null || l == null) {
            return "";
        }
        // Integer division drops seconds; a landing before takeoff gives a negative count that the
        // formatter turns into "0m", and a span too large for an int fails parseInt and gives "".
        long minutes = (l.getTime() - t.getTime()) / 60000;
        return getTimeFromMinuter(new String[] { "h", "m" }, String.valueOf(minutes));
    }

    /**
     * 时刻 1430 显示为 14:30 加一个空格，已带冒号的原样加空格
     */
    public static String getTimeStringFromString(String time) {
        if (StringU.isBlank(time)) {
            return "";
        }
        return FlightUtil.getTime(time) + " ";
    }

    /**
     * 列车运行时长 HH:mm 显示为 X小时Y分，如 05:30 得到 5小时30分，00:45 得到 45分
     */
    public static String getDuration(String duration) {
        if (StringU.isBlank(duration)) {
            return "";
        }
        // Without a colon the whole text is read as minutes.
        String[] parts = duration.trim().split(":");
        try {
            int hour = parts.length > 1 ? Integer.parseInt(parts[0]) : 0;
            int minute = Integer.parseInt(parts[parts.length > 1 ? 1 : 0]);
            // Minutes above 59 carry into hours: "90" gives 1小时30分 and "1:75" gives 2小时15分.
            hour += minute / 60;
            minute = minute % 60;
            if (hour == 0) {
                return minute + "分";
            }
            return hour + "小时" + (minute == 0 ? "" : minute + "分");
        } catch (NumberFormatException e) {
            // Text that isn't numeric is returned unchanged.
            return duration;
        }
    }

    /**
     * 保留 scale 位小数（四舍五入），null 为 0
     */
    public static String getDoubleStr(Double d, int scale) {
        double value = d == null ? 0 : d;
        // valueOf goes through Double.toString, so 2.675 at scale 2 becomes 2.68 rather than
        // picking up the binary error of new BigDecimal(double); null at scale 2 gives "0.00".
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 按名称查 R.drawable 中的图片，如 air_line_ca；没有该名称时用通用的航空公司图标 air_line_all
     */
    public static int getDrawableIdFromResourceName(String name) {
        try {
            // Reads a public static field of the generated R.drawable class by reflection; a null
            // or unknown name throws and falls back to the generic icon.
            return R.drawable.class.getField(name).getInt(null);
        } catch (Exception e) {
            L.e("drawable not found:" + name);
            return R.drawable.air_line_all;
        }
    }

    public static int getDefaultLoginImageDrawablePath(Context context) {
        return R.drawable.loginlogo;
    }

    public static int getDefaultLoadingImageDrawablePath(Context context) {
        return R.drawable.loading_img_default;
    }

    /** 机票订单状态筛选条件，每项为 "状态码,名称"（如 "40000,已出票"） */
    public static List<String> getFlightOrderStatus() {
        return BillUtil.getTransferFilter(BillUtil.getFlightOrderStatus());
    }

    /** 个人机票账单状态筛选条件，每项为 "状态码,名称"（如 "1000,未付款"） */
    public static List<String> getPersonalFlightOrderStatus() {
        return BillUtil.getTransferFilter(BillUtil.getPersonalFlightOrderStatus());
    }

    /** 酒店订单状态筛选条件，每项为 "状态码,名称"（HotelOrderListActivity 取逗号前的状态码，弹窗显示逗号后的名称） */
    public static List<String> getHotelOrderSearchFilters() {
        return BillUtil.getTransferFilter(BillUtil.getHotelOrderSearchFilters());
    }

    /**
     * 列车各席别的车票（价格、席别、余票），按 MyTrainDetailListAdapter 的规则生成
     */
    public static List<TicketEntity> getTicketsFromMobileTrainsBean(Activity activity, MobileTrainsBean bean) {
        // Builds a full adapter only to reuse its seat list, passing null as the third constructor
        // argument.
        return new MyTrainDetailListAdapter(activity, bean, null).getSeats();
    }

    /**
     * 列表中显示的席别：有票的席别中最便宜的一个，都无票时为最便宜的一个。
     *
     * @return [0] 价格，[1] 余票数，[2] 席别名称；没有席别时为 ["", "0", ""]
     */
    public static String[] getTrainShowSeatPriceAndSeatGradeAndTicketCount(Activity activity, MobileTrainsBean bean) {
        List<TicketEntity> tickets = getTicketsFromMobileTrainsBean(activity, bean);
        TicketEntity show = null;
        // Availability wins over price: a seat with tickets replaces one without; between two
        // seats with the same availability the cheaper wins, and equal prices keep the earlier
        // seat.
        for (TicketEntity t : tickets) {
            boolean hasTicket = t.getSeatCount() > 0;
            if (show == null) {
                show = t;
                continue;
            }
            boolean showHasTicket = show.getSeatCount() > 0;
            if ((hasTicket && !showHasTicket)
                    || (hasTicket == showHasTicket && priceOf(t) < priceOf(show))) {
                // Example: A costs 500 with 0 left, B 600 with 3, C 550 with 2. A is taken first,
                // B replaces it for having tickets, and C replaces B for being cheaper, so C is
                // shown.
                show = t;
            }
        }
        if (show == null) {
            return new String[] { "", "0", "" };
        }
        return new String[] { NumberUtil.getDoubleStrIgnorePoint(priceOf(show)),
                String.valueOf(show.getSeatCount()), String.valueOf(show.getSeatType()) };
    }

    public static boolean hasSdcard() {
        // Storage mounted read-only reports a different state and counts as absent.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 见 AppUtils.sdcardSpaceCheck
     */
    public static String sdcardSpaceCheck() {
        return AppUtils.sdcardSpaceCheck();
    }

    /**
     * 以 PNG 保存到 path，需要时先建目录
     */
    public static boolean saveImage(Bitmap bitmap, String path) {
        if (bitmap == null || StringU.isBlank(path)) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // An existing file is overwritten, not appended to.
            out = new FileOutputStream(file);
            // The quality argument has no effect for PNG, which is lossless; the return value
            // tells whether compress wrote the image.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static double priceOf(TicketEntity t) {
        Object p = t.getPrice();
        // A price that isn't a Number, null included, counts as 0, so it wins every price
        // comparison among seats with the same availability.
        return p instanceof Number ? ((Number) p).doubleValue() : 0;
    }

    private static Date toDate(Long time) {
        if (time == null) {
            return null;
        }
        String s = String.valueOf(time);
        // Split by decimal length, as in DateU.formatDate: 14 digits are read as yyyyMMddHHmmss
        // and any other length as epoch milliseconds; an invalid 14-digit value gives null.
        if (s.length() == 14) {
            return DateU.parse(s, "yyyyMMddHHmmss");
        }
        return new Date(time);
    }
}
