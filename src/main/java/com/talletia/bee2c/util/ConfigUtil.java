/*
 * Parses the key and the value out of configuration entries and tidies text for display. It also
 * builds the two request objects used to fetch custom configuration, filling in defaults where
 * arguments are missing.
 */
package com.talletia.bee2c.util;

import com.talletia.application.MyApplication;
import com.talletia.etc.model.mobile.MobileCustomConfigDataReq;
import com.talletia.etc.model.mobile.MobileCustomConfigReq;

/**
 * 公司配置工具类
 * 
 */
public class ConfigUtil {
	
	/**
	 * 获取配置接口的键名 传进参数示例 {2:南京市}
	 * 
	 * @param str
	 * @return
	 */
	public static String getSearchCode(String str) {
	    // Returns the key from a quoted pair such as {"2":"南京市"}. The part before the first colon
	    // is {"2", the leading brace sets head to 2, and trimming the closing quote leaves 2.
	    // Without a brace, only one leading character is dropped. Any exception is printed and
	    // null is returned.
	    String searchCode = null;
	    if (NullU.isNull(str)) { return searchCode; }
	    if (!str.contains(":")) { return searchCode; }
	    try {
	    	String searchParams = str.split(":")[0];
	    	int head = searchParams.contains("{") ? 2 : 1;
			searchCode = searchParams.substring(head, searchParams.length() - 1);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    
	    return searchCode;
	}
	
	/**
	 * 获取配置接口的键值 传进参数示例 {2:南京市}
	 * 
	 * @param str
	 * @return
	 */
	public static String getSearchName(String str) {
	    // Works like getSearchCode but for the value: {"2":"南京市"} gives 南京市, since the "}" sets
	    // footer to 2. Only the piece between the first and second colon is used, so a value that
	    // contains a colon is cut short.
	    String searchName = null;
	    if (NullU.isNull(str)) { return searchName; }
	    if (!str.contains(":")) { return searchName; }
	    try {
	    	String searchParams = str.split(":")[1];
	    	int footer = searchParams.contains("}") ? 2 : 1;
	    	searchName = searchParams.substring(1, (searchParams.length() - footer));
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return searchName;
	}
	
	/**
	 * 一些配置，比如当前服务等级需要特殊处理下
	 * 
	 * @param str
	 * @return
	 */
	public static String getShowConfigText(String str) {
		String result = str;
		if (NullU.isNull(str)) { return result; }
		// Every slash is removed, so "A/B" becomes "AB".
		if (str.contains("/")) {
			result = str.replace("/", "");
		}
		return result;
	}
	
	/**
	 * <h1>组成自定义配置请求参数</h1> String operationType, 个人/公司{公司/个人} 01公司、02个人 String isLowestPrice,
	 * 最低价{是/否} Y是、N否 String settleMentType 是否统结{全部}
	 * 
	 * @return
	 */
	public static MobileCustomConfigReq getCustomReq(String operationType, String isLowestPrice, String settleMentType) {
		MobileCustomConfigReq req = new MobileCustomConfigReq();
		req.setOperationType(operationType);
		req.setIsLowestPrice(isLowestPrice);
		req.setSettleMentType(settleMentType);
		// The errand type is read from the application-wide MyApplication.isCompany flag at call
		// time; it is not passed in.
		req.setErrandType(MyApplication.isCompany ? "01_ON_COMPANY" : "02_ON_PERSONAL");
		return req;
	}
	
	/**
	 * 生成自定义请求
	 * 
	 * @param method
	 * @param parameter
	 * @param input
	 * @param currentPage
	 * @param pageSize
	 * @return
	 */
	public static MobileCustomConfigDataReq getConfigDataReq(String method, String parameter, String input, Integer currentPage, Integer pageSize) {
		MobileCustomConfigDataReq req = new MobileCustomConfigDataReq();
		req.setMethod(method);
		// Null or the literal text "null" becomes an empty string. Missing paging values fall back
		// to page 1 with 200 rows.
		req.setParameter(NullU.isNotNull(parameter) && !"null".equals(parameter) ? parameter : "");
		req.setInput(NullU.isNotNull(input) && !"null".equals(input) ? input : "");
		req.setCurrentPage(NullU.isNotNull(currentPage) ? currentPage : 1);
		req.setPageSize(NullU.isNotNull(pageSize) ? pageSize : 200);
		return req;
	}
	
}
