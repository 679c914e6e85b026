/*
 * Shows a sign-in form whose login and password are prefilled from AccountService, validates them
 * and connects through AccountService.connect. On a true result it records the hashed login with
 * Firebase, Krux and Batch, registers the typed login with the FCNS client and marks the account
 * registered. It then either goes back or, when a job was passed in, opens the application for
 * that job through MainActivity. Failed checks and failed connections log a Firebase error event,
 * and the recover-password button opens PasswordForgetDialog, which asks CandidatesPasswordService
 * to send the password. The pending job and the typed login survive recreation through the saved
 * state.
 */
package com.quabedor.android.cadremploi.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.helper.HashHelper;
import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.base.misc.EmailAddressProviderService;
import com.quabedor.android.cadremploi.AccountService;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.activity.MainActivity;
import com.quabedor.android.cadremploi.business.ErrorCode;
import com.quabedor.android.cadremploi.business.Job;
import com.quabedor.android.cadremploi.server.implementation.CandidatesPasswordService;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.net.RequestService;
import com.quabedor.android.common.util.KeyboardUtil;
import com.batch.android.Batch;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;
import com.krux.androidsdk.aggregator.KruxEventAggregator;

import fr.solnera.android.core.util.Log;
import fr.solnera.android.fcns.lib.FCNSClient;
import fr.solnera.android.fcns.lib.exception.FCNSException;

import java.util.List;

public class SigninAccountFragment extends Fragment {
    public static final String TAG = SigninAccountFragment.class.getSimpleName();
    /**
     * JOB_TO_APPLY_TO_ARG is used in both the arguments and the saved state; LOGIN is written only
     * to the saved state.
     */
    private static final String JOB_TO_APPLY_TO_ARG = "jobToApplyTo";
    private static final String LOGIN = "login";
    EditText mLoginEditText;
    EditText mPasswordEditText;
    /**
     * Job that the user wants to apply to
     */
    private Job mJobToApplyTo;

    /**
     * AccountService supplies the stored credentials, connects and records the registered flag;
     * the email service validates addresses; CandidatesPasswordService sends forgotten passwords.
     */
    @Inject
    AccountService mAccountService;
    @Inject
    IConfigManagerService mConfigManagerService;
    @Inject
    EmailAddressProviderService mEmailAddressProviderService;
    @Inject
    CandidatesPasswordService mCandidatesPasswordService;

    /**
     * An inner-class instance, so it can read the login field and the injected services of this
     * fragment; it also serves as the click listener of the recover-password button.
     */
    PasswordForgetDialog recoverPasswordListener = new PasswordForgetDialog();

