/*
 * Runs the game's home screen: one layout holds every panel (item chest and shop, rest beds, work
 * and study menus, missions, favor hearts, crystal composing, handbooks and gifts), and most
 * handlers switch panels by toggling visibility. Every panel and adapter reads and changes the
 * single RoleVO taken from MyLoveApplication, then calls notifyDataSetChanged or refreshData to
 * redraw. Most handlers act only when leaderRelativeLayout.addLeadStep() returns true, which gates
 * actions during the tutorial. Timed progress dialogs tick a Timer every 10 ms into Handler mh,
 * and sub-activities report back through onActivityResult using request codes 1 to 8.
 */
package com.game.myheart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.myheart.views.ChapterLayout;
import com.game.myheart.views.CustomDialog;
import com.game.myheart.views.DateLinearLayout;
import com.game.myheart.views.EndListener;
import com.game.myheart.views.LeaderRelativeLayout;
import com.game.myheart.views.MyTextView;
import com.game.myheart.views.RoleDetailRelativeLayout;
import com.game.utils.DateUtil;
import com.game.utils.ViewUtil;
import com.game.vo.BaseData;
import com.game.vo.BedVO;
import com.game.vo.ChooseStudyData;
import com.game.vo.DicVO;
import com.game.vo.GiftVO;
import com.game.vo.GirlVO;
import com.game.vo.ItemVO;
import com.game.vo.MissionVO;
import com.game.vo.RoleDicVO;
import com.game.vo.RoleGiftVO;
import com.game.vo.RoleVO;
import com.game.vo.StudyData;
import com.game.vo.WorkData;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyLoveActivity extends Activity {
	public View Left_Button;
	public RelativeLayout leftlayout;
	public LinearLayout itemLLayout;
	public LeaderRelativeLayout leaderRelativeLayout;
	public RelativeLayout dialoglayout;
	public RelativeLayout relaxlayout;
	public LinearLayout myChestLayout;
	public LinearLayout lockedLLayout;
	public RelativeLayout rightlayout;

	public ListView listviewing;

	public View databutton;

	/**
	 * True while a side-menu open or close animation is running. The Left_Button handler sets it,
	 * and only the end callbacks of OpenMenu2 and CloseMenu2 clear it, so a second tap cannot
	 * start an overlapping animation.
	 */
	boolean isMove = false;
	/**
	 * Tracks whether the side menu is out. OpenAllMenu and CloseAllMenu flip it as soon as their
	 * animations start, not when they finish, and Left_Button picks its background image from it.
	 */
	boolean isOpen = false;

	public View button5;
	public View button2;
	public View button3;

	public View scene1;
	public View scene2;

	public RoleVO rolevo;
	public RelativeLayout actionLayout;
	public RelativeLayout dataLLayout;

	public MyLoveApplication application;

	public GridView myChestgridview;
	MyChestAdapter myChestAdapter;
	TextView myChestTitleTxt;

	public RoleDetailRelativeLayout roleDetailRelativeLayout;

	public DateLinearLayout dateLinearLayout;

	public RelativeLayout exitlayout;

	public RelativeLayout menuLayout;
	public HorizontalListView choosemenuListview;
	public MenuAdapter menuAdapter;

	public RelativeLayout composeRelativeLayout;
	TextView composeItem1text;
	TextView composeItem2text;
	TextView composeItem3text;
	TextView composeItem4text;
	TextView composeAimtext;
	RelativeLayout composeItemLayout;

	public RelativeLayout helplayout;

	RelativeLayout dicListLayout;

	RelaxAdapter relaxAdapter;

	RelativeLayout dicRL;
	RelativeLayout shoplistLayout;
	ListView shoplistView;

	ItemVO curItem;
	ShopAdapter shopadapter;

	public RelativeLayout missionlistRlayout;
	ListView listviewfinish;

	MissionVO curMission;

	MissionAdapter missionIngAdapter;
	MissionAdapter missionFinishAdapter;
	public RelativeLayout missiondetailRlayout;

	public ChapterLayout chapterLayout;

	Button skipButton;
	TextView helpdetailTextView;

	RelativeLayout pbLayout;
	ProgressBar pb;

	public TextView textView_weather;

	MyTextView dialogText;

	Button missionGuideButton;
	Button missionCompleteButton;

	RelativeLayout atLayout;
	Animation scalebar;

	Button menuButton1;
	Button menuButton2;
	Button menuButton3;
	Button menuButton4;
	Button menuButton5;
	Button menuButton6;
	Button menuButton;

	ListView listview1;

	GiftAdapter giftadapter;

	ImageButton shopImageButton;
	ImageButton newgiftButton;
	ImageButton exchangeButton;

	/**
	 * Help text for each chapter, indexed by rolevo.getChapter() (0 to 3) in startShowChapter.
	 * That method colours fixed character ranges of the text red, so rewording a string moves
	 * which characters are highlighted.
	 */
	String[] helpdetail = {
			"第一章大家可以开始对月眉的追求，在3个月的时间里，如果能够顺利表白，则游戏过关，否则游戏失败。\n"
					+ "    大家可以根据任务的进展做适合的事情，以应对发展需要。同时注意在和女孩对话时的选择哦，这可是考验你恋爱指数的大好时间哦。\n"
					+ "    另外本游戏的剧情是集聚了数十位恋爱成功人士的情感经历，呕心沥血制作出来的。旨在为大家营造出一个现实恋爱的环境。所以各位宅男们，如果还不精通恋爱之道的话，不妨把游戏作为一本秘笈多玩几遍，方可马到成功！@^_^@\n"
					+ "    最后祝愿大家把握缘分，终成眷属！",
			"第二章大家可以开始对淇淇的追求，在3个月的时间里，如果能够顺利表白，则游戏过关，否则游戏失败。\n"
					+ "    大家可以根据任务的进展做适合的事情，以应对发展需要。同时注意在和女孩对话时的选择哦，这可是考验你恋爱指数的大好时间哦。\n"
					+ "    另外本游戏的剧情是集聚了数十位恋爱成功人士的情感经历，呕心沥血制作出来的。旨在为大家营造出一个现实恋爱的环境。所以各位宅男们，如果还不精通恋爱之道的话，不妨把游戏作为一本秘笈多玩几遍，方可马到成功！@^_^@\n"
					+ "    最后祝愿大家把握缘分，终成眷属！",
			"第三章大家可以开始对天天的追求，在3个月的时间里，如果能够顺利表白，则游戏过关，否则游戏失败。\n"
					+ "    大家可以根据任务的进展做适合的事情，以应对发展需要。同时注意在和女孩对话时的选择哦，这可是考验你恋爱指数的大好时间哦。\n"
					+ "    另外本游戏的剧情是集聚了数十位恋爱成功人士的情感经历，呕心沥血制作出来的。旨在为大家营造出一个现实恋爱的环境。所以各位宅男们，如果还不精通恋爱之道的话，不妨把游戏作为一本秘笈多玩几遍，方可马到成功！@^_^@\n"
					+ "    最后祝愿大家把握缘分，终成眷属！",
			"第四章大家可以开始对白洁的追求，在3个月的时间里，如果能够顺利表白，则游戏过关，否则游戏失败。\n"
					+ "    大家可以根据任务的进展做适合的事情，以应对发展需要。同时注意在和女孩对话时的选择哦，这可是考验你恋爱指数的大好时间哦。\n"
					+ "    另外本游戏的剧情是集聚了数十位恋爱成功人士的情感经历，呕心沥血制作出来的。旨在为大家营造出一个现实恋爱的环境。所以各位宅男们，如果还不精通恋爱之道的话，不妨把游戏作为一本秘笈多玩几遍，方可马到成功！@^_^@\n"
					+ "    最后祝愿大家把握缘分，终成眷属！" };
	/**
	 * One row per finished chapter: [0] is the congratulation line and [1] is the line about
	 * auto-saving or returning to the menu. refreshData indexes it with the chapter just
	 * completed, so valid indexes are 0 to 3.
	 */
	String[][] hintstr = {
			{ "恭喜你顺利完成第一章！", "自动保存开始第二章的旅程" },
			{ "恭喜你顺利完成第二章！", "自动保存开始第三章的旅程" },
			{ "恭喜你顺利完成第三章！", "自动保存开始第四章的旅程" },
			{ "恭喜你顺利完成第四章！", "回到主菜单" } };

	/**
	 * Looks up every panel in the single homemenuactivity layout and sets the starting visibility
	 * of each. It then either starts the tutorial (first mission accepted, guide shown) or goes
	 * straight to the chapter intro. The "type" extra decides whether a finished player is reset
	 * to chapter 0.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取TalkingData设备ID

		String s = TalkingDataGA.getDeviceId(this);
		// The analytics account is registered as anonymous, and only when the SDK returns a
		// non-empty device id.
		if (s != null && !s.equals("")) {
			TDGAAccount account = TDGAAccount.setAccount(s);
			account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
		}
		// The window feature must be requested before setContentView below, or Android rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Bundle b = this.getIntent().getExtras();
		// A missing "type" extra reads as 0, and that value later resets the chapter to 0 for a
		// player who has already finished the tutorial.
		int type = b.getInt("type", 0);
		setContentView(R.layout.homemenuactivity);
		application = (MyLoveApplication) this.getApplication();
		// This RoleVO instance is shared with the detail and date views and with every adapter, so
		// a change made through any of them is seen everywhere.
		rolevo = application.getRole();
		System.out.println("leader:" + rolevo.getLeaderFinish());
		leaderRelativeLayout = (LeaderRelativeLayout) this
				.findViewById(R.id.leaderRelativeLayout);
		chapterLayout = (ChapterLayout) this
				.findViewById(R.id.chapterRelativeLayout);
		chapterLayout.setVisibility(View.INVISIBLE);
		leftlayout = (RelativeLayout) findViewById(R.id.left_LinearLayout);
		rightlayout = (RelativeLayout) findViewById(R.id.Right_LinearLayout);
		dialoglayout = (RelativeLayout) findViewById(R.id.dialog_relativeLayout);
		relaxlayout = (RelativeLayout) findViewById(R.id.Relax_RelativeLayout);
		myChestLayout = (LinearLayout) findViewById(R.id.MyChestLLayout);
		itemLLayout = (LinearLayout) findViewById(R.id.ItemLLayout);
		lockedLLayout = (LinearLayout) findViewById(R.id.LockedGrid);
		actionLayout = (RelativeLayout) findViewById(R.id.actionRLayout);
		dataLLayout = (RelativeLayout) findViewById(R.id.dataRLayout);
		roleDetailRelativeLayout = (RoleDetailRelativeLayout) findViewById(R.id.roleDetailRelativeLayout1);
		roleDetailRelativeLayout.setRoleVO(rolevo);
		dateLinearLayout = (DateLinearLayout) findViewById(R.id.dateLinearLayout1);
		shopImageButton = ((ImageButton) this.findViewById(R.id.imageButton2));
		newgiftButton = ((ImageButton) this.findViewById(R.id.imageButton3));
		exchangeButton = ((ImageButton) this.findViewById(R.id.imageButton4));
		dateLinearLayout.setRoleVO(rolevo);
		exitlayout = (RelativeLayout) findViewById(R.id.exitRLayout);
		menuLayout = (RelativeLayout) findViewById(R.id.menuRLayout);
		menuLayout.setVisibility(View.INVISIBLE);
		composeRelativeLayout = (RelativeLayout) findViewById(R.id.composeRelativeLayout);
		composeRelativeLayout.setVisibility(View.INVISIBLE);
		composeItem1text = (TextView) findViewById(R.id.composeItem1text);
		composeItem2text = (TextView) findViewById(R.id.composeItem2text);
		composeItem3text = (TextView) findViewById(R.id.composeItem3text);
		composeItem4text = (TextView) findViewById(R.id.composeItem4text);
		composeAimtext = (TextView) findViewById(R.id.composeAimtext);
		composeItemLayout = (RelativeLayout) findViewById(R.id.composeItemLayout);
		dicListLayout = (RelativeLayout) findViewById(R.id.dicListLayout);
		dicListLayout.setVisibility(View.INVISIBLE);
		missionlistRlayout = (RelativeLayout) findViewById(R.id.missionListRLayout);
		missiondetailRlayout = (RelativeLayout) findViewById(R.id.missionDetailRLayout);
		dialogText = (MyTextView) findViewById(R.id.dialogText);
		skipButton = (Button) findViewById(R.id.skipButton);
		relaxlayout.setVisibility(View.INVISIBLE);
		menuButton1 = (Button) findViewById(R.id.menuButton1);
		menuButton2 = (Button) findViewById(R.id.menuButton2);
		menuButton3 = (Button) findViewById(R.id.menuButton3);
		menuButton4 = (Button) findViewById(R.id.menuButton4);
		menuButton5 = (Button) findViewById(R.id.menuButton5);
		menuButton6 = (Button) findViewById(R.id.menuButton6);
		menuButton = (Button) findViewById(R.id.menuButton);
		menuButton1.setVisibility(View.INVISIBLE);
		menuButton2.setVisibility(View.INVISIBLE);
		menuButton3.setVisibility(View.INVISIBLE);
		menuButton4.setVisibility(View.INVISIBLE);
		menuButton5.setVisibility(View.INVISIBLE);
		menuButton6.setVisibility(View.INVISIBLE);
		menuButton.setVisibility(View.INVISIBLE);
		textView_weather = (TextView) findViewById(R.id.TextView_weather);
		// Tapping the weather text while the tutorial overlay is visible ends the tutorial in the
		// same way as skipClick.
		textView_weather.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (leaderRelativeLayout.getVisibility() == View.VISIBLE) {
					disappear();
					finishLeader();
				}
			}
		});
		this.Left_Button = this.findViewById(R.id.Left_Button);
		// Toggles the side menu. isMove drops taps while an animation is still running, and a
		// false addLeadStep() ends the tap before anything moves.
		this.Left_Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!isMove) {
					if (!leaderRelativeLayout.addLeadStep()) {
						return;
					}
					isMove = true;
					if (!isOpen) {
						OpenAllMenu();
					} else {
						CloseAllMenu();
					}
				}
				// This runs after the toggle, and isOpen has already flipped, so the icon shows
				// the new state at once. It also runs on taps dropped by isMove, which only
				// repaints the current state.
				if (!isOpen) {
					Left_Button.setBackgroundResource(R.drawable.home14_1);
				} else {
					Left_Button.setBackgroundResource(R.drawable.home14_2);
				}
			}
		});
		Button rightbtn = (Button) this.findViewById(R.id.Right_Button);
		rightbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showExit();
			}
		});

		// The field names do not match the ids: button5 holds menuButton4 and button2 holds
		// menuButton5.
		this.button5 = findViewById(R.id.menuButton4);
		this.button3 = findViewById(R.id.menuButton3);
		this.button2 = findViewById(R.id.menuButton5);
		this.databutton = findViewById(R.id.databutton);
		myChestgridview = (GridView) findViewById(R.id.gridView1);
		myChestTitleTxt = (TextView) findViewById(R.id.MyChestTitleTxt);
		myChestTitleTxt.setText("物品");
		myChestAdapter = new MyChestAdapter(this);
		myChestgridview.setAdapter(myChestAdapter);
		// A grid tap opens the item detail for an owned slot or the buy-slot panel for a locked
		// one. itemDetail sorts the two cases by position.
		myChestgridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				itemDetail(position);
			}
		});
		shoplistLayout = (RelativeLayout) findViewById(R.id.shoplistLayout);
		shoplistLayout.setVisibility(View.INVISIBLE);
		shoplistView = (ListView) findViewById(R.id.shoplistView);
		shopadapter = new ShopAdapter(this);
		shoplistView.setAdapter(shopadapter);
		// Selecting a row only records curItem; the purchase itself goes through the row's buy
		// button and ShopBuy.
		shoplistView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				shopadapter.setSelectItem(position);
				shopadapter.notifyDataSetInvalidated();
				curItem = (ItemVO) shopadapter.getItem(position);
				if (curItem == null) {
					Toast.makeText(MyLoveActivity.this, "无此物品!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		ListView relaxlistview = (ListView) findViewById(R.id.relaxlistView);
		relaxAdapter = new RelaxAdapter(this);
		relaxlistview.setAdapter(relaxAdapter);

		// The menu starts with type1 0, the study-category list, and openWork and openDuanlian
		// later replace this adapter.
		menuAdapter = new MenuAdapter(this, 0, 0);
		choosemenuListview = (HorizontalListView) findViewById(R.id.choosemenuList);
		choosemenuListview.setAdapter(menuAdapter);
		choosemenuListview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				menuClick(position);
			}
		});

		missionCompleteButton = (Button) findViewById(R.id.missionCompleteButton);
		missionGuideButton = (Button) findViewById(R.id.missionGuideButton);

		listviewing = (ListView) findViewById(R.id.missionIngListView);
		missionIngAdapter = new MissionAdapter(this, 0);
		listviewing.setVisibility(View.VISIBLE);
		listviewing.setAdapter(missionIngAdapter);
		// A row opens only when the tutorial allows the step; curMission must be set before
		// refreshMissionDetail reads it.
		listviewing.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (leaderRelativeLayout.addLeadStep()) {
					missionIngAdapter.setSelectItem(position);
					curMission = (MissionVO) missionIngAdapter.getItem(position);
					refreshMissionDetail();
				}
			}
		});

		listviewfinish = (ListView) findViewById(R.id.missionFinishListView);
		missionFinishAdapter = new MissionAdapter(this, 1);
		listviewfinish.setVisibility(View.INVISIBLE);
		listviewfinish.setAdapter(missionFinishAdapter);
		// Fills the same detail panel as refreshMissionDetail, but without the tutorial gate and
		// without invalidating the in-progress adapter.
		listviewfinish.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				missionFinishAdapter.setSelectItem(position);
				missionFinishAdapter.notifyDataSetInvalidated();
				curMission = (MissionVO) missionFinishAdapter.getItem(position);
				TextView missiondetailtitle = (TextView) findViewById(R.id.missionDetailTitle);
				missiondetailtitle.setText(curMission.getName());
				ImageView missionhead = (ImageView) findViewById(R.id.missionhead);
				// Relies on the mission head drawables having consecutive resource ids: headid 1
				// gives missionhead1, headid 2 gives the next id.
				missionhead.setBackgroundResource(R.drawable.missionhead1 + curMission.getHeadid() - 1);
				TextView missiondetailheadname = (TextView) findViewById(R.id.missionDetailHeadNameText);
				// GirlName is indexed from zero while headid starts at 1, hence the -1.
				missiondetailheadname.setText(GirlVO.GirlName[curMission.getHeadid() - 1]);
				TextView missiondetailtextview = (TextView) findViewById(R.id.missionDetailtextView);
				missiondetailtextview.setText(curMission.getDesc());
				TextView missionaimtext = (TextView) findViewById(R.id.missionAimText);
				missionaimtext.setText("完成目标:" + curMission.getAim());
				TextView missionhortationtext = (TextView) findViewById(R.id.missionHortationtextView);
				missionhortationtext.setText("任务奖励:" + curMission.getHortationText());
				if (curMission.getStatus() == MissionVO.Status_Finish) {
					missionGuideButton.setVisibility(View.INVISIBLE);
					missionCompleteButton.setVisibility(View.VISIBLE);
				} else {
					missionGuideButton.setVisibility(View.VISIBLE);
					missionCompleteButton.setVisibility(View.INVISIBLE);
				}

				missionlistRlayout.setVisibility(View.INVISIBLE);
				missiondetailRlayout.setVisibility(View.VISIBLE);
			}
		});
		// Called only after both mission adapters exist, because initMissionShow notifies both of
		// them.
		initMissionShow();

		listview1 = (ListView) findViewById(R.id.dicListView1);
		giftadapter = new GiftAdapter(this);
		listview1.setAdapter(giftadapter);
		this.loadMusic();
		// 判断当前用户有没有通关新手引导，如果通关，隐藏新手引导界面
		if (rolevo.getLeaderFinish() != 1) {
			// 初始化接收第1章第1个任务
			rolevo.setChapter(0);
			// The first mission of chapter 0 comes from the application's mission map through
			// ChapterFirstMissionId.
			MissionVO mission1 = this.application.missions.get(MissionVO.ChapterFirstMissionId[rolevo.getChapter()]);
			rolevo.addMissionIng(mission1);
			// Called a second time so the lists show the mission just added.
			initMissionShow();
			// 开始新手引导
			startLeader();
			// The new-gift button stays hidden for the whole tutorial.
			this.newgiftButton.setVisibility(View.INVISIBLE);
		} else {
			skipButton.setVisibility(View.INVISIBLE);
			leaderRelativeLayout.setVisibility(View.INVISIBLE);
			// The new-gift button shows only when new-gift status is 0 and pay status is 1. The
			// same rule is repeated in showExit, show, CloseHelp and onActivityResult.
			if (application.getNewGiftStatus() == 0
					&& application.getPayStatus() == 1) {
				newgiftButton.setVisibility(View.VISIBLE);
			} else {
				newgiftButton.setVisibility(View.INVISIBLE);
			}
			// Type 0 restarts a finished player at chapter 0 and keeps the tutorial marked as
			// done; any other type keeps the saved chapter.
			if (type == 0) {
				rolevo.setChapter(0);
				rolevo.setLeaderFinish(1);
			}
			startShowChapter();
		}

	}

	/**
	 * Hides the home HUD and shows the item chest, if the tutorial allows this step.
	 */
	public void openMyChest(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			leftlayout.setVisibility(View.INVISIBLE);
			rightlayout.setVisibility(View.INVISIBLE);
			actionLayout.setVisibility(View.INVISIBLE);
			myChestLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Once mission 10 is complete and pay status is 0, the rest panel is replaced by the
	 * registration screen (request code 5); otherwise the rest panel opens with the current gold.
	 */
	public void openRelax(View v) {
		if (application.getPayStatus() == 0
				&& rolevo.haveCompleteMission(10)) {
			this.OpenReg();
		} else if (leaderRelativeLayout.addLeadStep()) {
			relaxlayout.setVisibility(View.VISIBLE);
			dialoglayout.setVisibility(View.INVISIBLE);
			actionLayout.setVisibility(View.INVISIBLE);
			leftlayout.setVisibility(View.INVISIBLE);
			rightlayout.setVisibility(View.INVISIBLE);
			TextView text = (TextView) findViewById(R.id.relaxMoneyTextView);
			text.setText("" + rolevo.getGold());
		}

	}

	/**
	 * Slides the six side buttons out to the left, each taking 100 ms times its index, and drops
	 * the bottom button after a 600 ms offset. That last animation ends at 700 ms, after every
	 * side button, and it is the one that clears isMove.
	 */
	private void CloseAllMenu() {
		CloseMenu(menuButton1, 1);
		CloseMenu(menuButton2, 2);
		CloseMenu(menuButton3, 3);
		CloseMenu(menuButton4, 4);
		CloseMenu(menuButton5, 5);
		CloseMenu(menuButton6, 6);
		CloseMenu2(menuButton, 7);
		this.isOpen = !this.isOpen;
	}

	/**
	 * Mirror of CloseAllMenu: the side buttons slide in over 100 to 600 ms, and the bottom button,
	 * starting at 600 ms, clears isMove when it lands.
	 */
	private void OpenAllMenu() {
		OpenMenu(menuButton1, 1);
		OpenMenu(menuButton2, 2);
		OpenMenu(menuButton3, 3);
		OpenMenu(menuButton4, 4);
		OpenMenu(menuButton5, 5);
		OpenMenu(menuButton6, 6);
		OpenMenu2(menuButton, 7);
		this.isOpen = !this.isOpen;
	}

	/**
	 * Starts the button shifted left by its own left edge, so it enters from the screen edge; a
	 * button whose left is 240 px starts 240 px further left. It is made visible at the start
	 * because the buttons begin INVISIBLE.
	 */
	private void OpenMenu(final Button button, final int index) {
		Rect rect = ViewUtil.getViewRect(button);
		Animation moveani = new TranslateAnimation(-rect.left, 0, 0, 0);
		button.startAnimation(moveani);
		moveani.setAnimationListener(new AnimationListener() {
			public void onAnimationEnd(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
				button.setVisibility(View.VISIBLE);
			}
		});
		// A longer duration for higher indexes spreads the buttons out: button 1 takes 100 ms and
		// button 6 takes 600 ms.
		moveani.setDuration(100 * index);
		moveani.start();
	}

	/**
	 * Slides the bottom button up from the bottom of the screen by SCREEN_HEIGHT minus its bottom
	 * edge. Its start offset of (index - 1) * 100 ms makes it the last animation to finish, and
	 * its end callback releases isMove.
	 */
	private void OpenMenu2(final Button button, final int index) {
		Rect rect = ViewUtil.getViewRect(button);
		Animation moveani = new TranslateAnimation(0, 0,
				MyLoveApplication.SCREEN_HEIGHT - rect.bottom, 0);
		button.startAnimation(moveani);
		moveani.setAnimationListener(new AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				isMove = false;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
				button.setVisibility(View.VISIBLE);
			}
		});
		moveani.setDuration(100);
		moveani.setStartOffset((index - 1) * 100);
		moveani.start();
	}

	/**
	 * Reverse of OpenMenu: the button slides to the left edge and is hidden only when the
	 * animation ends, so it stays visible while moving.
	 */
	private void CloseMenu(final Button button, final int index) {
		Rect rect = ViewUtil.getViewRect(button);
		Animation moveani = new TranslateAnimation(0, -rect.left, 0, 0);
		button.startAnimation(moveani);
		moveani.setAnimationListener(new AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				button.setVisibility(View.INVISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
				button.setVisibility(View.VISIBLE);
			}
		});
		moveani.setDuration(100 * index);
		moveani.start();
	}

	/**
	 * Drops the bottom button off the screen, then hides it and clears isMove. With index 7 the
	 * offset is 600 ms, which outlasts every CloseMenu call.
	 */
	private void CloseMenu2(final Button button, final int index) {
		Rect rect = ViewUtil.getViewRect(button);
		Animation moveani = new TranslateAnimation(0, 0, 0,
				MyLoveApplication.SCREEN_HEIGHT - rect.bottom);
		button.startAnimation(moveani);
		moveani.setAnimationListener(new AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				button.setVisibility(View.INVISIBLE);
				isMove = false;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
				button.setVisibility(View.VISIBLE);
			}
		});
		moveani.setDuration(100);
		moveani.setStartOffset((index - 1) * 100);
		moveani.start();
	}

	/**
	 * Lists the player's missions live from RoleVO: type 0 shows the in-progress list and type 1
	 * the finished list. Both count and rows come straight from those lists, so only a notify is
	 * needed after they change.
	 */
	public class MissionAdapter extends BaseAdapter {
		private int selectItem = -1;
		View view;
		TextView missionname;
		TextView missionstatus;
		ImageView missionhead;
		int type = 0;

		private LayoutInflater mInflater;

		public MissionAdapter(Context context, int type) {
			mInflater = LayoutInflater.from(context);
			this.type = type;
		}

		@Override
		public int getCount() {
			return type == 0 ? rolevo.getMissionlistIng().size() : rolevo
					.getMissionlistFinish().size();
		}

		@Override
		public Object getItem(int position) {
			return type == 0 ? rolevo.getMissionlistIng().get(position)
					: rolevo.getMissionlistFinish().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		/**
		 * Status values up to Status_Get read as unfinished, Status_Finish reads as completed, and
		 * any higher status reads as ended.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				view = mInflater.inflate(R.layout.missionitem, parent, false);
			} else {
				view = convertView; // Re-use the view instead of creating new
			}
			missionhead = (ImageView) view
					.findViewById(R.id.MissionHeadImageView);
			missionname = (TextView) view.findViewById(R.id.missionname);
			missionstatus = (TextView) view.findViewById(R.id.missionstatus);
			MissionVO mission = (MissionVO) this.getItem(position);
			// 头像图片资源ID按顺序排列
			missionhead.setBackgroundResource(R.drawable.missionhead1
					+ mission.getHeadid() - 1);
			missionname.setText(mission.getName());
			if (mission.getStatus() <= MissionVO.Status_Get) {
				missionstatus.setText("未完成");
			} else if (mission.getStatus() == MissionVO.Status_Finish) {
				missionstatus.setText("已完成");
			} else {
				missionstatus.setText("已结束");
			}

			return view;
		}
	}

	/**
	 * Requires curMission to be set. Fills the detail panel, shows the complete button only for a
	 * finished mission (the guide button otherwise), and swaps the list for the detail.
	 */
	public void refreshMissionDetail() {
		missionIngAdapter.notifyDataSetInvalidated();
		TextView missiondetailtitle = (TextView) findViewById(R.id.missionDetailTitle);
		missiondetailtitle.setText(curMission.getName());
		ImageView missionhead = (ImageView) findViewById(R.id.missionhead);
		missionhead.setBackgroundResource(R.drawable.missionhead1 + curMission.getHeadid() - 1);
		TextView missiondetailheadname = (TextView) findViewById(R.id.missionDetailHeadNameText);
		missiondetailheadname.setText(GirlVO.GirlName[curMission.getHeadid() - 1]);
		TextView missiondetailtextview = (TextView) findViewById(R.id.missionDetailtextView);
		missiondetailtextview.setText(curMission.getDesc());
		TextView missionaimtext = (TextView) findViewById(R.id.missionAimText);
		missionaimtext.setText("完成目标:" + curMission.getAim());
		TextView missionhortationtext = (TextView) findViewById(R.id.missionHortationtextView);
		missionhortationtext.setText("任务奖励:" + curMission.getHortationText());
		if (curMission.getStatus() == MissionVO.Status_Finish) {
			missionGuideButton.setVisibility(View.INVISIBLE);
			missionCompleteButton.setVisibility(View.VISIBLE);
		} else {
			missionGuideButton.setVisibility(View.VISIBLE);
			missionCompleteButton.setVisibility(View.INVISIBLE);
		}

		missionlistRlayout.setVisibility(View.INVISIBLE);
		missiondetailRlayout.setVisibility(View.VISIBLE);
	}

	/**
	 * checkMission runs first so mission statuses are up to date before both lists redraw.
	 */
	public void initMissionShow() {
		application.checkMission();
		this.missionIngAdapter.notifyDataSetChanged();
		this.missionFinishAdapter.notifyDataSetChanged();
	}

	/**
	 * During the tutorial the back or exit action quits at once. Afterwards it toggles the exit
	 * overlay: showing it hides every panel, restores the HUD and closes the side menu if it is
	 * open.
	 */
	protected void showExit() {
		if (rolevo.getLeaderFinish() != 1) {
			this.exit();
			return;
		}
		if (exitlayout.getVisibility() == View.INVISIBLE) {
			dialoglayout.setVisibility(View.INVISIBLE);
			relaxlayout.setVisibility(View.INVISIBLE);
			myChestLayout.setVisibility(View.INVISIBLE);
			itemLLayout.setVisibility(View.INVISIBLE);
			lockedLLayout.setVisibility(View.INVISIBLE);
			actionLayout.setVisibility(View.INVISIBLE);
			dataLLayout.setVisibility(View.INVISIBLE);
			composeRelativeLayout.setVisibility(View.INVISIBLE);
			// helplayout is looked up in startShowChapter, not in onCreate; by the time this
			// branch runs the tutorial is finished, and finishLeader or onCreate has already
			// called startShowChapter.
			helplayout.setVisibility(View.INVISIBLE);
			missionlistRlayout.setVisibility(View.INVISIBLE);
			missiondetailRlayout.setVisibility(View.INVISIBLE);
			menuLayout.setVisibility(View.INVISIBLE);
			exitlayout.setVisibility(View.VISIBLE);
			leftlayout.setVisibility(View.VISIBLE);
			if (isOpen) {
				CloseAllMenu();
				// CloseAllMenu has just flipped isOpen, so this test sees the closed state and
				// sets the closed icon.
				if (!isOpen) {
					Left_Button.setBackgroundResource(R.drawable.home14_1);
				} else {
					Left_Button.setBackgroundResource(R.drawable.home14_2);
				}
			}
			rightlayout.setVisibility(View.VISIBLE);

			roleDetailRelativeLayout.setVisibility(View.VISIBLE);
			dateLinearLayout.setVisibility(View.VISIBLE);

			shopImageButton.setVisibility(View.VISIBLE);
			exchangeButton.setVisibility(View.VISIBLE);
			if (application.getNewGiftStatus() == 0
					&& application.getPayStatus() == 1) {
				newgiftButton.setVisibility(View.VISIBLE);
			} else {
				newgiftButton.setVisibility(View.INVISIBLE);
			}
		} else {
			exitlayout.setVisibility(View.INVISIBLE);
		}

	}

	public void exitSure(View view) {
		this.exit();
	}

	public void exitCancel(View view) {
		exitlayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Creates the looping home music only when none exists, so onResume can call this again after
	 * releaseBgMp cleared the field. MediaPlayer.create returns a prepared player, which replaces
	 * the instance built on the line above.
	 */
	private void loadBgMp() {
		if (bgmp == null) {
			bgmp = new MediaPlayer();
			bgmp = MediaPlayer.create(this, R.raw.homebg);// 重新设置要播放的音频
		}
	}

	/**
	 * Starts the looped music only when the sound setting is 1 and the player is not already
	 * playing, so repeated onResume calls do not restart it.
	 */
	public void playerBgMp() {
		try {
			if (application.getSoundSet() == 1) {

				if (!bgmp.isPlaying()) {
					bgmp.setLooping(true);
					bgmp.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pauses rather than stops, so playerBgMp can start the same player again without preparing
	 * it.
	 */
	public void stopBgMp() {
		try {
			if (bgmp != null && bgmp.isPlaying()) {
				bgmp.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the field to null after release so that loadBgMp builds a new player the next time it
	 * is needed.
	 */
	public void releaseBgMp() {
		try {
			bgmp.release();
			bgmp = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public MediaPlayer bgmp;

	/**
	 * Starts the tutorial overlay at step 0; addLeadStep calls elsewhere then move it forward.
	 */
	private void startLeader() {
		leaderRelativeLayout.begin();
		leaderRelativeLayout.setLeadStep(0);
	}

	/**
	 * Restores the home HUD: side bars, role details, date bar, and the shop and exchange buttons.
	 * The new-gift button follows the pay rule.
	 */
	public void show() {
		leftlayout.setVisibility(View.VISIBLE);
		rightlayout.setVisibility(View.VISIBLE);
		roleDetailRelativeLayout.setVisibility(View.VISIBLE);
		dateLinearLayout.setVisibility(View.VISIBLE);
		this.shopImageButton.setVisibility(View.VISIBLE);
		exchangeButton.setVisibility(View.VISIBLE);
		if (application.getNewGiftStatus() == 0
				&& application.getPayStatus() == 1) {
			newgiftButton.setVisibility(View.VISIBLE);
		} else {
			newgiftButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Hides every panel and HUD element; finishLeader uses this to clear the screen before show()
	 * brings the HUD back.
	 */
	public void disappear() {
		leftlayout.setVisibility(View.INVISIBLE);
		rightlayout.setVisibility(View.INVISIBLE);
		dialoglayout.setVisibility(View.INVISIBLE);
		relaxlayout.setVisibility(View.INVISIBLE);
		myChestLayout.setVisibility(View.INVISIBLE);
		itemLLayout.setVisibility(View.INVISIBLE);
		lockedLLayout.setVisibility(View.INVISIBLE);
		actionLayout.setVisibility(View.INVISIBLE);
		dataLLayout.setVisibility(View.INVISIBLE);
		roleDetailRelativeLayout.setVisibility(View.INVISIBLE);
		dateLinearLayout.setVisibility(View.INVISIBLE);
		this.shopImageButton.setVisibility(View.INVISIBLE);
		this.exchangeButton.setVisibility(View.INVISIBLE);
		this.newgiftButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * The chest grid always has BaseData.ItemCount cells. Owned items fill the first cells, then
	 * empty slots up to getMaxitemcount(), then locked cells.
	 */
	public class MyChestAdapter extends BaseAdapter {
		View view;
		ImageView imageView0;
		private LayoutInflater mInflater;

		public MyChestAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return BaseData.ItemCount;
		}

		/**
		 * For example, with 3 owned items, a maximum of 5 and 8 cells: positions 0-2 return the
		 * items, 3-4 return new empty ItemVOs, and 5-7 return new locked ItemVOs. The placeholders
		 * are rebuilt on every call.
		 */
		@Override
		public Object getItem(int i) {
			ItemVO v = null;
			if (i < rolevo.getItemList().size()) {
				v = rolevo.getItemList().get(i);
			} else if (i < rolevo.getMaxitemcount()) {
				v = new ItemVO();
				v.setEmpty(true);
			} else {
				v = new ItemVO();
				v.setLocked(true);
			}
			return v;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				view = mInflater.inflate(R.layout.mychestitem, parent, false);
			} else {
				view = convertView; // Re-use the view instead of creating new
			}
			ItemVO item = (ItemVO) this.getItem(position);
			imageView0 = (ImageView) view.findViewById(R.id.ItemImageView);
			if (item.getLocked()) {
				imageView0.setBackgroundResource(R.drawable.itemlock);
			} else if (item.getEmpty()) {
				imageView0.setBackgroundResource(R.drawable.item00);
			} else {
				// 物品图片资源ID按物品类型顺序排列
				imageView0.setBackgroundResource(item.type + R.drawable.item00);
			}

			return view;
		}
	}

	/**
	 * Owned slots open the detail view (tutorial-gated) with image and name:desc. Locked slots
	 * open the slot-purchase panel with the current gold. Empty slots in between do nothing.
	 */
	protected void itemDetail(int position) {
		if (position < rolevo.getItemList().size()) {
			if (leaderRelativeLayout.addLeadStep()) {
				myChestLayout.setVisibility(View.INVISIBLE);
				itemLLayout.setVisibility(View.VISIBLE);
				ImageView MyItemImageView2 = (ImageView) findViewById(R.id.MyItemImageView2);
				TextView MyItemTextView = (TextView) findViewById(R.id.MyItemTextView);
				if (position < rolevo.getItemList().size()) {
					ItemVO item = rolevo.getItemList().get(position);
					MyItemImageView2.setBackgroundResource(R.drawable.item00
							+ item.type);
					MyItemTextView.setText(item.name + ":" + item.desc);
				}

			}
		} else if (position >= rolevo.getMaxitemcount()) {
			myChestLayout.setVisibility(View.INVISIBLE);
			lockedLLayout.setVisibility(View.VISIBLE);
			TextView text = (TextView) findViewById(R.id.MoneyTextView2);
			text.setText("" + rolevo.getGold());
		}
	}

	public void DialogClick(View v) {

	}

	/**
	 * Runs after refreshData has already advanced the chapter. For chapters 1 to 3 it replaces all
	 * missions with the new chapter's first mission, turns help on, saves, and shows the chapter
	 * card. Once chapter 4 is reached (after the fourth confession) the activity exits.
	 */
	public void CloseNewChapter(View v) {
		RelativeLayout newchapter = (RelativeLayout) findViewById(R.id.newChapterRelativeLayout);
		newchapter.setVisibility(View.INVISIBLE);
		newchapter.setClickable(false);
		if (this.rolevo.getChapter() < 4) {
			// 接收新章节的第1个任务
			int missionid = MissionVO.ChapterFirstMissionId[rolevo.getChapter()];
			MissionVO mission = this.application.missions.get(missionid);
			rolevo.clearMission();
			rolevo.addMissionIng(mission);
			this.initMissionShow();
			rolevo.setShowHelp(1);
			this.application.SaveGame();
			dataLLayout.setVisibility(View.INVISIBLE);
			// initDialog runs on the Timer's own thread about 10 ms later, apart from the UI
			// thread that shows the chapter card.
			TimerTask tk = new TimerTask() {
				@Override
				public void run() {
					application.initDialog(rolevo.getChapter());
				}
			};
			Timer t = new Timer(false);
			t.schedule(tk, 10);
			startShowChapter();
		} else {
			this.exit();
		}
	}

	public void CloseGameFail(View v) {
		this.exit();
	}

	/**
	 * Clears the help flag and restores the HUD. It then checks the daily login reward, which
	 * startShowChapter's end listener skipped while help was showing.
	 */
	public void CloseHelp(View v) {
		rolevo.setShowHelp(0);
		helplayout.setVisibility(View.INVISIBLE);
		dateLinearLayout.setVisibility(View.VISIBLE);
		this.shopImageButton.setVisibility(View.VISIBLE);
		exchangeButton.setVisibility(View.VISIBLE);
		if (application.getNewGiftStatus() == 0
				&& application.getPayStatus() == 1) {
			newgiftButton.setVisibility(View.VISIBLE);
		} else {
			newgiftButton.setVisibility(View.INVISIBLE);
		}
		leftlayout.setVisibility(View.VISIBLE);
		rightlayout.setVisibility(View.VISIBLE);
		roleDetailRelativeLayout.setVisibility(View.VISIBLE);
		gotDayHor();
	}

	/**
	 * Missions with playmlv above 0 open their scene, passing needvalue as the dialog id (request
	 * code 1), and pause the music, which onResume restarts. Other missions only show their guide
	 * text in a dialog that cannot be cancelled; OK returns to the list.
	 */
	public void MissionGuideClick(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			if (curMission.getPlaymlv() > 0) {
				Intent intent = new Intent();
				intent.setClass(MyLoveActivity.this, SceneActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("dialogid", curMission.getNeedvalue());
				bundle.putInt("status", 0);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
				this.stopBgMp();
			} else {
				myDialog = new CustomDialog(MyLoveActivity.this,
						R.layout.messagealert, R.style.dialog);
				myDialog.setCancelable(false);
				myDialog.getWindow().setBackgroundDrawableResource(R.drawable.home16);
				myDialog.show();
				TextView alert_title = (TextView) myDialog.findViewById(R.id.alert_title);
				alert_title.setText(curMission.getGuide());
				Button btn = (Button) myDialog.findViewById(R.id.alertbtn);
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						missiondetailRlayout.setVisibility(View.INVISIBLE);
						missionlistRlayout.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

	/**
	 * Mission states are checked again when the chest closes, before the HUD comes back.
	 */
	public void CloseMyChest(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			application.checkMission();
			myChestLayout.setVisibility(View.INVISIBLE);
			leftlayout.setVisibility(View.VISIBLE);
			rightlayout.setVisibility(View.VISIBLE);
		}
	}

	public void BackToMyChest(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			itemLLayout.setVisibility(View.INVISIBLE);
			lockedLLayout.setVisibility(View.INVISIBLE);
			myChestLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Swaps the chest grid for the shop list inside the same panel and changes the title.
	 */
	public void ShowShop(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			myChestgridview.setVisibility(View.INVISIBLE);
			shoplistLayout.setVisibility(View.VISIBLE);
			myChestTitleTxt.setText("商店");
		}
	}

	public void ShowMyChest(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			shoplistLayout.setVisibility(View.INVISIBLE);
			myChestgridview.setVisibility(View.VISIBLE);
			myChestTitleTxt.setText("物品");
		}
	}

	/**
	 * Shows the handbook list in place of the compose view, with the current crystal count.
	 */
	public void ShowDic(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			composeItemLayout.setVisibility(View.INVISIBLE);
			dicListLayout.setVisibility(View.VISIBLE);
			TextView t = (TextView) findViewById(R.id.zuanshicount);
			t.setText("水晶:" + rolevo.getZuanshiCount());
		}
	}

	public void ShowCompose(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			dicListLayout.setVisibility(View.INVISIBLE);
			composeItemLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * One shop row per item type, where type = position + 1. Each row offers the next star level
	 * the player does not yet own.
	 */
	public class ShopAdapter extends BaseAdapter {
		private int selectItem = -1;
		TextView itemname;
		TextView itemprice;
		TextView itemdesc;
		Button buyBtn;
		ImageView itemimage;
		View view;
		Context context;
		private LayoutInflater mInflater;

		public ShopAdapter(Context context) {
			// 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return BaseData.ItemCount;
		}

		/**
		 * Keys look like "type_star". Unowned type 3 gives "3_1"; owned type 3 at star 4 gives
		 * "3_5"; star 9 stays at "3_9", which ShopBuy then refuses as already owned.
		 */
		@Override
		public Object getItem(int position) {
			ItemVO roleitem = rolevo.getRoleItem(position + 1);
			ItemVO item = null;
			if (roleitem == null) {
				item = BaseData.baseitemlist.get((position + 1) + "_1");
			} else if (roleitem.star < 9) {
				item = BaseData.baseitemlist.get((position + 1) + "_"
						+ (roleitem.star + 1));
			} else {
				item = BaseData.baseitemlist.get((position + 1) + "_9");
			}
			return item;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				view = mInflater.inflate(R.layout.shopitem, parent, false);
			} else {
				view = convertView; // Re-use the view instead of creating new
			}
			itemname = (TextView) view.findViewById(R.id.itemname);
			itemimage = (ImageView) view.findViewById(R.id.ItemImageView);
			itemprice = (TextView) view.findViewById(R.id.itemprice);
			itemdesc = (TextView) view.findViewById(R.id.itemdesc);
			buyBtn = (Button) view.findViewById(R.id.buyBtn);
			ItemVO item = (ItemVO) getItem(position);
			int rid = R.drawable.item00 + item.type;
			// addtype starts at 1, so addtype 1 uses EffectName[0]; the value is shown as a
			// percentage.
			String desc = BaseData.EffectName[item.addtype - 1] + " + "
					+ item.addvalue + "%";
			String name = item.name;
			// pricetype 1 uses PriceName1, and any other pricetype shows PriceName2.
			String price = item.price
					+ (item.pricetype == 1 ? BaseData.PriceName1
							: BaseData.PriceName2);
			itemimage.setBackgroundResource(rid);
			itemname.setText(name);
			itemprice.setText(price);
			itemdesc.setText(desc);

			if (position == selectItem) {
				view.setBackgroundColor(Color.TRANSPARENT);
			} else {
				view.setBackgroundColor(Color.TRANSPARENT);
			}
			// The listener is rebound on every getView, so the position it captures always matches
			// the row it is drawn on.
			buyBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (leaderRelativeLayout.addLeadStep()) {
						curItem = (ItemVO) shopadapter.getItem(position);
						myDialog = new CustomDialog(context, 290, 200,
								R.layout.messageconfirm, R.style.dialog);
						myDialog.getWindow().setBackgroundDrawableResource(R.drawable.home16);
						myDialog.show();
						TextView alert_title = (TextView) myDialog.findViewById(R.id.alert_title);
						alert_title.setText("花费" + curItem.price + "金币购买此物品\n"
								+ "是否购买？");
						Button btn = (Button) myDialog.findViewById(R.id.alertbtn);
						btn.setVisibility(View.INVISIBLE);
						btn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								myDialog.dismiss();
							}
						});
						Button rightbtn = (Button) myDialog.findViewById(R.id.rightbtn);
						rightbtn.setText("购买");
						rightbtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ShopBuy();
								myDialog.dismiss();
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
						// During the tutorial the cancel button is hidden, so the buy step can
						// only go forward.
						if (rolevo.getLeaderFinish() != 1) {
							leftbtn.setVisibility(View.INVISIBLE);
						}
					}
				}
			});

			return view;
		}
	}

	/**
	 * Buys curItem. A new type needs a free chest slot, while an upgrade reuses the old slot. Only
	 * gold items (pricetype 1) are bought; pricetype 2 shows a notice. Buying a star equal to or
	 * below the owned one is refused.
	 */
	public void ShopBuy() {
		if (curItem != null) {
			ItemVO olditem = rolevo.getRoleItem(curItem.type);
			// The chest is full when the owned count equals the maximum, for example 5 of 5; an
			// upgrade of an owned type skips this check.
			if (olditem == null
					&& rolevo.getMaxitemcount() == rolevo.getItemList().size()) {
				Toast.makeText(MyLoveActivity.this, "储藏空间不足!",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (olditem == null || olditem.star < curItem.star) {
				// 购买
				if (curItem.pricetype == 1) {
					if (rolevo.getGold() < curItem.price) {
						Toast.makeText(MyLoveActivity.this, "金币不足!",
								Toast.LENGTH_SHORT).show();
					} else {
						this.rolevo.addItem(curItem);
						this.rolevo.addGold(-curItem.price);
						this.dateLinearLayout.refreshData();
						Toast.makeText(MyLoveActivity.this, "购买成功!",
								Toast.LENGTH_SHORT).show();
						this.roleDetailRelativeLayout.refreshData();
						this.dateLinearLayout.refreshData();
					}
				} else if (curItem.pricetype == 2) {
					Toast.makeText(MyLoveActivity.this, "高级货币还未处理!",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MyLoveActivity.this, "已有此物品!", Toast.LENGTH_SHORT)
						.show();
				return;
			}
		} else {
			Toast.makeText(MyLoveActivity.this, "无此物品!", Toast.LENGTH_SHORT)
					.show();
		}
		// Reached after a purchase, a failed gold check or a null curItem, but not after the
		// full-chest or already-owned returns.
		shopadapter.notifyDataSetChanged();
		myChestAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the favor panel for the current chapter's girl, who is fetched with chapter + 1. The
	 * background comes from her id 0 to 3; any other id keeps the previous image.
	 */
	public void openData(View view) {
		if (leaderRelativeLayout.addLeadStep()) {
			TextView girlname = (TextView) this.findViewById(R.id.girlname);
			ImageView girlBgImage = (ImageView) this.findViewById(R.id.girlBgImage);
			ImageView imageView0 = (ImageView) this.findViewById(R.id.data0);
			ImageView imageView1 = (ImageView) this.findViewById(R.id.data1);
			ImageView imageView2 = (ImageView) this.findViewById(R.id.data2);
			ImageView imageView3 = (ImageView) this.findViewById(R.id.data3);
			ImageView imageView4 = (ImageView) this.findViewById(R.id.data4);
			TextView datastatus = (TextView) this.findViewById(R.id.statustext);
			// 当前主线好感
			GirlVO girl = this.application.getGirl(this.rolevo.getChapter()+1);
			switch (girl.getId()) {
			case 0: {
				girlBgImage.setBackgroundResource(R.drawable.girlcg01);
				break;
			}
			case 1: {
				girlBgImage.setBackgroundResource(R.drawable.girlcg10);
				break;
			}
			case 2: {
				girlBgImage.setBackgroundResource(R.drawable.girlcg17);
				break;
			}
			case 3: {
				girlBgImage.setBackgroundResource(R.drawable.girlcg23);
				break;
			}
			}
			girlname.setText(girl.getName());
			datastatus.setText("" + girl.getFavor());

			// Five hearts, each worth 20 favor: heart i is full at 20(i+1), half at 20i+10,
			// otherwise empty. With favor 55, hearts 0 and 1 are full, heart 2 is half, and hearts
			// 3 and 4 are empty.
			int favor = girl.getFavor();
			if (favor >= 20) {
				imageView0.setBackgroundResource(R.drawable.data0);
			} else if (favor >= 10) {
				imageView0.setBackgroundResource(R.drawable.data1);
			} else {
				imageView0.setBackgroundResource(R.drawable.data2);
			}
			if (favor >= 40) {
				imageView1.setBackgroundResource(R.drawable.data0);
			} else if (favor >= 30) {
				imageView1.setBackgroundResource(R.drawable.data1);
			} else {
				imageView1.setBackgroundResource(R.drawable.data2);
			}
			if (favor >= 60) {
				imageView2.setBackgroundResource(R.drawable.data0);
			} else if (favor >= 50) {
				imageView2.setBackgroundResource(R.drawable.data1);
			} else {
				imageView2.setBackgroundResource(R.drawable.data2);
			}
			if (favor >= 80) {
				imageView3.setBackgroundResource(R.drawable.data0);
			} else if (favor >= 70) {
				imageView3.setBackgroundResource(R.drawable.data1);
			} else {
				imageView3.setBackgroundResource(R.drawable.data2);
			}
			if (favor >= 100) {
				imageView4.setBackgroundResource(R.drawable.data0);
			} else if (favor >= 90) {
				imageView4.setBackgroundResource(R.drawable.data1);
			} else {
				imageView4.setBackgroundResource(R.drawable.data2);
			}

			this.leftlayout.setVisibility(View.INVISIBLE);
			this.rightlayout.setVisibility(View.INVISIBLE);
			this.dataLLayout.setVisibility(View.VISIBLE);
		}
	}

	public void CloseData(View view) {
		if (leaderRelativeLayout.addLeadStep()) {
			this.leftlayout.setVisibility(View.VISIBLE);
			this.rightlayout.setVisibility(View.VISIBLE);
			this.dataLLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Closes the rest and compose panels without the tutorial gate and brings the side bars back.
	 */
	public void CloseRelax(View v) {
		relaxlayout.setVisibility(View.INVISIBLE);
		dialoglayout.setVisibility(View.INVISIBLE);
		composeRelativeLayout.setVisibility(View.INVISIBLE);
		leftlayout.setVisibility(View.VISIBLE);
		rightlayout.setVisibility(View.VISIBLE);
	}

	public void CloseMissionDetail(View v) {
		missiondetailRlayout.setVisibility(View.INVISIBLE);
		missionlistRlayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Tab switch between the in-progress and finished mission lists; both lists sit in the same
	 * place.
	 */
	public void ShowMissionIngClick(View v) {
		listviewfinish.setVisibility(View.INVISIBLE);
		listviewing.setVisibility(View.VISIBLE);
	}

	public void ShowMissionFinishClick(View v) {
		listviewing.setVisibility(View.INVISIBLE);
		listviewfinish.setVisibility(View.VISIBLE);
	}

	/**
	 * A finished mission is turned in through completeMission, which returns the reward text for
	 * the dialog. If it was the chapter's last mission, a toast points the player to the favor
	 * screen to confess. Any other status only shows a "not completed" dialog, without the
	 * tutorial gate.
	 */
	public void CompleteMission(View v) {
		if (curMission.getStatus() == MissionVO.Status_Finish) {
			if (leaderRelativeLayout.addLeadStep()) {
				String str = rolevo.completeMission(curMission);
				missiondetailRlayout.setVisibility(View.INVISIBLE);
				missionlistRlayout.setVisibility(View.VISIBLE);
				missionIngAdapter.notifyDataSetChanged();
				missionFinishAdapter.notifyDataSetChanged();
				myDialog = new CustomDialog(MyLoveActivity.this,
						R.layout.messagealert, R.style.dialog);
				myDialog.getWindow().setBackgroundDrawableResource(R.drawable.home16);
				myDialog.show();
				TextView alert_title = (TextView) myDialog.findViewById(R.id.alert_title);
				alert_title.setText(str);
				Button btn = (Button) myDialog.findViewById(R.id.alertbtn);
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
				// Compared against the chapter's last mission id after completion, so the hint
				// shows exactly once, when that mission is turned in.
				if (curMission.getId() == MissionVO.ChapterLastMissionId[rolevo.getChapter()]) {
					Toast.makeText(MyLoveActivity.this,
							"已完成该人物的所有剧情，请前往“行动->好感”进行表白。",
							Toast.LENGTH_SHORT).show();
				}
				roleDetailRelativeLayout.refreshData();
				dateLinearLayout.refreshData();
			}
		} else {
			myDialog = new CustomDialog(MyLoveActivity.this,
					R.layout.messagealert, R.style.dialog);
			myDialog.getWindow().setBackgroundDrawableResource(R.drawable.home16);
			myDialog.show();
			TextView alert_title = (TextView) myDialog.findViewById(R.id.alert_title);
			alert_title.setText("任务没有完成!");
			Button btn = (Button) myDialog.findViewById(R.id.alertbtn);
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
		}
	}

	/**
	 * One row per girl in the application list, with the same 20-point heart scale as openData.
	 * The button appears only on the row whose index equals the current chapter; earlier rows read
	 * as confessed and later rows stay blank.
	 */
	public class DataAdapter extends BaseAdapter {
		TextView girlname;
		ImageView imageView0;
		ImageView imageView1;
		ImageView imageView2;
		ImageView imageView3;
		ImageView imageView4;
		TextView datastatus;
		Button button;
		View view;

		private LayoutInflater mInflater;

		public DataAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return MyLoveActivity.this.application.girls.size();
		}

		@Override
		public Object getItem(int position) {
			return MyLoveActivity.this.application.girls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				view = mInflater.inflate(R.layout.data, parent, false);
			} else {
				view = convertView; // Re-use the view instead of creating new
			}
			girlname = (TextView) view.findViewById(R.id.girlname);
			imageView0 = (ImageView) view.findViewById(R.id.data0);
			imageView1 = (ImageView) view.findViewById(R.id.data1);
			imageView2 = (ImageView) view.findViewById(R.id.data2);
			imageView3 = (ImageView) view.findViewById(R.id.data3);
			imageView4 = (ImageView) view.findViewById(R.id.data4);
			datastatus = (TextView) view.findViewById(R.id.statustext);
			GirlVO girl = (GirlVO) getItem(position);
			girlname.setText(girl.getName());
			int favor = girl.getFavor();
			if (favor >= 20) {
				imageView0.setBackgroundResource(R.drawable.data0);
			} else if (favor >= 10) {
				imageView0.setBackgroundResource(R.drawable.data1);
			} else {
				imageView0.setBackgroundResource(R.drawable.data2);
			}
			if (favor >= 40) {
				imageView1.setBackgroundResource(R.drawable.data0);
			} else if (favor >= 30) {
				imageView1.setBackgroundResource(R.drawable.data1);
			} else {
				imageView1.setBackgroundResource(R.drawable.data2);
			}
			if (favor >= 60) {
				imageView2.setBackgroundResource(R.drawable.data0);
			} else if (favor >= 50) {
				imageView2.setBackgroundResource(R.drawable.data1);
			} else {
				imageView2.setBackgroundResource(R.drawable.data2);
			}
			if (favor >= 80) {
				imageView3.setBackgroundResource(R.drawable.data0);
			} else if (favor >= 70) {
				imageView3.setBackgroundResource(R.drawable.data1);
			} else {
				imageView3.setBackgroundResource(R.drawable.data2);
			}
			if (favor >= 100) {
				imageView4.setBackgroundResource(R.drawable.data0);
			} else if (favor >= 90) {
				imageView4.setBackgroundResource(R.drawable.data1);
			} else {
				imageView4.setBackgroundResource(R.drawable.data2);
			}

			button = (Button) view.findViewById(R.id.databutton);
			// The button of row 0 is kept in the activity's databutton field, replacing the view
			// found in onCreate.
			if (position == 0) {
				databutton = button;
			}
			// With status2 0 the button reads confess. With status2 1 it reads send gift below
			// Favor1 and confess at or above it.
			if (girl.getStatus2() == 0) {
				button.setText("表白");
			} else if (girl.getStatus2() == 1) {
				if (girl.getFavor() < GirlVO.Favor1) {
					button.setText("送礼物");
				} else {
					button.setText("表白");
				}
			}

			// 表白按钮点击事件
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					data(position);
				}
			});
			// 当前显示章节
			if (MyLoveActivity.this.rolevo.getChapter() == position) {
				button.setVisibility(View.VISIBLE);
				datastatus.setVisibility(View.INVISIBLE);
			} else if (MyLoveActivity.this.rolevo.getChapter() > position) {
				datastatus.setText("表白成功");
				datastatus.setVisibility(View.VISIBLE);
				button.setVisibility(View.INVISIBLE);
			} else {
				datastatus.setVisibility(View.INVISIBLE);
				button.setVisibility(View.INVISIBLE);
			}

			return view;
		}
	}

	/**
	 * Acts on the current chapter's girl, since girl indexes follow chapter numbers.
	 */
	public void dataGirl(View view) {
		if (leaderRelativeLayout.addLeadStep()) {
			data(rolevo.getChapter());
		}
	}

	/**
	 * Does anything only while the girl's status is 0, and looks her up with index + 1. status2 0:
	 * below Favor1 a dialog gives the gap, otherwise status becomes 1 and her confession scene
	 * opens with request code 6. status2 1: below Favor1 the gift scene opens (status 3, request
	 * 1), otherwise status becomes 1 and her CG is shown.
	 */
	protected void data(int girlindex) {
		GirlVO girl = application.getGirl(girlindex + 1);
		if (girl.getStatus() == 0) {
			if (girl.getStatus2() == 0) {
				if (girl.getFavor() < GirlVO.Favor1) {
					myDialog = new CustomDialog(MyLoveActivity.this,
							R.layout.messagealert, R.style.dialog);
					myDialog.getWindow().setBackgroundDrawableResource(R.drawable.home16);
					myDialog.show();
					TextView alert_title = (TextView) myDialog.findViewById(R.id.alert_title);
					// The gap shown is Favor1 minus current favor; if Favor1 were 80 and favor 65,
					// it would say 15 more points.
					alert_title.setText("好感度不足，还差"
							+ (GirlVO.Favor1 - girl.getFavor()) + "点就可以表白了，加油哦！");
					Button btn = (Button) myDialog.findViewById(R.id.alertbtn);
					btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							myDialog.dismiss();
						}
					});
				} else {
					girl.setStatus(1);
					Intent intent = new Intent();
					intent.setClass(MyLoveActivity.this, SceneActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("dialogid", GirlVO.dataDialog[girl.getId()]);
					bundle.putInt("status", 0);
					intent.putExtras(bundle);
					// Request code 6 makes onActivityResult call refreshData, which moves to the
					// next chapter and shows the completion overlay.
					startActivityForResult(intent, 6);
				}
			} else if (girl.getStatus2() == 1) {
				// 送礼物
				if (girl.getFavor() < GirlVO.Favor1) {

					Intent intent = new Intent();
					intent.setClass(MyLoveActivity.this, SceneActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("sceneid", 0);
					bundle.putInt("status", 3);
					bundle.putInt("girlid", girl.getId());
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
				} else {
					// 直接表白，此处用于CG展示
					girl.setStatus(1);
					leaderRelativeLayout.showCg(girl.getId(), 1);
				}
			}
		}
	}

	/**
	 * type1 0: a category tap switches to its study list (type1 2, type2 = category). type1 1 and
	 * 2: unlocked rows cost stamina (and gold for study) and show a timed result dialog, while
	 * locked rows open the unlock screen. Nothing happens if the tutorial rejects the step.
	 */
	protected void menuClick(int position) {
		System.out.println("menuadapter click");
		if (leaderRelativeLayout.addLeadStep()) {
			// The old adapter's fields are set before it is replaced by a new study-list adapter
			// built from the same category index.
			if (menuAdapter.type1 == 0) {
				menuAdapter.type1 = 2;
				menuAdapter.type2 = position;
				menuAdapter = new MenuAdapter(this, 2, menuAdapter.type2);
				choosemenuListview.setAdapter(menuAdapter);
				menuAdapter.notifyDataSetChanged();
			} else if (menuAdapter.type1 == 1) {
				final WorkData wdata = (WorkData) menuAdapter.getItem(position);
				// A work row is usable once the player meets its condition or has bought its
				// unlock, which is stored under category key 0.
				if (rolevo.check(wdata.condition)
						|| rolevo.getUnlock(0, position)) {
					if (rolevo.getCurThew() >= wdata.needthew) {
						myDialog = new CustomDialog(MyLoveActivity.this, 290,
								200, R.layout.messageprogress, R.style.dialog);
						myDialog.setCancelable(false);
						myDialog.getWindow().setBackgroundDrawableResource(R.drawable.home16);
						myDialog.show();
						pbLayout = (RelativeLayout) myDialog.findViewById(R.id.pbLayout);
						pb = (ProgressBar) myDialog.findViewById(R.id.progressBar);
						// The bar fills by 1 every 10 ms on the Timer thread, so 100 ticks take
						// about a second, and Handler mh updates it on the UI thread.
						pro = 0;
						pb.setProgress(0);
						pb.incrementProgressBy(1);
						pb.setMax(100);
						tk = new TimerTask() {
							@Override
							public void run() {
								pro++;
								Message msg = new Message();
								msg.what = 0;
								mh.sendMessage(msg);
							}
						};
						t = new Timer(false);
						t.schedule(tk, 10, 10);

						atLayout = (RelativeLayout) myDialog.findViewById(R.id.atLayout);
						atLayout.setVisibility(View.INVISIBLE);

						// The stat change is applied here, straight away; the bar only delays when
						// atLayout with the result text becomes visible.
						String[] result = rolevo.updateData(wdata, 1);
						TextView title = (TextView) myDialog.findViewById(R.id.title);
						title.setText("打工完成");
						TextView alert_title = (TextView) myDialog.findViewById(R.id.alert_title);
						alert_title.setText(result[0] + "\r\n" + result[1]);
						Button btn = (Button) myDialog.findViewById(R.id.alertbtn);
						btn.setVisibility(View.INVISIBLE);
						Button rightbtn = (Button) myDialog.findViewById(R.id.rightbtn);
						rightbtn.setText("确定");
						rightbtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								myDialog.dismiss();
							}
						});
						Button leftbtn = (Button) myDialog.findViewById(R.id.leftbtn);
						leftbtn.setVisibility(View.INVISIBLE);
					} else {
						Toast.makeText(MyLoveActivity.this, "体力不足,请点击休息恢复体力!",
								Toast.LENGTH_SHORT).show();
						this.playNoThew();
					}

				} else {
					// Request code 7 brings the player back through onActivityResult, which
					// redraws the menu with any new unlock.
					OpenUnlock(0, position);
				}
			} else if (menuAdapter.type1 == 2) {
				final StudyData sdata = (StudyData) menuAdapter.getItem(position);
				if (rolevo.check(sdata.condition)
						|| rolevo.getUnlock(menuAdapter.type2 + 1, position)) {
					// Gold is checked before stamina, so a player short of both sees only the gold
					// message.
					if (rolevo.getGold() < sdata.needmoney) {
						Toast.makeText(MyLoveActivity.this, "金币不足!",
								Toast.LENGTH_SHORT).show();
					} else if (rolevo.getCurThew() >= sdata.needthew) {
						myDialog = new CustomDialog(MyLoveActivity.this, 290,
								200, R.layout.messageprogress, R.style.dialog);
						myDialog.getWindow().setBackgroundDrawableResource(R.drawable.home16);
						myDialog.show();
						pbLayout = (RelativeLayout) myDialog.findViewById(R.id.pbLayout);
						pb = (ProgressBar) myDialog.findViewById(R.id.progressBar);
						pro = 0;
						pb.setProgress(0);
						pb.incrementProgressBy(1);
						pb.setMax(100);
						tk = new TimerTask() {
							@Override
							public void run() {
								pro++;
								Message msg = new Message();
								msg.what = 0;
								mh.sendMessage(msg);
							}
						};
						t = new Timer(false);
						t.schedule(tk, 10, 10);
						atLayout = (RelativeLayout) myDialog.findViewById(R.id.atLayout);
						atLayout.setVisibility(View.INVISIBLE);

						String[] result = rolevo.updateData(sdata, 1);
						TextView title = (TextView) myDialog.findViewById(R.id.title);
						title.setText(sdata.name + "完成");
						TextView alert_title = (TextView) myDialog.findViewById(R.id.alert_title);
						alert_title.setText(result[0] + "\r\n" + result[1]);
						Button btn = (Button) myDialog.findViewById(R.id.alertbtn);
						btn.setVisibility(View.INVISIBLE);
						Button rightbtn = (Button) myDialog.findViewById(R.id.rightbtn);
						rightbtn.setText("确定");
						rightbtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								myDialog.dismiss();
							}
						});
						Button leftbtn = (Button) myDialog.findViewById(R.id.leftbtn);
						leftbtn.setVisibility(View.INVISIBLE);
					} else {
						Toast.makeText(MyLoveActivity.this,
								"体力不足,请点击休息恢复体力!", Toast.LENGTH_SHORT).show();
						this.playNoThew();
					}
				} else {
					OpenUnlock(menuAdapter.type2 + 1, position);
				}
			}
		}
	}

	/**
	 * Runs for every result code. 1: scene returned, refresh stats and the open mission detail. 2
	 * and 4: close rest panels (4 also saves). 3: refresh the chest. 5: shop, registration or
	 * crystal purchase, refresh the crystal count and new-gift button. 6: confession done, advance
	 * the chapter. 7: unlock, redraw the menu. 8: new gift. The date bar and missions are
	 * refreshed after every case.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 1:
			this.roleDetailRelativeLayout.refreshData();
			this.dateLinearLayout.refreshData();
			if (missiondetailRlayout.getVisibility() == View.VISIBLE) {
				refreshMissionDetail();
			}
			break;
		case 2:
			this.relaxlayout.setVisibility(View.INVISIBLE);
			this.dialoglayout.setVisibility(View.INVISIBLE);
			this.leftlayout.setVisibility(View.VISIBLE);
			this.rightlayout.setVisibility(View.VISIBLE);
			this.roleDetailRelativeLayout.refreshData();
			this.dateLinearLayout.refreshData();
			break;
		case 3:
			this.refreshMyChest();
			this.roleDetailRelativeLayout.refreshData();
			break;
		case 4:
			this.relaxlayout.setVisibility(View.INVISIBLE);
			this.dialoglayout.setVisibility(View.INVISIBLE);
			this.leftlayout.setVisibility(View.VISIBLE);
			this.rightlayout.setVisibility(View.VISIBLE);
			this.roleDetailRelativeLayout.refreshData();
			this.dateLinearLayout.refreshData();
			this.application.SaveGame();
			break;
		case 5:
			TextView t = (TextView) findViewById(R.id.zuanshicount);
			if (t != null) {
				t.setText("水晶:" + rolevo.getZuanshiCount());
			}

			if (application.getNewGiftStatus() == 0
					&& application.getPayStatus() == 1) {
				newgiftButton.setVisibility(View.VISIBLE);
			} else {
				newgiftButton.setVisibility(View.INVISIBLE);
			}
			break;
		case 6:
			refreshData(rolevo.getChapter());
			break;
		case 7:
			this.menuAdapter.notifyDataSetChanged();
			break;
		case 8:
			if (application.getNewGiftStatus() == 0
					&& application.getPayStatus() == 1) {
				newgiftButton.setVisibility(View.VISIBLE);
			} else {
				newgiftButton.setVisibility(View.INVISIBLE);
			}
			break;
		}

		this.dateLinearLayout.refreshData();
		this.initMissionShow();
	}

	public void skipClick(View v) {
		disappear();// 完成新手引导
		finishLeader();
	}

	/**
	 * Marks the tutorial finished at chapter 0 and starts the chapter 0 intro card.
	 */
	public void finishLeader() {
		show();
		skipButton.setVisibility(View.INVISIBLE);
		leaderRelativeLayout.setVisibility(View.INVISIBLE);
		rolevo.setChapter(0);
		rolevo.setLeaderFinish(1);
		startShowChapter();
	}

	/**
	 * Shows the title card for the current chapter. showHelp is read before the card runs: if help
	 * is due, the help panel covers the HUD and CloseHelp later checks the daily reward; otherwise
	 * the card's end listener checks it.
	 */
	public void startShowChapter() {
		int cp = this.rolevo.getChapter();
		chapterLayout.setVisibility(View.VISIBLE);
		chapterLayout.setTitle(GirlVO.GirlName2[cp], GirlVO.ChapterHint[cp], GirlVO.ChapterHint2[cp]);
		chapterLayout.start();
		final int showHelp = rolevo.getShowHelp();
		chapterLayout.setEndListener(new EndListener() {
			@Override
			public void onEnd() {
				if (showHelp != 1) {
					gotDayHor();
				}
			}
		});
		helplayout = (RelativeLayout) findViewById(R.id.helpRelativeLayout);
		if (rolevo.getShowHelp() == 1) {
			helplayout.setVisibility(View.VISIBLE);
			dateLinearLayout.setVisibility(View.INVISIBLE);
			shopImageButton.setVisibility(View.INVISIBLE);
			exchangeButton.setVisibility(View.INVISIBLE);
			newgiftButton.setVisibility(View.INVISIBLE);
			leftlayout.setVisibility(View.INVISIBLE);
			rightlayout.setVisibility(View.INVISIBLE);
			roleDetailRelativeLayout.setVisibility(View.INVISIBLE);
			helpdetailTextView = (TextView) findViewById(R.id.helpDetailtextView);
			SpannableString ss = new SpannableString(
					helpdetail[this.rolevo.getChapter()]);
			// Red spans cover fixed character ranges [0,3), [10,12) and [17,20) of the chapter
			// text, so they depend on its wording.
			ss.setSpan(new ForegroundColorSpan(Color.RED), 0, 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(Color.RED), 10, 12,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(Color.RED), 17, 20,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			helpdetailTextView.setText(ss);
		} else {
			helplayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows the login reward when the last login was not today and DateUtil.isEnd accepts the last
	 * login time. The dialog cannot be cancelled, and the gold and new login time are applied only
	 * in the confirm handler, so the reward is given once per confirm.
	 */
	private void gotDayHor() {
		if (!DateUtil.isSameDay(rolevo.getLastLoginTime())
				&& DateUtil.isEnd(rolevo.getLastLoginTime())) {
			myDialog = new CustomDialog(MyLoveActivity.this, 290, 200,
					R.layout.message, R.style.dialog);
			myDialog.setCancelable(false);
			myDialog.getWindow().setBackgroundDrawableResource(R.drawable.home16);
			myDialog.show();
			TextView title = (TextView) myDialog.findViewById(R.id.title);
			title.setText("登录奖励");
			TextView alert_title = (TextView) myDialog.findViewById(R.id.alert_title);
			alert_title.setText("祝贺你! 获得1888金币!");
			Button btn = (Button) myDialog.findViewById(R.id.alertbtn);
			btn.setVisibility(View.INVISIBLE);
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			Button rightbtn = (Button) myDialog.findViewById(R.id.rightbtn);
			rightbtn.setText("确定");
			rightbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rolevo.setLastLoginTime(DateUtil.getCurrentTime());
					rolevo.addGold(1888);
					dateLinearLayout.refreshData();
					myDialog.dismiss();
				}
			});
			Button leftbtn = (Button) myDialog.findViewById(R.id.leftbtn);
			leftbtn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * super is never called, so key events do not reach this window's views or the default back
	 * handling. A back press only toggles the exit overlay through showExit, on ACTION_DOWN.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.d("keycode", event.getAction() + "");
		Log.d("keycode", event.getKeyCode() + "");
		switch (event.getAction()) {

		case KeyEvent.ACTION_DOWN:
			Log.d("keycode", event.getKeyCode() + "");
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_SEARCH:
				Log.d("keycode", "home or search");
				break;
			case KeyEvent.KEYCODE_HOME:
				Log.d("keycode", "home or search");
				break;
			case KeyEvent.KEYCODE_BACK:
				this.showExit();
				break;
			}
		}
		return false;
	}

	/**
	 * Releases tutorial resources and all three media players before finishing; both players must
	 * be reloaded through onResume if the activity is used again.
	 */
	public void exit() {
		leaderRelativeLayout.releaseAll();
		releaseBgMp();
		releaseMusic();
		finish();
	}

	public void gameWin() {
		this.exit();
	}

	/**
	 * Loads the bar animation into scalebar when the task runs; the animation is only loaded here,
	 * not started.
	 */
	class BarAnimation extends TimerTask {

		public void run() {
			scalebar = AnimationUtils.loadAnimation(MyLoveActivity.this,
					R.anim.bar);// 载入动画
		}

	}

	/**
	 * Called with the chapter just completed. It advances the chapter, resets the date to 1, turns
	 * help on, and shows the completion overlay from hintstr. For example, chapter 0 becomes 1 and
	 * the overlay uses hintstr[0]; CloseNewChapter then continues from the overlay.
	 */
	public void refreshData(int chapter) {
		this.rolevo.setChapter(chapter + 1);
		this.rolevo.setDate(1);
		this.rolevo.setShowHelp(1);
		if (this.rolevo.getChapter() <= 4) {
			RelativeLayout newchapter = (RelativeLayout) findViewById(R.id.newChapterRelativeLayout);
			newchapter.setVisibility(View.VISIBLE);
			newchapter.setClickable(true);
			TextView finish = (TextView) findViewById(R.id.finishtextView);
			finish.setText(hintstr[chapter][0]);
			TextView autosave = (TextView) findViewById(R.id.autosavetextView);
			autosave.setText(hintstr[chapter][1]);
		}
	}

	// refreshMyChest
	public void refreshMyChest() {
		this.myChestAdapter.notifyDataSetChanged();
	}

	// 离开主界面时暂停背景音乐
	protected void onPause() {
		if (isstopbg) {
			this.stopBgMp();
		}
		super.onPause();
		System.out.println("love onPause");
		TalkingDataGA.onPause(this);
	}

	// 主界面重写音乐播放方法，当从其它界面返回，音乐从新开始
	protected void onResume() {
		if (isstopbg) {
			loadBgMp();
			this.loadMusic();
		}
		this.playerBgMp();
		isstopbg = true;
		super.onResume();
		System.out.println("love onResume");
		TalkingDataGA.onResume(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		System.out.println("love onDestroy");
	}

	/**
	 * Shows the four fragment counts and the crystal count, and hides the other action panels
	 * behind the compose view.
	 */
	public void openCompose(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			composeRelativeLayout.setVisibility(View.VISIBLE);
			composeItem1text.setText("" + rolevo.getLetterchipCount(0));
			composeItem2text.setText("" + rolevo.getLetterchipCount(1));
			composeItem3text.setText("" + rolevo.getLetterchipCount(2));
			composeItem4text.setText("" + rolevo.getLetterchipCount(3));
			composeAimtext.setText("" + rolevo.getZuanshiCount());
			relaxlayout.setVisibility(View.INVISIBLE);
			dialoglayout.setVisibility(View.INVISIBLE);
			actionLayout.setVisibility(View.INVISIBLE);
			leftlayout.setVisibility(View.INVISIBLE);
			rightlayout.setVisibility(View.INVISIBLE);
		}
	}

	public void CloseCompose(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			composeRelativeLayout.setVisibility(View.INVISIBLE);
			relaxlayout.setVisibility(View.INVISIBLE);
			dialoglayout.setVisibility(View.INVISIBLE);
			leftlayout.setVisibility(View.VISIBLE);
			rightlayout.setVisibility(View.VISIBLE);
		}
	}

	public void action_dic(View v) {
		Intent intent = new Intent();
		intent.setClass(this, DicActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void CloseDic(View v) {

	}

	/**
	 * Needs at least one of each of the four fragments and consumes one of each for one crystal.
	 * Counts 2, 1, 3, 1 become 1, 0, 2, 0 with one more crystal. The first missing fragment, in
	 * order, names the failure.
	 */
	public void ComposeClick(View v) {
		if (rolevo.getLetterchipCount(0) < 1) {
			Toast.makeText(MyLoveActivity.this, "水晶碎片1不足！",Toast.LENGTH_SHORT).show();
			return;
		}
		if (rolevo.getLetterchipCount(1) < 1) {
			Toast.makeText(MyLoveActivity.this, "水晶碎片2不足！",Toast.LENGTH_SHORT).show();
			return;
		}
		if (rolevo.getLetterchipCount(2) < 1) {
			Toast.makeText(MyLoveActivity.this, "水晶碎片3不足！",Toast.LENGTH_SHORT).show();
			return;
		}
		if (rolevo.getLetterchipCount(3) < 1) {
			Toast.makeText(MyLoveActivity.this, "水晶碎片4不足！",Toast.LENGTH_SHORT).show();
			return;
		}

		rolevo.addLetterchip(0, -1);
		rolevo.addLetterchip(1, -1);
		rolevo.addLetterchip(2, -1);
		rolevo.addLetterchip(3, -1);
		rolevo.addZuanshi(1);

		composeItem1text.setText("" + rolevo.getLetterchipCount(0));
		composeItem2text.setText("" + rolevo.getLetterchipCount(1));
		composeItem3text.setText("" + rolevo.getLetterchipCount(2));
		composeItem4text.setText("" + rolevo.getLetterchipCount(3));
		composeAimtext.setText("" + rolevo.getZuanshiCount());
		Toast.makeText(MyLoveActivity.this, "合成成功！",Toast.LENGTH_SHORT).show();
	}

	public void menuCloseClick(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			menuLayout.setVisibility(View.INVISIBLE);
			leftlayout.setVisibility(View.VISIBLE);
			rightlayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Any locked cell raises the slot maximum by one for 1000 gold, which opens the next cell in
	 * order rather than the one tapped.
	 */
	public void OpenLockedGrid(View v) {
		if (rolevo.getGold() >= 1000) {
			rolevo.setMaxitemcount(rolevo.getMaxitemcount() + 1);
			rolevo.addGold(-1000);
			dateLinearLayout.refreshData();
			TextView text = (TextView) findViewById(R.id.MoneyTextView2);
			text.setText("" + rolevo.getGold());// 金币
			this.refreshMyChest();
			Toast.makeText(MyLoveActivity.this, "购买成功！",Toast.LENGTH_SHORT).show();
			this.itemLLayout.setVisibility(View.INVISIBLE);
			this.lockedLLayout.setVisibility(View.INVISIBLE);
			this.myChestLayout.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(MyLoveActivity.this, "金币不足！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void buttonListBack(View v) {
		actionLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Handbook rows built once in the constructor from BaseData.diclist: type 0 keeps every entry,
	 * any other type keeps entries of that type. Role status 0 or no record means locked, 1 means
	 * unlocked but not given, 2 means given.
	 */
	public class DicAdapter extends BaseAdapter {
		private int selectItem = -1;
		TextView dicname;
		Button sendbutton;
		ImageButton unlockButton;
		ImageView dicitembg;
		View view;
		List<DicVO> diclist = new ArrayList<DicVO>();
		int type = 0;
		DicAdapter adapterself;
		private LayoutInflater mInflater;

		public DicAdapter(Context context, int type) {
			// 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
			mInflater = LayoutInflater.from(context);
			this.type = type;
			this.adapterself = this;
			diclist = new ArrayList<DicVO>();
			for (DicVO dic : BaseData.diclist) {
				if (type == 0) {
					this.diclist.add(dic);
				} else {
					if (dic.getType() == type)
						this.diclist.add(dic);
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
			if (convertView == null) {
				view = mInflater.inflate(R.layout.dicitem, parent, false);
			} else {
				view = convertView; // Re-use the view instead of creating new
			}
			DicVO dic = (DicVO) this.getItem(position);
			dicitembg = (ImageView) view.findViewById(R.id.dicitembg);
			dicname = (TextView) view.findViewById(R.id.dicnameView);
			unlockButton = (ImageButton) view.findViewById(R.id.dicunlockButton);
			sendbutton = (Button) view.findViewById(R.id.dicsendbutton);
			dicname.setText(dic.getTitle()+"(" + dic.getNeedletter() + "颗水晶)");
			RoleDicVO roledic = rolevo.getRoleDicById(dic.getId());
			if (roledic == null || roledic.getStatus() == 0) {
				unlockButton.setVisibility(View.VISIBLE);
				sendbutton.setVisibility(View.INVISIBLE);
			} else if (roledic.getStatus() == 1) {
				unlockButton.setVisibility(View.INVISIBLE);
				sendbutton.setVisibility(View.VISIBLE);
			} else {
				unlockButton.setVisibility(View.INVISIBLE);
				sendbutton.setVisibility(View.INVISIBLE);
			}

			unlockButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					unlock(adapterself, position);
				}
			});

			sendbutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					send(adapterself, position);
				}
			});
			// A tap on the row background unlocks a locked entry, or otherwise opens it through
			// LookDic, which then checks whether it has been given.
			dicitembg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DicVO dic = (DicVO) getItem(position);
					RoleDicVO roledic = rolevo.getRoleDicById(dic.getId());
					if (dic != null) {
						if (roledic.getStatus() == 0) {
							unlock(adapterself, position);
						} else {
							LookDic(dic);
						}
					}
				}
			});

			return view;
		}

		/**
		 * Confirms giving an unlocked handbook. The status is checked again at confirm time, then
		 * set to 2, and the current chapter's girl gains the entry's favor.
		 */
		protected void send(final DicAdapter adapter, final int position) {
			final DicVO dic = (DicVO) this.getItem(position);
			final RoleDicVO roledic = rolevo.getRoleDicById(dic.getId());
			myDialog = new CustomDialog(MyLoveActivity.this, 290, 200,
					R.layout.messageconfirm, R.style.dialog);
			myDialog.getWindow().setBackgroundDrawableResource(R.drawable.home16);
			myDialog.show();

			TextView alert_title = (TextView) myDialog.findViewById(R.id.alert_title);
			alert_title.setText("是否赠送此宝典？");
			Button btn = (Button) myDialog.findViewById(R.id.alertbtn);
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			Button rightbtn = (Button) myDialog.findViewById(R.id.rightbtn);
			rightbtn.setText("赠送");
			rightbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (roledic.getStatus() == 0) {
						Toast.makeText(MyLoveActivity.this, "此宝典未解锁。",Toast.LENGTH_SHORT).show();
						return;
					} else if (roledic.getStatus() == 2) {
						Toast.makeText(MyLoveActivity.this, "此宝典已赠送。",Toast.LENGTH_SHORT).show();
						return;
					}
					roledic.setStatus(2);
					GirlVO girl = application.getGirl(rolevo.getChapter() + 1);
					girl.addFavor(dic.getAddFavor());
					Toast.makeText(MyLoveActivity.this, "使用成功，好感度增加"
							+ dic.getAddFavor(), Toast.LENGTH_SHORT).show();
					myDialog.dismiss();
					adapter.notifyDataSetChanged();
				}
			});
			Button leftbtn = (Button) myDialog.findViewById(R.id.leftbtn);
			leftbtn.setVisibility(View.INVISIBLE);
		}

		/**
		 * Unlocking costs getNeedletter() love letters. The status and letter count are checked at
		 * confirm time; the left button offers to buy letters instead.
		 */
		protected void unlock(final DicAdapter adapter, int position) {
			final DicVO dic = (DicVO) this.getItem(position);
			final RoleDicVO roledic = rolevo.getRoleDicById(dic.getId());
			myDialog = new CustomDialog(MyLoveActivity.this, 290, 200,
					R.layout.messageconfirm, R.style.dialog);
			myDialog.getWindow().setBackgroundDrawableResource(R.drawable.home16);
			myDialog.show();
			TextView alert_title = (TextView) myDialog.findViewById(R.id.alert_title);
			alert_title.setText("是否解锁此宝典?\n(消耗" + dic.getNeedletter() + "本情书)");
			Button btn = (Button) myDialog.findViewById(R.id.alertbtn);
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			Button rightbtn = (Button) myDialog.findViewById(R.id.rightbtn);
			rightbtn.setText("确定");
			rightbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (roledic.getStatus() >= 1) {
						Toast.makeText(MyLoveActivity.this, "此宝典已解锁。",Toast.LENGTH_SHORT).show();
					} else if (rolevo.getLetterCount() < dic.getNeedletter()) {
						Toast.makeText(MyLoveActivity.this, "情书不足。",Toast.LENGTH_SHORT).show();
					} else {
						rolevo.addLetter(dic.getNeedletter() * -1);
						roledic.setStatus(1);
						myDialog.dismiss();
						adapter.notifyDataSetChanged();
					}
				}
			});
			Button leftbtn = (Button) myDialog.findViewById(R.id.leftbtn);
			leftbtn.setText("购买情书");
			leftbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
					buyLetter();
				}
			});
		}

		/**
		 * Buys love letters at 10000 gold each, up to 100 at once; 3 letters cost 30000 gold. An
		 * empty field is rejected with a prompt.
		 */
		protected void buyLetter() {
			myDialog = new CustomDialog(MyLoveActivity.this, 290, 200,
					R.layout.messagebuy, R.style.dialog);
			myDialog.getWindow().setBackgroundDrawableResource(R.drawable.home16);
			myDialog.show();
			Button btn = (Button) myDialog.findViewById(R.id.alertbtn);
			btn.setVisibility(View.INVISIBLE);
			final EditText edit = (EditText) myDialog.findViewById(R.id.buycounteditText);
			edit.setText("1");
			Button rightbtn = (Button) myDialog.findViewById(R.id.rightbtn);
			rightbtn.setText("确定");
			rightbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String cc = edit.getText().toString();
					if (cc.length() < 1) {
						Toast.makeText(MyLoveActivity.this, "请输入购买数量。",Toast.LENGTH_SHORT).show();
					} else {
						int count = Integer.valueOf(cc);
						if (count > 100) {
							Toast.makeText(MyLoveActivity.this, "一次不能超过100。",Toast.LENGTH_SHORT).show();
						} else if (rolevo.getGold() < count * 10000) {
							Toast.makeText(MyLoveActivity.this, "金币不足。",Toast.LENGTH_SHORT).show();
						} else {
							rolevo.setGold(rolevo.getGold() - count * 10000);
							rolevo.addLetter(count);
							Toast.makeText(MyLoveActivity.this, "购买成功。",Toast.LENGTH_SHORT).show();
							dateLinearLayout.refreshData();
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
	 * Opens the handbook's letter screen only after it has been given (status 2); earlier states
	 * only show a toast.
	 */
	protected void LookDic(DicVO dic) {
		RoleDicVO roledic = rolevo.getRoleDicById(dic.getId());
		if (roledic.getStatus() == 0) {
			Toast.makeText(MyLoveActivity.this, "此宝典未解锁。", Toast.LENGTH_SHORT).show();
		} else if (roledic.getStatus() == 1) {
			Toast.makeText(MyLoveActivity.this, "此宝典未赠送。", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, LetterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("dicid", dic.getId());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * type1 picks the data: 0 study categories, 1 work, 2 the study items of category type2, and
	 * any other value rest beds. openWork, openDuanlian and menuClick replace the adapter instead
	 * of changing its mode.
	 */
	public class MenuAdapter extends BaseAdapter {
		int type1 = 0;
		int type2 = 0;
		View view;
		private LayoutInflater mInflater;

		public MenuAdapter(Context context, int type1, int type2) {
			// 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
			mInflater = LayoutInflater.from(context);
			this.type1 = type1;
			this.type2 = type2;
		}

		@Override
		public int getCount() {
			return type1 == 0 ? BaseData.chooseStudyData.length : type1 == 1 ? BaseData.workData.length : type1 == 2 ? BaseData.studyData[type2].length : BaseData.bedData.length;
		}

		@Override
		public Object getItem(int position) {
			return type1 == 0 ? BaseData.chooseStudyData[position]
					: type1 == 1 ? BaseData.workData[position]
							: type1 == 2 ? BaseData.studyData[type2][position]
									: BaseData.bedData[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				view = mInflater.inflate(R.layout.choosemenuitem, parent, false);
			} else {
				view = convertView; // Re-use the view instead of creating new
			}
			TextView name = (TextView) view.findViewById(R.id.nametext);
			TextView desc1 = (TextView) view.findViewById(R.id.desc1);
			TextView desc2 = (TextView) view.findViewById(R.id.desc2);
			TextView desc3 = (TextView) view.findViewById(R.id.desc3);
			ImageView image = (ImageView) view.findViewById(R.id.ItemImageView);
			Object item = getItem(position);
			// 菜单图片资源ID按位置顺序排列
			if (type1 == 0) {
				ChooseStudyData csd = (ChooseStudyData) item;
				name.setText("" + csd.name);
				desc1.setText("可获得属性");
				desc2.setText(csd.attName);
				desc3.setText("");
				// Category, work and study images rely on consecutive drawable ids, offset by
				// position from the first image of each set.
				image.setBackgroundResource(R.drawable.menut1 + position);
			} else if (type1 == 1) {
				WorkData wd = (WorkData) item;
				name.setText("" + wd.name);
				// Locked rows show the unlock condition and a lock image, using the same unlock
				// keys as menuClick: 0 for work, type2 + 1 for study.
				if (!rolevo.check(wd.condition)
						&& !rolevo.getUnlock(0, position)) {
					desc1.setText("解锁条件");
					desc2.setText("全属性达到" + wd.condition);
					desc3.setText("点击购买解锁");
					image.setBackgroundResource(R.drawable.menulock);
				} else {
					desc1.setText("获得金币" + wd.money);
					desc2.setText("消耗体力－" + wd.needthew);
					desc3.setText("");
					image.setBackgroundResource(R.drawable.gongzuo01 + position);
				}
			} else if (type1 == 2) {
				StudyData sd = (StudyData) item;
				name.setText("" + sd.name);
				if (!rolevo.check(sd.condition)
						&& !rolevo.getUnlock(type2 + 1, position)) {
					desc1.setText("解锁条件");
					desc2.setText("全属性达到" + sd.condition);
					desc3.setText("点击购买解锁");
					image.setBackgroundResource(R.drawable.menulock);
				} else {
					desc1.setText("可获得" + RoleVO.attName[sd.addtype - 1]
							+ sd.addvalue);
					desc2.setText("消耗体力－" + sd.needthew);
					desc3.setText("消耗金币－" + sd.needmoney);
					// desc3 takes desc2's colours so the gold cost looks like the stamina cost.
					desc3.setTextColor(desc2.getTextColors());
					switch (type2) {
					case 0:
						image.setBackgroundResource(R.drawable.tipo01 + position);
						break;
					case 1:
						image.setBackgroundResource(R.drawable.meili01 + position);
						break;
					case 2:
						image.setBackgroundResource(R.drawable.zhili01 + position);
						break;
					case 3:
						image.setBackgroundResource(R.drawable.linqiao01 + position);
						break;
					case 4:
						image.setBackgroundResource(R.drawable.gangxin01 + position);
						break;
					}
				}
			}
			return view;
		}
	}

	/**
	 * Gift rows from BaseData.giftlist, each showing the player's owned count and crystal price.
	 * Buying spends crystals for one gift; giving spends one gift for favor with the current
	 * chapter's girl.
	 */
	public class GiftAdapter extends BaseAdapter {
		private int selectItem = -1;
		TextView dicname;
		Button sendbutton;
		Button buyButton;
		ImageView dicitembg;
		View view;
		GiftAdapter adapterself;
		private LayoutInflater mInflater;
		public GiftAdapter(Context context) {
			// 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
			mInflater = LayoutInflater.from(context);
			adapterself = this;
		}

		@Override
		public int getCount() {
			return BaseData.giftlist.size();
		}

		@Override
		public Object getItem(int position) {
			return BaseData.giftlist.get(position);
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
			if (convertView == null) {
				view = mInflater.inflate(R.layout.giftitem, parent, false);
			} else {
				view = convertView; // Re-use the view instead of creating new
			}
			GiftVO gift = (GiftVO) this.getItem(position);
			dicitembg = (ImageView) view.findViewById(R.id.dicitembg);

			dicname = (TextView) view.findViewById(R.id.dicnameView);
			buyButton = (Button) view.findViewById(R.id.buyButton);
			sendbutton = (Button) view.findViewById(R.id.sendbutton);
			buyButton.setVisibility(View.VISIBLE);
			sendbutton.setVisibility(View.VISIBLE);

			RoleGiftVO rolegift = rolevo.getRoleGiftById(gift.id);
			int havecount = 0;
			// A gift with no role record is shown as owning 0.
			if (rolegift == null || rolegift.getCount() == 0) {
				havecount = 0;
			} else {
				havecount = rolegift.getCount();
			}
			dicname.setText(gift.name+"(拥有" + havecount + ")" + "(需要"
					+ gift.needzuanshi + "颗水晶)");

			buyButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					GiftVO gift = (GiftVO) getItem(position);
					RoleGiftVO rolegift = rolevo.getRoleGiftById(gift.id);
					// Enough crystals buys one gift; otherwise the player is offered the crystal
					// purchase screen (request code 5).
					if (rolevo.getZuanshiCount() >= gift.needzuanshi) {
						application.getGirl(rolevo.getChapter()+1);
						rolevo.setZuanshiCount(rolevo.getZuanshiCount()- gift.needzuanshi);
						rolegift.setCount(rolegift.getCount() + 1);
						dicname.setText(gift.name + "(拥有"
								+ rolegift.getCount() + ")" + "(需要"
								+ gift.needzuanshi + "颗水晶)");
						TextView t = (TextView) findViewById(R.id.zuanshicount);
						t.setText("水晶:" + rolevo.getZuanshiCount());
						Toast.makeText(MyLoveActivity.this, "兑换成功。",Toast.LENGTH_SHORT).show();
						// Invalidating the adapter redraws every row, so each row's owned count is
						// read from the role again.
						giftadapter.notifyDataSetInvalidated();
					} else {
						myDialog = new CustomDialog(MyLoveActivity.this, 290,
								200, R.layout.messageconfirm, R.style.dialog);
						myDialog.getWindow().setBackgroundDrawableResource(R.drawable.home16);
						myDialog.show();
						TextView alert_title = (TextView) myDialog.findViewById(R.id.alert_title);
						alert_title.setText("水晶不足, 是否购买水晶?");
						Button btn = (Button) myDialog.findViewById(R.id.alertbtn);
						btn.setVisibility(View.INVISIBLE);
						Button rightbtn = (Button) myDialog.findViewById(R.id.rightbtn);
						rightbtn.setText("购买");
						rightbtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								OpenZuanshi();
								myDialog.dismiss();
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
			});

			sendbutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GiftVO gift = (GiftVO) getItem(position);
					RoleGiftVO rolegift = rolevo.getRoleGiftById(gift.id);
					// Only a count above zero can be given; the favor goes to the girl for chapter
					// + 1, the same girl openData shows.
					if (rolegift.getCount() > 0) {
						final GirlVO girl = application.getGirl(rolevo.getChapter()+1);
						girl.addFavor(gift.addfavor);
						rolegift.setCount(rolegift.getCount() - 1);
						dicname.setText(gift.name + "(拥有"
								+ rolegift.getCount() + ")" + "(需要"
								+ gift.needzuanshi + "颗水晶)");
						TextView t = (TextView) findViewById(R.id.zuanshicount);
						t.setText("水晶:" + rolevo.getZuanshiCount());
						Toast.makeText(MyLoveActivity.this,
								"赠送成功，" + girl.getName() + "好感度+"
										+ gift.addfavor, Toast.LENGTH_SHORT)
								.show();

						giftadapter.notifyDataSetInvalidated();
					} else {
						Toast.makeText(MyLoveActivity.this, "没有该物品",
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			return view;
		}
	}

	/**
	 * Refreshes mission statuses before showing the list and clears the new-mission flag.
	 */
	public void openMission(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			initMissionShow();
			leftlayout.setVisibility(View.INVISIBLE);
			rightlayout.setVisibility(View.INVISIBLE);
			missionlistRlayout.setVisibility(View.VISIBLE);
			rolevo.setShownewmission(0);
			actionLayout.setVisibility(View.INVISIBLE);
		}
	}

	public void missionListCloseClick(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			missionlistRlayout.setVisibility(View.INVISIBLE);
			leftlayout.setVisibility(View.VISIBLE);
			rightlayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Request code 5 makes onActivityResult refresh the crystal count and the new-gift button on
	 * return.
	 */
	public void OpenShop2(View v) {
		Intent intent = new Intent();
		intent.setClass(this, Shop2Activity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("flag", 1);
		intent.putExtras(bundle);
		startActivityForResult(intent, 5);
	}

	public void OpenNewGift(View v) {
		Intent intent = new Intent();
		intent.setClass(this, NewGiftActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("flag", 1);
		intent.putExtras(bundle);
		startActivityForResult(intent, 8);
	}

	/**
	 * The dialog cannot be cancelled; the left button submits and the right button cancels. An
	 * empty code is rejected while the dialog stays open.
	 */
	public void OpenExchange(View v) {
		myDialog = new CustomDialog(MyLoveActivity.this, 270, 190,
				R.layout.messageexchange, R.style.dialog);
		myDialog.setCancelable(false);
		myDialog.getWindow().setBackgroundDrawableResource(R.drawable.home16);
		myDialog.show();

		TextView alert_title = (TextView) myDialog.findViewById(R.id.alert_title);
		alert_title.setText("输入兑换码，获取桃色礼包:");
		final EditText edittext = (EditText) myDialog.findViewById(R.id.code);
		Button btn = (Button) myDialog.findViewById(R.id.alertbtn);
		btn.setVisibility(View.INVISIBLE);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		Button leftbtn = (Button) myDialog.findViewById(R.id.leftbtn);
		leftbtn.setText("兑换");
		leftbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (edittext.getText().toString().length() > 0) {
					myDialog.dismiss();
					dealExchange(edittext.getText().toString());
				} else {
					Toast.makeText(MyLoveActivity.this, "请正确输入兑换码!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		Button rightbtn = (Button) myDialog.findViewById(R.id.rightbtn);
		rightbtn.setText("取消");
		rightbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
	}

	/**
	 * Shared by the progress dialogs and dealExchange; each use replaces the previous timer and
	 * task, and the handler cancels whichever is stored here.
	 */
	Timer t;
	TimerTask tk;

	/**
	 * Sends the code on the Timer's thread, never on the UI thread. The URL comes from the
	 * "exchangeurl" property (with a built-in default), with the code URL-encoded as UTF-8.
	 */
	public void dealExchange(final String code) {
		t = new Timer(false);
		tk = new TimerTask() {
			@Override
			public void run() {
				String result = "";
				try {
					String url = application.props.getProperty("exchangeurl", "http://203.0.113.4/wnsv2/tsexchange.do") + "?code="
							+ URLEncoder.encode(code, "UTF-8");
					// 建立http连接
					HttpURLConnection conn = (HttpURLConnection) new URL(url)
							.openConnection();
					InputStream is = conn.getInputStream();
					StringBuilder sb = new StringBuilder();
					BufferedReader br = new BufferedReader(
							new InputStreamReader(is));
					String line = "";
					// Lines are joined without separators, so a body of "OK" plus a newline still
					// matches "OK".
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					is.close();
					conn.disconnect();
					result = new String(sb);
					// On "OK" the reward is applied through mh, on the UI thread; any other
					// non-empty body is shown to the player as returned.
					if ("OK".equals(result)) {
						result = "兑换成功！恭喜你获得桃色礼包，金币增加9999，各水晶碎片加6！";
						Message msg = new Message();
						msg.what = 2;
						mh.sendMessage(msg);
					} else if (result == null || "".equals(result)) {
						result = "兑换失败";
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = "网络连接错误。";
				}
				final String text = result;
				// Toasts must be shown from the UI thread, so the final text is posted there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MyLoveActivity.this, text, Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
		};
		t.schedule(tk, 10);
	}

	/**
	 * Opens registration with flag 0; request code 5 refreshes the crystal count and new-gift
	 * button on return.
	 */
	public void OpenReg() {
		Intent intent = new Intent();
		intent.setClass(this, RegActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("flag", 0);
		intent.putExtras(bundle);
		startActivityForResult(intent, 5);
	}

	public void OpenZuanshi() {
		Intent intent = new Intent();
		intent.setClass(this, BuyZuanshiActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("flag", 0);
		intent.putExtras(bundle);
		startActivityForResult(intent, 5);
	}

	/**
	 * type is the unlock category key (0 for work, category + 1 for study) and position is the
	 * row; request code 7 redraws the menu on return.
	 */
	public void OpenUnlock(int type, int position) {
		Intent intent = new Intent();
		intent.setClass(this, UnLockActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putInt("position", position);
		intent.putExtras(bundle);
		startActivityForResult(intent, 7);
		return;
	}

	public MediaPlayer nothew;
	public MediaPlayer nomoney;

	/**
	 * Loads the out-of-stamina and out-of-money sounds once; onResume calls this again so players
	 * released by exit are rebuilt.
	 */
	private void loadMusic() {
		if (nothew == null) {
			nothew = new MediaPlayer();
			nothew = MediaPlayer.create(this, R.raw.nothew);// 重新设置要播放的音频
		}
		if (nomoney == null) {
			nomoney = new MediaPlayer();
			nomoney = MediaPlayer.create(this, R.raw.nomoney);// 重新设置要播放的音频
		}
	}

	private void releaseMusic() {
		if (nothew != null) {
			nothew.release();
			nothew = null;
		}
		if (nomoney != null) {
			nomoney.release();
			nomoney = null;
		}
	}

	/**
	 * Uses the media-effects setting, which is separate from the sound setting for background
	 * music, and does not restart a sound that is already playing.
	 */
	public void playNoThew() {
		try {
			if (application.getMediaSet() == 1) {

				if (!nothew.isPlaying()) {
					nothew.setLooping(false);
					nothew.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playNoMoney() {
		try {
			if (application.getMediaSet() == 1) {

				if (!nomoney.isPlaying()) {
					nomoney.setLooping(false);
					nomoney.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created on the main thread, so handleMessage runs on the UI thread. what 0 drives work and
	 * study bars, what 1 drives the rest bar and also marks the tutorial done and saves, and what
	 * 2 applies the exchange reward.
	 */
	private Handler mh = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				pb.setProgress(pro);
				// At 100 the bar is swapped for the result text and the timer is cancelled; after
				// that, a tick already queued only sets the progress again.
				if (pro >= 100) {
					pbLayout.setVisibility(View.INVISIBLE);

					atLayout.setVisibility(View.VISIBLE);
					tk.cancel();
					t.cancel();
					roleDetailRelativeLayout.refreshData();
					dateLinearLayout.refreshData();
				}
			} else if (msg.what == 1) {
				pb.setProgress(pro);
				if (pro >= 100) {
					pbLayout.setVisibility(View.INVISIBLE);
					atLayout.setVisibility(View.VISIBLE);
					tk.cancel();
					t.cancel();
					roleDetailRelativeLayout.refreshData();
					dateLinearLayout.refreshData();
					rolevo.setLeaderFinish(1);
					application.SaveGame();
				}
			} else if (msg.what == 2) {
				// The exchange reward: 9999 gold and 6 of each of the four fragment kinds, saved
				// straight away.
				rolevo.addGold(9999);
				rolevo.addLetterchip(0, 6);
				rolevo.addLetterchip(1, 6);
				rolevo.addLetterchip(2, 6);
				rolevo.addLetterchip(3, 6);
				application.SaveGame();
				roleDetailRelativeLayout.refreshData();
				dateLinearLayout.refreshData();
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Tick counter for the current progress dialog, reset to 0 when each dialog opens; the Timer
	 * thread increments it and the handler reads it.
	 */
	int pro = 0;

	/**
	 * Rest-bed rows from BaseData.bedData, with images taken from consecutive drawables after
	 * bed1; each row's button calls relax with its position.
	 */
	public class RelaxAdapter extends BaseAdapter {
		TextView bedName;
		TextView bedDesc;
		TextView bedPrice;
		ImageView bedImageView;
		Button bedButton;
		View view;

		private LayoutInflater mInflater;

		public RelaxAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return BaseData.bedData.length;
		}

		@Override
		public Object getItem(int position) {
			return BaseData.bedData[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				view = mInflater.inflate(R.layout.relaxbed, parent, false);
			} else {
				view = convertView; // Re-use the view instead of creating new
			}
			bedName = (TextView) view.findViewById(R.id.bedname);
			bedDesc = (TextView) view.findViewById(R.id.beddesc);
			bedPrice = (TextView) view.findViewById(R.id.bedprice);
			bedImageView = (ImageView) view.findViewById(R.id.bedImageView);
			bedButton = (Button) view.findViewById(R.id.bedButton);

			BedVO bed = (BedVO) this.getItem(position);
			bedName.setText(bed.getName());
			bedDesc.setText(bed.getDesc());
			bedPrice.setText(bed.getPricedesc());
			bedImageView.setBackgroundResource(R.drawable.bed1 + position);

			bedButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					relax(position);
				}
			});
			return view;
		}

	}

	/**
	 * One shared dialog reference: every dialog opened here replaces it, and each button handler
	 * dismisses whatever it holds at click time.
	 */
	public CustomDialog myDialog = null;// 自定义dialog

	/**
	 * If the game date has run out, shows the game-over overlay. If gold is below the bed's price,
	 * shows a toast. Otherwise it rests through RoleVO.relax, shows a timed dialog driven by what
	 * 1, and closes the rest panel behind it.
	 */
	private void relax(int position) {
		if (rolevo.isEndDate()) {
			RelativeLayout gameFailRelativeLayout = (RelativeLayout) this
					.findViewById(R.id.gameFailRelativeLayout);
			gameFailRelativeLayout.setVisibility(View.VISIBLE);
		} else if (rolevo.getGold() < BaseData.bedData[position].getPrice()) {
			Toast.makeText(MyLoveActivity.this, "金币不足!", Toast.LENGTH_SHORT).show();
			this.playNoThew();
			return;
		} else {
			if (leaderRelativeLayout.addLeadStep()) {
				myDialog = new CustomDialog(MyLoveActivity.this, 290, 200,
						R.layout.messageprogress, R.style.dialog);
				myDialog.setCancelable(false);
				myDialog.getWindow().setBackgroundDrawableResource(R.drawable.home16);
				myDialog.show();
				pbLayout = (RelativeLayout) myDialog.findViewById(R.id.pbLayout);
				pb = (ProgressBar) myDialog.findViewById(R.id.progressBar);
				pro = 0;
				pb.setProgress(0);
				pb.incrementProgressBy(1);
				pb.setMax(100);
				tk = new TimerTask() {
					@Override
					public void run() {
						pro++;
						Message msg = new Message();
						msg.what = 1;
						mh.sendMessage(msg);
					}
				};
				t = new Timer(false);
				t.schedule(tk, 10, 10);
				atLayout = (RelativeLayout) myDialog.findViewById(R.id.atLayout);
				atLayout.setVisibility(View.INVISIBLE);
				// The rest takes effect at once; the bar only delays the result text.
				String[] result = this.rolevo.relax(position);
				TextView title = (TextView) myDialog.findViewById(R.id.title);
				title.setText("休息");
				TextView alert_title = (TextView) myDialog.findViewById(R.id.alert_title);
				alert_title.setText(result[0] + "\r\n" + result[1]);
				Button btn = (Button) myDialog.findViewById(R.id.alertbtn);
				btn.setVisibility(View.INVISIBLE);
				Button rightbtn = (Button) myDialog.findViewById(R.id.rightbtn);
				rightbtn.setText("确定");
				rightbtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
				Button leftbtn = (Button) myDialog.findViewById(R.id.leftbtn);
				leftbtn.setVisibility(View.INVISIBLE);
				this.relaxlayout.setVisibility(View.INVISIBLE);
				this.dialoglayout.setVisibility(View.INVISIBLE);
				this.composeRelativeLayout.setVisibility(View.INVISIBLE);
				this.leftlayout.setVisibility(View.VISIBLE);
				this.rightlayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Work mode uses type1 1; the adapter is rebuilt so the list reflects current unlocks.
	 */
	public void openWork(View view) {
		if (leaderRelativeLayout.addLeadStep()) {
			menuAdapter = new MenuAdapter(this, 1, 0);
			choosemenuListview.setAdapter(menuAdapter);
			leftlayout.setVisibility(View.INVISIBLE);
			rightlayout.setVisibility(View.INVISIBLE);
			menuLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens the study-category list (type1 0); picking a category switches to its items in
	 * menuClick.
	 */
	public void openDuanlian(View view) {
		if (leaderRelativeLayout.addLeadStep()) {
			menuAdapter = new MenuAdapter(this, 0, 0);
			choosemenuListview.setAdapter(menuAdapter);
			leftlayout.setVisibility(View.INVISIBLE);
			rightlayout.setVisibility(View.INVISIBLE);
			menuLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Checked by onPause and onResume to decide whether to pause the music and reload the players;
	 * onResume sets it to true each time.
	 */
	boolean isstopbg = true;
}
