/*
 * Holds one player character's whole saved state and the rules for changing it during a day: five
 * base attributes with percentage bonuses from held items, gold, a day counter, weather, luck,
 * stamina, an inventory keyed by item type, in-progress and finished missions, four fragment
 * counters, diamonds, collection and gift records, and an unlock grid. The stream constructor and
 * save() must read and write the same field order; save() always writes the version 2 layout,
 * which is the version 1 layout plus the trailing unlock array. The daily actions relax() and the
 * two updateData() overloads change gold, stamina, attributes and fragments and return two display
 * strings. addItem() calls recalc(), which rebuilds the bonus fields, and getAttvalue() applies
 * them to the base values.
 */
package com.game.vo;

import com.game.utils.DateUtil;
import com.game.utils.RandUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 角色
 *
 */
public class RoleVO {
	
	/**
	 * Day limits indexed by chapter in isEndDate(), so only chapters 0 to 3 have a limit.
	 */
	public final static int[] MaxDate = new int[]{92,92,92,92};
	/**
	 * Attribute labels; index 0 matches attribute type 1 in getAttname(), up to index 4 for type
	 * 5.
	 */
	public final static String[] attName = new String[] {"体魄","魅力","智力","灵巧","感性"};
	
	String roleName = "我";
	int type = 0;
	
	/**
	 * The five base attributes below are attribute types 1 to 5, in this order, in getAttvalue(),
	 * recalc() and updateData(StudyData).
	 */
	int color = 10;
	int talent = 10;
	int character = 10;
	int neat = 10;
	int emotional = 10;
	
	int gold = 1000;
	
	/**
	 * Percentage bonuses, one per base attribute, rebuilt from held items by recalc(); a value of
	 * 20 means +20% in getAttvalue().
	 */
	int coloradd = 0;
	int talentadd = 0;
	int characteradd = 0;
	int neatadd = 0;
	int emotionaladd = 0;
		
	//第几日时间
	int date = 0;
	
	//当日天气
	int curweather = 0;
	//当日运势
	int curlucky = 0;

	//当前体力
	int curThew = 100;
	
	//物品栏容量
	public int maxitemcount = 3;
	//物品栏
	Map<Integer, ItemVO> itemmap = new HashMap<Integer, ItemVO>();
	
	
	/**
	 * Four fragment counters; addLetterchip() and getLetterchipCount() accept only indexes 0 to 3.
	 */
	int[] letterchipCount = new int[4];
	int letterCount;
	
	//剧情进展
	int leaderfinish = 0;
	int dialogindex = 0;
	/**
	 * Used as the index into MaxDate by isEndDate().
	 */
	int chapter = 0;
	
	//钻石数量
	int zuanshiCount;
	
	//是否显示新手引导信息
	int showHelp = 1;
	
	//是否显示新任务通知
	int shownewmission = 0;
	/**
	 * Set together with shownewmission when addMissionIng() accepts a mission.
	 */
	int newmissionid = 0;
	
	//是否解锁过图鉴
	List<RoleDicVO> rolediclist = new ArrayList<RoleDicVO>();
	//是否解锁过礼物
	List<RoleGiftVO> rolegiftlist = new ArrayList<RoleGiftVO>();
	
	//已完成任务列表
	public List<MissionVO> missionlistfinish = new ArrayList<MissionVO>();
	
	//进行中的任务
	public List<MissionVO> missionlisting = new ArrayList<MissionVO>();
	
	//解锁状态，按 type * 3 + position 存放
	int[] unlock = new int[18];
	
	//最后一次登陆游戏时间
	String lastLoginTime;
	
	
	
