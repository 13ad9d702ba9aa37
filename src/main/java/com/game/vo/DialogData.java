/*
 * Loads records from an asset text file into the static list dialog; each readData call appends to
 * that list again.
 */
package com.game.vo;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class DialogData {
	public static final List<String[]> dialog = new ArrayList<String[]>();

	public static void readData(Context context) {
		read(context, "data/dialog.txt", dialog);
	}

	/** Reads one data file of the assets into list, as records of fields. */
	static void read(Context context, String fileName, List<String[]> list) {
		try {
			InputStream in = context.getResources().getAssets().open(fileName);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			// Records are split on && and fields on @@, so 1@@a&&2@@b yields [1,a] and [2,b]; a
			// chunk with no @@ has only one field and is dropped.
			String[] str = EncodingUtils.getString(buffer, "UNICODE").split("&&");
			for (String s : str) {
				String[] ss = s.split("@@");
				if (ss != null && ss.length > 1) {
					list.add(ss);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
