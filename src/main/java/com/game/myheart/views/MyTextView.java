/*
 * Types out paged dialogue text one character at a time. setMyText splits the text into lines that
 * fit the view width and shows the first page of up to maxlines lines through setShowText. A
 * java.util.Timer then calls updateText on its own thread, which grows the visible prefix and
 * posts it to the Handler mh, and mh sets the text on the thread that created it. onClick moves
 * the shared dialogstatus/threadstatus state forward: it completes a page that is still typing, or
 * opens the next page when the current one is paused.
 */
package com.game.myheart.views;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.game.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyTextView extends TextView {
	String[] texts;

	/**
	 * Timer speed states, held in threadstatus.
	 */
	public int Status_Init = 0;
	public int Status_Normal = 1;
	public int Status_Fast = 2;
	public int Status_End = 3;
	
	
	/**
	 * Dialogue states, held in dialogstatus: typing, waiting for a click to show the next page, or
	 * finished on the last page.
	 */
	public int D_Status_Init = 0;
	public int D_Status_Ing = 1;
	public int D_Status_Pause = 2;
	public int D_Status_End = 3;
	
	String myword;
	/**
	 * beginindex is reset to 0 in setShowText and not changed anywhere else here, so each tick
	 * shows a prefix of myword.
	 */
	int beginindex = 0;
	int endindex = 0;
	TimerTask task = null;
	Timer t = null;
	String curtext = "";
	
	int showtype = 0;
	
	int threadstatus = Status_Init;
	
	int dialogstatus = D_Status_Init;
	
	int maxwidth = 0;
	int maxheight = 0;
	int maxlines = 3;
	
	/**
	 * Index in texts of the first line of the current page; it moves forward in steps of maxlines.
	 */
	int showindex = 0;
	
	Context context;
	
	Paint mPaint= new Paint();
	public MyTextView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Only this constructor reads the layout attributes, so views built by the other
		// constructors keep maxwidth at 0.
		showtype = attrs.getAttributeIntValue(null,"showtype",0);
		maxwidth = attrs.getAttributeIntValue(null, "maxw", 0);
		maxheight = attrs.getAttributeIntValue(null, "maxh", 0);
		maxwidth = DisplayUtil.dip2px(context, maxwidth);
		maxheight = DisplayUtil.dip2px(context, maxheight);
		init();
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	public void init(){
	    mPaint = getPaint();
	}
	
	public void setMyText(CharSequence text){
		//设置显示的文字，自动适配， 再调用setShowText显示第一个分页
		texts = autoSplit(text.toString(),mPaint, maxwidth - 60);
		showindex = 0;
		String first = getPageWord(texts,showindex);
		setShowText(first);
	}
	
public void setShowText(String txt){
		//显示txt， 开启线程吧txt的字一个个显示出来
		curtext = "";
		super.setText("");
		myword = txt;

		if(myword != null && myword.length() > 0){
			beginindex = 0;
			endindex = 0;
			dialogstatus = D_Status_Ing;
			startThreadNormal();
		}
	}


	private String getPageWord(String[] text, int index) {
		//取出一页文字， 从index开始，最多maxlines行
		String result = "";
		int b = index;
		// For example, with 7 lines and maxlines 3, index 6 returns only the seventh line.
		for(int i=b;i<maxlines+b && i<text.length;i++){
			result = result + text[i];
		}
		return result;
	}
	public void startThreadNormal(){
		//正常速度显示文字
		if(task != null){
			task.cancel();
		}
		// Cancelling the old task and timer first stops two timers from advancing endindex at the
		// same time.
		task = new TimerTask() {
			
			@Override
			public void run() {
				updateText();
			}
		};
		
		if(t != null){
			t.cancel();
		}
		
		t = new Timer(false);
		// First tick after 100 ms, then one character every 100 ms; the fast mode below uses 10
		// ms.
		t.schedule(task, 100, 100);
		dialogstatus = D_Status_Ing;
		threadstatus = Status_Normal;
	}
	
	public void startThreadFast(){
		//快速显示文字
		if(task != null){
			task.cancel();
		}
		task = new TimerTask() {
			
			@Override
			public void run() {
				updateText();
			}
		};
		
		if(t != null){
			t.cancel();
		}
		
		t = new Timer(false);
		t.schedule(task, 100, 10);
		dialogstatus = D_Status_Ing;
		threadstatus = Status_Fast;
	}
	
	public void endThread(){
		//结束文字显示线程
		if(task != null){
			task.cancel();
		}
		if(t != null){
			t.cancel();
		}
		threadstatus = Status_End;
	}
	
	/**
	 * Runs on the timer thread. For myword "abc", the ticks show "a...", "ab...", and then the
	 * full "abc", which ends the timer.
	 */
	public void updateText(){
		//显示下一个字符。
		String t = "";
		endindex ++;
		if(endindex >= myword.length()){
			//文字全部显示出来，进入暂停或结束状态
			t = myword;
			// The last page is reached when fewer than maxlines lines are left after showindex.
			// With 7 lines and maxlines 3, page index 6 gives 9 >= 7.
			if(showindex + maxlines >= texts.length){
				//是否是最后一页文字
				  dialogstatus = D_Status_End;
			}else{
				 dialogstatus = D_Status_Pause;
			}
			curtext = t;
			endThread();			
		}else{
			t = myword.substring(beginindex, endindex);
			curtext = t+"...";
		}
		postInvalidate();
		// The text is sent through mh so that setText runs on the Handler's thread and not on the
		// timer thread.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = curtext;
		mh.sendMessage(msg);

	}
	
	protected void updateText(String text){
		setText(text);
	}
	
	public boolean isEnd(){
		//是否已是最后一页文字
		return showindex + maxlines >= texts.length;
	}
	/**
	 * Returns true when the click was used. A click while typing at normal speed shows the whole
	 * page at once; a click on a paused page opens the next page; in other states the click is not
	 * handled.
	 */
	public boolean onClick(){
		//单击时间，处理在文字对话中单击引起的事件， 是否拦截该事件，是什么事件
		if(dialogstatus == D_Status_Ing){
			if(threadstatus == Status_Normal){
			    if(showindex + maxlines >= texts.length){
				    dialogstatus = D_Status_End;
			     }else{
				    dialogstatus = D_Status_Pause;
			   }
			curtext = myword;
			endThread();
		
			Message msg = new Message();
			msg.what = 0;
			msg.obj = curtext;
			mh.sendMessage(msg);
			}
			return true;
		}else if(dialogstatus == D_Status_Pause){
			//先清空显示，再显示下一页
			updateText("");
		    showindex = showindex + maxlines;
			String next = getPageWord(texts,showindex);
			setShowText(next);
			return true;
		}else{
			return false;
		}
	}
	private  String[] autoSplit(String content,Paint p, float width) {  
           int length = content.length();  
           p.measureText(content);  
             
           int start = 0, end = 1;  
           List<String> lineTextsList = new ArrayList<String>();  
           // Grows end one character at a time; a newline ends a line and is kept in it.
           while (start < length) {  
        	   if(end == length){
        		   String str = (String) content.subSequence(start, end);
        		   lineTextsList.add(str);
        		   break; 
        	   }
               if(content.charAt(end) == '\n'){
            	   String str = (String) content.subSequence(start, end+1);
            	   lineTextsList.add(str);
            	   start = end+1;
               }else if (p.measureText(content, start, end) > width) {
            	   if(end < length && (content.charAt(end) == '，' || content.charAt(end) == '。')){
            		   end ++;
            	   }
                   String str = (String) content.subSequence(start, end);
                   lineTextsList.add(str+"\n");
                   
                   start = end;  
               } 
               end ++;  
           }  
           int lines = lineTextsList.size();
           String[] lineTexts = new String[lines];
           for(int b=0;b<lineTextsList.size();b++){
        	   lineTexts[b] = lineTextsList.get(b);
           }
           return lineTexts;
       }
	
	 private Handler mh = new Handler(){
	        public void handleMessage (Message msg) {
	        	if(msg.what == 0){
	        		updateText((String)msg.obj);
	        	}
	            super.handleMessage(msg);
	        }
	 };
}