    /**
     * Set in onCreate and fetched again by sendErrorConnectionGTMTag.
     */
    public FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Use this factory method to create a new instance of this fragment.
     * 
     * @param jobToApplyTo the job the user wants to apply to, may be null
     * @return A new instance of fragment SigninAccountFragment.
     */
    public static SigninAccountFragment newInstance(final Job jobToApplyTo) {
        // The arguments bundle is always set, even when empty, and holds the job only when one is
        // given; with no job, mJobToApplyTo stays null, which after sign-in means going back.
        final SigninAccountFragment fragment = new SigninAccountFragment();
        final Bundle args = new Bundle();
        if (jobToApplyTo != null) {
            args.putParcelable(JOB_TO_APPLY_TO_ARG, jobToApplyTo);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public SigninAccountFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the arguments; onSaveInstanceState writes the job
        // again, so it survives recreation either way.
        Bundle args = savedInstanceState;
        if (args == null) {
            args = getArguments();
        }
        if (args != null) {
            if (args.containsKey(JOB_TO_APPLY_TO_ARG)) {
                mJobToApplyTo = args.getParcelable(JOB_TO_APPLY_TO_ARG);
            }
        }

        // on initialise la tracker firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keeps the login the user typed so onCreateView can put it back over the value from
        // AccountService.
        outState.putString(LOGIN, mLoginEditText.getText().toString());
        if (mJobToApplyTo != null) {
            outState.putParcelable(JOB_TO_APPLY_TO_ARG, mJobToApplyTo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a Holo-themed wrapper styles the form widgets with that theme,
        // whatever the activity theme is.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo));
        final View rootView = inflater.inflate(R.layout.fragment_signin_account, container, false);
        mLoginEditText = (EditText) rootView.findViewById(R.id.connexion_login);
        // The fields start from the stored credentials; a saved LOGIN read below then replaces the
        // login.
        mLoginEditText.setText(mAccountService.getLogin());
        mPasswordEditText = (EditText) rootView.findViewById(R.id.connexion_password);
        mPasswordEditText.setText(mAccountService.getPassword());

        mLoginEditText.setTypeface(ExplorimmoApp.FONT_ROBOTO_REGULAR);
        mPasswordEditText.setTypeface(ExplorimmoApp.FONT_ROBOTO_REGULAR);

        rootView.findViewById(R.id.connect_user).setOnClickListener(connectListener);
        rootView.findViewById(R.id.recover_password).setOnClickListener(recoverPasswordListener);

        // newInstance never writes LOGIN into the arguments, so only the state saved by
        // onSaveInstanceState restores the typed login.
        Bundle args = savedInstanceState;
        if (args == null) {
            args = getArguments();
        }
        if (args != null) {
            if (args.containsKey(LOGIN)) {
                mLoginEditText.setText(args.getString(LOGIN));
            }
        }

        return rootView;
    }

    /**
     * True only for text with a non-space character: null, "" and "  " all give false.
     */
    public boolean isDefined(final String value) {
        return value != null && value.trim().length() > 0;
    }

    /*
     * verification des champs
     */
    private boolean checkFields() {

        // verification mail
        if (!mEmailAddressProviderService.isEmailValid(mLoginEditText.getText().toString())) {
            // Returns at the first failure, so at most one field shows an error; an invalid login
            // is reported even when the password is also empty.
            mLoginEditText.setError(getString(R.string.connect_invalid_mail));
            return false;
        }

        // verification mot de passe
        if (!isDefined(mPasswordEditText.getText().toString())) {
            mPasswordEditText.setError(getString(R.string.connect_invalid_password));
            return false;
        }

        return true;
    }

    /**
     * Validates the fields, hides the keyboard using the clicked view's window token, then
     * connects. Every failure path, including invalid fields, calls sendErrorConnectionGTMTag.
     */
    View.OnClickListener connectListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {

            if (checkFields()) {

                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);

                mAccountService.connect(mLoginEditText.getText().toString(), mPasswordEditText.getText().toString(),
                        new RequestService.RequestServiceResponseListener<Boolean>() {

                            @Override
                            public void onResponse(final RequestService.RequestServiceResponseData<Boolean> data) {
                                // The response can arrive after the fragment has left its
                                // activity; everything below needs the activity, so the callback
                                // then does nothing.
                                if (getActivity() == null) {
                                    return;
                                }
                                if (data.error == null) {
                                    // Success needs both no request error and a true result; a
                                    // false result and an error produce the same tag and alert.
                                    if (data.data) {
                                        Toast.makeText(getActivity(), R.string.auth_connexion_succeeded, Toast.LENGTH_SHORT)
                                                .show();

                                        /******** Envoi user firebase  *********/
                                        mFirebaseAnalytics.setUserProperty("userId", HashHelper.md5(mAccountService.getLogin()));
                                        mFirebaseAnalytics.setUserProperty("sessionType", "connect\u00e9");

                                        // The account is marked registered only after a confirmed
                                        // connection.
                                        mAccountService.saveRegistered(true);

                                        Bundle groupDataLayerList = new Bundle();
                                        Bundle data2 = new Bundle();
                                        // Krux gets the same MD5 of the stored login that Firebase
                                        // and Batch receive, with a fixed prefix, as visitor_id;
                                        // the first bundle is sent empty.
                                        data2.putString("visitor_id", "Cadremploi_Android-" + HashHelper.md5(mAccountService.getLogin()));
                                        KruxEventAggregator.trackPageView("login", groupDataLayerList, data2);

                                        String id = HashHelper.md5(mAccountService.getLogin());
                                        Batch.User.editor()
                                                .setIdentifier(id)
                                                .save();

                                        // The FCNS client receives the typed login itself, not its
                                        // hash; an FCNS failure is only logged, so the navigation
                                        // below still happens.
                                        try {
                                            FCNSClient client = ((ExplorimmoApp) getActivity().getApplication()).getFCNSClient();
                                            client.setUserEmail(mLoginEditText.getText().toString());
                                            client.registerToGCM(getActivity());
                                        } catch (FCNSException e) {
                                            Log.e(TAG, e.getMessage());

                                        }
                                        
                                        // Without a pending job the fragment simply goes back;
                                        // with one, the host must be a MainActivity, which opens
                                        // the application for that job.
                                        if (mJobToApplyTo == null) {
                                            getActivity().onBackPressed();
                                        } else {
                                            ((MainActivity) getActivity()).goPostulateJob(mJobToApplyTo, true);
                                        }

                                    } else {
                                        sendErrorConnectionGTMTag();
                                        new AlertDialog.Builder(getActivity()).setTitle(R.string.error)
                                                .setMessage(R.string.auth_dialog_alert_error_msg).create().show();
                                    }

                                } else {
                                    sendErrorConnectionGTMTag();
                                    new AlertDialog.Builder(getActivity()).setTitle(R.string.error)
                                            .setMessage(R.string.auth_dialog_alert_error_msg).create().show();

                                }
                            }
                        });

            } else {
                sendErrorConnectionGTMTag();
            }
        }
    };

    /**
     * Classe contenant l'AlertDialog du mot de passe.
     */
    public class PasswordForgetDialog implements View.OnClickListener {

        /**
         * This TAG hides the outer fragment's TAG inside this class.
         */
        public static final String TAG = "PasswordForgetDialog";

        /**
         * Builds a dialog from dialog_send_password that is prefilled with the login field, with
         * the cursor at its end. The OK and cancel buttons are bound in onShow, through
         * dialog.findViewById on the shown dialog. setCancelable(false) stops back presses and
         * outside touches from closing it, so only cancel or a successful send does.
         */
        public void displayDialog(Activity context, int title) {

            final AlertDialog dialog;

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = context.getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_send_password, null);
            TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
            dialogTitle.setText(title);
            dialogTitle.setTypeface(ExplorimmoApp.FONT_OPENSANS_CONDLIGHT);
            final EditText userInput = (EditText) view.findViewById(R.id.dialog_user_input);
            String email = mLoginEditText.getText().toString();
            if (email != null) {
                userInput.setText(email);
                userInput.setSelection(email.length());
            }

            builder.setView(view).setCancelable(false);

            dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface shownDialog) {

                    ((LinearLayout) dialog.findViewById(R.id.button_ok)).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View v2) {
                            String inputValue = userInput.getText().toString();
                            // An invalid address never reaches the service; the field gets an
                            // error instead, chosen by whether anything non-blank was typed.
                            if (mEmailAddressProviderService.isEmailValid(inputValue)) {
                                mCandidatesPasswordService.sendPassword(inputValue, true,
                                        new RequestService.RequestServiceResponseListener<List<ErrorCode>>() {

                                            @Override
                                            public void onResponse(final RequestService.RequestServiceResponseData<List<ErrorCode>> data) {

                                                // Success means no error and a null or empty error
                                                // list; only then is the dialog dismissed, otherwise
                                                // it stays open for another try.
                                                if (data.error == null && (data.data == null || data.data.size() == 0)) {
                                                    Toast.makeText(getActivity(), R.string.auth_dialog_password_sent,
                                                            Toast.LENGTH_SHORT).show();
                                                    dialog.dismiss();
                                                } else {
                                                    final List<ErrorCode> errors = data.data;

                                                    if (errors != null && errors.size() != 0) {
                                                        String msg = "";

                                                        // Each pass overwrites msg, so only the last error's
                                                        // message is shown: with two errors A then B, the
                                                        // alert shows B.
                                                        for (ErrorCode error : errors) {
                                                            msg = error.msg;
                                                        }

                                                        new AlertDialog.Builder(getActivity()).setTitle(R.string.error)
                                                                .setMessage(msg).create().show();
                                                    } else {
                                                        new AlertDialog.Builder(getActivity()).setTitle(R.string.error)
                                                                .setMessage(R.string.auth_dialog_password_not_sent).create().show();
                                                    }

                                                }
                                            }
                                        });
                            } else {
                                // L'email est invalide.
                                if (isDefined(inputValue)) {
                                    // Email saisie incorrect
                                    userInput.setError(context.getResources().getString(R.string.connect_invalid_mail));
                                } else {
                                    // Email vide
                                    userInput.setError(context.getResources().getString(R.string.error_edittext_empty));
                                }
                            }
                        }

                    });

                    ((LinearLayout) dialog.findViewById(R.id.button_cancel)).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    // Puts focus on the address field once the dialog is visible.
                    KeyboardUtil.getFocusOnEditText(context, userInput);
                }
            });

            dialog.show();
            ExplorimmoApp.resizeDialog(dialog);
        }

        @Override
        public void onClick(View view) {
            // The title is passed as a string resource id and set on the dialog's title view.
            displayDialog(getActivity(), R.string.auth_dialog_password_label);
        }

    }


    /**
     * Fetches the Firebase instance again rather than relying on the one from onCreate, then logs
     * the Interaction4 event with fixed categorie and action values. It is called for invalid
     * fields, a false connection result and a request error.
     */
    public void sendErrorConnectionGTMTag(){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle();
        params.putString("categorie", "navigation_popin");
        params.putString("action", "erreur_connexion_compte");
        mFirebaseAnalytics.logEvent("Interaction4", params);


    }
}
