/*
 * Drives the title menu and the screens it opens under Robolectric. The launcher intent builds
 * MainMenuActivity; its handlers start activities, which the tests build in turn from the recorded
 * intents, then check the game state the application holds. Loading is awaited by polling
 * LoadingActivity's loadfinish flag in real time before running the looper once. System.exit is
 * intercepted by a temporary SecurityManager so exit paths can be checked inside the test JVM. The
 * menu music lives in a static field, which setUp clears so each test starts it afresh.
 */
package com.game.myheart;

import static com.game.myheart.HostSetup.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.game.myheart.views.LogoHeartView;
import com.game.vo.BaseData;
import com.game.vo.MyScale;
import com.game.vo.RoleVO;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	MyLoveApplication app;

	@Before
	public void setUp() throws Exception {
		app = (MyLoveApplication) RuntimeEnvironment.getApplication();
		HostSetup.prepare(app);
		// bgmp is static and outlives activities; left set, one test's player would carry into the
		// next.
		MainMenuActivity.bgmp = null;
	}

	@After
	public void tearDown() throws Exception {
		stopTimers();
	}

	private MainMenuActivity menu() {
		// The launch intent must resolve to MainMenuActivity; tapping the title then reveals the
		// buttons.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainMenuActivity.class.getName(), launch.getComponent().getClassName());
		MainMenuActivity m = Robolectric.buildActivity(MainMenuActivity.class, launch).setup().get();
		m.findViewById(R.id.titleRelativeLayout).performClick();
		return m;
	}

	/** Lets the ticks queue up while loading, as on a busy main thread, then runs them: one screen is started. */
	private Intent loaded(LoadingActivity la) throws Exception {
		// Up to 100 polls of 50 ms, about five seconds; the extra 300 ms lets timer ticks pile up
		// before one idle runs them all, and exactly one started activity must result.
		for (int n = 0; n < 100 && !la.loadfinish; n++)
			Thread.sleep(50);
		Thread.sleep(300);
		idle();
		assertTrue(la.isFinishing());
		Intent i = shadowOf(la).getNextStartedActivity();
		assertNull(shadowOf(la).getNextStartedActivity());
		return i;
	}

	private int exitCode(Runnable r) {
		// -1 means System.exit was never called; checkExit records the status and throws, which
		// stops the exit, and the old manager is restored in every case.
		int[] code = { -1 };
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Allows every other permission, including restoring the old manager.
			public void checkPermission(Permission p) {}
			public void checkExit(int status) { code[0] = status; throw new SecurityException(); }
		});
		try { r.run(); } catch (SecurityException e) { } finally { System.setSecurityManager(old); }
		return code[0];
	}

	// application start loads tables and checks the calculator; the title tap shows the menu
	@Test
	public void startShowsTitleThenMenu() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Output during onCreate is captured and must contain -30.0; the original stream is
		// restored even if onCreate throws.
		System.setOut(new PrintStream(buf, true));
		try { app.onCreate(); } finally { System.setOut(out); }
		assertTrue(buf.toString().contains("-30.0"));
		assertNotNull(app.props);
		assertTrue(BaseData.baseitemlist.size() > 0 && BaseData.workData.length > 0);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<MainMenuActivity> c = Robolectric.buildActivity(MainMenuActivity.class, launch).setup();
		MainMenuActivity m = c.get();
		assertEquals(View.VISIBLE, m.titleRelativeLayout.getVisibility());
		assertEquals(View.INVISIBLE, m.buttonRelativeLayout.getVisibility());
		assertTrue(MainMenuActivity.bgmp.isPlaying());
		m.titleRelativeLayout.performClick();
		assertEquals(View.INVISIBLE, m.titleRelativeLayout.getVisibility());
		assertEquals(View.VISIBLE, m.buttonRelativeLayout.getVisibility());
		// the hearts stop growing once the menu is gone
		Field f = LogoHeartView.class.getDeclaredField("scale1");
		f.setAccessible(true);
		MyScale heart = (MyScale) f.get(m.heartview);
		c.destroy();
		float scale = heart.getScale();
		Thread.sleep(300);
		assertEquals(scale, heart.getScale(), 0f);
	}

	// new game loads a fresh game, plays the opening scene, then the home screen with the guide
	@Test
	public void newGamePlaysOpeningThenGuide() throws Exception {
		// An unusual gold value shows that the new game replaced the role.
		app.getRole().setGold(99999);
		MainMenuActivity m = menu();
		m.NewGame(null);
		assertFalse(MainMenuActivity.bgmp.isPlaying());
		LoadingActivity la = next(m, LoadingActivity.class);
		assertEquals(0, la.type);
		Intent i = loaded(la);
		RoleVO r = app.getRole();
		assertTrue(r.getGold() != 99999);
		assertEquals(4, app.girls.size());
		assertNotNull(MyLoveApplication.dialogMap1.get(1));
		assertFalse(app.missions.isEmpty());
		assertEquals(SceneActivity.class.getName(), i.getComponent().getClassName());
		// The opening scene is dialog 1 with status 1.
		assertEquals(1, i.getIntExtra("dialogid", 0));
		assertEquals(1, i.getIntExtra("status", 0));
		SceneActivity s = Robolectric.buildActivity(SceneActivity.class, i).setup().get();
		idle();
		View box = s.findViewById(R.id.dialog_relativeLayout);
		// Up to 60 taps on the dialog box, running the looper after each, until the scene
		// finishes; finishing adds mission 1 and starts the home screen.
		for (int n = 0; n < 60 && !s.isfinish; n++) {
			box.performClick();
			idle();
		}
		assertTrue(s.isfinish);
		assertTrue(r.missionlisting.stream().anyMatch(v -> v.getId() == 1));
		MyLoveActivity home = next(s, MyLoveActivity.class);
		assertEquals(View.VISIBLE, home.leaderRelativeLayout.getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.skipButton).getVisibility());
	}

	// load game brings the saved role and chapter back; with no save a fresh game
	@Test
	public void loadGameRestoresSaveOrStartsFresh() throws Exception {
		// Saves a game with distinct values; calling InitGame after SaveGame resets the in-memory
		// game, so the values can only come back from the file.
		app.InitGame();
		RoleVO r = app.getRole();
		r.setGold(4321);
		r.setChapter(2);
		r.setLeaderFinish(1);
		r.addMissionIng(app.missions.get(5));
		app.getGirl2(2).addFavor(30);
		app.SaveGame();
		app.InitGame();
		MainMenuActivity m = menu();
		m.LoadGame(null);
		LoadingActivity la = next(m, LoadingActivity.class);
		Intent i = loaded(la);
		assertEquals(MyLoveActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("type", 0));
		r = app.getRole();
		assertEquals(4321, r.getGold());
		assertEquals(2, r.getChapter());
		assertTrue(r.missionlisting.stream().anyMatch(v -> v.getId() == 5));
		// 40 is the girl's favor as saved after adding 30.
		assertEquals(40, app.getGirl2(2).getFavor());
		Robolectric.buildActivity(MyLoveActivity.class, i).setup().pause();
		assertEquals(2, app.getRole().getChapter());

		// Without the save file, LoadGame falls back to a new game: type 0 and the opening scene.
		app.deleteFile("savemy.love");
		m.LoadGame(null);
		la = next(m, LoadingActivity.class);
		i = loaded(la);
		assertEquals(0, la.type);
		assertEquals(SceneActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(app.getRole().getGold() != 4321);
	}

	// settings are saved to preferences and the music follows the sound choice; close keeps the old ones
	@Test
	public void settingsSaveAndMusic() {
		MainMenuActivity m = menu();
		m.Setting(null);
		SetActivity s = next(m, SetActivity.class);
		// Saving stores both choices off as 0 and stops the menu music.
		s.findViewById(R.id.soundOffButton).performClick();
		s.findViewById(R.id.mediaOffButton).performClick();
		s.SetSave(null);
		assertTrue(s.isFinishing());
		assertEquals(0, app.getSoundSet());
		assertEquals(0, app.getMediaSet());
		assertFalse(MainMenuActivity.bgmp.isPlaying());
		m.Setting(null);
		s = next(m, SetActivity.class);
		s.findViewById(R.id.soundOnButton).performClick();
		// Close discards the choice, so sound stays 0.
		s.SetClose(null);
		assertTrue(s.isFinishing());
		assertEquals(0, app.getSoundSet());
		m.Setting(null);
		s = next(m, SetActivity.class);
		s.findViewById(R.id.soundOnButton).performClick();
		s.findViewById(R.id.mediaOnButton).performClick();
		s.SetSave(null);
		assertEquals(1, app.getSoundSet());
		assertEquals(1, app.getMediaSet());
		assertTrue(MainMenuActivity.bgmp.isPlaying());
	}

	// help shows its text and closes
	@Test
	public void helpShowsTextAndCloses() {
		MainMenuActivity m = menu();
		m.Help(null);
		HelpActivity h = next(m, HelpActivity.class);
		assertTrue(((TextView) h.findViewById(R.id.helpDetail)).getText().toString().contains("自动存档"));
		h.findViewById(R.id.helpClose).performClick();
		assertTrue(h.isFinishing());
	}

	// about shows the game's name and closes
	@Test
	public void aboutShowsNameAndCloses() {
		MainMenuActivity m = menu();
		m.About(null);
		AboutActivity a = next(m, AboutActivity.class);
		assertEquals("MyHeart", ((TextView) a.findViewById(R.id.title)).getText().toString());
		a.AboutClose(null);
		assertTrue(a.isFinishing());
	}

	// Exit and back close the game; the home exit panel closes on sure and stays on cancel
	@Test
	public void leaveFromMenuAndHome() {
		MainMenuActivity m = menu();
		// Exit ends with status 0, finishes the menu and clears bgmp; the back key exits with 0 as
		// well.
		assertEquals(0, exitCode(() -> m.Exit(null)));
		assertTrue(m.isFinishing());
		assertNull(MainMenuActivity.bgmp);
		MainMenuActivity m2 = menu();
		assertEquals(0, exitCode(() -> m2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
		assertTrue(m2.isFinishing());

		app.InitGame();
		app.getRole().setLeaderFinish(1);
		app.getRole().setChapter(0);
		// A returning player's home screen (type 1, guide done), so the exit panel is reachable.
		Intent i = new Intent(app, MyLoveActivity.class).putExtra("type", 1);
		MyLoveActivity home = Robolectric.buildActivity(MyLoveActivity.class, i).setup().get();
		View panel = home.findViewById(R.id.exitRLayout);
		assertEquals(View.INVISIBLE, panel.getVisibility());
		// The right button opens the panel; cancel hides it without finishing; back reopens it,
		// and sure finishes the screen.
		home.findViewById(R.id.Right_Button).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		home.findViewById(R.id.exitCancelbutton).performClick();
		assertEquals(View.INVISIBLE, panel.getVisibility());
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, panel.getVisibility());
		home.findViewById(R.id.exitSurebutton).performClick();
		assertTrue(home.isFinishing());
	}
}
