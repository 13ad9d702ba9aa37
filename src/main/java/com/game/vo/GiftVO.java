/*
 * Four fixed gift rows. The constructor parses each row into an id, a name and two integer fields,
 * and BaseData.initGift builds one instance per row.
 */
package com.game.vo;

public class GiftVO {

	public static final String[][] data = {
			new String[] {"1", "爱心巧克力", "5", "1"},
			new String[] {"2", "99朵玫瑰花", "9", "2"},
			new String[] {"3", "永恒之恋", "12", "3"},
			new String[] {"4", "沙漠之心", "20", "5"},
	};
	
	public int id;
	public String name;
	public int needzuanshi;
	public int addfavor;
	
	public GiftVO(String[] str) {
		id = Integer.valueOf(str[0]);
		name = str[1];
		needzuanshi = Integer.valueOf(str[2]);
		addfavor = Integer.valueOf(str[3]);
	}
}
