/*
 * Animates a chapter title card: the title slides in from the left while two hint lines slide in
 * from the right, they meet centered, pause, then keep sliding until they leave the screen, when
 * the layout hides itself and calls its EndListener. start() schedules a Timer whose thread calls
 * move() every 50 ms. move() advances the shared offset offx and posts a message, so update()
 * repositions the three views by their left margins on the Handler's thread. setTitle() should run
 * before start() so the text widths used for centering are measured.
 */
package com.game.myheart.views;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.myheart.MyLoveActivity;
import com.game.myheart.MyLoveApplication;
import com.game.myheart.R;

import java.util.Timer;
import java.util.TimerTask;

public class ChapterLayout extends RelativeLayout{

	TextView title;
	TextView hint;
	TextView hint2;
	
	/**
	 * Distance in pixels that all three texts have travelled; the title moves right by it and the
	 * hints move left.
	 */
	int offx = 0;
	
	int screenwidth = 320;
	int screenheight = 480;
	
	Timer t;
	TimerTask task;
	
	int titleY = 0;
	int titleX = 0;
	float tw;
	
	int hintY = 0;
	int hintX = 0;
	float hw;
	int hint2Y = 0;
	int hint2X = 0;
	float h2w;
	
	/**
	 * Ticks spent paused at the center; move() counts them up to 40, about 2 s at the 50 ms
	 * period.
	 */
	int stoptimes = 0;
	boolean isstop = false;
	Context context;
	MyLoveActivity mylove;
	RelativeLayout.LayoutParams tparams,hparams,h2params;
	
	/**
	 * Bound to the thread that builds the view, so update() touches the views there rather than on
	 * the Timer thread.
	 */
	private Handler mh = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            if(msg.what == 0)
            {//刷新
            	update();
            }
            super.handleMessage(msg);  
        }  
    };
    
    EndListener endListener;
    
	public ChapterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The hosting context must be a MyLoveActivity, or this cast throws.
		mylove = (MyLoveActivity)context;
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		LayoutInflater inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.chapter, null);
		addView(layout,lp);
		
		title = (TextView)findViewById(R.id.title);
		hint = (TextView)findViewById(R.id.hint);
		hint2 = (TextView)findViewById(R.id.hint2);
		
		screenwidth = MyLoveApplication.SCREEN_WIDTH;
		screenheight = MyLoveApplication.SCREEN_HEIGHT;
		// The title sits above the vertical center by a gap that depends on width (40 to 90 px),
		// and the hints sit 20 and 60 px below it; widths not listed use the 90 px gap.
		if(screenwidth == 800 || screenwidth == 854)
		{
			titleY = screenheight/2-70;
			hintY = screenheight / 2+20;
			hint2Y = screenheight / 2+60;
		}
		else if(screenwidth == 480)
		{
			titleY = screenheight/2-50;
			hintY = screenheight / 2+20;
			hint2Y = screenheight / 2+60;
		}
		else if(screenwidth == 960)
		{
			titleY = screenheight/2-90;
			hintY = screenheight / 2+20;
			hint2Y = screenheight / 2+60;
		}
		else if(screenwidth == 320)
		{
			titleY = screenheight/2-40;
			hintY = screenheight / 2+20;
			hint2Y = screenheight / 2+60;
		}
		else{
			titleY = screenheight/2-90;
			hintY = screenheight / 2+20;
			hint2Y = screenheight / 2+60;
		}
		
		titleX = 0;
		tparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tparams.leftMargin = titleX;
		tparams.topMargin = titleY;
		title.setLayoutParams(tparams);
		
		
		// Hints start at the right edge, just out of view.
		hintX = screenwidth;
		hparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		hparams.leftMargin = hintX;
		hparams.topMargin = hintY;
		hint.setLayoutParams(hparams);
		
		hint2X = screenwidth;
		h2params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		h2params.leftMargin = hint2X;
		h2params.topMargin = hint2Y;
		hint2.setLayoutParams(h2params);
	}
	public void move(){
		
		// After the pause begins, ticks only count until stoptimes reaches 40; then the else
		// branch resumes moving, and isstop stays true so the clamp below does not repeat.
		if(stoptimes < 40 && isstop) stoptimes++;
		else{
			offx+=20;
			Message msg = new Message();  
			msg.what = 0;
	   	 	msg.obj = offx;
			mh.sendMessage(msg);
			
			// Clamp to the exact center: with width 480, offx runs 20, 40, …, 240, holds there for
			// 40 ticks, then continues 260, 280, ….
			if(offx >= screenwidth/2 && !isstop)
	    	{
				offx = screenwidth/2;
				isstop = true;
	    	}
		}
	}
	public void setTitle(String titlestr, String hintstr,String hint2str) {
		this.title.setText(titlestr);
		this.hint.setText(hintstr);
		this.hint2.setText(hint2str);
		Paint paint = title.getPaint();
		tw = paint.measureText(titlestr);
		
		Paint hpaint = hint.getPaint();
		hw = hpaint.measureText(hintstr);
		
		Paint h2paint = hint2.getPaint();
		h2w = h2paint.measureText(hint2str);
		
		// Base positions center each text at offset zero, with the title centered on the left edge
		// and each hint on the right edge, so an offset of screenwidth/2 centers them on screen.
		titleX = -(int)tw/2;
		hintX = screenwidth - (int)hw/2;
		hint2X = screenwidth - (int)h2w/2;
		
		tparams.leftMargin = titleX;
		tparams.topMargin = titleY;
		title.setLayoutParams(tparams);
		
		hparams.leftMargin = hintX;
		hparams.topMargin = hintY;
		hint.setLayoutParams(hparams);
		
		h2params.leftMargin = hint2X;
		h2params.topMargin = hint2Y;
		hint2.setLayoutParams(h2params);
	}
	public void start(){
		offx = 0;
		stoptimes = 0;
		isstop = false;
		
		task = new TimerTask(){
			
			@Override
			public void run() {
				move();
			}
			
		};
		t = new Timer(false);
		// Non-daemon timer: 100 ms initial delay, then a tick every 50 ms.
		t.schedule(task, 100, 50);
	}
	
	protected void update() {
		// Margins are rebuilt from the base positions on every update, so offx alone carries the
		// progress.
		titleX = -(int)tw/2;
		hintX = screenwidth - (int)hw/2;
		hint2X = screenwidth - (int)h2w/2;
		
		tparams.leftMargin = titleX+offx;
		tparams.topMargin = titleY;
		title.setLayoutParams(tparams);
		
		hparams.leftMargin = hintX-offx;
		hparams.topMargin = hintY;
		hint.setLayoutParams(hparams);
		
		h2params.leftMargin = hint2X-offx;
		h2params.topMargin = hint2Y;
		hint2.setLayoutParams(h2params);

		// Ends once offx reaches screenwidth+20 (500 on a 480-wide screen); the visibility check
		// makes the timers stop and onEnd fire only the first time, and setEndListener must have
		// been called before this point.
		if(offx >= screenwidth+20)
		{
			if(getVisibility() == View.VISIBLE)
			{
				if(task != null) task.cancel();
				if(t != null) t.cancel();
				setVisibility(View.INVISIBLE);
				
				endListener.onEnd();
			}
		}
	}
	
	public void setEndListener(EndListener endListener){
		this.endListener = endListener;
	}
}
