/*
 * Converts passenger data between the app's passenger models, and between codes and Chinese
 * display names for card type, sex and ticket type. It also sorts a passenger into baby, child or
 * adult from a birthday and a travel date. Most converters return input they do not recognise
 * unchanged, so they can be applied to a value that is already in the target form. IsBaby and
 * IsAdult compare year, then month, then day, and the ticket-type getters and the list filters
 * build on them. Every member is static and no mutable state is shared.
 */
package com.talletia.bee2c.util;

import android.util.SparseArray;

import com.talletia.etc.model.mobile.MobileCommonPassenger;
import com.talletia.etc.model.mobile.MobilePassenger;
import com.talletia.etc.model.mobile.MobileTbmCompanion;
import com.talletia.etc.model.mobile.MobileTrainAccountContactBean;
import com.talletia.etc.model.mobile.MobileTrainPassenger;
import com.talletia.etc.model.mobile.MobileUserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 乘客管理工具类，
 */
public class PassengerUtil {
  /**
   * Ticket-type codes returned by the ticket-type getters and mapped to Chinese names by
   * getTicketTypeFromCode and getTicketTypeFromName.
   */
  public static final String TICKET_TYPE_ADULT = "ADULT";
  public static final String TICKET_TYPE_CHILD = "CHILD";
  public static final String TICKET_TYPE_BABY = "BABY";

  /**
   * Passenger-type values; removeCustomPassengers keeps only passengers whose type equals
   * EMPLOYEE.
   */
  public static final String EMPLOYEE = "EMPLOYEE";
  public static final String RELATIVE = "RELATIVE";

  public static String getCardStringFromCardId(String cardId) {
    String cardType = cardId;

    // A null or non-numeric cardId skips the switch and is returned unchanged, so a value that is
    // already a Chinese name passes through.
    if (NullU.isNotNull(cardId) && StringU.isNumber(cardId)) {
      int id = Integer.parseInt(cardId);
      switch (id) {
        case 0:
          cardType = "身份证";
          break;
        case 1:
          cardType = "因公护照";
          break;
        case 2:
          cardType = "其他";
          break;
        case 3:
          cardType = "因私护照";
          break;
        case 4:
          cardType = "港澳通行证";
          break;
        case 5:
          cardType = "台湾通行证";
          break;
        case 6:
          cardType = "回乡证";
          break;
        case 7:
          cardType = "台胞证";
          break;
        // Any number outside 0 to 7, such as "12", falls back to ID card, the same as code 0.
        default:
          cardType = "身份证";
      }
    }

    return cardType;
  }


  /**
   * 由证件类型获取证件id，无法识别的类型默认身份证
   * 
   * @param cardType 证件类型
   * @return
   */

  public static String getCardTypeIdFromCardType(String cardType) {
    String cardId = "0";
    // A numeric string is taken to be an id already and is returned as is in the else branch.
    if (!StringU.isNumber(cardType)) {
      if (cardType.equals("身份证")) {
        cardId = "0";
      } else if (cardType.equals("因公护照")) {
        cardId = "1";
      } else if (cardType.equals("因私护照")) {
        cardId = "3";
      } else if (cardType.equals("港澳通行证")) {
        cardId = "4";
      } else if (cardType.equals("台湾通行证")) {
        cardId = "5";
      } else if (cardType.equals("回乡证")) {
        cardId = "6";
      } else if (cardType.equals("台胞证")) {
        cardId = "7";
      } else if (cardType.equals("其他")) {
        cardId = "2";
      } else if (cardType.equals("护照")) {
        cardId = "3";
      } else {
        cardId = "0";
      }
    } else {
      cardId = cardType;
    }

    return cardId;
  }

  /**
   * 由拼音转中文性别
   *
   * @param py
   * @return
   */
  public static String getSexZhongWenFromPy(String py) {
    String result = py;
    // Blank input gives an empty string, "M" and "F" give male and female, and any other value is
    // returned unchanged.
    if (StringU.isBlank(py)) {
      result = "";
    } else if ("M".equals(py)) {
      result = "男";
    } else if ("F".equals(py)) {
      result = "女";
    }
    return result;
  }

