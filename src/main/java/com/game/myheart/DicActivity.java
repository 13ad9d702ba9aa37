/*
 * Shows the game's dictionary entries in three lists, one per entry type, and lets the player
 * unlock, give and read them. Each DicAdapter keeps only the entries from BaseData.diclist whose
 * type matches its own, and only list 1 is visible at first; the ChooseDicType methods switch
 * between the lists. An entry's state comes from the role's RoleDicVO: 0 is locked, 1 is unlocked
 * but not given, and 2 is given. Unlocking spends letters, buying turns gold into letters, giving
 * adds favor to a girl, and only a given entry opens LetterActivity. All three dialogs share the
 * one myDialog field.
 */
package com.game.myheart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.myheart.views.CustomDialog;
import com.game.vo.BaseData;
import com.game.vo.DicVO;
import com.game.vo.GirlVO;
import com.game.vo.RoleDicVO;
import com.game.vo.RoleVO;

import java.util.ArrayList;
import java.util.List;

public class DicActivity extends Activity {

	RelativeLayout dicRL;
	ListView listview1;
	ListView listview2;
	ListView listview3;
	/**
	 * One adapter per entry type (1, 2 and 3), each bound to the ListView with the same number.
	 */
	DicAdapter adapter1;
	DicAdapter adapter2;
	DicAdapter adapter3;
	TextView letters;
	MyLoveApplication application;
	
