/*
 * Five fixed rows of id, name and attribute name. The constructor parses a row into public fields,
 * and BaseData builds one instance per row.
 */
package com.game.vo;

public class ChooseStudyData {
	public static String[][] Data = new String[][] { new String[] { "1", "体魄锻炼", "体魄" },
			new String[] { "2", "魅力锻炼", "魅力" }, new String[] { "3", "智力锻炼", "智力" },
			new String[] { "4", "灵巧锻炼", "灵巧" }, new String[] { "5", "感性锻炼", "感性" }, };

	public int id;
	public String name;
	public String attName;

	public ChooseStudyData(String[] strs) {
		id = Integer.valueOf(strs[0]);
		name = strs[1];
		attName = strs[2];
	}
}
