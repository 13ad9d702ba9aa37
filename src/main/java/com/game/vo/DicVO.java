/*
 * Holds one book row parsed by position from a DicData row: id, type, needletter and addFavor must
 * be whole-number text, and a row needs at least six entries.
 */
package com.game.vo;

/**
 * 宝典
 */
public class DicVO {
	public int id;
	int type;
	String title;
	int needletter;
	int addFavor;
	String text;

	public DicVO(String[] strs) {
		id = Integer.valueOf(strs[0]);
		type = Integer.valueOf(strs[1]);
		title = strs[2];
		needletter = Integer.valueOf(strs[3]);
		addFavor = Integer.valueOf(strs[4]);
		text = strs[5];
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public int getNeedletter() {
		return needletter;
	}

	public int getAddFavor() {
		return addFavor;
	}

	public String getText() {
		return text;
	}
}
