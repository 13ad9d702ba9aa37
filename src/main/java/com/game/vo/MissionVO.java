/*
 * Mission record holding texts, a requirement, a reward, a status and the id of the next mission.
 * One constructor parses a record of string columns; the other restores a mission from a binary
 * stream written by save in the same field order. Missions chain through nextmissionId inside the
 * four chapter ranges given by the two id tables.
 */
package com.game.vo;

import com.game.myheart.MyLoveApplication;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MissionVO {
	
	/**
	 * The ranges are contiguous: 1–110, 111–233, 234–364 and 365–465, and each first id is the
	 * previous last id plus one.
	 */
	public static final int[] ChapterFirstMissionId = new int[]{1, 111, 234, 365};
	public static final int[] ChapterLastMissionId = new int[]{110, 233, 364, 465};
	
	public static final int Status_Init = 0;
	public static final int Status_Get = 1;
	public static final int Status_Finish = 2;
	public static final int Status_Complete = 3;
	
	/**
	 * A non-static inner class, so each instance is created from inside a MissionVO, as both
	 * constructors do.
	 */
	public class ConditionVO{
		
		public ConditionVO(int attid, int attvalue) {
			this.attid = attid;
			this.attvalue = attvalue;
		}
		public int attid;
		public int attvalue;
	}
	
	int id;
	String name;
	String desc;
	String aim;
	String guide;
	int needtype;
	int hortationtype;
	int hortationvalue;
	int headid;
	/**
	 * Holds one of the Status_ constants; the string constructor sets Status_Init.
	 */
	int status = 0;
	int nextmissionId = 0;
	int needvalue;
	int playmlv = 0;
	List<ConditionVO> conditionList = new ArrayList<ConditionVO>();
	
	public MissionVO(DataInputStream dis){
		try {
			id = dis.readInt();
			name = dis.readUTF();
			desc = dis.readUTF();
			aim = dis.readUTF();
			guide = dis.readUTF();
			needtype = dis.readInt();
			needvalue = dis.readInt();
			hortationtype = dis.readInt();
			hortationvalue = dis.readInt();
			headid = dis.readInt();
			status = dis.readInt();
			int size = dis.readInt();
			for(int i=0;i<size;i++){
				int attId = dis.readInt();
				int attValue = dis.readInt();
				ConditionVO vo = new ConditionVO(attId, attValue);
				conditionList.add(vo);
			}
			nextmissionId = dis.readInt();
			playmlv = dis.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public MissionVO(String[] strings) {
		try{
			id = Integer.valueOf(strings[0]);
			name = strings[1];
			desc = strings[2];
			aim = strings[3];
			guide = strings[4];
			// the last mission of each chapter has no follow-up mission
			if(id == MissionVO.ChapterLastMissionId[0] ||
					id == MissionVO.ChapterLastMissionId[1] ||
					id == MissionVO.ChapterLastMissionId[2] ||
					id == MissionVO.ChapterLastMissionId[3]){
				
			}else{
				// For example, mission 5 gets next id 6, while mission 110 keeps the default 0.
				nextmissionId = id + 1;
			}
			needtype = Integer.valueOf(strings[6]);
			// For need types 2 and 3, column 7 is a list such as "1,50|3,80", which gives
			// conditions (1,50) and (3,80); every other type reads column 7 as a single integer.
			if(needtype == 2 || needtype == 3){
				String[] str = strings[7].split("\\|");
				for (String s : str) {
					String[] ss = s.split(",");
					int attId = Integer.valueOf(ss[0]);
					int attValue = Integer.valueOf(ss[1]);
					ConditionVO vo = new ConditionVO(attId, attValue);
					conditionList.add(vo);
				}
			} else if(needtype == 5){
				needvalue = Integer.valueOf(strings[7]);
			} else {
				needvalue = Integer.valueOf(strings[7]);
			}
			hortationtype = Integer.valueOf(strings[8]);
			hortationvalue = Integer.valueOf(strings[9]);
			headid = Integer.valueOf(strings[10]);
			status = Status_Init;
			// MyLoveApplication.dialogMap1 must be filled first. If get returns null for
			// needvalue, reading scene throws, and the catch leaves playmlv at 0.
			if(needtype == 5){
				playmlv = MyLoveApplication.dialogMap1.get(needvalue).scene; 
			} else {
				playmlv = 0;
			}
		}catch(Exception e){
			// Any parse failure stops at that column: later fields keep their defaults, and the
			// only sign is the printed id.
			System.out.println("mission error id:" + id);
		}
	}
	
	public void save(DataOutputStream dos){
		try {
			dos.writeInt(id);
			dos.writeUTF(name);
			dos.writeUTF(desc);
			dos.writeUTF(aim);
			dos.writeUTF(guide);
			dos.writeInt(needtype);
			dos.writeInt(needvalue);
			dos.writeInt(hortationtype);
			dos.writeInt(hortationvalue);
			dos.writeInt(headid);
			dos.writeInt(status);
			// Must stay in step with the stream constructor: same order, with the condition count
			// written before its pairs.
			dos.writeInt(conditionList.size());
			for(ConditionVO vo : conditionList){
				dos.writeInt(vo.attid);
				dos.writeInt(vo.attvalue);
			}
			dos.writeInt(nextmissionId);
			dos.writeInt(playmlv);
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAim() {
		return aim;
	}

	public void setAim(String aim) {
		this.aim = aim;
	}

	public String getGuide() {
		return guide;
	}

	public void setGuide(String guide) {
		this.guide = guide;
	}

	public int getNeedtype() {
		return needtype;
	}

	public void setNeedtype(int needtype) {
		this.needtype = needtype;
	}

	public int getNeedvalue() {
		return needvalue;
	}

	public void setNeedvalue(int needvalue) {
		this.needvalue = needvalue;
	}

	public int getHortationtype() {
		return hortationtype;
	}

	public void setHortationtype(int hortationtype) {
		this.hortationtype = hortationtype;
	}

	public int getHortationvalue() {
		return hortationvalue;
	}

	public void setHortationvalue(int hortationvalue) {
		this.hortationvalue = hortationvalue;
	}

	public int getHeadid() {
		return headid;
	}

	public void setHeadid(int headid) {
		this.headid = headid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getNextmissionId() {
		return nextmissionId;
	}

	public void setNextmissionId(int nextmissionId) {
		this.nextmissionId = nextmissionId;
	}

	public int getPlaymlv() {
		return playmlv;
	}

	public void setPlaymlv(int playmlv) {
		this.playmlv = playmlv;
	}

	/**
	 * Appends the same suffix for type 1 and for every other type, so a value of 300 gives "300"
	 * followed by that suffix.
	 */
	public String getHortationText() {
		String str = "";
		str += hortationvalue;
		switch(hortationtype){
		case 1:
			str += "金币";
			break;
		default:
			str += "金币";
			break;
		}
		return str;
	}

	/**
	 * Returns the live list, so a caller's changes alter this mission and what save writes.
	 */
	public List<ConditionVO> getConditionList() {
		return conditionList;
	}
}
