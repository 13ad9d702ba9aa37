/*
 * Pixel helpers for the screen density and for growing a Rect in place.
 */
package com.game.utils;

import android.content.Context;
import android.graphics.Rect;

public class DisplayUtil {
	/**
	 * dip转px，四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 四边各向外扩dx, dy，负值为缩小
	 */
	public static void addSize(Rect rect, int dx, int dy) {
		rect.left -= dx;
		rect.top -= dy;
		rect.right += dx;
		rect.bottom += dy;
	}
}
