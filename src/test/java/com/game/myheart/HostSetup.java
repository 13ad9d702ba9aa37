package com.game.myheart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Timer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.exchange.ExchangeServer;

/** The host's set-up, shared by the start (GameLauncher) and the tests, and the tests' common steps. */
public class HostSetup {
	static HttpServer exchange;
	static List<Activity> created = new ArrayList<>();

	public static void prepare(MyLoveApplication app) throws Exception {
		// The host's MediaPlayer learns of every sound: ten minutes long, ready at once, so that looping music plays on as on a device.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10 * 60 * 1000, 0));
		if (exchange == null)
			exchange = ExchangeServer.start(0);
		// The setting points the exchange at the stand-in on this machine.
		Properties set = MyLoveApplication.loadSet(app, MyLoveApplication.settingfilename);
		set.setProperty("exchangeurl", "http://127.0.0.1:" + exchange.getAddress().getPort() + "/wnsv2/tsexchange.do");
		MyLoveApplication.storeSet(app, MyLoveApplication.settingfilename, set);
		app.props = MyLoveApplication.loadSet(app, MyLoveApplication.settingfilename);
		created.clear();
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) { created.add(a); }
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void pause(int ms) throws InterruptedException {
		Thread.sleep(ms);
		idle();
	}

	/** The intent of the activity that from started, checked to be c. */
	public static Intent started(Activity from, Class<?> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The activity that from started, checked to be c, built and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> c) {
		return Robolectric.buildActivity(c, started(from, c)).setup().get();
	}

	public static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	public static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** Cancels the timers that the test's screens and their views hold, so that none fires into the next test. */
	public static void stopTimers() throws Exception {
		for (Activity a : created) {
			cancel(a);
			cancelViews(a.getWindow().getDecorView());
		}
	}

	private static void cancelViews(View v) throws Exception {
		cancel(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				cancelViews(((ViewGroup) v).getChildAt(i));
	}

	private static void cancel(Object o) throws Exception {
		for (Class<?> c = o.getClass(); c.getName().startsWith("com.game."); c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getType() == Timer.class) {
					f.setAccessible(true);
					if (f.get(o) != null) ((Timer) f.get(o)).cancel();
				}
	}
}
