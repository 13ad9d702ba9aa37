/*
 * Three fixed rows of string fields; BaseData.Init turns each row into a BedVO by index.
 */
package com.game.vo;

public class BedData {
	public static final String[][] BedData = {
			new String[] { "普通床", "恢复体力50%", "1", "0", "免费", "50" },
			new String[] { "音乐床", "恢复体力70%", "1", "500", "金币500", "70" },
			new String[] { "美梦床", "恢复体力100%", "1", "1000", "金币1000", "100" }, };
}
