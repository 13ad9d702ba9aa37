/*
 * Animates three hearts that grow from nothing and fade in and out at random positions. A timer
 * thread advances each MyScale every perspeed ms and posts a redraw, and MyView draws the bitmap
 * with a matrix and alpha taken from that scale. When a heart reaches full scale, repeat moves it
 * to a new random point and restarts it at zero. The hearts start at scales 0, 0.3 and 0.6, so
 * they stay out of step with each other.
 */
package com.game.myheart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.game.myheart.MyLoveApplication;
import com.game.myheart.R;
import com.game.utils.DisplayUtil;
import com.game.vo.MyScale;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class LogoHeartView extends LinearLayout{
	final static String TAG = "LogoHeartView";
	Context context;
	MyView myView;
	Bitmap heartImg;
	Random rand;
	MyScale scale1,scale2,scale3;
	public LogoHeartView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		myView = new MyView(context);
		this.addView(myView);
		// The raw stream is closed once decoding is done; a failure on close is ignored.
		InputStream is = getResources().openRawResource(R.drawable.mnani);
		heartImg = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
		}
		
		rand = new Random();
		rand.setSeed(System.currentTimeMillis());
		scale1 = new MyScale();
		scale2 = new MyScale();
		scale3 = new MyScale();
		scale1.setScale(0);
		scale1.setX(rand.nextInt(480));
		scale1.setY(rand.nextInt(320));
		scale2.setScale(0.3f);
		scale2.setX(rand.nextInt(480));
		scale2.setY(rand.nextInt(320));
		scale3.setScale(0.6f);
		scale3.setX(rand.nextInt(480));
		scale3.setY(rand.nextInt(320));
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				runscale(scale1);
				runscale(scale2);
				runscale(scale3);
				myView.postInvalidate();
			}
		};
		// Kept so that it is cancelled when the view leaves the window.
		t = new Timer(false);
		t.schedule(task, 100, MyLoveApplication.perspeed);
	}

	Timer t;
	@Override
	protected void onDetachedFromWindow() {
		t.cancel();
		super.onDetachedFromWindow();
	}

	class MyView extends View {
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		public MyView(Context context) {
			super(context);
			ViewGroup.LayoutParams rlparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			this.setLayoutParams(rlparams);
		}

		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			drawHeart(canvas,scale1);
			drawHeart(canvas,scale2);
			drawHeart(canvas,scale3);
		}
		
		/**
		 * The scale pivots on the point dip2px(123), dip2px(109). The translation is dip2px of the
		 * position minus those same amounts, which shifts that point toward the heart's stored x,
		 * y. Alpha peaks at scale 0.5: for example, 0.25 and 0.75 both give (int)(0.5*255) = 127.
		 */
		private void drawHeart(Canvas canvas,MyScale scale)
		{
			matrix.reset();
			if(scale.getScale()<1 && scale.getScale()>=0)
				matrix.setScale(scale.getScale(), scale.getScale(),DisplayUtil.dip2px(context, 123),DisplayUtil.dip2px(context, 109));
			// fade in over the first half of the scale, fade out over the second
			if(scale.getScale()<=0.5f)
			{
				paint.setAlpha((int)((float)(scale.getScale()/0.5)*255));
			}
			else
			{
				paint.setAlpha((int)((float)((1-scale.getScale())/0.5)*255));
			}
			matrix.postTranslate(DisplayUtil.dip2px(context, scale.getX()-123), DisplayUtil.dip2px(context, scale.getY()-109));
			canvas.drawBitmap(heartImg, matrix,paint);
		}
	}
	
	/**
	 * Once the tick index reaches 1 it is reset and the scale grows by padd. With padd at 0.08, a
	 * heart starting at 0 passes 1 on its 13th growth step (13 × 0.08 = 1.04) and is then
	 * restarted by repeat.
	 */
	public void runscale(MyScale myscale)
	{
		myscale.setScaleindex(myscale.getScaleindex()+1);
		if(myscale.getScaleindex() >= 1)
		{
			myscale.setScaleindex(0);
			myscale.setScale(myscale.getScale()+padd);
		}
		if(myscale.getScale() >= 1)
		{
			repeat(myscale);
		}
	}

	float padd = 0.08f;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	/**
	 * The generator is reseeded from the clock, and the new position is drawn from the same
	 * 480x320 ranges as the constructor.
	 */
	protected void repeat(MyScale myscale)
	{
		rand.setSeed(System.currentTimeMillis());
		myscale.setX(rand.nextInt(480));
		myscale.setY(rand.nextInt(320));
		myscale.setScale(0);
	}
}
