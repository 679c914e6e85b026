/*
 * Drives the app through the steps a user takes to apply to job ads, then checks what the
 * StubServer received. A test starts from the launcher and may sign in from the drawer. It then
 * runs a search, opens a result by position and presses Postuler, and rules set on the server
 * beforehand decide what the application screen allows. Answers arrive over several looper rounds,
 * so most steps end in until(), which idles up to twenty times and leaves the real check to the
 * assertions after it. Lists are read by building each adapter row and matching its displayed
 * text.
 */
package com.quabedor.android.cadremploi;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quabedor.android.base.widget.DropboxV2Explorer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 9 and 10: apply to a job ad in the app (each CV source), or on the recruiter's site. */
@RunWith(RobolectricTestRunner.class)
public class ApplyJobsTest extends AppTestSupport {

	/**
	 * Accounts used to sign in; their addresses also key the applications the server records.
	 */
	private static final String CLAIRE = "claire.durand@example.com";
	private static final String MARC = "marc.petit@example.com";
	/**
	 * Text of the toast shown after a successful send.
	 */
	private static final String SENT = "Votre candidature a été envoyée";

	@Test
	public void notSignedInApplyGoesThroughSignInThenSendsProfileCvAndSavedLetter() throws Exception {
		// Position 0 of the search results is the ad with id 700101, as the recorded application
		// shows.
		Activity main = openJob(start(), 0);
		click(main, "button_postulate");
		// Postuler without an account opens a dialog whose sign-in button leads to the login form;
		// after signing in, the application form is shown.
		clickInDialog("button_signin");
		signIn(main, CLAIRE, "motdepasse");

		assertEquals("Contrôleur de gestion H/F", text(main, "detail_job_title"));
		// The profile CV box starts checked for this account, and the recorded application joins
		// that CV (joinedCv true) without uploading a file (cv null).
		assertTrue(((CheckBox) view(main, "use_my_cv")).isChecked());
		Spinner letters = view(main, "cover_letter_spinner");
		assertEquals(Arrays.asList("Sans lettre de motivation", "Candidature contrôle de gestion", "Candidature spontanée",
				"Rédiger une lettre de motivation"), items(letters));
		// Index 1 is the first saved letter: selecting it fills the editor, and the send carries
		// its id, not its text.
		letters.setSelection(1);
		idle();
		assertTrue(text(main, "cover_letter_content").startsWith("Madame, Monsieur, contrôleuse de gestion"));
		send(main);

		Application sent = single(CLAIRE);
		assertEquals("700101", sent.jobId);
		assertEquals("Contrôleur de gestion H/F", sent.title);
		assertTrue(sent.coverLetterIds.matches("\\d+"));
		assertNull(sent.coverLetterText);
		assertTrue(sent.joinedCv);
		assertNull(sent.cv);
		assertEquals(CLAIRE, sent.emailCopy);
		assertEquals(SENT, ShadowToast.getTextOfLatestToast());
		// The ad's Postuler label is visible again after the send.
		assertEquals("Postuler", text(main, "button_postulate_text"));
	}

