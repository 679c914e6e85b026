/*
 * Collects an email, a password and three opt-in checkboxes, and enables the submit button only
 * while the email and password pass validation. Submitting posts a JobCandidates record through
 * JobCandidatesService behind a cancellable progress dialog. An empty error list from the server
 * leads to push-client setup, an analytics event, a toast and an automatic login through
 * AccountService; a successful login marks the account registered and restarts
 * SplashScreenActivity. Server errors appear in MessageDialog, and local validation failures mark
 * the first failing field. A global layout listener moves the form to the top while the soft
 * keyboard is open, except on portrait tablets.
 */
package com.quabedor.android.cadremploi.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.helper.HashHelper;
import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.base.misc.EmailAddressProviderService;
import com.quabedor.android.cadremploi.AccountService;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.activity.SplashScreenActivity;
import com.quabedor.android.cadremploi.business.ErrorCode;
import com.quabedor.android.cadremploi.business.Job;
import com.quabedor.android.cadremploi.business.JobCandidates;
import com.quabedor.android.cadremploi.server.implementation.JobCandidatesService;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.net.RequestService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;

import fr.solnera.android.core.util.Log;
import fr.solnera.android.fcns.lib.FCNSClient;
import fr.solnera.android.fcns.lib.exception.FCNSException;

import java.util.List;

public class LaunchCreateAccountFragment extends Fragment implements View.OnKeyListener {

	private static final String TAG = "LaunchCreateAccountFragment";
	
	/**
	 * Scratch record that checkRequiredFields overwrites on every keystroke; createAccount builds
	 * its own separate instance for submission, so this one is never sent.
	 */
	JobCandidates jobCandidates = new JobCandidates();
	private EditText email;
	private EditText password;
	private CheckBox send_newsletter;
	private CheckBox send_advices;
	private CheckBox send_ads;
	/**
	 * Created in createAccount; cancelling it aborts the pending request, and the response handler
	 * dismisses it.
	 */
	private ProgressDialog waitDialog;
	/**
	 * Starts disabled at 40% alpha, and stays that way until checkRequiredFields sees a valid
	 * email and password.
	 */
	View createAccountButton;

    /**
     * Reassigned on each submission outcome; the login callback uses the instance that was
     * assigned just before connect was called.
     */
    public FirebaseAnalytics mFirebaseAnalytics;
	
	@Inject
	JobCandidatesService mJobCandidatesService;
	
	@Inject
	EmailAddressProviderService mEmailAddressProviderService;
	
	@Inject
	IConfigManagerService mConfigManagerService;
	
	@Inject
	AccountService mAccountService;
	
