/*
 * Runs the login screen. It checks that the login is a valid email and the password is not blank,
 * then sends them through AccountService.connect behind a spinner dialog. On success it records an
 * analytics event, marks the account registered, registers the email with the FCNS client and
 * restarts from SplashScreenActivity. Any failed check or rejected login logs an error analytics
 * event, and a rejected login also shows an alert. A layout listener moves the form to the top
 * while the soft keyboard covers more than 15% of the screen, except on portrait tablets. The
 * inner PasswordForgetDialog asks for an email and requests a password resend through
 * CandidatesPasswordService.
 */
package com.quabedor.android.cadremploi.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.base.misc.EmailAddressProviderService;
import com.quabedor.android.cadremploi.AccountService;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.activity.SplashScreenActivity;
import com.quabedor.android.cadremploi.business.ErrorCode;
import com.quabedor.android.cadremploi.server.implementation.CandidatesPasswordService;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.net.RequestService;
import com.quabedor.android.common.util.KeyboardUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;

import fr.solnera.android.core.util.Log;
import fr.solnera.android.fcns.lib.FCNSClient;
import fr.solnera.android.fcns.lib.exception.FCNSException;

import java.util.List;

public class LaunchConnectionFragment extends Fragment implements View.OnKeyListener {
	private static final String LOGIN = "login";

	@Inject
	AccountService mAccountService;

	@Inject
	CandidatesPasswordService mCandidatesPasswordService;

	@Inject
	IConfigManagerService mConfigManagerService;

	@Inject
	EmailAddressProviderService mEmailAddressProviderService;

	EditText mLoginEditText;
	EditText mPasswordEditText;

	public static final String TAG = "LaunchConnectionFragment";