	/**
	 * Starting state for a new role; chapter starts at -1 rather than at a MaxDate index.
	 */
	public RoleVO(){
		lastLoginTime = DateUtil.getyesterday(-1);
		chapter = -1;
	}
	/**
	 * Reads a role in exactly the order save() writes it. A version other than 1 or 2 reads
	 * nothing and leaves every field at its default. On an IOException the trace is printed and
	 * the fields read so far are kept, while the rest stay at their defaults.
	 */
	public RoleVO(DataInputStream dis,int version){
		if(version==1){
			try {
				roleName = dis.readUTF();
				type = dis.readInt();
				color = dis.readInt();
				talent = dis.readInt();
				character = dis.readInt();
				neat = dis.readInt();
				emotional = dis.readInt();
				gold = dis.readInt();
				coloradd = dis.readInt();
				talentadd = dis.readInt();
				characteradd = dis.readInt();
				neatadd = dis.readInt();
				emotionaladd = dis.readInt();
				date = dis.readInt();
				curweather = dis.readInt();
				curlucky = dis.readInt();
				curThew = dis.readInt();
				maxitemcount = dis.readInt();
				leaderfinish = dis.readInt();
				dialogindex = dis.readInt();
				shownewmission = dis.readInt();
				newmissionid = dis.readInt();
				chapter = dis.readInt();
				showHelp = dis.readInt();
				
				// Each list in the stream is a count followed by that many entries. Items go back
				// into the map by type, so two stored items of the same type leave only the later
				// one.
				int size = dis.readInt();
				for (int i = 0; i < size; i++) {
					ItemVO item = new ItemVO();
					item.load(dis);
					itemmap.put(item.type, item);
				}
				
				size = dis.readInt();
				for (int i = 0; i < size; i++) {
					MissionVO mission = new MissionVO(dis);
					missionlistfinish.add(mission);
				}
				size = dis.readInt();
				for (int i = 0; i < size; i++) {
					MissionVO mission = new MissionVO(dis);
					missionlisting.add(mission);
				}
				// The four fragment counters have no count prefix; their number is fixed at four
				// on both sides.
				letterchipCount[0] = dis.readInt();
				letterchipCount[1] = dis.readInt();
				letterchipCount[2] = dis.readInt();
				letterchipCount[3] = dis.readInt();
				letterCount = dis.readInt();
				
				zuanshiCount = dis.readInt();
				
				size = dis.readInt();
				for (int i = 0; i < size; i++) {
					RoleDicVO roledic = new RoleDicVO(dis);
					rolediclist.add(roledic);
				}
				
				size = dis.readInt();
				for (int i = 0; i < size; i++) {
					RoleGiftVO rolegift = new RoleGiftVO(dis);
					rolegiftlist.add(rolegift);
				}
				
				this.lastLoginTime = dis.readUTF();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else if(version==2){
			// Same field order as version 1, plus the unlock array after lastLoginTime.
			try {
				roleName = dis.readUTF();
				type = dis.readInt();
				color = dis.readInt();
				talent = dis.readInt();
				character = dis.readInt();
				neat = dis.readInt();
				emotional = dis.readInt();
				gold = dis.readInt();
				coloradd = dis.readInt();
				talentadd = dis.readInt();
				characteradd = dis.readInt();
				neatadd = dis.readInt();
				emotionaladd = dis.readInt();
				date = dis.readInt();
				curweather = dis.readInt();
				curlucky = dis.readInt();
				curThew = dis.readInt();
				maxitemcount = dis.readInt();
				leaderfinish = dis.readInt();
				dialogindex = dis.readInt();
				shownewmission = dis.readInt();
				newmissionid = dis.readInt();
				chapter = dis.readInt();
				showHelp = dis.readInt();
				
				int size = dis.readInt();
				for (int i = 0; i < size; i++) {
					ItemVO item = new ItemVO();
					item.load(dis);
					itemmap.put(item.type, item);
				}
				
				size = dis.readInt();
				for (int i = 0; i < size; i++) {
					MissionVO mission = new MissionVO(dis);
					missionlistfinish.add(mission);
				}
				size = dis.readInt();
				for (int i = 0; i < size; i++) {
					MissionVO mission = new MissionVO(dis);
					missionlisting.add(mission);
				}
				letterchipCount[0] = dis.readInt();
				letterchipCount[1] = dis.readInt();
				letterchipCount[2] = dis.readInt();
				letterchipCount[3] = dis.readInt();
				letterCount = dis.readInt();
				
				zuanshiCount = dis.readInt();
				
				size = dis.readInt();
				for (int i = 0; i < size; i++) {
					RoleDicVO roledic = new RoleDicVO(dis);
					rolediclist.add(roledic);
				}
				
				size = dis.readInt();
				for (int i = 0; i < size; i++) {
					RoleGiftVO rolegift = new RoleGiftVO(dis);
					rolegiftlist.add(rolegift);
				}
				
				this.lastLoginTime = dis.readUTF();
				// Reads exactly unlock.length (18) values, so this length must match what save()
				// wrote.
				for(int i = 0;i < unlock.length;i ++){
					unlock[i] = dis.readInt();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 保存到流
	 */
	public void save(DataOutputStream dos){		
		// Writes the version 2 layout. Any field added here must be read at the same position in
		// the constructor, or every later value will be misread.
		try {
			dos.writeUTF(roleName);
			dos.writeInt(type);
			dos.writeInt(color);
			dos.writeInt(talent);
			dos.writeInt(character);
			dos.writeInt(neat);
			dos.writeInt(emotional);
			
			dos.writeInt(gold);
			dos.writeInt(coloradd);
			dos.writeInt(talentadd);
			dos.writeInt(characteradd);
			dos.writeInt(neatadd);
			dos.writeInt(emotionaladd);

			dos.writeInt(date);
			dos.writeInt(curweather);
			dos.writeInt(curlucky);
			dos.writeInt(curThew);
			dos.writeInt(maxitemcount);
			
			dos.writeInt(leaderfinish);
			dos.writeInt(dialogindex);
			dos.writeInt(shownewmission);
			dos.writeInt(newmissionid);
			dos.writeInt(chapter);
			
			dos.writeInt(showHelp);
			
			dos.writeInt(itemmap.size());
			// Items are written from a copy of the map's values in HashMap order; loading
			// reinserts them by type, so that order does not matter.
			List<ItemVO> list = new ArrayList<ItemVO>();
			list.addAll(itemmap.values());
			for (ItemVO item : list) {
				item.save(dos);
			}
			
			dos.writeInt(missionlistfinish.size());	
			for (MissionVO rv : missionlistfinish) {
				rv.save(dos);
			}
			
			dos.writeInt(missionlisting.size());	
			for (MissionVO rv : missionlisting) {
				rv.save(dos);
			}
			
			dos.writeInt(letterchipCount[0]);
			dos.writeInt(letterchipCount[1]);
			dos.writeInt(letterchipCount[2]);
			dos.writeInt(letterchipCount[3]);
			dos.writeInt(letterCount);
			
			dos.writeInt(zuanshiCount);
			
			dos.writeInt(rolediclist.size());	
			for (RoleDicVO rv : rolediclist) {
				rv.save(dos);
			}
			
			dos.writeInt(rolegiftlist.size());	
			for (RoleGiftVO rv : rolegiftlist) {
				rv.save(dos);
			}
			// writeUTF needs a non-null lastLoginTime; both constructors set it.
			dos.writeUTF(this.lastLoginTime);
			for(int i = 0;i < unlock.length;i ++){
				dos.writeInt(unlock[i]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void setRoleName(String name){
		this.roleName = name;
	}
	/**
	 * 获得角色名
	 */
	public String getRoleName(){
		return this.roleName;
	}
	/**
	 * 设置角色类型
	 * @param type
	 */
	public void setType(int type){
		this.type = type;
	}
	/**
	 * 获得角色类型
	 * @return
	 */
	public int getType(){
		return this.type;
	}
	
	public void setColor(int color){
		this.color = color;
	}
	public int getColor(){
		return this.color;
	}
	
	public void setTalent(int talent){
		this.talent = talent;
	}
	public int getTalent(){
		return this.talent;
	}

	public void setCharacter(int character){
		this.character = character;
	}
	public int getCharacter(){
		return this.character;
	}
	
	public void setNeat(int neat){
		this.neat = neat;
	}
	public int getNeat(){
		return this.neat;
	}
	
	public void setDate(int date){
		this.date = date;
	}
	public int getDate(){
		return this.date;
	}
	public void addDate(int i){
		this.date += i;
	}

	
	public void setGold(int gold){
		this.gold = gold;
	}
	public int getGold(){
		return this.gold;
	}
	/**
	 * Also used for spending with a negative amount, and clamps at zero: with 30 gold,
	 * addGold(-50) leaves 0.
	 */
	public void addGold(int i){
		this.gold += i;
		if(this.gold < 0){
			this.gold = 0;
		}
	}

	/**
	 * These private adders have no bounds and are reached only through updateData(StudyData); they
	 * change base values, not bonuses.
	 */
	private void addNeat(int addvalue) {
		this.neat += addvalue;
	}
	private void addTalent(int addvalue) {
		this.talent += addvalue;
	}
	private void addCharacter(int addvalue) {
		this.character += addvalue;
	}
	
	private void addColor(int addvalue) {
		this.color += addvalue;
	}
	private void addEmotional(int addvalue) {
		this.emotional += addvalue;
	}
	
	/**
	 * 根据天数取得日期
	 * @return
	 */
	public String getCurDate(){
		// Turns the day counter into a date string by adding date days to a fixed start date
		// through DateUtil.
		return DateUtil.addDay("2013-07-08", this.date);
	}

	/**
	 * 设置当前天气
	 */
	public void setCurweather(int curweather) {
		this.curweather = curweather;
	}
	public int getCurweather(){
		return this.curweather;
	}
	/**
	 * 获得当前天气文字描述
	 * @return
	 */
	public String getCurweatherStr() {
		// Codes 0, 4, 5 and any unlisted code all give the same text as code 0.
		String result = "晴";
		switch (curweather) {
		case 0:result = "晴";break;
		case 1:result = "阴";break;
		case 2:result = "雨";break;
		case 3:result = "雪";break;
		case 4:result = "晴";break;
		case 5:result = "晴";break;
		}
		return result;
	}
	public void setCurThew(int curThew){
		this.curThew = curThew;
	}
	public int getCurThew(){
		return this.curThew;
	}
	/**
	 * Clamps at zero, so a cost larger than the current stamina empties it rather than going
	 * negative.
	 */
	public void reduceThew(int i){
		this.curThew -= i;
		if(this.curThew < 0){
			this.curThew = 0;
		}
	}
	public void setCurlucky(int curlucky){
		this.curlucky = curlucky;
	}
	public int getCurlucky(){
		return this.curlucky;
	}
	public int getColoradd() {
		return coloradd;
	}
	public void setColoradd(int coloradd) {
		this.coloradd = coloradd;
	}
	public int getTalentadd() {
		return talentadd;
	}
	public void setTalentadd(int talentadd) {
		this.talentadd = talentadd;
	}
	public int getCharacteradd() {
		return characteradd;
	}
	public void setCharacteradd(int characteradd) {
		this.characteradd = characteradd;
	}
	public int getNeatadd() {
		return neatadd;
	}
	public void setNeatadd(int neatadd) {
		this.neatadd = neatadd;
	}

	public int getMaxitemcount() {
		return maxitemcount;
	}

	public void setMaxitemcount(int maxitemcount) {
		this.maxitemcount = maxitemcount;
	}
	/**
	 * 获得今日运势描述
	 * @return
	 */
	public String getCurluckyStr() {
		// Buckets luck by thresholds, checked from the top: 60 gives "60(很好)", 20 gives "20(好)", 0
		// gives "0(一般)" and -5 gives "-5(差)".
		String str = "";
		if(this.curlucky >= 100){
			str = this.curlucky + "(超级好)";
		}else if(this.curlucky >= 50){
			str = this.curlucky + "(很好)";
		}else if(this.curlucky >= 20){
			str = this.curlucky + "(好)";
		}else if(this.curlucky >= 0){
			str = this.curlucky + "(一般)";
		}else{
			str = this.curlucky + "(差)";
		}
		return str;
	}
	/**
	 * 获得某个值
	 * @param type
	 * @return
	 */
	public int getAttvalue(int type){
		// Applies the bonus percentage with integer division. For example, color 15 with coloradd
		// 20 gives 15*120/100 = 18, and 7 with 10 gives 77/100 truncated to 7. Any type outside 1
		// to 5 falls back to type 1.
		int result = 0;
		switch (type) {
		case 1:
			result = this.getColor()*(this.getColoradd() + 100)/100;
			break;
		case 2:
			result = this.getTalent()*(this.getTalentadd() + 100)/100;
			break;
		case 3:
			result = this.getCharacter()*(this.getCharacteradd() + 100)/100;
			break;
		case 4:
			result = this.getNeat()*(this.getNeatadd() + 100)/100;
			break;
		case 5:
			result = this.getEmotional()*(this.getEmotionaladd() + 100)/100;
			break;
		default:
			result = this.getColor()*(this.getColoradd() + 100)/100;
			break;
		}
		return result;
	}
	
	/**
	 * 获得属性名
	 * @param type
	 * @return
	 */
	public String getAttname(int type){
		// Types 1 to 5 match attName; any other type returns a separate label instead of falling
		// back to type 1 as getAttvalue() does.
		String result = "";
		switch (type) {
		case 1:
			result = "体魄";
			break;
		case 2:
			result = "魅力";
			break;
		case 3:
			result = "智力";
			break;
		case 4:
			result = "灵巧";
			break;
		case 5:
			result = "感性";
			break;
		default:
			result = "外貌";
			break;
		}
		return result;
	}
	
	/**
	 * Ends a day. It advances the date, rolls luck in 0 to 99 from a time-seeded Random, charges
	 * the bed's price through addGold() and adds the bed's effect to stamina, capped at 100. The
	 * index must be valid for BaseData.bedData. The second returned string is a fixed message;
	 * this method writes nothing itself.
	 */
	public String[] relax(int relaxbedindex) {
		addDate(1);
		int oldThew = this.curThew;
		Random rand = new Random();
		rand.setSeed(System.currentTimeMillis());
		this.setCurlucky(rand.nextInt(100));
		this.addGold(-BaseData.bedData[relaxbedindex].getPrice());
		this.curThew += BaseData.bedData[relaxbedindex].getEffect();
		if(this.curThew > 100){
			this.curThew = 100;
		}
		String effectstr1 = "金币 - " + BaseData.bedData[relaxbedindex].getPrice();
		if(BaseData.bedData[relaxbedindex].getPrice() == 0){
			effectstr1 = "";
		}
		// This is the stamina actually gained after the cap. From 70 with an effect of 50, stamina
		// ends at 100 and the gain is 30. A negative gain is shown as none.
		int addThew = this.curThew - oldThew;
		if(addThew < 0){
			addThew = 0;
		}
		if(addThew > 0){
			effectstr1 += "  恢复" + addThew + "体力";
		}
		String effectstr2 = "自动保存完成";
		return new String[]{effectstr1,effectstr2};
	}
	/**
	 * Work pays money*mul, but stamina drops by needthew without the multiplier and is floored at
	 * 0. The fragment checks form an else-if chain, and each check draws a new number. That means
	 * at most one fragment per call, and later fragments are tried only when earlier rolls fail.
	 * With p1 = 10 and p2 = 20, fragment 2 comes with a chance of 0.9*0.2 = 18%.
	 */
	public String[] updateData(WorkData wdata,int mul) {
		this.addGold(wdata.money*mul);
		this.curThew -= wdata.needthew;
		if(this.curThew < 0){
			this.curThew = 0;
		}
		String effectstr1 = "获得金币 + " + (wdata.money*mul)+",消耗体力 - " + wdata.needthew;
		String effectstr2 = "";
		Random rand = RandUtil.getRand();
		if(rand.nextInt(100) < wdata.p1){
			this.addLetterchip(0,1);
			effectstr2 += " 获得水晶碎片1";
		}else if(rand.nextInt(100) < wdata.p2){
			this.addLetterchip(1,1);
			effectstr2 += " 获得水晶碎片2";
		}else if(rand.nextInt(100) < wdata.p3){
			this.addLetterchip(2,1);
			effectstr2 += " 获得水晶碎片3";
		}else if(rand.nextInt(100) < wdata.p4){
			this.addLetterchip(3,1);
			effectstr2 += " 获得水晶碎片4";
		}
		return new String[]{effectstr1,effectstr2};
	}
	
	/**
	 * Study charges needmoney and needthew without the multiplier and raises one base attribute by
	 * addvalue*mul. An unknown type charges the costs but raises nothing and leaves the attribute
	 * text empty. Unlike work, the cost and fragment line is returned first. No recalc() is needed
	 * because only base values change.
	 */
	public String[] updateData(StudyData sdata,int mul) {
		String effectstr = "";
		this.addGold(-sdata.needmoney);
		this.curThew -= sdata.needthew;
		if(this.curThew < 0){
			this.curThew = 0;
		}
		int addvalue = sdata.addvalue*mul;
		switch (sdata.type) {
		case 1:
			effectstr = "体魄 + " + addvalue;
			this.addColor(addvalue);
			break;
		case 2:
			effectstr = "魅力 + " + addvalue;
			this.addTalent(addvalue);
			break;
		case 3:
			effectstr = "智力 + " + addvalue;
			this.addCharacter(addvalue);
			break;
		case 4:
			effectstr = "灵巧 + " + addvalue;
			this.addNeat(addvalue);
			break;
		case 5:
			effectstr = "感性 + " + addvalue;
			this.addEmotional(addvalue);
			break;
		
		default:
			break;
		}
		String effectstr1 = "体力 - " + sdata.needthew + "  金币 - " + sdata.needmoney;
		Random rand = RandUtil.getRand();
		if(rand.nextInt(100) < sdata.p1){
			this.addLetterchip(0,1);
			effectstr1 += " 获得水晶碎片1";
		}else if(rand.nextInt(100) < sdata.p2){
			this.addLetterchip(1,1);
			effectstr1 += " 获得水晶碎片2";
		}else if(rand.nextInt(100) < sdata.p3){
			this.addLetterchip(2,1);
			effectstr1 += " 获得水晶碎片3";
		}else if(rand.nextInt(100) < sdata.p4){
			this.addLetterchip(3,1);
			effectstr1 += " 获得水晶碎片4";
		}
		return new String[]{effectstr1,effectstr};
	}


	/**
	 * Critical chance grows with luck: luck 50 gives a threshold of 10.0, so rolls 0 to 10
	 * succeed, 11 in 100. Luck 0 still succeeds on a roll of 0, and negative luck never succeeds.
	 */
	public boolean getRandBaoji(){
		Random rand = new Random();
		rand.setSeed(System.currentTimeMillis());
		if(rand.nextInt(100) <= this.curlucky*0.2f){
			return true;
		}
		return false;
	}
	/**
	 * 获得指定物品
	 * @param type
	 * @return
	 */
	public ItemVO getRoleItem(int type) {
		return itemmap.get(type);
	}
	/**
	 * Linear search over a copy of the items by seq; returns null when none matches.
	 */
	public ItemVO getRoleItemBySeq(int seq){
		List<ItemVO> list = getItemList();
		for (ItemVO itemVO : list) {
			if(itemVO.seq == seq){
				return itemVO;
			}
		}
		return null;
	}

	/**
	 * 获得物品列表
	 */
	public List<ItemVO> getItemList(){
		// A new list each call: adding or removing entries does not touch the map, but the ItemVO
		// objects are shared with it.
		List<ItemVO> list = new ArrayList<ItemVO>();
		list.addAll(itemmap.values());
		return list;
	}
	/**
	 * 添加物品
	 * @param item
	 */
	public void addItem(ItemVO item){
		// An item of a type already held replaces the old one rather than stacking, and count is
		// reset to 1 in both branches. The bonuses are then rebuilt so getAttvalue() sees the
		// change.
		ItemVO roletool = getRoleItem(item.type);
		if(roletool == null){
			item.count = 1;
			itemmap.put(item.type, item);
		}else{
			item.count = 1;
			itemmap.put(roletool.type, item);
		}
		recalc();
	}

	/**
	 * 重新计算
	 */
	public void recalc(){
		// Zeroing first makes the result depend only on the current inventory. For example, two
		// items with addtype 1 and addvalue 10 and 5 give coloradd 15. Items with any other
		// addtype add nothing, and any direct change to itemmap needs this call afterwards.
		this.coloradd = 0;
		this.talentadd = 0;
		this.characteradd = 0;
		this.neatadd = 0;
		this.emotionaladd = 0;
		
		List<ItemVO> list = getItemList();
		for (ItemVO itemVO : list) {
			switch (itemVO.addtype) {
			case 1:
				this.coloradd += itemVO.addvalue;
				break;
			case 2:
				this.talentadd += itemVO.addvalue;
				break;
			case 3:
				this.characteradd += itemVO.addvalue;
				break;
			case 4:
				this.neatadd += itemVO.addvalue;
				break;
			case 5:
				this.emotionaladd += itemVO.addvalue;
				break;
			default:
				break;
			}
		}
	}
	
	//设置剧情进展
	public void setLeaderFinish(int v){
		this.leaderfinish = v;
	}
	//获得剧情进展
	public int getLeaderFinish(){
		return this.leaderfinish;
	}

	public int getDialogindex() {
		return dialogindex;
	}

	public void setDialogindex(int dialogindex) {
		this.dialogindex = dialogindex;
	}
	public int getChapter() {
		return chapter;
	}
	public void setChapter(int chapter) {
		this.chapter = chapter;
	}
	
	public int getShowHelp() {
		return showHelp;
	}
	public void setShowHelp(int showHelp) {
		this.showHelp = showHelp;
	}
	
	public int getShownewmission() {
		return shownewmission;
	}
	public void setShownewmission(int shownewmission) {
		this.shownewmission = shownewmission;
	}
	public int getNewmissionid() {
		return newmissionid;
	}
	public void setNewmissionid(int newmissionid) {
		this.newmissionid = newmissionid;
	}
	
	public List<MissionVO> getMissionlistFinish() {
		return missionlistfinish;
	}
	public List<MissionVO> getMissionlistIng() {
		return missionlisting;
	}
	/**
	 * Looks only at in-progress missions, matching by id.
	 */
	public boolean haveMission(int missionId) {
		for (MissionVO mission : missionlisting) {
			if(mission.getId() == missionId){
				return true;
			}
		}
		return false;
	}
	public void addMissionIng(MissionVO mission) {	
		// A null mission or an id already in progress is ignored. Accepted missions go to the
		// front of the list and raise the new-mission notice.
		if(mission == null){
			return;
		}
		if(haveMission(mission.getId())){
			return;
		}
		missionlisting.add(0,mission);
		shownewmission = 1;
		newmissionid = mission.getId();
	}
	
	/**
	 * True when the id is in progress with Status_Finish, or appears anywhere in the finished
	 * list.
	 */
	public boolean haveCompleteMission(int missionId) {
		for (MissionVO mission : missionlisting) {
			if(mission.getId() == missionId && mission.getStatus() == MissionVO.Status_Finish){
				return true;
			}
		}
		for (MissionVO mission : missionlistfinish) {
			if(mission.getId() == missionId){
				return true;
			}
		}
		return false;
	}
	/**
	 * Finds the in-progress entry by id, marks it complete, moves it to the front of the finished
	 * list and pays a reward, but only gold for reward type 1. The passed object is always marked
	 * complete; when no entry is in progress the result is an empty string and nothing moves.
	 */
	public String completeMission(MissionVO curMission) {
		String result = "";
		MissionVO mission = getMissionIngById(curMission.getId());
		if(mission != null){
			mission.setStatus(MissionVO.Status_Complete);
			missionlistfinish.add(0,mission);
			missionlisting.remove(mission);
			switch (mission.getHortationtype()) {
			case 1:
				addGold(mission.getHortationvalue());
				result = "获得金币"+ mission.getHortationvalue();
				break;
			default:
				break;
			}
		}
		curMission.setStatus(MissionVO.Status_Complete);
		return result;
	}
	/**
	 * 获得进行中的指定任务id的任务
	 */
	private MissionVO getMissionIngById(int id){
		for (MissionVO mission : missionlisting) {
			if(mission.getId() == id){
				return mission;
			}
		}
		return null;
	}
	
	public boolean isEndDate(){
		// Chapter must be 0 to 3 to index MaxDate: with chapter 0 and date 92 this returns true.
		return this.date >= MaxDate[this.chapter];
	}
	/**
	 * 清空任务列表
	 */
	public void clearMission(){
		this.missionlisting.clear();
		this.missionlistfinish.clear();
	}
	/**
	 * Indexes outside 0 to 3 are ignored without error.
	 */
	public void addLetterchip(int index,int count) {
		if(index >= 0 && index <= 3){
			letterchipCount[index] += count;
		}
	}
	public void addLetter(int count) {
		letterCount += count;
	}
	public int getLetterchipCount(int index){
		if(index >= 0 && index <= 3){
			return letterchipCount[index];
		}
		return 0;
	}
	public int getLetterCount() {
		return letterCount;
	}
	public void setLetterCount(int letterCount) {
		this.letterCount = letterCount;
	}
	
	/**
	 * A missing id is created and appended, so a lookup alone adds a record that save() will then
	 * write. The gift lookup below works the same way.
	 */
	public RoleDicVO getRoleDicById(int id){
		for (RoleDicVO roledic : rolediclist) {
			if(roledic.id == id){
				return roledic;
			}
		}
		RoleDicVO roledic = new RoleDicVO(id);
		rolediclist.add(roledic);
		return roledic;
	}
	public RoleGiftVO getRoleGiftById(int id){
		for (RoleGiftVO rolegift : rolegiftlist) {
			if(rolegift.id == id){
				return rolegift;
			}
		}
		RoleGiftVO rolegift = new RoleGiftVO(id);
		rolegiftlist.add(rolegift);
		return rolegift;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}
	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	public int getEmotional() {
		return emotional;
	}
	public void setEmotional(int emotional) {
		this.emotional = emotional;
	}
	public int getEmotionaladd() {
		return emotionaladd;
	}
	public void setEmotionaladd(int emotionaladd) {
		this.emotionaladd = emotionaladd;
	}
	/**
	 * 检测所有属性值是否都不小于condition
	 */
	public boolean check(int condition) {
		// Compares base values only; item bonuses from recalc() are not counted.
		return this.color >= condition &&
		this.talent >= condition &&
		this.character >= condition &&
		this.neat >= condition &&
		this.emotional >= condition;
	}
	public int getZuanshiCount() {
		return zuanshiCount;
	}
	public void setZuanshiCount(int zuanshiCount) {
		this.zuanshiCount = zuanshiCount;
	}
	
	public void addZuanshi(int count){
		this.zuanshiCount += count;
	}	
	
	/**
	 * Slot is type*3 + position, so with 18 slots type runs 0 to 5 and position 0 to 2; type 2,
	 * position 1 is slot 7. Indexes are not checked, so values outside these ranges throw.
	 */
	public boolean getUnlock(int type, int position) {
		return unlock[type * 3 + position] == 1;
	}
	
	public void unlock(int type, int position){
		unlock[type * 3 + position] = 1;
	}
}
