/*
 * Shows a title-less dialog form for contacting the advertiser of one LocalAd, validates what the
 * user types and posts it as a field map through IAdContactService. newInstance stores the ad and
 * a favourite flag in the arguments, and onCreate reads them back before any view exists.
 * onCreateView binds the widgets, onViewCreated prefills email, phone and message, and the send
 * button leads to sendEmail, which validates and posts the form. A successful reply goes to
 * successAskDocumentation, which confirms, dismisses, tracks and passes the sent Contact to the
 * AdDetailFragment callback. The preference keys EMAIL_ACCOUNT and PHONE_ACCOUNT are written by
 * sendEmail and read back by updateDisplay on later openings.
 */
package com.quabedor.android.base.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.base.activity.BaseActivity;
import com.quabedor.android.base.business.Contact;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.inject.DialogFragment;
import com.quabedor.android.base.permission.CheckPermission;
import com.quabedor.android.base.server.IAdContactService;
import com.quabedor.android.base.server.ITrackerFCMSService;
import com.quabedor.android.base.widget.SpinnerDefault;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.net.RequestService;
import com.appsflyer.AppsFlyerLib;
import com.google.inject.Inject;

import fr.solnera.android.core.util.PrefsManager;

import java.util.HashMap;
import java.util.Map;

public class AdContactNewDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "AdContactNewDialogFragment";
    private SpinnerDefault spinCivility;
    private EditText editZipcode;
    private EditText editCity;
    private EditText editEmail;
    private EditText editTel;
    private EditText editMessage;
    private EditText editFirstname;
    private EditText editLastname;
    private EditText editAddress;
    private CheckBox checkCopy;
    private LinearLayout buttonSend;
    /**
     * Injected by the Guice-based DialogFragment base, so these services are only usable after the
     * framework has created and injected the fragment.
     */
    @Inject
    IAdContactService mAdContactService;
    @Inject
    IConfigManagerService mConfigManagerService;
    @Inject
    ITrackerFCMSService mTrackerFCMSService;
    /**
     * Parcelled ad read from the "item" argument; sendEmail dereferences it, so instances should
     * be built through newInstance.
     */
    private LocalAd currentAd;
    private boolean isAdMemorized;
    /**
     * Set only through setCallback and not kept in the arguments, so it is null unless the host
     * sets it after creating the fragment.
     */
    private AdDetailFragment mCallback;
    /**
     * Filled by the latest sendEmail call and handed to the callback on success, so it always
     * holds the values that were actually posted.
     */
    private Contact contact;

    /**
     * Keys "isfavorite" and "item" must match the ones onCreate reads; Bundle arguments survive
     * fragment recreation, unlike plain fields.
     */
    public static AdContactNewDialogFragment newInstance(boolean isfavorite, LocalAd ad) {
        AdContactNewDialogFragment f = new AdContactNewDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("isfavorite", isfavorite);
        args.putParcelable("item", ad);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        Bundle args = getArguments();
        if (args != null) {
            this.isAdMemorized = args.getBoolean("isfavorite");
            this.currentAd = args.getParcelable("item");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_ad_contact_new, container, false);

        spinCivility = (SpinnerDefault) view.findViewById(R.id.spinner_civility);
        editFirstname = (EditText) view.findViewById(R.id.edit_firstname);
        editLastname = (EditText) view.findViewById(R.id.edit_lastname);
        editAddress = (EditText) view.findViewById(R.id.edit_address);
        editZipcode = (EditText) view.findViewById(R.id.edit_zipcode);
        editCity = (EditText) view.findViewById(R.id.edit_city);
        editEmail = (EditText) view.findViewById(R.id.edit_email);
        editTel = (EditText) view.findViewById(R.id.edit_tel);
        editMessage = (EditText) view.findViewById(R.id.edit_message);
        checkCopy = (CheckBox) view.findViewById(R.id.checkbox_copy_mail);

        // Only the app whose package name equals this string, compared without case, gets the Lato
        // Light typeface; other apps keep the layout's font.
        if (getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
            editFirstname.setTypeface(ExplorimmoApp.FONT_LATO_LIGHT);
            editLastname.setTypeface(ExplorimmoApp.FONT_LATO_LIGHT);
            editAddress.setTypeface(ExplorimmoApp.FONT_LATO_LIGHT);
            editZipcode.setTypeface(ExplorimmoApp.FONT_LATO_LIGHT);
            editCity.setTypeface(ExplorimmoApp.FONT_LATO_LIGHT);
            editEmail.setTypeface(ExplorimmoApp.FONT_LATO_LIGHT);
            editTel.setTypeface(ExplorimmoApp.FONT_LATO_LIGHT);
            editMessage.setTypeface(ExplorimmoApp.FONT_LATO_LIGHT);
        }

        buttonSend = (LinearLayout) view.findViewById(R.id.button_send);
        buttonSend.setOnClickListener(this);
        // The copy button has no click logic of its own; onClick toggles the checkbox for it.
        view.findViewById(R.id.button_copy).setOnClickListener(this);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapterCivility = ArrayAdapter.createFromResource(getActivity(),
                R.array.civility_array, R.layout.spinner_row_black);
        // Specify the layout to use when the list of choices appears
        adapterCivility.setDropDownViewResource(R.layout.spinner_dropdown_row);
        // Apply the adapter to the spinner
        spinCivility.setAdapter(adapterCivility);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ExplorimmoApp.resizeDialog(getDialog());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // ADJUST_RESIZE shrinks the dialog window when the keyboard opens, so the lower fields
        // such as the message stay reachable.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        super.onViewCreated(view, savedInstanceState);
        // Prefills once per view, so text typed by the user survives returning to the dialog.
        updateDisplay();
    }

    /**
     * Overwrites the email, phone and message fields each time it runs: stored values are used
     * when present, and the message is always reset to the default text.
     */
    public void updateDisplay() {
        String emailAccount = PrefsManager.getSharedPreferences(getActivity()).getString("EMAIL_ACCOUNT", null);
        if (emailAccount != null) {
            editEmail.setText(emailAccount);
        }
        String phoneAccount = PrefsManager.getSharedPreferences(getActivity()).getString("PHONE_ACCOUNT", null);
        // With no saved phone, the host activity is cast to BaseActivity, so this dialog must be
        // shown from one, and it asks for the phone permission before reading the number.
        if (phoneAccount == null) {
            ((BaseActivity) getActivity()).checkGetPhoneNumber(new CheckPermission.IPermissionState() {
                @Override
                public void onPermissionGranted() {
                    TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        // getLine1Number can return null or an empty string, for example when the
                        // SIM does not expose it; in that case the phone field is left as it is.
                        String phoneNumber = telephonyManager.getLine1Number();
                        if (phoneNumber != null && phoneNumber.length() > 0) {
                            editTel.setText(phoneNumber);
                        }
                    }
                }
            });
        } else {
            editTel.setText(phoneAccount);
        }
        editMessage.setText(R.string.ad_contact_message);
        // Places the cursor after the default message so the user can append to it rather than
        // type at the start.
        editMessage.setSelection(editMessage.length());
    }

    public boolean isDefined(String value) {
        return value != null && value.trim().length() > 0;
    }

    /**
     * Validates every field in one pass, marking each bad one, and posts the form only when all
     * checks succeed; the result arrives asynchronously in the listener.
     */
    public void sendEmail() {
        contact = new Contact();
        // The spinner label is upper-cased so it can match the codes checked below; for example
        // "Mme" becomes "MME".
        contact.civility = this.spinCivility.getSelectedItem() != null ? this.spinCivility.getSelectedItem().toString().toUpperCase() : null;
        contact.firstname = this.editFirstname.getText().toString();
        contact.lastname = this.editLastname.getText().toString();
        contact.address = this.editAddress.getText().toString();
        contact.zipcode = this.editZipcode.getText().toString();
        contact.city = this.editCity.getText().toString();
        contact.email = this.editEmail.getText().toString();
        contact.tel = this.editTel.getText().toString();
        contact.message = this.editMessage.getText().toString();
        contact.wantCopy = checkCopy.isChecked();

        // Every check below runs even after one fails, so all invalid fields show their error at
        // the same time instead of one per tap.
        boolean valid = true;

        // Clears errors left by an earlier attempt so that only this attempt's problems are shown.
        this.editFirstname.setError(null);
        this.editLastname.setError(null);
        this.editAddress.setError(null);
        this.editZipcode.setError(null);
        this.editCity.setError(null);
        this.editTel.setError(null);
        this.editEmail.setError(null);
        this.editMessage.setError(null);

        // Only "MLLE", "MME" or "M" pass; any other upper-cased label, or no selection, raises an
        // alert instead of a field error because the spinner has no error text.
        if (contact.civility == null || (!contact.civility.equals("MLLE") && !contact.civility.equals("MME") && !contact.civility.equals("M"))) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.error)
                    .setMessage(R.string.alert_errorcode_message_1006)
                    .create().show();
            valid = false;
        }
        // isEmpty does not trim, so a field holding only spaces, for example "  ", passes this
        // check.
        if (contact.firstname == null || contact.firstname.isEmpty()) {
            valid = false;
            this.editFirstname.setError(getString(R.string.error_edittext_empty));
        }
        if (contact.lastname == null || contact.lastname.isEmpty()) {
            valid = false;
            this.editLastname.setError(getString(R.string.error_edittext_empty));
        }
        if (contact.address == null || contact.address.isEmpty()) {
            valid = false;
            this.editAddress.setError(getString(R.string.error_edittext_empty));
        }
        if (contact.zipcode == null || contact.zipcode.isEmpty()) {
            valid = false;
            this.editZipcode.setError(getString(R.string.error_edittext_empty));
        }
        if (contact.city == null || contact.city.isEmpty()) {
            valid = false;
            this.editCity.setError(getString(R.string.error_edittext_empty));
        }
        // A non-empty phone is saved to preferences here, even if other fields later make the form
        // invalid.
        if (contact.tel != null && !contact.tel.isEmpty()) {
            PrefsManager.getEditor(getActivity()).putString("PHONE_ACCOUNT", contact.tel).commit();
        } else {
            valid = false;
            this.editTel.setError(getString(R.string.error_edittext_empty));
        }
        if (contact.email == null || contact.email.isEmpty()) {
            valid = false;
            this.editEmail.setError(getString(R.string.error_edittext_empty));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(contact.email).matches()) {
            valid = false;
            this.editEmail.setError(getString(R.string.error_edittext_email));
        } else {
            // The email is saved only when it has passed the pattern, so updateDisplay never
            // prefills an address that failed this check.
            PrefsManager.getEditor(getActivity()).putString("EMAIL_ACCOUNT", contact.email).commit();
        }
        if (contact.message == null || contact.message.isEmpty()) {
            valid = false;
            this.editMessage.setError(getString(R.string.error_edittext_empty));
        }

        if (valid) {
            Map<String, String> contactForm = new HashMap<String, String>();
            // The ad id is sent only when present; requests for an ad without an id go out without
            // itemClassifiedId.
            if (this.currentAd.idstr() != null) {
                contactForm.put("itemClassifiedId", this.currentAd.idstr());
            }
            contactForm.put("origine", "explorimmo");
            if (contact.email != null) {
                contactForm.put("email", contact.email);
            }
            if (contact.tel != null) {
                contactForm.put("telephone", contact.tel);
            }
            if (contact.message != null) {
                contactForm.put("message", contact.message);
            }
            // Always present, as the string "true" or "false" taken from the copy checkbox.
            contactForm.put("copieAuClient", contact.wantCopy ? "true" : "false");
            if (contact.civility != null) {
                contactForm.put("civilite", contact.civility);
            }
            if (contact.lastname != null) {
                contactForm.put("nom", contact.lastname);
            }
            if (contact.firstname != null) {
                contactForm.put("prenom", contact.firstname);
            }
            if (contact.address != null) {
                contactForm.put("adresse", contact.address);
            }
            if (contact.zipcode != null) {
                contactForm.put("codePostal", contact.zipcode);
            }
            if (contact.city != null) {
                contactForm.put("ville", contact.city);
            }

            this.mAdContactService.postContact(this.currentAd, contactForm,
                    new RequestService.RequestServiceResponseListener<IAdContactService.AskDocumentationJSONResult>() {
                        @Override
                        public void onResponse(RequestService.RequestServiceResponseData<IAdContactService.AskDocumentationJSONResult> answer) {
                            // A non-null error means the request itself failed; otherwise the
                            // server reply can still carry global or field errors, which block
                            // success.
                            if (answer.error == null) {
                                if (answer.data.hasGlobalErrors()
                                        || answer.data.hasFieldErrors()) {
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle(R.string.error)
                                            .setMessage(answer.data.getFirstFieldErrorMessage())
                                            .create().show();
                                } else {
                                    successAskDocumentation();
                                }
                            } else {
                                // Connection problems only show a toast; the dialog stays open
                                // with the user's input so they can send again.
                                Toast.makeText(getActivity(), R.string.message_error_connection, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id because this fragment is the single click listener for both
        // buttons.
        int id = v.getId();
        if (id == R.id.button_copy) {
            checkCopy.setChecked(!checkCopy.isChecked());
        } else if (id == R.id.button_send) {
            sendEmail();
        }
    }

    /**
     * Runs only after a reply without request, global or field errors; it confirms with a toast
     * and closes the dialog before tracking and the callback.
     */
    private void successAskDocumentation() {
        Toast.makeText(getActivity(), R.string.message_mail_sent, Toast.LENGTH_LONG).show();
        dismiss();
        // Each tracker fires only when its flag in the config service is enabled, and each is
        // checked on its own.
        if (mConfigManagerService.isTrackerFcEnabled()) {
            mTrackerFCMSService.trackAdContactEmail(currentAd);
        }
        if (mConfigManagerService.isAppsFlyerEnabled()) {
            // For the package named here, an event with agency, id, type, city and postal code is
            // sent, and only when an ad is present; other packages send the same event name
            // without values.
            if (getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
                if (currentAd != null) {
                    Map<String, Object> eventValues = new HashMap<String, Object>();
                    eventValues.put("agence", currentAd.getAgency().customerid);
                    eventValues.put("identifiant", currentAd.idstr());
                    eventValues.put("type", currentAd.goodtype());
                    eventValues.put("ville", currentAd.loc_citylabel());
                    eventValues.put("codePostal", currentAd.loc_postalcode());
                    AppsFlyerLib.getInstance().trackEvent(getActivity(), getString(R.string.appsflyer_ad_detail_askDocumentation), eventValues);
                }
            } else {
                AppsFlyerLib.getInstance().trackEvent(getActivity(), getString(R.string.appsflyer_ad_detail_askDocumentation), null);
            }
        }
        // Passes the contact just posted to the detail fragment so it can offer related ads;
        // nothing happens when no callback was set.
        if (mCallback != null) {
            mCallback.showAdListRelatedDialog(this.contact);
        }
    }

    /**
     * Must be called by the host after creating the dialog for the related-ads follow-up to
     * happen.
     */
    public void setCallback(AdDetailFragment mCallback) {
        this.mCallback = mCallback;
    }
}
