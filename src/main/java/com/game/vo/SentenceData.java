package com.game.vo;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SentenceData {
	public static final List<String[]> sentence = new ArrayList<String[]>();

	/**
	 * girlid is the chapter, 0-3; chapter 0 reads data/sentence1.txt. Decoded and split as
	 * DialogData does.
	 */
	public static void readData(Context context, int girlid) {
		DialogData.read(context, "data/sentence" + (girlid + 1) + ".txt", sentence);
	}
}
