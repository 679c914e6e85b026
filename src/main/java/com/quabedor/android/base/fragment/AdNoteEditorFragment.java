package com.quabedor.android.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.business.Visit;
import com.quabedor.android.base.db.DBAdapterService;
import com.quabedor.android.base.db.ILocalAdProvider;
import com.quabedor.android.base.db.IVisitService;
import com.quabedor.android.base.db.VisitDB;
import com.quabedor.android.base.inject.Fragment;
import com.google.inject.Inject;

/**
 * editor a note for an ad.
 */
public class AdNoteEditorFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "AdNoteEditorFragment";
    /**
     * The fragment argument holding the ad this fragment edits the note of.
     */
    public static final String ARG_LOCALAD_KEY = "LOCALAD";

    private Visit mVisit;
    private LocalAd mLocalAd;

    @Inject
    IVisitService mVisitService;
    @Inject
    ILocalAdProvider mLocalAdProvider;
    @Inject
    DBAdapterService mDBAdapterService;


    private Callbacks mCallbacks;

    EditText editNote;

    /**
     * Returns a new instance of this fragment for the given ad.
     */
    public static AdNoteEditorFragment newInstance(LocalAd currentAd) {
        AdNoteEditorFragment fragment = new AdNoteEditorFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_LOCALAD_KEY, currentAd);

        fragment.setArguments(args);
        return fragment;
    }

    public AdNoteEditorFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement Callbacks, because onCreate calls it straight away to
        // set the title. Any other host fails here with IllegalStateException.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        mCallbacks = (Callbacks) activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set action bar text
        mCallbacks.setActionBarTitle(R.string.title_note);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(ARG_LOCALAD_KEY)) {
                mLocalAd = bundle.getParcelable(ARG_LOCALAD_KEY);
                if (mLocalAd != null) {
                    // mVisit from visitForAd is replaced below by the row read from the database.
                    mVisit = mVisitService.visitForAd(mLocalAd);
                    mVisitService.saveVisit(mVisit);

                    // The database stays open only for the lookup and insert below, and is closed
                    // at the end of this block.
                    mDBAdapterService.open();
                    LocalAd localAd = mLocalAdProvider.fetchLocalAdByLocalAdID(mDBAdapterService.getDB(), mLocalAd.idstr());
                    // Makes sure the ad has a local row. An existing row's id is reused; otherwise
                    // the ad is inserted and takes the id that the insert returns.
                    if (localAd == null) {
                        mLocalAd.setId(mLocalAdProvider.saveLocalAd(mDBAdapterService.getDB(), mLocalAd));
                    } else {
                        mLocalAd.setId(localAd.id());
                    }

                    mVisit = VisitDB.fetchVisitByLocalAdID(mDBAdapterService.getDB(), mLocalAd.id());
                    // With no stored visit, a new one is linked to the ad's local id, so the first
                    // save creates it.
                    if (mVisit == null) {
                        mVisit = new Visit();
                        mVisit.localad = Integer.valueOf(mLocalAd.id());
                    }
                    mDBAdapterService.close();
                }
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ad_note, container, false);

        //get views
        editNote = (EditText) rootView.findViewById(R.id.editNote);
        if (getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
            editNote.setTypeface(ExplorimmoApp.FONT_LATO_LIGHT);
        }
        //show note
        if(mVisit!=null){
            if(mVisit.commentaire!=null){
                editNote.setText(mVisit.commentaire);
            }
        }
        // Set actions
        LinearLayout buttonOk = (LinearLayout) rootView.findViewById(R.id.button_ok);
        buttonOk.setOnClickListener(this);
        LinearLayout buttonCancel = (LinearLayout) rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(this);
        return rootView;
    }

    /**
     * mVisit is non-null only when an ad argument was supplied, so this needs the fragment to have
     * been created through newInstance.
     */
    private void saveVisit() {
        mVisit.commentaire = editNote.getText().toString();

        //Save on database
        mDBAdapterService.open();
        mVisitService.saveVisit(mVisit);
        mDBAdapterService.close();
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Only OK saves. Both buttons then hide the keyboard and go back, so Cancel throws away
        // the edited text.
        if (v.getId() == R.id.button_ok) {
            saveVisit();
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        getActivity().onBackPressed();
    }


    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows the fragment to set the action bar title.
     */
    public interface Callbacks {
        /**
         * Callback for when the action bar must change label.
         *
         * @param resId the string resource id
         */
        void setActionBarTitle(int resId);

        /**
         * Callback for when the action bar must change label.
         *
         * @param label the string resource
         */
        void setActionBarTitle(CharSequence label);
    }
}