  /**
   * 由中文转拼音性别
   *
   * @param py
   * @return
   */
  public static String getSexFromSexZhongWen(String py) {
    String result = py;
    // Inverse of getSexZhongWenFromPy: the two Chinese characters map back to "M" and "F", and
    // anything else passes through.
    if (StringU.isBlank(py)) {
      result = "";
    } else if ("男".equals(py)) {
      result = "M";
    } else if ("女".equals(py)) {
      result = "F";
    }
    return result;
  }

  public static Date getDefaultDate() {
    return (DateU.strToDate("2016-01-01"));
  }

  /**
   * The null check throws instead of returning null, so callers always receive a populated
   * MobilePassenger.
   */
  public static MobilePassenger getMobilePassengerFromCommPassenger(MobileCommonPassenger cPassenger) {
    if (cPassenger == null) {
      throw new IllegalArgumentException("常用乘客不能为空！");
    }

    MobilePassenger mPassenger = new MobilePassenger();
    mPassenger.setEmployeeName(cPassenger.getOwnerName() == null ? null : cPassenger.getOwnerName());
    // The passenger's own employee id takes precedence, and the owning employee id is used only
    // when it is null.
    mPassenger.setEmployeeId(
        (NullU.isNotNull(cPassenger.getSelfEmployeeId()) ? cPassenger.getSelfEmployeeId()
            : cPassenger.getEmployeeId()));
    if (cPassenger.getBirthday() != null) {
      // The birthday is turned into a string and read as yyyyMMddHHmmss, then stored as
      // yyyy-MM-dd, which is the format getTicketTypeFromMPassenger parses back.
      mPassenger.setBirthday(DateU.format(
          DateU.parse("" + cPassenger.getBirthday(), "yyyyMMddHHmmss"), "yyyy-MM-dd"));
    }
    mPassenger.setSelfEmployeeId(cPassenger.getSelfEmployeeId());
    mPassenger.setCardType(cPassenger.getCardType());
    mPassenger.setCardId(cPassenger.getCardNum());
    mPassenger.setPassengerType(cPassenger.getPassengerType());
    mPassenger.setEmailAddress(cPassenger.getEmail());
    mPassenger.setMobilePhone(cPassenger.getMobilePhone());
    mPassenger.setPassengerId(cPassenger.getUsefulPassengerId());
    mPassenger.setTicketType(cPassenger.getTicketType());
    mPassenger.setAttendant(cPassenger.getAttendant());
    mPassenger.setIsCheckIn(cPassenger.getIsCheckIn());
    mPassenger.setWindowOrAisle(cPassenger.getWindowOrAisle());
    mPassenger.setFrontOrBack(cPassenger.getFrontOrBack());

    return mPassenger;
  }

  /**
   * Unlike getMobilePassengerFromCommPassenger, this copies a field only when the source value is
   * non-null, so null fields keep the defaults of a new MobileTrainPassenger.
   */
  public static MobileTrainPassenger getTrainPassengerFromCommPassenger(
      MobileCommonPassenger _cPassenger) {
    if (_cPassenger == null) {
      throw new IllegalArgumentException("常用乘客不能为空！");
    }

    MobileTrainPassenger _trainP = new MobileTrainPassenger();
    if (NullU.isNotNull(_cPassenger.getOwnerName())) {
      _trainP.setPassengerName(_cPassenger.getOwnerName());
    }

    // Same id precedence as the MobilePassenger conversion: own employee id first, then owner
    // employee id.
    if (NullU.isNotNull(_cPassenger.getSelfEmployeeId())) {
      _trainP.setPassengerId(_cPassenger.getSelfEmployeeId());
    } else {
      _trainP.setPassengerId(_cPassenger.getEmployeeId());
    }

    if (NullU.isNotNull(_cPassenger.getMobilePhone())) {
      _trainP.setPassengerMobile(_cPassenger.getMobilePhone());
    }

    if (NullU.isNotNull(_cPassenger.getCardType())) {
      _trainP.setCardType(_cPassenger.getCardType());
    }

    if (NullU.isNotNull(_cPassenger.getCardNum())) {
      _trainP.setCardNum(_cPassenger.getCardNum());
    }

    if (NullU.isNotNull(_cPassenger.getPassengerType())) {
      _trainP.setPassengerType(_cPassenger.getPassengerType());
    }

    return _trainP;
  }