	/**
	 * Lets the inner listeners pass the activity as the Context for toasts and dialogs.
	 */
	DicActivity self;
	/**
	 * The player's role from the application; the unlock, buy and send actions read and change its
	 * letters, gold and entry states in place.
	 */
	RoleVO rolevo;
	/**
	 * Holds whichever dialog was opened last; each new dialog replaces it, and every dismiss
	 * button closes the dialog held at click time.
	 */
	CustomDialog myDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dicactivity);
		this.self = this;
		application = (MyLoveApplication) getApplication();
		rolevo = application.getRole();

		listview1 = (ListView) findViewById(R.id.dicListView1);
		// Only list 1 starts visible; lists 2 and 3 are hidden until a ChooseDicType method shows
		// them.
		adapter1 = new DicAdapter(this, 1);
		listview1.setAdapter(adapter1);

		listview1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the tapped row and invalidates the list so every row is rebound, then
				// tries to open the entry.
				adapter1.setSelectItem(position);
				adapter1.notifyDataSetInvalidated();
				DicVO dic = (DicVO) adapter1.getItem(position);
				if (dic != null) {
					LookDic(dic);
				}
			}
		});
		
		listview2 = (ListView) findViewById(R.id.dicListView2);
		adapter2 = new DicAdapter(this, 2);
		listview2.setAdapter(adapter2);
		listview2.setVisibility(View.INVISIBLE);
		
		listview3 = (ListView) findViewById(R.id.dicListView3);
		adapter3 = new DicAdapter(this, 3);
		listview3.setAdapter(adapter3);
		listview3.setVisibility(View.INVISIBLE);
		
		letters = (TextView) findViewById(R.id.letters);
		// The int is joined to an empty string because setText(int) would treat the number as a
		// string resource id.
		letters.setText("" + rolevo.getLetterCount());

		dicRL = (RelativeLayout) findViewById(R.id.dic);
	}

	/**
	 * Opens the letter screen only for state 2; states 0 and 1 just show a toast, and the entry id
	 * goes to LetterActivity under the key "dicid".
	 */
	protected void LookDic(DicVO dic) {

		RoleDicVO roledic = this.rolevo.getRoleDicById(dic.getId());
		if (roledic.getStatus() == 0) {
			Toast.makeText(self, "此宝典未解锁。", Toast.LENGTH_SHORT).show();
		} else if (roledic.getStatus() == 1) {
			Toast.makeText(self, "此宝典未赠送。", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, LetterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("dicid", dic.getId());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	public class DicAdapter extends BaseAdapter {
		/**
		 * -1 means no row is selected.
		 */
		private int selectItem = -1;
		List<DicVO> diclist = new ArrayList<DicVO>();// 界面内容的List
		private LayoutInflater mInflater;
		View view;
		DicAdapter adapterself;
		int type;
		ImageView dicitembg;
		TextView dicname;
		ImageButton unlockButton;
		Button sendbutton;

		public DicAdapter(Context context, int type) {
			mInflater = LayoutInflater.from(context);
			this.type=type;
			this.adapterself = this;
			diclist = new ArrayList<DicVO>();
			// Keeps only the entries of this adapter's type, in the order BaseData lists them.
			for (DicVO dic : BaseData.diclist) {
				if (dic.getType() == type) {
					diclist.add(dic);
				}
			}
			
		}

		@Override
		public int getCount() {
			return diclist.size();
		}

		@Override
		public Object getItem(int position) {
			return diclist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row is reused when the list offers one, so its child views may still show
			// another entry's buttons until they are reset below.
			if (convertView == null) {
				view = mInflater.inflate(R.layout.dicitem, parent, false);
			} else {
				view = convertView;
			}

			 DicVO dic = (DicVO) getItem(position);
			 dicitembg = (ImageView) view.findViewById(R.id.dicitembg);
			 dicname=(TextView)view.findViewById(R.id.dicnameView);
			 unlockButton =(ImageButton)view.findViewById(R.id.dicunlockButton);
			 sendbutton=(Button)view.findViewById(R.id.dicsendbutton);
			 
			 
			 	
			 // The label is the title followed by the letters needed, so a title "A" that needs 3
			 // letters shows "A(3本情书)".
			 dicname.setText(dic.getTitle()+"("+dic.getNeedletter()+"本情书)");
			 RoleDicVO roledic = rolevo.getRoleDicById(dic.getId());
			 
			// A missing state counts as locked; state 0 shows only the unlock button, state 1 only
			// the send button, and state 2 neither.
			if (roledic == null||roledic.getStatus()==0) {
				unlockButton.setVisibility(View.VISIBLE);
				sendbutton.setVisibility(View.INVISIBLE);
			} else {
				if(roledic.getStatus() == 1){
					unlockButton.setVisibility(View.INVISIBLE);
					sendbutton.setVisibility(View.VISIBLE);
				}else{
					unlockButton.setVisibility(View.INVISIBLE);
					sendbutton.setVisibility(View.INVISIBLE);
				}
				}
			// Listeners are set again on each bind so that a recycled row acts on its current
			// position rather than the one it was first built for.
			unlockButton.setOnClickListener(new View.OnClickListener() {
				//解锁宝典
				public void onClick(View v) {
					unlock(adapterself, position);
				}
			});
			
			sendbutton.setOnClickListener(new View.OnClickListener() {
				//赠送宝典
				public void onClick(View v) {
					send(adapterself, position);
				}
			});
			
			// Tapping the row background unlocks a locked entry and otherwise tries to open it, so
			// an unlocked entry that was not given only shows a toast.
			dicitembg.setOnClickListener(new View.OnClickListener() {
				//解锁或阅读宝典
				public void onClick(View v) {
					DicVO dic = (DicVO)getItem(position);
					 RoleDicVO roledic = rolevo.getRoleDicById(dic.getId());
					if (dic != null) {
						if(roledic.getStatus()==0){
							//解锁动作
							unlock(adapterself,position);
						}else{
							LookDic(dic);
						}
					}
				}
			});
			return view;
		}

		/**
		 * Opens a confirm dialog for giving an entry; its state is checked again when the confirm
		 * button is pressed, not when the dialog opens.
		 */
		protected void send(final DicAdapter adapter, final int position) {
			final DicVO dic = (DicVO) getItem(position);
			final RoleDicVO roledic = rolevo.getRoleDicById(dic.getId());
			myDialog = new CustomDialog(self, 290, 200,
					R.layout.messageconfirm, R.style.dialog);
			myDialog.getWindow().setBackgroundDrawableResource(R.drawable.home16);
			myDialog.show();
			TextView alert_title = (TextView) myDialog.findViewById(R.id.alert_title);
			alert_title.setText("是否赠送此宝典？");
			Button alertbtn = (Button) myDialog.findViewById(R.id.alertbtn);
			alertbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			Button rightbtn = (Button) myDialog.findViewById(R.id.rightbtn);
			rightbtn.setText("赠送");
			rightbtn.setOnClickListener(new OnClickListener() {
				//开始赠送宝典
				@Override
				public void onClick(View v) {
					// Only state 1 can be given; state 0 and state 2 each show a toast and leave
					// the dialog open.
					if(roledic.getStatus()==0){
						Toast.makeText(self, "此宝典未解锁。",
								Toast.LENGTH_SHORT).show();
					}else if(roledic.getStatus()==2){
						Toast.makeText(self, "此宝典已赠送。",
								Toast.LENGTH_SHORT).show();
					}else{
					roledic.setStatus(2);
					// The girl's id is one more than the role's chapter, so chapter 0 gives favor
					// to girl 1.
					GirlVO girl = application.getGirl(1+rolevo.getChapter());
					girl.addFavor(dic.getAddFavor());
					Toast.makeText(self, "使用成功，好感度增加" + dic.getAddFavor(),
							Toast.LENGTH_SHORT).show();
					myDialog.dismiss();
					// Redraws the rows so the entry that was given loses its send button.
					adapter.notifyDataSetChanged();
					}
				}
			});
			Button leftbtn = (Button) myDialog.findViewById(R.id.leftbtn);
			leftbtn.setVisibility(View.INVISIBLE);
		}

		/**
		 * Opens a confirm dialog for unlocking an entry; its left button leads to buying letters
		 * instead.
		 */
		protected void unlock(final DicAdapter adapter, final int position) {
			final DicVO dic = (DicVO) getItem(position);
			final RoleDicVO roledic = rolevo.getRoleDicById(dic.getId());
			myDialog = new CustomDialog(self, 290, 200,
					R.layout.messageconfirm, R.style.dialog);
			myDialog.getWindow().setBackgroundDrawableResource(R.drawable.home16);
			myDialog.show();
			TextView alert_title = (TextView) myDialog.findViewById(R.id.alert_title);
			alert_title.setText("是否解锁此宝典?\n(消耗" + dic.getNeedletter() + "本情书)");
			Button alertbtn = (Button) myDialog.findViewById(R.id.alertbtn);
			alertbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			Button rightbtn = (Button) myDialog.findViewById(R.id.rightbtn);
			rightbtn.setText("确定");
			rightbtn.setOnClickListener(new OnClickListener() {
				//开始解锁宝典
				@Override
				public void onClick(View v) {
					// Any state of 1 or more counts as already unlocked, so letters are spent only
					// on a locked entry.
					if (roledic.getStatus()>=1) {
						Toast.makeText(self, "此宝典已解锁。",
								Toast.LENGTH_SHORT).show();
					} else {
						if (rolevo.getLetterCount() < dic.getNeedletter()) {
							Toast.makeText(self, "情书不足。", Toast.LENGTH_SHORT)
									.show();
						} else {
							// The cost is taken by adding a negative count, so 5 letters minus a
							// need of 3 leaves 2; the header text is then refreshed to match.
							rolevo.addLetter(-1 * dic.getNeedletter());
							roledic.setStatus(1);
							letters.setText("" + rolevo.getLetterCount());
							myDialog.dismiss();
							adapter.notifyDataSetChanged();
						}
					}
				}
			});
			Button leftbtn = (Button) myDialog.findViewById(R.id.leftbtn);
			leftbtn.setText("购买情书");
			leftbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog must be dismissed first, because buyLetter puts a new dialog in
					// myDialog and this one could then no longer be reached through it.
					myDialog.dismiss();
					buyLetter();
				}
			});
		}

		/**
		 * Opens a dialog that turns gold into letters at 10000 gold each; the text field starts at
		 * 1.
		 */
		protected void buyLetter() {
			myDialog = new CustomDialog(self, 290, 200,
					R.layout.messagebuy, R.style.dialog);
			myDialog.getWindow().setBackgroundDrawableResource(R.drawable.home16);
			myDialog.show();
			Button alertbtn = (Button) myDialog.findViewById(R.id.alertbtn);
			alertbtn.setVisibility(View.INVISIBLE);
			final EditText edit = (EditText) myDialog.findViewById(R.id.buycounteditText);
			edit.setText("1");
			Button rightbtn = (Button) myDialog.findViewById(R.id.rightbtn);
			rightbtn.setText("确定");
			rightbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String cc = edit.getText().toString();
					if (cc.length() < 1) {
						Toast.makeText(self, "请输入购买数量。",
								Toast.LENGTH_SHORT).show();
					} else {
						int count = Integer.valueOf(cc);
						// More than 100 is refused before gold is checked, so 3 letters need at
						// least 30000 gold and leave the rest after the purchase.
						if(count>100){
							Toast.makeText(self, "一次不能超过100。",
									Toast.LENGTH_SHORT).show();
						}else if(rolevo.getGold()<count*10000){
							Toast.makeText(self, "金币不足。",
									Toast.LENGTH_SHORT).show();
						}else{
							rolevo.setGold(rolevo.getGold()-(count*10000));
							rolevo.addLetter(count);
							letters.setText("" + rolevo.getLetterCount());
							Toast.makeText(self, "购买成功。",
									Toast.LENGTH_SHORT).show();
							myDialog.dismiss();
						}
					}
				}
			});
			Button leftbtn = (Button) myDialog.findViewById(R.id.leftbtn);
			leftbtn.setText("取消");
			leftbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
		}
	}

	/**
	 * Each of these takes a View so it fits the public void method(View) form that a layout's
	 * onClick attribute needs, and shows one list while hiding the other two.
	 */
	public void ChooseDicType1(View view) {
		listview1.setVisibility(View.VISIBLE);
		listview2.setVisibility(View.INVISIBLE);
		listview3.setVisibility(View.INVISIBLE);
	}
	
	public void ChooseDicType2(View view) {
		listview1.setVisibility(View.INVISIBLE);
		listview2.setVisibility(View.VISIBLE);
		listview3.setVisibility(View.INVISIBLE);
	}
	
	public void ChooseDicType3(View view) {
		listview1.setVisibility(View.INVISIBLE);
		listview2.setVisibility(View.INVISIBLE);
		listview3.setVisibility(View.VISIBLE);
	}

	public void backToHome(View view) {
		finish();
	}
}
