/*
 * Full-screen page for one book from BaseData, chosen by the int extra "dicid": it shows the title
 * and the scrollable text, and backToHome closes it.
 */
package com.game.myheart;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.game.vo.BaseData;
import com.game.vo.DicVO;

/**
 * Shows the title and text of the book whose id comes in the extra "dicid".
 */
public class LetterActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.letteractivity);
		// Needs an Intent with extras; Bundle.getInt yields 0 when "dicid" is absent.
		DicVO dic = BaseData.getDicById(getIntent().getExtras().getInt("dicid"));
		TextView title = (TextView)findViewById(R.id.letter);
		title.setText(dic.getTitle());
		TextView text = (TextView)findViewById(R.id.letterdata);
		// Lets the text scroll inside the TextView when it is longer than the view.
		text.setMovementMethod(ScrollingMovementMethod.getInstance());
		text.setText(dic.getText());
	}

	public void backToHome(View view){
		finish();
	}
}