  // =============================================旅游乘客==============================================//

  /**
   * 获取旅游乘客的类型名称
   * 
   * @param pType 类型码
   * @return
   */
  public static String getTourPassengerTypeNameFromCode(String pType) {
    // ADULT and CHILD get Chinese names; any other code, including BABY and null, is returned
    // unchanged.
    String result = "";
    if ("ADULT".equals(pType)) {
      result = "成人";
    } else if ("CHILD".equals(pType)) {
      result = "儿童";
    } else {
      result = pType;
    }

    return result;
  }

  /**
   * 转成中文的性别
   * 
   * @param sex 性别码
   * @return
   */
  public static String getTourPassengerSexFromCode(String sex) {
    // Tour sex codes use "0" for male and "1" for female, unlike the "M"/"F" codes handled by
    // getSexZhongWenFromPy.
    String result = "";
    if ("0".equals(sex)) {
      result = "男";
    } else if ("1".equals(sex)) {
      result = "女";
    } else {
      result = sex;
    }


    return result;
  }

  /**
   * Tour card codes differ from the ids used by getCardStringFromCardId: here "1" is passport and
   * "9" is other, while there "1" is official passport and "2" is other.
   */
  public static String getTourCardTypeFromCode(String codeNO) {
    if (NumberUtil.isNumeric(codeNO)) {
      String result = "";
      if ("0".equals(codeNO)) {
        result = "身份证";
      } else if ("1".equals(codeNO)) {
        result = "护照";
      } else if ("9".equals(codeNO)) {
        result = "其它";
      } else {
        // A numeric code other than 0, 1 or 9 is returned as the raw number.
        result = codeNO;
      }
      return result;
    } else {

      return codeNO;
    }
  }

  /**
   * Non-numeric input is mapped to a tour card code, numeric input is returned as is, and any
   * unrecognised name becomes "9".
   */
  public static String getTourCardTypeCodeFromName(String name) {
    if (!NumberUtil.isNumeric(name)) {
      String result = "";
      if ("身份证".equals(name)) {
        result = "0";
      } else if ("护照".equals(name)) {
        result = "1";
      } else if ("其它".equals(name)) {
        result = "9";
      } else {
        result = "9";
      }
      return result;
    } else {
      return name;
    }
  }

  /**
   * 转换成中文性别代码
   *
   * @param codeNO 性别代码
   * @return
   */
  public static String getTourSexFromCode(String codeNO) {
    // Null input is returned before the numeric check; non-numeric input such as an existing
    // Chinese name passes through unchanged.
    if (NullU.isNull(codeNO)) {
      return codeNO;
    } else {
      if (NumberUtil.isNumeric(codeNO)) {
        // 0表示男，1表示女
        String result = "";
        if ("0".equals(codeNO)) {
          result = "男";
        } else if ("1".equals(codeNO)) {
          result = "女";
        } else {
          result = codeNO;
        }
        return result;
      } else {
        return codeNO;
      }
    }
  }

  /**
   * Null is returned as is, and a name made of letters is taken to be a code already, so "ADULT"
   * comes back unchanged.
   */
  public static String getTourPassengerTypeCodeFromName(String name) {
    if (NullU.isNull(name)) {
      return name;
    } else {
      if (Util.isletterString(name)) {
        return name;
      }

      String result = "";
      if ("成人".equals(name)) {
        result = "ADULT";
      } else if ("儿童".equals(name)) {
        result = "CHILD";
      } else {
        result = "CHILD";
      }
      return result;
    }
  }

