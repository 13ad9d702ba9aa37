/*
 * Full-screen loading screen that spins an image while a game is set up on a Timer thread, then
 * moves to the first real screen. One task runs once and either starts a new game or loads the
 * saved one, then sets loadfinish. Every 100 ms a second task posts message 0 to the handler,
 * which calls next() on the main thread once loading is done. next() opens the tutorial scene if
 * the role has not finished it, and MyLoveActivity otherwise. It then cancels the timer and closes
 * this screen.
 */
package com.game.myheart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.vo.RoleVO;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends Activity {

	TextView loadtext;
	ImageView loadimage;
	MyLoveApplication application;
	Timer t;
	TimerTask tk;
	TimerTask tk2;
	int pro = 0;
	int type = 0;
	boolean isReadyRun = false;
	boolean loadfinish = false;

	RoleVO rolevo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loadingactivity);
		application = (MyLoveApplication) getApplication();
		loadtext = (TextView) findViewById(R.id.loadTextView);
		loadimage = (ImageView) findViewById(R.id.loadImageView);
		// The intent must carry extras, or getExtras() returns null; type falls back to 0 (new
		// game) only when the bundle lacks the key.
		type = this.getIntent().getExtras().getInt("type", 0);
		this.isReadyRun = false;
		this.pro = 0;

		// Thirty turns over 60000 ms is one turn every 2 seconds. The INFINITE repeat count makes it
		// spin until the activity ends.
		Animation anim = new RotateAnimation(0f, 360f * 30,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.RESTART);
		anim.setDuration(10 * 6000);
		loadimage.startAnimation(anim);
		tk = new TimerTask() {
			@Override
			public void run() {
				pro += 3;
				// Ticks only post a message, because next() starts activities and has to run on
				// the main thread where the handler was created.
				if (!isReadyRun) {
					Message msg = new Message();
					msg.what = 0;
					mh.sendMessage(msg);
				}
			}
		};

		tk2 = new TimerTask() {
			@Override
			public void run() {
				if (type == 0) {// new game
					System.out.println("new game");
					application.InitGame();
				} else {
					boolean hasrecord = application.LoadGame();// 读取记录
					if (!hasrecord) {
						System.out.println("no record");
						// With no save to load, the type is set to 0 so the next screen is told a
						// new game is running.
						type = 0;
					} else {
						System.out.println("have record");
					}
				}
				loadfinish = true;
			}
		};
		// A Timer runs all its tasks on a single thread, so the ticking task never runs while the
		// loading task is still working.
		t = new Timer(false);
		t.schedule(tk, 100, 100);
		t.schedule(tk2, 100);
	}

	private Handler mh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// next() sets isReadyRun, so later ticks that are already queued do nothing and
				// the screen moves on only once.
				if (loadfinish && !isReadyRun) {
					next();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Every key event is logged and reports false without calling super, so no key, the back key
	 * included, reaches the views or the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.d("keycode", "" + event.getAction());
		Log.d("keycode", "" + event.getKeyCode());
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			Log.d("keycode", "" + event.getKeyCode());
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_HOME:
				Log.d("keycode", "home or search");
				return false;
			case KeyEvent.KEYCODE_SEARCH:
				Log.d("keycode", "home or search");
				return false;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		if (t != null)
			t.cancel();
		super.onDestroy();
	}

	public void next() {
		isReadyRun = true;
		rolevo = this.application.getRole();
		// Any value other than 1 sends the player to scene dialog 1 with status 1 before the main
		// screen.
		if (rolevo.getLeaderFinish() != 1) {
			// 新手指导
			Intent intent = new Intent();
			intent.setClass(this, SceneActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("dialogid", 1);
			bundle.putInt("status", 1);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, MyLoveActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		}
		if (tk != null) {
			tk.cancel();
		}
		if (t != null)
			t.cancel();
		System.gc();
		this.finish();
	};
}