	@Test
	public void signedInApplyWithLocalFileAndFreeLetter() throws Exception {
		// Listing the external-storage folder needs this permission granted to the application.
		grant(Manifest.permission.READ_EXTERNAL_STORAGE);
		File folder = Environment.getExternalStorageDirectory();
		Files.write(new File(folder, "CV_Marc_Petit.docx").toPath(), "PK CV de Marc Petit".getBytes());
		// notes.txt is written so the chooser can be seen leaving it out.
		Files.write(new File(folder, "notes.txt").toPath(), "notes".getBytes());
		Activity main = openJob(signedIn(MARC, "secret12"), 1);
		apply(main);

		// With no profile CV, the profile box is disabled, uploading is preselected, and sending
		// stays disabled until a file is picked.
		assertFalse(((CheckBox) view(main, "use_my_cv")).isEnabled());
		assertTrue(((CheckBox) view(main, "upload_my_cv")).isChecked());
		assertFalse(view(main, "button_search").isEnabled());
		((EditText) view(main, "cover_letter_content")).setText("Bonjour, je suis très intéressé par ce poste.");
		click(main, "cvFile_button");
		clickInDialog("local_file_button");
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertEquals(Arrays.asList("..", "CV_Marc_Petit.docx"), rows(chooser));
		clickRow(chooser, "CV_Marc_Petit.docx");
		assertEquals("CV_Marc_Petit.docx", text(main, "cvFile_button"));
		send(main);

		Application sent = single(MARC);
		assertEquals("700201", sent.jobId);
		assertEquals("Bonjour, je suis très intéressé par ce poste.", sent.coverLetterText);
		assertEquals("CV_Marc_Petit.docx", sent.cvName);
		assertEquals("PK CV de Marc Petit", new String(sent.cv));
		// Marc has no profile CV, so only the uploaded file is joined.
		assertFalse(sent.joinedCv);
		assertEquals(SENT, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void applyWithCvFromLinkedDropbox() throws Exception {
		// Stores a Dropbox access token before the form opens; the Dropbox button then shows a
		// dialog listing the linked account's files.
		DropboxV2Explorer.storeAccessToken(RuntimeEnvironment.getApplication(), "dropbox-token-claire");
		Activity main = openJob(signedIn(CLAIRE, "motdepasse"), 0);
		apply(main);
		// This account starts with the profile CV checked, so uploading is switched on before a
		// file is chosen.
		click(main, "upload_my_cv");
		click(main, "cvFile_button");
		clickInDialog("dropbox_button");
		Dialog dropbox = ShadowDialog.getLatestDialog();
		// The listing comes from the server after some rounds, so the rows are polled until any
		// appear.
		until(() -> !rows(dropbox).isEmpty());

		assertEquals(Arrays.asList("Documents", "Vacances", "Lisez-moi.txt"), rows(dropbox));
		// Folders can be opened but the .txt row is disabled; inside Documents the .jpg is
		// disabled while the .pdf can be picked.
		assertFalse(enabled(dropbox, "Lisez-moi.txt"));
		clickRow(dropbox, "Documents");
		// Opening a folder adds a '..' row, which marks that the new listing has loaded.
		until(() -> rows(dropbox).contains(".."));
		assertEquals(Arrays.asList("..", "CV_Claire_Durand_2024.pdf", "Photo_identite.jpg"), rows(dropbox));
		assertFalse(enabled(dropbox, "Photo_identite.jpg"));
		clickRow(dropbox, "CV_Claire_Durand_2024.pdf");
		// The dialog closes only once the pick has been handled, so sending waits for that.
		until(() -> !dropbox.isShowing());
		assertFalse(dropbox.isShowing());
		send(main);

		Application sent = single(CLAIRE);
		assertEquals("CV_Claire_Durand_2024.pdf", sent.cvName);
		// ISO-8859-1 maps each byte to one char, so the stored bytes compare as text whatever they
		// hold.
		assertTrue(new String(sent.cv, "ISO-8859-1").startsWith("%PDF-1.4 Claire Durand - Contrôleuse de gestion - CV Dropbox"));
		assertEquals(SENT, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void applyWithCvFromGoogleDriveAccount() throws Exception {
		grant(Manifest.permission.GET_ACCOUNTS);
		// The Drive button works from a Google account on the device, and listing accounts needs
		// the permission granted above.
		Shadows.shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("claire.durand@gmail.com", "com.google"));
		Activity main = openJob(signedIn(CLAIRE, "motdepasse"), 0);
		apply(main);
		click(main, "upload_my_cv");
		click(main, "cvFile_button");
		clickInDialog("google_drive_button");
		// The Drive button starts an account picker for a result; the test answers it as the
		// system would, with the chosen account name.
		Intent picker = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
		Shadows.shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "claire.durand@gmail.com"));
		Dialog drive = ShadowDialog.getLatestDialog();
		until(() -> !rows(drive).isEmpty());

		assertEquals(Arrays.asList("CV_Claire_Durand.docx", "CV_Claire_Durand.odt", "Portfolio_Claire_Durand.pdf"), rows(drive));
		// In the Drive listing only the .docx row is enabled.
		assertFalse(enabled(drive, "CV_Claire_Durand.odt"));
		assertFalse(enabled(drive, "Portfolio_Claire_Durand.pdf"));
		clickRow(drive, "CV_Claire_Durand.docx");
		// The button's text turns into the file name once the file is in, which is the signal to
		// send.
		until(() -> text(main, "cvFile_button").equals("CV_Claire_Durand.docx"));
		send(main);

		Application sent = single(CLAIRE);
		assertEquals("CV_Claire_Durand.docx", sent.cvName);
		assertTrue(new String(sent.cv, "ISO-8859-1").startsWith("PK Claire Durand - Contrôleuse de gestion - CV Google Drive"));
		assertEquals(SENT, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void applyLinkCallsAspThenOpensRecruiterPage() throws Exception {
		Activity main = start();
		((View) withText(main.getWindow().getDecorView(), "Mots-clés").getParent()).performClick();
		idle();
		((EditText) view(main, "search_keywords")).setText("grands comptes");
		// With these keywords, the first result is an ad that is applied to on the recruiter's
		// site, as its button label shows.
		openJob(main, 0);
		assertEquals("Postuler sur le site du recruteur", text(main, "button_postulate_text"));

		click(main, "button_postulate");
		// Postuler here first reports the job id through the server's ASP call, then starts a VIEW
		// intent on the ad's page.
		until(() -> !server.getAspCalls().isEmpty());
		assertEquals(Arrays.asList("700205"), server.getAspCalls());
		Intent page = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://jobs.helix-logiciels.example/offre/700205", page.getDataString());
	}

	// ---- the server's application rules, as the screen enforces them ----

	@Test
	public void cvRequiredByTheRules() throws Exception {
		grant(Manifest.permission.READ_EXTERNAL_STORAGE);
		Files.write(new File(Environment.getExternalStorageDirectory(), "CV_Marc_Petit.pdf").toPath(), "%PDF CV".getBytes());
		// Set before the ad opens, so the application form gets it with its rules.
		server.setRule("completeCvMandatory", "true");
		Activity main = openJob(signedIn(MARC, "secret12"), 0);
		apply(main);
		// With no profile CV and no file picked, the send button starts disabled.
		assertFalse(view(main, "button_search").isEnabled());
		click(main, "cvFile_button");
		clickInDialog("local_file_button");
		clickRow(ShadowDialog.getLatestDialog(), "CV_Marc_Petit.pdf");
		assertTrue(view(main, "button_search").isEnabled());
		send(main);
		// Picking a file enables sending, yet the complete-CV rule still refuses the send with an
		// alert, and nothing is recorded.
		assertEquals("Ce recruteur demande un CV complet.", alert());
		assertTrue(server.getApplications(MARC).isEmpty());

		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// The form is left and reopened with both CV rules relaxed, and this time it sends with no
		// CV at all: joinedCv false and no file.
		back(main);
		server.setRule("completeCvMandatory", "false");
		server.setRule("joinCvMandatory", "false");
		apply(main);
		assertTrue(view(main, "button_search").isEnabled());
		send(main);
		Application sent = single(MARC);
		assertFalse(sent.joinedCv);
		assertNull(sent.cv);
	}

	@Test
	public void coverLetterTitleAndEmailCopyFollowTheRules() throws Exception {
		// At least one letter, a letter of at most 60 characters, a title of at most 12, and no
		// e-mail copy.
		server.setRule("coverLetterMinimum", "1");
		server.setRule("coverLetterMaxSizeText", "60");
		server.setRule("maxSizeTitle", "12");
		server.setRule("emailCopyActivated", "false");
		Activity main = openJob(signedIn(CLAIRE, "motdepasse"), 0);
		apply(main);
		Spinner letters = view(main, "cover_letter_spinner");
		// Entry 0 is 'no letter', which the minimum-of-one rule refuses.
		letters.setSelection(0);
		idle();
		send(main);
		assertEquals("Ce recruteur demande une lettre de motivation.", alert());
		assertTrue(server.getApplications(CLAIRE).isEmpty());

		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Entry 3 is 'write a letter'; its editor's filter cuts input at 60 characters, so the
		// sentence stops at 'pos', the 60th character.
		letters.setSelection(3);
		idle();
		EditText letter = view(main, "cover_letter_content");
		letter.setText("Madame, Monsieur, je vous propose ma candidature pour ce poste de contrôleur de gestion.");
		assertEquals("Madame, Monsieur, je vous propose ma candidature pour ce pos", letter.getText().toString());
		send(main);
		Application sent = single(CLAIRE);
		assertEquals("Madame, Monsieur, je vous propose ma candidature pour ce pos", sent.coverLetterText);
		// The title is cut to 12 characters: 'Contrôleur' is 10, then the space and the 'd'.
		assertEquals("Contrôleur d", sent.title);
		// With emailCopyActivated false, no copy address is sent.
		assertNull(sent.emailCopy);
	}

	@Test
	public void cvFileTypesAndSize() throws Exception {
		grant(Manifest.permission.READ_EXTERNAL_STORAGE);
		File folder = Environment.getExternalStorageDirectory();
		// The expected chooser list below keeps CV.RTF, CV.pdf and lettre.doc but not CV.odt or
		// cv_scan.Pdf.
		for (String name : new String[] {"CV.RTF", "CV.odt", "CV.pdf", "cv_scan.Pdf", "lettre.doc"}) {
			Files.write(new File(folder, name).toPath(), name.getBytes());
		}
		// 3,300,000 zero bytes is 154,272 bytes above 3 × 1,048,576, about 150 KiB, the excess the
		// alert names.
		Files.write(new File(folder, "CV_complet.pdf").toPath(), new byte[3300000]);
		Activity main = openJob(signedIn(MARC, "secret12"), 0);
		apply(main);
		click(main, "cvFile_button");
		clickInDialog("local_file_button");
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertEquals(Arrays.asList("..", "CV.RTF", "CV.pdf", "CV_complet.pdf", "lettre.doc"), rows(chooser));
		clickRow(chooser, "CV_complet.pdf");
		send(main);
		assertEquals("Le CV dépasse la taille maximale de 3 Mo de 150 Ko.", alert());
		assertTrue(server.getApplications(MARC).isEmpty());
	}

	@Test
	public void serverRefusalIsShownAndScreenStays() throws Exception {
		Activity main = openJob(signedIn(CLAIRE, "motdepasse"), 0);
		apply(main);
		// The first send succeeds; applying to the same ad a second time is refused by the server.
		send(main);
		apply(main);
		send(main);
		// The refusal shows as an alert, only one application is recorded, and the form stays open
		// with its send label.
		assertEquals("Une erreur est survenue, veuillez réessayer plus tard", alert());
		assertEquals(1, server.getApplications(CLAIRE).size());
		assertEquals("Envoyer ma candidature", text(main, "button_launch_search"));
	}

	// ---- the steps a user takes ----

	/** From the launcher: skip the welcome screen, wait out the splash screen, land on the search screen. */
	private Activity start() throws Exception {
		Activity launch = launch();
		click(launch, "ignore_button");
		Activity splash = follow(launch);
		// Advancing past the splash screen's delay makes it start the main screen, which follow()
		// then builds and returns.
		advance(3500);
		return follow(splash);
	}

	/** Signs in from the drawer's account entry, then comes back to the search screen. */
	private Activity signedIn(String email, String password) throws Exception {
		Activity main = start();
		ListView drawer = view(main, "drawer_menu_list");
		// The drawer's account entry leads to the login form.
		clickRow(drawer, "Mon compte");
		signIn(main, email, password);
		// Signing in from the drawer ends back on the search screen, so its button is waited for.
		until(() -> shown(main, "button_search"));
		return main;
	}

	private void signIn(Activity main, String email, String password) throws Exception {
		((EditText) view(main, "connexion_login")).setText(email);
		((EditText) view(main, "connexion_password")).setText(password);
		click(main, "connect_user");
		// First waits for the login button to go away. Then, if the application form is showing,
		// it waits for that form's rules, so a sign-in started from Postuler returns a ready form.
		until(() -> !shown(main, "connect_user"));
		until(() -> !shown(main, "cover_letter_spinner") || rulesLoaded(main));
	}

	/** "Postuler" on the open job ad, signed in: the application screen, once it has the rules. */
	private void apply(Activity main) throws InterruptedException {
		click(main, "button_postulate");
		// Pressing Postuler while signed in opens the form; the wait lasts until the rules' length
		// filter is on the letter editor.
		until(() -> rulesLoaded(main));
	}

	/** The rules cap the letter's length, so the editor has a filter once they are in. */
	private static boolean rulesLoaded(Activity main) {
		// findViewById rather than view(), which would throw while the editor is missing or
		// hidden.
		EditText letter = main.findViewById(id("cover_letter_content"));
		// An editor with no filter means the rules are not applied yet.
		return letter != null && letter.getFilters().length > 0;
	}

	/** "Envoyer ma candidature", then waits for the confirmation or an alert. */
	private void send(Activity main) throws InterruptedException {
		// Counting toasts before the click keeps an earlier toast from passing for this send's
		// confirmation.
		int toasts = ShadowToast.shownToastCount();
		click(main, "button_search");
		until(() -> ShadowToast.shownToastCount() > toasts || alertShown());
	}

	/** Idles until the condition holds: the stand-in server's answers may take more than one round. */
	private void until(BooleanSupplier condition) throws InterruptedException {
		// At most 20 idle rounds; a condition still false afterwards is no error here, since the
		// assertions that follow catch it.
		for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
			idle();
		}
	}

	private static boolean shown(Activity main, String idName) {
		View v = main.findViewById(id(idName));
		// isShown also requires every ancestor to be visible.
		return v != null && v.isShown();
	}

	private static boolean alertShown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing();
	}

	/** Runs the search (without saving it) and opens the job ad at that position of the results. */
	private Activity openJob(Activity main, int position) throws Exception {
		click(main, "button_search");
		// Running the search opens a dialog offering to save it, and cancelling skips the save.
		clickInDialog("button_cancel");
		until(() -> shown(main, "ad_list"));
		ListView list = view(main, "ad_list");
		// performItemClick needs a row view, so one is built from the adapter at that position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		idle();
		// The ad is open once its Postuler button is shown.
		until(() -> shown(main, "button_postulate"));
		return main;
	}

	private void clickInDialog(String idName) throws InterruptedException {
		// Acts on the most recently created dialog, whichever screen opened it.
		ShadowDialog.getLatestDialog().findViewById(id(idName)).performClick();
		idle();
	}

	private void back(Activity main) throws InterruptedException {
		main.onBackPressed();
		idle();
	}

	private static String alert() {
		assertTrue(alertShown());
		// Asserts first that an alert is showing, so a missing alert fails here rather than
		// returning an older message.
		return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private void grant(String permission) {
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
	}

	private Application single(String email) {
		List<Application> sent = server.getApplications(email);
		// Exactly one application must have been recorded for this account.
		assertEquals(1, sent.size());
		return sent.get(0);
	}

	// ---- lists: rows by the text they show ----

	private static List<String> items(AdapterView<?> list) {
		String[] items = new String[list.getCount()];
		for (int i = 0; i < items.length; i++) {
			// String.valueOf gives each item's toString, which for the letter spinner is its
			// label.
			items[i] = String.valueOf(list.getItemAtPosition(i));
		}
		return Arrays.asList(items);
	}

	private static AdapterView<?> list(Dialog dialog) {
		// The first AdapterView found depth-first in the dialog's window.
		return find(dialog.getWindow().getDecorView(), AdapterView.class);
	}

	/** The first text of each row, as the list draws it. */
	private static List<String> rows(Dialog dialog) {
		AdapterView<?> list = list(dialog);
		String[] rows = new String[list.getCount()];
		for (int i = 0; i < rows.length; i++) {
			// Rows are built afresh from the adapter, so rows out of view count too; the first
			// TextView found depth-first stands for the row.
			rows[i] = find(list.getAdapter().getView(i, null, list), TextView.class).getText().toString();
		}
		return Arrays.asList(rows);
	}

	private static int row(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			// Returns the first row holding a TextView whose text equals the given one exactly; no
			// match throws.
			if (withText(list.getAdapter().getView(i, null, list), text) != null) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static boolean enabled(Dialog dialog, String text) {
		AdapterView<?> list = list(dialog);
		// Reads the adapter's enabled flag for that row, not the state of a drawn view.
		return ((android.widget.ListAdapter) list.getAdapter()).isEnabled(row(list, text));
	}

	private void clickRow(Dialog dialog, String text) throws InterruptedException {
		clickRow(list(dialog), text);
	}

	private void clickRow(AdapterView<?> list, String text) throws InterruptedException {
		int i = row(list, text);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
		idle();
	}

	private static <T> T find(View v, Class<T> type) {
		// The root itself counts, and visibility is not checked, unlike the view lookup in
		// AppTestSupport.
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View withText(View v, String text) {
		// Exact text match, hidden views included, with the root checked before its children.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