  /**
   * 由 yyyyMMdd 生成 yyyy-MM-dd 格式的时间
   *
   * @param birthday 字符串时间
   * @return
   */
  public static String getTourBirthday(String birthday) {
    String temp = "";
    if (NullU.isNull(birthday)) {
      temp = birthday;
    } else {
      // A value containing a dash is returned untouched, and so is any string whose length is not
      // 8.
      if (birthday.contains("-")) {
        // 正常情况，含"-"号说明不需要生成，直接返回
        temp = birthday;
      } else if (birthday.length() == 8) {
        // The string is cut by position: characters 0 to 3 give the year, 4 to 5 the month and 6
        // onward the day, so an eight-digit string of the form yyyyMMdd gains dashes after the
        // year and the month.
        String year = birthday.substring(0, 4);
        String Month = birthday.substring(4, 6);
        String day = birthday.substring(6);
        L.i(year + "-" + Month + "-" + day);
        temp = year + "-" + Month + "-" + day;
      } else {
        temp = birthday;
      }
    }

    return temp;
  }
  // ==========================================end旅游乘客==============================================//


  /**
   * 比较某个指定时间是否已过出行时间，判断是否成人
   *
   * @param birthday
   * @param TravelDate 可指定某一个时间，不指定则取当前时间
   * @return
   */
  public static boolean IsAdult(Date birthday, Date TravelDate) {
    boolean result = false;
    Date now = null;
    // With no travel date the check uses midnight of the current day, so a birthday falling today
    // already counts.
    if (null == TravelDate) {
      // 获取当前天的0时
      now = new Date(DateU.getTodayZero());
    } else {
      now = TravelDate;
    }

    /**
     * 满12周岁为成人，依次比较年、月、日
     */
    do {
      // A year difference of 13 or more is adult at once; only a difference of exactly 12 goes on
      // to compare month and day.
      if ((DateU.getYearOfDate(now) - DateU.getYearOfDate(birthday)) >= 12) {
        if ((DateU.getYearOfDate(now) - DateU.getYearOfDate(birthday)) == 12) {
          if ((DateU.getMonthFromDate(now) - DateU.getMonthFromDate(birthday)) < 0) {
            break;
          } else if ((DateU.getMonthFromDate(now) - DateU.getMonthFromDate(birthday)) == 0) {
            // For example, a passenger born on the 10th of a month and travelling on the 9th of
            // the same month twelve years later has day difference -1, so they are not yet adult;
            // on the 10th the difference is 0 and they are adult.
            if ((DateU.getDayOfMonth(now) - DateU.getDayOfMonth(birthday)) < 0) {
              break;
            }
          }
        }
        result = true;
      }
    } while (false);

    return result;
  }


  /**
   * 比较某个指定时间是否未过出行时间，判断是否婴儿
   * 
   * @param birthday
   * @param TravelDate 可指定某一个时间，不指定则取当前时间
   * @return
   */
  public static boolean IsBaby(Date birthday, Date TravelDate) {
    // Starts as true, and the block below clears it once the passenger reaches their second
    // birthday on or before the travel date.
    boolean result = true;
    Date now = null;
    if (null == TravelDate) {
      // 获取当前天的0时
      now = new Date(DateU.getTodayZero());
    } else {
      now = TravelDate;
    }

    /**
     * 未满2周岁为婴儿；例:14.10.10生，16.10.10出行，则为小孩， 14.10.10生，16.10.09出行，则为婴儿
     */
    do {
      // The same year, month, day cascade as IsAdult, with a threshold of 2 years; a year
      // difference of 3 or more clears result directly.
      int diffYear = (DateU.getYearOfDate(now) - DateU.getYearOfDate(birthday));
      if (diffYear >= 2) {
        if (diffYear == 2) {
          int diffMonth = (DateU.getMonthFromDate(now) - DateU.getMonthFromDate(birthday));
          if (diffMonth < 0) {
            break;
          } else if (diffMonth == 0) {
            int diffDay = (DateU.getDayOfMonth(now) - DateU.getDayOfMonth(birthday));
            if (diffDay < 0) {
              break;
            }
          }
        }
        result = false;
      }
    } while (false);

    return result;
  }

