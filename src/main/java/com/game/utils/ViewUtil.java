/*
 * Gives a view's bounds in screen coordinates: its on-screen top-left corner plus its current
 * width and height.
 */
package com.game.utils;

import android.graphics.Rect;
import android.view.View;

public class ViewUtil {
	/**
	 * 取得控件在屏幕上的区域
	 */
	public static Rect getViewRect(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return new Rect(location[0], location[1], location[0] + view.getWidth(),
				location[1] + view.getHeight());
	}
}
