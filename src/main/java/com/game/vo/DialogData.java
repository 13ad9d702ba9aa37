package com.game.vo;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class DialogData {
	public static final List<String[]> dialog = new ArrayList<String[]>();

	public static void readData(Context context) {
		try {
			String fileName = "data/dialog.txt";
			InputStream in = context.getResources().getAssets().open(fileName);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			// Decoded as "UNICODE" (UTF-16 with byte-order mark). Records split on "&&", fields on
			// "@@". Records with fewer than two fields are dropped. Any error is only printed,
			// leaving the list partly filled.
			String[] str = EncodingUtils.getString(buffer, "UNICODE").split("&&");
			for (String s : str) {
				String[] ss = s.split("@@");
				if (ss != null && ss.length > 1) {
					dialog.add(ss);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
