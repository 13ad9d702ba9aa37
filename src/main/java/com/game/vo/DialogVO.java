package com.game.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话：id, 女孩id(1-4), 季节id(1-4), 场景(1-31)
 */
public class DialogVO {
	int id;
	int girlId;
	int seasonid;
	public int scene;
	List<Sentence> sentenceList = new ArrayList<Sentence>();
	//当前句子在列表中的位置
	int showindex = 0;
	boolean finish = false;

	public DialogVO(String[] str) {
		id = Integer.valueOf(str[0]);
		girlId = Integer.valueOf(str[1]);
		seasonid = Integer.valueOf(str[2]);
		scene = Integer.valueOf(str[3]);
	}

	public void addSentence(Sentence sentence) {
		sentenceList.add(sentence);
	}

	public List<Sentence> getSentenceList() {
		return sentenceList;
	}

	/**
	 * 回到第一句
	 */
	public void init() {
		showindex = 0;
		finish = false;
	}

	public Sentence getCurScentence() {
		if (finish) {
			return null;
		}
		return sentenceList.get(showindex);
	}

	/**
	 * Goes to the sentence of this dialog whose index equals the current sentence's next id for
	 * this choice. A next id that names no sentence (0 does) finishes the dialog, and a finished
	 * dialog stays finished.
	 */
	public void next(int choose) {
		if (finish) {
			return;
		}
		int nextid = getCurScentence().getNextid(choose);
		for (int i = 0; i < sentenceList.size(); i++) {
			if (sentenceList.get(i).getIndex() == nextid) {
				showindex = i;
				return;
			}
		}
		finish = true;
	}

	public boolean isfinish() {
		return finish;
	}

	public int getShowindex() {
		return showindex;
	}

	public int getId() {
		return id;
	}

	public int getGirlId() {
		return girlId;
	}

	public int getSeasonid() {
		return seasonid;
	}

	public int getScene() {
		return scene;
	}
}