  /**
   * 比较某个指定时间是否少儿，判断是否儿童
   *
   * @param birthday
   * @param TravelDate 可指定某一个时间，不指定则取当前时间
   * @return
   */
  public static boolean IsChild(Date birthday, Date TravelDate) {
    // A child is whoever is neither a baby nor an adult, that is, from the second birthday up to
    // the day before the twelfth.
    if (!IsBaby(birthday, TravelDate)) {
      if (!IsAdult(birthday, TravelDate)) {
        return true;
      }
    }

    return false;
  }

  /**
   * 获取乘客类型转成中文字符串
   * 
   * @param type CHILD,BABY,ADULT
   * @return 儿童、婴儿、成人
   */
  public static String getTicketTypeFromCode(String type) {
    // Null is returned as null, and an unknown code is returned unchanged.
    if (type != null) {
      String result = "";
      if (type.equals(TICKET_TYPE_ADULT)) {
        result = "成人";
      } else if (type.equals(TICKET_TYPE_CHILD)) {
        result = "儿童";
      } else if (type.equals(TICKET_TYPE_BABY)) {
        result = "婴儿";
      } else {
        result = type;
      }
      return result;
    } else {
      return type;
    }
  }

  public static String getTicketTypeFromName(String type) {
    // Inverse of getTicketTypeFromCode; a name with no mapping, or a value that is already a code,
    // is returned unchanged.
    if (type != null) {
      String result = "";
      if (type.equals("成人")) {
        result = TICKET_TYPE_ADULT;
      } else if (type.equals("儿童")) {
        result = TICKET_TYPE_CHILD;
      } else if (type.equals("婴儿")) {
        result = TICKET_TYPE_BABY;
      } else {
        result = type;
      }
      return result;
    } else {
      return type;
    }
  }

