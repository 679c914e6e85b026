/*
 * Exercises saved job searches end to end: saving, renaming, editing, switching the alert off and
 * on, and deleting through the results menu and the drawer popup, running one with its new-jobs
 * badge, and opening one from a tapped alert, while checking each change on the FCNS server that
 * `server` records. Searches are seeded straight into the favorites service by savedSearch, the
 * main screen is started by startMain, and registerDevice runs the registration service that the
 * start queued, so that alerts have a device to be recorded against. FCNS requests finish on
 * threads of their own, so results are polled with until, which idles the looper a bounded number
 * of times before asserting. The rule tests check how criteria are stored as protobuf and how the
 * local DkDAO record keeps an alert's pending sync action until the server has it.
 */
package com.quabedor.android.cadremploi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ActionMenuView;

import com.quabedor.android.base.business.AdSearchCriteria;
import com.quabedor.android.base.fragment.AdListFragment;
import com.quabedor.android.cadremploi.activity.MainActivity;
import com.quabedor.android.cadremploi.business.JobSearch;
import com.quabedor.android.cadremploi.business.JobSearchCriteria;
import com.quabedor.android.cadremploi.business.protobuf.ProtobufJobSearch;
import com.quabedor.android.common.db.IFavoriteAdSearchService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import fr.solnera.android.fcns.lib.FCNSClient;
import fr.solnera.android.fcns.lib.db.DkDAO;
import fr.solnera.android.fcns.lib.gcm.FCNSRegistrationIntentService;
import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Saved searches (save, rename, edit, delete, alert on/off, run from the drawer with
 * their new-jobs count) and their push alerts recorded with the FCNS server.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedSearchJobsTest extends AppTestSupport {

	/**
	 * Milliseconds in one day, 86,400,000; the 24L makes the product a long from the first factor.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	@Test
	public void savesASearchFromTheSearchScreenWithItsAlert() throws Exception {
		// startMain returns the activity controller; get() gives the running MainActivity.
		MainActivity main = startMain().get();
		// Registering first lets the alert be sent as soon as the search is saved; without
		// registration it waits locally, as alertRecordsKeepTheirPendingActionUntilTheServerHasIt
		// shows.
		registerDevice();

		// Opens the Informatique group of the expandable criteria list; the next line ticks its
		// Développement entry.
		clickRow(view(main, "expandList"), "Informatique");
		clickRow(view(main, "expandList"), "Développement");
		click(main, "button_search");
		// Searching brings up the save dialog; answering it with a name saves the search and shows
		// its results.
		answerNameDialog("Développeurs");

		AdSearchCriteria saved = shownList(main).getAdSearchCriteria();
		// The saved criteria hold only the picked function, so the query is just F=201.
		assertEquals("F=201", saved.getLocalAdSearch().getUrlParameters());
		assertEquals(4, ((ListView) view(main, "ad_list")).getAdapter().getCount());
		assertNotNull(row(view(main, "drawer_menu_list"), "Développeurs"));
		// The alert reaches the server asynchronously, so the test polls rather than asserting at
		// once.
		until("alert recorded", () -> server.getAlerts().size() == 1);
		long alertId = server.getAlerts().keySet().iterator().next();
		Map<String, String> alert = server.getAlerts().get(alertId);
		assertEquals("F=201", alert.get("_query"));
		// The server keeps the search's name under the _url key and its criteria under _query.
		assertEquals("Développeurs", alert.get("_url"));
		assertEquals(saved.getId(), alert.get("_searchId"));
		// The local DkDAO record then keeps the server's alert id, which links the saved search to
		// its alert.
		until("alert id kept", () -> dkRecord(saved.getId()).dk_id == alertId);
	}

	@Test
	public void registersTheDeviceAtStartThenRecordsTheAlertsOfSearchesSavedBefore() throws Exception {
		// Seeded before the start, so the alert for this search must be sent once the device
		// registers rather than when it is saved.
		JobSearchCriteria saved = savedSearch("Développeurs", System.currentTimeMillis(), "201");
		startMain();
		registerDevice();

		Map<Long, Map<String, String>> devices = server.getDevices();
		assertEquals(1, devices.size());
		long releaseId = devices.keySet().iterator().next();
		// The device entry carries the package name as app code and the client's GCM token as
		// device URI.
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), devices.get(releaseId).get("_appCode"));
		assertEquals(FCNSClient.getInstance().getGCMToken(RuntimeEnvironment.getApplication()), devices.get(releaseId).get("_deviceUri"));
		// The client keeps the server's id for the device as its release id.
		assertEquals(String.valueOf(releaseId), FCNSClient.getInstance().getFCNSReleaseId(RuntimeEnvironment.getApplication()));
		until("alert recorded", () -> server.getAlerts().size() == 1);
		Map<String, String> alert = server.getAlerts().values().iterator().next();
		// The recorded alert is tied to the device by that same release id.
		assertEquals(String.valueOf(releaseId), alert.get("_releaseId"));
		assertEquals(saved.getId(), alert.get("_searchId"));
	}

	@Test
	public void managesASavedSearchFromItsResultsMenu() throws Exception {
		JobSearchCriteria saved = savedSearch("Développeurs", System.currentTimeMillis(), "201");
		MainActivity main = startMain().get();
		registerDevice();
		until("alert recorded", () -> server.getAlerts().size() == 1);
		long alertId = server.getAlerts().keySet().iterator().next();

		// Renames through the results menu, which the shown saved search offers; select fails if
		// the item is not visible.
		select(main, "item_menu_rename_search");
		answerNameDialog("Développeurs Java");
		assertNotNull(row(view(main, "drawer_menu_list"), "Développeurs Java"));
		// The rename reaches the server as a new _url on the same alert id, not as a new alert.
		until("alert renamed", () -> "Développeurs Java".equals(server.getAlerts().get(alertId).get("_url")));

		select(main, "item_menu_notif_search");
		// Switching notification off removes both the server's alert and the local DkDAO record,
		// and the stored search is no longer notified.
		until("alert removed", () -> server.getAlerts().isEmpty() && dkRecord(saved.getId()) == null);
		assertFalse(((AdSearchCriteria) favorites().getLocalAdSearchFromDBWithId(Long.parseLong(saved.getId()))).isNotified());

		// The same menu item switches the alert back on, which records it again.
		select(main, "item_menu_notif_search");
		until("alert recorded again", () -> server.getAlerts().size() == 1);

		// Deleting the search also removes its alert from the server, its stored criteria and its
		// drawer row.
		select(main, "item_menu_delete_search");
		until("alert removed with the search", () -> server.getAlerts().isEmpty());
		assertNull(favorites().getLocalAdSearchFromDBWithId(Long.parseLong(saved.getId())));
		assertNull(row(view(main, "drawer_menu_list"), "Développeurs Java"));
	}

	@Test
	public void managesASavedSearchFromTheDrawer() throws Exception {
		JobSearchCriteria saved = savedSearch("Développeurs", System.currentTimeMillis(), "201");
		MainActivity main = startMain().get();
		registerDevice();
		until("alert recorded", () -> server.getAlerts().size() == 1);
		long alertId = server.getAlerts().keySet().iterator().next();

		// The drawer popup's edit row reopens the criteria screen with the saved picks, so ticking
		// one more function gives 201 and 202.
		popupRow(main, "Développeurs", "popup_row_edit");
		clickRow(view(main, "expandList"), "Informatique");
		clickRow(view(main, "expandList"), "Systèmes, réseaux");
		click(main, "button_save");
		// Saving shows the results at once, with the added code joined after the first in sorted
		// order.
		assertEquals("F=201,202", shownList(main).getAdSearchCriteria().getLocalAdSearch().getUrlParameters());
		// The server's alert keeps its id, and only its query changes.
		until("alert's criteria changed", () -> "F=201,202".equals(server.getAlerts().get(alertId).get("_query")));
		// The stored criteria are updated in place under the same search id.
		assertEquals("F=201,202", ((JobSearchCriteria) favorites().getLocalAdSearchFromDBWithId(Long.parseLong(saved.getId())))
				.jobSearch.getUrlParameters());

		popupRow(main, "Développeurs", "popup_row_rename");
		answerNameDialog("Informaticiens");
		assertNotNull(row(view(main, "drawer_menu_list"), "Informaticiens"));

		popupRow(main, "Informaticiens", "popup_row_notif");
		until("alert removed", () -> server.getAlerts().isEmpty());

		// Deleting from the popup removes the drawer row and the stored search; the server side is
		// not checked here.
		popupRow(main, "Informaticiens", "popup_row_delete");
		assertNull(row(view(main, "drawer_menu_list"), "Informaticiens"));
		assertNull(favorites().getLocalAdSearchFromDBWithId(Long.parseLong(saved.getId())));
	}

	@Test
	public void runsASavedSearchFromTheDrawerWithItsNewJobsCount() throws Exception {
		// A second saved search, so the drawer holds more than one entry to look through.
		savedSearch("Finance", System.currentTimeMillis(), "3");
		// Last run three days ago, so jobs published since then count as new for the badge.
		JobSearchCriteria developers = savedSearch("Développeurs", System.currentTimeMillis() - 3 * DAY, "201");
		MainActivity main = startMain().get();

		// Development jobs published in the stand-in server's last three days: 700201, 700104, 700206.
		until("new jobs counted", () -> badge(main, "Développeurs").getVisibility() == View.VISIBLE
				&& "3".equals(badge(main, "Développeurs").getText().toString()));

		// Running the search from the drawer shows its results, with the same id as the seeded
		// one.
		clickRow(view(main, "drawer_menu_list"), "Développeurs");
		assertEquals(developers.getId(), shownList(main).getAdSearchCriteria().getId());
		assertEquals(4, ((ListView) view(main, "ad_list")).getAdapter().getCount());
		// Once the search has been run, its badge is hidden.
		assertEquals(View.INVISIBLE, badge(main, "Développeurs").getVisibility());
	}

	@Test
	public void aTappedAlertOpensItsSavedSearchResults() throws Exception {
		JobSearchCriteria saved = savedSearch("Développeurs", System.currentTimeMillis(), "201");
		ActivityController<MainActivity> controller = startMain();
		MainActivity main = controller.get();
		registerDevice();
		until("alert recorded", () -> server.getAlerts().size() == 1);
		long alertId = server.getAlerts().keySet().iterator().next();
		// The alert id must be kept locally first, since the tapped alert below gives only that
		// id.
		until("alert id kept", () -> dkRecord(saved.getId()).dk_id == alertId);
		// Moving to the search screen first makes sure the results shown later come from the
		// intent, not from an earlier screen.
		clickRow(view(main, "drawer_menu_list"), "Rechercher");
		assertNotNull(view(main, "button_search"));

		// Delivers the alert id in DKS_ID to the running activity, as a tapped notification would;
		// the app finds the saved search from that id.
		controller.newIntent(new Intent(main, MainActivity.class).putExtra("DKS_ID", String.valueOf(alertId)));
		idle();
		assertEquals(saved.getId(), shownList(main).getAdSearchCriteria().getId());
		assertEquals(4, ((ListView) view(main, "ad_list")).getAdapter().getCount());
	}

	// ---- rules ----

	@Test
	public void criteriaAreStoredAsProtobufAndReadBack() throws Exception {
		JobSearchCriteria criteria = new JobSearchCriteria();
		criteria.name = "Lyon";
		// One second after the epoch; it must come back as exactly 1000 ms.
		criteria.execdate = new Date(1000);
		criteria.notified = false;
		// Functions are given out of sorted order on purpose, to tell the stored order apart from
		// the query order.
		criteria.jobSearch = search(Arrays.asList("202", "201"));
		criteria.jobSearch.company = "2002";
		favorites().addToFavorites(criteria);

		// Reads the raw row: PARAMETERSDATA holds the protobuf JobSearch blob, and URL the query
		// string.
		Cursor c = ((CadremploiApp) RuntimeEnvironment.getApplication()).getDB().rawQuery(
				"SELECT PARAMETERSDATA, URL FROM JOBSEARCHCRITERIA WHERE _id = ?", new String[]{criteria.getId()});
		c.moveToFirst();
		ProtobufJobSearch.JobSearch stored = ProtobufJobSearch.JobSearch.parseFrom(c.getBlob(0));
		// The blob keeps the functions in the order they were given, while the URL column sorts
		// them into F=201,202.
		assertEquals(Arrays.asList("202", "201"), stored.getFunctionsList());
		assertEquals("java spring", stored.getKeyWords());
		// The URL column includes the company as E=2002, unlike the object that is read back
		// below.
		assertEquals("T=1&S=301&F=201,202&L=69&K=java+spring&Mi=40&Ma=60&E=2002", c.getString(1));
		c.close();

		// The read-back functions keep the order 202, 201 and the company is lost, so the criteria
		// are rebuilt from the blob, not from the URL column.
		JobSearchCriteria read = (JobSearchCriteria) favorites().getLocalAdSearchFromDBWithId(Long.parseLong(criteria.getId()));
		assertEquals("Lyon", read.name);
		assertEquals(1000, read.execdate.getTime());
		assertFalse(read.isNotified());
		// The company is not part of the stored parameters.
		assertNull(read.jobSearch.company);
		assertEquals("T=1&S=301&F=201,202&L=69&K=java+spring&Mi=40&Ma=60", read.jobSearch.getUrlParameters());
		assertEquals(Arrays.asList("202", "201"), read.jobSearch.functions);

		// The same criteria picked in another order are the saved search.
		JobSearchCriteria same = new JobSearchCriteria();
		same.jobSearch = search(Arrays.asList("201", "202"));
		same.jobSearch.company = "2002";
		assertTrue(favorites().isFavorite(same));
		assertEquals(criteria.getId(), ((AdSearchCriteria) favorites().getLocalAdSearchFromDB(same)).getId());
	}

	@Test
	public void alertRecordsKeepTheirPendingActionUntilTheServerHasIt() throws Exception {
		CadremploiApp app = (CadremploiApp) RuntimeEnvironment.getApplication();
		JobSearchCriteria saved = savedSearch("Développeurs", System.currentTimeMillis(), "201");

		// Not registered yet: the alert waits locally.
		app.sendDkToFCNS(app, saved);
		// The record waits with SYNC_TO_RECORD and dk_id 0, since the server has given no id yet.
		DkDAO.DkRecord record = dkRecord(saved.getId());
		assertEquals(DkDAO.DkRecord.SYNC_TO_RECORD, record.sync_action);
		assertEquals(0, record.dk_id);

		// Sets the device token directly and registers without the intent service, then waits for
		// the release id.
		FCNSClient.getInstance().setDeviceUri("device-token");
		FCNSClient.getInstance().registerDevice(app);
		until("registered", () -> FCNSClient.getInstance().getFCNSReleaseId(app) != null);
		// executeSyncFCNS sends the pending actions; after it, the record should hold the server's
		// id with no action left.
		app.executeSyncFCNS(app);
		until("alert recorded", () -> server.getAlerts().size() == 1);
		long alertId = server.getAlerts().keySet().iterator().next();
		until("record synchronised", () -> dkRecord(saved.getId()).sync_action == DkDAO.DkRecord.SYNC_NO_ACTION);
		assertEquals(alertId, dkRecord(saved.getId()).dk_id);

		// Turned off without network: the removal waits, the server keeps the alert.
		final String[] failure = new String[1];
		FCNSClient.getInstance().setOnSendingRemoveDkListener(new FCNSClient.OnSendingRemoveDkListener() {
			@Override
			public void onSendingRemoveDkSuccess(String dkId) {
			}

			@Override
			public void onSendingRemoveDkFailure(String errorMsg) {
				failure[0] = errorMsg;
			}
		});
		// Switching the alert off before sending makes this send a removal.
		saved.setIsNotified(false);
		// isNetworkDisabled is a static flag, so the finally resets it even if the wait fails,
		// keeping it from leaking into later tests.
		FCNSClient.isNetworkDisabled = true;
		try {
			app.sendDkToFCNS(app, saved);
			until("removal failed", () -> failure[0] != null);
		} finally {
			FCNSClient.isNetworkDisabled = false;
		}
		// The failed removal stays pending as SYNC_TO_REMOVE and keeps the alert id that the later
		// removal needs.
		assertEquals(DkDAO.DkRecord.SYNC_TO_REMOVE, dkRecord(saved.getId()).sync_action);
		assertEquals(alertId, dkRecord(saved.getId()).dk_id);
		assertTrue(server.getAlerts().containsKey(alertId));

		// The next sync retries the removal; once it succeeds, the server's alert and the local
		// record are both gone.
		app.executeSyncFCNS(app);
		until("alert removed", () -> server.getAlerts().isEmpty() && dkRecord(saved.getId()) == null);
	}

	// ---- steps ----

	/** Runs the registration service that the main screen started, as Android would. */
	private void registerDevice() throws InterruptedException {
		// Starting the main screen queued the registration service on the application; it is the
		// next started service and must be the FCNS one.
		Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(FCNSRegistrationIntentService.class.getName(), service.getComponent().getClassName());
		// Builds and creates the service and runs handleIntent on this thread, as the system would
		// for a started IntentService.
		Robolectric.buildIntentService(FCNSRegistrationIntentService.class, service).create().handleIntent();
		// Registration may complete on another thread, so the test waits until the client has a
		// release id.
		until("device registered", () -> FCNSClient.getInstance().getFCNSReleaseId(RuntimeEnvironment.getApplication()) != null);
	}

	/** A search saved earlier, last run at the given time. */
	private JobSearchCriteria savedSearch(String name, long lastRun, String... functions) {
		// Only the name, the last run date and the functions are set; the last run date is what
		// the new-jobs count measures from.
		JobSearchCriteria criteria = new JobSearchCriteria();
		criteria.name = name;
		criteria.execdate = new Date(lastRun);
		criteria.jobSearch = new JobSearch();
		criteria.jobSearch.functions.addAll(Arrays.asList(functions));
		// Adding to favorites gives the criteria the id that the tests then read with getId.
		favorites().addToFavorites(criteria);
		return criteria;
	}

	/** Functions as given, and one of each other criterion. */
	private static JobSearch search(List<String> functions) {
		// One value for each criterion other than the functions, giving T=1, S=301, L=69,
		// K=java+spring, Mi=40 and Ma=60 in the query.
		JobSearch search = new JobSearch();
		search.functions.addAll(functions);
		search.localisations.add("69");
		search.sectors.add("301");
		search.contracts.add("1");
		search.keyWords = "java spring";
		search.minSalary = "40";
		search.maxSalary = "60";
		return search;
	}

	private static IFavoriteAdSearchService favorites() {
		// Asks the application's RoboGuice injector for the favorites service, so the test reads
		// and writes the app's stored searches.
		return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(IFavoriteAdSearchService.class);
	}

	private static DkDAO.DkRecord dkRecord(String searchId) {
		// Returns null when no record exists for the search, which the tests use to check that an
		// alert was removed.
		return new DkDAO(RuntimeEnvironment.getApplication()).getDkRecordBySearchId(Long.parseLong(searchId));
	}

	/** Types a name in the open name dialog and confirms it. */
	private void answerNameDialog(String name) throws InterruptedException {
		// Takes the most recent alert dialog, so the name dialog must be the last one shown.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(id("dialog_user_input"))).setText(name);
		dialog.findViewById(id("button_ok")).performClick();
		idle();
	}

	/** The results list on screen. */
	private static AdListFragment shownList(Activity activity) {
		// The results must be the fragment in frame_content; the failure message names whatever is
		// shown instead.
		Fragment fragment = activity.getFragmentManager().findFragmentById(id("frame_content"));
		assertTrue("results shown, not " + fragment, fragment instanceof AdListFragment);
		return (AdListFragment) fragment;
	}

	/** The count of new jobs shown by a saved search's item in the drawer. */
	private static TextView badge(Activity activity, String search) {
		return row(view(activity, "drawer_menu_list"), search).findViewById(id("menu_item_search_count"));
	}

	/** Taps a row of the popup of a saved search's item in the drawer. */
	private void popupRow(Activity activity, String search, String rowIdName) throws InterruptedException {
		// The row's icon opens its popup, which is then taken as the latest popup window the
		// application shows.
		row(view(activity, "drawer_menu_list"), search).findViewById(id("menu_item_search_icon")).performClick();
		idle();
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(id(rowIdName)).performClick();
		idle();
	}

	/** Picks an item of the options menu, as a tap on it would. */
	private void select(Activity activity, String idName) throws InterruptedException {
		// The menu comes from the first ActionMenuView in the window, and only a visible item may
		// be picked.
		Menu menu = find(activity.getWindow().getDecorView(), ActionMenuView.class).getMenu();
		MenuItem item = menu.findItem(id(idName));
		assertTrue(idName + " shown", item.isVisible());
		// onMenuItemSelected with FEATURE_OPTIONS_PANEL routes the item through the activity's
		// options-item handling, as a tap on it would.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		idle();
	}

	/** Idles until the condition holds (the FCNS requests run on threads of their own). */
	private void until(String what, BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before each idle, for at most 20 idles; for example, a
		// condition that becomes true after 3 idles stops the loop there.
		for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
			idle();
		}
		// The final check fails with the given description if the condition never held.
		assertTrue(what, condition.getAsBoolean());
	}

	/** The row of a list that shows this text, or null. */
	private static View row(AdapterView<?> list, String text) {
		// Only laid-out children are searched; null tells the tests that a row is gone.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Clicks the row of a list that shows this text, as a tap on it would. */
	private void clickRow(AdapterView<?> list, String text) throws InterruptedException {
		View row = row(list, text);
		assertTrue("row \"" + text + "\"", row != null);
		// The position comes from the view, so it stays right when the list is scrolled.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle();
	}

	private static boolean shows(View view, String text) {
		// A view matches only when its whole text equals the given text; ViewGroups are searched
		// depth-first.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static <T extends View> T find(View view, Class<T> cls) {
		// The root itself is checked before its children, depth-first, and the first match is
		// returned.
		if (cls.isInstance(view)) {
			return cls.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
