package com.game.myheart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.Properties;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.exchange.ExchangeServer;

/** The host's set-up, shared by the start (GameLauncher) and the tests, and the tests' common steps. */
public class HostSetup {
	static HttpServer exchange;

	public static void prepare(MyLoveApplication app) throws Exception {
		// The host's MediaPlayer learns of every sound: short, ready at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		if (exchange == null)
			exchange = ExchangeServer.start(0);
		// The setting points the exchange at the stand-in on this machine.
		Properties set = MyLoveApplication.loadSet(app, MyLoveApplication.settingfilename);
		set.setProperty("exchangeurl", "http://127.0.0.1:" + exchange.getAddress().getPort() + "/wnsv2/tsexchange.do");
		MyLoveApplication.storeSet(app, MyLoveApplication.settingfilename, set);
		app.props = MyLoveApplication.loadSet(app, MyLoveApplication.settingfilename);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void pause(int ms) throws InterruptedException {
		Thread.sleep(ms);
		idle();
	}

	/** The activity that from started, checked to be c, built and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	public static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	public static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
