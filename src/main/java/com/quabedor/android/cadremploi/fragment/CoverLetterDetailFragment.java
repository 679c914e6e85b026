/*
 * Shows one cover letter's title and content, taken from the fragment arguments, in two text views
 * and in the host activity's action bar. newInstance packs the letter into the arguments, onCreate
 * reads it back, onCreateView binds the views, and onActivityCreated fills them through updateUI.
 * The host must implement Callbacks; onAttach enforces this, and updateUI uses the reference it
 * stores, which the framework sets before onActivityCreated runs.
 */
package com.quabedor.android.cadremploi.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.base.menu.IOthersMenu;
import com.quabedor.android.base.widget.Loader;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.business.CoverLetter;
import com.quabedor.android.cadremploi.server.implementation.CoverLetterDetailService;
import com.quabedor.android.common.navigation.NavigationManager;
import com.quabedor.android.common.net.RequestService;
import com.google.inject.Inject;

public class CoverLetterDetailFragment extends Fragment {
    /**
     * Bundle key shared by newInstance, which writes the letter, and onCreate, which reads it.
     */
    private static final String COVER_LETTER_ARG = "coverLetter";

    protected ScrollView scroller;

    @Inject
    CoverLetterDetailService mCoverLetterDetailService;

    private TextView mDetailTextView;
    private TextView mTitleTextView;

    protected Loader mLoaderView;

    /**
     * Letter being displayed; stays null when the arguments lack the key, and updateUI then leaves
     * the views untouched.
     */
    private CoverLetter mItem;
    /**
     * Host activity, set in onAttach; updateUI uses it for the action bar title.
     */
    protected Callbacks mCallbacks;

    /**
     * Contract the host activity must implement; onAttach throws if it does not.
     */
    public interface Callbacks extends IOthersMenu, NavigationManager.NavigationManagerCallBacks {
        void setActionBarTitle(CharSequence title);
        void setActionBarTitle(int resId);
    }

    /**
     * Passing the letter through the arguments bundle rather than a field lets the framework hand
     * it back when it recreates the fragment, since arguments are kept across recreation.
     */
    public static CoverLetterDetailFragment newInstance(CoverLetter coverLetter) {
        CoverLetterDetailFragment f = new CoverLetterDetailFragment();

        Bundle args = new Bundle();
        args.putParcelable(COVER_LETTER_ARG, coverLetter);
        f.setArguments(args);

        return f;
    }

    public CoverLetterDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments().containsKey(COVER_LETTER_ARG)) {
            mItem = getArguments().getParcelable(COVER_LETTER_ARG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cover_letter_detail, container, false);

        mLoaderView = (Loader) view.findViewById(R.id.loader);
        scroller = (ScrollView) view.findViewById(R.id.scroller);
        mDetailTextView = (TextView) view.findViewById(R.id.cover_letter_detail_content);
        mTitleTextView = (TextView) view.findViewById(R.id.cover_letter_title);

        return view;
    }

    /**
     * Writes the title both to the action bar through the host and to the in-layout title view,
     * and the content to the detail view; it needs onCreateView to have bound the views and
     * onAttach to have set mCallbacks.
     */
    private void updateUI() {
        if (mItem != null) {
            mCallbacks.setActionBarTitle(mItem.title);

            mTitleTextView.setText(mItem.title);
            mDetailTextView.setText(mItem.content);
        }
    }

    private void updateItemDetail(boolean fromCache) {
        if (mItem != null) {
            displayLoader();

            mCoverLetterDetailService.loadDetail(mItem, fromCache, new RequestService.RequestServiceResponseListener<CoverLetter>() {
                @Override
                public void onResponse(RequestService.RequestServiceResponseData<CoverLetter> coverLetterData) {
                    if (isAdded()) {
                        if (coverLetterData.data != null) {
                            mItem = coverLetterData.data;

                            updateUI();
                        }

                        displayResult();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Filling the views here runs after both onAttach and onCreateView, so mCallbacks and the
        // text views are already set.
        updateUI();
    }

    private void displayLoader() {
        mLoaderView.startLoader();
        scroller.setVisibility(View.GONE);
    }

    private void displayResult() {
        mLoaderView.stopLoader();
        scroller.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Rejects a host without Callbacks with an IllegalStateException before the cast below, so
        // mCallbacks is never assigned an incompatible object.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }
}
