/*
 * Draws a character portrait with a selectable facial expression laid over it, can slide the
 * portrait vertically, and floats a short red word upward. An inner MyView does the drawing. A
 * Timer started in the constructor calls MyView.run every MyLoveApplication.perspeed2 ms on its
 * own thread to advance the slide and word positions, then calls postInvalidate so onDraw repaints
 * on the UI thread. setGirl loads the body and face bitmaps for a role and pose; release recycles
 * them and stops the timer.
 */
package com.game.myheart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.game.myheart.MyLoveApplication;
import com.game.myheart.R;
import com.game.myheart.SceneActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class GirlsDialogView extends LinearLayout{
	int curroleId;
	Context context;
	Paint paint;
	public Bitmap girlImg;
	public Bitmap faceImg;
	int facewidth = 136;
	int faceheight = 120;
	/**
	 * Expression number 1 to 5 picks a row of the face sheet; any other value draws the body
	 * alone.
	 */
	int face = 0;
	int x,y;
	int vy = 6;
	int vy2 = 3;
	boolean showword = false;
	boolean showgirl = false;
	boolean movegirl = false;
	
	int movegirly;
	int moveflag;
	
	MyView myView;
	Timer t;
	TimerTask task;
	float facex = 0;
	float facey = 0;
	int screenheight = 480;
	int screenwidth = 320;
	int densityDpi = DisplayMetrics.DENSITY_HIGH;
	//obj width height
	static final int[][] FaceWH = {
		{89, 76},
		{91, 72},
		{113, 75},
		{94, 81}
	};
	
	/**
	 * Face placement inside the body image, one row per role and pose at index (role-1)*4 +
	 * pose-1, covering four poses for each of four roles.
	 */
	static int[][] FaceOff = {
		{61,71},
		{61,71},
		{123,71},
		{61,71},
		
		{94,83},
		{89,83},
		{93,83},
		{89,83},
		
		{72,97},
		{72,97},
		{72,97},
		{72,97},
		
		{72,77},
		{70,77},
		{101,77},
		{75,75},
	};
	static final String TAG = "GirlsDialogView";
	public GirlsDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		myView = new MyView(context);
		addView(myView);

		screenwidth = MyLoveApplication.SCREEN_WIDTH;
		screenheight = MyLoveApplication.SCREEN_HEIGHT;
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
        densityDpi = dm.densityDpi;
        System.out.println("densityDpi:"+densityDpi);
        
		task = new TimerTask() {
			
			@Override
			public void run() {
				myView.run(screenheight);
				myView.postInvalidate();
			}
		};
		t = new Timer(false);
		t.schedule(task, 100, MyLoveApplication.perspeed2);
	}
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
	}
	public void setGirl(int id, int index){
		curroleId = id;
		// Only roles 1 to 4 have images; any other id leaves the current bitmaps in place. index
		// is expected to be 1 to 4.
		if(curroleId < 1 || curroleId >4) return;
		// The old bitmap is recycled before it is replaced, which frees its pixel memory at once.
		if(girlImg != null && !girlImg.isRecycled()){
			girlImg.recycle();
			girlImg = null;
	   	}
		// girl images: four drawables per role, in consecutive resource ids
		girlImg = BitmapFactory.decodeResource(getResources(), R.drawable.girl11+(curroleId-1)*4+index-1);
		
		if(faceImg != null && !faceImg.isRecycled()){
			faceImg.recycle();
			faceImg = null;
	   	}
		// face sheets: one drawable per role, in consecutive resource ids
		InputStream is = getResources().openRawResource(R.drawable.girlface1+(curroleId-1));
		faceImg = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
		}
		
		// On extra-high density both offsets are scaled by 4/3, and both get 1 added when the x
		// offset leaves remainder 2 mod 3: x 89 gives 356/3 = 118, plus 1 = 119, while x 123 gives
		// exactly 164.
		if( densityDpi == DisplayMetrics.DENSITY_XHIGH){
			if(FaceOff[(curroleId-1)*4+index-1][0] % 3 == 2)
    		{
    			facex = FaceOff[(curroleId-1)*4+index-1][0]*4/3+1;
    			facey = FaceOff[(curroleId-1)*4+index-1][1]*4/3+1;
    		}
    		else
    		{
    			facex = FaceOff[(curroleId-1)*4+index-1][0]*4/3;
    			facey = FaceOff[(curroleId-1)*4+index-1][1]*4/3;
    		}
		}
    	else
    	{
    		facex = FaceOff[(curroleId-1)*4+index-1][0];
    		facey = FaceOff[(curroleId-1)*4+index-1][1];
    	}
		// The face sheet stacks five expression frames vertically, so each frame is one fifth of
		// its height.
		facewidth = faceImg.getWidth();
		faceheight = faceImg.getHeight()/5;

		// MyView is sized to the width of the body image.
		ViewGroup.LayoutParams  params = new LinearLayout.LayoutParams(girlImg.getWidth(),LayoutParams.WRAP_CONTENT); 
		myView.setLayoutParams(params);
	}
	
	public void moveGirl() {
		movegirl = true;
		showgirl = true;
		// The slide starts 120 px down (vy*20) and moves 6 px per tick.
		movegirly = vy*20;
		y = 0;
		moveflag = 1;
	}
	public void setShowgirl(boolean flag){
		showgirl = flag;
	}
	public void setFace(int face){
		this.face = face;
	}
	String word;
	int wordx,wordy;
	int showwordindex;
	public void setWord(String word){
		this.word = word;
	}
	public void moveWord(){
		// Uses the view's current size, so both positions are 0 until MyView has been laid out.
		wordx = myView.getWidth()/2;
		wordy = myView.getHeight()/3*2;
		showwordindex = 0;
		showword = true;
	}
	public void release() {
		if(girlImg != null && !girlImg.isRecycled()){
			girlImg.recycle();
			girlImg = null;
	   	}
		if(faceImg != null && !faceImg.isRecycled()){
			faceImg.recycle();
			faceImg = null;
	   	}
		if(task!= null) task.cancel();
		if(t!= null) t.cancel();
	}
	
	class MyView extends View{

		public MyView(Context context) {
			super(context);
			ViewGroup.LayoutParams  params = new LinearLayout.LayoutParams(240,LayoutParams.WRAP_CONTENT); 
			setLayoutParams(params);
		}
		protected void onDraw(Canvas canvas){
			super.onDraw(canvas);
			// While sliding, roles 1 to 3 are drawn even if showgirl is false; otherwise a loaded
			// image and showgirl are both needed.
			if(movegirl && curroleId >= 1 && curroleId <= 3)
			{
				drawGirl(canvas);
			}
			else if(girlImg != null && showgirl)
			{
				drawGirl(canvas);
			}
			if(showword)
			{
				drawWord(canvas);
			}
		}
		public void run(int screenheight){
			if(movegirl && curroleId >= 1 && curroleId <= 3)
			{
				// The offset falls by 6 per tick until it drops below screenheight minus the image
				// height, then climbs back and stops at 0. For a 480 screen and a 600 px image, it
				// falls from 120 to -126 in 41 ticks and reaches 0 after 21 more. For a positive
				// threshold such as 80, it turns at 78, which is already at or above 0, so the
				// slide ends on that same tick.
				movegirly -= moveflag*vy;
				
				if(moveflag == 1 && movegirly < screenheight-girlImg.getHeight())
				{
					moveflag = -1;
				}
				if(moveflag == -1 && movegirly >= 0)
				{
					// Tells the scene with what 0 that the slide has ended; the context must be a
					// SceneActivity.
					movegirl = false;
					movegirly = 0;
					//检测后续事件
					Message msg = new Message();
					msg.what = 0;
					((SceneActivity)context).confirmHandler.sendMessage(msg);
				}
			}
			if(showword)
			{
				showwordindex++;
				// The word rises 3 px per tick from two thirds of the view height and is hidden
				// once above one third: at height 300 it goes from 200 to 98 in 34 ticks.
				wordy -= vy2;
				if(wordy < getHeight()/3)
				{
					showword = false;
				}
			}
		}
		private void drawWord(Canvas canvas) {
			 Paint p2 = new Paint();
			 p2.setColor(0xffff3333);
			 p2.setTextAlign(Paint.Align.CENTER);
			 p2.setTextSize(24);
			 canvas.drawText(word, wordx, wordy, p2);
		}
		public void drawGirl(Canvas canvas){
			if(girlImg != null && !girlImg.isRecycled())
			{
				if(face > 0 && face <= 5)
				{
					int faceindex = face-1;
					// Source rectangle of the chosen frame, at row face-1 of the sheet; for
					// example, face 3 with faceheight 60 spans y 120 to 180.
					Rect facerect = new Rect(0,faceheight*faceindex,facewidth,faceheight*faceindex+faceheight);
					int fx = (int)facex;
					int fy = (int)facey;
					canvas.drawBitmap(girlImg, x, y+movegirly,paint);
					canvas.save();
					// The face's target size follows screen density: 4/3 on extra-high, where the
					// offsets were already scaled in setGirl, native on high, and 2/3 of both
					// offset and size otherwise. The body bitmap is always drawn unscaled.
					if(densityDpi == DisplayMetrics.DENSITY_XHIGH){
	    				canvas.drawBitmap(faceImg,facerect,
	    						new Rect(x+fx,y+movegirly+fy,x+fx+facewidth*4/3,y+movegirly+fy+faceheight*4/3), 
	    						paint);
		    		}
		    		else if(densityDpi == DisplayMetrics.DENSITY_HIGH){
		    			canvas.drawBitmap(faceImg,facerect,
	    						new Rect(x+fx,y+movegirly+fy,x+fx+facewidth,y+movegirly+fy+faceheight), 
	    						paint);
		    		}
		    		else{
		    			canvas.drawBitmap(faceImg,facerect,
	    						new Rect(x+fx*2/3,y+movegirly+fy*2/3,x+fx*2/3+facewidth*2/3,y+movegirly+fy*2/3+faceheight*2/3), 
	    						paint);
		    		}
					canvas.restore();
				}
				else
				{
					canvas.drawBitmap(girlImg, x,y+movegirly,paint);
				}
			}
		}
	}
}
