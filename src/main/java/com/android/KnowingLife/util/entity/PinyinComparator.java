/*
 * Orders members by their sort letter, treating a missing letter as #.
 */
package com.android.KnowingLife.util.entity;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#"(非字母)排在最后
 */
public class PinyinComparator implements Comparator<SiteMemberDetail> {

	@Override
	public int compare(SiteMemberDetail o1, SiteMemberDetail o2) {
		String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
		String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
		// Two # are equal, and a # on either side sorts after any letter. Other letters compare as
		// strings, so A comes before B.
		if (l1.equals(l2)) {
			return 0;
		} else if (l2.equals("#")) {
			return -1;
		} else if (l1.equals("#")) {
			return 1;
		} else {
			return l1.compareTo(l2);
		}
	}
}
