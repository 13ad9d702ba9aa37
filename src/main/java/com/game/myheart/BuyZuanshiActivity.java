/*
 * Sells 20 crystals. onCreate shows the offer and calls init. regBuy2Sure makes an order id,
 * reports the request to analytics and orders through BaseActivity. Billing answers through
 * dealPay or dealPayFail, which post to a Handler that shows the outcome.
 */
package com.game.myheart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.vo.RoleVO;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.util.Random;

/**
 * Purchase screen for crystals. A successful payment adds the crystals and saves the game.
 */
public class BuyZuanshiActivity extends BaseActivity {
	private static String paycode = "YOUR_PAYCODE";
	MyLoveApplication application;
	RoleVO rolevo;
	TextView regt1, regt2;
	Button regsurebtn;

	/**
	 * Built on the activity's thread, so the view changes in handleMessage run there whichever
	 * thread billing calls back on; what 0 is success, 1 is failure with the message text in obj,
	 * and both hide the price and confirm button.
	 */
	private Handler mh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0) {
				regt1.setText("购买成功，水晶增加20。");
			} else if(msg.what == 1) {
				regt1.setText((String)msg.obj);
			}
			regt2.setVisibility(View.INVISIBLE);
			regsurebtn.setVisibility(View.INVISIBLE);
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.regactivity);
		((RelativeLayout)findViewById(R.id.regpayLayout)).setVisibility(View.VISIBLE);
		regt1 = (TextView)findViewById(R.id.regTextView01);
		regt2 = (TextView)findViewById(R.id.regTextView02);
		regsurebtn = (Button)findViewById(R.id.RegButton02);
		regt1.setText("水晶：20颗。");
		regt2.setText("（仅需2元）");
		application = (MyLoveApplication)this.getApplication();
		rolevo = application.getRole();
		// Creates the listener that order hands to billing, so it must run before regBuy2Sure can
		// place an order.
		init(this);
	}

	@Override
	public void dealPay(String paycode) {
		// Crystals are added and saved before the success message is posted.
		rolevo.addZuanshi(20);
		application.SaveGame();
		Message msg = new Message();
		msg.what = 0;
		mh.sendMessage(msg);
		// Uses the id set by the latest regBuy2Sure.
		TDGAVirtualCurrency.onChargeSuccess(curOrderId);
	}

	@Override
	public void dealPayFail(String paycode, String res) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = res;
		mh.sendMessage(msg);
	}

	public void backToHome(View view){
		finish();
	}

	public void regBuy2Sure(View view){
		Random rand = new Random();
		rand.setSeed(System.currentTimeMillis());
		// A random 0-999 followed by the millisecond clock as text, e.g. 42 and a clock of
		// 123456789 give "42123456789".
		curOrderId = ""+rand.nextInt(1000)+System.currentTimeMillis();
		TDGAVirtualCurrency.onChargeRequest(curOrderId, "水晶", 200.0, "CNY", 20, "mmpay");
		order(paycode);
	}

	public void regBuy2Cancel(View view){
		finish();
	}
}
