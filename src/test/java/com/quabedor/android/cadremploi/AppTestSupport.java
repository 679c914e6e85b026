package com.quabedor.android.cadremploi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabedor.android.cadremploi.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import stubserver.StubServer;

/**
 * Base of the job tests: a stand-in server per test, the app pointed at it, and the steps a user
 * takes (start from the launcher, follow the started activity, find and click views by id name).
 */
public abstract class AppTestSupport {

	protected StubServer server;

	@Before
	public void startServer() {
		server = StubServer.start(0);
		System.setProperty("cadremploi.server", server.getUrl());
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("cadremploi.server");
	}

	/** The manifest's launcher activity, built as Android would and left running. */
	protected Activity launch() throws Exception {
		return StartApp.launch();
	}

	/** Starts the activity that the given one last started, and lets it run. */
	protected Activity follow(Activity from) throws Exception {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("no activity started by " + from.getClass().getSimpleName());
		}
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
		idle();
		return controller.get();
	}

	/** From the launcher: Skip, the splash screen, then the main screen, whose controller is kept. */
	protected ActivityController<MainActivity> startMain() throws Exception {
		Activity launch = launch();
		click(launch, "ignore_button");
		Activity splash = follow(launch);
		advance(3500);
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		idle();
		return controller;
	}

	/** Lets the main looper, timers and the stand-in server's answers run. */
	protected void idle() throws InterruptedException {
		StartApp.idle();
	}

	/** Advances the main looper's clock, then idles. */
	protected void advance(long millis) throws InterruptedException {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
		idle();
	}

	protected static int id(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
	}

	/** The visible view with this id name, searched from the activity's window. */
	@SuppressWarnings("unchecked")
	protected static <T extends View> T view(Activity activity, String idName) {
		View v = find(activity.getWindow().getDecorView(), id(idName));
		if (v == null) {
			throw new AssertionError("no visible view #" + idName + " in\n" + StartApp.screen(activity));
		}
		return (T) v;
	}

	private static View find(View root, int id) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root.getId() == id) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected void click(Activity activity, String idName) throws InterruptedException {
		view(activity, idName).performClick();
		idle();
	}

	protected static String text(Activity activity, String idName) {
		return ((TextView) view(activity, idName)).getText().toString();
	}

	/**
	 * The app's statics outlive a test as they outlive an activity in one process: the preferences
	 * cache, the navigation manager (its list services keep the server of the test that made them),
	 * the result list's paging and the FCNS client. Forgotten here, so that each test starts the app as a new process
	 * would (the FCNS client after the test, since the Application sets it up before it).
	 */
	@Before
	public void freshProcess() throws Exception {
		java.lang.reflect.Field prefs = fr.solnera.android.core.util.PrefsManager.class.getDeclaredField("mPrefs");
		prefs.setAccessible(true);
		prefs.set(null, null);
		com.quabedor.android.common.activity.BaseActivity.mNavigationManager = null;
		com.quabedor.android.base.fragment.AdListFragment.currentPage = 0;
		com.quabedor.android.base.fragment.AdListFragment.itemSizeList = 0;
	}

	@After
	public void forgetProcessState() {
		fr.solnera.android.fcns.lib.FCNSClient.getInstance().destroy();
	}

	/** The stand-in server's answer to a GET of this path, as the app's parsers receive it. */
	protected String answer(String path) throws java.io.IOException {
		java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(server.getUrl() + path).openConnection();
		try (java.io.InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}
}
