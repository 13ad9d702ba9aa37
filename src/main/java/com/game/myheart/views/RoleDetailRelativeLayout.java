/*
 * Shows five attributes of a RoleVO as bars and labels. setRoleVO stores the role and calls
 * refreshData, which sizes each image bar in proportion to its value and writes the value, plus
 * any percentage bonus, into the matching TextView. The child views are looked up once in the
 * constructor, so refreshData needs setRoleVO to have set rolevo first.
 */
package com.game.myheart.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.myheart.R;
import com.game.utils.DisplayUtil;
import com.game.vo.RoleVO;

public class RoleDetailRelativeLayout extends RelativeLayout {
	
	TextView color;
	TextView talent;
	TextView character;
	TextView neat;
	TextView emotional;
	ImageView colorImg;
	ImageView talentImg;
	ImageView characterImg;
	ImageView neatImg;
	ImageView emotionalImg;
	/**
	 * Full bar length in dp, which refreshData converts to pixels.
	 */
	public final int maxwidth = 60;//60个dp
	RoleVO rolevo;
	Context context;
	public RoleDetailRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The layout is inflated without a parent and then added, so findViewById below finds its
		// children inside this view.
		View v = inflater.inflate(R.layout.roledetail, null);
		addView(v);
		colorImg = (ImageView)findViewById(R.id.ColorImage);
		talentImg = (ImageView)findViewById(R.id.TalentImage);
		characterImg = (ImageView)findViewById(R.id.CharacterImage);
		neatImg = (ImageView)findViewById(R.id.NeatImage);
		emotionalImg = (ImageView)findViewById(R.id.EmotionalImage);
		
		color = (TextView)findViewById(R.id.Color);
		talent = (TextView)findViewById(R.id.Talent);
		character = (TextView)findViewById(R.id.Character);
		neat = (TextView)findViewById(R.id.Neat);
		emotional = (TextView)findViewById(R.id.Emotional);
	}
	
	public void setRoleVO(RoleVO role){
		rolevo = role;
		refreshData();
	}
	
	public void refreshData(){
		final int max = 300;
		ViewGroup.LayoutParams color_param = colorImg.getLayoutParams();
		// Values are capped at 300 and scaled to the bar length, multiplying before dividing. For
		// example, a value of 150 with a 120 px bar gives 150*120/300 = 60 px.
		color_param.width = Math.min(rolevo.getColor(), max) * DisplayUtil.dip2px(context, maxwidth)/max;
		
		ViewGroup.LayoutParams talent_param = talentImg.getLayoutParams();
		talent_param.width = Math.min(rolevo.getTalent(), max) * DisplayUtil.dip2px(context, maxwidth)/max;
		
		ViewGroup.LayoutParams character_param = characterImg.getLayoutParams();
		character_param.width = Math.min(rolevo.getCharacter(), max) * DisplayUtil.dip2px(context, maxwidth)/max;
		
		ViewGroup.LayoutParams neat_param = neatImg.getLayoutParams();
		neat_param.width = Math.min(rolevo.getNeat(), max) * DisplayUtil.dip2px(context, maxwidth)/max;
		
		ViewGroup.LayoutParams emotional_param = emotionalImg.getLayoutParams();
		emotional_param.width = Math.min(rolevo.getEmotional(), max) * DisplayUtil.dip2px(context, maxwidth)/max;
		
		// The bonus is shown as a percentage of the value, with integer division. For example,
		// value 80 with an add of 25 shows "80(+20)"; an add of 0 or less shows only the value.
		if(rolevo.getColoradd() > 0){
			color.setText(rolevo.getColor()+"(+" + rolevo.getColoradd() * rolevo.getColor() / 100 + ")");
		}else{
			color.setText(""+rolevo.getColor());
		}
		
		if(rolevo.getTalentadd() > 0){
			talent.setText(rolevo.getTalent()+"(+" + rolevo.getTalentadd() * rolevo.getTalent() / 100 + ")");
		}else{
			talent.setText(""+rolevo.getTalent());
		}
		
		if(rolevo.getCharacteradd() > 0){
			character.setText(rolevo.getCharacter()+"(+" + rolevo.getCharacteradd() * rolevo.getCharacter() / 100 + ")");
		}else{
			character.setText(""+rolevo.getCharacter());
		}
		
		if(rolevo.getNeatadd() > 0){
			neat.setText(rolevo.getNeat()+"(+" + rolevo.getNeatadd() * rolevo.getNeat() / 100 + ")");
		}else{
			neat.setText(""+rolevo.getNeat());
		}
		
		if(rolevo.getEmotionaladd() > 0){
			emotional.setText(rolevo.getEmotional()+"(+" + rolevo.getEmotionaladd() * rolevo.getEmotional() / 100 + ")");
		}else{
			emotional.setText(""+rolevo.getEmotional());
		}
	}
}
