/*
 * Covers favourite jobs both through the UI (stars on result rows, the ad's bookmark item, the
 * Favourites drawer entry) and through the injected services and the synchro preferences directly.
 * Pending changes are written by putJobOffertIdInSynchroPref into the SYNCHRO_PREF preferences and
 * sent by SynchroService. Started services do not run by themselves under Robolectric, so
 * runStartedServices drains and runs them before the server's selected jobs for the account are
 * compared. send writes to the same account outside this app's favourites, the way another device
 * would.
 */
package com.quabedor.android.cadremploi;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Service;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Injector;
import com.quabedor.android.cadremploi.business.Job;
import com.quabedor.android.cadremploi.server.implementation.FavoriteService;
import com.quabedor.android.cadremploi.server.implementation.SelectedJobListService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Saving and removing favourite jobs, the Favourites list, and their sync with the
 * signed-in account's selected jobs on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteJobsTest extends AppTestSupport {

	/**
	 * The same address signs in through the form and through connect(), and it is the key under
	 * which the server's selected jobs are read.
	 */
	private static final String EMAIL = "claire.durand@example.com";

	/**
	 * The injector is RoboGuice's for the running application, so getInstance returns the services
	 * the app itself uses.
	 */
	private final CadremploiApp mApp = (CadremploiApp) RuntimeEnvironment.getApplication();
	private final Injector mInjector = RoboGuice.getInjector(mApp);

	/**
	 * Row 0 is starred once and row 1 twice (saved, then removed), after which row 1 is saved
	 * again from its ad's bookmark item. Favourites then lists row 0 and then row 1; removing the
	 * first favourite through its ad leaves only row 1.
	 */
	@Test
	public void jobsSavedFromTheResultsOrAnAdAreInFavouritesUntilRemoved() throws Exception {
		Activity main = results();
		star(main, 0);
		star(main, 1);
		star(main, 1);
		row(main, "ad_list", 1);
		click(main, "item_menu_bookmark");

		menu(main, "Mes favoris");
		assertEquals(List.of("Paris 9e (75)", "Lyon 2e (69)"), locations(main));
		row(main, "ad_list", 0);
		click(main, "item_menu_bookmark");

		menu(main, "Mes favoris");
		assertEquals(List.of("Lyon 2e (69)"), locations(main));
	}

	@Test
	public void signedInFavouritesFollowTheAccountBothWays() throws Exception {
		Activity main = results();
		row(main, "ad_list", 0);
		click(main, "item_menu_bookmark");
		// Saving starts a service, which must run before signing in so that the change is already
		// recorded.
		runStartedServices();

		// Signing in sends what was saved while signed out.
		menu(main, "Mon compte");
		((EditText) view(main, "connexion_login")).setText(EMAIL);
		((EditText) view(main, "connexion_password")).setText("motdepasse");
		click(main, "connect_user");
		runStartedServices();
		// Job 700101, saved while signed out, is what sign-in sends.
		assertEquals(List.of("700101"), server.getSelectedJobs(EMAIL));

		// A job selected on another device comes in when Favourites opens.
		send("700102", true);
		menu(main, "Mes favoris");
		// The server now holds 700101 and 700102, and opening Favourites brings 700102 in after
		// the locally saved job.
		assertEquals(List.of("Paris 9e (75)", "Lille (59)"), locations(main));

		row(main, "ad_list", 0);
		click(main, "item_menu_bookmark");
		runStartedServices();
		// Removing the first favourite (700101) leaves only 700102 on the account.
		assertEquals(List.of("700102"), server.getSelectedJobs(EMAIL));
	}

	@Test
	public void theScheduledSynchroSendsThePendingChanges() throws Exception {
		connect();
		mApp.putJobOffertIdInSynchroPref("700103", true, false);

		// peekNextScheduledAlarm returns the alarm the app scheduled, and firing it sends its
		// PendingIntent, which starts the synchro that runStartedServices then runs.
		ShadowAlarmManager alarms = Shadows.shadowOf(mApp.getSystemService(AlarmManager.class));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		idle();
		runStartedServices();
		assertEquals(List.of("700103"), server.getSelectedJobs(EMAIL));
	}

	@Test
	public void synchroWaitsForAnAccountAndKeepsWhatTheServerRefused() throws Exception {
		// With no account signed in, the synchro stops itself and the change stays pending as
		// {"700101": true}.
		mApp.putJobOffertIdInSynchroPref("700101", true, true);
		assertTrue(Shadows.shadowOf(runStartedServices()).isStoppedBySelf());
		assertEquals(Map.of("700101", true), pending());

		// A later change of the same job replaces the earlier one.
		connect();
		// The pending changes are keyed by offer id, so the removal of 700103 overwrites its
		// addition and 700103 never reaches the server; only the earlier 700101 is sent, and
		// nothing is left pending.
		mApp.putJobOffertIdInSynchroPref("700103", true, false);
		mApp.putJobOffertIdInSynchroPref("700103", false, true);
		runStartedServices();
		assertEquals(List.of("700101"), server.getSelectedJobs(EMAIL));
		assertEquals(Map.of(), pending());

		// The server refuses id 999999, so its list is unchanged and the entry stays pending for a
		// later run, while the service still stops itself.
		mApp.putJobOffertIdInSynchroPref("999999", true, true);
		assertTrue(Shadows.shadowOf(runStartedServices()).isStoppedBySelf());
		assertEquals(List.of("700101"), server.getSelectedJobs(EMAIL));
		assertEquals(Map.of("999999", true), pending());
	}

	@Test
	public void theAccountsListReplacesTheLocalFavourites() throws Exception {
		// 700104 is added only to the local favourites, and 700102 only to the account; after
		// updateJobs the local list equals the account's, so 700104 is gone.
		AccountService account = connect();
		FavoriteService favorites = mInjector.getInstance(FavoriteService.class);
		Job local = new Job();
		local.offertid = "700104";
		favorites.addToFavorites(local, false);
		send("700102", true);

		account.updateJobs(() -> { });
		idle();
		assertEquals(List.of("700102"), offerIds(favorites));

		// Once the account's last job is removed, updating empties the local favourites too.
		send("700102", false);
		account.updateJobs(() -> { });
		idle();
		assertEquals(List.of(), offerIds(favorites));
	}

	/** From the launcher, skipping sign-in, to the results of the search screen's default search. */
	private Activity results() throws Exception {
		Activity launch = launch();
		click(launch, "ignore_button");
		Activity splash = follow(launch);
		advance(3500);
		Activity main = follow(splash);
		// With false, the drawer closes at once, with no animation left to run, before the search
		// button is clicked.
		drawer(main).closeDrawer(Gravity.START, false);
		click(main, "button_search");
		ShadowDialog.getLatestDialog().findViewById(id("button_cancel")).performClick();
		idle();
		return main;
	}

	private static DrawerLayout drawer(Activity main) {
		return view(main, "drawer_layout");
	}

	/** Opens the drawer, clicks the entry with this label and closes the drawer. */
	private void menu(Activity main, String label) throws InterruptedException {
		// Unlike a search that throws, a label not on screen is skipped without failing;
		// getPositionForView turns the matching child into its adapter position.
		drawer(main).openDrawer(Gravity.START, false);
		ListView list = view(main, "drawer_menu_list");
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView entry = list.getChildAt(i).findViewById(id("menu_item_label"));
			if (entry != null && label.contentEquals(entry.getText())) {
				row(main, "drawer_menu_list", list.getPositionForView(list.getChildAt(i)));
			}
		}
		drawer(main).closeDrawer(Gravity.START, false);
		idle();
	}

	private void row(Activity activity, String listName, int position) throws InterruptedException {
		ListView list = view(activity, listName);
		// An off-screen position passes a null view to performItemClick.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		idle();
	}

	/** Clicks the star of a row of the results. */
	private void star(Activity main, int position) throws InterruptedException {
		((ListView) view(main, "ad_list")).getChildAt(position).findViewById(id("searchlist_row_favorite")).performClick();
		idle();
	}

	/**
	 * Reads only the laid-out rows, in screen order.
	 */
	private static List<String> locations(Activity main) {
		ListView list = view(main, "ad_list");
		List<String> locations = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			locations.add(((TextView) list.getChildAt(i).findViewById(id("searchlist_row_location"))).getText().toString());
		}
		return locations;
	}

	/** Runs the services the app started, as Android would; returns the last synchro run. */
	private Service runStartedServices() throws Exception {
		// The loop polls the queue until it is empty, so services started by a service that just
		// ran are run too. startCommand(0, 1) passes flags 0 and start id 1. The result is the
		// last SynchroService run, or null when none ran.
		Service synchro = null;
		Intent intent;
		while ((intent = Shadows.shadowOf(mApp).getNextStartedService()) != null) {
			Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			Service service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
			synchro = service instanceof SynchroService ? service : synchro;
			idle();
		}
		return synchro;
	}

	private AccountService connect() throws InterruptedException {
		AccountService account = mInjector.getInstance(AccountService.class);
		// No callback is passed; idling afterwards lets the sign-in request complete.
		account.connect(EMAIL, "motdepasse", null);
		idle();
		return account;
	}

	/** Saves or removes a selected job on the account, as the app on another device would. */
	private void send(String offerId, boolean added) throws InterruptedException {
		// The result callback is ignored; idling lets the request finish before the test reads the
		// server.
		mInjector.getInstance(SelectedJobListService.class).sendSelectedJobs(mInjector.getInstance(AccountService.class), List.of(offerId), added, data -> { });
		idle();
	}

	private Map<String, ?> pending() {
		// All entries of the synchro preferences, each an offer id mapped to its pending flag.
		return mApp.getSharedPreferences(CadremploiApp.SYNCHRO_PREF, 0).getAll();
	}

	private static List<String> offerIds(FavoriteService favorites) {
		List<String> ids = new ArrayList<>();
		// getAllFavorites yields untyped elements, each cast to Job for its offer id.
		for (Object job : favorites.getAllFavorites()) {
			ids.add(((Job) job).offertid);
		}
		return ids;
	}
}
