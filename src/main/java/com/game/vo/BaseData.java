/*
 * Static game tables built once by Init. Fixed rows fill the work, study, choice and bed arrays,
 * and ItemData, DicData and GiftVO fill the item map and the dictionary and gift lists. Init must
 * run before any lookup, because until then the arrays are null and the collections are empty.
 */
package com.game.vo;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseData {

	public static WorkData[] workData;
	public static StudyData[][] studyData;
	public static ChooseStudyData[] chooseStudyData;
	public static BedVO[] bedData;

	public static Map<String, ItemVO> baseitemlist;

	public static List<DicVO> diclist;
	public static List<GiftVO> giftlist;
	public static String PriceName1 = "金币";
	public static String PriceName2 = "现金";
	/**
	 * The names are in the same order as the attribute column of ChooseStudyData.Data, so index j
	 * here matches row j there.
	 */
	public static String[] EffectName = { "体魄", "魅力", "智力", "灵巧", "感性" };

	public static final int ItemCount = 15;

	static {
		baseitemlist = new HashMap<String, ItemVO>();
		diclist = new ArrayList<DicVO>();
		giftlist = new ArrayList<GiftVO>();
	}

	public static void Init(Context context) {
		workData = new WorkData[3];
		workData[0] = new WorkData(1, "初级打工", 0, 1, 600, 15, 2, 2, 4, 4);
		workData[1] = new WorkData(2, "中级打工", 75, 2, 900, 20, 3, 3, 6, 6);
		workData[2] = new WorkData(3, "高级打工", 160, 3, 1500, 30, 5, 5, 10, 10);

		studyData = new StudyData[5][];
		for (int i = 0; i < 5; i++) {
			studyData[i] = new StudyData[StudyData.Data[i].length];
			for (int j = 0; j < StudyData.Data[i].length; j++)
				studyData[i][j] = new StudyData(StudyData.Data[i][j]);
		}

		chooseStudyData = new ChooseStudyData[5];
		for (int j = 0; j < ChooseStudyData.Data.length; j++)
			chooseStudyData[j] = new ChooseStudyData(ChooseStudyData.Data[j]);

		bedData = new BedVO[3];
		bedData[0] = new BedVO(BedData.BedData[0]);
		bedData[1] = new BedVO(BedData.BedData[1]);
		bedData[2] = new BedVO(BedData.BedData[2]);

		// The static block creates the collections only once, so a second Init call appends every
		// dictionary and gift entry again, while items overwrite their own keys.
		initItem(context);
		initDic();
		initGift();
	}

	private static void initDic() {
		for (int i = 0; i < DicData.data.length; i++) {
			DicVO vo = new DicVO(DicData.data[i]);
			diclist.add(vo);
		}
	}

	private static void initGift() {
		for (int i = 0; i < GiftVO.data.length; i++) {
			GiftVO vo = new GiftVO(GiftVO.data[i]);
			giftlist.add(vo);
		}
	}

	public static DicVO getDicById(int id) {
		for (DicVO vo : diclist) {
			if (vo.id == id) {
				return vo;
			}
		}
		return null;
	}

	private static void initItem(Context context) {
		ItemData.readData(context);
		for (int i = 0; i < ItemData.itemdata.size(); i++) {
			ItemVO vo = new ItemVO(ItemData.itemdata.get(i));
			// Items are keyed by type and star, so type 3 with star 2 gives "3_2"; a later row
			// with the same pair replaces the earlier one.
			baseitemlist.put(vo.type + "_" + vo.star, vo);
		}
	}

	/**
	 * Scans a copy of the map values and returns null when no item has that seq; if several items
	 * share a seq, HashMap iteration order decides which one is returned.
	 */
	public static ItemVO getItemIdBySeq(int itemSeq) {
		List<ItemVO> itemlist = new ArrayList<ItemVO>();
		itemlist.addAll(baseitemlist.values());

		for (ItemVO vo : itemlist) {
			if (vo.seq == itemSeq) {
				return vo;
			}
		}
		return null;
	}
}
