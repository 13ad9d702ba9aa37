/*
 * Plays one story dialog in a scene, or a fixed "nobody here" line when the dialog id is not in
 * the application's dialog map. onCreate reads sceneid, dialogid and status from the intent, loads
 * the scene background from assets and shows the first sentence. Each tap goes through
 * DialogClick, DialogChoose1 or DialogChoose2 into dialogclick. dialogclick applies the favor and
 * mission of the chosen option, advances the dialog and redraws either the text box or the two
 * choice boxes. When the dialog ends, finishDialog runs the mission checks or opens
 * MyLoveActivity, then closes the activity 300 ms later on a timer thread. onResume and onPause
 * start and tear down the background music, and isfinish stops later taps and a late music start.
 */
package com.game.myheart;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.myheart.views.GirlsDialogView;
import com.game.myheart.views.MyTextView;
import com.game.vo.DialogVO;
import com.game.vo.GirlVO;
import com.game.vo.MissionVO;
import com.game.vo.RoleVO;
import com.game.vo.Sentence;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SceneActivity extends Activity {
	/**
	 * Holds nine voice players, one per raw resource from sound1 upward; a sentence's voice id n
	 * plays index n-1.
	 */
	public MediaPlayer[] soundmp;
	public int bgmpid;
	public MediaPlayer bgmp;
	RelativeLayout choose1layout;
	RelativeLayout choose2layout;
	RelativeLayout dialogRLayout;
	RelativeLayout choose_relativeLayout;
	ImageView cgImage;
	GirlsDialogView girlsdialogView;
	int dialogid;
	int sceneid;
	int status;
	public static final int SHOW_DIALOG = 0;
	MyTextView dialogText;
	MyTextView choose1;
	MyTextView choose2;
	TextView textView1;
	TextView textView2;
	GirlVO girl;
	/**
	 * Unlike the other text fields, this array is not read anywhere in this class.
	 */
	public String[] scenedialog = {"高怡：","这么快就来到这里了噢~亲，你真强\n所有外出的场景都有可能遇到我们三个触发各类剧情~\n要追到我们女生必须要多来各个场景逛逛噢！\n好了我们回家吧，衡青好像有什么要和你说的。"};
	DialogVO dialog;
	public MyLoveApplication application;
	RoleVO rolevo;
	TextView name;
	ImageView sceneBg;
	/**
	 * True only when the dialog id had no entry in the map; the next tap then ends the scene
	 * without touching dialog, which stays null.
	 */
	boolean nodialog = false;
	/**
	 * Set once by finishDialog; every entry point checks it so the dialog ends only once and no
	 * music starts after that.
	 */
	public boolean isfinish = false;
    InputStream imageStream = null;
    Drawable bgDrawable = null;
    File tempFile;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		          WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.sceneactivity);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		this.sceneid = extras.getInt("sceneid", 0);
		this.dialogid = extras.getInt("dialogid", 0);
		this.status = extras.getInt("status", 0);
		application = (MyLoveApplication)this.getApplication();
		rolevo = application.getRole();
		
		sceneBg = (ImageView)this.findViewById(R.id.sceneBg);
		
		cgImage = (ImageView)this.findViewById(R.id.cgImage);
		cgImage.setVisibility(ImageView.INVISIBLE);
		dialogText = (MyTextView)findViewById(R.id.dialogText);
	
		choose_relativeLayout = (RelativeLayout)findViewById(R.id.choose_relativeLayout);
		choose1layout = (RelativeLayout)findViewById(R.id.choose1RelativeLayout);
		choose2layout = (RelativeLayout)findViewById(R.id.choose2RelativeLayout);
		name = (TextView)findViewById(R.id.name);
		choose1 = (MyTextView)findViewById(R.id.choose1);
		choose2 = (MyTextView)findViewById(R.id.choose2);
		textView1 = (TextView)findViewById(R.id.textView1);
		textView2 = (TextView)findViewById(R.id.textView2);	
		dialogRLayout = (RelativeLayout)findViewById(R.id.dialog_relativeLayout);
		girlsdialogView = (GirlsDialogView)findViewById(R.id.girlsDialogView);
		dialogRLayout.setVisibility(RelativeLayout.INVISIBLE);
		name.setVisibility(TextView.INVISIBLE);
		nodialog = false;
		isfinish = false;
	    AssetManager am = this.getAssets();
	    String imgPath; 
		try {
		    // dialogMap1 is static, so each DialogVO is shared between visits; init is called
		    // below before the first sentence is read.
		    this.dialog = MyLoveApplication.dialogMap1.get(dialogid);
		    if(dialog == null){
		    	bgmpid = R.raw.scene;
		    	
		    	nodialog = true;
		    	dialogText.setMyText("看来她们都不在这里，我去别的地方看看");
		    	dialogRLayout.setVisibility(RelativeLayout.VISIBLE);
		    	dialogRLayout.setClickable(true);
		    	dialogText.setVisibility(MyTextView.VISIBLE);
		    	name.setVisibility(TextView.INVISIBLE);
		    	choose_relativeLayout.setVisibility(RelativeLayout.INVISIBLE);		    			
		    	choose1layout.setVisibility(RelativeLayout.INVISIBLE);
		    	choose2layout.setVisibility(RelativeLayout.INVISIBLE);
		    	// With no dialog, the background comes from the intent's sceneid, e.g. scene 7
		    	// loads "scene/s07.jpg".
		    	imgPath =  "scene/s"+this.getIntString(sceneid)+".jpg";
			    imageStream = am.open(imgPath);
			    bgDrawable = Drawable.createFromStream(imageStream, null);
			    imageStream.close();
		    }else{
		    	sceneid = this.dialog.getScene();
		    	// Only scene numbers 1 to 31 select their own image; any other value falls back to
		    	// s01.jpg.
		    	if(this.dialog.getScene() <= 31 && this.dialog.getScene() > 0)
		    		imgPath =  "scene/s"+this.getIntString(this.dialog.getScene())+".jpg";
		    	else
		    		imgPath =  "scene/s01.jpg";
			    imageStream = am.open(imgPath);
			    bgDrawable = Drawable.createFromStream(imageStream, null);
			    imageStream.close();
		    	
		    	this.dialog.init();
		    	this.girl = application.getGirl2(dialog.getGirlId());
		    	this.dialogText.setMyText(this.dialog.getSentenceList().get(0).getText());
		    	this.choose_relativeLayout.setVisibility(RelativeLayout.INVISIBLE);
		    	this.choose1layout.setVisibility(RelativeLayout.INVISIBLE);
		    	this.choose2layout.setVisibility(RelativeLayout.INVISIBLE);
		    	Sentence nexts = this.dialog.getCurScentence();
				girlsdialogView.setGirl(nexts.getRoleId(), this.dialog.getSeasonid());
				girlsdialogView.setShowgirl(true);
				Message msg = new Message();
				msg.what = SHOW_DIALOG;
				// The name label is set from this message, which the handler runs after onCreate
				// has returned.
				confirmHandler.sendMessage(msg);
		    	// Every season, and the default, picks the same raw resource.
		    	switch(this.dialog.getSeasonid()){
		    		case 1:
		    			bgmpid = R.raw.scene;
		    			break;
		    		case 2:
		    			bgmpid = R.raw.scene;
		    			break;
		    		case 3:
		    			bgmpid = R.raw.scene;
		    			break;
		    		case 4:
		    			bgmpid = R.raw.scene;
		    			break;
		    		default:
		    			bgmpid = R.raw.scene;
		    			break;
		    	}
		    }
		    sceneBg.setBackgroundDrawable(bgDrawable);
	   
		}catch (IOException e) {
            e.printStackTrace();
        }
		this.initSoundMp();
		// Sends a "dialog" analytics event tagged with the requested dialog id, found or not.
		Map<String, Object> map = new HashMap<String, Object>();
        map.put("dialog", ""+dialogid);
        TalkingDataGA.onEvent("dialog", map);
	}
	/**
	 * Pads to at least two digits from the tens and units: 7 gives "07" and 31 gives "31", while
	 * 123 gives "123" because 123/10 is 12.
	 */
	private String getIntString(int src)
	{
		String retString = "";
		retString+=src/10;
		retString+=src%10;
		return retString;
	}
	public void initSoundMp(){
		if(soundmp == null){
			soundmp =  new MediaPlayer[9];
			
			for(int i = 0; i < 9; i++){
				soundmp[i] = new MediaPlayer();
				// nine consecutive voice resources starting at this raw id
				soundmp[i] = MediaPlayer.create(this, R.raw.sound1+i);
			}
		}
	}
	
	
	public void playerSoundMp(int playint){
		// A voice id beyond the ninth player is ignored, and playback only starts when the sound
		// setting is 1 and that player is not already playing.
		if(soundmp == null)
			return;
		try{
			if(playint < soundmp.length){
				if(application.getSoundSet() == 1){
					if(!soundmp[playint].isPlaying())
						soundmp[playint].start();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Frees all nine players and nulls the array, so initSoundMp would build them again.
	 */
	public void releaseSoundMp(){
		if(soundmp == null)
			return;
		for(int i = 0 ; i < 9; i++){
			soundmp[i].release();
			soundmp[i] = null;
		}
		soundmp = null;
	}
	/**
	 * Created lazily with the bgmpid chosen in onCreate; onPause releases it, so each resume
	 * builds a new player.
	 */
	private void loadBgMp(){
		if(bgmp == null){
			bgmp = new MediaPlayer();
			bgmp = MediaPlayer.create(this, bgmpid);
		}
	}
	public void playerBgMp(){
		try{
			if(application.getSoundSet() == 1 && bgmp != null && !bgmp.isPlaying())
				{
				bgmp.start();
				}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void stopBgMp(){
		try{
			if(bgmp != null && bgmp.isPlaying())
				bgmp.stop();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void releaseBgMp(){
		try{
			if(bgmp != null){
				bgmp.release();
				bgmp = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Role 0 is narration, roles 1 to 4 take names from GirlVO.GirlName at index id-1, 6 to 8 are
	 * fixed names and 9 is the player's own role name. Any other id, such as 5, leaves the
	 * previous text in place while still making the label visible.
	 */
	private void setDialogName(Sentence sentence){
		int dialogtype = sentence.getRoleId();
		this.name.setVisibility(TextView.VISIBLE);
		switch(dialogtype){
		case 0:
			this.name.setText("旁白");
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			this.name.setText(GirlVO.GirlName[dialogtype-1]);
			break;
		case 6:
			this.name.setText("我");
			break;
		case 7:
			this.name.setText("周锐");
			break;
		case 8:
			this.name.setText("叔叔");
			break;
		case 9:
			this.name.setText(rolevo.getRoleName());
			break;
		}
	}
	public void backToHome(View view) {
		this.stopBgMp();
		finish();
	}
	/**
	 * choose is 0 or 1 for a choice box and -1 for a tap on the plain text box.
	 */
	public void dialogclick(int choose){
		//剧情式对话触发
		if(isfinish)
			return;
    		// Locks on dialogRLayout so that concurrent taps handle one sentence at a time.
    		synchronized(dialogRLayout){
    			if(nodialog){
    				dialogRLayout.setClickable(false);
    		    	dialogRLayout.setVisibility(RelativeLayout.INVISIBLE);
    		    	finishDialog();
    		    	return;
    			}

    			Sentence curs = dialog.getCurScentence();
    			int favor = 0;
    			int missionid = 0;
    			if(curs == null){
    				favor = 0;
    				girlsdialogView.setFace(0);
    			}else{
	    			// A plain tap (-1) takes favor and mission from option 0, and dialog.next also
	    			// gets 0 through Math.max.
	    			if(choose>=0){
	    				favor = curs.getFavor(choose);
	    				missionid = curs.getMissionId(choose);
	    			}else{
	    				favor = curs.getFavor(0);
	    				missionid = curs.getMissionId(0);
	    			}
    			}
    			// A non-zero favor floats "+n" or "-n" over the girl and changes her favor; a zero
    			// favor shows nothing.
    			if(favor > 0){
    				girlsdialogView.setWord("好感度 + "+favor);
    				girlsdialogView.moveWord();
    				girl.addFavor(favor);
    			}else if(favor < 0){
    				girlsdialogView.setWord("好感度 - "+Math.abs(favor));
    				girlsdialogView.moveWord();
    				girl.addFavor(favor);
    			}
    			System.out.println(dialog.getId() + ":"+ dialog.getShowindex() + ":" + missionid);
    			// A positive mission id that exists in application.missions is marked as taken and
    			// added to the role's active missions; an unknown id is skipped.
    			if(missionid > 0){
    				MissionVO missionvo = application.missions.get(missionid);
    				if(missionvo != null){
    					missionvo.setStatus(MissionVO.Status_Get);
    					rolevo.addMissionIng(missionvo);
    				}
    			}
    			dialog.next(Math.max(0, choose));
    			if(dialog.isfinish()){
    				finishDialog();
    			}else{
		    		Sentence nexts = dialog.getCurScentence();
		    		// A '|' in the sentence text turns it into a choice: "A|B" fills choose1 with
		    		// A and choose2 with B, and any third part is dropped. The text box stays
		    		// hidden and unclickable until a choice is made.
		    		String[] tts = nexts.getText().split("\\|");
		    		if(tts.length > 1){
		    			dialogRLayout.setClickable(false);
				    	dialogRLayout.setVisibility(RelativeLayout.INVISIBLE);
				    	choose_relativeLayout.setVisibility(RelativeLayout.VISIBLE);			    			
				    	choose1layout.setVisibility(RelativeLayout.VISIBLE);
				    	choose1layout.setClickable(true);
				    	choose1.setMyText(tts[0]);
				    	// The hint reads "tap to choose" once the choice text is fully shown, and
				    	// "tap to continue" while more text remains.
				    	if(choose1.isEnd()){
				    		textView1.setText("点击选择");
				    	}else{
				    		textView1.setText("点击继续");
				    	}
				    	choose2layout.setVisibility(RelativeLayout.VISIBLE);
				    	choose2layout.setClickable(true);
				    	choose2.setMyText(tts[1]);
				    	if(choose2.isEnd()){
				    		textView2.setText("点击选择");
				    	}else{
				    		textView2.setText("点击继续");
				    	}
				    	setDialogName(nexts);
		    		}else{
		    			choose_relativeLayout.setVisibility(RelativeLayout.INVISIBLE);
		    			dialogRLayout.setVisibility(RelativeLayout.VISIBLE);
				    	dialogRLayout.setClickable(true);
				    	choose1layout.setVisibility(RelativeLayout.INVISIBLE);
				    	choose1layout.setClickable(false);
				    	choose2layout.setVisibility(RelativeLayout.INVISIBLE);
				    	choose2layout.setClickable(false);
				    	dialogText.setMyText(nexts.getText());
				    	setDialogName(nexts);
		    		}
		    		girlsdialogView.setGirl(nexts.getRoleId(),dialog.getSeasonid());
		    		girlsdialogView.setFace(nexts.getFace(0));
		    		girlsdialogView.setShowgirl(nexts.getShowGirl()==1);
		    		int voiceid = nexts.getVoiceid(0);
		    		// A voice id of 0 means no voice; id 1 plays soundmp[0].
		    		if(voiceid > 0)
		    			playerSoundMp(voiceid - 1);
		    		int cgid = this.dialog.getCurScentence().getCg();
		    		// CG 0 hides the image and resets it to the first CG drawable; CG n shows the
		    		// resource n-1 places after girlcg01.
		    		if(cgid == 0){
		    			this.cgImage.setVisibility(ImageView.INVISIBLE);
		    			this.cgImage.setBackgroundResource(R.drawable.girlcg01);
		    		}
		    		else{
		    			this.cgImage.setVisibility(ImageView.VISIBLE);
		    			// CG drawables are consecutive resources starting at this id
		    			this.cgImage.setBackgroundResource(R.drawable.girlcg01+cgid-1);
		    		}
		    		
    			}
    		}
    }
    public Handler confirmHandler = new Handler(){
        @Override
        public void handleMessage(Message message){
            switch(message.what){
            case SHOW_DIALOG:
            	// Does nothing when the dialog already ended before this queued message ran.
            	if(isfinish)
            		break;
            	dialogRLayout.setVisibility(RelativeLayout.VISIBLE);
            	dialogRLayout.setClickable(true);
        		setDialogName(dialog.getCurScentence());

            	break;
            }
        }
    };
    public void DialogClick(View view){
    	// The dialog advances only when dialogText.onClick returns false; otherwise the tap is
    	// used by the text view itself.
    	if(!dialogText.onClick()){
    		this.dialogclick(-1);
    	}
    }
    public void DialogChoose1(View view){
    	// The hint is refreshed whether or not the tap advances the dialog, because the click can
    	// change how much text the box shows.
    	if(!choose1.onClick()){
    		if(choose1.isEnd()){
	    		textView1.setText("点击选择");
	    	}else{
	    		textView1.setText("点击继续");
	    	}
    		this.dialogclick(0);
    	}else{
    		if(choose1.isEnd()){
	    		textView1.setText("点击选择");
	    	}else{
	    		textView1.setText("点击继续");
	    	}
    	}
    }
    public void DialogChoose2(View view){
    	if(!choose2.onClick()){
    		if(choose2.isEnd()){
	    		textView2.setText("点击选择");
	    	}else{
	    		textView2.setText("点击继续");
	    	}
    		this.dialogclick(1);
    	}else{
    		if(choose2.isEnd()){
	    		textView2.setText("点击选择");
	    	}else{
	    		textView2.setText("点击继续");
	    	}
    	}
    }
    /**
     * Status 0 checks dialog and scene missions, skipping the dialog check when there is none;
     * status 1 opens MyLoveActivity with type 0. Any other status does neither.
     */
    public void finishDialog(){
    	if(isfinish)
    		return;
    	isfinish = true;
    	System.out.println("finishDialog");
    	this.name.setVisibility(TextView.INVISIBLE);
    	this.dialogRLayout.setVisibility(RelativeLayout.INVISIBLE);
    	if(status == 0){
    		if(dialog != null)
    			application.checkDialogMission(dialog.getId());
    		application.checkSceneMission(this.sceneid);
    	}
    	else if(status==1){
    		Intent intent = new Intent();
    		intent.setClass(this, MyLoveActivity.class);    		
    		Bundle bundle = new Bundle ();
    		bundle.putInt ("type", 0); 
    		intent.putExtras(bundle);
    		this.startActivity(intent);
    	}
    	System.out.println("finishDialog 2");
    	TimerTask exitTask = new TimerTask() { 
             public void run() {
            	 exit();
            	 
             }
    	};
	    // exit runs on this timer thread 300 ms later and calls finish from there.
	    Timer timer1 = new Timer(false);
	    timer1.schedule(exitTask, 300);
    	

    }
    protected void exit(){
    	isfinish = true;
    	releaseSoundMp();
    	System.out.println("finishDialog 3");
    	finish();
    	System.out.println("finishDialog 4");
    }
    @Override
   	public boolean dispatchKeyEvent(KeyEvent event) {
   		Log.d("keycode", event.getAction()+"");
   		Log.d("keycode", event.getKeyCode()+"");
   		switch (event.getAction()) {
   		case KeyEvent.ACTION_DOWN:
   			Log.d("keycode", event.getKeyCode()+"");
   			switch (event.getKeyCode()) {
   			case KeyEvent.KEYCODE_HOME:
   			case KeyEvent.KEYCODE_SEARCH:
   				Log.d("keycode", "home or search");
   				return false;
   			}
   		default:
   			break;
   		}
   		return false;
   	}
    Timer bgmpTimer;
    @Override
	protected void onPause() {
    	// Cancelling the timer stops a music start that has not fired yet; the player is then
    	// released, so onResume has to load it again.
    	if(bgmpTimer != null)
    		bgmpTimer.cancel();
    	this.stopBgMp();
		this.releaseBgMp();
		super.onPause();
		System.out.println("scene onPause");
		TalkingDataGA.onPause(this);
	}
    @Override
	protected void onResume() {
		// Music starts 200 ms after resume on a timer thread and is skipped once the dialog has
		// finished; onPause cancels it if it has not started.
		TimerTask bgmpTask = new TimerTask() { 
            public void run() {
            	if(isfinish)
            		return;
            	loadBgMp();
	    		playerBgMp();
        }
 	};
	    // The 200 ms task creates and starts the player on the timer thread.
	    bgmpTimer = new Timer(false);
	    bgmpTimer.schedule(bgmpTask, 200);
		super.onResume();	
		System.out.println("scene onResume");
		TalkingDataGA.onResume(this);
	}
    @Override
	protected void onDestroy() {
    	// Releases the voice and music players and drops the background image and its stream
    	// reference.
    	girlsdialogView.release();
    	releaseBgMp();
		releaseSoundMp();
		sceneBg.setBackgroundDrawable(null);
		imageStream = null;
		bgDrawable = null;
		super.onDestroy();
		System.out.println("scene onDestroy");
	}
}
