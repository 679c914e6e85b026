/*
 * Runs the account sign-up form: it reads civility, names, email, password and three opt-in boxes,
 * validates them locally, posts them as a JobCandidates through JobCandidatesService and, once the
 * server reports no errors, logs the new user in through AccountService. A successful login sets
 * analytics, Krux and Batch identities from the MD5 hash of the login, marks the account
 * registered, then either goes back or continues to the job application passed to newInstance.
 * Form values survive recreation through onSaveInstanceState and are restored in onCreateView,
 * while the optional job is restored in onCreate. Validation failures and server errors log the
 * same Firebase error event.
 */
package com.quabedor.android.cadremploi.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.helper.HashHelper;
import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.base.misc.EmailAddressProviderService;
import com.quabedor.android.base.widget.SpinnerDefault;
import com.quabedor.android.cadremploi.AccountService;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.activity.MainActivity;
import com.quabedor.android.cadremploi.business.ErrorCode;
import com.quabedor.android.cadremploi.business.Job;
import com.quabedor.android.cadremploi.business.JobCandidates;
import com.quabedor.android.cadremploi.server.implementation.JobCandidatesService;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.net.RequestService;
import com.batch.android.Batch;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;
import com.krux.androidsdk.aggregator.KruxEventAggregator;

import fr.solnera.android.core.util.Log;
import fr.solnera.android.fcns.lib.FCNSClient;
import fr.solnera.android.fcns.lib.exception.FCNSException;

import java.util.List;

public class CreateAccountFragment extends Fragment {
	private static final String TAG = "CreateAccountFragment";

	/**
	 * Bundle keys for the saved form state; JOB_TO_APPLY_TO_ARG serves both as an argument key and
	 * as a saved-state key.
	 */
	private static final String AFFIX = "affix";
	private static final String LAST_NAME = "lastname";
	private static final String FIRST_NAME = "firstname";
	private static final String EMAIL = "email";
	private static final String SEND_NEWSLETTER = "send_newsletter";
	private static final String SEND_ADVICES = "send_advices";
	private static final String SEND_ADS = "send_ads";
	private static final String JOB_TO_APPLY_TO_ARG = "jobToApplyTo";

	@Inject
	IConfigManagerService mConfigManagerService;
	@Inject
	EmailAddressProviderService mEmailAddressProviderService;
	@Inject
	JobCandidatesService mJobCandidatesService;
	@Inject
	AccountService mAccountService;

	private SpinnerDefault affix;
	private EditText lastname;
	private EditText firstname;
	private EditText email;
	private EditText password;
	private CheckBox send_newsletter;
	private CheckBox send_advices;
	private CheckBox send_ads;
	/**
	 * Job the user was applying to when sent here, or null; decides where a successful login
	 * navigates.
	 */
	private Job mJobToApplyTo;

	public CreateAccountFragment() {
	}

	/**
	 * Progress dialog shown while the sign-up request runs; cancelling it aborts the request, and
	 * the response handler dismisses it.
	 */
	private ProgressDialog waitDialog;

