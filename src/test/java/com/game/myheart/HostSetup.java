package com.game.myheart;

import com.sun.net.httpserver.HttpServer;

import java.util.Properties;

import org.robolectric.shadows.ShadowMediaPlayer;

import stub.exchange.ExchangeServer;

/** The host's set-up, shared by the start (GameLauncher) and the tests. */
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
}
