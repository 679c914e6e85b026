/*
 * Robolectric tests that drive the app's account flows through its views, found by id name or by
 * visible text: first the success paths, then the refusals. Each test acts as a user would, then
 * checks toasts, alert messages, field errors, the saved connexion preferences and the email kept
 * in FCNSPreferences. Where an account is created, it also checks the candidate XML the server
 * received. Before each test, main-looper frames are paused and paced, and idle lets answers from
 * other threads arrive by sleeping and running the looper in turns. The shared steps at the end
 * reach the main activity through the launch and splash screens, and read or click the drawer's
 * lists.
 */
package com.quabedor.android.cadremploi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quabedor.android.cadremploi.activity.LaunchActivity;
import com.quabedor.android.cadremploi.activity.MainActivity;
import com.quabedor.android.cadremploi.fragment.JobApplyFragment;

import fr.solnera.android.fcns.lib.storage.FCNSPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Sign in, create an account (at launch and in the app), forgot password,
 * the account in the drawer header with its cover letters, disconnect; then the error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestSupport {

	/**
	 * An account the server already has, with password motdepasse: signing in with it succeeds,
	 * and creating an account with it is refused.
	 */
	private static final String CLAIRE = "claire.durand@example.com";

	/**
	 * The launch sign-in and account screens set their form's layout params on every layout pass,
	 * so a frame always follows: frames are paced by the clock, as on a device.
	 */
	@Before
	public void pacedFrames() {
		// While paused, each frame is posted 16 ms after the previous one, so idling the main
		// looper for a bounded time runs a bounded number of frames.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
	}

	/** Lets the stand-in server's answers come, with a frame or two after each wait (half a second in all). */
	@Override
	protected void idle() throws InterruptedException {
		// The real sleeps add up to 20 × 50 = 1000 ms, and the looper clock moves 20 × 25 = 500
		// ms.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
		}
	}

	// ---- jobs ----

	@Test
	public void signInAtLaunchOpensTheAppSignedIn() throws Exception {
		Activity launch = launch();
		// The first click on connect_user only opens the sign-in form; the second one, after
		// typing, sends the credentials.
		click(launch, "connect_user");
		type(launch, "connexion_login", CLAIRE);
		type(launch, "connexion_password", "motdepasse");
		click(launch, "connect_user");

		assertEquals("Vous êtes connecté", ShadowToast.getTextOfLatestToast());
		assertEquals(CLAIRE, connexion().getString("LOGIN", null));
		assertEquals("motdepasse", connexion().getString("PASSWD", null));
		assertEquals(CLAIRE, FCNSPreferences.loadUserEmail(launch));
		// The drawer header then shows the account's CV state and its cover letter titles, one per
		// line, in list order.
		Activity main = mainAfterSplash(launch);
		assertEquals("Un CV est enregistré sur votre compte", text(main, "cv_availability"));
		assertEquals("Candidature contrôle de gestion\nCandidature spontanée\n", coverLetters(main));
	}

	@Test
	public void forgotPasswordAtLaunch() throws Exception {
		Activity launch = launch();
		click(launch, "connect_user");
		type(launch, "connexion_login", CLAIRE);
		// The login already typed in the form fills the recovery dialog's input.
		click(launch, "recover_password");

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(CLAIRE, ((EditText) dialog.findViewById(id("dialog_user_input"))).getText().toString());
		dialog.findViewById(id("button_ok")).performClick();
		idle();
		assertEquals("Votre mot de passe vous a été envoyé par e-mail", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void createAccountAtLaunchSendsTheOptInsAndOpensTheAppSignedIn() throws Exception {
		Activity launch = launch();
		click(launch, "create_account");
		type(launch, "email", "julie.martin@example.com");
		type(launch, "password", "bonjour");
		click(launch, "send_ads");
		click(launch, "create_account");

		// The XML the server received must carry the opt-in flags as they stand after the send_ads
		// click, followed by a newsletter block with the same email.
		String xml = server.getCandidateXml("julie.martin@example.com");
		assertTrue(xml, xml.contains("<email>julie.martin@example.com</email><password>bonjour</password>"
				+ "<emailInfo>true</emailInfo><emailPub>false</emailPub>"
				+ "<newsletter><format>HTML</format><email>julie.martin@example.com</email></newsletter>"));
		assertEquals("julie.martin@example.com", connexion().getString("LOGIN", null));
		Activity main = mainAfterSplash(launch);
		assertEquals("Aucun CV enregistré sur votre compte", text(main, "cv_availability"));
		assertEquals("Aucune lettre de motivation", text(main, "no_cover_letters"));
	}

	@Test
	public void createAFullAccountFromAJobAdThenApply() throws Exception {
		Activity main = skipToMain();
		// Closes the activity that main started, then closes the drawer without animation before
		// the search.
		click(follow(main), "img_close_cross");
		((DrawerLayout) view(main, "drawer_layout")).closeDrawer(Gravity.START, false);
		idle();
		click(main, "button_search");
		ShadowDialog.getLatestDialog().findViewById(id("button_cancel")).performClick();
		idle();
		ListView ads = view(main, "ad_list");
		// Opens the first ad of the result list after the search dialog is cancelled.
		ads.performItemClick(ads.getChildAt(0), 0, ads.getItemIdAtPosition(0));
		idle();
		click(main, "button_postulate");
		ShadowDialog.getLatestDialog().findViewById(id("button_create_account")).performClick();
		idle();

		((Spinner) view(main, "affix")).setSelection(1);
		type(main, "firstname", "Julie");
		type(main, "lastname", "Martin");
		type(main, "email", "julie.martin@example.com");
		type(main, "password", "bonjour");
		click(main, "send_advices");
		click(main, "create_account");

		String xml = server.getCandidateXml("julie.martin@example.com");
		// Spinner position 1 is sent as the affix MADAME.
		assertTrue(xml, xml.contains("<affix>MADAME</affix><firstname>Julie</firstname><lastname>Martin</lastname>"));
		assertTrue(xml, xml.contains("<emailInfo>true</emailInfo><emailPub>false</emailPub></candidate>"));
		assertTrue(((MainActivity) main).getAccountService().isConnected());
		// After the account is created, the user is signed in and lands back on JobApplyFragment
		// in frame_content.
		assertTrue(main.getFragmentManager().findFragmentById(id("frame_content")) instanceof JobApplyFragment);
	}

	@Test
	public void signInFromTheAccountEntryOfTheDrawer() throws Exception {
		Activity main = skipToMain();
		drawer(main, "Mon compte");
		// Reached by its visible text through clickText, not by an id.
		clickText(main, "Se connecter");
		type(main, "connexion_login", CLAIRE);
		type(main, "connexion_password", "motdepasse");
		click(main, "connect_user");

		assertEquals("Vous êtes connecté", ShadowToast.getTextOfLatestToast());
		assertEquals(CLAIRE, connexion().getString("LOGIN", null));
		assertEquals(CLAIRE, FCNSPreferences.loadUserEmail(main));
		assertTrue(coverLetters(main).contains("Candidature contrôle de gestion"));
		// Once the user is signed in, the drawer no longer lists the Mon compte entry.
		assertFalse(drawerLabels(main).contains("Mon compte"));
	}

	@Test
	public void aReturningUserReadsACoverLetterThenDisconnects() throws Exception {
		// The stored credentials, the first-launch flag set to false and a job saved on the site
		// under offer 700101 are all set before launch, which is why no ignore_button click is
		// needed here.
		connexion().edit().putString("LOGIN", CLAIRE).putString("PASSWD", "motdepasse").commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", Context.MODE_PRIVATE).edit().putBoolean(LaunchActivity.FIRST_LAUNCH, false).commit();
		saveOnTheSite(CLAIRE, "motdepasse", "700101");
		Activity main = mainAfterSplash(launch());
		drawer(main, "Mes favoris");
		// The job saved on the site appears among the app's favourites, so they are read from the
		// account.
		assertEquals("Contrôleur de gestion H/F", text(main, "list_row_title"));

		click(main, "deploy_account_infos");
		ListView letters = view(main, "cover_letters_list");
		// The row at index 1 is the second title in the list, which the first test shows to be the
		// spontaneous application letter.
		letters.performItemClick(letters.getChildAt(1), 1, letters.getItemIdAtPosition(1));
		idle();
		assertEquals("Candidature spontanée", text(main, "cover_letter_title"));
		assertTrue(text(main, "cover_letter_detail_content").startsWith("Madame, Monsieur, je vous adresse ma candidature spontanée"));
		// shown reports false when view cannot find the loader, so this passes once the loader is
		// gone.
		assertFalse(shown(main, "loader"));

		click(main, "disconnect_button");
		// Disconnect first asks for confirmation; the positive button confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Vous êtes déconnecté", ShadowToast.getTextOfLatestToast());
		// Disconnecting clears both the stored login and the email in FCNSPreferences, brings the
		// Mon compte entry back and leaves the favourites empty.
		assertNull(connexion().getString("LOGIN", null));
		assertNull(FCNSPreferences.loadUserEmail(main));
		assertFalse(shown(main, "deploy_account_infos"));
		assertTrue(drawerLabels(main).contains("Mon compte"));
		drawer(main, "Mes favoris");
		assertEquals("Aucun favori", text(main, "no_list_result_title"));
	}

	// ---- error paths ----

	@Test
	public void signInRefusesAMalformedEmailBeforeAnyRequestAndReportsAWrongPassword() throws Exception {
		Activity launch = launch();
		click(launch, "connect_user");
		type(launch, "connexion_login", "claire.durand");
		type(launch, "connexion_password", "motdepasse");
		click(launch, "connect_user");
		// Errors are set on the field itself, and the null latest alert shows that no alert was
		// raised.
		assertEquals("Adresse e-mail invalide", ((EditText) view(launch, "connexion_login")).getError().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		type(launch, "connexion_login", CLAIRE);
		type(launch, "connexion_password", "");
		click(launch, "connect_user");
		assertEquals("Mot de passe invalide", ((EditText) view(launch, "connexion_password")).getError().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// This password is one letter short of the account's, so the refusal shows as an alert, no
		// activity is started and nothing is stored.
		type(launch, "connexion_password", "motdepass");
		click(launch, "connect_user");
		assertEquals("Identifiant ou mot de passe incorrect", message(ShadowAlertDialog.getLatestAlertDialog()));
		assertNull(Shadows.shadowOf(launch).getNextStartedActivity());
		assertNull(connexion().getString("LOGIN", null));
	}

	@Test
	public void forgotPasswordRefusesAnEmptyOrMalformedEmailAndShowsTheServerError() throws Exception {
		Activity main = skipToMain();
		drawer(main, "Mon compte");
		clickText(main, "Se connecter");
		click(main, "recover_password");
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText input = dialog.findViewById(id("dialog_user_input"));

		input.setText("");
		dialog.findViewById(id("button_ok")).performClick();
		idle();
		assertEquals("Ce champ est obligatoire", input.getError().toString());
		input.setText("inconnu@");
		dialog.findViewById(id("button_ok")).performClick();
		idle();
		assertEquals("Adresse e-mail invalide", input.getError().toString());
		// The recovery dialog is still the latest alert, so the field checks opened no dialog of
		// their own.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

		input.setText("inconnu@example.com");
		dialog.findViewById(id("button_ok")).performClick();
		idle();
		assertEquals("Aucun compte n'est associé à l'adresse inconnu@example.com.", message(ShadowAlertDialog.getLatestAlertDialog()));
		// The server's refusal appears in a new alert, while the recovery dialog stays open for
		// another try.
		assertTrue(dialog.isShowing());
	}

	@Test
	public void fullAccountCreationChecksTheFormThenShowsTheServerError() throws Exception {
		Activity main = skipToMain();
		drawer(main, "Mon compte");
		type(main, "firstname", "Claire");
		type(main, "lastname", "Durand");
		type(main, "email", CLAIRE);
		type(main, "password", "motdepasse");
		click(main, "create_account");
		// The affix is checked first and reported by an alert, even though every other field is
		// filled.
		assertEquals("La civilité est obligatoire", message(ShadowAlertDialog.getLatestAlertDialog()));

		((Spinner) view(main, "affix")).setSelection(1);
		type(main, "email", "");
		click(main, "create_account");
		assertEquals("L'adresse e-mail est obligatoire", ((EditText) view(main, "email")).getError().toString());
		type(main, "email", "claire.durand@example");
		type(main, "password", "abc");
		click(main, "create_account");
		assertEquals("Adresse e-mail invalide", ((EditText) view(main, "email")).getError().toString());
		type(main, "email", CLAIRE);
		click(main, "create_account");
		// Only once the email is valid is the 3-character password abc refused, against a minimum
		// of 5; the email checks come before it.
		assertEquals("Le mot de passe doit contenir au moins 5 caractères", ((EditText) view(main, "password")).getError().toString());

		type(main, "password", "motdepasse");
		click(main, "create_account");
		// With a valid form, the existing account makes the server refuse, and the user stays
		// signed out.
		assertEquals("Un compte existe déjà pour l'adresse claire.durand@example.com.", message(ShadowAlertDialog.getLatestAlertDialog()));
		assertFalse(((MainActivity) main).getAccountService().isConnected());
	}

	@Test
	public void quickAccountCreationWaitsForAValidFormThenShowsTheServerError() throws Exception {
		Activity launch = launch();
		click(launch, "create_account");
		type(launch, "email", "claire.durand@");
		type(launch, "password", "motdepasse");
		// create_account stays disabled until the email is valid and the password has 5
		// characters: abcd (4) keeps it disabled, abcde (5) enables it.
		assertFalse(view(launch, "create_account").isEnabled());
		type(launch, "email", CLAIRE);
		type(launch, "password", "abcd");
		assertFalse(view(launch, "create_account").isEnabled());
		type(launch, "password", "abcde");
		assertTrue(view(launch, "create_account").isEnabled());

		click(launch, "create_account");
		assertEquals("Un compte existe déjà pour l'adresse claire.durand@example.com.", message(ShadowAlertDialog.getLatestAlertDialog()));
		// No activity is started after the refusal.
		assertNull(Shadows.shadowOf(launch).getNextStartedActivity());
	}

	// ---- steps ----

	private Activity skipToMain() throws Exception {
		Activity launch = launch();
		// Skips signing in at launch.
		click(launch, "ignore_button");
		return mainAfterSplash(launch);
	}

	private Activity mainAfterSplash(Activity launch) throws Exception {
		Activity splash = follow(launch);
		// Moves the clock past the splash's wait before following the splash to the activity it
		// starts.
		advance(3500);
		return follow(splash);
	}

	/** Saves a job in the account on the site, as the user did before using the app. */
	private void saveOnTheSite(String email, String password, String offerId) throws Exception {
		// Calls the server directly, outside the app, with HTTP Basic authentication of
		// email:password encoded in base64 from UTF-8 bytes; the 200 status confirms the job was
		// saved.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.getUrl() + "/services/selected_jobs/save").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString((email + ":" + password).getBytes("UTF-8")));
		c.getOutputStream().write(("<selected_jobs><jobId>" + offerId + "</jobId></selected_jobs>").getBytes("UTF-8"));
		assertEquals(200, c.getResponseCode());
	}

	private static String message(AlertDialog dialog) {
		return Shadows.shadowOf(dialog).getMessage().toString();
	}

	private static boolean shown(Activity activity, String idName) {
		try {
			// view signals a missing view by throwing AssertionError, which is turned into false
			// here.
			view(activity, idName);
			return true;
		} catch (AssertionError e) {
			return false;
		}
	}

	/** The labels of the drawer's entries. */
	private static String drawerLabels(Activity main) {
		ListView list = view(main, "drawer_menu_list");
		StringBuilder labels = new StringBuilder();
		// Only the rows the ListView has laid out are read, so entries scrolled out of view are
		// missed.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView label = list.getChildAt(i).findViewById(id("menu_item_label"));
			// A row that holds deploy_account_infos is the account header, not a menu entry, so it
			// is skipped; each label ends with a newline.
			if (label != null && list.getChildAt(i).findViewById(id("deploy_account_infos")) == null) {
				labels.append(label.getText()).append('\n');
			}
		}
		return labels.toString();
	}

	private static SharedPreferences connexion() {
		// Mode 0 is MODE_PRIVATE; the name must match the file where the app keeps LOGIN and
		// PASSWD.
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.quabedor.android.cadremploi.connexion", 0);
	}

	/**
	 * Sets the text directly, with no key events, so text watchers run (which is what updates the
	 * state of create_account) but no editor action is sent.
	 */
	private static void type(Activity activity, String idName, String text) {
		((EditText) view(activity, idName)).setText(text);
	}

	/** The titles listed in the drawer header's cover letter list. */
	private static String coverLetters(Activity main) {
		ListView list = view(main, "cover_letters_list");
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Every row must hold a cover_letter_title, or the test ends with a
			// NullPointerException.
			titles.append(((TextView) list.getChildAt(i).findViewById(id("cover_letter_title"))).getText()).append('\n');
		}
		return titles.toString();
	}

	private void drawer(Activity main, String label) throws InterruptedException {
		ListView list = view(main, "drawer_menu_list");
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView text = row.findViewById(id("menu_item_label"));
			if (text != null && text.getText().toString().equals(label)) {
				// Turns the index among visible children into the adapter position; the two differ
				// once the list has scrolled.
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				idle();
				return;
			}
		}
		throw new AssertionError("no drawer entry " + label + " in\n" + StartApp.screen(main));
	}

	/** Clicks the visible text's nearest clickable view. */
	private void clickText(Activity activity, String text) throws InterruptedException {
		View v = findText(activity.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no visible \"" + text + "\" in\n" + StartApp.screen(activity));
		}
		// Climbs through the parents to the nearest clickable view. A text with no clickable
		// ancestor reaches the window root, whose parent is not a View, and the cast then throws.
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
		idle();
	}

	private static View findText(View root, String text) {
		// A view that is not VISIBLE hides its whole subtree. The search goes depth-first in child
		// order and returns the first TextView whose entire text matches exactly.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
