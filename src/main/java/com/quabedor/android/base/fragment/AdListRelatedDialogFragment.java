/*
 * Shows, in a dialog, the ads related to a given ad and sends one inquiry with the stored contact
 * details for the ones the user keeps selected. onStart calls updateDisplay, which shows the
 * loader and asks the related-ad service for the list. A null or empty answer closes the dialog;
 * otherwise every row is checked and selectedValues holds the whole list. Row taps rebuild
 * selectedValues from the list view's checked positions, and updateButton enables sending only
 * while that list is non-empty. The send button posts a form built from the contact and the
 * selected ids, and on success the dialog dismisses and logs Firebase and, by config, tracker and
 * AppsFlyer events.
 */
package com.quabedor.android.base.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.base.adapter.AdListRelatedItemAdapter;
import com.quabedor.android.base.business.Contact;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.inject.DialogFragment;
import com.quabedor.android.base.server.IAdContactService;
import com.quabedor.android.base.server.IAdListRelatedService;
import com.quabedor.android.base.server.ITrackerFCMSService;
import com.quabedor.android.base.widget.Loader;
import com.quabedor.android.base.widget.NoResult;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.net.RequestService;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;
import com.google.inject.internal.Join;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* Ad  Related Dialog Fragment.
*/

public class AdListRelatedDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "AdListRelatedDialogFragment";
    /**
     * The fragment argument holding the contact.
     */
    public static final String ARG_CONTACT_KEY = "contact";

    /**
     * Ad the related list is asked for and the inquiry is posted against, read from the "item"
     * argument.
     */
    private LocalAd currentAd;
    private Contact contact;
    /**
     * Set only from a non-empty service response, so it stays null when the first answer is empty.
     */
    private List<LocalAd> listAd;
    /**
     * Never null after onCreate; it drives both the send button state and the ids sent in the
     * inquiry.
     */
    private List<LocalAd> selectedValues;

    @Inject
    IAdListRelatedService mAdListRelatedService;
    @Inject
    ITrackerFCMSService mTrackerFCMSService;

    @Inject
    IAdContactService mAdContactService;

    @Inject
    IConfigManagerService mConfigManagerService;

    private ListView mListView;
    private LinearLayout buttonSend;
    private AdListRelatedItemAdapter<?> mListAdapter;
    protected Loader mLoaderView;
    private NoResult mNoResultView;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The ad goes under "item" and the contact under ARG_CONTACT_KEY; onCreate reads both keys
     * back, so they must stay in step.
     */
    public static AdListRelatedDialogFragment newInstance(LocalAd item, Contact contact) {
        AdListRelatedDialogFragment fragment = new AdListRelatedDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        args.putParcelable(AdListRelatedDialogFragment.ARG_CONTACT_KEY, contact);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog title bar, and theme 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);

        Bundle bundle = getArguments();
        if (bundle != null) {
            currentAd = (LocalAd) bundle.getParcelable("item");
            contact = bundle.getParcelable(AdListRelatedDialogFragment.ARG_CONTACT_KEY);
        }
        // An empty list here lets updateButton run in updateDisplay before any response arrives.
        selectedValues = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_ad_list_related, container, false);
        //set loader view
        mLoaderView = (Loader) v.findViewById(R.id.loader);
        mNoResultView = (NoResult) v.findViewById(R.id.no_list_result);
        mNoResultView.setTitle(R.string.no_search_result_title);
        mNoResultView.setMessage(R.string.no_search_result_message);
        mNoResultView.setImage(R.drawable.no_results_background);
        mListView = (ListView) v.findViewById(R.id.listview);
        // Multiple choice mode makes the list view keep the checked positions that the click
        // handler reads back.
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The selection is rebuilt from scratch on each tap, so it always mirrors the list
                // view's current check state.
                SparseBooleanArray checked = mListView.getCheckedItemPositions();
                selectedValues = new ArrayList<>();
                for (int i = 0; i < checked.size(); i++) {
                    // Add the ad if it is checked
                    if (checked.valueAt(i)) {
                        LocalAd item = (LocalAd) mListView.getAdapter().getItem(i);
                        if (item != null) {
                            selectedValues.add(item);
                        }
                    }
                }
                // The row's checkbox widget is toggled by hand so its look follows the tap, then
                // the send button is re-evaluated.
                CheckBox checkBox = (CheckBox) ((ViewGroup) view).findViewById(R.id.list_row_checkbox);
                checkBox.toggle();
                updateButton();
            }
        });
        LinearLayout cancel = (LinearLayout) v.findViewById(R.id.button_ignore);
        cancel.setOnClickListener(this);
        buttonSend = (LinearLayout) v.findViewById(R.id.button_send);
        buttonSend.setOnClickListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sizing is applied here, once the dialog of this fragment exists.
        ExplorimmoApp.resizeDialog(getDialog());
    }

    @Override
    public void onStart() {
        // Runs on every start, so the related list is fetched again each time the fragment becomes
        // visible.
        super.onStart();
        // update viewer
        updateDisplay();
    }


    /**
     * Update and display viewer with REST call.
     */
    public void updateDisplay() {
        // The button is updated from the current selection before the request, so it is disabled
        // while the selection is still empty.
        displayLoader();
        updateButton();
        mAdListRelatedService.loadList(true, currentAd, contact, new RequestService.RequestServiceResponseListener<List<LocalAd>>() {
            @Override
            public void onResponse(RequestService.RequestServiceResponseData<List<LocalAd>> result) {
                // An answer that comes after the dialog was dismissed or left is dropped.
                if (!isAdded()) {
                    return;
                }
                // Neither a null nor an empty answer shows the no-result view; both just close the
                // dialog.
                if (result.data == null) {
                    closeDialog();
                } else if (result.data.size() == 0) {
                    closeDialog();
                } else {
                    listAd = result.data;
                    // Both fields now point to the same list, so every ad starts selected,
                    // matching the checks set just below.
                    selectedValues = listAd;
                    displayResult();
                    // Checks are set after displayResult because the adapter must be attached
                    // first.
                    for (int i = 0; i < listAd.size(); i++) {
                        mListView.setItemChecked(i, true);
                    }
                }
                // Sent for every answer, including ones that closed the dialog; with listAd still
                // null the count is "-".
                sendGTMInteractionKPITag("demande_Info_Connexes", null, "annonce/detail", "formulaire",checkArraySize(AdListRelatedDialogFragment.this.listAd));
                updateButton();
            }
        });
    }

    /**
     * Enabled only when at least one ad is selected, e.g. 0 selected disables, 2 selected enables.
     */
    private void updateButton() {
        buttonSend.setEnabled(selectedValues.size() > 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_ignore) {
            dismiss();
        } else if (id == R.id.button_send) {
            sendInquiry();
        }
    }

    /**
     * Show loader.
     **/
    protected void displayLoader() {
        // start loader
        mLoaderView.startLoader();
        // hide list
        mListView.setVisibility(View.GONE);
        // hide no result view
        mNoResultView.setVisibility(View.GONE);
    }

    /**
     * Show custom view or the list of result.
     **/
    protected void displayResult() {
        // stop loader
        mLoaderView.stopLoader();
        // display list view
        mListView.setVisibility(View.VISIBLE);
        // Focus moves to the list once it is shown.
        mListView.requestFocus();
        // hide no result view
        mNoResultView.setVisibility(View.GONE);
        // The adapter is only rebuilt when there is something to list.
        if (listAd != null && listAd.size() > 0) {
            mListAdapter = new AdListRelatedItemAdapter<>(getActivity(), R.layout.dialog_ad_list_related_row, listAd);
            mListView.setAdapter(mListAdapter);
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Show a message in case of no result.
     **/
    protected void displayNoResult() {
        // stop loader
        mLoaderView.stopLoader();
        // hide list
        mListView.setVisibility(View.GONE);
        // display no result view
        mNoResultView.setVisibility(View.VISIBLE);
    }

    private void closeDialog() {
        dismiss();
    }

    /**
     * Builds the inquiry form. Ids are joined with commas after dropping null ads, null ids and
     * empty ids, e.g. "12", "", "34" gives "12,34".
     */
    private void sendInquiry() {
        Map<String, String> inquiryInfo = new HashMap<>();
        List<String> items = new ArrayList<>();
        for (LocalAd ad : selectedValues) {
            if (ad != null && ad.idstr() != null) {
                if (!ad.idstr().isEmpty()) {
                    items.add(ad.idstr());
                }
            }
        }
        inquiryInfo.put("itemClassifiedId", Join.join(",", items));

        // Optional contact fields are added only when non-null, while the copy flag is always sent
        // as "true" or "false".
        if (contact.email != null) {
            inquiryInfo.put("email", contact.email);
        }
        if (contact.tel != null) {
            inquiryInfo.put("telephone", contact.tel);
        }
        if (contact.message != null) {
            inquiryInfo.put("message", contact.message);
        }
        inquiryInfo.put("copieAuClient", contact.wantCopy ? "true" : "false");
        inquiryInfo.put("origine", "explorimmo");

        // if new Classified send personal info
        if (currentAd.newClassified()) {
            if (contact.civility != null) {
                inquiryInfo.put("civilite", contact.civility);
            }
            if (contact.lastname != null) {
                inquiryInfo.put("nom", contact.lastname);
            }
            if (contact.firstname != null) {
                inquiryInfo.put("prenom", contact.firstname);
            }
            if (contact.address != null) {
                inquiryInfo.put("adresse", contact.address);
            }
            if (contact.zipcode != null) {
                inquiryInfo.put("codePostal", contact.zipcode);
            }
            if (contact.city != null) {
                inquiryInfo.put("ville", contact.city);
            }
        }

        // When the contact service is not injected, pressing send does nothing.
        if (null != mAdContactService) {
            mAdContactService.postContact(this.currentAd, inquiryInfo, new RequestService.RequestServiceResponseListener<IAdContactService.AskDocumentationJSONResult>() {

                @Override
                public void onResponse(RequestService.RequestServiceResponseData<IAdContactService.AskDocumentationJSONResult> result) {
                    // A response arriving after the fragment was removed is ignored, since
                    // getActivity would be unusable.
                    if (!isAdded()) {
                        return;
                    }
                    // A null error means the request went through; server-side validation errors
                    // then come inside the data.
                    if (null == result.error) {
                        if (result.data.hasGlobalErrors() || result.data.hasFieldErrors()) {
                            // The first field error is shown in an alert and the dialog stays open
                            // so the user can try again.
                            new AlertDialog.Builder(getActivity()).setTitle(R.string.error).setMessage(result.data.getFirstFieldErrorMessage()).create().show();
                        } else {
                            successSendInquiry();
                        }
                    } else {
                        // On a connection failure only a toast is shown and the dialog stays open.
                        Toast.makeText(getActivity(), R.string.message_error_connection, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Confirms the sending, closes the dialog, then reports the validation step to Firebase and,
     * if enabled, to the tracker and AppsFlyer.
     */
    private void successSendInquiry() {
        Toast.makeText(getActivity(), R.string.dialog_ad_list_inquiry_sent_message, Toast.LENGTH_LONG).show();

        closeDialog();
        sendGTMInteractionKPITag("demande_Info_Connexes", null, "annonce/detail", "validation", checkArraySize(AdListRelatedDialogFragment.this.selectedValues));
        if (mConfigManagerService.isTrackerFcEnabled()) {
            mTrackerFCMSService.trackAdContactEmail(currentAd);
        }
        if (mConfigManagerService.isAppsFlyerEnabled()) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // Key "1" counts the ads offered and key "2" the ads selected, each falling back to 0
            // when the list is null.
            eventValue.put("1", listAd == null ? 0 : listAd.size());
            eventValue.put("2", selectedValues == null ? 0 : selectedValues.size());
            // For the explorimmo package the event also carries ad details and is sent only when
            // currentAd is set; other packages send only the two counts.
            if (getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
                //Track inquiry event with AppsFlyer
                if (currentAd != null) {
                    eventValue.put("agence", currentAd.getAgency().customerid);
                    eventValue.put("identifiant", currentAd.idstr());
                    eventValue.put("type", currentAd.goodtype());
                    eventValue.put("ville", currentAd.loc_citylabel());
                    eventValue.put("codePostal", currentAd.loc_postalcode());
                    AppsFlyerLib.getInstance().trackEvent(getActivity(), getString(R.string.appsflyer_ad_detail_askInquiry), eventValue);
                }
            } else {
                AppsFlyerLib.getInstance().trackEvent(getActivity(), getString(R.string.appsflyer_ad_detail_askInquiry), eventValue);
            }
        }
    }

    /**
     * Formats a list size for tracking, e.g. 3 ads gives "3", while null or empty gives "-".
     */
    public String checkArraySize(List<LocalAd> adList) {
        if (adList == null || adList.size() == 0) {
            return "-";
        } else {
            return String.valueOf(adList.size());
        }
    }

    /**
     * Logs an "InteractionKPI" Firebase event; the typeTransaction entry is filled from
     * AdDetailFragment.TYPE_TRANSACTION.
     */
    public void sendGTMInteractionKPITag(String typeConversion, String typeTransaction, String typeEmplacement, String etapeParcours, String nombre_DI_connexes) {

        // Get tracker

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle();
        params.putString("typeConversion", typeConversion);
        params.putString("typeTransaction", AdDetailFragment.TYPE_TRANSACTION);
        params.putString("typeEmplacement", typeEmplacement);
        params.putString("etapeParcours", etapeParcours);
        params.putString("nombre_DI_connexes", nombre_DI_connexes);

        // Submit measurements to Firebase
        mFirebaseAnalytics.logEvent("InteractionKPI", params);
    }
}
