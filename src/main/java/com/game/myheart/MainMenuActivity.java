/*
 * A full-screen main menu that first shows a title panel and, after ShowButton, a button panel
 * whose handlers open the loading, settings, help and about screens or quit. Background music
 * lives in one static MediaPlayer that the static methods drive, so other screens can call them
 * without an instance. onResume creates the player if needed and starts it when the sound setting
 * is 1; onPause and the game-start handlers pause it; onDestroy and exit release it. The Back key
 * is caught in dispatchKeyEvent and ends the whole process through exit.
 */
package com.game.myheart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.game.myheart.views.LogoHeartView;
import com.game.vo.RoleVO;

public class MainMenuActivity extends Activity {
	
	/**
	 * The title panel starts visible and the button panel hidden; ShowButton swaps the two.
	 */
	RelativeLayout titleRelativeLayout, buttonRelativeLayout;
	
	/**
	 * Static, so it outlives this activity instance; releaseBgMp sets it back to null, which is
	 * how loadBgMp knows to build a new player.
	 */
	static public MediaPlayer bgmp;

	/**
	 * Set in onCreate; playerBgMp reads the sound setting through it, so it must not be called
	 * before this activity has been created.
	 */
	public static MyLoveApplication application;
	
	private Context context;
	
    LogoHeartView heartview;
    
    RoleVO rolevo;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.mainmenuactivity);
				
		application = (MyLoveApplication)this.getApplication();
		
		titleRelativeLayout = (RelativeLayout)findViewById(R.id.titleRelativeLayout);
		buttonRelativeLayout = (RelativeLayout)findViewById(R.id.buttonRelativeLayout);
		

		
        heartview = (LogoHeartView)findViewById(R.id.logoHeartView1);
        
        titleRelativeLayout.setVisibility(View.VISIBLE);
        buttonRelativeLayout.setVisibility(View.INVISIBLE);
	}
	
    /**
     * Only builds a player when none exists, so a pause and resume keeps the same player and its
     * playback position. MediaPlayer.create returns a player already prepared from the raw
     * resource.
     */
    private void loadBgMp(){
    	if(bgmp==null){
    		bgmp = new MediaPlayer();
    		bgmp = MediaPlayer.create(this, R.raw.mainbg);
    	}
    }
	
    /**
     * Starts looped playback only when the sound setting is 1 and the player is idle. A null
     * player or application throws inside the try and is only logged.
     */
    public static void playerBgMp(){
    	try{
	    	if (application.getSoundSet() == 1 && !bgmp.isPlaying()) {
	        	bgmp.setLooping(true);
	        	bgmp.start();
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * Pauses rather than stops, so a later start() in playerBgMp resumes where it left off.
     */
    public static void stopBgMp(){
    	try{
	    	if(bgmp.isPlaying()){
	    		bgmp.pause();
	    	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * Nulling after release makes the next loadBgMp create a fresh player instead of using a
     * released one.
     */
    public static void releaseBgMp(){
    	try{
	    	bgmp.release();
	    	bgmp = null;
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
	public void ShowButton(View view){
		titleRelativeLayout.setVisibility(View.INVISIBLE);
        buttonRelativeLayout.setVisibility(View.VISIBLE);
    }	
	
	/**
	 * Type 0 tells LoadingActivity to start a new game (LoadGame below sends 1). Music is paused
	 * because the menu is leaving the foreground.
	 */
	public void NewGame(View view){
    	Intent intent=new Intent();  
      	intent.setClass(MainMenuActivity.this, LoadingActivity.class);      	
      	Bundle bundle=new Bundle();  
      	bundle.putInt("type", 0);      	
      	intent.putExtras(bundle);   
		startActivityForResult(intent, 1);
		stopBgMp();
	}	
	
	public void LoadGame(View view){
    	Intent intent=new Intent();  
      	intent.setClass(MainMenuActivity.this, LoadingActivity.class);      	
      	Bundle bundle=new Bundle();      	
      	bundle.putInt("type", 1);      	
      	intent.putExtras(bundle);   
		startActivityForResult(intent, 1);
		stopBgMp();
	}	
	
	public void Setting(View view){
    	Intent intent=new Intent();  
      	intent.setClass(MainMenuActivity.this, SetActivity.class);
		startActivity(intent);
	}
	
	public void Help(View view){
    	Intent intent=new Intent();  
      	intent.setClass(MainMenuActivity.this, HelpActivity.class);
		startActivity(intent);
	}
	
	public void About(View view){
    	Intent intent=new Intent();  
      	intent.setClass(MainMenuActivity.this, AboutActivity.class);
		startActivity(intent);
	}	
	
	public void Exit(View view){
		exit();
	}
	
	/**
	 * super is not called and false is always returned, so keys never reach the normal dispatch.
	 * Back on press-down exits the process; Home and Search are only logged.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		Log.d("keycode", event.getAction() + "");
		Log.d("keycode", event.getKeyCode() + "");
		switch(event.getAction())
		{	
			case KeyEvent.ACTION_DOWN: 
				Log.d("keycode", event.getKeyCode() + "");
				switch(event.getKeyCode())
				{
					case KeyEvent.KEYCODE_BACK:
						exit();
						break;
					case KeyEvent.KEYCODE_HOME:
					case KeyEvent.KEYCODE_SEARCH:
						Log.d("keycode", "home or search");
						break;
				}
				break;
		}		
		return false;
	}
	
    /**
     * The player is released first because System.exit(0) ends the process right after finish().
     */
    public void exit()
    {
    	releaseBgMp();
    	this.finish();
    	System.exit(0);    	    	
    }
	
	protected void onActivityResult

	(int requestCode, int resultCode, Intent data) {

	}	
	
	 protected void onPause() {

		 stopBgMp();
		 
		 super.onPause();
		 
		 System.out.println("mainmenu onPause");
	 }

	 /**
	  * Runs each time the menu returns to the front, e.g. after LoadingActivity closes, so the
	  * player is rebuilt if it was released and playback resumes.
	  */
	 protected void onResume() {

		 loadBgMp();
		 playerBgMp();
		
		 super.onResume();
		
		 System.out.println("mainmenu onResume");  
	 }
	 
	 protected void onDestroy()
	  {
		 releaseBgMp();
		 
		 super.onDestroy();

		 System.out.println("mainmenu onDestroy");
	  }
}
