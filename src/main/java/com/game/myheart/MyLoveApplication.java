/*
 * Application-wide store of screen size, settings and the game state: the role, the list of girls,
 * the static dialog and sentence maps and the mission map. InitGame rebuilds that state from the
 * data tables; LoadGame resets it the same way and then overlays a versioned binary save, which
 * SaveGame writes in the same field order. Simple flags live in the SharedPreferences files "data"
 * and "data2". The check methods scan the role's in-progress missions, finish at most one whose
 * condition holds and queue its follow-up mission.
 */
package com.game.myheart;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import com.game.utils.CalculatorExp;
import com.game.vo.BaseData;
import com.game.vo.DialogData;
import com.game.vo.DialogVO;
import com.game.vo.GirlVO;
import com.game.vo.ItemVO;
import com.game.vo.MissionData;
import com.game.vo.MissionVO;
import com.game.vo.RoleVO;
import com.game.vo.Sentence;
import com.game.vo.SentenceData;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class MyLoveApplication extends Application {
	public static final String BTIME = "2013-07-08";
	
	public static String MODEL;

	//正式版不要修改以下内容
	public static final boolean isspecial = false;
	/**
	 * Both flags are compile-time constants, so nopay is true only when isspecial is.
	 */
	public static final boolean nopay = isspecial ? true :false;
	
	//界面宽高
	public static int SCREEN_WIDTH;
	/**
	 * Filled in onCreate from the display metrics, in pixels.
	 */
	public static int SCREEN_HEIGHT;
	
	public static final String settingfilename = "set.dat";
	
	public Properties props;
	
	RoleVO rolevo;
	
	List<GirlVO> girls = new ArrayList<GirlVO>();
	
	/**
	 * Static maps keyed by dialog id; initDialog fills dialogMap1 and attaches each sentence to
	 * its dialog.
	 */
	public static Map<Integer,DialogVO> dialogMap1 = new HashMap<Integer,DialogVO>();
	public static Map<String,Sentence> sentenceMap1 = new HashMap<String,Sentence>();
	
	public Map<Integer,MissionVO> missions = new HashMap<Integer,MissionVO>();
	
	public static long perspeed = 65;
	public static long perspeed2 = 50;
	
	@Override
	public void onCreate() {
		super.onCreate();
		TalkingDataGA.init(getApplicationContext(), "YOUR_TALKINGDATA_APP_ID", "10000");
		
		DisplayMetrics matrix = getResources().getDisplayMetrics();// 取得窗口属性
		SCREEN_WIDTH  = matrix.widthPixels;// 窗口的宽度
		SCREEN_HEIGHT  = matrix.heightPixels;// 窗口高度
		
		MODEL = Build.MODEL;
		
		System.out.println("width = " + SCREEN_WIDTH);
		System.out.println("height = " + SCREEN_HEIGHT);
						
        // Loaded once at startup; a missing settings file yields empty Properties.
        props = loadSet(this, settingfilename);	
        BaseData.Init(this.getApplicationContext());
        
        CalculatorExp exp = new CalculatorExp();
        String str = "100 / 10 - (1+1) * 20";
        double result = exp.CalcExp(str);
        System.out.println("计算结果为：" + result);
        //生成UUID
        UUID uuid = UUID.randomUUID();
        System.out.println("UUID：" + uuid.toString());
	}

	/**
	 * The list position equals each GirlVO's first constructor argument (0 to 3), which getGirl2
	 * relies on.
	 */
	private void initGirls(){
		girls.clear();
		
		GirlVO girl = new GirlVO(0, "琪琪", 10, 0);
		girls.add(girl);
		GirlVO girl1 = new GirlVO(1, "白洁", 10, 33);
		girls.add(girl1);
		GirlVO girl2 = new GirlVO(2, "月眉", 10, 66);
		girls.add(girl2);
		GirlVO girl3 = new GirlVO(3, "天天", 10, 66);
		girls.add(girl3);		
	}
	
	/**
	 * Created on demand, so screens opened before InitGame still get a role object.
	 */
	public RoleVO getRole(){
		if(rolevo==null){
			rolevo = new RoleVO();
		}
		return this.rolevo;
	}
	
	/**
	 * The order matters: the role and girls exist before dialogs for chapter 0 and the missions
	 * are loaded.
	 */
	public void InitGame(){
		rolevo = new RoleVO();		
		
		initGirls();
		
		initDialog(0);			
		
		initMission();
		System.gc();
	}

	/**
	 * InitGame runs first, so defaults are in place when the file is missing or unreadable
	 * (returns false). Returns true once the file opens and its version is read; a version other
	 * than 2 leaves the defaults.
	 */
	public boolean LoadGame(){
		InitGame();
		
    	FileInputStream in = null;
    	DataInputStream din = null;
		try {
			in = this.openFileInput("savemy.love");
			
			din= new DataInputStream(in);
			
			int version = din.readInt();
			
			// Reads in the order SaveGame writes: version, role, girl count, then each girl.
			if(version == 2){
				rolevo = new RoleVO(din, version);
				
				int num = din.readInt();
				
				girls.clear();
				
				for(int i=0;i<num;i++){
					GirlVO girl = new GirlVO(din);
					girls.add(girl);
				}
				
				//载入对话
				initDialog(rolevo.getChapter());
			}
			
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
	        try {
				if(din != null)
					din.close();
				if(in!=null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	        
		}
		
		return false;
		
	}
	
	/**
	 * Overwrites the private file "savemy.love" as version, role, girl count and each girl. IO
	 * errors are only printed, so callers cannot tell a failed save. rolevo must already be set by
	 * getRole, InitGame or LoadGame.
	 */
	public void SaveGame(){
    	FileOutputStream out = null;
    	DataOutputStream dout = null;
		try {
			out = this.openFileOutput("savemy.love", Context.MODE_PRIVATE);
			dout= new DataOutputStream(out);
			
			int version = 2;
			dout.writeInt(version);
			
			rolevo.save(dout);
			
			dout.writeInt(girls.size());
			
			for(GirlVO girl:girls){
				girl.save(dout);
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
	        try {
				if(dout != null)
					dout.close();
				if(out!=null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	        
		}
		
	}
	
	// 读取配置
	public static Properties loadSet(Context context, String filename) {
		Properties info = new Properties();

		try {
			// A missing or unreadable file yields empty Properties.
			FileInputStream fis = context.openFileInput(filename);
			info.load(fis);
			fis.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		return info;
	}

	// 保存配置
	public static void storeSet(Context context, String filename,
			Properties info) {

		// Writes with an empty header comment; every IO error is ignored silently.
		try {
			FileOutputStream fos = context.openFileOutput(filename
					, Context.MODE_PRIVATE);

			info.store(fos, "");
			fos.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

	}	
	
	/**
	 * Dialogs must be in the map before initSentence runs, since every sentence is attached by its
	 * dialog id. The raw rows are cleared afterwards so they are not kept in memory.
	 */
	public void initDialog(int girlid){
		//初始化对话列表		
		dialogMap1.clear();

        DialogData.readData(this.getApplicationContext());
        
        //遍历
        for(String[] s:DialogData.dialog){
        	DialogVO vo = new DialogVO(s);
        	dialogMap1.put(vo.getId(), vo);
        }
        
        //初始化句子
        initSentence(girlid);
        
        DialogData.dialog.clear();
        
	}
	
	/**
	 * Each sentence's dialog id must exist in dialogMap1, otherwise dialog is null and addSentence
	 * throws. Array slots are nulled once parsed so the strings can be freed.
	 */
	private void initSentence(int girlid){
		SentenceData.readData(this.getApplicationContext(), girlid);
		
		for(String[] s:SentenceData.sentence){
			Sentence vo = new Sentence(s);			
			
			DialogVO dialog = dialogMap1.get(vo.getDialogId());
			
			dialog.addSentence(vo);
			for(int i=0;i<s.length;i++){
				s[i] = null;
			}
		}
		
		SentenceData.sentence.clear();
	}
	
	void initMission(){
		missions.clear();
		MissionData.readData(getApplicationContext());
		
		for(String[] s:MissionData.mission){
			MissionVO vo = new MissionVO(s);
			missions.put(vo.getId(), vo);
		}		
		
		MissionData.mission.clear();
	}
	
	/**
	 * girlid is 1-based and mapped through GirlVO.SEQ to a list index; getGirl2 maps directly,
	 * e.g. id 1 gives index 0.
	 */
	public GirlVO getGirl(int girlid){
		return girls.get(GirlVO.SEQ[girlid-1]);
	}	
	
	public GirlVO getGirl2(int girlid){
		return girls.get(girlid-1);
	}	

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	/**
	 * True unless the previous dialog id exists with the same season. E.g. ids 4 and 5 both in
	 * season 2 make dialog 5 not first; id 1 is always first.
	 */
	public boolean isFirstShow(DialogVO dialog){
		boolean first = true;
		if (dialog.getId() > 1) {
			DialogVO predialog = dialogMap1.get(dialog.getId() - 1);
			if (predialog != null && predialog.getSeasonid() == dialog.getSeasonid()){
				first = false;
			}
		}
		return first;
	}
	
	/**
	 * Returns the largest id in dialogMap1, or 0 when the map is empty.
	 */
	public int getMaxDialogId(int girlId){
		List<DialogVO> list = new ArrayList<DialogVO>();
		list.addAll(dialogMap1.values());
		int maxid = 0;
		for (DialogVO vo : list){
			if (maxid < vo.getId()){
				maxid = vo.getId();
			}
		}
		return maxid;
	}
	
	/**
	 * Defaults to 1 when never saved; MainMenuActivity plays music only at 1.
	 */
	public int getSoundSet(){
		int cursound = this.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("cursound", 1);
		
		return cursound;
	}
	
	public int getMediaSet(){
		int curmedia = this.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("curmedia", 1);
		
		return curmedia;
	}	
	
	/**
	 * commit() writes synchronously, so the values are on disk on return.
	 */
	public void saveSet(int curSound, int curMedia){
		SharedPreferences sharedata = this.getSharedPreferences("data", Context.MODE_PRIVATE); 
		
		SharedPreferences.Editor ed = sharedata.edit();
		
		ed.putInt("cursound", curSound);
		ed.putInt("curmedia", curMedia);
		
		ed.commit(); 
	}
	
	public int getPayStatus(){
		int paystatus = this.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("paystatusreg", 0);
		
		return paystatus;
	}
	
	public void savePayStatus(int status){
		SharedPreferences sharedata = this.getSharedPreferences("data", Context.MODE_PRIVATE); 
		
		SharedPreferences.Editor ed = sharedata.edit();
		
		ed.putInt("paystatusreg", status); 
		
		ed.commit(); 
	}
	
	/**
	 * Kept in the separate preferences file "data2".
	 */
	public int getNewGiftStatus(){
		return this.getSharedPreferences("data2", Context.MODE_PRIVATE).getInt("newgift", 0);
	}
	
	public void saveNewGiftStatus(int status){
		SharedPreferences sharedata = this.getSharedPreferences("data2", Context.MODE_PRIVATE); 
		
		SharedPreferences.Editor ed = sharedata.edit();
		
		ed.putInt("newgift", status); 
		
		ed.commit(); 
	}	
	
	/**
	 * Only acts when the mission is below Status_Finish, so repeated checks finish it once. A
	 * next-mission id above 0 is added to the role's in-progress list. Returns whether anything
	 * changed.
	 */
	private boolean dealMissionFinish(MissionVO vo){
		boolean changed = false;
		if(vo.getStatus()<MissionVO.Status_Finish){
			vo.setStatus(MissionVO.Status_Finish);
			missions.get(vo.getId()).setStatus(MissionVO.Status_Finish);
			changed = true;
			
			int nextmissionid = vo.getNextmissionId();
			if(nextmissionid>0){
				MissionVO nexmission = missions.get(nextmissionid);
				rolevo.addMissionIng(nexmission);
			}
		}
				
		return changed;
	}
	
	//战斗
	public void checkSceneMission(int sceneid){
		// Need type 4 matches when needvalue equals the scene id. Returning after the first change
		// finishes at most one mission per call.
		for (MissionVO vo : rolevo.missionlisting) {
			//判断是否是同种类型的任务
			if(vo.getNeedtype() == 4){
				//判断是否是对应章节的
				if(vo.getNeedvalue() == sceneid){
					if(dealMissionFinish(vo))
						return;
				}
			}
		}
	}
	
	/**
	 * Type 1 compares gold, e.g. needvalue 500 with 600 gold finishes; type 2 needs every
	 * attribute at or above its value; type 3 checks items. The first newly finished mission ends
	 * the scan.
	 */
	public void checkMission(){
		for (MissionVO vo : rolevo.missionlisting) {
			//判断是否是同种类型的任务
			if(vo.getNeedtype() == 1){
				//判断达到的条件数值
				if(rolevo.getGold()>=vo.getNeedvalue()){
					if(dealMissionFinish(vo))
						return;
				}
			} else if(vo.getNeedtype() == 2){
				//判断达到的条件数值
				boolean finish = true;
				
				for(MissionVO.ConditionVO c : vo.getConditionList()){
					int val = rolevo.getAttvalue(c.attid);
					if(val < c.attvalue){
						finish = false;
						break;
					}
				}
				if(finish){
					if(dealMissionFinish(vo))
						return;
				}
			} else if(vo.getNeedtype() == 3){
				//判断达到的条件数值
				boolean finish = true;
				
				for(MissionVO.ConditionVO c : vo.getConditionList()){
					// The condition's attid is an item sequence number; the role must hold that
					// item type with count at least attvalue and star at least the base item's
					// star.
					ItemVO bitem = BaseData.getItemIdBySeq(c.attid);
					ItemVO item = bitem == null ? null : rolevo.getRoleItem(bitem.type);
					if(bitem==null || item == null || item.count < c.attvalue || item.star<bitem.star){
						finish = false;
						break;
					}
				}
				if(finish){
					if(dealMissionFinish(vo))
						return;
				}
			}
		}
	}
	
	//对话
	public void checkDialogMission(int dialogid){
		for (MissionVO vo : rolevo.missionlisting) {
			//判断是否是同种类型的任务
			if(vo.getNeedtype() == 5){
				//判断是否是对应对话的
				if(vo.getNeedvalue() == dialogid){
					if(dealMissionFinish(vo))
						return;
				}
			}
		}
	}	
}
