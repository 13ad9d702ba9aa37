package com.game.myheart.views;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog that shows a layout in the given theme, optionally sized in dp.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int layout, int style) {
		super(context, style);
		setContentView(layout);
	}

	public CustomDialog(Context context, int width, int height, int layout, int style) {
		this(context, layout, style);
		float density = context.getResources().getDisplayMetrics().density;
		getWindow().setLayout((int) (width * density), (int) (height * density));
	}
}
