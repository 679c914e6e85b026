/*
 * Drives the app's company pages through Robolectric and checks the texts, visibility, map camera
 * and started activities they produce. Each test reaches a company page in one of three ways: from
 * the companies list in the drawer, from a job ad's button, or from a push intent built by
 * NotificationInterceptor. The Geocoder shadow is registered for the whole class, so every test's
 * address lookup answers with no match instead of blocking. The last test feeds the server's
 * answers straight to the list and detail parsers. The private steps at the bottom chain the
 * inherited launch, follow, click and idle helpers, and several of them end with idle so posted
 * work finishes before the next assertion.
 */
package com.quabedor.android.cadremploi;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.quabedor.android.cadremploi.activity.CompanyAdSlideshowActivity;
import com.quabedor.android.cadremploi.activity.CompanyWebViewActivity;
import com.quabedor.android.cadremploi.activity.MainActivity;
import com.quabedor.android.cadremploi.batch.NotificationInterceptor;
import com.quabedor.android.cadremploi.business.companyPage.CompanyPage;
import com.quabedor.android.cadremploi.business.companyPage.Rating;
import com.quabedor.android.cadremploi.xml.CompanyPageDetailParser;
import com.quabedor.android.cadremploi.xml.CompanyPageListParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Company pages, from the drawer and from a job ad, and the recruiter push.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CompanyJobsTest.AnsweringGeocoder.class)
public class CompanyJobsTest extends AppTestSupport {

	/**
	 * The device's geocoder, answering at once with no match: under Robolectric, SDK 35's
	 * synchronous lookup (which the page's address thread uses) waits 15 s for a service that never answers.
	 */
	@Implements(Geocoder.class)
	public static class AnsweringGeocoder {
		/**
		 * Reporting a geocoder as present lets code that checks isPresent go on to the lookup that
		 * the shadowed method answers.
		 */
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		/**
		 * Only the listener overload with a bounding box is shadowed; it calls onGeocode with an
		 * empty list on the calling thread, before returning.
		 */
		@Implementation
		protected void getFromLocationName(String name, int max, double lowerLeftLatitude, double lowerLeftLongitude,
				double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
			listener.onGeocode(new ArrayList<Address>());
		}
	}

	/**
	 * The list has four rows. text() reads the first view with the id, which is row 0 here, while
	 * row 3 is built with getView(3, null, list) rather than read from the list's children.
	 */
	@Test
	public void companiesEntryListsThePagesAndOneOpensWithItsDetails() throws Exception {
		Activity main = mainScreen();
		drawer(main, "Entreprises");
		ListView list = view(main, "companies_listview");
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Nordia Banque", text(main, "company_title"));
		assertEquals("6 offres", text(main, "company_offer"));
		View lastRow = list.getAdapter().getView(3, null, list);
		assertEquals("Maison Coste", ((TextView) lastRow.findViewById(id("company_title"))).getText().toString());

		// Row 1 opens in the same activity, so the same ids now read the detail page. The parser
		// test below reads this page's turnover as 98000, which is shown here as "98 M€".
		click(list, 1);
		assertEquals("Helix Logiciels", text(main, "company_title"));
		assertTrue(text(main, "company_desc").startsWith("Helix Logiciels édite"));
		assertEquals("4.4", text(main, "company_average_mark"));
		assertEquals("91%", text(main, "company_recommend_mark"));
		assertEquals("Produit ambitieux, équipe bienveillante", text(main, "company_last_review_title"));
		assertEquals("98 M€", content(main, "company_turnover"));
		assertEquals("650", content(main, "company_employee"));
		assertEquals("40 quai Rambaud, 69002 Lyon", text(main, "company_map_address"));
		// The camera target is read from the GoogleMap that map() obtains from the page's MapView,
		// so this checks where the page moved the camera.
		assertEquals(new LatLng(45.7406, 4.8183), map(main).getCameraPosition().target);
		// The parser test finds no Facebook URL for this company, and its Facebook button is GONE
		// while the one with a URL is VISIBLE.
		assertEquals(View.VISIBLE, view(main, "social_twitter").getVisibility());
		assertEquals(View.GONE, main.findViewById(id("social_facebook")).getVisibility());
		// The first tag is the first top job category with its offer count in parentheses; the
		// parser reads code 201 with 2 offers for it.
		assertEquals("Développement (2)", ((TextView) tags(main).getChildAt(0)).getText().toString());
	}

