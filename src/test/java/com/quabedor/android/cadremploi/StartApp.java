package com.quabedor.android.cadremploi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The start command's runner: does only the host's part. It starts the stand-in server, points the
 * app at it, builds the manifest's launcher activity as Android would, runs its looper and prints
 * what the screen shows (each visible view's class, id name and text).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(0);
		System.setProperty("cadremploi.server", server.getUrl());
		try {
			Activity activity = launch();
			System.out.println(screen(activity));
		} finally {
			server.stop();
		}
	}

	/** Builds the launcher activity that the manifest names, and lets its looper and requests run. */
	public static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		idle();
		return activity;
	}

	/** Runs the main looper until the stand-in server's answers have been delivered. */
	public static void idle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** One line a visible view: its class, id name and text. */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
		dump(activity.getWindow().getDecorView(), "  ", out);
		return out.toString();
	}

	private static void dump(View view, String indent, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		out.append(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f) {
			out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		out.append('\n');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
			}
		}
	}
}
