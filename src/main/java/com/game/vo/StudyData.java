/*
 * Training table plus the object one row becomes: five groups, one per attribute, each with three
 * rows whose gains (2, 4, 8), stamina costs (10, 15, 20), gold costs (20, 100, 300), unlock levels
 * (0, 75, 160) and chip chances all rise.
 */
package com.game.vo;

/**
 * 锻炼
 */
public class StudyData {
	/**
	 * One row per attribute in BaseData.EffectName order, three levels each. Columns are type,
	 * addtype, name, addvalue, needthew, needmoney, condition, p1, p2, p3, p4.
	 */
	public static String[][][] Data = new String[][][] {
			new String[][] {
					new String[] { "1", "1", "慢跑", "2", "10", "20", "0", "1", "1", "2", "2" },
					new String[] { "1", "1", "游泳", "4", "15", "100", "75", "2", "2", "4", "4" },
					new String[] { "1", "1", "健身", "8", "20", "300", "160", "3", "3", "6", "6" }, },
			new String[][] {
					new String[] { "2", "2", "打扮", "2", "10", "20", "0", "1", "1", "2", "2" },
					new String[] { "2", "2", "礼仪课", "4", "15", "100", "75", "2", "2", "4", "4" },
					new String[] { "2", "2", "形象设计", "8", "20", "300", "160", "3", "3", "6", "6" }, },
			new String[][] {
					new String[] { "3", "3", "看书", "2", "10", "20", "0", "1", "1", "2", "2" },
					new String[] { "3", "3", "上课", "4", "15", "100", "75", "2", "2", "4", "4" },
					new String[] { "3", "3", "研究", "8", "20", "300", "160", "3", "3", "6", "6" }, },
			new String[][] {
					new String[] { "4", "4", "手工", "2", "10", "20", "0", "1", "1", "2", "2" },
					new String[] { "4", "4", "烹饪", "4", "15", "100", "75", "2", "2", "4", "4" },
					new String[] { "4", "4", "乐器", "8", "20", "300", "160", "3", "3", "6", "6" }, },
			new String[][] {
					new String[] { "5", "5", "听音乐", "2", "10", "20", "0", "1", "1", "2", "2" },
					new String[] { "5", "5", "看电影", "4", "15", "100", "75", "2", "2", "4", "4" },
					new String[] { "5", "5", "绘画", "8", "20", "300", "160", "3", "3", "6", "6" }, }, };

	/**
	 * In every row, type and addtype equal the group's position plus one.
	 */
	public int type;
	public int addtype;
	public String name;
	/**
	 * Added to the attribute per session; the rules test shows row [1][0] raising talent from 10
	 * to 12.
	 */
	public int addvalue;
	/**
	 * Stamina spent, e.g. 10 for row [1][0].
	 */
	public int needthew;
	/**
	 * Gold spent, e.g. 20 for row [1][0].
	 */
	public int needmoney;
	//解锁条件：全属性达到此值
	public int condition;
	//获得水晶碎片1-4的几率(百分比)
	public int p1;
	public int p2;
	public int p3;
	public int p4;

	/**
	 * Reads the eleven columns in order, so a row needs at least eleven entries with numeric text
	 * everywhere but the name.
	 */
	public StudyData(String[] strs) {
		type = Integer.valueOf(strs[0]);
		addtype = Integer.valueOf(strs[1]);
		name = strs[2];
		addvalue = Integer.valueOf(strs[3]);
		needthew = Integer.valueOf(strs[4]);
		needmoney = Integer.valueOf(strs[5]);
		condition = Integer.valueOf(strs[6]);
		p1 = Integer.valueOf(strs[7]);
		p2 = Integer.valueOf(strs[8]);
		p3 = Integer.valueOf(strs[9]);
		p4 = Integer.valueOf(strs[10]);
	}
}
