/*
 * Drives the screen where a user applies to one job. It shows the job header, lets the user pick
 * or write a cover letter, and lets them use the stored CV or a file picked locally, from Dropbox
 * or from Google Drive; then it posts the application. Application rules fetched from a service
 * set the text length limit, the send button state and the checks in validateJobApplication, which
 * run before JobApplicationService.postulate is called. A single JobApplication is filled step by
 * step by setCVFile and apply. Fields such as mIsCvChecked, mSelectedCoverLetterPosition and
 * mWhichFileChooserDialog carry UI state across lifecycle callbacks and trips to other activities,
 * and onResume resumes a cloud file flow that was in progress.
 */
package com.quabedor.android.cadremploi.fragment;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ar.com.daidalos.afiledialog.FileChooserDialog;
import ar.com.daidalos.afiledialog.FileChooserDialog.OnFileSelectedListener;

import com.quabedor.android.base.activity.BaseActivity;
import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.base.menu.IOthersMenu;
import com.quabedor.android.base.permission.CheckPermission;
import com.quabedor.android.base.server.ITrackerFCMSService;
import com.quabedor.android.base.widget.DropboxV2Explorer;
import com.quabedor.android.base.widget.DropboxV2Explorer.OnDropboxListener;
import com.quabedor.android.base.widget.GoogleDriveExplorer;
import com.quabedor.android.base.widget.GoogleDriveExplorer.OnGoogleDriveExplorerListener;
import com.quabedor.android.cadremploi.AccountService;
import com.quabedor.android.cadremploi.CadremploiApp;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.business.ApplicationRules;
import com.quabedor.android.cadremploi.business.AttachmentList;
import com.quabedor.android.cadremploi.business.CoverLetter;
import com.quabedor.android.cadremploi.business.ErrorCode;
import com.quabedor.android.cadremploi.business.Job;
import com.quabedor.android.cadremploi.business.JobApplication;
import com.quabedor.android.cadremploi.server.implementation.ApplicationRulesService;
import com.quabedor.android.cadremploi.server.implementation.CoverLetterDetailService;
import com.quabedor.android.cadremploi.server.implementation.JobApplicationService;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.navigation.NavigationManager;
import com.quabedor.android.common.net.RequestService.RequestServiceResponseData;
import com.quabedor.android.common.net.RequestService.RequestServiceResponseListener;
import com.appsflyer.AppsFlyerLib;
import com.batch.android.Batch;
import com.batch.android.json.JSONException;
import com.batch.android.json.JSONObject;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.DbxClientV2;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;

import fr.solnera.android.core.util.DialogCustomDesign;
import fr.solnera.android.core.util.GoogleDriveUtil;
import fr.solnera.android.core.view.RemoteImageView;
import fr.solnera.android.dropbox.ServerHttpRequestor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so the four buttons of the browse chooser dialog share the onClick
 * dispatcher near the end of the class. The hosting activity must implement Callbacks.
 */
public class JobApplyFragment extends Fragment implements OnClickListener {

    /**
     * Bytes per kilobyte, used to express how far a too-large CV file exceeds the limit.
     */
    private static final long KB = 1024;
    //Inputs
    private static final String JOB_ARG = "job";
    // State
    private static final String EDITED_COVER_LETTER = "editedCoverLetter";
    /**
     * Bundle keys for state written in onSaveInstanceState and read back in onCreate. The same
     * lookups also run against the arguments bundle when there is no saved state.
     */
    private static final String IS_CV_CHECK = "isCvCheck";
    private static final String SELECTED_COVER_LETTER_POSITION = "selectedCoverLetterPosition";
    private static final String APPLICATION_RULES = "applicationRules";
    private static final String IS_BROWSE_CHOOSER_DIALOG_SHOWN = "IS_BROWSE_CHOOSER_DIALOG_SHOWN";
    private static final String WHICH_CHOOSER_DIALOG = "WHICH_CHOOSER_DIALOG";

    // LIMIT 3Mo
    private static final long THREE_MO = 3 * 1024 * 1024;
    private static final String SEND_BY_MAIL_CHECKED = "sendByMailChecked";

    /**
     * Values of mWhichFileChooserDialog naming the file flow in progress, where 0 means none.
     * onResume acts only on the Dropbox and Google Drive values.
     */
    private static final int LOCAL_FILE = 1;
    private static final int DROPBOX_FILE = 2;
    private static final int GOOGLEDRIVE_FILE = 3;
    private static final int MESSAGE_MAX_LENGTH = 4000;
    /**
     * Assigned lazily, both in apply's success callback and in sendGTMUploadErrorTag.
     * sendGTMUploadTag uses it without assigning it, so it must run after one of those.
     */
    public FirebaseAnalytics mFirebaseAnalytics;
    // Properties
    private Job mItem;
    /**
     * Created fresh in onCreate and filled step by step: setCVFile sets the file fields, and apply
     * sets the job, cover letter, CV and email copy fields just before sending.
     */
    private JobApplication mJobApplication;
    
    /**
     * Null until loadApplicationRules answers or a saved copy is restored. A failed load
     * substitutes a default ApplicationRules, so after the first response the shown code never
     * leaves it null.
     */
    private ApplicationRules mAppRules;
    /**
     * Whether the CV requirement checked by updateSendButton is met. It is true when the stored CV
     * is selected or a file has been chosen.
     */
    private boolean mIsCvChecked = true;
    /**
     * Spinner index, restored from saved state; otherwise updateUI sets it to the last entry.
     */
    private int mSelectedCoverLetterPosition = 0;
    /**
     * Set only when onCreate finds a position in its bundle, which stops updateUI from overwriting
     * that position with the default.
     */
    private boolean isSavedInstance = false;
    /**
     * Current spinner item, set by coverLetterListener. It stays null until the spinner first
     * reports a selection.
     */
    private CoverLetterSpinnerData mSelectedCoverLetter;
    /**
     * Text the user typed in the cover letter box. Null means no edit is held, so updateContent
     * loads the selected letter's own content instead.
     */
    private String mEditedText;
  @Inject
  IConfigManagerService mConfigManagerService;
  @Inject
  AccountService mAccountService;
  @Inject
  ApplicationRulesService mApplicationRulesService;
  @Inject
  JobApplicationService mJobApplicationService;
  @Inject
  CoverLetterDetailService mCoverLetterDetailService;
  // Google analytics
    private String GTMUploadTag;
  // Services
  @Inject
  ITrackerFCMSService mTrackerFCMSService;
    /**
     * Original background of the send view, kept so updateSendButton can restore it after greying
     * the button out.
     */
    private Drawable mSendViewBackground;
    // Dialogs
    private Dialog mBrowseChooserDialog;
    private FileChooserDialog mFileChooserDialog;
    /**
     * When true, onResume reopens the browse chooser dialog.
     */
    private boolean mIsBrowseChooserDialogShown = false;
    /**
     * Holds LOCAL_FILE, DROPBOX_FILE, GOOGLEDRIVE_FILE or 0. It is set when a flow starts and
     * reset to 0 when a file arrives or the Dropbox dialog is dismissed.
     */
    private int mWhichFileChooserDialog = 0;
    /**
     * Built once by dropboxInitAndLoadData and reused for every later Dropbox browse in this
     * fragment.
     */
    private DbxClientV2 mDbxClient;
    private Dialog mDropboxFileChooserDialog;
    private Dialog mGoogleDriveFileChooserDialog;
    /**
     * OAuth2 credential created in chooseFileWithGoogleDrive, which onActivityResult then gives
     * the picked account name. If it is null at that point, the whole Drive flow restarts.
     */
    private GoogleAccountCredential mCredential;