	/**
	 * Static factory method
	 */
	public static LaunchCreateAccountFragment newInstance(Job job) {

		LaunchCreateAccountFragment fragment = new LaunchCreateAccountFragment();

		Bundle args = new Bundle();
		fragment.setArguments(args);

		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null) {
			savedInstanceState = getArguments();
		}
	}

	/**
	 * Keys shared by onSaveInstanceState and the restore step in onCreateView; the password has no
	 * key, so it is never restored.
	 */
	private static final String EMAIL = "email";
	private static final String SEND_NEWSLETTER = "send_newsletter";
	private static final String SEND_ADVICES = "send_advices";
	private static final String SEND_ADS = "send_ads";

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Assumes onCreateView has already assigned the widget fields that are read here.
		outState.putString(EMAIL, email.getText().toString());
		outState.putBoolean(SEND_NEWSLETTER, send_newsletter.isChecked());
		outState.putBoolean(SEND_ADVICES, send_advices.isChecked());
		outState.putBoolean(SEND_ADS, send_ads.isChecked());
	}

    ScrollView formScroll;
    LinearLayout form;
    /**
     * Both are computed once in onCreateView; when both are true, the keyboard listener leaves the
     * form's layout as it is.
     */
    boolean isPortrait;
    boolean isTablet;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates through a Holo-themed wrapper, so the form widgets get Holo styling whatever
		// the host activity's theme is.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo);
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		View rootView = localInflater.inflate(R.layout.fragment_launch_create_account, container, false);

        isPortrait = isPortrait();
        isTablet = isTablet();
        formScroll = (ScrollView)rootView.findViewById(R.id.account_form_scroll);
        form = (LinearLayout) rootView.findViewById(R.id.account_form);

		email = (EditText) rootView.findViewById(R.id.email);
		password = (EditText) rootView.findViewById(R.id.password);
		send_newsletter = (CheckBox) rootView.findViewById(R.id.send_newsletter);
		send_advices = (CheckBox) rootView.findViewById(R.id.send_advices);
		send_ads = (CheckBox) rootView.findViewById(R.id.send_ads);

        email.setTypeface(ExplorimmoApp.FONT_ROBOTO_REGULAR);
        password.setTypeface(ExplorimmoApp.FONT_ROBOTO_REGULAR);
        send_newsletter.setTypeface(ExplorimmoApp.FONT_ROBOTO_REGULAR);
        send_advices.setTypeface(ExplorimmoApp.FONT_ROBOTO_REGULAR);
        send_ads.setTypeface(ExplorimmoApp.FONT_ROBOTO_REGULAR);

        // Any text change in either field re-validates both fields and toggles the button, so the
        // button follows the current text.
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkRequiredFields();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkRequiredFields();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
		// Every opt-in defaults to checked; values restored further down override these defaults.
		send_newsletter.setChecked(true);
		send_advices.setChecked(true);
		send_ads.setChecked(true);
		
		createAccountButton = rootView.findViewById(R.id.create_account);
		createAccountButton.setOnClickListener(createAccountListener);
        // The button starts disabled, and only a later text change that passes checkRequiredFields
        // enables it.
        enableButton(false);
		
		password.setOnKeyListener(this);
		
		// Saved state takes priority over the arguments. newInstance stores an empty Bundle, so a
		// fresh start keeps the defaults set above.
		Bundle toUse = savedInstanceState;
		if (toUse == null) {
			toUse = getArguments();
		}
		
		if (toUse != null) {
			if (toUse.containsKey(EMAIL)) {
				email.setText(toUse.getString(EMAIL));
			}
			if (toUse.containsKey(SEND_NEWSLETTER)) {
				send_newsletter.setChecked(toUse.getBoolean(SEND_NEWSLETTER));
			}
			if (toUse.containsKey(SEND_ADVICES)) {
				send_advices.setChecked(toUse.getBoolean(SEND_ADVICES));
			}
			if (toUse.containsKey(SEND_ADS)) {
				send_ads.setChecked(toUse.getBoolean(SEND_ADS));
			}
		}
		
		// Focuses the email field and toggles the soft keyboard with SHOW_FORCED, so it opens
		// without the user tapping the field.
		email.requestFocus();
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 
			                 InputMethodManager.HIDE_IMPLICIT_ONLY);


		final View activityRootView = rootView;
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
            public void onGlobalLayout() {
		        Rect r = new Rect();
		        activityRootView.getWindowVisibleDisplayFrame(r);
		        int screenHeight = activityRootView.getRootView().getHeight();

		        // r.bottom is the position above soft keypad or device button.
		        // if keypad is shown, the r.bottom is smaller than that before.
		        int keypadHeight = screenHeight - r.bottom;


		        Log.d(TAG, "Keypad Height = " + keypadHeight);
                // Fresh params on each layout pass, with wrap-content width and full height; only
                // the gravity differs between the two branches.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);

		        // The keyboard counts as open when the hidden strip is more than 15% of the root
		        // height. For example, a 2000 px root whose visible bottom is 1200 gives 800,
		        // which is more than 300, so the keyboard is open.
		        if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
		            Log.d(TAG, "Keyboard open");
                    // On portrait tablets the form stays where it is whether the keyboard is open
                    // or closed.
                    if (isPortrait && isTablet) {
                        return;
                    }
                    // TOP keeps the fields above the keyboard; the closed branch recenters the
                    // form.
                    params.gravity = Gravity.TOP;
                    form.setLayoutParams(params);
		        }
		        else {
		            Log.d(TAG, "Keyboard closed");
                    if (isPortrait && isTablet) {
                        return;
                    }
                    params.gravity = Gravity.CENTER;
                    form.setLayoutParams(params);
		        }
		    }
		});
		
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
	}

	View.OnClickListener createAccountListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			createAccount();
		}
	};
	
	/**
	 * Builds a fresh JobCandidates from the widgets and checks it with isLaunchValid. If it
	 * passes, it is submitted; if not, the first invalid field gets an error.
	 */
	public void createAccount() {
		final JobCandidates jobCandidates = new JobCandidates();
		jobCandidates.email = email.getText().toString();
		jobCandidates.emailInfo = send_advices.isChecked();
		jobCandidates.emailPub = send_ads.isChecked();
		
		// A Newsletter object in HTML format, using the same email, is attached only when the box
		// is checked; otherwise the newsletter field keeps its default.
		if (send_newsletter.isChecked()) {
			JobCandidates.Newsletter newsletter = new JobCandidates.Newsletter();
			newsletter.email = jobCandidates.email;
			newsletter.format = "HTML";
			jobCandidates.newsletter = newsletter;
		}
		
		jobCandidates.password = password.getText().toString();
		
		// Clears earlier field errors first, so a field that is now valid does not keep its old
		// message.
		email.setError(null);
		password.setError(null);
		
		// Valider le formulaire
		if (jobCandidates.isLaunchValid(mEmailAddressProviderService)) {

			waitDialog = progressDialog(getActivity(), getString(R.string.account_alert_sending_msg));
			// Backing out of the spinner aborts the in-flight request in JobCandidatesService.
			waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					mJobCandidatesService.abort();
				}
			});

			// The callback handles three outcomes: a transport error, a non-empty server error
			// list, or success.
			mJobCandidatesService.postulate(jobCandidates, new RequestService.RequestServiceResponseListener<List<ErrorCode>>() {

				@Override
				public void onResponse(RequestService.RequestServiceResponseData<List<ErrorCode>> data) {
					// Dismisses the dialog first, so it closes even when the fragment has detached
					// and the handler returns early.
					dismissDialog(waitDialog);
					if (getActivity() == null) {
						return;
					}
					
					if (data.error == null) {
						List<ErrorCode> result = data.data;
						
						// A null or empty error list means the server accepted the account.
						if (result == null || result.size() == 0) {
							
							// A failure in push-client setup is only logged, and the login below
							// still runs.
							try {
								FCNSClient fcnsClient = ((ExplorimmoApp) getActivity().getApplication()).getFCNSClient();
								
								// set user email
								fcnsClient.setUserEmail(jobCandidates.email);
								
								// send new device token
								fcnsClient.registerToGCM(getActivity());
								
							} catch (FCNSException e) {
								Log.e(TAG, e.getMessage());
							}

                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                            Bundle bundle = new Bundle();
                            bundle.putString("categorie", "onBoarding");
                            bundle.putString("action", "creation_compte");
                            mFirebaseAnalytics.logEvent("Interaction3", bundle);

							Toast.makeText(getActivity(), R.string.account_alert_sent_with_email_msg, Toast.LENGTH_LONG).show();
					
							// Connect to the new account

							// logger le user 
							mAccountService.connect(jobCandidates.email, jobCandidates.password, new RequestService.RequestServiceResponseListener<Boolean>() {
								@Override
								public void onResponse(RequestService.RequestServiceResponseData<Boolean> data) {
                                    // Stops with no message on a transport error, on any result
                                    // other than TRUE (a null result counts as failure), or when
                                    // the fragment has detached.
                                    if (data.error != null || !Boolean.TRUE.equals(data.data) || getActivity() == null) {
                                        return;
                                    }
                                    // The analytics user property is the MD5 hash of the login,
                                    // not the raw login.
                                    mFirebaseAnalytics.setUserProperty("userId", HashHelper.md5(mAccountService.getLogin()));

                                    // Marks the account as registered before starting the splash
                                    // screen and finishing the current activity.
                                    mAccountService.saveRegistered(true);
									Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
									startActivity(intent);
									getActivity().finish();
								}
							});
							
						}
						else {
							// Logs the error event and shows the server's messages; MessageDialog
							// keeps only the last one.
							sendErrorCreateAccountGTMTag();
							new MessageDialog(getActivity(), result).show();
						}
					}
					else {
						// For a transport error, only the analytics event is logged.
						sendErrorCreateAccountGTMTag();
					}
				}
			});
			
			// Shown after postulate has been called with its callback.
			waitDialog.show();
			
		} else {

			sendErrorCreateAccountGTMTag();

			// Only the first failing check sets an error. For example, a non-empty but malformed
			// email shows connect_invalid_mail and leaves the password field unmarked.
			if (!JobCandidates.isDefined(jobCandidates.email)) {
				email.setError(getString(R.string.alert_errorcode_message_1003));
			} else if (!mEmailAddressProviderService.isEmailValid(jobCandidates.email)) {
				email.setError(getString(R.string.connect_invalid_mail));
			} else if (!JobCandidates.isDefined(jobCandidates.password)) {
				password.setError(getString(R.string.signin_password_mandatory));
			} else if (!jobCandidates.isPasswordValid()) {
				password.setError(getString(R.string.signin_password_too_short));
			}
		}
	}

    /**
     * Logs event Interaction4 with category navigation_popin and action erreur_creation_compte. It
     * runs after a local validation failure, a server error list or a transport error.
     */
    public void sendErrorCreateAccountGTMTag() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle1 = new Bundle();
        bundle1.putString("categorie", "navigation_popin");
        bundle1.putString("action", "erreur_creation_compte");
        mFirebaseAnalytics.logEvent("Interaction4", bundle1);
    }

    /**
     * Copies the current text into the shared jobCandidates field. The button is enabled only when
     * both isEmailValid and isPasswordValid return true.
     */
    private void checkRequiredFields() {
        jobCandidates.email = email.getText().toString();
        jobCandidates.password = password.getText().toString();
        if (jobCandidates.isEmailValid(mEmailAddressProviderService) && jobCandidates.isPasswordValid()) {
            enableButton(true);
        } else {
            enableButton(false);
        }
    }
    /**
     * A disabled button is dimmed to alpha 0.4; an enabled one is fully opaque.
     */
    public void enableButton(boolean isEnabled) {
        if (isEnabled) {
            createAccountButton.setEnabled(true);
            createAccountButton.setAlpha(1.0f);
        } else {
            createAccountButton.setEnabled(false);
            createAccountButton.setAlpha(0.4f);
        }
    }

    /**
     * Returns true only if the value has at least one non-whitespace character; null or blank
     * input gives false.
     */
    public boolean isDefined(String value) {
        return value != null && value.trim().length() > 0;
    }
	
	/**
	 * Returns an indeterminate spinner without showing it; the caller attaches listeners and then
	 * calls show.
	 */
	public ProgressDialog progressDialog(Context applicationContext, String message) {
		ProgressDialog pd = new ProgressDialog(applicationContext);
		pd.setIndeterminate(true);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage(message);
		
		return pd;
	}
	
	/**
	 * A null dialog is ignored, and any exception from dismiss is swallowed, so it never reaches
	 * the response handler.
	 */
	public void dismissDialog(Dialog dialog) {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Shows the server error messages in an alert; only the last message is kept.
	 */
	public class MessageDialog {
		
		/**
		 * Stays null until setMessage is called, so a null or empty error list gives an alert with
		 * only a title.
		 */
		private String mMessage;
		
		/**
		 * The context is ignored; show builds the alert from the fragment's current activity.
		 */
		public MessageDialog(Context context) {
		}

		public MessageDialog(Context context, List<ErrorCode> errorCodes) {
			this(context);
			
			if (errorCodes != null) {
				for (ErrorCode errorCode : errorCodes) {
					setMessage(errorCode.msg);
				}
			}
		}
		
		public void setMessage(String message) {
			this.mMessage = message;
		}
		
		public void show() {

			new AlertDialog.Builder(getActivity())
			        .setTitle(R.string.error)
			        .setMessage(mMessage)
			        .create().show();			
		}
	}
	

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Submits on an Enter key-down, or when the key code equals the search or done IME action
		// constant. Returning false lets the event continue to default handling.
		if (keyCode == EditorInfo.IME_ACTION_SEARCH
				|| keyCode == EditorInfo.IME_ACTION_DONE
				|| (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			createAccount();
		}
		
		return false;
	}

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean isTablet() {
        // Read from a boolean resource, so the value comes from resource qualifiers and not from a
        // runtime check.
        return getResources().getBoolean(R.bool.is_tablet);
    }

}
