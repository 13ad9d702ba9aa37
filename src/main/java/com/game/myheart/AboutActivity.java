/*
 * Full-screen About page: onCreate removes the title bar and sets the fullscreen flag before
 * setContentView, since window features must be requested before content is added, then shows the
 * app name; AboutClose finishes it.
 */
package com.game.myheart;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * About screen that shows the game's name.
 */
public class AboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.aboutactivity);
		TextView text = (TextView)this.findViewById(R.id.title);
		text.setText(R.string.app_name);
	}

	public void AboutClose(View view){
		finish();
	}
}