    //Views
    private Button mBrowseButton;

    /**
     * Source of the chosen CV file; its name() is stored as the application's fileProvider, for
     * example "DROPBOX".
     */
    private enum FileProvider {
        LOCAL,
        DROPBOX,
        GOOGLEDRIVE
    }

    // Item in cover letter drop down list
    public class SpinnerData {
        CharSequence mTitle;
        int mType;
        Object mData;

        public SpinnerData(CharSequence pTitle, int pType, Object pData) {
            mTitle = pTitle;
            mType = pType;
            mData = pData;
        }

        /**
         * The returned title is the text ArrayAdapter displays for each spinner row.
         */
        public String toString() {
            return mTitle.toString();
        }

        public int getType() {
            return mType;
        }

        public CharSequence getTitle() {
            return mTitle;
        }

        public Object getData() {
            return mData;
        }

        /**
         * Two items match when their data objects match (or both are null) and their titles and
         * types are equal.
         */
        public boolean equals(Object obj) {
            SpinnerData spinnerData = (SpinnerData) obj;
            if (obj == null)
                return false;
            if (mData == null && spinnerData.getData() == null) {
                // continue
            } else if (mData.equals(spinnerData.getData()) == false) {
                return false;
            }
            return mTitle.equals(spinnerData.getTitle()) && mType == spinnerData.getType();
        }
    }

    /**
     * Spinner item whose data is a CoverLetter, or null for the "no letter" and "create letter"
     * entries.
     */
    public class CoverLetterSpinnerData extends SpinnerData {
        /**
         * These types tell updateContent and apply how to treat the selected entry: hide the text
         * box, show a saved letter, or write a new message.
         */
        public final static int NO_LETTER = 0;
        public final static int SAVED_LETTER = 1;
        public final static int CREATE_LETTER = 2;

        public CoverLetterSpinnerData(CharSequence pTitle, int pType, CoverLetter pData) {
            super(pTitle, pType, pData);
        }

        public CoverLetter getCoverLetter() {
            return (CoverLetter) getData();
        }
    }

    /**
     * Puts the job under JOB_ARG, which onCreate reads from the arguments even when it is
     * restoring state.
     */
    public static JobApplyFragment newInstance(Job item) {
        JobApplyFragment fragment = new JobApplyFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(JOB_ARG, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must be implemented by the hosting activity, or onAttach throws; updateUI uses it to set the
     * action bar title.
     */
    public interface Callbacks extends IOthersMenu, NavigationManager.NavigationManagerCallBacks {

        void setActionBarTitle(int resId);

        void setActionBarTitle(CharSequence title);
    }

    protected Callbacks mCallbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;
        // Saved state takes precedence over the arguments, so restored edits and the restored
        // position win over anything passed in.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = getArguments();
        }
        if (bundle != null) {
            if (bundle.containsKey(EDITED_COVER_LETTER)) {
                mEditedText = bundle.getString(EDITED_COVER_LETTER);
            }
            if (bundle.containsKey(IS_CV_CHECK)) {
                mIsCvChecked = bundle.getBoolean(IS_CV_CHECK);
            }
            if (bundle.containsKey(SELECTED_COVER_LETTER_POSITION)) {
                mSelectedCoverLetterPosition = bundle.getInt(SELECTED_COVER_LETTER_POSITION);
                isSavedInstance = true;
            }
            if (bundle.containsKey(APPLICATION_RULES)) {
                mAppRules = bundle.getParcelable(APPLICATION_RULES);
            }
        }
        // The job is always read from the arguments, which survive recreation, rather than from
        // the saved state.
        if (getArguments().containsKey(JOB_ARG)) {
            mItem = getArguments().getParcelable(JOB_ARG);
        }
        // A new empty application is made on every creation, so a chosen file is not carried
        // across recreation.
        mJobApplication = new JobApplication();
    }

