package com.game.myheart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game in its host, as a player does; not part of the test run (README: the start).
 * The host's part only: the exchange stand-in on loopback with the setting pointing at it, the
 * media known to the host's MediaPlayer, the launcher activity from the manifest. It prints what
 * the first screen shows and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncher {

	@Test
	public void start() throws Exception {
		MyLoveApplication app = (MyLoveApplication) RuntimeEnvironment.getApplication();
		HostSetup.prepare(app);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(first, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("First screen: " + first.getSimpleName());
		View root = activity.getWindow().getDecorView();
		print(root, "");

		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) return;
		String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof TextView)
			System.out.println(indent + view.getClass().getSimpleName() + " " + name + ": " + ((TextView) view).getText());
		else if (!name.isEmpty())
			System.out.println(indent + view.getClass().getSimpleName() + " " + name);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), name.isEmpty() ? indent : indent + "  ");
	}
}
