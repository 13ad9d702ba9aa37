/*
 * Sells three fixed packs of game gold for real money. The arrays mPaycode, ADDGOLD, NEEDMONEY and
 * the rows of shop2detail share one index: a buy button calls ChooseBuy with 0 to 2, which stores
 * chooseindex and fills the confirmation panel. buy2Sure builds an order id, reports the charge
 * request to TDGAVirtualCurrency and calls the inherited order with that pack's pay code. The
 * outcome arrives through dealPay or dealPayFail, which update the role where needed and post a
 * message to mh so the panel text is changed by the handler.
 */
package com.game.myheart;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

public class Shop2Activity extends BaseActivity {

	RoleVO rolevo;
	MyLoveApplication application;
	private Context context;
	Shop2Activity self;
	CustomDialog myDialog = null;
	/**
	 * Pack last picked in ChooseBuy; buy2Sure reads it, so with no prior choice the default 0 buys
	 * the first pack.
	 */
	int chooseindex=0;
	
	RelativeLayout goldlayout;//物品列表
	RelativeLayout buy2layout;//购买确认
	
	TextView t1,t2,t3;
	Button surebtn;
	
	// 2元、6元、12元金币包的计费代码
	private static String[] mPaycode = { "30000290012004", "30000290012005", "30000290012006"};
	
	int[] ADDGOLD={18888,88888,188888};
	/**
	 * Charge amount per pack in hundredths of a yuan, matching the texts in shop2detail: index 0
	 * is 200 for the 2 yuan pack.
	 */
	int[] NEEDMONEY={200,600,1200};
	
	String[][] shop2detail={
			{"花费2元即可获得","18888点游戏金币","超值优惠享受！"},
			{"花费6元即可获得","88888点游戏金币","超值优惠享受！"},
			{"花费12元即可获得","188888点游戏金币","超值优惠享受！"}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.shop2activity);

		goldlayout=(RelativeLayout)findViewById(R.id.goldpaylayout);
		goldlayout.setVisibility(View.VISIBLE);
		buy2layout = (RelativeLayout)findViewById(R.id.buy2RLayout);
		buy2layout.setVisibility(View.INVISIBLE);
		t1=(TextView)findViewById(R.id.buy2textView11);
		t2=(TextView)findViewById(R.id.buy2textView12);
		t3=(TextView)findViewById(R.id.buy2textView13);
		surebtn = (Button)findViewById(R.id.buy2Surebutton);
		
		context=this;
		 self=this;
		 application = (MyLoveApplication)getApplication();
		 rolevo = application.getRole();
		 init(context);
	}

	public void backToHome(View view) {
		finish();
	}
	
	public void BuyOne(View view) {
		ChooseBuy(0);
	}

	public void BuyTwo(View view) {
		ChooseBuy(1);
	}
	
	public void BuyThree(View view) {
		ChooseBuy(2);
	}
	
	/**
	 * All three lines and the confirm button are made visible again because a success or failure
	 * message in mh hides t1, t3 and surebtn.
	 */
	private void ChooseBuy(int index) {
		chooseindex=index;
		t1.setVisibility(View.VISIBLE);
		t2.setVisibility(View.VISIBLE);
		t3.setVisibility(View.VISIBLE);
		surebtn.setVisibility(View.VISIBLE);
		
		SpannableString s1 = new SpannableString(shop2detail[index][0]);
		SpannableString s2 = new SpannableString(shop2detail[index][1]);
		SpannableString s3= new SpannableString(shop2detail[index][2]);
		
		// highlight the gold amount in red
		switch(index){
		// End offsets are fixed character positions in the second shop2detail line (6 for pack 0,
		// 7 for packs 1 and 2), so editing those strings means editing these numbers.
		case 0:
			s2.setSpan(new ForegroundColorSpan(Color.RED), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			break;
		case 1:
			s2.setSpan(new ForegroundColorSpan(Color.RED), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			break;
		case 2:
			s2.setSpan(new ForegroundColorSpan(Color.RED), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			break;
		}
		t1.setText(s1);
		t2.setText(s2);
		t3.setText(s3);
		buy2layout.setVisibility(View.VISIBLE);
	}
	
	public void buy2Sure(View view) {
		int index=chooseindex;
		Random rand=new Random();
		rand.setSeed(System.currentTimeMillis());
		// Order id is a random number below 1000 followed by the current time in milliseconds,
		// e.g. 42 and 123456 give "42123456"; dealPay reports the same curOrderId on success.
		curOrderId=""+rand.nextInt(1000)+System.currentTimeMillis();
		
		TDGAVirtualCurrency.onChargeRequest(
				curOrderId, 
				shop2detail[index][0],//item 
				NEEDMONEY[index],//number 
				"CNY" ,//currencyType
				ADDGOLD[index],//virtualCurrencyAmt
				"mmpay" );//paymentType

		// Starts payment with the chosen pack's pay code; the result is handled later in dealPay
		// or dealPayFail, not here.
		order(mPaycode[index]);
	}
	
	public void buy2Cancel(View view) {
		buy2layout.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void dealPay(String paycode) {
		int buyindex=-1;
		// The pack is found from the returned pay code by linear search rather than from
		// chooseindex; an unknown code returns before any gold is added or the game is saved.
		for(int i=0;i<mPaycode.length;i++){
			if(mPaycode[i].equals(paycode)){
				buyindex=i;
				break;
			}
		}
		if(buyindex<0){
			return;
		}
		int addgold=ADDGOLD[buyindex];
		rolevo.addGold(addgold);
		// Gold is added and the game saved before the panel is told, so the reward is written out
		// before the success text appears.
		application.SaveGame();
		
		Message msg = new Message();
		msg.what = 0;
		msg.arg1=buyindex;
		// UI changes go through mh, which is bound to the thread that constructed this activity,
		// rather than touching the views directly from this callback.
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
	
	/**
	 * Message codes: 0 is success, with arg1 the pack index whose gold text is shown; 1 is
	 * failure, with obj the result string shown as is. Both hide the confirm button, so a new pack
	 * must be chosen before another order.
	 */
	private Handler mh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				t1.setVisibility(View.INVISIBLE);
				t2.setVisibility(View.VISIBLE);
				t3.setVisibility(View.INVISIBLE);
				surebtn.setVisibility(View.INVISIBLE);
				t2.setText("购买成功，获得"+shop2detail[msg.arg1][1]+", 游戏已自动保存");
			} else if (msg.what == 1) {
				t1.setVisibility(View.INVISIBLE);
				t2.setVisibility(View.VISIBLE);
				t3.setVisibility(View.INVISIBLE);
				surebtn.setVisibility(View.INVISIBLE);
				t2.setText((String) msg.obj);
			} 
			super.handleMessage(msg);
		}
	};
}
