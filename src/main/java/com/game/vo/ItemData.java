/*
 * Reads the item asset file into the static list itemdata, one string array per record, and
 * BaseData.initItem turns those records into ItemVO objects. Each call appends to the list again.
 */
package com.game.vo;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class ItemData {
	public static final List<String[]> itemdata = new ArrayList<String[]>();
	
	public static void readData(Context context){
		try {
			String fileName = "data/item.txt";
			InputStream in=context.getResources().getAssets().open(fileName);
			// 获取文件的字节数
			int length = in.available();
			// 创建byte数组
			byte[] buffer = new byte[length];
			// 将文件中的数据读到byte数组中
			in.read(buffer);
			in.close();
			
			// Uses the same format as DialogData.read: && between records, @@ between fields, and
			// chunks with fewer than two fields are dropped.
			String[] str = EncodingUtils.getString(buffer, "UNICODE").split("&&");
			for (String s : str) {
				String[] ss = s.split("@@");
				if (ss != null && ss.length > 1) {
					itemdata.add(ss);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
