/*
 * Per-character state made of favor, current dialogue, two status values and a count, plus static
 * name tables. The stream constructor reads the fields in exactly the order save writes them, so
 * the two must change together.
 */
package com.game.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GirlVO {
	public static final String[] GirlName = new String[] { "琪琪", "白洁", "月眉", "天天" };
	
	public static final String[] GirlName2 = new String[] { "月眉", "琪琪", "天天", "白洁" };
	
	/**
	 * GirlName2[k] equals GirlName[SEQ[k]]; for k 0 that is GirlName[2].
	 */
	public static final int[] SEQ = new int[] { 2, 0, 3, 1 };
	
	public static final String[] ChapterHint = new String[] { "第一章", "第二章", "第三章",
			"第四章" };
	public static final String[] ChapterHint2 = new String[] { "The first",
			"The second", "The third", "The fourth" };
	
	public static final int[] dataDialog = new int[] { 121, 240, 58, 188 };
	public static int Favor1 = 100;
	public static int Favor2 = 800;

	int id;
	String name;
	int favor;
	int curdialog;
	int status;
	int datacount = 0;
	
	int status2;
	
	/**
	 * This constructor leaves status, status2 and datacount at 0.
	 */
	public GirlVO(int id, String name, int favor, int curdialog) {
		super();
		this.id = id;
		this.name = name;
		this.favor = favor;
		this.curdialog = curdialog;
	}
	
	public GirlVO(DataInputStream dis){
		try {
			id = dis.readInt();
			name = dis.readUTF();
			favor = dis.readInt();
			curdialog = dis.readInt();
			status = dis.readInt();
			status2 = dis.readInt();
			datacount = dis.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getName() {
		return name;
	}

	public int getFavor() {
		return favor;
	}
	
	public void setCurdialog(int cur) {
		this.curdialog = cur;
	}

	public int getCurdialog() {
		return curdialog;
	}
	
	public void save(DataOutputStream dos){
		try {
			dos.writeInt(id);
			dos.writeUTF(name);
			dos.writeInt(favor);
			dos.writeInt(curdialog);
			dos.writeInt(status);
			dos.writeInt(status2);
			dos.writeInt(datacount);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFavor(int favor) {
		this.favor = favor;
	}

	public int getStatus2() {
		return status2;
	}

	public void setStatus2(int status2) {
		this.status2 = status2;
	}

	public int getDatacount() {
		return datacount;
	}

	public void setDatacount(int datacount) {
		this.datacount = datacount;
	}
	
	public int getDataNeedType(){
		// For a non-negative count the result cycles from 1 to 4; datacount 5 gives 5%4+1 = 2.
		return datacount%4+1;
	}
	public int getDataNeedValue(){
		// The value grows by 30 per count from 530, so a count of 10 gives 830; from 116 on
		// (3480+530 = 4010) it is capped at 4000.
		return Math.min(4000, datacount * 30 + 530);
	}
	
	public void addFavor(int fa){
		favor += fa;
		// Favor never drops below 0 but has no upper limit; favor 5 plus -8 becomes 0.
		if(favor < 0){
			favor = 0;
		}
	}
	
}
