/*
 * Checks the overflow menu's entries, the RGPD consent dialog and AppRater's launch-count prompt,
 * with each launch replayed as a new process. Every test starts from cleared PREFERENCES_FIGARO
 * preferences and reset static fields. start() replays a whole launch: statics reset,
 * Application.onCreate, the launcher, Skip and the splash screen. Dialogs are tracked by an index
 * into ShadowDialog's shown list, so newDialogs reports only those shown since its previous call,
 * and answerRgpd consumes the ones it causes. select reaches the overflow menu by walking the
 * window's view tree.
 */
package com.quabedor.android.cadremploi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ActionMenuView;

import com.batch.android.Batch;
import com.quabedor.android.base.activity.BaseWebViewActivity;
import com.quabedor.android.base.widget.AppRater;
import com.quabedor.android.base.widget.RGPDAlerter;
import com.quabedor.android.cadremploi.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import fr.solnera.android.core.util.PrefsManager;
import fr.solnera.android.fcns.lib.gcm.FCNSRegistrationIntentService;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The overflow menu's entries (support e-mail, rate, share, legal notices), the
 * RGPD consent dialog at start and the rating prompt every third launch.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest extends AppTestSupport {

	/**
	 * The two titles tell the consent dialog from the rating prompt in newDialogs' results.
	 */
	private static final String RGPD_TITLE = "Cadremploi et vos données";
	private static final String RATE_TITLE = "Noter l'application";

	private Application mApp;
	/**
	 * How many of ShadowDialog's shown dialogs newDialogs has already reported.
	 */
	private int mDialogsSeen;

	/** A fresh install: the app's preferences are empty. */
	@Before
	public void freshInstall() throws Exception {
		mApp = RuntimeEnvironment.getApplication();
		newProcess();
		// commit writes synchronously, so the cleared preferences are in place before the first
		// launch.
		prefs().edit().clear().commit();
		// Dialogs shown before this point are never reported by newDialogs.
		mDialogsSeen = ShadowDialog.getShownDialogs().size();
	}

	@Test
	public void supportMailCarriesVersionDeviceAndIds() throws Exception {
		MainActivity main = start();
		// Accepting consent comes first, and push registration must have added a device on the
		// server before the mail is built, since the mail's text carries that device's key.
		answerRgpd(true);
		registerPush();

		select(main, "item_menu_help_contact");
		Intent mail = chooserTarget(main, "Aide et support");
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"support@careers.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Demande d'aide", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String releaseId = String.valueOf(server.getDevices().keySet().iterator().next());
		// The mail text joins brand, model, Android release, the server's device key and Batch's
		// installation id; surrounding whitespace is trimmed before comparing.
		assertEquals("Version : 4.7.1 Appareil : " + Build.BRAND + " " + Build.MODEL + " Android : " + Build.VERSION.RELEASE
				+ " Identifiant : " + releaseId + " Installation : " + Batch.User.getInstallationID(),
				mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());

		// With Gmail installed, the same mail is pinned to it.
		ResolveInfo gmail = new ResolveInfo();
		gmail.activityInfo = new ActivityInfo();
		gmail.activityInfo.packageName = "com.google.android.gm";
		gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
		// The shadow package manager resolves ACTION_SEND of type plain/text in that package, and
		// the mail intent is then pinned to it.
		Shadows.shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("plain/text").setPackage("com.google.android.gm"), gmail);
		select(main, "item_menu_help_contact");
		mail = chooserTarget(main, "Aide et support");
		assertEquals("com.google.android.gm", mail.getPackage());
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Identifiant : " + releaseId));
	}

	@Test
	public void rateShareAndLegalNoticesEntries() throws Exception {
		MainActivity main = start();
		answerRgpd(true);

		select(main, "item_menu_rate_app");
		// getNextStartedActivity removes the intent it returns, so each select is checked against
		// its own intent.
		Intent rate = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.quabedor.android.cadremploi", rate.getDataString());

		select(main, "item_menu_share_app");
		Intent share = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Découvrez Cadremploi", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Je vous recommande l'application Cadremploi : https://play.google.com/store/apps/details?id=com.quabedor.android.cadremploi",
				share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

		select(main, "item_menu_legal_mentions");
		Activity legal = follow(main);
		assertTrue(legal instanceof BaseWebViewActivity);
		assertEquals("Mentions légales", legal.getActionBar().getTitle());
		assertEquals("https://www.careers.example/mentions-legales.html", Shadows.shadowOf((WebView) view(legal, "webview")).getLastLoadedUrl());
	}

	@Test
	public void rgpdChoiceIsKeptAndSwitchesBatch() throws Exception {
		// "More info": the privacy page opens, Batch is off and nothing is kept, so it is asked again.
		MainActivity main = start();
		assertEquals(asList(RGPD_TITLE), newDialogs());
		// The negative button is "more info"; refusing leaves no installation id, BATCH_ENABLED
		// false and no RGPD_CONFIRMATION.
		answerRgpd(false);
		Activity page = follow(main);
		assertTrue(page instanceof BaseWebViewActivity);
		assertEquals("https://www.careers.example/donnees-personnelles.html", Shadows.shadowOf((WebView) view(page, "webview")).getLastLoadedUrl());
		assertNull(Batch.User.getInstallationID());
		assertFalse(batchEnabled());
		assertFalse(prefs().getBoolean("RGPD_CONFIRMATION", false));

		// Accepting turns Batch on and is kept: the next start does not ask (being the third launch,
		// it brings the rating prompt instead).
		start();
		// This second launch asks again, because the refusal stored nothing.
		assertEquals(asList(RGPD_TITLE), newDialogs());
		answerRgpd(true);
		assertNotNull(Batch.User.getInstallationID());
		assertTrue(batchEnabled());
		assertTrue(prefs().getBoolean("RGPD_CONFIRMATION", false));

		start();
		// Launches 1 and 2 only count, so this third launch shows the rating prompt and no consent
		// dialog.
		assertEquals(asList(RATE_TITLE), newDialogs());
	}

	@Test
	public void ratingPromptOnTheThirdLaunchUntilNever() throws Exception {
		start();
		answerRgpd(true);
		start();
		assertEquals(emptyList(), newDialogs());

		start();
		assertEquals(asList(RATE_TITLE), newDialogs());
		// The negative button ends the prompts: launches 4 to 6 show nothing, where "Later" would
		// prompt again at launch 6.
		latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		for (int launch = 4; launch <= 6; launch++) {
			start();
			assertEquals(emptyList(), newDialogs());
		}
	}

	@Test
	public void launchCountRule() throws Exception {
		// A plain Activity is enough, because AppRater takes the activity only to show its dialog.
		Activity activity = Robolectric.setupActivity(Activity.class);
		// Launches 1 and 2 count, the third prompts once and starts the count again.
		for (int launch = 1; launch <= 2; launch++) {
			AppRater.checkAppRated(mApp);
			assertNull(AppRater.checkToShowDialog(activity));
			// LaunchCount defaults to -1 when read, so a missing key fails the check instead of
			// reading as 0.
			assertEquals(launch, prefs().getLong("LaunchCount", -1));
		}
		AppRater.checkAppRated(mApp);
		// The third launch resets the count to 0 and arms the prompt, which checkToShowDialog
		// shows once and then returns null.
		assertEquals(0, prefs().getLong("LaunchCount", -1));
		AlertDialog prompt = (AlertDialog) AppRater.checkToShowDialog(activity);
		assertTrue(prompt.isShowing());
		assertNull(AppRater.checkToShowDialog(activity));

		// "Later" keeps nothing: the prompt comes back three launches on.
		prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(asList(false, false, true), promptsOver(activity, 3));

		// While disabled, the third launch is skipped, not postponed.
		AppRater.ENABLED = false;
		try {
			assertEquals(asList(false, false, false), promptsOver(activity, 3));
		} finally {
			AppRater.ENABLED = true;
		}
		assertEquals(asList(false, false, true), promptsOver(activity, 3));

		// "Rate" opens the store and stops the count.
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=com.quabedor.android.cadremploi", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(asList(false, false, false), promptsOver(activity, 3));
		assertEquals(0, prefs().getLong("LaunchCount", -1));
	}

	/** For each of the next launches, whether the rating prompt shows. */
	private List<Boolean> promptsOver(Activity activity, int launches) {
		List<Boolean> shown = new ArrayList<>();
		for (int i = 0; i < launches; i++) {
			AppRater.checkAppRated(mApp);
			shown.add(AppRater.checkToShowDialog(activity) != null);
		}
		return shown;
	}

	/**
	 * A launch: a new process (in-memory state starts over, the Application starts), then the launcher, Skip and the splash screen up to the main screen.
	 */
	private MainActivity start() throws Exception {
		newProcess();
		// Robolectric creates the Application once per test, so onCreate is called again to replay
		// a new process's start.
		mApp.onCreate();
		Activity launch = launch();
		click(launch, "ignore_button");
		Activity splash = follow(launch);
		advance(3500);
		return (MainActivity) follow(splash);
	}

	/** The in-memory state a new process starts with. */
	private static void newProcess() throws Exception {
		// Static fields outlive a simulated launch: PrefsManager's cached preferences are dropped,
		// and the AppRater and RGPDAlerter flags are set to the values this test uses for a new
		// process.
		setStatic(PrefsManager.class, "mPrefs", null);
		setStatic(AppRater.class, "needToShow", false);
		setStatic(RGPDAlerter.class, "needToShow", true);
		setStatic(RGPDAlerter.class, "isShowing", true);
	}

	/** Presses the RGPD dialog's "accept" or "more info" button. */
	private void answerRgpd(boolean accept) throws InterruptedException {
		// Fails unless the latest dialog is the consent dialog. The newDialogs call afterwards
		// marks it, and any dialog its answer opened, as seen.
		AlertDialog dialog = latestDialog();
		assertEquals(RGPD_TITLE, Shadows.shadowOf(dialog).getTitle().toString());
		dialog.getButton(accept ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		newDialogs();
	}

	/** Runs the push registration service that the main screen started, as the system would. */
	private void registerPush() throws InterruptedException {
		// The first started service must be the push registration; the test idles up to five times
		// until the server records a device, then once more.
		Intent service = Shadows.shadowOf(mApp).getNextStartedService();
		assertEquals(FCNSRegistrationIntentService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(FCNSRegistrationIntentService.class, service).create().startCommand(0, 1);
		for (int i = 0; i < 5 && server.getDevices().isEmpty(); i++) {
			idle();
		}
		idle();
	}

	/** Picks an entry of the action bar's overflow menu. */
	private void select(Activity activity, String idName) throws InterruptedException {
		Menu menu = actionMenu(activity.getWindow().getDecorView());
		// The entry is run through the overflow item's submenu, as a tap on it would be.
		menu.findItem(id("item_menu_overflow")).getSubMenu().performIdentifierAction(id(idName), 0);
		idle();
	}

	/**
	 * Depth-first search returning the first ActionMenuView's menu, or null when there is none,
	 * which makes select throw NullPointerException.
	 */
	private static Menu actionMenu(View view) {
		if (view instanceof ActionMenuView) {
			return ((ActionMenuView) view).getMenu();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Menu menu = actionMenu(((ViewGroup) view).getChildAt(i));
				if (menu != null) {
					return menu;
				}
			}
		}
		return null;
	}

	/** The intent a started chooser with this title offers. */
	private static Intent chooserTarget(Activity activity, String title) {
		Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		// EXTRA_INTENT holds the intent the chooser wraps, which is the one the assertions check.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** Titles of the dialogs shown since the last call. */
	private List<String> newDialogs() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		List<String> titles = new ArrayList<>();
		// Each new dialog is cast to AlertDialog, so any other kind of dialog throws
		// ClassCastException.
		for (Dialog dialog : shown.subList(mDialogsSeen, shown.size())) {
			titles.add(Shadows.shadowOf((AlertDialog) dialog).getTitle().toString());
		}
		mDialogsSeen = shown.size();
		return titles;
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private SharedPreferences prefs() {
		// These preferences hold RGPD_CONFIRMATION and LaunchCount.
		return mApp.getSharedPreferences("PREFERENCES_FIGARO", 0);
	}

	private boolean batchEnabled() {
		// BATCH_ENABLED is kept in the app's connexion preferences, not in PREFERENCES_FIGARO.
		return mApp.getSharedPreferences("com.quabedor.android.cadremploi.connexion", 0).getBoolean("BATCH_ENABLED", false);
	}

	private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		// getDeclaredField finds private fields of that class only, and set(null, ...) writes the
		// static value.
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