	/**
	 * Shared by the connect button; the Enter key on the password field reaches the same connect
	 * path through onKey.
	 */
	View.OnClickListener connectListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			connect(v);
		}
	};

	/**
	 * Inner (non-static) class instance, so its dialog can read the login field and the injected
	 * services of this fragment.
	 */
	PasswordForgetDialog recoverPasswordListener = new PasswordForgetDialog();
	/**
	 * Replaced by a new spinner on every connect attempt in checkFields and dismissed from the
	 * login response.
	 */
	private ProgressDialog waitDialog;

	public FirebaseAnalytics mFirebaseAnalytics;

	ScrollView formScroll;
	LinearLayout form;
	/**
	 * Both flags are read once in onCreateView and then used by the keyboard layout listener,
	 * which skips repositioning when both are true.
	 */
	boolean isPortrait;
	boolean isTablet;

	public static LaunchConnectionFragment newInstance() {
		LaunchConnectionFragment fragment = new LaunchConnectionFragment();
		final Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate; the success and error paths fetch the instance again
		// from the current activity before logging.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// Inflating through a clone of the inflater bound to a Holo-themed context makes the
		// form's views take Theme_Holo styling, whatever the activity theme is.
		final Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo);

		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		isPortrait = isPortrait();
		isTablet = isTablet();
		return localInflater.inflate(R.layout.fragment_launch_connection, container, false);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {

		mLoginEditText = (EditText) view.findViewById(R.id.connexion_login);
		mPasswordEditText = (EditText) view.findViewById(R.id.connexion_password);
		mPasswordEditText.setOnKeyListener(this);
		formScroll = (ScrollView) view.findViewById(R.id.account_form_scroll);
		form = (LinearLayout) view.findViewById(R.id.account_form);

		mLoginEditText.setTypeface(ExplorimmoApp.FONT_ROBOTO_REGULAR);
		mPasswordEditText.setTypeface(ExplorimmoApp.FONT_ROBOTO_REGULAR);

		view.findViewById(R.id.connect_user).setOnClickListener(connectListener);
		view.findViewById(R.id.recover_password).setOnClickListener(recoverPasswordListener);

		// With no saved state the fragment arguments are used instead; newInstance gives an empty
		// bundle, so the login is prefilled only when a LOGIN entry is present.
		if (savedInstanceState == null) {
			savedInstanceState = getArguments();
		}
		if (savedInstanceState != null && savedInstanceState.containsKey(LOGIN)) {
			mLoginEditText.setText(savedInstanceState.getString(LOGIN));
		}

		mLoginEditText.requestFocus();
		// Forcing virtual keyboard opening
		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

		final ViewTreeObserver observer = view.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				view.getWindowVisibleDisplayFrame(r);

				int screenHeight = view.getRootView().getHeight();
				// The gap between the root view height and the visible frame bottom is taken as
				// the keyboard height. With a 1920 px root and a frame ending at 1100, 820 exceeds
				// 288 (15%) and the form is pinned to the top. A frame ending at 1800 leaves 120
				// and the form is centred.
				int keypadHeight = screenHeight - r.bottom;

				Log.d(TAG, "Keypad Height = " + keypadHeight);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
				if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
					// keyboard is opened
					Log.d(TAG, "Keyboard open");
					if(isPortrait && isTablet){
						return;
					}
					params.gravity= Gravity.TOP;
					form.setLayoutParams(params);
				} else {
					// keyboard is closed
					Log.d(TAG, "Keyboard closed");
					if(isPortrait && isTablet){
						return;
					}
					params.gravity= Gravity.CENTER;
					form.setLayoutParams(params);
				}
			}
		});



		super.onViewCreated(view, savedInstanceState);
	}


	/**
	 * Blank means null or only whitespace: both null and "   " give false.
	 */
	public boolean isDefined(String field) {
		if (field == null || field.trim().length() <= 0) {
			return false;
		}
		return true;
	}

	private boolean checkFields() {
		// The spinner is built before validation but only shown by connect after the request
		// starts, so a failed check leaves it unshown.
		waitDialog = progressDialog(getActivity(), getString(R.string.account_alert_login_check_msg));
		waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		});

		// The login is checked first; when it fails the password error is not set, so only one
		// field shows an error at a time.
		if (!mEmailAddressProviderService.isEmailValid(mLoginEditText.getText().toString())) {
			mLoginEditText.setError(getString(R.string.connect_invalid_mail));
			return false;
		}
		if (!isDefined(mPasswordEditText.getText().toString())) {
			mPasswordEditText.setError(getString(R.string.connect_invalid_password));
			return false;
		}
		return true;
	}

	private void connect(final View v) {

//		verifier que le login/mot de passe est remplie
		if (checkFields()) {

			// Fermeture du clavier
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);

			// The request is started before waitDialog.show(), and the response dismisses the
			// dialog through dismissDialog.
			mAccountService.connect(mLoginEditText.getText().toString(), mPasswordEditText.getText().toString(), new RequestService.RequestServiceResponseListener<Boolean>() {
				@Override
				public void onResponse(RequestService.RequestServiceResponseData<Boolean> response) {
					dismissDialog(waitDialog);

					// The response can arrive after the fragment has left its activity; without an
					// activity there is nothing to show or start, so it stops here.
					if (getActivity() == null) {
						return;
					}

					// Success needs both no transport error and a true result; a false result and
					// an error both log the error event and show the same alert.
					if (response.error == null) {
						if (response.data) {
							Toast toast = Toast.makeText(getActivity(), R.string.auth_connexion_succeeded, Toast.LENGTH_SHORT);
							toast.show();

							mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
							Bundle bundle = new Bundle();
							bundle.putString("categorie","onBoarding");
							bundle.putString("action","connexion_compte");
							mFirebaseAnalytics.logEvent("Interaction3", bundle);

							mAccountService.saveRegistered(true);

							// Register user to FCNS
							try {
								// An FCNSException during push registration is only logged; the
								// login still completes and the splash screen is started.
								FCNSClient fcnsClient = ((ExplorimmoApp) getActivity().getApplication()).getFCNSClient();
								fcnsClient.setUserEmail(mLoginEditText.getText().toString());
								fcnsClient.registerToGCM(getActivity());
							} catch (FCNSException fcnsException) {
								Log.e(TAG, fcnsException.getMessage());
							}

							// Starting SplashScreenActivity and finishing the current activity
							// moves the app on from the login screen, so the back key does not
							// return to it.
							Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
							startActivity(intent);
							getActivity().finish();
						} else {
							sendErrorConnectionGTMTag();
							new AlertDialog.Builder(getActivity()).setTitle(R.string.error).setMessage(R.string.auth_dialog_alert_error_msg).create().show();
						}
					} else {
						sendErrorConnectionGTMTag();
						new AlertDialog.Builder(getActivity()).setTitle(R.string.error).setMessage(R.string.auth_dialog_alert_error_msg).create().show();
					}

				}
			});
			waitDialog.show();
		} else {
			// Failed field checks are logged to analytics as connection errors without any alert;
			// the field error text is the only feedback.
			sendErrorConnectionGTMTag();
		}

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down of Enter triggers a connect, so one press does not connect twice;
		// returning false leaves the event unconsumed for the field's default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			connect(v);
		}
		return false;
	}

	public ProgressDialog progressDialog(Context context, String message) {
		ProgressDialog result = new ProgressDialog(context);
		result.setIndeterminate(true);
		result.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		result.setMessage(message);
		return result;
	}

	public void dismissDialog(Dialog dialog) {
		if (dialog != null) {
			try {
				// Any exception thrown by dismiss is ignored.
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
	}


	public void sendErrorConnectionGTMTag() {

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		Bundle bundle = new Bundle();
		bundle.putString("categorie","navigation_popin");
		bundle.putString("action","erreur_connexion_compte");
		mFirebaseAnalytics.logEvent("Interaction4", bundle);
	}

	public boolean isPortrait(){
		// 1 is Configuration.ORIENTATION_PORTRAIT.
		return (getResources().getConfiguration().orientation == 1);
	}

	public boolean isTablet(){
		return (getResources().getBoolean(R.bool.is_tablet));
	}


	/**
	 * Dialog pour recevoir le mot de passe
	 */
	public class PasswordForgetDialog implements View.OnClickListener {
		public static final String TAG = "PasswordForgetDialog";

		@Override
		public void onClick(View v) {
			displayDialog(getActivity(), R.string.auth_dialog_password_label);
		}


		public void displayDialog(final Activity context, final int titleLabel) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			View view = context.getLayoutInflater().inflate(R.layout.dialog_send_password, null);
			TextView titleDialog = (TextView) view.findViewById(R.id.dialog_title);
			titleDialog.setText(titleLabel);
			titleDialog.setTypeface(ExplorimmoApp.FONT_OPENSANS_CONDLIGHT);
			final EditText userInput = (EditText) view.findViewById(R.id.dialog_user_input);

			// Prefills the dialog with whatever is in the login field and puts the cursor at its
			// end; an empty field gives an empty input.
			String login = mLoginEditText.getText().toString();

			if (login != null) {
				userInput.setText(login);
				userInput.setSelection(login.length());
			}

			// Not cancelable, so the back key does not close it; only the custom cancel button or
			// a successful send does.
			builder.setView(view).setCancelable(false);

			final AlertDialog dialog = builder.create();

			// The custom buttons are looked up through the dialog only once it is shown, when its
			// content view is installed.
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface arg) {
					LinearLayout buttonOk = (LinearLayout) dialog.findViewById(R.id.button_ok);
					buttonOk.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							String userInputString = userInput.getText().toString();
							if (mEmailAddressProviderService.isEmailValid(userInputString)) {
								mCandidatesPasswordService.sendPassword(userInputString, true, new RequestService.RequestServiceResponseListener<List<ErrorCode>>() {
									@Override
									public void onResponse(RequestService.RequestServiceResponseData<List<ErrorCode>> response) {
										String errorMsg = "";
										List<ErrorCode> errorCodes = response.data;

										// Sent only when there is no transport error and no error
										// codes. With codes [A, B] the loop keeps the last, so B's
										// message is shown. A transport error without codes shows
										// the generic not-sent message.
										if (response.error == null && (errorCodes == null || errorCodes.size() == 0)) {
											Toast toast = Toast.makeText(getActivity(), R.string.auth_dialog_password_sent, Toast.LENGTH_SHORT);
											toast.show();

											dialog.dismiss();
										} else if (errorCodes != null && errorCodes.size() != 0) {
											for (ErrorCode errorCode : errorCodes) {
												errorMsg = errorCode.msg;
											}
											new AlertDialog.Builder(getActivity()).setTitle(R.string.error).setMessage(errorMsg).create().show();
										} else {
											new AlertDialog.Builder(getActivity()).setTitle(R.string.error).setMessage(R.string.auth_dialog_password_not_sent).create().show();
										}
									}
								});
							} else {
								// An invalid but non-blank input gets the invalid-email error, a
								// blank one the empty-field error; the dialog stays open either
								// way.
								if (isDefined(userInputString)) {
									userInput.setError(context.getResources().getString(R.string.connect_invalid_mail));
								} else {
									userInput.setError(context.getResources().getString(R.string.error_edittext_empty));
								}
							}
						}
					});
					LinearLayout buttonCancel = (LinearLayout) dialog.findViewById(R.id.button_cancel);
					buttonCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.cancel();
						}
					});

					KeyboardUtil.getFocusOnEditText(context, userInput);
				}
			});

			dialog.show();
			// Resizing is done after show, once the dialog window exists.
			ExplorimmoApp.resizeDialog(dialog);
		}
	}

}