	/**
	 * The first image of the page's gallery starts the slideshow with its image list and the index
	 * that was tapped.
	 */
	@Test
	public void aPagesImagesVideosAndLinksOpenTheirScreens() throws Exception {
		Activity main = mainScreen();
		drawer(main, "Entreprises");
		click((ListView) view(main, "companies_listview"), 0);

		((ViewGroup) view(main, "gallery_pager")).getChildAt(0).findViewById(id("myImage")).performClick();
		// peekNextStartedActivity reads the queued intent without removing it, unlike
		// getNextStartedActivity.
		Intent slideshow = Shadows.shadowOf(main).peekNextStartedActivity();
		assertEquals(2, slideshow.getStringArrayListExtra("IMAGES").size());
		// The slideshow's pager must hold the same two images and open on the POSITION extra it
		// was started with.
		Activity gallery = follow(main);
		assertTrue(gallery instanceof CompanyAdSlideshowActivity);
		ViewPager pager = view(gallery, "gallery_pager");
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(slideshow.getIntExtra("POSITION", -1), pager.getCurrentItem());

		// Each link starts the company web view activity; webPage checks that class and returns
		// the URL its web view last loaded.
		click(main, "company_cover_video");
		assertEquals("https://www.youtube.com/embed/nb01CoverVid", webPage(main));
		click(main, "social_twitter");
		assertEquals("https://twitter.com/nordiabanque_example", webPage(main));
		click(main, "company_website");
		assertEquals("https://www.nordia-banque.example", webPage(main));
	}

	/**
	 * Tag 0 lists 2 jobs of that category; after going back to the page, the all-jobs button lists
	 * 7.
	 */
	@Test
	public void aJobCategoryAndTheAllJobsButtonListTheCompanysJobs() throws Exception {
		Activity main = mainScreen();
		drawer(main, "Entreprises");
		click((ListView) view(main, "companies_listview"), 1);

		tags(main).getChildAt(0).performClick();
		idle();
		ListView jobs = view(main, "ad_list");
		// The adapter's count includes header and footer views, so they are subtracted to count
		// job rows only.
		assertEquals(2, jobs.getAdapter().getCount() - jobs.getHeaderViewsCount() - jobs.getFooterViewsCount());
		// Back returns to the company page, where button_postulate can then be clicked.
		main.onBackPressed();
		idle();

		click(main, "button_postulate");
		jobs = view(main, "ad_list");
		assertEquals(7, jobs.getAdapter().getCount() - jobs.getHeaderViewsCount() - jobs.getFooterViewsCount());
	}

	@Test
	public void aJobAdsCompanyPageButtonOpensItsCompany() throws Exception {
		Activity main = mainScreen();
		click(main, "button_search");
		// Cancelling the search dialog leaves the default search's results in ad_list, whose first
		// ad belongs to the first company of the list.
		ShadowDialog.getLatestDialog().findViewById(id("button_cancel")).performClick();
		idle();
		click((ListView) view(main, "ad_list"), 0);
		assertEquals("Nordia Banque", text(main, "detail_job_society"));

		click(main, "company_page_button");
		assertEquals("Nordia Banque", text(main, "company_title"));
		assertEquals("La banque des entrepreneurs", text(main, "company_quote"));
	}

	/**
	 * Each push is the intent saved in the tap PendingIntent that NotificationInterceptor builds.
	 * It reaches MainActivity either as its start intent or, when the activity is already running,
	 * through newIntent.
	 */
	@Test
	public void aRecruiterPushOpensTheNamedCompany() throws Exception {
		Activity main = openPush("recruiters", "{\"shortname\":\"maison-coste\"}");
		assertEquals("Maison Coste", text(main, "company_title"));
		// The parser test gives this company, page 3 of the list, a rating count of 0; here its
		// last-review block is GONE.
		assertEquals(View.GONE, main.findViewById(id("company_last_review_container")).getVisibility());

		// Without a short name, the push opens the list of all companies.
		main = openPush("recruiters", "{}");
		assertEquals(4, ((ListView) view(main, "companies_listview")).getAdapter().getCount());

		// Tapped while the main screen is on top, the push reaches it as a new intent.
		ActivityController<MainActivity> controller = startMain();
		// ActivityController.newIntent delivers the intent to the running activity instead of
		// creating a new one.
		controller.newIntent(push("recruiters", "{\"shortname\":\"helix-logiciels\"}", 1));
		idle();
		assertEquals("Helix Logiciels", text(controller.get(), "company_title"));

		// Of two notifications shown, the older one still opens its own company.
		Intent older = push("recruiters", "{\"shortname\":\"maison-coste\"}", 2);
		push("recruiters", "{\"shortname\":\"helix-logiciels\"}", 3);
		// setup() runs the activity through create, start and resume with the older intent as its
		// launch intent.
		main = Robolectric.buildActivity(MainActivity.class, older).setup().get();
		idle();
		assertEquals("Maison Coste", text(main, "company_title"));
	}

