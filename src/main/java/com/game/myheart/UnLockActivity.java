/*
 * Sells a one-off unlock of a higher work or training level for real money. The launching intent
 * supplies type and position, which onCreate turns into index, the shared index of the paycode and
 * name arrays, and uses to fill the label and price text. regBuy2Sure reports the charge request
 * and calls the inherited order with that pay code. On success dealPay unlocks the level on the
 * role and saves; on failure dealPayFail passes on the result text. Both post to mh so the labels
 * change on the handler's thread.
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

public class UnLockActivity extends BaseActivity {

	RoleVO rolevo;
	MyLoveApplication application;
	private Context context;
	UnLockActivity self;
	CustomDialog myDialog = null;
	int index=0;
	
	/**
	 * Read from the launching extras: type 0 means work, any other type a training level labelled
	 * by RoleVO.attName[type-1]; position is expected to be 1 or 2.
	 */
	int type,position;
	
	RelativeLayout reglayout;
	TextView t1,t2;
	Button surebtn;
	
	private static String[] paycode={"30000290012007", "30000290012008", "30000290012009", "30000290012010"};
	private static String[] name={"解锁中级打工","解锁高级打工","解锁中级锻炼","解锁高级锻炼"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.regactivity);

		// getExtras returns null when the intent carries no extras, so this screen must be started
		// with a bundle holding type and position.
		Bundle bunde = this.getIntent().getExtras();
		type=bunde.getInt("type", 0);
		position =bunde.getInt("position", 0);
		// type 0 maps to the work unlocks, other types to the training unlocks
		if(type==0){
			// Work maps position 1 to 0 and 2 to 1; training adds 2, so position 1 maps to 2 and 2
			// to 3. Any other position falls outside the four-entry arrays.
			index=position-1;
		}else{
			index=position-1+2;
		}
		reglayout=(RelativeLayout)findViewById(R.id.regpayLayout);
		reglayout.setVisibility(View.VISIBLE);
		t1=(TextView)findViewById(R.id.regTextView01);
		t2=(TextView)findViewById(R.id.regTextView02);
		
		surebtn = (Button)findViewById(R.id.RegButton02);
		
		// Training labels append RoleVO.attName[type-1] and show the 1 yuan text, work labels show
		// the 2 yuan text.
		if(type!=0){
			t1.setText(name[index]+RoleVO.attName[type-1]);
			t2.setText("（仅需1元）");
		}else{
			t1.setText(name[index]);
			t2.setText("（仅需2元）");
		}
		
		context=this;
		 self=this;
		 application = (MyLoveApplication)getApplication();
		 rolevo = application.getRole();
		 init(context);
	}

	public void backToHome(View view) {
		finish();
	}
	
	@Override
	public void dealPay(String paycode) {
		// Unlocks from the type and position this screen was opened with, not from the returned
		// pay code.
		rolevo.unlock(type,position);
		application.SaveGame();
		
		Message msg = new Message();
		msg.what=0;
		mh.sendMessage(msg);
		
		TDGAVirtualCurrency.onChargeSuccess(curOrderId);
	}
	@Override
	public void dealPayFail(String paycode,String result) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj=result;
		mh.sendMessage(msg);
	}
	
	public void regBuy2Sure(View view) {
		Random rand=new Random();
		rand.setSeed(System.currentTimeMillis());
		// Order id is a random number below 1000 followed by the current time in milliseconds,
		// kept in curOrderId so dealPay reports the same id.
		curOrderId=""+rand.nextInt(1000)+System.currentTimeMillis();
		
		// Reports a charge of 100 with zero virtual currency for the unlock named by index.
		TDGAVirtualCurrency.onChargeRequest(
				curOrderId, 
				name[index],//item 
				100,//number 
				"CNY" ,//currencyType
				0,//virtualCurrencyAmt
				"mmpay" );//paymentType

		order(paycode[index]);
	}
	
	public void regBuy2Cancel(View view) {
		finish();
	}
	
	/**
	 * what 0 shows a fixed success text and what 1 shows the result string; both hide the price
	 * line and the confirm button so the purchase cannot be repeated from this screen.
	 */
	private Handler mh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				t1.setText("解锁成功。");
				t2.setVisibility(View.INVISIBLE);
				surebtn.setVisibility(View.INVISIBLE);
			} else if (msg.what == 1) {
				t1.setText((String) msg.obj);
				t2.setVisibility(View.INVISIBLE);
				surebtn.setVisibility(View.INVISIBLE);
			} 
			super.handleMessage(msg);
		}
	};
}
