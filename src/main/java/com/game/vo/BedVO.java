/*
 * Holds one bed row parsed from strings; column 2 is skipped, and columns 3 and 5 must be whole
 * numbers or Integer.valueOf throws NumberFormatException.
 */
package com.game.vo;

/**
 * 床：名称, 描述, (未用), 价格, 价格文字, 恢复体力
 */
public class BedVO {
	String name;
	String desc;
	int price;
	String pricedesc;
	int effect;

	public BedVO(String[] strs) {
		name = strs[0];
		desc = strs[1];
		price = Integer.valueOf(strs[3]);
		pricedesc = strs[4];
		effect = Integer.valueOf(strs[5]);
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public int getPrice() {
		return price;
	}

	public String getPricedesc() {
		return pricedesc;
	}

	public int getEffect() {
		return effect;
	}
}
