package com.talletia.bee2c.citylist;

import android.widget.SectionIndexer;

import com.talletia.bee2c.newcitylist.entity.InlandFlightCity;

import java.util.List;

/**
 * 
 * 城市列表的字母索引：分区为"#"和A～Z，按城市拼音首字母归类，列表需已按拼音排序
 */
public class NewContactsSectionIndexer implements SectionIndexer {

	private static final String OTHER = "#";
	private static final String[] SECTIONS = { OTHER, "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * First row of each section; a section with no rows takes the position of the next one.
	 */
	private int[] mPositions;
	private int mCount;

	public NewContactsSectionIndexer(List<InlandFlightCity> citys) {
		mCount = citys == null ? 0 : citys.size();
		mPositions = new int[SECTIONS.length];
		int[] counts = new int[SECTIONS.length];
		for (int i = 0; i < mCount; i++) {
			counts[getSectionIndex(citys.get(i))]++;
		}
		int position = 0;
		for (int i = 0; i < SECTIONS.length; i++) {
			mPositions[i] = position;
			position += counts[i];
		}
	}

	/**
	 * "#" for a city without a pinyin starting with a letter, such as the "全部" entry.
	 */
	private int getSectionIndex(InlandFlightCity city) {
		String py = city == null ? null : city.getCityNamePY();
		if (py != null && py.length() > 0) {
			char c = Character.toUpperCase(py.charAt(0));
			if (c >= 'A' && c <= 'Z') {
				return c - 'A' + 1;
			}
		}
		return 0;
	}

	@Override
	public Object[] getSections() {
		return SECTIONS;
	}

	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= SECTIONS.length) {
			return -1;
		}
		return mPositions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= mCount) {
			return -1;
		}
		// The last section whose first row is at or before the position.
		int section = 0;
		for (int i = 0; i < SECTIONS.length; i++) {
			if (mPositions[i] <= position && (i == SECTIONS.length - 1 || mPositions[i + 1] > position)) {
				section = i;
				break;
			}
		}
		return section;
	}

}
