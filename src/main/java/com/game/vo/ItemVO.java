/*
 * Item definition plus a count that starts at 0. It is built from a parsed item record, or saved
 * to and loaded from a binary stream in one fixed field order.
 */
package com.game.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemVO {

	public static final int Type_0 = 0;
	public static final int Type_1 = 1;
	public static final int Type_2 = 2;
	public static final int Type_3 = 3;
	public static final int Type_4 = 4;
	public static final int Type_5 = 5;
	public static final int Type_6 = 6;
	public static final int Type_7 = 7;

	public int seq;
	public String name;
	public int type;
	public int star;
	public String desc;

	public int pricetype;
	public int price;
	public int addtype;
	public int addvalue;
	public int icon;
	public int count;

	
	/**
	 * These flags change only through the setters below, and save writes neither of them.
	 */
	boolean isempty = false;
	boolean islocked = false;

	public ItemVO() {
	}

	/**
	 * Column 8 holds two comma-separated numbers, so "2,15" gives addtype 2 and addvalue 15; a
	 * malformed number throws NumberFormatException out of the constructor.
	 */
	public ItemVO(String[] strings) {
		seq = Integer.valueOf(strings[0]);
		name = strings[1];
		type = Integer.valueOf(strings[9]);
		star = Integer.valueOf(strings[3]);
		desc = strings[4];
		pricetype = Integer.valueOf(strings[5]);
		price = Integer.valueOf(strings[6]);
		String[] ss = strings[8].split(",");
		addtype = Integer.valueOf(ss[0]);
		addvalue = Integer.valueOf(ss[1]);
		icon = Integer.valueOf(strings[9]);
		count = 0;
	}

	/**
	 * load reads the same ten values in the same order; seq is not written, so an item filled by
	 * load keeps seq 0 unless it is set afterwards.
	 */
	public void save(DataOutputStream dos) {
		try {
			dos.writeInt(type);
			dos.writeInt(star);
			dos.writeUTF(name);
			dos.writeInt(pricetype);
			dos.writeInt(price);
			dos.writeUTF(desc);
			dos.writeInt(addtype);
			dos.writeInt(addvalue);
			dos.writeInt(icon);
			dos.writeInt(count);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void load(DataInputStream dis) {
		try {
			type = dis.readInt();
			star = dis.readInt();
			name = dis.readUTF();
			pricetype = dis.readInt();
			price = dis.readInt();
			desc = dis.readUTF();
			addtype = dis.readInt();
			addvalue = dis.readInt();
			icon = dis.readInt();
			count = dis.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setEmpty(boolean b) {
		isempty = b;
	}

	public boolean getEmpty() {
		return isempty;
	}

	public void setLocked(boolean b) {
		islocked = b;
	}

	public boolean getLocked() {
		return islocked;
	}
}
