/*
 * Drives the job search flow under Robolectric: the search screen's live count as criteria change,
 * the paged results list, a job ad's detail pager with its similar jobs, map and video, and
 * sharing. Direct checks follow of the query JobSearch builds and of the list, detail and count
 * parsers. Screens are reached through mainScreen and searchScreen, which go from launch through
 * the splash to the main screen and close the help tutorial and the drawer; runSearch then taps
 * search and declines to save the search. Views are found by their visible text through first,
 * findText and clickText, which hand a tap to the enclosing list or to a clickable parent.
 * ShadowParisGeocoder stands in for the platform geocoder in the test that checks the map.
 */
package com.quabedor.android.cadremploi;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ActionMenuView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quabedor.android.base.activity.HelpActivity;
import com.quabedor.android.base.activity.VideoActivity;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.fragment.FragmentDetailPager;
import com.quabedor.android.cadremploi.business.Job;
import com.quabedor.android.cadremploi.business.JobSearch;
import com.quabedor.android.cadremploi.xml.JobCountParser;
import com.quabedor.android.cadremploi.xml.JobDetailParser;
import com.quabedor.android.cadremploi.xml.JobListParser;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import fr.solnera.android.core.view.RemoteImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Search with a live count, browse the results, view a job ad, share it; then the
 * rules they rest on (the query JobSearch builds, the parsers on the server's answers).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends AppTestSupport {

	/** The main screen of a first start, the help tutorial still to close. */
	private Activity mainScreen() throws Exception {
		// launch, click, follow and advance come from AppTestSupport; on a first run, the help
		// tutorial is then started on top of the main screen.
		Activity launch = launch();
		click(launch, "ignore_button");
		Activity splash = follow(launch);
		advance(3500);
		return follow(splash);
	}

	/** The search screen as the user finds it once the tutorial and the drawer are closed. */
	private Activity searchScreen() throws Exception {
		Activity main = mainScreen();
		// follow(main) is the help screen started on top of the main one, closed with its cross.
		click(follow(main), "img_close_cross");
		((DrawerLayout) view(main, "drawer_layout")).closeDrawer(Gravity.START, false);
		idle();
		return main;
	}

	/** Search button, then "no thanks" in the dialog that offers to save the search. */
	private void runSearch(Activity main) throws Exception {
		click(main, "button_search");
		// The offer to save the search is the latest dialog; its cancel button declines it.
		ShadowDialog.getLatestDialog().findViewById(id("button_cancel")).performClick();
		idle();
	}

	/** The first visible view under root that matches. */
	private static View first(View root, Predicate<View> match) {
		// Hidden subtrees are skipped whole, so a text that is present but not visible is never
		// matched; the root is tested before its children.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (match.test(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = first(((ViewGroup) root).getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View findText(View root, String text) {
		return first(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
	}

	/** Clicks the visible text: as a list row if it is in one, else its clickable parent. */
	private void clickText(View root, String text) throws Exception {
		View v = findText(root, text);
		if (v == null) {
			throw new AssertionError("no visible \"" + text + "\"");
		}
		View child = v;
		// Walks up from the matched view, with child one step behind p, so that when an
		// AdapterView is met, child is its direct row; the walk ends where the parent is not a
		// View.
		for (View p = v; p != null; child = p, p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p;
				int position = list.getPositionForView(child);
				// Taps the row through the list with its position and id, as a real tap would.
				list.performItemClick(child, position, list.getItemIdAtPosition(position));
				idle();
				return;
			}
			// Otherwise the first clickable ancestor, or the text view itself, takes the click;
			// when neither exists, nothing is clicked and no error is raised.
			if (p.isClickable()) {
				p.performClick();
				idle();
				return;
			}
		}
	}

	private void clickText(Activity activity, String text) throws Exception {
		clickText(activity.getWindow().getDecorView(), text);
	}

	/** Ticks the check box of a parameter group. */
	private void tick(Activity main, String group) throws Exception {
		// The group's label and its check box share the same parent row.
		View row = (View) findText(main.getWindow().getDecorView(), group).getParent();
		((CheckBox) row.findViewById(id("parameter_item_check"))).performClick();
		idle();
	}

	private static String count(Activity main) {
		// The count shown on the search button, such as "37 offres".
		return text(main, "txt_search_button_nbads");
	}

	private static List<String> offerIds(ListView list) {
		List<String> ids = new ArrayList<String>();
		// Items are read from the adapter through getItemAtPosition, so rows that are not laid out
		// are included; each one must be a Job.
		for (int i = 0; i < list.getCount(); i++) {
			ids.add(((Job) list.getItemAtPosition(i)).offertid);
		}
		return ids;
	}

	/** The colour of a row's title, the row drawn as the list draws it. */
	private static int rowTitleColor(ListView list, int position) {
		// A fresh row is built by the adapter instead of taking a laid-out child, so even an
		// off-screen position such as 20 can be checked.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id("list_row_title"))).getCurrentTextColor();
	}

	/** The view of the ad the detail pager shows. */
	private static View currentAd(Activity main) {
		// The detail pager fragment sits in frame_content; its current detail fragment's view is
		// the ad on screen.
		FragmentDetailPager<?> pager = (FragmentDetailPager<?>) main.getFragmentManager().findFragmentById(id("frame_content"));
		return pager.getCurrentDetailFragment().getView();
	}

	private static String adText(Activity main, String idName) {
		return ((TextView) currentAd(main).findViewById(id(idName))).getText().toString();
	}

	private String get(String path) throws Exception {
		// Fetches the raw body for a path from the test server and decodes it as UTF-8.
		try (InputStream in = new URL(server.getUrl() + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Stands in for the device's geocoder: every address is found at the Nordia Banque offices. */
	@Implements(Geocoder.class)
	public static class ShadowParisGeocoder {
		/**
		 * Reports the geocoder as present, so the app goes on to geocode the address.
		 */
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocationName(String locationName, int maxResults) {
			// Every name, whatever maxResults asks for, gives one address at these coordinates,
			// which the map test expects as the camera target.
			Address address = new Address(Locale.FRANCE);
			address.setLatitude(48.8722);
			address.setLongitude(2.3316);
			return Collections.singletonList(address);
		}
	}

	// ---- search screen ----

	@Test
	public void searchScreenCountsTheJobsMatchingTheCriteriaAsTheyChange() throws Exception {
		Activity main = mainScreen();
		Activity help = follow(main);
		// The help tutorial opens on top of the main screen on a first visit, and its cross
		// finishes it.
		assertTrue(help instanceof HelpActivity);
		click(help, "img_close_cross");
		assertTrue(help.isFinishing());
		((DrawerLayout) view(main, "drawer_layout")).closeDrawer(Gravity.START, false);
		idle();
		// With no criteria picked, all 37 jobs are counted.
		assertEquals("37 offres", count(main));

		// Each criterion narrows the count in turn: the function gives 7, CDI 5, and the minimum
		// salary at index 3 gives 4.
		tick(main, "Finance, comptabilité");
		assertEquals("7 offres", count(main));
		clickText(main, "Type de contrat");
		clickText(main, "CDI");
		assertEquals("5 offres", count(main));
		clickText(main, "Salaire");
		((Spinner) view(main, "search_minsalary")).setSelection(3);
		idle();
		assertEquals("4 offres", count(main));
		// A maximum under the minimum is refused.
		((Spinner) view(main, "search_maxsalary")).setSelection(2);
		idle();
		assertEquals(main.getString(R.string.Search_Criterias_Salary_Max_Error), ShadowToast.getTextOfLatestToast());
		// The refused maximum is reset to "Indifférent", and the count stays at 4.
		assertEquals("Indifférent", ((Spinner) view(main, "search_maxsalary")).getSelectedItem().toString());
		assertEquals("4 offres", count(main));
		clickText(main, "Mots-clés");
		EditText keywords = view(main, "search_keywords");
		keywords.setText("gestion");
		// Keywords apply when the editor's done action fires, not while typing.
		keywords.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertEquals("2 offres", count(main));
		clickText(main, "Localisation");
		// A location is picked through its region and then its department.
		clickText(main, "Auvergne-Rhône-Alpes");
		clickText(main, "Isère");
		assertEquals("1 offre", count(main));

		// The tutorial is for the first visit only.
		DrawerLayout drawer = view(main, "drawer_layout");
		// The drawer is reopened to choose Rechercher again: no tutorial is started, and the count
		// is back to 37, so the screen starts over with no criteria.
		drawer.openDrawer(Gravity.START, false);
		idle();
		clickText(view(main, "drawer_menu_list"), "Rechercher");
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());
		assertEquals("37 offres", count(main));
	}

	// ---- results list ----

	@Test
	public void resultsListExactlyTheMatchingJobs() throws Exception {
		Activity main = searchScreen();
		tick(main, "Finance, comptabilité");
		clickText(main, "Type de contrat");
		clickText(main, "CDI");
		clickText(main, "Salaire");
		((Spinner) view(main, "search_minsalary")).setSelection(3);
		idle();
		runSearch(main);

		ListView list = view(main, "ad_list");
		// The four matching offers, in the order the server gave them.
		assertEquals(Arrays.asList("700101", "700501", "700102", "700508"), offerIds(list));
		// The action bar's title carries the result count.
		assertEquals("4 offres", main.getActionBar().getTitle());
		View row = list.getChildAt(0);
		assertEquals("Contrôle de gestion", ((TextView) row.findViewById(id("list_row_title"))).getText().toString());
		assertEquals("Paris 9e (75)", ((TextView) row.findViewById(id("searchlist_row_location"))).getText().toString());
		// The job app's config leaves sorting off.
		assertEquals(View.GONE, main.findViewById(id("list_sort_component")).getVisibility());
	}

	@Test
	public void resultsLoadTheNextPageAsTheListScrollsAndStartOverOnPull() throws Exception {
		Activity main = searchScreen();
		runSearch(main);
		ListView list = view(main, "ad_list");
		// The first page holds 20 jobs.
		assertEquals(20, list.getCount());

		// Selecting the page's last row loads the next one: 20 + 17 = 37 jobs, all with different
		// ids.
		list.setSelection(19);
		idle();
		List<String> ids = offerIds(list);
		assertEquals(37, ids.size());
		assertEquals(37, new HashSet<String>(ids).size());
		// Index 20 is the first job of the second page.
		assertEquals("700303", ids.get(20));
		assertEquals("700515", ids.get(36));
		// Selecting the very last row loads nothing more, since all 37 jobs are already there.
		list.setSelection(36);
		idle();
		assertEquals(37, list.getCount());

		// Pull the list down from its top.
		list.setSelection(0);
		idle();
		// The list's parent is the pull-to-refresh container that receives the touches.
		View ptr = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		// Down at y 20, then a move and an up half the container's height lower make a single
		// downward drag.
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 20 + ptr.getHeight() / 2f, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 20 + ptr.getHeight() / 2f, 0));
		idle();
		// After the refresh, only the first page is listed again, with the same 20 ids in the same
		// order.
		assertEquals(ids.subList(0, 20), offerIds(list));
	}

	@Test
	public void aSearchWithNoMatchShowsTheEmptyStateThatLeadsBackToTheCriteria() throws Exception {
		Activity main = searchScreen();
		clickText(main, "Mots-clés");
		EditText keywords = view(main, "search_keywords");
		keywords.setText("astronaute");
		keywords.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		// No job matches this keyword, so the count is zero before searching.
		assertEquals("0 offres", count(main));
		runSearch(main);

		assertEquals("Aucune offre", text(main, "no_list_result_title"));
		assertEquals("Aucune offre ne correspond à vos critères.", text(main, "no_list_result_message"));
		// The empty state takes the list's place, so the list is not shown.
		assertFalse(main.findViewById(id("ad_list")).isShown());
		// The button goes back to the criteria screen with the keyword still set and the count
		// still zero.
		click(main, "no_result_button");
		clickText(main, "Mots-clés");
		assertEquals("astronaute", text(main, "search_keywords"));
		assertEquals("0 offres", count(main));
	}

	// ---- a job ad ----

	@Test
	@Config(shadows = ShadowParisGeocoder.class)
	public void aRowOpensItsAdWithItsDetailsAndSwipesToTheNextAds() throws Exception {
		Activity main = searchScreen();
		runSearch(main);
		ListView list = view(main, "ad_list");
		// Opens the first row with id 0; the detail pager starts on that ad.
		list.performItemClick(list.getChildAt(0), 0, 0);
		idle();

		assertEquals("Contrôleur de gestion H/F", adText(main, "detail_job_title"));
		assertEquals("Nordia Banque", adText(main, "detail_job_society"));
		assertEquals("CDI", adText(main, "detail_job_contrat"));
		assertEquals("Paris 9e (75)", adText(main, "detail_job_localizations"));
		assertEquals("700101", adText(main, "detail_job_id"));
		assertTrue(adText(main, "detail_job_offertdescription").startsWith("Rattaché au directeur financier"));
		assertEquals("Soyez parmi les premiers candidats", adText(main, "candidature_volume"));
		assertEquals("https://media.careers.example/logos/nordia-banque.png",
				((RemoteImageView) currentAd(main).findViewById(id("detail_job_logo"))).getImageURL());
		// The ad lists its similar jobs; its first entry's title is checked.
		ViewGroup similar = currentAd(main).findViewById(id("detail_job_list_offres_similaires"));
		assertEquals("Contrôleur de gestion industriel H/F", ((TextView) similar.findViewById(id("list_row_title"))).getText().toString());

		// A similar job opens above the ad; its header closes it.
		similar.getChildAt(0).performClick();
		// The similar job opens as a second child of the ad's content stack, over the ad itself.
		idle();
		ViewGroup stack = currentAd(main).findViewById(id("fragment_job_detail_content"));
		View top = stack.getChildAt(1);
		assertEquals("700508", ((TextView) top.findViewById(id("detail_job_id"))).getText().toString());
		top.findViewById(id("header")).performClick();
		// After the header tap and a second of clock time, only the ad is left in the stack.
		advance(1000);
		assertEquals(1, stack.getChildCount());

		// The map shows the company's address, where the geocoder finds it.
		final LatLng[] target = new LatLng[1];
		((MapView) currentAd(main).findViewById(id("detail_job_carte"))).getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap map) {
				target[0] = map.getCameraPosition().target;
			}
		});
		idle();
		// The camera target is the point the shadow geocoder returns for the ad's address.
		assertEquals(new LatLng(48.8722, 2.3316), target[0]);

		// The play button starts VideoActivity with the ad's cover video URL in VIDEO_URL.
		currentAd(main).findViewById(id("video_play_button")).performClick();
		Intent video = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("https://www.youtube.com/embed/nb01CoverVid", video.getStringExtra("VIDEO_URL"));

		ViewPager pager = view(main, "info_detail_pager");
		// Page 1 of the pager is the second job in the list.
		pager.setCurrentItem(1);
		idle();
		assertEquals("Développeur front-end React H/F", adText(main, "detail_job_title"));
		assertTrue(adText(main, "detail_job_profil").endsWith("revues de code."));

		// Past the last ad of the first page, the pager goes on with the next page.
		pager.setCurrentItem(19);
		idle();
		pager.setCurrentItem(20);
		idle();
		assertEquals("700303", adText(main, "detail_job_id"));

		// Back on the list, the ads seen are marked.
		main.onBackPressed();
		idle();
		list = view(main, "ad_list");
		// Rows 0, 1 and 20 were shown in the pager, so they take the seen colour; row 2 never was.
		int viewed = main.getResources().getColor(R.color.grey_999999);
		int unseen = main.getResources().getColor(R.color.grey_3c3c3c);
		assertEquals(viewed, rowTitleColor(list, 0));
		assertEquals(viewed, rowTitleColor(list, 1));
		assertEquals(unseen, rowTitleColor(list, 2));
		assertEquals(viewed, rowTitleColor(list, 20));

		// The last ad is the last one: the second page is held once.
		list.performItemClick(null, 36, 0);
		idle();
		assertEquals("700515", adText(main, "detail_job_id"));
		pager = view(main, "info_detail_pager");
		// Asking for page 37, one past the end, leaves the pager on the last ad, since no further
		// page is loaded.
		pager.setCurrentItem(37);
		idle();
		assertEquals("700515", adText(main, "detail_job_id"));
	}

	// ---- sharing ----

	@Test
	public void shareSendsTheLinkOfTheAd() throws Exception {
		Activity main = searchScreen();
		runSearch(main);
		ListView list = view(main, "ad_list");
		list.performItemClick(list.getChildAt(0), 0, 0);
		idle();

		// The share item lives in the first ActionMenuView of the window; performIdentifierAction
		// runs it as a tap would.
		Menu menu = ((ActionMenuView) first(main.getWindow().getDecorView(), v -> v instanceof ActionMenuView)).getMenu();
		assertTrue(menu.findItem(id("item_menu_share_ad")).isVisible());
		menu.performIdentifierAction(id("item_menu_share_ad"), 0);
		idle();
		Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains("Contrôleur de gestion H/F"));
		// The shared text holds the ad's link on the server followed by a fixed fragment.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(server.getUrl() + "/emploi/jobs/700101#xtor=EREC-691"));
	}

	// ---- rules ----

	@Test
	public void jobSearchBuildsItsQueryInAFixedOrderWithSortedCodes() {
		JobSearch search = new JobSearch();
		// An empty search gives an empty query, but FCNS always gets a minimum salary, here
		// Mi=0000.
		assertEquals("", search.getUrlParameters());
		assertEquals("Mi=0000", search.getUrlParametersForFCNS());

		// Fields are set out of order, and the codes out of sorted order.
		search.company = "2001";
		search.maxSalary = "60";
		search.minSalary = "40";
		search.keyWords = "contrôle de gestion";
		search.localisations.addAll(Arrays.asList("75", "69"));
		search.functions.add("302");
		search.sectors.add("101");
		search.contracts.addAll(Arrays.asList("2", "1"));
		// The keys always come in the order T, S, F, L, K, Mi, Ma, E; the codes inside each key
		// are sorted (1,2 and 69,75), and keywords are form-encoded, with ô as UTF-8 %C3%B4 and
		// spaces as +.
		assertEquals("T=1,2&S=101&F=302&L=69,75&K=contr%C3%B4le+de+gestion&Mi=40&Ma=60&E=2001", search.getUrlParameters());
		// Once a minimum salary is set, the FCNS query is the same as the URL query.
		assertEquals(search.getUrlParameters(), search.getUrlParametersForFCNS());
		// Sorting happens only in the query; the list itself keeps the order it was given.
		assertEquals(Arrays.asList("75", "69"), search.localisations);
	}

	@Test
	public void parsersReadTheServersAnswers() throws Exception {
		// The list parser is given a detail parser and reads page 1 of function 302, which holds
		// two jobs.
		List<LocalAd> jobs = new JobListParser(new JobDetailParser()).parse(get("/emploi/jobs?F=302&page=1")).getAdList();
		assertEquals(2, jobs.size());
		Job first = (Job) jobs.get(0);
		Job second = (Job) jobs.get(1);
		assertEquals("700101", first.offertid);
		assertEquals("Contrôleur de gestion H/F", first.title);
		assertEquals("Nordia Banque", first.society);
		assertEquals("Contrôle de gestion", first.function);
		// The link is built from the server's base URL and the offer id.
		assertEquals(server.getUrl() + "/emploi/jobs/700101", first.getLink());
		assertTrue(first.hasVideo());
		assertTrue(first.canApply);
		// The first job is published after the second.
		assertTrue(first.publicationdate.after(second.publicationdate));
		assertEquals("700508", second.offertid);
		assertFalse(second.hasVideo());
		// The second job has neither a video nor a logo.
		assertNull(second.logo);

		Job detail = new Job();
		detail.offertid = "700101";
		JobDetailParser parser = new JobDetailParser();
		parser.setLocalAd(detail);
		// With a preset ad, parse fills in that same object and returns it.
		assertSame(detail, parser.parse(get("/emploi/jobs/700101")));
		assertEquals("Contrôleur de gestion H/F", detail.title);
		assertEquals("Paris 9e (75)", detail.localization);
		assertEquals("18 rue de la Chaussée-d'Antin, 75009 Paris", detail.adresseGoogleMaps);
		assertEquals("https://www.youtube.com/embed/nb01CoverVid", detail.video_url);
		assertEquals("https://www.youtube.com/embed/nb02Metiers", detail.videoEntreprise_url);
		assertEquals(212, detail.viadeoRatingCount);
		assertEquals(1, detail.similarJobs.size());
		assertEquals("700508", detail.similarJobs.get(0).offertid);
		// Similar jobs come with their own id and location.
		assertEquals("Grenoble (38)", detail.similarJobs.get(0).localization);

		// The count answer is read as an Integer; a non-numeric count gives null rather than an
		// error.
		assertEquals(Integer.valueOf(7), new JobCountParser().parse(get("/emploi/count?F=3")));
		assertNull(new JobCountParser().parse("<count xmlns=\"http://cadremploi.fr\">beaucoup</count>"));
	}
}
