/*
 * Shows a launch screen with three choices. Connect and create-account are forwarded to the host
 * activity through OnClickButtonListener, while ignore logs an analytics event and goes straight
 * to SplashScreenActivity. Once the view exists, the fragment builds a default search, asks
 * IAdCountService for a count, and formats the count into the welcome text if the fragment is
 * still added when the reply arrives. A host that does not implement OnClickButtonListener makes
 * attach fail with ClassCastException.
 */
package com.quabedor.android.cadremploi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabedor.android.base.business.AdSearch;
import com.quabedor.android.base.business.AdSearchCriteria;
import com.quabedor.android.base.business.ISearchFactoryService;
import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.base.server.IAdCountService;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.activity.SplashScreenActivity;
import com.quabedor.android.common.net.RequestService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;

public class LaunchHomeFragment extends Fragment {
	
	public static final String TAG = "LaunchHomeFragment";
	
	public static final String CONNECT = "CONNECT";

    View connectButton;
    View createAccountButton;
    View ignoreButton;

    /**
     * Set in onAttach; the click handlers call it without a null check, so the host must implement
     * the interface.
     */
    private OnClickButtonListener listener;

    /**
     * Callbacks to the host activity for the connect and create-account buttons; onIgnoreButton is
     * declared but this fragment handles ignore itself.
     */
    public interface OnClickButtonListener  {
        public void onConnectionClick(String message);
        public void onIgnoreButton();
        public void onCreateAccount();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof OnClickButtonListener) {
            listener = (OnClickButtonListener)activity;
        } else {
            throw new ClassCastException(activity.toString()
                    + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnClickButtonListener) {
            listener = (OnClickButtonListener)activity;
        } else {
            throw new ClassCastException(activity.toString()
                    + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

	@Inject
	IAdCountService mAdCountService;

	@Inject
	ISearchFactoryService mSearchFactory;

    FirebaseAnalytics mFirebaseAnalytics;
	
	protected AdSearch mAdSearch;
	protected AdSearchCriteria mSearchCriteria;

	public LaunchHomeFragment() {}
	
	/**
	 * Static factory method
	 */
	public static LaunchHomeFragment newInstance() {

		LaunchHomeFragment fragment = new LaunchHomeFragment();

		Bundle args = new Bundle();
		fragment.setArguments(args);

		return fragment;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
        // Fetches the analytics instance before super.onCreate; the ignore handler fetches it
        // again when clicked.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_launch_home, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ceDescTextView = (TextView)view.findViewById(R.id.ce_desc_message);

		connectButton = view.findViewById(R.id.connect_user);
		connectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Always passes the CONNECT constant as the message.
				listener.onConnectionClick(CONNECT);
			}
		});

        createAccountButton = view.findViewById(R.id.create_account);
        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCreateAccount();
            }
        });

        ignoreButton = view.findViewById(R.id.ignore_button);
        ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                Bundle bundle = new Bundle();
                bundle.putString("categorie", "onBoarding");
                bundle.putString("action", "ignorer");
                mFirebaseAnalytics.logEvent("Interaction3", bundle);

                // Goes straight to the splash screen and finishes the current activity, so back
                // does not return here.
                Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

		// generate Ad Search
		mAdSearch = mSearchFactory.makeNewSearch();
		// The criteria are bound to the freshly made search, so the count covers a default search
		// with no user input.
		mSearchCriteria = mSearchFactory.makeNewSearchCriteria();
		mSearchCriteria.setLocalAdSearch(mAdSearch);

		mAdCountService.loadCount(mSearchCriteria, false, new RequestService.RequestServiceResponseListener<Integer>() {
			@Override
			public void onResponse(RequestService.RequestServiceResponseData<Integer> data) {
				// Skips a null count, and skips a fragment that is no longer added, where
				// getResources would throw. For example, a count of 1234 fills the placeholder in
				// launch_welcome_desc_message.
				if (data.data != null && isAdded()) {
					String text = String.format(getResources().getString(R.string.launch_welcome_desc_message), data.data);
					ceDescTextView.setText(text);
				}
			}
		});
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Assigned in onViewCreated before loadCount is called, so the callback finds it set.
	 */
	TextView ceDescTextView;

}
