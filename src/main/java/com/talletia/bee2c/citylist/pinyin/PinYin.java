package com.talletia.bee2c.citylist.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 
 * 汉字转拼音（小写、不带声调，用于城市和旅客的排序、检索）
 */
public class PinYin {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 
	 * Each Chinese character becomes its pinyin, words that pinyin4j knows take their reading
	 * (重庆 gives chongqing), and any other character is kept, so a non-empty input never gives an
	 * empty result. 北京 gives beijing.
	 * 
	 * @param input
	 * @return lower-case pinyin
	 */
	public static String getPinYin(String input) {
		if (input == null || input.length() == 0) {
			return "";
		}
		try {
			return PinyinHelper.toHanYuPinyinString(input, FORMAT, "", true).toLowerCase();
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// FORMAT is a valid combination, so this is not reached.
			return input.toLowerCase();
		}
	}

}
