/*
 * Drives the game's home screen under Robolectric. Each test builds MyLoveActivity on a new game,
 * taps its views or calls its click handlers directly, then checks the role's numbers, view
 * visibility, and the dialogs, toasts and started activities that result. Gold, stamina and
 * attributes are read straight from the role fetched in setUp, since every click's effect shows up
 * there. Timed steps go through pause and waitFor, which sleep in real time and then run the main
 * looper. tearDown cancels every Timer the screens hold, so nothing fires into the next test.
 */
package com.game.myheart;

import static com.game.myheart.HostSetup.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.utils.DateUtil;
import com.game.vo.BaseData;
import com.game.vo.RoleVO;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * The host application; calling its InitGame again replaces the game, so a test must then
	 * refetch r.
	 */
	MyLoveApplication app;
	RoleVO r;

	@Before
	public void setUp() throws Exception {
		app = (MyLoveApplication) RuntimeEnvironment.getApplication();
		// Sets media info, the exchange address and activity tracking before the game is built, so
		// that stopTimers later finds every activity this test creates.
		HostSetup.prepare(app);
		// A new game starts with gold 1000, stamina 100 and the first attribute at 10; the worked
		// numbers in the tests below count from these.
		app.InitGame();
		r = app.getRole();
	}

	@After
	public void tearDown() throws Exception {
		// Without this, a Timer left by one test could fire during the next and change its role or
		// views.
		stopTimers();
	}

	// guide steps follow the player's actions, skip ends it, chapter title slides in, help shows, CloseHelp; the weather text, or at the last step a touch elsewhere, ends it too
	@Test
	public void guide() throws Exception {
		// Type 0 with the guide unfinished shows the guide overlay and its skip button.
		MyLoveActivity a = start(0);
		assertEquals(View.VISIBLE, a.leaderRelativeLayout.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.skipButton).getVisibility());
		assertEquals(1, r.getMissionlistIng().get(0).getId());
		// The left button advances the guide; the 600 ms pause lets its timed step run before
		// leadstep is read.
		a.Left_Button.performClick();
		pause(600);
		assertEquals(1, a.leaderRelativeLayout.leadstep);
		assertEquals(View.VISIBLE, a.findViewById(R.id.menuButton1).getVisibility());
		a.findViewById(R.id.menuButton1).performClick();
		assertEquals(View.VISIBLE, a.missionlistRlayout.getVisibility());
		// The first tap on the row does not open the detail yet; after a 510 ms wait the same tap
		// opens it and moves the guide to step 3.
		clickRow(a.listviewing, 0);
		assertEquals(View.INVISIBLE, a.missiondetailRlayout.getVisibility());
		pause(510);
		clickRow(a.listviewing, 0);
		assertEquals(3, a.leaderRelativeLayout.leadstep);
		assertEquals(View.VISIBLE, a.missiondetailRlayout.getVisibility());
		// Skipping sets leaderFinish to 1 on the role and starts the chapter title.
		a.findViewById(R.id.skipButton).performClick();
		assertEquals(View.INVISIBLE, a.leaderRelativeLayout.getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.skipButton).getVisibility());
		assertEquals(1, r.getLeaderFinish());
		assertEquals(View.VISIBLE, a.chapterLayout.getVisibility());
		TextView title = a.chapterLayout.findViewById(R.id.title);
		assertEquals("月眉", text(title));
		assertEquals("第一章", text(a.chapterLayout.findViewById(R.id.hint)));
		int x0 = ((RelativeLayout.LayoutParams) title.getLayoutParams()).leftMargin;
		// The title slides by a growing left margin; waitFor polls for up to about ten seconds
		// until it has moved past its start.
		waitFor(() -> ((RelativeLayout.LayoutParams) title.getLayoutParams()).leftMargin > x0);
		assertTrue(((RelativeLayout.LayoutParams) title.getLayoutParams()).leftMargin > x0);
		assertEquals(View.VISIBLE, a.helplayout.getVisibility());
		assertTrue(text(a.findViewById(R.id.helpDetailtextView)).startsWith("第一章大家可以开始对月眉的追求"));
		assertEquals(View.INVISIBLE, a.leftlayout.getVisibility());
		// Closing the help sets showHelp to 0, brings the left panel back and raises the login
		// reward dialog.
		a.CloseHelp(null);
		assertEquals(View.INVISIBLE, a.helplayout.getVisibility());
		assertEquals(View.VISIBLE, a.leftlayout.getVisibility());
		assertEquals(0, r.getShowHelp());
		assertEquals("登录奖励", text(ShadowDialog.getLatestDialog().findViewById(R.id.title)));
		// A second new game checks the other ways the guide ends; r is refetched so the asserts
		// read the new game's role.
		app.InitGame();
		r = app.getRole();
		a = start(0);
		a.textView_weather.performClick();
		assertEquals(View.INVISIBLE, a.leaderRelativeLayout.getVisibility());
		assertEquals(1, r.getLeaderFinish());
		assertEquals(View.VISIBLE, a.chapterLayout.getVisibility());
		app.InitGame();
		r = app.getRole();
		a = start(0);
		// Jumps the guide straight to step 29; a lone ACTION_DOWN at 300,450 on the overlay's
		// first child is enough, with no ACTION_UP sent.
		a.leaderRelativeLayout.setLeadStep(29);
		a.leaderRelativeLayout.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 450, 0));
		assertEquals(View.INVISIBLE, a.leaderRelativeLayout.getVisibility());
		assertEquals(1, r.getLeaderFinish());
	}

	// when the chapter title ends the first play of a day pays 1888 gold; later the same day nothing more
	@Test
	public void dailyReward() throws Exception {
		// A returning player: guide done, help already seen, chapter 0, started as type 1, so
		// neither guide nor help appears.
		r.setLeaderFinish(1);
		r.setShowHelp(0);
		r.setChapter(0);
		MyLoveActivity a = start(1);
		assertEquals(View.INVISIBLE, a.helplayout.getVisibility());
		// No dialog exists while the chapter title is on screen; the reward waits for the title to
		// end.
		assertNull(ShadowDialog.getLatestDialog());
		waitFor(() -> a.chapterLayout.getVisibility() != View.VISIBLE);
		assertEquals(View.INVISIBLE, a.chapterLayout.getVisibility());
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("祝贺你! 获得1888金币!", text(d.findViewById(R.id.alert_title)));
		d.findViewById(R.id.rightbtn).performClick();
		// 1000 + 1888 = 2888, on both the role and the gold text.
		assertEquals(2888, r.getGold());
		assertEquals("2888", text(a.findViewById(R.id.TextView_luck)));
		// Taking the reward records today as the last login, which blocks a second reward the same
		// day.
		assertTrue(DateUtil.isSameDay(r.getLastLoginTime()));
		a.CloseHelp(null);
		// Closing the help now raises no new dialog and pays nothing, so the same dialog stays
		// latest and gold stays 2888.
		assertSame(d, ShadowDialog.getLatestDialog());
		assertEquals(2888, r.getGold());
		// the help closed before the title ends: the reward is offered once, after the help
		r.setLastLoginTime(DateUtil.getyesterday(-1));
		r.setShowHelp(1);
		MyLoveActivity b = start(1);
		b.CloseHelp(null);
		Dialog h = ShadowDialog.getLatestDialog();
		assertEquals("登录奖励", text(h.findViewById(R.id.title)));
		waitFor(() -> b.chapterLayout.getVisibility() != View.VISIBLE);
		assertEquals(View.INVISIBLE, b.chapterLayout.getVisibility());
		// When the title ends, nothing further is offered: h is still the latest dialog.
		assertSame(h, ShadowDialog.getLatestDialog());
		h.findViewById(R.id.rightbtn).performClick();
		// 2888 + 1888 = 4776, and the confirm button closes the dialog.
		assertEquals(2888 + 1888, r.getGold());
		assertFalse(h.isShowing());
		// a minute of play on the home screen: the looping music plays on and the host's clock keeps up
		ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
		assertTrue(b.bgmp.isPlaying());
	}

	// ongoing list, detail, unfinished says so, guide plays the dialog scene, reward paid, finished tab, text guide, close
	@Test
	public void missions() throws Exception {
		// home starts a new game and skips the guide, so the mission screens open without guide
		// steps.
		MyLoveActivity a = home();
		a.openMission(null);
		assertEquals(View.VISIBLE, a.missionlistRlayout.getVisibility());
		assertEquals(View.INVISIBLE, a.leftlayout.getVisibility());
		View row = row(a.listviewing, 0);
		assertEquals("初次见面", text(row.findViewById(R.id.missionname)));
		assertEquals("未完成", text(row.findViewById(R.id.missionstatus)));
		clickRow(a.listviewing, 0);
		assertEquals(View.VISIBLE, a.missiondetailRlayout.getVisibility());
		assertEquals("完成目标:到校园和琪琪见面", text(a.findViewById(R.id.missionAimText)));
		assertEquals("任务奖励:100金币", text(a.findViewById(R.id.missionHortationtextView)));
		// Completing before the goal is met shows a refusal and leaves gold at 1000.
		a.CompleteMission(null);
		assertEquals("任务没有完成!", text(ShadowDialog.getLatestDialog().findViewById(R.id.alert_title)));
		assertEquals(1000, r.getGold());
		a.MissionGuideClick(null);
		Intent si = started(a, SceneActivity.class);
		assertEquals(2, si.getIntExtra("dialogid", 0));
		SceneActivity s = Robolectric.buildActivity(SceneActivity.class, si).setup().get();
		// Up to 30 rounds of two dialog taps, running the looper after each, until the scene
		// reports isfinish; the cap stops a stuck scene from looping forever.
		for (int k = 0; k < 30 && !s.isfinish; k++) {
			s.DialogClick(null);
			s.DialogClick(null);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Hands the scene's result back to the home screen as RESULT_CANCELED, after which the
		// complete button is visible.
		shadowOf(a).receiveResult(si, Activity.RESULT_CANCELED, null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.missionCompleteButton).getVisibility());
		// Completing now pays the reward: 1000 + 100 = 1100.
		a.CompleteMission(null);
		assertEquals("获得金币100", text(ShadowDialog.getLatestDialog().findViewById(R.id.alert_title)));
		assertEquals(1100, r.getGold());
		a.ShowMissionFinishClick(null);
		assertEquals(View.VISIBLE, a.listviewfinish.getVisibility());
		assertEquals(View.INVISIBLE, a.listviewing.getVisibility());
		assertEquals("已结束", text(row(a.listviewfinish, 0).findViewById(R.id.missionstatus)));
		a.ShowMissionIngClick(null);
		clickRow(a.listviewing, 0);
		assertEquals("锻炼身体", text(a.findViewById(R.id.missionDetailTitle)));
		// This mission's guide is text only: no activity starts, and a dialog gives the
		// instruction instead.
		a.MissionGuideClick(null);
		assertNull(shadowOf(a).getNextStartedActivity());
		Dialog g = ShadowDialog.getLatestDialog();
		assertEquals("点击“锻炼”，选择体魄锻炼中的“慢跑”。", text(g.findViewById(R.id.alert_title)));
		g.findViewById(R.id.alertbtn).performClick();
		assertEquals(View.VISIBLE, a.missionlistRlayout.getVisibility());
		a.missionListCloseClick(null);
		assertEquals(View.INVISIBLE, a.missionlistRlayout.getVisibility());
		assertEquals(View.VISIBLE, a.leftlayout.getVisibility());
		// the check on opening finishes 锻炼身体 and puts the next mission on top: the tapped row opens the mission it shows
		idle();
		r.setColor(12);
		a.openMission(null);
		idle();
		// getChildAt reads the row actually laid out, not one freshly built from the adapter as
		// row does, so the click matches what is on screen.
		View top = a.listviewing.getChildAt(0);
		assertEquals("购买蛋白粉", text(top.findViewById(R.id.missionname)));
		a.listviewing.performItemClick(top, 0, 0);
		assertEquals("购买蛋白粉", text(a.findViewById(R.id.missionDetailTitle)));
	}

	// attribute then level: gold and stamina spent, attribute raised, a chip only when the text says so; a locked level opens UnLockActivity
	@Test
	public void training() throws Exception {
		MyLoveActivity a = home();
		a.openDuanlian(null);
		assertEquals(View.VISIBLE, a.menuLayout.getVisibility());
		assertEquals("体魄锻炼", text(item(a, 0).findViewById(R.id.nametext)));
		// Tapping the first category replaces the list with its levels; level 0 is open and level
		// 1 shows its unlock condition.
		item(a, 0).performClick();
		assertEquals("慢跑", text(item(a, 0).findViewById(R.id.nametext)));
		assertEquals("解锁条件", text(item(a, 1).findViewById(R.id.desc1)));
		// One jog: gold 1000 - 20 = 980, stamina 100 - 10 = 90, first attribute 10 + 2 = 12.
		item(a, 0).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("慢跑完成", text(d.findViewById(R.id.title)));
		// The result text holds the cost line first and the gain line second, split on CRLF.
		String[] res = text(d.findViewById(R.id.alert_title)).split("\r\n");
		assertTrue(res[0].startsWith("体力 - 10  金币 - 20"));
		assertEquals("体魄 + 2", res[1]);
		// The chip total over the four kinds must be 1 when the cost line mentions a chip, and 0
		// otherwise.
		assertEquals(res[0].contains("获得水晶碎片") ? 1 : 0, chips());
		assertEquals(980, r.getGold());
		assertEquals(90, r.getCurThew());
		assertEquals(12, r.getColor());
		// The dialog reveals its result area after a delay; the screen's numbers are checked once
		// it shows.
		waitFor(() -> d.findViewById(R.id.atLayout).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, d.findViewById(R.id.atLayout).getVisibility());
		assertEquals("12", text(a.findViewById(R.id.Color)));
		assertEquals("980", text(a.findViewById(R.id.TextView_luck)));
		d.findViewById(R.id.rightbtn).performClick();
		assertFalse(d.isShowing());
		// A locked level starts UnLockActivity with type 1 for training plus the level's position,
		// and charges nothing.
		item(a, 1).performClick();
		Intent u = started(a, UnLockActivity.class);
		assertEquals(1, u.getIntExtra("type", -1));
		assertEquals(1, u.getIntExtra("position", -1));
		assertEquals(980, r.getGold());
	}

	// a work level earns gold and spends stamina; a locked level opens UnLockActivity
	@Test
	public void work() throws Exception {
		MyLoveActivity a = home();
		a.openWork(null);
		assertEquals("获得金币600", text(item(a, 0).findViewById(R.id.desc1)));
		// Level 0 pays 600 and costs 15 stamina: 1000 + 600 = 1600 gold, 100 - 15 = 85 stamina,
		// the latter shown in the weather text.
		item(a, 0).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("打工完成", text(d.findViewById(R.id.title)));
		assertTrue(text(d.findViewById(R.id.alert_title)).startsWith("获得金币 + 600,消耗体力 - 15"));
		assertEquals(1600, r.getGold());
		assertEquals(85, r.getCurThew());
		waitFor(() -> d.findViewById(R.id.atLayout).getVisibility() == View.VISIBLE);
		assertEquals("1600", text(a.findViewById(R.id.TextView_luck)));
		assertEquals("85", text(a.findViewById(R.id.TextView_weather)));
		d.findViewById(R.id.rightbtn).performClick();
		// Level 2 is locked, so the unlock screen gets type 0 for work and position 2, and gold is
		// untouched.
		item(a, 2).performClick();
		Intent u = started(a, UnLockActivity.class);
		assertEquals(0, u.getIntExtra("type", -1));
		assertEquals(2, u.getIntExtra("position", -1));
		assertEquals(1600, r.getGold());
	}

	// shop, buy with confirmation (bonus recalculated, next star offered), item detail, a locked slot bought for 1000
	@Test
	public void items() throws Exception {
		MyLoveActivity a = home();
		// 2000 gold covers one 200 purchase plus the 1000 slot: 2000 - 200 - 1000 = 800.
		r.setGold(2000);
		a.findViewById(R.id.menuButton).performClick();
		assertEquals(View.VISIBLE, a.myChestLayout.getVisibility());
		a.findViewById(R.id.shopbtn).performClick();
		assertEquals("商店", text(a.findViewById(R.id.MyChestTitleTxt)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.shoplistLayout).getVisibility());
		View it = row(a.shoplistView, 0);
		assertEquals("蛋白粉", text(it.findViewById(R.id.itemname)));
		assertEquals("200金币", text(it.findViewById(R.id.itemprice)));
		assertEquals("体魄 + 5%", text(it.findViewById(R.id.itemdesc)));
		it.findViewById(R.id.buyBtn).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("花费200金币购买此物品\n是否购买？", text(d.findViewById(R.id.alert_title)));
		d.findViewById(R.id.rightbtn).performClick();
		assertFalse(d.isShowing());
		assertEquals("购买成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(1800, r.getGold());
		assertEquals(5, r.getColoradd());
		assertEquals(1, r.getItemList().size());
		// After the purchase, the same row offers the next star of that item.
		assertEquals("2星蛋白粉", text(row(a.shoplistView, 0).findViewById(R.id.itemname)));
		a.findViewById(R.id.itembtn).performClick();
		assertEquals("物品", text(a.findViewById(R.id.MyChestTitleTxt)));
		a.myChestgridview.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, a.itemLLayout.getVisibility());
		assertEquals("蛋白粉:1星物品，体魄增加5%", text(a.findViewById(R.id.MyItemTextView)));
		a.findViewById(R.id.backbutton).performClick();
		// Position 3 lies past the three slots, so it opens the locked-slot panel, which shows the
		// current gold.
		a.myChestgridview.performItemClick(null, 3, 3);
		assertEquals(View.VISIBLE, a.lockedLLayout.getVisibility());
		assertEquals("1800", text(a.findViewById(R.id.MoneyTextView2)));
		// Buying the slot takes 1000 and raises the slot count from 3 to 4.
		a.OpenLockedGrid(null);
		assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(800, r.getGold());
		assertEquals(4, r.getMaxitemcount());
		assertEquals(View.VISIBLE, a.myChestLayout.getVisibility());
		a.findViewById(R.id.ImageButton01).performClick();
		assertEquals(View.VISIBLE, a.leftlayout.getVisibility());
	}

	// full storage refuses a new kind but lets an upgrade through (bonus replaced, not summed); a top-star item is owned; too little gold refuses items and slots
	@Test
	public void buyingRefusals() {
		MyLoveActivity a = home();
		r.setGold(10000);
		// Three new kinds fill the three slots, spending 10000 - 9400 = 600 across rows 0, 1 and
		// 2.
		for (int k = 0; k < 3; k++)
			assertEquals("购买成功!", buy(a, k));
		assertEquals("储藏空间不足!", buy(a, 3));
		assertEquals(3, r.getItemList().size());
		assertEquals(9400, r.getGold());
		// An upgrade of row 0 goes through with storage full, costs 400, and sets the bonus to 10
		// rather than 5 + 10.
		assertEquals("购买成功!", buy(a, 0));
		assertEquals(10, r.getColoradd());
		assertEquals(9000, r.getGold());
		// With that item added directly to the role, buying row 0 is refused; the bonus then reads
		// 45 and gold stays 9000.
		r.addItem(BaseData.baseitemlist.get("1_9"));
		assertEquals("已有此物品!", buy(a, 0));
		assertEquals(9000, r.getGold());
		assertEquals(45, r.getColoradd());
		// 399 gold does not cover row 1's next star; the refusal leaves gold and the earlier
		// talent bonus of 5 alone, and the 1000 slot is refused too.
		r.setGold(399);
		assertEquals("金币不足!", buy(a, 1));
		assertEquals(399, r.getGold());
		assertEquals(5, r.getTalentadd());
		a.OpenLockedGrid(null);
		assertEquals("金币不足！", ShadowToast.getTextOfLatestToast());
		assertEquals(3, r.getMaxitemcount());
	}

	// gold and stamina refusals change nothing; reaching the condition or unlocking opens a level; work needs only stamina
	@Test
	public void trainingAndWorkRules() throws Exception {
		MyLoveActivity a = home();
		a.openDuanlian(null);
		item(a, 0).performClick();
		// 19 is one short of the jog's 20 gold, and 9 one short of its 10 stamina; neither refusal
		// changes gold, stamina or the attribute, or shows a dialog.
		r.setGold(19);
		item(a, 0).performClick();
		assertEquals("金币不足!", ShadowToast.getTextOfLatestToast());
		r.setGold(1000);
		r.setCurThew(9);
		item(a, 0).performClick();
		assertEquals("体力不足,请点击休息恢复体力!", ShadowToast.getTextOfLatestToast());
		assertEquals(1000, r.getGold());
		assertEquals(9, r.getCurThew());
		assertEquals(10, r.getColor());
		assertNull(ShadowDialog.getLatestDialog());
		r.setCurThew(100);
		// All five attributes at 75 meet level 1's condition, so it runs without the unlock
		// screen: 75 + 4 = 79, gold 1000 - 100 = 900, stamina 100 - 15 = 85.
		r.setColor(75);
		r.setTalent(75);
		r.setCharacter(75);
		r.setNeat(75);
		r.setEmotional(75);
		item(a, 1).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(79, r.getColor());
		assertEquals(900, r.getGold());
		assertEquals(85, r.getCurThew());
		done();
		// Unlocking level 2 of category 1 lets it run: 79 + 8 = 87, 900 - 300 = 600.
		r.unlock(1, 2);
		item(a, 2).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(87, r.getColor());
		assertEquals(600, r.getGold());
		done();
		a.menuCloseClick(null);
		a.openWork(null);
		// Work needs no gold; with 0 gold, only stamina of 14 (one short of 15) refuses it.
		r.setGold(0);
		r.setCurThew(14);
		item(a, 0).performClick();
		assertEquals("体力不足,请点击休息恢复体力!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, r.getGold());
		r.setCurThew(20);
		r.setColor(10);
		// Work level 1, once unlocked, runs with the attribute at 10: gold 0 + 900, stamina 20 -
		// 20 = 0.
		r.unlock(0, 1);
		item(a, 1).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(900, r.getGold());
		assertEquals(0, r.getCurThew());
		done();
	}

	/**
	 * Builds MyLoveActivity through create, start and resume with the given type, then runs the
	 * looper so work posted during start-up is done before the test looks.
	 */
	private MyLoveActivity start(int type) {
		Intent i = new Intent(app, MyLoveActivity.class).putExtra("type", type);
		MyLoveActivity a = Robolectric.buildActivity(MyLoveActivity.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * A new game's home screen with the guide skipped, which most tests start from.
	 */
	private MyLoveActivity home() {
		MyLoveActivity a = start(0);
		a.skipClick(null);
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Total chips over the four kinds 0 to 3.
	 */
	private int chips() {
		int n = 0;
		for (int k = 0; k < 4; k++)
			n += r.getLetterchipCount(k);
		return n;
	}

	/**
	 * Taps buy on a freshly built row for pos, confirms, and returns the latest toast's text as
	 * the purchase result.
	 */
	private static String buy(MyLoveActivity a, int pos) {
		row(a.shoplistView, pos).findViewById(R.id.buyBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rightbtn).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Runs the looper first so the list has laid out its children before getChildAt reads one.
	 */
	private static View item(MyLoveActivity a, int pos) {
		shadowOf(Looper.getMainLooper()).idle();
		return a.choosemenuListview.getChildAt(pos);
	}

	/**
	 * Clicks with a row built by the adapter, passing the position as the id too.
	 */
	private static void clickRow(ListView lv, int pos) {
		lv.performItemClick(row(lv, pos), pos, pos);
	}

	/**
	 * Waits until the latest dialog shows its result area, so the next tap starts from a settled
	 * screen.
	 */
	private static void done() throws InterruptedException {
		Dialog d = ShadowDialog.getLatestDialog();
		waitFor(() -> d.findViewById(R.id.atLayout).getVisibility() == View.VISIBLE);
	}

	/**
	 * Up to 100 polls with 100 ms sleeps, each running the looper, so about ten seconds at most;
	 * it does not fail on timeout, so callers assert the condition afterwards.
	 */
	private static void waitFor(BooleanSupplier c) throws InterruptedException {
		for (int k = 0; k < 100 && !c.getAsBoolean(); k++)
			pause(100);
	}
}
