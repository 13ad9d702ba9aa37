/*
 * Draws a step-by-step tutorial overlay on top of the activity. leadstep is a row index into
 * leaderData, whose rows hold a step number, the id of the view to highlight and a hint text.
 * initRect resolves that id to a live view, stores its bounds in rect and shows or hides the hint.
 * MyView's onDraw calls initRect(true) on every frame, draws a blinking frame around rect and
 * invalidates itself to keep redrawing. Touches inside rect are left unconsumed, and addLeadStep
 * moves to the next row.
 */
package com.game.myheart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.myheart.MyLoveActivity;
import com.game.myheart.MyLoveApplication;
import com.game.myheart.R;
import com.game.utils.DisplayUtil;
import com.game.utils.ViewUtil;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LeaderRelativeLayout extends RelativeLayout{
	Context context;
	MyLoveActivity mylove;
	LeaderRelativeLayout leaderlayout;
	public int leadstep = 0;
	//1、id 2、提示框
	Object [][]leaderData = 
		{
			{0,R.id.Left_Button,"欢迎你来到青春圆舞曲的世界，通过领取各种任务，可使你更快捷的了解他它，那么请你首先点开“书本”！"},
			{1,R.id.menuButton1,"请点开“任务”，看看你的第一条任务是什么。"},
			{2,R.id.missionIngListView,"目标：琪琪，这就是你的第一条任务吗？请接取该任务！"},
			{3,R.id.missionGuideButton,"请通过“任务引导”，执行该条任务！"},				
			{4,R.id.missionCompleteButton,"完成任务，请“领取奖励”！"},
			{7,R.id.missionListClose,""},
			{8,R.id.menuButton4,"锻炼，可以强化你的体魄、智力、魅力、灵巧、感性5种属性，属性越高，越能吸引交往目标的注意力，请点击“锻炼”。"},
			{9,R.id.choosemenuList,"每种锻炼，只能强化1种属性，慢跑可以强化你2点体魄，根据任务需求，请点击“慢跑”！"},
			{10,R.id.choosemenuList,""},
			{11,R.id.menuClose,""},
			{21,R.id.menuButton,"多种多样的物品，同样可增加你的5大属性，但需要花费一定数量的金币，请点击“物品”。"},
			{22,R.id.shopbtn,"你现在还未拥有任何物品，请前往“商店”，进行购买。"},
			{23,R.id.buyBtn,"每种物品，都分为1~9星，星级越高，可增加的相应属性也就越高。根据任务需求，请选择“购买”蛋白粉。"},
			{24,R.id.itembtn,"请点击“物品”，查看蛋白粉购买情况。"},
			{25,R.id.gridView1,"蛋白粉购买成功，请点击查看蛋白粉的具体功效。"},
			{26,R.id.backbutton,""},
			{27,R.id.ImageButton01,""},
			{37,R.id.menuButton3,"打工，可以为你快速的赚取金钱，请点击“打工”。"},
			{38,R.id.choosemenuList,"打工一份分为初级、中级、高级3种，不同的打工赚取的金钱不同，但都需要消耗30点体力。根据任务"
					+ "需求，请点击“初级打工”。"},
			{39,R.id.menuClose,""},
			{48,R.id.menuButton5,"表白成功，你将完成第一章，可进入第二章，选择新的交往目标。请点击“表白”。"},			
			{49,R.id.dataBtn,"表白，需要你和她的好感度达到100，否则无法表白成功。请点击“表白”。"},
			{50,R.id.CloseDataIButton,""},
			{44,R.id.menuButton2,"赠送交往目标礼物，可快速增长你们的好感度，请点击“礼物”。"},
			{45,R.id.composebtn,"通过任务、锻炼、打工，你有几率获得水晶碎片，并可合成完整的水晶，请点击“合成水晶”。"},
			{46,R.id.dicbtn,"点击“赠送水晶”，可增加你们的好感度，好感度没有达到100，你将无法向她表白。"},
			{47,R.id.closeCompose,""},
			{51,R.id.menuButton6,"你的体力值已不足，将无法进行锻炼和打工，请休息一下，恢复体力值。请点击“休息”。"},
			{52,R.id.bedButton,"普通床休息，可恢复你50%体力，请点击“确定”。"},
			{53,R.id.TextView_weather,"恭喜你，恢复30点体力。引导已结束，祝你在游戏愉快，重温大学的浪漫时光……"},
			
		};
	MyView myView;
	TextView hinttext;
	int densityDpi;
	Rect rect = new Rect();
	public LeaderRelativeLayout(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		mylove = (MyLoveActivity)context;
		leaderlayout = this;
		myView = new MyView(context);
		this.addView(myView);
		LayoutParams rlparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlparams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=inflater.inflate(R.layout.leader, null);
		view.setLayoutParams(rlparams);
		this.addView(view);
		hinttext = (TextView)findViewById(R.id.leadHint);
		// This text is only shown until onDraw's initRect(true) sets the current row's hint or
		// hides the box.
		hinttext.setText("fdsfdsfdsfdsfdsfdsfdsssssssssssssssssssssssssssssssssssssssssssssssssssfdsfdsfdsfdsfdsfdsfdsssssssssssssssssssssssssssssssssssssssssssssssssss");
		
		// These overwrite the field defaults of 320x480, because field initializers run before the
		// constructor body.
		screenwidth = MyLoveApplication.SCREEN_WIDTH;
		screenheight = MyLoveApplication.SCREEN_HEIGHT;
		DisplayMetrics dm = getResources().getDisplayMetrics(); 
		densityDpi = dm.densityDpi;

		System.out.println("density:"+dm.densityDpi);
		myView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("leadstep:"+leadstep+"touch"+event.getX()+":"+event.getY());
				int tx = (int) event.getX();
				int ty = (int) event.getY();

				// Returning false leaves the event unconsumed by the overlay; every other touch is
				// consumed and does nothing, except on the final row.
				if(rect != null && rect.contains(tx, ty))
				{
					return false;
				}
				else
				{
					// Step 53, the last row, is the last step; a touch outside its rect ends the guide.
					if((Integer) leaderData[leadstep][0] == 53)
					{
						mylove.disappear();
						mylove.finishLeader();
					}
					return true;
				}
			}
		});
		// One-shot task that fills rect about 1 s after construction, running on the timer thread;
		// begin cancels this timer if it is still pending.
		task = new TimerTask() {
			@Override
			public void run() {
				initRect(false);
			}
		}; 
		t = new Timer(false);
		t.schedule(task, 1000);
	}
	
	/**
	 * Looks up the target view for row leadstep and returns false if that view is null or not
	 * shown. Only when isdraw is true does it change the hint box, so the timer and setLeadStep
	 * refresh rect without touching the text.
	 */
	public boolean initRect(boolean isdraw)
	{
		boolean re = true;
		int resource = (Integer) leaderData[leadstep][1];
		View vv = null;
		if(resource == R.id.alertbtn)
		{
			if(mylove.myDialog != null)
				vv = mylove.myDialog.findViewById(resource);
		}
		else if(resource == R.id.choosemenuList)
		{
			// List-like targets resolve to a child row rather than the container, so the frame
			// surrounds the first visible entry.
			vv = mylove.choosemenuListview.getChildAt(0);
		}
		else if(resource == R.id.gridView1)
		{
			vv = mylove.myChestgridview.getChildAt(0);
		}
		else if(resource == R.id.missionIngListView)
		{
			// At row indices 13, 29 and 41 the second visible child of the list is framed instead
			// of the first.
			if(leadstep == 13 || leadstep == 29 || leadstep == 41)
			{
				vv = mylove.listviewing.getChildAt(1);
			}
			else
			{
				vv = mylove.listviewing.getChildAt(0);
			}
		}
		else
			vv = mylove.findViewById(resource);
		
		// rect keeps its previous bounds in this case; onDraw sees false and only invalidates,
		// polling until the view appears.
		if(vv == null || !vv.isShown())
		{
			if(isdraw)
			{
				hinttext.setVisibility(View.INVISIBLE);
			}
			re = false;
		}
		else
		{
			rect = ViewUtil.getViewRect(vv);
			DisplayUtil.addSize(rect,-2,-2);
			if(isdraw)
			{
				if(!((String)leaderData[leadstep][2]).equals(""))
				{
					hinttext.setVisibility(View.VISIBLE);
					hinttext.setText((String)leaderData[leadstep][2]);
				}
				else
				{
					hinttext.setVisibility(View.INVISIBLE);
				}
			}
			re = true;
		}
		return re;
	}
	
	/**
	 * Defaults, replaced by the application's screen size in the constructor.
	 */
	int screenwidth = 320;
	int screenheight = 480;
	/**
	 * Restarts the guide at row 0. It replaces any pending timer with one that sets MyView's isrun
	 * flag after 1 s and then every perspeed ms; onDraw clears the flag and calls run().
	 */
	public void begin()
	{	
		leadstep = 0;
		if(t != null)
			t.cancel();
		task = new TimerTask() {
			@Override
			public void run() {
				myView.setRun(true);
			}
		}; 
		t = new Timer(false);
		t.schedule(task,1000, MyLoveApplication.perspeed);
	}
	
	/**
	 * Jumps straight to a row index and refreshes rect, with no debounce and no analytics event.
	 */
	public void setLeadStep(int step)
	{
		leadstep = step;
		initRect(false);
	}
	
	long pretime = 0;
	/**
	 * Calls are accepted only while the layout is shown and at least 500 ms after the previous
	 * accepted call. For example, calls at 1000 and 1300 ms advance the step once, and that second
	 * call returns false. Otherwise it returns true, even when not shown. Each accepted step is
	 * reported as a "lead" event with the new index as a string.
	 */
	public boolean addLeadStep()
	{
		boolean re = false;
		if(this.isShown())
		{
			long curtime = System.currentTimeMillis();
			if((curtime-pretime) < 500)
				return re;
			pretime  = System.currentTimeMillis();
			leadstep++;
			initRect(false);
			//数据分析
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("step",leadstep+"");
			TalkingDataGA.onEvent("lead",map);
		}
		return true;
	}

	class MyView extends View {
		boolean isrun = false;
		boolean isshow = true;
		int  lastUx,lastUy,lastDx,lastDy;

		int pv = 13;
		int pv2 = 10;
		int color1 = 0xff0033ff;
		int showrectindex = 0;
		Matrix matrix1 = new Matrix(),matrix2 = new Matrix(),matrix3 = new Matrix();
		public MyView(Context context) {
			super(context);
			ViewGroup.LayoutParams rlparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			this.setLayoutParams(rlparams);
		}

		public void setRun(boolean b) {
			this.isrun = b;
		}
		
		public void run()
		{

		}

		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			// While the activity's dialog is showing, nothing is drawn but the redraw loop keeps
			// running.
			if(mylove.myDialog != null && mylove.myDialog.isShowing())
			{
				this.invalidate();
				return ;
			}
			if(!initRect(true))
			{
				this.invalidate();
				return ;
			}
			else
			{
				// Returning here without invalidate ends the self-sustaining redraw loop, which is
				// how releaseAll stops the overlay.
				if(!isshow)
					return ;
				Paint cc = new Paint();
				cc.setColor(color1);
				drawGirl(canvas,leadstep);
				myDrawRect(canvas,rect, cc);
			
				if(isrun)
				{
					isrun = false;
					run();
				}
				this.invalidate();
			}
		}
		
		private void drawGirl(Canvas canvas,int step)
		{
			Paint cc = new Paint();
		}
		
		/**
		 * Draws four nested outlines, each 1 px further in, starting 4 px outside rect, which
		 * gives a frame 4 px thick around the target.
		 */
		void myDrawRect(Canvas canvas,Rect rect,Paint cc)
		{
			showrectindex++;
			// The counter wraps to 0 after 10000 so it never overflows; the wrap only slightly
			// shifts the blink phase.
			if(showrectindex > 10000)
				showrectindex = 0;
			// blink: the frame is drawn during 8 of every 16 frames
			if(showrectindex%16<8)			
			{
				int f = 0;
				for (int i = 0; i < 4; i++) {
					int d = 4;
						canvas.drawLine(rect.left - d + i, rect.top-d - f + i, rect.left - d + i, rect.bottom + d - f - i, cc);// 左
						canvas.drawLine(rect.left - d + i, rect.top-d - f + i, rect.right + d - i, rect.top-d - f + i, cc);// 上
						canvas.drawLine(rect.left - d + i, rect.bottom + d - f - i, rect.right + d - i + 1, rect.bottom + d - f - i, cc);// 下
						canvas.drawLine(rect.right + d - i, rect.top - d - f + i, rect.right + d - i, rect.bottom + d - f - i + 1, cc);// 右
					}
			}
		}
	}
	
	Timer t;
	TimerTask task;
	
	public void showCg(int girlid, int cgid) {
		
	}
	
	/**
	 * Stops both the pending task and its timer thread, and clears isshow so the next onDraw
	 * returns without invalidating.
	 */
	public void releaseAll()
	{
		if(task != null)
			task.cancel();
		if(t != null)
			t.cancel();
		myView.isshow = false;
	}
}