	@Test
	public void parsersReadTheServersCompanyPages() throws Exception {
		// Each parser gets the answer body for a service path; the list parser gives one
		// CompanyPage per company, in the server's order.
		List<CompanyPage> pages = new CompanyPageListParser().parse(answer("/services/companyPage/v1"));
		assertEquals(4, pages.size());
		Rating nordia = pages.get(0).getViadeo().getRating();
		// A delta of 0 requires the parsed overall rating to be exactly 4.1.
		assertEquals(4.1, nordia.getOverall(), 0);
		assertEquals(212, nordia.getCount());
		assertEquals(82, nordia.getRecommend());
		// The last page's rating count of 0 is the case shown earlier with a hidden review block.
		assertEquals(0, pages.get(3).getViadeo().getRating().getCount());

		CompanyPageDetailParser detail = new CompanyPageDetailParser();
		CompanyPage helix = detail.parse(answer("/services/companyPage/v1/helix-logiciels"));
		assertEquals("2002", helix.getCompanyId());
		// The turnover parses as the Long 98000, which the page shows as "98 M€".
		assertEquals(Long.valueOf(98000), helix.getTurnover());
		assertEquals("201", helix.getTopJobCategories().get(0).getCode());
		assertEquals(2, (int) helix.getTopJobCategories().get(0).getOffersCount());
		assertEquals(91, helix.getViadeo().getRating().getRecommend());
		assertNull(helix.getFacebookUrl());
		// A null cover video is skipped; an unknown page's answer gives no page (the no-result view).
		assertNull(detail.parse(answer("/services/companyPage/v1/verdane-energie")).getCoverVideo());
		assertNull(detail.parse(answer("/services/companyPage/v1/unknown")));
	}

	// ---- steps ----

	private Activity mainScreen() throws Exception {
		// The launcher's ignore_button skips sign-in. The clock then moves 3500 ms before the
		// splash screen's next activity is followed to the main screen.
		Activity launch = launch();
		click(launch, "ignore_button");
		Activity splash = follow(launch);
		advance(3500);
		return follow(splash);
	}

	/** Taps the drawer entry with this label. */
	private void drawer(Activity main, String label) throws Exception {
		// Only laid-out children are searched, so the label must be on screen. The child index
		// becomes an adapter position by adding getFirstVisiblePosition: with row 2 first visible,
		// child 1 is position 3. A label that is not found throws AssertionError.
		ListView list = view(main, "drawer_menu_list");
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = list.getChildAt(i).findViewById(id("menu_item_label"));
			if (text != null && label.contentEquals(text.getText())) {
				click(list, list.getFirstVisiblePosition() + i);
				return;
			}
		}
		throw new AssertionError("no drawer entry " + label);
	}

	private void click(ListView list, int position) throws InterruptedException {
		// The position is turned back into a child index by subtracting the first visible
		// position. An off-screen position passes a null view, because getChildAt returns null out
		// of range.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getAdapter().getItemId(position));
		idle();
	}

	private static String content(Activity activity, String idName) {
		// The value is the text of the container's first child, not of the container itself.
		return ((TextView) ((ViewGroup) view(activity, idName)).getChildAt(0)).getText().toString();
	}

	private static ViewGroup tags(Activity activity) {
		return view(activity, "job_offer_tags");
	}

	/** The stand-in map of the company page shown. */
	private static GoogleMap map(Activity activity) {
		// The list collects the map handed to the async callback. Idling the main looper delivers
		// onMapReady, and if it were never delivered map.get(0) would throw
		// IndexOutOfBoundsException.
		final List<GoogleMap> map = new ArrayList<>();
		((MapView) view(activity, "company_mapview")).getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				map.add(googleMap);
			}
		});
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		return map.get(0);
	}

	/** The page that the started web view activity loads. */
	private String webPage(Activity from) throws Exception {
		Activity web = follow(from);
		assertTrue(web instanceof CompanyWebViewActivity);
		// The URL comes from the shadow of the web view, so the test sees what the activity
		// loaded.
		return Shadows.shadowOf((android.webkit.WebView) view(web, "webview")).getLastLoadedUrl();
	}

	/** A Batch push as NotificationInterceptor hands it on, opened as a tap on its notification does. */
	private Activity openPush(String category, String params) throws Exception {
		// Every push opened this way uses notification UID 1.
		Activity main = Robolectric.buildActivity(MainActivity.class, push(category, params, 1)).setup().get();
		idle();
		return main;
	}

	/** The intent that a tap on NotificationInterceptor's notification of this Batch push sends. */
	private Intent push(String category, String params, int notificationUID) {
		// The payload carries the push category, its JSON params and a com.batch entry, and it is
		// passed to NotificationInterceptor together with a fresh builder.
		Bundle payload = new Bundle();
		payload.putString("category", category);
		payload.putString("params", params);
		payload.putString("com.batch", "{}");
		NotificationCompat.Builder builder = new NotificationInterceptor().getPushNotificationCompatBuilder(
				RuntimeEnvironment.getApplication(), new NotificationCompat.Builder(RuntimeEnvironment.getApplication()), payload, notificationUID);
		// The saved intent is read back from the PendingIntent's shadow, and the test fails unless
		// it targets MainActivity.
		PendingIntent tap = builder.build().contentIntent;
		Intent intent = Shadows.shadowOf(tap).getSavedIntent();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
