/*
 * Lets the player switch sound and media on or off and store the choice through the application
 * object. onCreate reads both stored values into a working copy (curSound, curMedia) and a
 * snapshot (oldSound, oldMedia), then paints the paired on/off buttons. The four toggle handlers
 * change only the working copy and the button images. SetSave writes the working copy and compares
 * it with the snapshot to decide whether background music must start or stop, while SetClose
 * leaves without saving.
 */
package com.game.myheart;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.game.vo.RoleVO;

public class SetActivity extends Activity {
	
	RoleVO rolevo;
	int curSound,curMedia;
	/**
	 * Values as they were at onCreate; SetSave compares curSound against oldSound so playback is
	 * only touched when the sound setting actually changed.
	 */
	int oldSound,oldMedia;
	ImageButton soundonButton;
	ImageButton soundoffButton;
	ImageButton mediaonButton;
	ImageButton mediaoffButton;
	MyLoveApplication application;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.setactivity);
		soundonButton=(ImageButton)findViewById(R.id.soundOnButton);
		soundoffButton=(ImageButton)findViewById(R.id.soundOffButton);
		mediaonButton=(ImageButton)findViewById(R.id.mediaOnButton);
		mediaoffButton=(ImageButton)findViewById(R.id.mediaOffButton);
		
		application = (MyLoveApplication)getApplication();
		rolevo = application.getRole();
		oldSound=curSound=application.getSoundSet();
		oldMedia=curMedia=application.getMediaSet();
		
		// 0 means off and any other value means on; the on and off buttons swap their 01/02
		// drawables so the two always show opposite variants.
		if(curSound==0){
			soundonButton.setBackgroundResource(R.drawable.soundon02);
			soundoffButton.setBackgroundResource(R.drawable.soundoff01);
		}else{
			soundonButton.setBackgroundResource(R.drawable.soundon01);
			soundoffButton.setBackgroundResource(R.drawable.soundoff02);			
		}
		if(curMedia==0){
			mediaonButton.setBackgroundResource(R.drawable.mediaon02);
			mediaoffButton.setBackgroundResource(R.drawable.mediaoff01);
		}else{
			mediaonButton.setBackgroundResource(R.drawable.mediaon01);
			mediaoffButton.setBackgroundResource(R.drawable.mediaoff02);
		}
	}
	
	/**
	 * Each toggle takes a View and ignores it, and changes only the working value, so nothing is
	 * stored until SetSave runs.
	 */
	public void SoundOn(View view){
		curSound=1;
		soundonButton.setBackgroundResource(R.drawable.soundon01);
		soundoffButton.setBackgroundResource(R.drawable.soundoff02);		
	}
	public void SoundOff(View view){
		curSound=0;
		soundonButton.setBackgroundResource(R.drawable.soundon02);
		soundoffButton.setBackgroundResource(R.drawable.soundoff01);
	}
	public void MediaOn(View view){
		curMedia=1;
		mediaonButton.setBackgroundResource(R.drawable.mediaon01);
		mediaoffButton.setBackgroundResource(R.drawable.mediaoff02);		
	}
	public void MediaOff(View view){
		curMedia=0;
		mediaonButton.setBackgroundResource(R.drawable.mediaon02);
		mediaoffButton.setBackgroundResource(R.drawable.mediaoff01);
	}
	/**
	 * Ends the screen without calling saveSet, so toggles made since onCreate are discarded.
	 */
	public void SetClose(View view){
		finish();	
	}
	
	public void SetSave(View view){
		application.saveSet(curSound,curMedia);
		// Only a change of the sound setting affects playback: on to off stops the main menu's
		// background music, off to on starts it; a changed media setting is saved but triggers
		// nothing here.
		if(curSound!=oldSound){
			if(curSound==0){
				MainMenuActivity.stopBgMp();
			}else{
				MainMenuActivity.playerBgMp();
			}
		}
		finish();
	}
}
