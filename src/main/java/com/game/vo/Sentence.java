/*
 * One dialogue line parsed from a record of at least twelve columns: ids, text, a show flag, an
 * optional cg, and seven '|'-separated integer lists that are read by index. The index getters
 * return 0 past the end of a list, so shorter lists need no padding.
 */
package com.game.vo;

import java.util.ArrayList;
import java.util.List;

public class Sentence {
	int dialogId;
	int index;
	int roleId;
	String text;
	/**
	 * These lists are filled only by the string setters and read by the index getters below.
	 */
	List<Integer> nextidList = new ArrayList<Integer>();
	List<Integer> missionIdList = new ArrayList<Integer>();
	List<Integer> hortationTypeList = new ArrayList<Integer>();
	List<Integer> hortationValueList = new ArrayList<Integer>();
	List<Integer> favorList = new ArrayList<Integer>();
	List<Integer> voiceidList = new ArrayList<Integer>();
	List<Integer> faceIdList = new ArrayList<Integer>();
	int showGirl;
	int cg;
	
	/**
	 * Columns 0–3 and 11 hold single values and columns 4–10 hold lists, with face column 9 read
	 * before voice column 10. Any non-integer entry, including an empty column, throws
	 * NumberFormatException out of the constructor.
	 */
	public Sentence(String[] str) {
		setDialogId(Integer.valueOf(str[0]));
		setIndex(Integer.valueOf(str[1]));
		setRoleId(Integer.valueOf(str[2]));
		setText(str[3]);
		setNextid(str[4]);
		setMissionid(str[5]);
		setHortationType(str[6]);
		setHortationValue(str[7]);
		setFavor(str[8]);
		setFaceStr(str[9]);
		setVoiceidStr(str[10]);
		setShowGirl(Integer.valueOf(str[11]));
		// Column 12 is optional: when it is missing or not a number, the exception is caught and
		// cg becomes 0.
		try{
			setCg(Integer.valueOf(str[12]));
		}catch(Exception e){
			setCg(0);
		}
	}
	
	public void setDialogId(int dialogId) {
		this.dialogId = dialogId;
	}
	public int getDialogId() {
		return dialogId;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getIndex() {
		return index;
	}
	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}
	public int getRoleId() {
		return roleId;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getText() {
		return text;
	}
	public void setNextid(String str) {
		// Appends rather than replaces, so calling a list setter again adds to what is already
		// there; "12|15" adds 12 and then 15. The other list setters work the same way.
		String[] strs = str.split("\\|");
		for (String s : strs) {
			nextidList.add(Integer.valueOf(s));
		}
	}

	public void setMissionid(String str) {
		String[] strs = str.split("\\|");
		for (String s : strs) {
			missionIdList.add(Integer.valueOf(s));
		}
	}

	public void setHortationType(String str) {
		String[] strs = str.split("\\|");
		for (String s : strs) {
			hortationTypeList.add(Integer.valueOf(s));
		}
	}

	public void setHortationValue(String str) {
		String[] strs = str.split("\\|");
		for (String s : strs) {
			hortationValueList.add(Integer.valueOf(s));
		}
	}

	public void setFavor(String str) {
		String[] strs = str.split("\\|");
		for (String s : strs) {
			favorList.add(Integer.valueOf(s));
		}
	}

	public void setVoiceidStr(String str) {
		String[] strs = str.split("\\|");
		for (String s : strs) {
			voiceidList.add(Integer.valueOf(s));
		}
	}

	public void setFaceStr(String str) {
		String[] strs = str.split("\\|");
		for (String s : strs) {
			faceIdList.add(Integer.valueOf(s));
		}
	}

	public int getNextid(int index) {
		// With next ids 12|15, index 1 gives 15 and index 2 gives 0; a negative index still
		// reaches get and throws.
		return index < nextidList.size() ? nextidList.get(index) : 0;
	}

	public int getMissionId(int index) {
		return index < missionIdList.size() ? missionIdList.get(index) : 0;
	}

	public int gethortationType(int index) {
		return index < hortationTypeList.size() ? hortationTypeList.get(index) : 0;
	}

	public int gethortationValue(int index) {
		return index < hortationValueList.size() ? hortationValueList.get(index) : 0;
	}

	public int getFavor(int index) {
		return index < favorList.size() ? favorList.get(index) : 0;
	}

	public int getVoiceid(int index) {
		return index < voiceidList.size() ? voiceidList.get(index) : 0;
	}

	public int getFace(int index) {
		return index < faceIdList.size() ? faceIdList.get(index) : 0;
	}

	public int getShowGirl() {
		return showGirl;
	}

	public void setShowGirl(int showGirl) {
		this.showGirl = showGirl;
	}

	public int getCg() {
		return cg;
	}

	public void setCg(int cg) {
		this.cg = cg;
	}
}
