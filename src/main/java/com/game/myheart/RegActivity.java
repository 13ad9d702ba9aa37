/*
 * Shows a paid-unlock screen and applies its reward. onCreate fills the offer text and takes the
 * role object from the application. regBuy2Sure builds an order id, reports the charge request to
 * TalkingData and calls the inherited order method with the fixed pay code. The overrides dealPay
 * and dealPayFail then post a message to mh, which rewrites the screen. On success, before that
 * message is posted, the role gets 88888 gold and 10 of each of four letter chips and the game is
 * saved.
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

public class RegActivity extends BaseActivity {
	MyLoveApplication application;
	RoleVO rolevo;
	private Context context;
	CustomDialog myDialog = null;
	RegActivity self;
	RelativeLayout reglayout;
	TextView regt1;
	TextView regt2;
	Button regsurebtn;
	int chooseindex = 0;
	/**
	 * regBuy2Sure hands this fixed code to order; inside dealPay and dealPayFail, the parameter of
	 * the same name hides it.
	 */
	private static String paycode = "30000290012011";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		          WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.regactivity);
		reglayout = (RelativeLayout)findViewById(R.id.regpayLayout);
		reglayout.setVisibility(RelativeLayout.VISIBLE);
		regt1 = (TextView)findViewById(R.id.regTextView01);
		regt2 = (TextView)findViewById(R.id.regTextView02);
		regsurebtn =  (Button)findViewById(R.id.RegButton02);
		regt1.setText("\u60f3\u8981\u548c\u841d\u8389\u742a\u742a\uff0c\u5fa1\u59d0\u767d\u6d01\uff0c\u59a9\u5a9a\u7684\u6708\u7709\uff0c\u50b2\u5a07\u7684\u5929\u5929\u8fdb\u4e00\u6b65\u4eb2\u5bc6\u63a5\u89e6\u5417\uff1f\u5feb\u70b9\u52aa\u529b\u53bb\u4e89\u53d6\u5230\u6843\u8272\u5973\u795e\u7684\u795d\u798f\u5427\u3002\u73b0\u5728\u4ed8\u8d395\u5143\uff0c\u4fbf\u53ef\u8f7b\u677e\u83b7\u5f97\u6843\u8272\u5973\u795e\u7684\u795d\u798f\u987a\u5229\u8ffd\u5230\u5973\u795e\u54e6\u3002\u73b0\u5728\u8d2d\u4e70\u8fd8\u53ef\u4ee5\u514d\u8d39\u83b7\u5f97\u4ef7\u503c6\u5143\u768488888\u91d1\u5e01\uff0c\u4ef7\u503c10\u5143\u7684\u56db\u79cd\u6c34\u6676\u788e\u7247\u540410\u4e2a\u3002\u52a9\u4f60\u65e9\u65e5\u68a6\u60f3\u6210\u771f\uff01");
		regt2.setText("\uff08\u4ec5\u97005\u5143\uff09");
		context = this;
		self = this;
		application = (MyLoveApplication)this.getApplication();
		// rolevo is the same object the application returns, so the rewards added in dealPay are
		// what application.SaveGame writes.
		rolevo = application.getRole();
		init(context);
   	 
	}
	public void backToHome(View view){
		finish();
	}
	 /**
	  * The handler is created with the activity and has no looper argument, so the views are
	  * updated on that thread whichever thread posts to it. what 0 shows the unlock text and what
	  * 1 shows the failure text from obj; both hide the price line and the confirm button, so the
	  * purchase cannot be started again from this screen.
	  */
	 private Handler mh = new Handler(){
		  public void handleMessage(android.os.Message msg){
			  if(msg.what == 0){
				  regt1.setText("关卡解锁成功。");
				  regt2.setVisibility(TextView.INVISIBLE);
				  regsurebtn.setVisibility(Button.INVISIBLE);
			  }else if(msg.what == 1){
				  regt1.setText((String)msg.obj);
				  regt2.setVisibility(TextView.INVISIBLE);
				  regsurebtn.setVisibility(Button.INVISIBLE);
			  }
			 
			  super.handleMessage(msg);
		  }
	  };
	  
	@Override
	public void dealPay(String paycode) {
		  // The pay status and every reward are set before SaveGame, so the saved state already
		  // holds all of them when the success message updates the screen.
		  application.savePayStatus(1);
		  rolevo.addGold(88888);
		  rolevo.addLetterchip(0, 10);
		  rolevo.addLetterchip(1, 10);
		  rolevo.addLetterchip(2, 10);
		  rolevo.addLetterchip(3, 10);
		  application.SaveGame();
		  Message msg = new Message();
  		  msg.what = 0;
  		  mh.sendMessage(msg);
    	  // The same curOrderId that regBuy2Sure sent with onChargeRequest is used here, so the
    	  // success event matches that request.
    	  TDGAVirtualCurrency.onChargeSuccess(curOrderId);
		
	}
	@Override
	public void dealPayFail(String paycode, String result) {
		 Message msg = new Message();
    	 msg.what = 1;
    	 msg.obj = result;
    	 mh.sendMessage(msg);
		
	}
	public void regBuy2Sure(View view){

    	Random rand = new Random();
    	rand.setSeed(System.currentTimeMillis());
    	// The order id joins a random 0 to 999 with the current millisecond count; for example 42
    	// and 123456 give "42123456".
    	curOrderId = "" + rand.nextInt(1000) + System.currentTimeMillis();
    	
    	// The 500.0 CNY amount and 88888.0 virtual currency are reported before order runs; the
    	// 88888 matches the gold that dealPay adds.
    	TDGAVirtualCurrency.onChargeRequest(curOrderId, "正版购买", 500.0, "CNY", 88888.0, "mmpay");
    	order(paycode);
		
	}
	public void regBuy2Cancel(View view){
		finish();
	}

}
