package com.game.vo;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class SentenceData {
	public static final List<String[]> sentence = new ArrayList<String[]>();

	/**
	 * girlid is the chapter, 0-3; chapter 0 reads data/sentence1.txt. Decoded and split as
	 * DialogData does.
	 */
	public static void readData(Context context, int girlid) {
		try {
			String fileName = "data/sentence" + (girlid + 1) + ".txt";
			InputStream in = context.getResources().getAssets().open(fileName);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			String[] str = EncodingUtils.getString(buffer, "UNICODE").split("&&");
			for (String s : str) {
				String[] ss = s.split("@@");
				if (ss != null && ss.length > 1) {
					sentence.add(ss);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
