/*
 * Plays the story loops on a freshly initialised game: resting on beds, the trial gate on resting,
 * crafting crystals and gifts, favour and confessions, books and letters, and the scene dialog
 * player. Each test builds activities directly with Robolectric and drives their click handlers
 * with null views. It reads the shared RoleVO and the girls from the application, and reloads the
 * save where persistence matters. setUp records the billing service after InitGame, and tearDown
 * restores it because restTrialGate replaces it with a paying one.
 */
package com.game.myheart;

import static com.game.myheart.HostSetup.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.game.vo.BaseData;
import com.game.vo.GirlVO;
import com.game.vo.RoleVO;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class StoryTest {
	MyLoveApplication app;
	Billing.Service billing;

	@Before
	public void setUp() throws Exception {
		app = (MyLoveApplication) RuntimeEnvironment.getApplication();
		HostSetup.prepare(app);
		app.InitGame();
		billing = Billing.service;
	}

	@After
	public void tearDown() throws Exception {
		Billing.service = billing;
		stopTimers();
	}

	// a bed gives the next day, luck, stamina, costs its price and saves; on the last day the game-over panel
	@Test
	public void restNextDayAndLastDay() throws Exception {
		MyLoveActivity a = home();
		RoleVO r = app.getRole();
		// Stamina 20 and luck -1 are set so the bed's effects can be checked: 20 + 70 gives 90,
		// and luck must come back at or above 0.
		r.setCurThew(20);
		r.setCurlucky(-1);
		// With the old save removed, the later LoadGame can only succeed on the save the first bed
		// writes.
		app.deleteFile("savemy.love");
		a.openRelax(null);
		assertEquals(View.VISIBLE, a.relaxlayout.getVisibility());
		assertEquals("1000", text(a.findViewById(R.id.relaxMoneyTextView)));
		ListView beds = a.findViewById(R.id.relaxlistView);
		row(beds, 1).findViewById(R.id.bedButton).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("金币 - 500  恢复70体力\r\n自动保存完成", text(d.findViewById(R.id.alert_title)));
		// The follow-up panel appears only after a delay, so the test waits 1300 ms before
		// checking it.
		pause(1300);
		assertEquals(View.VISIBLE, d.findViewById(R.id.atLayout).getVisibility());
		assertEquals(1, r.getDate());
		// Bed row 1 costs 500, so the displayed 1000 gold drops to 500.
		assertEquals(500, r.getGold());
		assertEquals(90, r.getCurThew());
		assertTrue(r.getCurlucky() >= 0);
		assertEquals("2013-07-09", text(a.findViewById(R.id.TextView_date)));
		r.setDate(RoleVO.MaxDate[0]);
		a.openRelax(null);
		row(beds, 0).findViewById(R.id.bedButton).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.gameFailRelativeLayout).getVisibility());
		// On the last allowed date the bed shows the game-over panel and does not move the date
		// forward.
		assertEquals(RoleVO.MaxDate[0], r.getDate());
		a.CloseGameFail(null);
		assertTrue(a.isFinishing());
		assertTrue(app.LoadGame());
		// The reloaded save still holds day 1 and 500 gold, the values from the first rest, not
		// from the last-day rest.
		assertEquals(1, app.getRole().getDate());
		assertEquals(500, app.getRole().getGold());
	}

	// once mission 10 is done an unpaid player is sent to RegActivity; only a paid order lifts the gate
	@Test
	public void restTrialGate() throws Exception {
		MyLoveActivity a = home();
		// With mission 10 only in progress, resting still works, as the next check shows; the gate
		// applies only after checkDialogMission(4).
		app.getRole().addMissionIng(app.missions.get(10));
		a.openRelax(null);
		assertEquals(View.VISIBLE, a.relaxlayout.getVisibility());
		a.CloseRelax(null);
		app.checkDialogMission(4);
		a.openRelax(null);
		assertEquals(View.INVISIBLE, a.relaxlayout.getVisibility());
		RegActivity reg = next(a, RegActivity.class);
		reg.findViewById(R.id.RegButton02).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("支付失败：计费服务不可用。", text(reg.findViewById(R.id.regTextView01)));
		assertEquals(0, app.getPayStatus());
		// After the failed payment, pay status stays 0 and resting still redirects to RegActivity.
		a.openRelax(null);
		reg = next(a, RegActivity.class);
		// This service never records the order; it only reports success, and that sets pay status
		// 1 and lifts the gate.
		Billing.service = (code, l) -> l.onPaid(code);
		reg.findViewById(R.id.RegButton02).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, app.getPayStatus());
		a.openRelax(null);
		assertEquals(View.VISIBLE, a.relaxlayout.getVisibility());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	// four chips make a crystal, crystals buy a gift, a gift raises the girl's favour, too few crystals offers the crystal pack
	@Test
	public void crystalsAndGifts() {
		MyLoveActivity a = home();
		RoleVO r = app.getRole();
		for (int k = 0; k < 3; k++)
			r.addLetterchip(k, 1);
		a.openCompose(null);
		assertEquals(View.VISIBLE, a.composeRelativeLayout.getVisibility());
		a.ComposeClick(null);
		assertEquals("水晶碎片4不足！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, r.getZuanshiCount());
		r.addLetterchip(3, 1);
		a.ComposeClick(null);
		assertEquals("合成成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(a.composeAimtext));
		assertEquals("0", text(a.composeItem1text));
		a.ShowDic(null);
		assertEquals("水晶:1", text(a.findViewById(R.id.zuanshicount)));
		View gift = row(a.listview1, 0);
		gift.findViewById(R.id.buyButton).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// One crystal is too few for gift row 0, so the dialog's right button leads to the crystal
		// pack screen.
		assertEquals("水晶不足, 是否购买水晶?", text(d.findViewById(R.id.alert_title)));
		d.findViewById(R.id.rightbtn).performClick();
		next(a, BuyZuanshiActivity.class);
		r.addZuanshi(4);
		gift.findViewById(R.id.buyButton).performClick();
		assertEquals("兑换成功。", ShadowToast.getTextOfLatestToast());
		// 1 + 4 = 5 crystals buy the gift and leave 0, so the gift costs 5 crystals.
		assertEquals(0, r.getZuanshiCount());
		gift.findViewById(R.id.sendbutton).performClick();
		assertEquals("赠送成功，月眉好感度+1", ShadowToast.getTextOfLatestToast());
		// Sending the gift raises girl 1's favour from the starting 10 to 11.
		assertEquals(11, app.getGirl(1).getFavor());
		gift.findViewById(R.id.sendbutton).performClick();
		// The gift is used up by the first send, so a second send is refused and favour stays 11.
		assertEquals("没有该物品", ShadowToast.getTextOfLatestToast());
		assertEquals(11, app.getGirl(1).getFavor());
	}

	// favour shown, under 100 refused, at 100 the confession plays and the next chapter opens; after the fourth the game ends
	@Test
	public void favourAndConfession() throws Exception {
		MyLoveActivity a = home();
		RoleVO r = app.getRole();
		a.openData(null);
		assertEquals("月眉", text(a.findViewById(R.id.girlname)));
		assertEquals("10", text(a.findViewById(R.id.statustext)));
		a.dataGirl(null);
		// Favour 10 is 90 short of the 100 needed to confess, so no scene starts.
		assertEquals("好感度不足，还差90点就可以表白了，加油哦！", text(ShadowDialog.getLatestDialog().findViewById(R.id.alert_title)));
		assertNull(shadowOf(a).getNextStartedActivity());
		app.getGirl(1).addFavor(90);
		a.dataGirl(null);
		Intent si = shadowOf(a).getNextStartedActivity();
		// At 100 favour the confession for chapter one is scene dialog 58.
		assertEquals(58, si.getIntExtra("dialogid", 0));
		SceneActivity s = Robolectric.buildActivity(SceneActivity.class, si).setup().get();
		for (int k = 0; k < 3; k++)
			tap(s);
		assertTrue(s.isfinish);
		shadowOf(a).receiveResult(si, Activity.RESULT_CANCELED, null);
		// The chapter advances on the returned result even though it is RESULT_CANCELED.
		assertEquals(1, r.getChapter());
		assertEquals(View.VISIBLE, a.findViewById(R.id.newChapterRelativeLayout).getVisibility());
		assertEquals("恭喜你顺利完成第一章！", text(a.findViewById(R.id.finishtextView)));
		a.CloseNewChapter(null);
		// The next chapter's mission list and dialogs load after a delay, so the test waits 300 ms
		// first.
		pause(300);
		assertEquals(1, r.getMissionlistIng().size());
		assertEquals(111, r.getMissionlistIng().get(0).getId());
		assertFalse(MyLoveApplication.dialogMap1.get(60).getSentenceList().isEmpty());
		assertEquals("琪琪", text(a.chapterLayout.findViewById(R.id.title)));
		r.setChapter(3);
		app.getGirl(4).addFavor(90);
		a.dataGirl(null);
		si = shadowOf(a).getNextStartedActivity();
		// With the chapter set to 3 and girl 4 at 100 favour, the confession is dialog 240, and
		// closing its new-chapter panel finishes the home screen.
		assertEquals(240, si.getIntExtra("dialogid", 0));
		shadowOf(a).receiveResult(si, Activity.RESULT_CANCELED, null);
		assertEquals("恭喜你顺利完成第四章！", text(a.findViewById(R.id.finishtextView)));
		a.CloseNewChapter(null);
		assertTrue(a.isFinishing());
	}

	// letters bought with gold (empty and over 100 refused), a book unlocked with letters, given for favour, read
	@Test
	public void books() {
		MyLoveActivity a = home();
		RoleVO r = app.getRole();
		r.setGold(25000);
		a.action_dic(null);
		DicActivity d = next(a, DicActivity.class);
		assertEquals("0", text(d.letters));
		d.ChooseDicType2(null);
		assertEquals(View.VISIBLE, d.listview2.getVisibility());
		assertEquals(View.INVISIBLE, d.listview1.getVisibility());
		d.ChooseDicType1(null);
		View book = row(d.listview1, 0);
		assertEquals("约会宝典·初见(1本情书)", text(book.findViewById(R.id.dicnameView)));
		book.findViewById(R.id.dicunlockButton).performClick();
		Dialog u = ShadowDialog.getLatestDialog();
		u.findViewById(R.id.rightbtn).performClick();
		assertEquals("情书不足。", ShadowToast.getTextOfLatestToast());
		u.findViewById(R.id.leftbtn).performClick();
		Dialog buy = ShadowDialog.getLatestDialog();
		EditText count = buy.findViewById(R.id.buycounteditText);
		// With 25000 gold, 3 letters are refused and 2 succeed, leaving 5000, so each letter costs
		// 10000.
		String[][] cases = { { "", "请输入购买数量。" }, { "101", "一次不能超过100。" }, { "3", "金币不足。" }, { "2", "购买成功。" } };
		for (String[] c : cases) {
			count.setText(c[0]);
			buy.findViewById(R.id.rightbtn).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(5000, r.getGold());
		assertEquals(2, r.getLetterCount());
		assertEquals("2", text(d.letters));
		book.findViewById(R.id.dicunlockButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rightbtn).performClick();
		// Unlocking the first book spends one letter, 2 to 1.
		assertEquals(1, r.getLetterCount());
		assertEquals("1", text(d.letters));
		// The row is rebuilt through the adapter, reusing the old view, so it shows the unlocked
		// state with the send button.
		book = d.listview1.getAdapter().getView(0, book, d.listview1);
		assertEquals(View.VISIBLE, book.findViewById(R.id.dicsendbutton).getVisibility());
		book.findViewById(R.id.dicitembg).performClick();
		// An unlocked book cannot be read until it has been given.
		assertEquals("此宝典未赠送。", ShadowToast.getTextOfLatestToast());
		book.findViewById(R.id.dicsendbutton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rightbtn).performClick();
		assertEquals("使用成功，好感度增加1", ShadowToast.getTextOfLatestToast());
		assertEquals(11, app.getGirl(1).getFavor());
		book.findViewById(R.id.dicitembg).performClick();
		LetterActivity l = next(d, LetterActivity.class);
		assertEquals("约会宝典·初见", text(l.findViewById(R.id.letter)));
		assertEquals(BaseData.getDicById(1).getText(), text(l.findViewById(R.id.letterdata)));
	}

	// text typed, names, portrait and face, a choice's favour, voice, and the dialog/scene missions at the end
	@Test
	public void sceneDialog() throws Exception {
		RoleVO r = app.getRole();
		r.addMissionIng(app.missions.get(6));
		r.addMissionIng(app.missions.get(5));
		GirlVO girl = app.getGirl2(3);
		SceneActivity s = scene(3);
		assertEquals(View.VISIBLE, s.dialogRLayout.getVisibility());
		assertEquals("旁白", text(s.name));
		pause(350);
		String typed = text(s.dialogText);
		// After 350 ms the text is still being typed, shown as a prefix of the full sentence
		// followed by "...".
		assertTrue(typed, typed.endsWith("...") && "图书馆里很安静，月眉在窗边看书。".startsWith(typed.substring(0, typed.length() - 3)));
		// While text is typing, the first click completes it instead of moving to the next
		// sentence.
		s.DialogClick(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("图书馆里很安静，月眉在窗边看书。", text(s.dialogText));
		s.DialogClick(null);
		assertEquals("月眉", text(s.name));
		assertTrue(s.girlsdialogView.girlImg != null);
		assertEquals(1, field(s.girlsdialogView, "face"));
		tap(s);
		// The sentence reached by this tap sets the girl's favour to 20 before the choice panel
		// opens.
		assertEquals(20, girl.getFavor());
		assertEquals(View.VISIBLE, s.choose_relativeLayout.getVisibility());
		assertEquals(View.INVISIBLE, s.dialogRLayout.getVisibility());
		s.DialogChoose1(null);
		s.DialogChoose1(null);
		shadowOf(Looper.getMainLooper()).idle();
		// Favour is 40 after the two calls to choice 1, with face 2 and the choice's voice playing
		// on soundmp[0].
		assertEquals(40, girl.getFavor());
		assertEquals(2, field(s.girlsdialogView, "face"));
		assertTrue(s.soundmp[0].isPlaying());
		tap(s);
		assertTrue(s.isfinish);
		// Ending the scene sets both missions added at the start to status 2.
		assertEquals(2, app.missions.get(5).getStatus());
		assertEquals(2, app.missions.get(6).getStatus());
		// The activity finishes after a delay, so the test waits 500 ms before checking it.
		pause(500);
		assertTrue(s.isFinishing());
	}

	// the second choice lowers favour, a cg shows and hides, a sentence hands out a mission, no dialog gives a narration a tap closes
	@Test
	public void sceneBranches() throws Exception {
		GirlVO girl = app.getGirl2(3);
		SceneActivity s = scene(4);
		tap(s);
		tap(s);
		assertEquals(View.VISIBLE, s.cgImage.getVisibility());
		assertEquals(R.drawable.girlcg17, shadowOf(s.cgImage.getBackground()).getCreatedFromResId());
		tap(s);
		s.DialogChoose2(null);
		s.DialogChoose2(null);
		// Choice 2 leaves favour at 25 and hides the CG shown two taps earlier.
		assertEquals(25, girl.getFavor());
		assertEquals(View.INVISIBLE, s.cgImage.getVisibility());
		s = scene(1);
		for (int k = 0; k < 3; k++)
			tap(s);
		assertFalse(app.getRole().haveMission(1));
		tap(s);
		// Mission 1 is handed out only by the fourth sentence of dialog 1, in status 1.
		assertTrue(app.getRole().haveMission(1));
		assertEquals(1, app.missions.get(1).getStatus());
		// Dialog 999 has no data, so a single narration is shown and one tap finishes the scene.
		s = scene(999);
		assertEquals(View.VISIBLE, s.dialogRLayout.getVisibility());
		tap(s);
		assertEquals(View.INVISIBLE, s.dialogRLayout.getVisibility());
		assertTrue(s.isfinish);
		pause(500);
		assertTrue(s.isFinishing());
		// left at once: the music due 200 ms after the resume does not start after the pause
		s = Robolectric.buildActivity(SceneActivity.class, new Intent(app, SceneActivity.class).putExtra("dialogid", 3)).setup().pause().get();
		pause(400);
		assertNull(s.bgmp);
	}

	private MyLoveActivity home() {
		Intent i = new Intent(app, MyLoveActivity.class).putExtra("type", 0);
		MyLoveActivity a = Robolectric.buildActivity(MyLoveActivity.class, i).setup().get();
		// Unlike the purchase tests' helper, this one only skips the intro and lets the posted
		// work run; it does not close the help panel.
		a.skipClick(null);
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private SceneActivity scene(int dialogid) {
		Intent i = new Intent(app, SceneActivity.class).putExtra("dialogid", dialogid).putExtra("status", 0);
		SceneActivity s = Robolectric.buildActivity(SceneActivity.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return s;
	}

	/**
	 * Two clicks move one sentence on: the first finishes any text still typing and the second
	 * advances.
	 */
	private static void tap(SceneActivity s) {
		s.DialogClick(null);
		s.DialogClick(null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads a private field by reflection, used here for the dialog view's face index.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