	/**
	 * A null job is simply not put in the bundle, so onCreate leaves mJobToApplyTo null and the
	 * flow ends with a back navigation.
	 */
	public static CreateAccountFragment newInstance(Job jobToApplyTo) {
		CreateAccountFragment f = new CreateAccountFragment();

		Bundle args = new Bundle();
		if (jobToApplyTo != null) {
			args.putParcelable(JOB_TO_APPLY_TO_ARG, jobToApplyTo);
		}
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On first creation there is no saved state, so the arguments from newInstance are read
		// instead; after recreation the job comes from onSaveInstanceState, which writes it under
		// the same key.
		if (savedInstanceState == null)
			savedInstanceState = getArguments();

		if (savedInstanceState != null
				&& savedInstanceState.containsKey(JOB_TO_APPLY_TO_ARG)) {
			mJobToApplyTo = savedInstanceState
					.getParcelable(JOB_TO_APPLY_TO_ARG);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The password is not saved, so after recreation the password field comes back empty while
		// the other fields keep their values.
		outState.putInt(AFFIX, affix.getSelectedItemPosition());
		outState.putString(EMAIL, email.getText().toString());
		outState.putString(FIRST_NAME, firstname.getText().toString());
		outState.putString(LAST_NAME, lastname.getText().toString());
		outState.putBoolean(SEND_NEWSLETTER, send_newsletter.isChecked());
		outState.putBoolean(SEND_ADVICES, send_advices.isChecked());
		outState.putBoolean(SEND_ADS, send_ads.isChecked());

		if (mJobToApplyTo != null) {
			outState.putParcelable(JOB_TO_APPLY_TO_ARG, mJobToApplyTo);
		}
	}

	@Override
	public View onCreateView(LayoutInflater i, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflating through a clone wrapped in Theme_Holo styles the form's widgets with that
		// theme, whatever the activity theme is.
		i = i.cloneInContext(new ContextThemeWrapper(getActivity(),
				android.R.style.Theme_Holo));

		View v = i.inflate(R.layout.fragment_create_account, container, false);

		affix = (SpinnerDefault) v.findViewById(R.id.affix);
		lastname = (EditText) v.findViewById(R.id.lastname);
		firstname = (EditText) v.findViewById(R.id.firstname);
		email = (EditText) v.findViewById(R.id.email);
		password = (EditText) v.findViewById(R.id.password);
		send_newsletter = (CheckBox) v.findViewById(R.id.send_newsletter);
		send_advices = (CheckBox) v.findViewById(R.id.send_advices);
		send_ads = (CheckBox) v.findViewById(R.id.send_ads);

		lastname.setTypeface(ExplorimmoApp.FONT_ROBOTO_REGULAR);
		firstname.setTypeface(ExplorimmoApp.FONT_ROBOTO_REGULAR);
		email.setTypeface(ExplorimmoApp.FONT_ROBOTO_REGULAR);
		password.setTypeface(ExplorimmoApp.FONT_ROBOTO_REGULAR);
		send_newsletter.setTypeface(ExplorimmoApp.FONT_ROBOTO_REGULAR);
		send_advices.setTypeface(ExplorimmoApp.FONT_ROBOTO_REGULAR);
		send_ads.setTypeface(ExplorimmoApp.FONT_ROBOTO_REGULAR);

		// Civility choices come from R.array.civility_array; createAccount later upper-cases the
		// selected text and sends it as the affix.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.civility_array,
						R.layout.spinner_row);
		adapter.setDropDownViewResource(R.layout.affix_selection);
		affix.setTextviewResId(R.layout.spinner_row);
		affix.setAdapter(adapter);

		v.findViewById(R.id.create_account).setOnClickListener(
				createAccountListener);

		// Same fallback as in onCreate; the arguments only ever hold the job key, so on first
		// creation none of the checks below match and the fields keep their layout defaults.
		if (savedInstanceState == null)
			savedInstanceState = getArguments();

		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(AFFIX))
				affix.setSelection(savedInstanceState.getInt(AFFIX));
			if (savedInstanceState.containsKey(EMAIL))
				email.setText(savedInstanceState.getString(EMAIL));
			if (savedInstanceState.containsKey(FIRST_NAME))
				firstname.setText(savedInstanceState.getString(FIRST_NAME));
			if (savedInstanceState.containsKey(LAST_NAME))
				lastname.setText(savedInstanceState.getString(LAST_NAME));
			if (savedInstanceState.containsKey(SEND_NEWSLETTER))
				send_newsletter.setChecked(savedInstanceState
						.getBoolean(SEND_NEWSLETTER));
			if (savedInstanceState.containsKey(SEND_ADVICES))
				send_advices.setChecked(savedInstanceState
						.getBoolean(SEND_ADVICES));
			if (savedInstanceState.containsKey(SEND_ADS))
				send_ads.setChecked(savedInstanceState.getBoolean(SEND_ADS));
		}

		return v;
	}

	/**
	 * Forwards the create_account button tap to createAccount.
	 */
	View.OnClickListener createAccountListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			createAccount();
		}
	};

	/**
	 * Firebase instance, reassigned on each event; the login callback reuses the one set just
	 * before it to write user properties.
	 */
	public FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Builds a JobCandidates from the form, validates it, and either posts it or marks the first
	 * failing field. A sign-up takes two server calls in order: postulate creates the account, and
	 * only when it returns no error codes is connect called with the same email and password.
	 */
	public void createAccount() {
		final JobCandidates jobCandidate = new JobCandidates();
		// The selected row's text is upper-cased, so a row reading abc is sent as ABC; with no
		// selection the affix is not set.
		if (affix.getSelectedItem() != null)
			jobCandidate.affix = affix.getSelectedItem().toString()
					.toUpperCase();
		jobCandidate.email = email.getText().toString();
		jobCandidate.emailInfo = send_advices.isChecked();
		jobCandidate.emailPub = send_ads.isChecked();
		jobCandidate.firstname = firstname.getText().toString();
		jobCandidate.lastname = lastname.getText().toString();
		// The newsletter object is attached only when the box is ticked, reusing the account email
		// with HTML format.
		if (send_newsletter.isChecked()) {
			JobCandidates.Newsletter newsletter = new JobCandidates.Newsletter();
			newsletter.email = jobCandidate.email;
			newsletter.format = "HTML";
			jobCandidate.newsletter = newsletter;
		}
		jobCandidate.password = password.getText().toString();

		// Clears errors from an earlier attempt so only the current failure is flagged.
		lastname.setError(null);
		firstname.setError(null);
		email.setError(null);
		password.setError(null);

		if (jobCandidate.isValid(mEmailAddressProviderService)) {
			waitDialog = progressDialog(getActivity(),
					getString(R.string.account_alert_sending_msg));
			// Cancelling the dialog aborts the pending postulate request.
			waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					mJobCandidatesService.abort();
				}
			});

			mJobCandidatesService
					.postulate(
							jobCandidate,
							new com.quabedor.android.common.net.RequestService.RequestServiceResponseListener<List<ErrorCode>>() {
								public void onResponse(
										RequestService.RequestServiceResponseData<List<ErrorCode>> data) {
									dismissDialog(waitDialog);

									// A request error only logs the error event, with no message
									// to the user; a response listing ErrorCode entries shows them
									// in a MessageDialog; an empty or null list means the account
									// was created.
									if (data.error == null) {
										List<ErrorCode> errors = data.data;

										if (errors != null
												&& errors.size() != 0) {
											sendErrorCreateAccountGTMTag();
											new MessageDialog(
													getActivity(), errors)
													.show();
										} else {
											// Push registration failures are only logged, so the
											// rest of the success path still runs.
											try {
												FCNSClient fcnsClient = ((ExplorimmoApp) getActivity().getApplication()).getFCNSClient();
												fcnsClient
														.setUserEmail(jobCandidate.email);
												fcnsClient
														.registerToGCM(getActivity());
											} catch (FCNSException e) {
												Log.e(TAG, e.getMessage());
											}

											// firebase event
											mFirebaseAnalytics = FirebaseAnalytics
													.getInstance(getActivity());
											Bundle params2 = new Bundle();
											params2.putString(
													"categorie",
													"compte");
											params2.putString(
													"action",
													"conf_inscription");
											mFirebaseAnalytics.logEvent(
													"Interaction3", params2);

											Toast.makeText(
															getActivity(),
															R.string.account_alert_sent_with_email_msg,
															Toast.LENGTH_LONG)
													.show();

											// Logs in with the credentials just registered; the
											// steps below run only when the call reports no error
											// and returns Boolean.TRUE, otherwise the callback
											// returns silently and the fragment stays on screen.
											mAccountService
													.connect(
															jobCandidate.email,
															jobCandidate.password,
															new com.quabedor.android.common.net.RequestService.RequestServiceResponseListener<Boolean>() {

																@Override
																public void onResponse(
																		RequestService.RequestServiceResponseData<Boolean> data) {
																	if (data.error != null
																			|| !Boolean.TRUE.equals(data.data)) {
																		return;
																	}
																	// The user id sent to analytics is the MD5 hash of
																	// the login, not the login itself; the same hash
																	// feeds the Krux visitor id and the Batch
																	// identifier.
																	mFirebaseAnalytics
																			.setUserProperty(
																					"userId",
																					HashHelper.md5(mAccountService
																							.getLogin()));
																	mFirebaseAnalytics
																			.setUserProperty(
																					"sessionType",
																					"connecté");

																	mAccountService
																			.saveRegistered(true);

																	// krux
																	Bundle pageParameters = new Bundle();
																	Bundle visitorParameters = new Bundle();

																	visitorParameters
																			.putString(
																					"visitor_id",
																					"Cadremploi_Android-"
																							+ HashHelper
																									.md5(mAccountService
																											.getLogin()));

																	KruxEventAggregator
																			.trackPageView(
																					"login",
																					pageParameters,
																					visitorParameters);

																	// batch
																	String userHash = HashHelper
																			.md5(mAccountService
																					.getLogin());
																	Batch.User.editor()
																			.setIdentifier(
																					userHash)
																			.save();

																	// Without a pending job the user is sent back; with
																	// one, the host, cast to MainActivity here,
																	// continues to the application for that job.
																	if (mJobToApplyTo == null) {
																		getActivity()
																				.onBackPressed();
																	} else {
																		((MainActivity) getActivity())
																				.goPostulateJob(
																						mJobToApplyTo,
																						true);
																	}
																}
															});
										}
									} else {
										sendErrorCreateAccountGTMTag();
									}
								}
							});

			waitDialog.show();
		} else {
			// Validation failed: the checks below run in the order shown and only the first
			// failing one is reported, so a form missing both first name and email flags only the
			// first name. If none of them fails, only the error event is sent.
			sendErrorCreateAccountGTMTag();

			// An invalid civility has no text field to attach an error to, so it is shown as a
			// dialog.
			if (!jobCandidate.isAffixValid()) {
				MessageDialog dialog = new MessageDialog(getActivity());
				dialog.setMessage(getString(R.string.alert_errorcode_message_1006));
				dialog.show();
			} else if (!JobCandidates.isDefined(jobCandidate.firstname)) {
				firstname
						.setError(getString(R.string.alert_errorcode_message_1004));
			} else if (!JobCandidates.isDefined(jobCandidate.lastname)) {
				lastname.setError(getString(R.string.alert_errorcode_message_1005));
			} else if (!JobCandidates.isDefined(jobCandidate.email)) {
				email.setError(getString(R.string.alert_errorcode_message_1003));
			} else if (!mEmailAddressProviderService.isEmailValid(jobCandidate.email)) {
				email.setError(getString(R.string.connect_invalid_mail));
			} else if (!JobCandidates.isDefined(jobCandidate.password)) {
				password.setError(getString(R.string.signin_password_mandatory));
			} else if (!jobCandidate.isPasswordValid()) {
				password.setError(getString(R.string.signin_password_too_short));
			}
		}
	}

	/**
	 * Logs the sign-up error event to Firebase with fixed category and action parameters.
	 */
	public void sendErrorCreateAccountGTMTag() {
		// firebase gtm tag
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		Bundle params2 = new Bundle();
		params2.putString("categorie", "navigation_popin");
		params2.putString("action", "erreur_inscription");
		mFirebaseAnalytics.logEvent("Interaction4", params2);
	}

	/**
	 * True only for a non-null string with at least one non-blank character; "  " gives false.
	 */
	public boolean isDefined(String value) {
		return value != null && value.trim().length() > 0;
	}

	public ProgressDialog progressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(message);

		return dialog;
	}

	/**
	 * Any exception from dismiss is swallowed, so the response handler always goes on to process
	 * the result.
	 */
	public void dismissDialog(Dialog dialog) {
		if (dialog != null)
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
	}

	/**
	 * Minimal error popup built on AlertDialog; the Context arguments are not used, and show uses
	 * the enclosing fragment's activity.
	 */
	public class MessageDialog {
		private String mMessage;

		public MessageDialog(Context context) {
		}

		/**
		 * Each setMessage call replaces the previous one, so with several error codes only the
		 * last one's msg is displayed.
		 */
		public MessageDialog(Context context, List<ErrorCode> errors) {
			this(context);

			if (errors != null) {
				for (ErrorCode error : errors) {
					setMessage(error.msg);
				}
			}
		}

		public void setMessage(String message) {
			mMessage = message;
		}

		public void show() {
			AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
					.setTitle(R.string.error).setMessage(mMessage).create();
			alertDialog.show();
		}
	}
}