  /**
   * 获取普通用户的时间对应的类型
   *
   * @param p
   * @param tDate
   * @return
   */
  public static String getTicketTypeFromPassenger(MobileCommonPassenger p, Date tDate) {
    // Both the passenger and the travel date are required, because IsBaby and IsAdult would
    // otherwise fall back to today.
    if (p == null || tDate == null) {
      throw new IllegalArgumentException("参数不能为空！");
    }

    String cardType = p.getCardType();
    if (cardType == null) {
      throw new IllegalArgumentException("乘客证件类型不能为空！");
    }

    // ADULT is the default, and it is what a parse failure in the try block leaves in place.
    String type = PassengerUtil.TICKET_TYPE_ADULT;
    try {
      Date d = null;
      // For an ID card the birthday comes from the card number through Util; for other cards it
      // comes from the stored birthday read as yyyyMMddHHmmss.
      if (isChinaID(cardType)) {
        String birth =
            com.talletia.bee2c.util.Util.getBirthDayStrFromIdStr(p.getCardNum());
        d = DateU.parse(birth, "yyyy-MM-dd");
      } else {
        d = DateU.parse("" + p.getBirthday(), "yyyyMMddHHmmss");
      }

      // Baby is checked first, so the two age checks split the range into baby, adult and, in
      // between, child.
      if (IsBaby(d, tDate)) {
        type = PassengerUtil.TICKET_TYPE_BABY;
      } else if (IsAdult(d, tDate)) {
        type = PassengerUtil.TICKET_TYPE_ADULT;
      } else {
        type = PassengerUtil.TICKET_TYPE_CHILD;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    return type;
  }

  /**
   * 获取用户的时间对应的类型
   *
   * @param p
   * @param tDate
   * @return
   */
  public static String getTicketTypeFromMPassenger(MobilePassenger p, Date tDate) {
    if (p == null || tDate == null) {
      throw new IllegalArgumentException("参数不能为空！");
    }

    String cardType = p.getCardType();
    if (cardType == null) {
      throw new IllegalArgumentException("乘客证件类型不能为空！");
    }

    // Unlike getTicketTypeFromPassenger, nothing here is wrapped in try, so a parse failure
    // reaches the caller.
    String type = PassengerUtil.TICKET_TYPE_ADULT;

    Date d = null;
    if (isChinaID(cardType)) {
      String birth =
          com.talletia.bee2c.util.Util.getBirthDayStrFromIdStr(p.getCardId());
      d = DateU.parse(birth, "yyyy-MM-dd");
    } else {
      // MobilePassenger stores the birthday as yyyy-MM-dd, the format written by
      // getMobilePassengerFromCommPassenger.
      d = DateU.parse(p.getBirthday(), "yyyy-MM-dd");
    }

    if (IsBaby(d, tDate)) {
      type = PassengerUtil.TICKET_TYPE_BABY;
    } else if (IsAdult(d, tDate)) {
      type = PassengerUtil.TICKET_TYPE_ADULT;
    } else {
      type = PassengerUtil.TICKET_TYPE_CHILD;
    }
    return type;
  }

  /**
   * 判断身份证是否中国的身份证
   * 
   * @param cardType
   * @return
   */
  public static boolean isChinaID(String cardType) {
    // A null card type also counts as an ID card, as do the id "0" and the Chinese name, so both
    // stored forms match.
    return cardType == null || "0".equals(cardType) || "身份证".equals(cardType);
  }

  public static Date getDateFromChinaIdNum(String cardId) {
    // Characters 6 to 13 of the ID number are read as yyyyMMdd, so the number must be at least 14
    // characters long.
    Date d = DateU.parse(cardId.substring(6, 14), "yyyyMMdd");
    return d;
  }

  /**
   * 删除指定乘客，对象比较删除
   * 
   * @param delP
   * @param passengers
   */
  public static void delPassenger(MobileCommonPassenger delP,
      List<MobileCommonPassenger> passengers) {
    if (NullU.isNull(delP)) {
      return;
    }

    if (NullU.isNull(passengers)) {
      return;
    }

    if (passengers.size() == 0) {
      return;
    }

    // Matching is by reference (==), not equals, so a copy with equal fields is not removed. Only
    // the first match is removed, and the break stops the for-each before its iterator can throw
    // ConcurrentModificationException.
    for (MobileCommonPassenger p : passengers) {
      if (p == delP) {
        passengers.remove(p);
        L.e("删除了乘客……。");
        break;
      }
    }

  }

  /**
   * 删除指定乘客，对象比较删除
   * 
   * @param delP
   * @param sparse
   */
  public static void delPassenger(MobileCommonPassenger delP,
      SparseArray<MobileCommonPassenger> sparse) {
    if (NullU.isNull(delP)) {
      return;
    }

    if (NullU.isNull(sparse)) {
      return;
    }

    if (sparse.size() == 0) {
      return;
    }

    // Scans values by index, compares by reference, and removes at most one entry with removeAt
    // before leaving the loop.
    for (int i = 0; i < sparse.size(); i++) {
      MobileCommonPassenger p = sparse.valueAt(i);
      if (p == delP) {
        L.e("删除了乘客……。－－－－－－");
        sparse.removeAt(i);
        break;
      }
    }
  }

  public static MobileCommonPassenger getCommPassengerFromMobileUserInfo(MobileUserInfo u) {
    // Null input gives null rather than an exception, unlike the conversions above.
    if (u == null) {
      return null;
    }
    MobileCommonPassenger p = new MobileCommonPassenger();
    p.setOwnerName(u.getUserName());
    p.setEmail(u.getEmail());
    p.setCardType(u.getCardType());
    p.setCardNum(u.getCardNo());
    p.setEmployeeId(u.getUserId());
    p.setEmployeeNum(u.getUserCode());
    p.setMobilePhone(u.getMobilePhone());

    return p;
  }

  /**
   * 获取显示在订单中的个人账户的乘客字段信息
   * 
   * @param passengers MobilePassenger的乘客列表
   * @return
   */
  public static String getPersonalPassengerFromPassengers(List<MobilePassenger> passengers) {
    if (NullU.isNull(passengers)) {
      return "";
    } else {
      if (passengers.size() == 0) {
        return "";
      }

      // The result is the first passenger's name, followed by "等" and the count plus "人" when
      // there are several; for three passengers the first name is followed by "等3人".
      StringBuffer sb = new StringBuffer();
      sb.append(passengers.get(0).getEmployeeName());
      if (passengers.size() > 1) {
        sb.append("等" + passengers.size() + "人");
      }
      return sb.toString();
    }
  }

  /**
   * 去除非员工乘客
   * @param list
   */
  public static void removeCustomPassengers(List<MobileCommonPassenger> list) {
    if (list == null) {
      return;
    }

    if (list.size() == 0) {
      return;
    }

    // Removes through the iterator so the list can be changed while it is walked. Any passenger
    // whose type is not EMPLOYEE is dropped, including one with a null type.
    Iterator<MobileCommonPassenger> iters = list.iterator();
    while (iters.hasNext()) {
      MobileCommonPassenger p = iters.next();
      if (!EMPLOYEE.equals(p.getPassengerType())) {
        iters.remove();
      }
    }

  }

  /**
   * 去除非成人的乘客
   * @param list
   */
  public static void removeUnAdultPassengers(List<MobileCommonPassenger> list, Date tDate) {
    if (list == null) {
      return;
    }

    if (list.size() == 0) {
      return;
    }

    Iterator<MobileCommonPassenger> iters = list.iterator();
    while (iters.hasNext()) {
      MobileCommonPassenger p = iters.next();
      try {
        // If getTicketTypeFromPassenger throws, for a null card type or a null tDate, the catch
        // prints the error and the passenger stays in the list.
        String tType = getTicketTypeFromPassenger(p, tDate);
        if (!tType.equals(TICKET_TYPE_ADULT)) {
          iters.remove();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 比较两个乘客是否相同
   * 
   * @param p1
   * @param p2
   * @return
   */
  public static boolean isSamePassenger(MobileCommonPassenger p1, MobileCommonPassenger p2) {
    boolean result = false;

    // Two passengers are the same when name, card type and card number all match, where null
    // matches only null; a null passenger is never the same as anything.
    if (NullU.isNull(p1) || NullU.isNull(p2)) {
      return result;
    }

    try {
      String n1 = p1.getOwnerName();
      String n2 = p2.getOwnerName();
      if (NullU.isNotNull(n1) && NullU.isNotNull(n2)) {
        if (!n1.equals(n2)) {
          return result;
        }
      } else {
        if (!(NullU.isNull(n1) && NullU.isNull(n2))) {
          return result;
        }
      }

      String t1 = p1.getCardType();
      String t2 = p2.getCardType();
      if (NullU.isNotNull(t1) && NullU.isNotNull(t2)) {
        if (!t1.equals(t2)) {
          return result;
        }
      } else {
        if (!(NullU.isNull(t1) && NullU.isNull(t2))) {
          return result;
        }
      }

      String num1 = p1.getCardNum();
      String num2 = p2.getCardNum();
      if (NullU.isNotNull(num1) && NullU.isNotNull(num2)) {
        if (!num1.equals(num2)) {
          return result;
        }
      } else {
        if (!(NullU.isNull(num1) && NullU.isNull(num2))) {
          return result;
        }
      }

      result = true;
    } catch (Exception e) {
      e.printStackTrace();
      result = true;
    }
    return result;
  }

  /**
   * 判断常用乘客中是否存在指定乘客（如果乘客姓名、证件类型、证件号码都相同，则表乘客相同）
   * 
   * @param passengers
   * @param p
   * @return true 存在，false 不存在
   */
  public static boolean containsPassenger(List<MobileCommonPassenger> passengers,
      MobileCommonPassenger p) {
    boolean result = false;
    // Stops at the first passenger for which isSamePassenger is true.
    for (MobileCommonPassenger pas : passengers) {
      if (isSamePassenger(pas, p)) {
        result = true;
        break;
      }
    }

    return result;
  }


  /**
   * 判断常用乘客中是否存在除指定位置外的某个指定乘客（如果乘客姓名、证件类型、证件号码都相同，则表乘客相同）
   *
   * @param passengers
   * @param p
   * @param exceptId 排除的位置
   * @return true 存在，false 不存在
   */
  public static boolean containsPassengerExcept(List<MobileCommonPassenger> passengers,
                                                MobileCommonPassenger p, int exceptId) {
    // The element at index exceptId is skipped, so passing an element's own index checks it
    // against the rest of the list only.
    for (int i = 0; i < passengers.size(); i++) {
      if (exceptId != i) {
        MobileCommonPassenger pas = passengers.get(i);
        if (isSamePassenger(pas, p)) {
          return true;
        }
      }
    }
    return false;
  }


  /**
   * 将用户信息转换为同行人
   * @param aps  用户信息列表
   * @return
   */
  public static List<MobileTbmCompanion> getCompanionsFromMobileUser(
          List<MobileUserInfo> aps) {
    // A null or empty list gives null rather than an empty list.
    if (aps == null)
      return null;
    if (aps.size() == 0)
      return null;

    List<MobileTbmCompanion> companions = new ArrayList<MobileTbmCompanion>();
    for (MobileUserInfo ap : aps) {
      // Only user id, user code and user name are copied onto each companion.
      MobileTbmCompanion companion = new MobileTbmCompanion();
      companion.setEmployeeId(ap.getUserId());
      companion.setEmployeeNumber(ap.getUserCode());
      companion.setEmployeeName(ap.getUserName());
      companions.add(companion);
    }

    return companions;
  }

  public static MobileCommonPassenger getMPFrom12306Acount(MobileTrainAccountContactBean ac) {
    MobileCommonPassenger p = null;
    // A null contact gives null. Otherwise the card type name is converted to an id through
    // getCardTypeIdFromCardType, so an unknown name becomes the ID-card id, and the passenger is
    // flagged as coming from a 12306 account.
    if (ac != null) {
      p = new MobileCommonPassenger();
      p.setOwnerName(ac.getName());
      p.setCardType(getCardTypeIdFromCardType(ac.getIdentyTypeName()));
      p.setCardNum(ac.getIdenty());
      p.setMobilePhone(ac.getPhone());
      p.setEmail(ac.getEmail());
      p.setNationality(ac.getCountry());
      p.setIs12306Count(true);
    }

    return p;
  }


  /**
   * 将12306账号联系人转换为常用乘客
   * @param aps  12306账号联系人
   * @return
   */
  public static List<MobileCommonPassenger> get12306Account(
      List<MobileTrainAccountContactBean> aps) {
    if (aps == null)
      return null;

    List<MobileCommonPassenger> ps = new ArrayList<MobileCommonPassenger>();
    // An empty list gives an empty list, and a null contact adds a null entry because
    // getMPFrom12306Acount returns null for it.
    for (MobileTrainAccountContactBean ap : aps) {
      MobileCommonPassenger p = getMPFrom12306Acount(ap);
      ps.add(p);
    }
    return ps;
  }


  /**
   * 去除非火车票支持的证件乘客
   * @param list
   */
  public static void removeUnTrainCard(List<MobileCommonPassenger> list) {
    if (list == null) {
      return;
    }

    if (list.size() == 0) {
      return;
    }

    Iterator<MobileCommonPassenger> iters = list.iterator();
    while (iters.hasNext()) {
      MobileCommonPassenger p = iters.next();
      // The card type is checked in both its numeric and its name form, and a passenger with no
      // card type is also removed.
      String type = p.getCardType();
      if (isUnTrainCard(type)) {
        iters.remove();
      }
    }

  }

  /**
   * 是否不支持的证件类型
   * @param type
   * @return
   */
  private static boolean isUnTrainCard(String type) {
    boolean isUnTrainCard = false;

    // Return-home permit, Taiwan compatriot permit and other, in either their id or their name
    // form, are unsupported, and so is a null type.
    if (NullU.isNull(type)
        || type.equals("6")
        || type.equals("回乡证")
        || type.equals("7")
        || type.equals("台胞证")
        || type.equals("2")
        || type.equals("其他")
        ) {
      // 回乡证， 台胞证，其他
      isUnTrainCard = true;
    }

    return isUnTrainCard;
  }
}
