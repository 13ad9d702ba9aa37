/*
 * Shows a role's current date, its getCurThew value and its gold in three text views from the
 * dateinfo layout. setRoleVO stores the role and fills the views; refreshData re-reads the same
 * role and needs setRoleVO to have been called first.
 */
package com.game.myheart.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.myheart.R;
import com.game.vo.RoleVO;

public class DateLinearLayout  extends RelativeLayout{
	
	TextView datetextview;
	TextView weathertextview;
	TextView lucktextview;
	RoleVO rolevo;
	public DateLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dateinfo, null);
	    addView(layout);
	    datetextview = (TextView)findViewById(R.id.TextView_date);
	    weathertextview = (TextView)findViewById(R.id.TextView_weather);
	    lucktextview = (TextView)findViewById(R.id.TextView_luck);
	}
	
	public void setRoleVO(RoleVO rolevo){
		this.rolevo = rolevo;
		refreshData();
	}
	public void refreshData(){
		// Prefixing "" makes each value a String, so setText always receives text; an int passed
		// directly would be taken as a string resource id.
		datetextview.setText(""+rolevo.getCurDate());
		weathertextview.setText(""+rolevo.getCurThew());
		lucktextview.setText(""+rolevo.getGold());
	}
}