    /**
     * View references filled in onCreateView and used by callbacks that can run later, such as the
     * account refresh started in onActivityCreated.
     */
    TextView job_title;
    RemoteImageView job_logo;
    Spinner coverLetterSpinner;
    EditText coverLetterEditText;
    CheckBox useMyCvCheckedCheckBox;
    CheckBox uploadMyCvCheckBox;
    TextView cvMandatoryTextView;
    View cvExplainationView;
    TextView applyTextView;
    View sendView;
    View checkView;
    Button joinCVButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_job_apply, container, false);
        // UI References

        job_title = (TextView) view.findViewById(R.id.detail_job_title);
        job_logo = (RemoteImageView) view.findViewById(R.id.detail_job_logo);

        coverLetterSpinner = (Spinner) view.findViewById(R.id.cover_letter_spinner);
        // Selections go to coverLetterListener, which records the item and refreshes the text box.
        coverLetterSpinner.setOnItemSelectedListener(coverLetterListener);

        coverLetterEditText = (EditText) view.findViewById(R.id.cover_letter_content);
        useMyCvCheckedCheckBox = (CheckBox) view.findViewById(R.id.use_my_cv);
        uploadMyCvCheckBox = (CheckBox) view.findViewById(R.id.upload_my_cv);
        cvMandatoryTextView = (TextView) view.findViewById(R.id.cv_mandatory);
        cvExplainationView = view.findViewById(R.id.cv_explaination);
        // Tapping the explanation area shows the CV explanation text in a plain dialog.
        cvExplainationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog  lc_dialog  = new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.postulate_cv_explaination)
                    .create();

                lc_dialog.show();
            }
        });

        // The send area reuses a layout whose ids mention search: the ad count is hidden, the
        // label becomes the send text and the save button is hidden. Its click handler is attached
        // later by updateSendButton.
        sendView = view.findViewById(R.id.button_search);
        mSendViewBackground = sendView.getBackground();
        ((View) view.findViewById(R.id.txt_search_button_nbads)).setVisibility(View.GONE);
        applyTextView = (TextView) view.findViewById(R.id.button_launch_search);
        applyTextView.setText(R.string.postulate_send);
        checkView = view.findViewById(R.id.button_save);
        checkView.setVisibility(View.GONE);

        // The join button opens the chooser of CV file sources.
        joinCVButton = (Button) view.findViewById(R.id.cvFile_button);
        joinCVButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowseChooserDialog();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rules are fetched when none are held or when the spinner is still empty. This covers a
        // first start and a return before updateUI has filled the spinner.
        if (mAppRules == null || coverLetterSpinner.getCount() == 0) {
            loadApplicationRules();
        }

        if (mIsBrowseChooserDialogShown) {
            openBrowseChooserDialog();
        }

        // Resumes a cloud flow that sent the user to another activity, using the flow kind
        // recorded before leaving.
        switch (mWhichFileChooserDialog) {
            case DROPBOX_FILE:
                // A stored token is preferred. Otherwise a token returned by a just-finished
                // Dropbox OAuth flow is stored and used; with neither, nothing happens here.
                String accessToken = DropboxV2Explorer.loadAccessToken(getActivity());
                if (accessToken == null) {
                    String token = Auth.getOAuth2Token();
                    if (token != null) {
                        DropboxV2Explorer.storeAccessToken(getActivity(), token);
                        dropboxInitAndLoadData(token);
                    }
                } else {
                    dropboxInitAndLoadData(accessToken);
                }
                break;
            case GOOGLEDRIVE_FILE:
                // The explorer exists only while a Drive flow is active, and
                // dismissGoogleDriveFileChooserDialog clears it, so a finished or cancelled flow
                // is not reloaded.
                if (mGoogleDriveExplorer != null) {
                    if (GoogleDriveUtil.isGooglePlayServicesAvailable(getActivity())) {
                        mGoogleDriveExplorer.loadListGoogleDriveFiles();
                    } else {
                        Toast.makeText(getActivity(), R.string.google_play_services_required, Toast.LENGTH_SHORT).show();
                        dismissGoogleDriveFileChooserDialog();
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // State
        outState.putString(EDITED_COVER_LETTER, coverLetterEditText.getText().toString());
        // Only these four values are saved; the chosen file and the flow kind are not.
        outState.putBoolean(IS_CV_CHECK, mIsCvChecked);
        outState.putInt(SELECTED_COVER_LETTER_POSITION, mSelectedCoverLetterPosition);
        outState.putParcelable(APPLICATION_RULES, mAppRules);

        // Dialogs
        dismissDialog(mBrowseChooserDialog);
        // Only the browse chooser and the local file dialog are closed here; the two cloud dialogs
        // are closed in onDestroy.
        dismissDialog(mFileChooserDialog);
    }

    private void loadApplicationRules() {
        mApplicationRulesService.loadApplicationRules(true, new RequestServiceResponseListener<ApplicationRules>() {
            @Override
            public void onResponse(RequestServiceResponseData<ApplicationRules> responseData) {
                // On success the fetched rules are kept. On any failure a default ApplicationRules
                // is used so later checks still have values. Both paths then reapply the length
                // filter and recompute the send button.
                if (responseData.error == null && responseData.data != null) {
                    mAppRules = responseData.data;
                } else {
                    if (responseData.data instanceof List) {
                        List<ErrorCode> id = (List<ErrorCode>) (List) responseData.data;
                        for (ErrorCode erroCode : id) {
                            String msg = erroCode.msg;
                        }
                    }
                    mAppRules = new ApplicationRules();
                }
                updateUIWithRules();
                updateSendButton();
            }
        });
    }

    private void updateUIWithRules() {
        if (mAppRules != null) {
            // Caps typing in the cover letter box at the rule's maximum; validateJobApplication
            // truncates to the same limit before sending.
            coverLetterEditText.setFilters(new InputFilter[]{new LengthFilter((int) mAppRules.coverLetterMaxSizeText)});
        }
    }

    private void updateContent() {
        // The box is hidden for "no letter" or before any selection. A saved letter with no
        // pending edit shows its content, loading it first when the letter is not complete. Every
        // other case shows the user's edit or, if there is none, a default message built from the
        // job title.
        if (mSelectedCoverLetter == null || mSelectedCoverLetter.getType() == CoverLetterSpinnerData.NO_LETTER) {
            coverLetterEditText.setVisibility(View.GONE);
        } else {
            coverLetterEditText.setVisibility(View.VISIBLE);
            if (mEditedText == null && mSelectedCoverLetter.getType() == CoverLetterSpinnerData.SAVED_LETTER) {
                final CoverLetter cl = mSelectedCoverLetter.getCoverLetter();
                if (cl.isComplete == false) {
                    // Cancels any detail request still running, so a slower reply for a previously
                    // selected letter cannot arrive after this one.
                    mCoverLetterDetailService.abort();
                    mCoverLetterDetailService.loadDetail(cl, false, new RequestServiceResponseListener<CoverLetter>() {
                        @Override
                        public void onResponse(RequestServiceResponseData<CoverLetter> responseData) {
                            if (isAdded() == false) {// Prevent crash if response arrive to late and fragment is detached
                                return;
                            }
                            // On error the text box keeps its current content.
                            if (responseData.error == null) {
                                coverLetterEditText.setText(responseData.data.content);
                            }
                        }
                    });
                } else {
                    coverLetterEditText.setText(cl.content);
                }
            } else {
                // Reached for CREATE_LETTER, and for SAVED_LETTER when an edit is held. For
                // example, with job title "Analyst" and no edit, the box shows the
                // postulate_create_coverletter_message string formatted with "Analyst".
                if (mEditedText == null || mEditedText.length() == 0) {
                    coverLetterEditText.setText(getString(R.string.postulate_create_coverletter_message, mItem.title));
                } else {
                    coverLetterEditText.setText(mEditedText);
                }
            }
        }
    }

    private void updateSendButton() {
        // Falls back to a default ApplicationRules when the rules have not loaded yet.
        AttachmentList attachements = mAccountService.getAttachements();
        ApplicationRules defaultRules = new ApplicationRules();
        boolean joinCvMandatory = mAppRules != null ? mAppRules.joinCvMandatory : defaultRules.joinCvMandatory;
        // Sending is allowed when the CV rule is off, when a file has been chosen, or when the
        // rule is on and the stored CV exists and is selected. For example, with joinCvMandatory
        // true, no stored CV and no chosen file, all three fail, so the button turns grey and
        // ignores clicks.
        boolean completeCvMandatory = mAppRules != null ? mAppRules.completeCvMandatory : defaultRules.completeCvMandatory;
        // send is enabled when the CV requirement is met
        if((joinCvMandatory && attachements.isCvExists() && mIsCvChecked)||
                (!joinCvMandatory)||(mJobApplication.filename!=null))
        {
            // Re-attaching the listener and restoring the saved background undo the disabled state
            // set in the else branch.
            sendView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    apply();
                }
            });
            sendView.setBackgroundDrawable(mSendViewBackground);
            sendView.setEnabled(true);
        }
        else
        {
            sendView.setBackgroundResource(R.drawable.button_grey);
            sendView.setOnClickListener(null);
            sendView.setEnabled(false);
        }
    }


    private void updateJoinCVButton()
    {
        // The join button is disabled while the stored CV is selected and enabled otherwise.
        if(useMyCvCheckedCheckBox.isChecked())
            joinCVButton.setEnabled(false);
        else
            joinCVButton.setEnabled(true);
    }

  private void updateUI() {
    // Returns early when the fragment is detached, because the account refresh callback in
    // onActivityCreated also calls this and can arrive late.
    if (isAdded() == false) {
      return;
    }
    mCallbacks.setActionBarTitle(R.string.job_postulate_title);
    if (mItem != null) {
      job_title.setText(mItem.title);
      if (mItem.logo != null && job_logo != null) {
        job_logo.setImageURL(mItem.logo, R.drawable.background_logo, R.drawable.background_logo);
      }

      // With a stored CV the two checkboxes work as a pair: checking one unchecks the other.
      // CompoundButton.setChecked only notifies listeners on a real change, so each toggle causes
      // at most one extra callback before it settles.
      if (mAccountService.getAttachements().isCvExists()) {
        useMyCvCheckedCheckBox.setEnabled(true);
        useMyCvCheckedCheckBox.setChecked(mIsCvChecked);
        joinCVButton.setEnabled(false);
        useMyCvCheckedCheckBox
            .setOnCheckedChangeListener(new OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                JobApplyFragment.this.useMyCvCheckedCheckBox.setChecked(isChecked);
                JobApplyFragment.this.uploadMyCvCheckBox.setChecked(!isChecked);
                // Unchecking the stored CV still counts as satisfied when a file has already been
                // chosen.
                if (isChecked == false && mJobApplication.filename == null) {
                  mIsCvChecked = false;

                } else {
                  mIsCvChecked = true;
                }
                updateSendButton();
                updateJoinCVButton();
              }
            });
        cvMandatoryTextView.setVisibility(View.GONE);
        uploadMyCvCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            JobApplyFragment.this.uploadMyCvCheckBox.setChecked(isChecked);
            JobApplyFragment.this.useMyCvCheckedCheckBox.setChecked(!isChecked);
            // Choosing to upload stops counting the stored CV until a file is picked, which
            // setCVFile then records.
            mIsCvChecked = !isChecked;
            updateSendButton();
          }
        });

      } else {
        // Without a stored CV, upload is the only option: the stored-CV box is disabled and the
        // upload box re-checks itself whenever the user unchecks it.
        useMyCvCheckedCheckBox.setChecked(false);
        useMyCvCheckedCheckBox.setEnabled(false);
        uploadMyCvCheckBox.setChecked(true);
        uploadMyCvCheckBox
            .setOnCheckedChangeListener(new OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == false){
                  uploadMyCvCheckBox.setChecked(true);
                }
              }
            });
        mIsCvChecked = false;
        cvMandatoryTextView.setVisibility(View.GONE);

      }
      // The send state is recomputed after the checkbox setup above has settled mIsCvChecked.
      updateSendButton();
      updateUIWithRules();

      // Set dropdown data
      List<SpinnerData> spinnerData = new ArrayList<SpinnerData>();
      // The list always starts with "no letter" and ends with "create letter". A single saved
      // letter gets a generic label, while two or more are listed under their own titles. For
      // example, three saved letters give five entries, indices 0 to 4.
      spinnerData.add(new CoverLetterSpinnerData(getActivity().getResources().getString(
          R.string.postulate_no_cover_letter), CoverLetterSpinnerData.NO_LETTER, null));
      List<CoverLetter> coverLetters = mAccountService.getCoverLetters();

      if (coverLetters.size() > 0) {
        if (coverLetters.size() == 1) {
          spinnerData.add(new CoverLetterSpinnerData(getActivity().getResources().getString(
              R.string.postulate_saved_cover_letter),
              CoverLetterSpinnerData.SAVED_LETTER, coverLetters.get(0)));
        } else {
          for (CoverLetter letter : coverLetters) {
            spinnerData.add(new CoverLetterSpinnerData(letter.title,
                CoverLetterSpinnerData.SAVED_LETTER, letter));
          }
        }
      }
      spinnerData.add(new CoverLetterSpinnerData(getActivity().getResources().getString(
          R.string.postulate_create_cover_letter), CoverLetterSpinnerData.CREATE_LETTER, null));

      ArrayAdapter<SpinnerData> adapter = new ArrayAdapter<SpinnerData>(
          getActivity(), R.layout.cover_letter_selection,  spinnerData);
      coverLetterSpinner.setAdapter(adapter);
      if (!isSavedInstance) {
        // Without a restored position the default is the last entry, "create letter". The list
        // always has at least two entries, so the result is at least 1; with five entries, index 4
        // is selected.
        mSelectedCoverLetterPosition = spinnerData.size()>0? spinnerData.size()-1 : 0;
      }
      // This runs before the spinner reports its selection, so mSelectedCoverLetter may still be
      // the previous item or null here.
      updateContent();

      // The held edit is written over whatever updateContent put in the box. setSelection below
      // fires coverLetterListener, which keeps the edit only if the position is unchanged.
      coverLetterEditText.setText(mEditedText);
      useMyCvCheckedCheckBox.setChecked(mIsCvChecked);
      coverLetterSpinner.setSelection(mSelectedCoverLetterPosition);
    }
  }

  /**
   * A null file or an empty name clears the chosen file, and the requirement then follows the
   * stored-CV checkbox. Otherwise the absolute path is stored, the file name labels the join
   * button and the requirement counts as met. The provider is recorded or cleared in both cases.
   */
  private void setCVFile(File file, Enum<FileProvider> fileProvider) {
    if (file == null || file.getName().isEmpty()) {
      mJobApplication.filename = null;
      joinCVButton.setText(getString(R.string.postulate_cvFile_button));
      if (useMyCvCheckedCheckBox.isChecked()) {
        mIsCvChecked = true;
      } else {
        mIsCvChecked = false;
      }
      updateSendButton();
    } else {
      mJobApplication.filename = file.getAbsolutePath();
      joinCVButton.setText(file.getName());
      mIsCvChecked = true;
      updateSendButton();
    }
    if (fileProvider != null) {
      mJobApplication.fileProvider = fileProvider.name();
    } else {
      mJobApplication.fileProvider = null;
    }
  }

  /**
   * THREE_MO is 3 × 1024 × 1024 = 3,145,728 bytes. A path that is missing or is not a regular file
   * counts as not too big.
   */
  private boolean isFileTooBig() {
    if (mJobApplication.filename != null) {
      File file = new File(mJobApplication.filename);
      if (file.isFile() && file.exists() && file.length() > THREE_MO) {
        return true;
      }
    }
    return false;
  }

  private void openBrowseChooserDialog() {
    // The dialog is built anew on each call, and its four buttons route to this fragment's
    // onClick. The delete button appears only when a file has been chosen, and the dialog is shown
    // only while the activity is alive.
    mBrowseChooserDialog = new Dialog(getActivity());
    mBrowseChooserDialog.setTitle(R.string.postulate_cvFile_actionSheet_title);
    mBrowseChooserDialog.setContentView(R.layout.dialog_browser_chooser);
    DialogCustomDesign.changeTitleAndDividerColor(mBrowseChooserDialog,
        getResources().getColor(R.color.ce_blue_dark));
    // UI refs
    final Button deleteButton = (Button) mBrowseChooserDialog.findViewById(R.id.delete_button);
    deleteButton.setOnClickListener(this);
    Button localFilebutton = (Button) mBrowseChooserDialog
        .findViewById(R.id.local_file_button);
    localFilebutton.setOnClickListener(this);
    Button dropboxButton = (Button) mBrowseChooserDialog.findViewById(R.id.dropbox_button);
    dropboxButton.setOnClickListener(this);
    Button googleDriveButton = (Button) mBrowseChooserDialog
        .findViewById(R.id.google_drive_button);
    googleDriveButton.setOnClickListener(this);
    // update ui
    if (mJobApplication.filename != null && !mJobApplication.filename.isEmpty()) {
      deleteButton.setVisibility(View.VISIBLE);
    } else {
      deleteButton.setVisibility(View.GONE);
    }
    if (getActivity() != null && !getActivity().isFinishing()) {
      mBrowseChooserDialog.show();
    }
  }

  private void chooseLocalFile() {
    // The flow kind is recorded before the permission request, and the picker opens only in the
    // granted callback.
    mWhichFileChooserDialog = LOCAL_FILE;
    BaseActivity activity = (BaseActivity) getActivity();
    activity.checkStoragePermission(new CheckPermission.IPermissionState() {
      @Override
      public void onPermissionGranted() {
        openLocalFileChooserDialog();
      }
    });
  }

  private void openLocalFileChooserDialog() {
    mFileChooserDialog = new FileChooserDialog(getActivity());
    mFileChooserDialog.setCanCreateFiles(false);
    // Regular expression matching names that end in doc, docx, pdf or rtf, in all lower case or
    // all upper case.
    mFileChooserDialog.setFilter(".*doc|.*docx|.*pdf|.*rtf|.*DOC|.*DOCX|.*PDF|.*RTF");
    mFileChooserDialog.addListener(new OnFileSelectedListener() {
      public void onFileSelected(Dialog source, File file) {
        // Resetting the flow kind first keeps onResume from acting on a finished flow.
        mWhichFileChooserDialog = 0;
        dismissDialog(mFileChooserDialog);
        if (file != null) {
          setCVFile(file, FileProvider.LOCAL);
          GTMUploadTag = "conf_upload_cv_depot_local";
        }
      }

      public void onFileSelected(Dialog source, File folder, String name) {
        // Ignore
      }
    });
    DialogCustomDesign.changeTitleAndDividerColor(mFileChooserDialog, getResources()
        .getColor(R.color.ce_blue_dark));
    // resize dialog
    int[] screenSize = CadremploiApp.getDisplaySize();
    Window window = mFileChooserDialog.getWindow();
    // The window is sized to 90% of each display dimension, with the 10% margin truncated to an
    // int. For example, a 1080 × 1920 display gives a 972 × 1728 window.
    window.setLayout(screenSize[0] - (int) (screenSize[0] * 0.1),
        screenSize[1] - (int) (screenSize[1] * 0.1));
    if (getActivity() != null && !getActivity().isFinishing()) {
      mFileChooserDialog.show();
    }
  }

  private void chooseFileWithDropbox() {
    // The flow kind is set before OAuth can leave the app, so onResume can finish the flow when
    // the user returns.
    mWhichFileChooserDialog = DROPBOX_FILE;
    // A token from a just-completed OAuth flow takes precedence and is stored. Otherwise a stored
    // token is used; with neither, OAuth starts and the file dialog opens later from onResume.
    String accessToken = Auth.getOAuth2Token();
    if (accessToken == null) {
      accessToken = DropboxV2Explorer.loadAccessToken(getActivity());
      if (accessToken == null) {
        Auth.startOAuth2Authentication(getActivity(), "YOUR_DROPBOX_APP_KEY");
      } else {
        dropboxInitAndLoadData(accessToken);
      }
    } else {
      DropboxV2Explorer.storeAccessToken(getActivity(), accessToken);
      dropboxInitAndLoadData(accessToken);
    }
  }

  private void dropboxInitAndLoadData(String accessToken) {
    // The client is created only once, and later calls reuse it whatever token they pass. When the
    // server system property read here is set, requests go through a ServerHttpRequestor for that
    // server instead of the default requestor.
    if (mDbxClient == null) {
      String server = System.getProperty("cadremploi.server");
      DbxRequestConfig config = server == null ? new DbxRequestConfig("dropbox/cadremploi")
          : DbxRequestConfig.newBuilder("dropbox/cadremploi").withHttpRequestor(new ServerHttpRequestor(server)).build();
      mDbxClient = new DbxClientV2(config, accessToken);
    }
    openDropboxV2FileChooserDialog();
  }

  private void openDropboxV2FileChooserDialog() {
    DropboxV2Explorer dropboxV2Explorer = new DropboxV2Explorer(getActivity(),
        mDbxClient, ".*doc|.*docx|.*pdf|.*rtf|.*DOC|.*DOCX|.*PDF|.*RTF");
    dropboxV2Explorer.setOnDropboxListener(new OnDropboxListener() {
      // A downloaded path becomes the CV with the Dropbox provider; a null path only closes the
      // dialog.
      @Override public void onFileDownloaded(String path) {
        mWhichFileChooserDialog = 0;
        dismissDialog(mDropboxFileChooserDialog);
        if (path != null) {
          setCVFile(new File(path), FileProvider.DROPBOX);
          GTMUploadTag = "conf_upload_cv_depot_dropbox";
        }
      }
    });
    mDropboxFileChooserDialog = new Dialog(getActivity());
    mDropboxFileChooserDialog.setTitle(R.string.postulate_cvFile_actionSheet_dropbox);
    mDropboxFileChooserDialog.setContentView(dropboxV2Explorer);
    mDropboxFileChooserDialog.setCancelable(true);
    mDropboxFileChooserDialog.setCanceledOnTouchOutside(true);
    // Dismissing the dialog in any way clears the flow kind, so onResume will not reopen Dropbox.
    mDropboxFileChooserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {
        mWhichFileChooserDialog = 0;
      }
    });
    DialogCustomDesign.changeTitleAndDividerColor(mDropboxFileChooserDialog, getResources()
        .getColor(R.color.ce_blue_dark));
    // resize dialog
    int[] screenSize = CadremploiApp.getDisplaySize();
    Window window = mDropboxFileChooserDialog.getWindow();
    window.setLayout(screenSize[0] - (int) (screenSize[0] * 0.1),
        screenSize[1] - (int) (screenSize[1] * 0.1));
    if (getActivity() != null && !getActivity().isFinishing()) {
      mDropboxFileChooserDialog.show();
    }
  }

  private GoogleDriveExplorer mGoogleDriveExplorer;

  private void chooseFileWithGoogleDrive() {
    // The credential is recreated each time this flow starts, with exponential backoff for its
    // requests, before the explorer asks the user to choose an account.
    mWhichFileChooserDialog = GOOGLEDRIVE_FILE;
    mCredential = GoogleAccountCredential.usingOAuth2(
        CadremploiApp.getApplication().getApplicationContext(), Arrays.asList(GoogleDriveExplorer.SCOPES))
        .setBackOff(new ExponentialBackOff());
    openGoogleDriveFileChooserDialog();
  }

  private void openGoogleDriveFileChooserDialog() {
    // Drive files are filtered by the listed extensions and by the same size limit as local files.
    mGoogleDriveExplorer = new GoogleDriveExplorer(getActivity(), this, mCredential, "|doc|docx|pdf|rtf|", THREE_MO);
    mGoogleDriveExplorer.setOnGoogleDriveListener(new OnGoogleDriveExplorerListener() {

      // Closing from inside the explorer clears it and dismisses the dialog.
      @Override public void onDismiss() {
        dismissGoogleDriveFileChooserDialog();
      }

      @Override public void onFileDownloaded(String path) {
        mWhichFileChooserDialog = 0;
        dismissDialog(mGoogleDriveFileChooserDialog);
        if (path != null) {
          setCVFile(new File(path), FileProvider.GOOGLEDRIVE);
          GTMUploadTag = "conf_upload_cv_depot_drive";
        }
      }
    });
    mGoogleDriveExplorer.chooseAccount();
  }

  /**
   * Called from onActivityResult after an account is picked. The explorer view is attached only if
   * one still exists; otherwise the dialog opens empty.
   */
  public void displayGoogleDriveDialog() {
    mGoogleDriveFileChooserDialog = new Dialog(getActivity());
    mGoogleDriveFileChooserDialog.setTitle(R.string.postulate_cvFile_actionSheet_googleDrive);
    mGoogleDriveFileChooserDialog.setCancelable(true);
    mGoogleDriveFileChooserDialog.setCanceledOnTouchOutside(true);
    if (mGoogleDriveExplorer != null) {
      mGoogleDriveFileChooserDialog.setContentView(mGoogleDriveExplorer);
    }
    DialogCustomDesign.changeTitleAndDividerColor(mGoogleDriveFileChooserDialog, getResources()
        .getColor(R.color.ce_blue_dark));
    // resize dialog
    int[] screenSize = CadremploiApp.getDisplaySize();
    Window window = mGoogleDriveFileChooserDialog.getWindow();
    window.setLayout(screenSize[0] - (int) (screenSize[0] * 0.1),
        screenSize[1] - (int) (screenSize[1] * 0.1));
    if (getActivity() != null && !getActivity().isFinishing()) {
      mGoogleDriveFileChooserDialog.show();
    }
  }

  public void dismissGoogleDriveFileChooserDialog() {
    // Clearing the explorer first stops onResume from reloading Drive files for a finished flow.
    mGoogleDriveExplorer = null;
    dismissDialog(mGoogleDriveFileChooserDialog);
  }

  /**
   * Accepts null and only dismisses a dialog that is showing, so it can be called at any point in
   * the lifecycle.
   */
  private void dismissDialog(Dialog dialog) {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  /**
   * Returns false when the application or the rules are missing. Checks run in this order and stop
   * at the first failure: complete CV, authentication (which fails with no dialog), presence of a
   * cover letter, then the minimum and maximum number of saved letters. An application that passes
   * is then trimmed in place to the rule limits.
   */
  protected boolean validateJobApplication(JobApplication jobApplication) {
    // check application rules
    if (jobApplication != null && mAppRules != null) {
      if (mAppRules.completeCvMandatory && mAccountService.getAttachements().isCvComplete() == false) {
        displayMessageDialog(getString(R.string.postulate_alert_cv_complete_mandatory_msg), false);
        return false;
      }

      boolean attachmentMandatory = (mAppRules.attachmentMandatory);
      // checkAuthenticationMandatory
      if (mAppRules.authenticationMandatory
          && (mAccountService.getLogin() == null || mAccountService.getPassword() == null)) {
        return false;
      }

      if (mAppRules.isCoverLetterMandatory()
          && jobApplication.useCoverLetter() == false
          && jobApplication.usePersonalMessage() == false) {
        displayMessageDialog(getString(R.string.postulate_alert_cover_letter_mandatory_msg), false);
        return false;
      }

      // compareCoverLetters
      if (jobApplication.coverLetters != null && jobApplication.coverLetters.size() > 0
          && jobApplication.coverLetters.size() < mAppRules.coverLetterMinimum) {
        // The minimum applies only when at least one saved letter is attached. For example, a
        // minimum of 2 with one letter fails, while zero letters skip this check.
        displayMessageDialog(
            getString(R.string.apprules_min_coverletter_error_msg, mAppRules.coverLetterMinimum),
            false);
        return false;
      }
      if (jobApplication.coverLetters != null
          && jobApplication.coverLetters.size() > mAppRules.coverLetterMaximum) {
        displayMessageDialog(
            getString(R.string.apprules_max_coverletter_error_msg, mAppRules.coverLetterMaximum),
            false);
        return false;
      }

      // truncate coverletters to the max characters
      if (jobApplication.coverLetters != null) {
        // Only letters whose content is used are cut. For example, with a limit of 4000, a
        // 4500-character content keeps characters 0 to 3999.
        for (CoverLetter coverLetter : jobApplication.coverLetters) {
          if (coverLetter.useContent()
              && coverLetter.content.length() > mAppRules.coverLetterMaxSizeText) {
            coverLetter.content = coverLetter.content.substring(0,mAppRules.coverLetterMaxSizeText);
          }
        }
      }
      // truncate Personal Message to the max characters

      if (jobApplication.personalMessage != null
          && jobApplication.personalMessage.length() > mAppRules.coverLetterMaxSizeText) {
        jobApplication.personalMessage = jobApplication.personalMessage.substring(0,(int)mAppRules.coverLetterMaxSizeText);
      }
      // When called from apply, job is mItem itself, so shortening the title here also changes the
      // fragment's job.
      if (jobApplication.job.title.length() > mAppRules.maxSizeTitle) {
        jobApplication.job.title = jobApplication.job.title.substring(0,
            (int) mAppRules.maxSizeTitle);
      }
    } else return false;

    return true;
  }

  /**
   * Does nothing without a job. Otherwise it fills the application from the UI, refuses an
   * oversized file before validation, then validates and posts.
   */
  private void apply() {
    if (mItem != null) {
      mJobApplication.job = mItem;
      // Set cover letter
      mJobApplication.personalMessage = null;
      mJobApplication.coverLetters = null;
      if (mSelectedCoverLetter != null) {
        if (mSelectedCoverLetter.getType() == CoverLetterSpinnerData.CREATE_LETTER) {
          mEditedText = coverLetterEditText.getText().toString();
          mJobApplication.personalMessage = mEditedText;
        } else if (mSelectedCoverLetter.getType() == CoverLetterSpinnerData.SAVED_LETTER) {
          mEditedText = coverLetterEditText.getText().toString();
          // An unchanged saved letter is sent as a reference to that letter, while any edit turns
          // it into a personal message instead. "No letter" leaves both fields null.
          if (mEditedText.equals(mSelectedCoverLetter.getCoverLetter().content)) {

            List<CoverLetter> selectedCV = new ArrayList<>();
            selectedCV.add(mSelectedCoverLetter.getCoverLetter());
            mJobApplication.coverLetters = selectedCV;
          } else {
            mJobApplication.personalMessage = mEditedText;
          }
        }
      }

      if (isFileTooBig()) {
        sendGTMUploadErrorTag();
        // Reports how far over the limit the file is. For example, a 3,200,000-byte file is 54,272
        // bytes over, shown as 53 KB after integer division.
        String msg = getString(R.string.postulate_cvFile_error_size_alertView_message,
            ((new File(mJobApplication.filename).length() - THREE_MO) / KB));
        new AlertDialog.Builder(getActivity())
            .setTitle(R.string.postulate_cvFile_error_size_alertView_title).setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(R.string.postulate_cvFile_error_size_alertView_cancelButton,
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int id) {
                  }
                }).create().show();
        return;
      }

      // The stored CV is joined only when it exists and its checkbox is checked.
      mJobApplication.joinCV = mAccountService.getAttachements().isCvExists()
          && useMyCvCheckedCheckBox.isChecked();
      mJobApplication.anonymous = false;
      if (mAppRules != null && mAppRules.emailCopyActivated && mAccountService != null) {
        mJobApplication.emailCopy = mAccountService.getLogin();
      }

      if (validateJobApplication(mJobApplication)) {
        // When upload is not selected, the chosen path is dropped from the request.
        if (!uploadMyCvCheckBox.isChecked()) {
          mJobApplication.filename = null;
        }
        mJobApplicationService.postulate(getActivity(), mJobApplication, new RequestServiceResponseListener<String>() {

          @Override
          public void onResponse(RequestServiceResponseData<String> responseData) {
            if (isAdded() == false) {// Prevent crash if response arrive to late and fragment is detached
              return;
            }
            // Success logs a Firebase conversion event, the upload tag if a file was chosen on
            // this screen, an AppsFlyer event when enabled, and a Batch event. It then shows a
            // toast and leaves the screen through onBackPressed.
            if (responseData.error == null) {
              mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
              Bundle bundle = new Bundle();
              bundle.putString("categorie", "conversion");
              bundle.putString("action", "formulaire");
              mFirebaseAnalytics.logEvent("Interaction1", bundle);
              if (GTMUploadTag != null) {
                sendGTMUploadTag(GTMUploadTag);
              }

              if (mConfigManagerService.isAppsFlyerEnabled()) {
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("jobID", mItem.idstr());
                AppsFlyerLib.getInstance().trackEvent(getActivity(), getString(R.string.appsflyer_ad_detail_postulate_form), eventValue);
              }

              sendBatchEvent("sent_application");

              Toast.makeText(getActivity(), R.string.postulate_success_message,
                  Toast.LENGTH_LONG).show();
              getActivity().onBackPressed();
            } else {
              sendGTMUploadErrorTag();
            }
          }
        });
      }
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // updateUI runs at once with the account data already held, and again when the refresh
    // answers.
    mAccountService.updateData(new RequestServiceResponseListener<Boolean>() {

      @Override
      public void onResponse(RequestServiceResponseData<Boolean> responseData) {
        updateUI();
      }
    });
    updateUI();
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode,  final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Handles the results of the Google Drive flow; other request codes are ignored.
    switch (requestCode) {
      case 1000:

        // Acting on a picked account needs the credential created by chooseFileWithGoogleDrive. If
        // it is gone, the flow restarts from scratch.
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
          String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);

          if (accountName != null) {
            if (mCredential != null) {
              mCredential.setSelectedAccountName(accountName);
              displayGoogleDriveDialog();
              mGoogleDriveExplorer.launch();
            } else {
              dismissGoogleDriveFileChooserDialog();
              chooseFileWithGoogleDrive();
            }
          }
        } else if (resultCode == Activity.RESULT_CANCELED) {
          Toast.makeText(getActivity(), R.string.account_unspecified, Toast.LENGTH_SHORT).show();
          dismissGoogleDriveFileChooserDialog();
        }
        break;
      case 1001:
        // A result other than OK asks for an account again; an OK result restarts the Drive flow
        // through getResultsFromApi.
        if (resultCode != Activity.RESULT_OK) {
          mGoogleDriveExplorer.chooseAccount();
        } else {
          getResultsFromApi();
        }
        break;
      case 1002:
        if (resultCode != Activity.RESULT_OK) {
          GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
          apiAvailability.isGooglePlayServicesAvailable(getActivity());
        } else {
          getResultsFromApi();
        }
        break;
    }
  }

  /**
   * Restarts the Drive flow: it discards the current explorer and dialog, then builds a new
   * credential and explorer.
   */
  private void getResultsFromApi() {
    dismissGoogleDriveFileChooserDialog();
    chooseFileWithGoogleDrive();
  }

  /**
   * Shows an error dialog with the given message and no buttons; it closes when cancelled, for
   * example with the back key.
   */
  private void displayMessageDialog(String message, boolean boolUnique) {
    AlertDialog.Builder lc_dialog_builder=new AlertDialog.Builder(getActivity());
    lc_dialog_builder.setTitle(R.string.dialog_error_title).setMessage(message);

    final AlertDialog lc_dialog=lc_dialog_builder.create();
    lc_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
      public void onCancel(DialogInterface dialog) {
				lc_dialog.dismiss();
				
			}
		});
    lc_dialog.show();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Only the two cloud dialogs are closed here.
    if (mDropboxFileChooserDialog != null && mDropboxFileChooserDialog.isShowing()) {
      mDropboxFileChooserDialog.dismiss();
    }
    if (mGoogleDriveFileChooserDialog != null && mGoogleDriveFileChooserDialog.isShowing()) {
      mGoogleDriveFileChooserDialog.dismiss();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // References are dropped so no dialog is held after detachment.
    mBrowseChooserDialog = null;
    mDropboxFileChooserDialog = null;
    mGoogleDriveFileChooserDialog = null;
  }

  // Click callback of the browse chooser dialog buttons
  @Override
  public void onClick(View view) {
    // Each button first closes the chooser, then starts its flow. Delete clears the file and its
    // provider through setCVFile(null, null).
    switch (view.getId()) {
      case R.id.delete_button:
        mBrowseChooserDialog.dismiss();
        setCVFile(null, null);
        break;
      case R.id.local_file_button:
        mBrowseChooserDialog.dismiss();
        chooseLocalFile();
        break;
      case R.id.dropbox_button:
        mBrowseChooserDialog.dismiss();
        chooseFileWithDropbox();
        break;
      case R.id.google_drive_button:
        mBrowseChooserDialog.dismiss();
        chooseFileWithGoogleDrive();
        break;
      default:
    }
  }

  AdapterView.OnItemSelectedListener coverLetterListener = new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
      // The item is always recorded, but the held edit is dropped only when the position changes.
      // For example, restoring at position 2 with an edit and selecting 2 again keeps the edit,
      // while moving to 3 discards it so the new letter's content loads.
      mSelectedCoverLetter =  (CoverLetterSpinnerData) adapterView.getAdapter().getItem(position);
      if (position != mSelectedCoverLetterPosition) {
        mEditedText = null;
        mSelectedCoverLetterPosition = position;
      }
      updateContent();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
  } ;

  //Set the activity implementing the fragment callbacks.
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Any activity that does not implement Callbacks makes attachment fail with
    // IllegalStateException.
    if (activity instanceof Callbacks) {
      mCallbacks = (Callbacks) activity;
    } else {
      throw new IllegalStateException("Activity must implement fragment's callbacks.");
    }
  }

  //Google analytic tag method
  public void sendGTMUploadTag(String pString) {

    // Relies on mFirebaseAnalytics already being assigned, which apply's success callback does
    // just before calling this.
    Bundle bundle = new Bundle();
    bundle.putString("categorie", "compte");
    bundle.putString("action", pString);
    mFirebaseAnalytics.logEvent("Interaction3", bundle);
  }

  public void sendGTMUploadErrorTag() {
    // Obtains the analytics instance itself, so it works before any successful send.
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    Bundle bundle = new Bundle();
    bundle.putString("categorie", "navigation_popin");
    bundle.putString("action", "erreur_upload_cv");
    mFirebaseAnalytics.logEvent("Interaction4", bundle);
  }

  public void sendBatchEvent(String eventName){
    // The label carries the job's functions, locations, sectors, contracts and offer id. If a put
    // fails, the stack trace is printed and the event is still sent with the fields added so far.
    JSONObject label = new JSONObject();
    try {
      label.put("functions", mJobApplication.job.function);
      label.put("locations", mJobApplication.job.localization);
      label.put("sectors", mJobApplication.job.sector);
      label.put("contracts",mJobApplication.job.contract);
      label.put("offerId",mJobApplication.job.offertid);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Batch.User.trackEvent(eventName,null, label);
  }

}
