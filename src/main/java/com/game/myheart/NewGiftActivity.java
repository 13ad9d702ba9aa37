/*
 * Purchase screen for a gift pack, built on BaseActivity, which supplies init, order and
 * curOrderId. regBuy2Sure builds an order id, reports the charge request to TalkingData and calls
 * order with the paycode. The overridden dealPay grants gold and letter chips, marks the gift as
 * bought and saves; dealPay and dealPayFail post a message to mh, whose handler updates the text.
 */
package com.game.myheart;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.myheart.views.CustomDialog;
import com.game.vo.RoleVO;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.util.Random;

public class NewGiftActivity extends BaseActivity{
	private static String paycode = "YOUR_PAYCODE";
	MyLoveApplication application;
	private Context context;
	
	RelativeLayout reglayout;
	Button regsurebtn;
	TextView regt1,regt2;
	
    RoleVO rolevo;
    
    NewGiftActivity self;
    
    CustomDialog myDialog = null;
    
    int chooseindex = 0;
	
	/**
	 * Created on the main thread, so its messages update the views there. what 0 means success and
	 * 1 failure with the text in obj; both hide the price text and buy button.
	 */
	private Handler mh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0) {
				regt1.setText("购买成功。");
				regt2.setVisibility(View.INVISIBLE);
				regsurebtn.setVisibility(View.INVISIBLE);
			} else if(msg.what == 1) {
				regt1.setText((String)msg.obj);
				regt2.setVisibility(View.INVISIBLE);
				regsurebtn.setVisibility(View.INVISIBLE);
			}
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
		
		reglayout = (RelativeLayout)findViewById(R.id.regpayLayout);
		reglayout.setVisibility(View.VISIBLE);
		
		regt1 = (TextView)findViewById(R.id.regTextView01);
		regt2 = (TextView)findViewById(R.id.regTextView02);
		regsurebtn = (Button)findViewById(R.id.RegButton02);
		
		regt1.setText("桃色礼包：包含游戏9999金币，四种水晶碎片各6个。");
		regt2.setText("（仅需2元）");
		
		context = this;
		self = this;
    	application = (MyLoveApplication)this.getApplication();
    	// The same role object the application saves, so dealPay's changes are what SaveGame
    	// writes.
    	rolevo = application.getRole();
		
		init(context);
	}
	
	/**
	 * Records the gift status, grants 9999 gold and 6 chips for indexes 0 to 3, saves, then
	 * notifies the UI and reports success under the same curOrderId as the request.
	 */
	@Override
	public void dealPay(String paycode) {
		
		application.saveNewGiftStatus(1);
		rolevo.addGold(9999);
		rolevo.addLetterchip(0, 6);
		rolevo.addLetterchip(1, 6);
		rolevo.addLetterchip(2, 6);
		rolevo.addLetterchip(3, 6);
		
		application.SaveGame();
		
		Message msg = new Message();
		msg.what = 0;
		mh.sendMessage(msg);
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
		this.finish();
	}
	
	/**
	 * The order id is a random number below 1000 followed by the millisecond clock, e.g. 42 and
	 * 123456 give "42123456". The charge request is reported before order so it precedes any
	 * success report.
	 */
	public void regBuy2Sure(View view){
		Random rand = new Random();
		
		rand.setSeed(System.currentTimeMillis());
		
		curOrderId = ""+rand.nextInt(1000)+System.currentTimeMillis();
		
		TDGAVirtualCurrency.onChargeRequest(
				curOrderId, 
			    "桃色礼包", 
			    200.0, 
			    "CNY", 
			    9999,
			    "mmpay");		
		
		order(paycode);
	}
	
	public void regBuy2Cancel(View view){
		this.finish();
	}
}
