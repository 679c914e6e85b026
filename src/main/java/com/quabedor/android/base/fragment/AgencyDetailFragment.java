/*
 * Shows the details of one agency picked from a list, with mail and call buttons under a content
 * view. onCreate reads the agency, its list position and the list size from the arguments.
 * onCreateView builds the views, and onActivityCreated then sets the title and enables the
 * buttons. The host activity must implement Callbacks, which is checked in onAttach before
 * onCreateView asks it whether dialing is allowed. Requests from the content view to show the
 * agency's ads go back out through that same callback.
 */
package com.quabedor.android.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quabedor.android.base.R;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.business.LocalAgency;
import com.quabedor.android.base.server.ITrackerFCMSService;
import com.quabedor.android.base.widget.AgencyDetailFragmentContent;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.telephony.TelephonyManager;
import com.quabedor.android.common.util.NumberManipulation;
import com.google.inject.Inject;

public class AgencyDetailFragment extends DetailFragment implements View.OnClickListener,
		AgencyDetailFragmentContent.OnShowAdListListener {

	private static final String TAG = "AgencyDetailFragment";
	/**
	 * Holds null when the arguments have no "item" entry, and updateDisplay then leaves the
	 * buttons untouched.
	 */
	protected LocalAgency currentAgency;
	private static boolean firstTime = true;
	protected AgencyDetailFragmentContent agencyContentFragment;

	/**
	 * The position is a zero-based index within a list of listSize entries. Both stay 0 when the
	 * "item" argument is absent, and a missing "position" or "maxsize" key also reads as 0.
	 */
	public int currentPosition, listSize;
	private LinearLayout mailButton, callButton;
	public LocalAd currentAd;

	@Inject
	ITrackerFCMSService mTrackerFCMSService;

	@Inject
	IConfigManagerService mConfigManagerService;

	public interface Callbacks {
		void onShowAdList(LocalAgency localAgency, String title);
		boolean onCanDial();
	}

	private Callbacks mCallbacks;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onCreateView calls onCanDial and onShowAdList forwards to the host, so a host without
		// Callbacks is rejected at attach time.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}
		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
		if (arguments != null && arguments.containsKey("item")) {
			currentAgency = arguments.getParcelable("item");
			currentPosition = arguments.getInt("position");
			listSize = arguments.getInt("maxsize");
		}

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_detail_buttons,
				container, false);

		agencyContentFragment = (AgencyDetailFragmentContent) rootView.findViewById(R.id.ad_detail_agency);
		// Gives the content view the injected services and the agency, and registers this fragment
		// so its ad-list requests arrive in onShowAdList.
		agencyContentFragment.setTrackerFCMSService(mTrackerFCMSService, mConfigManagerService);
		agencyContentFragment.setAgency(currentAgency);
		agencyContentFragment.setOnShowAdListListener(this);

		mailButton = (LinearLayout) rootView.findViewById(R.id.button_mail);
		callButton = (LinearLayout) rootView.findViewById(R.id.button_call);
		mailButton.setOnClickListener(this);

		// The call button is shown only when the activity allows dialing
		if (mCallbacks.onCanDial()) {
			callButton.setVisibility(View.VISIBLE);
			callButton.setOnClickListener(this);
		}
		else
		{
			callButton.setVisibility(View.GONE);
		}

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both calls need the views from onCreateView, which has already run when
		// onActivityCreated is called.
		updateTitle();
		updateDisplay();
	}

	protected void updateDisplay() {
		// The isAdded check skips the update once the fragment has been detached.
		if (currentAgency != null && isAdded()) {
			mailButton
					.setEnabled(currentAgency.email != null
							&& currentAgency.email.trim().length() > 0);
			// Dialing is enabled only with an activity, phone support and a non-blank number; for
			// example, a number of "  " trims to length 0 and leaves the button disabled.
			callButton
					.setEnabled(getActivity() != null
							&& TelephonyManager
									.isPhoneEnabled(getActivity())
							&& currentAgency.phonenumber != null
							&& currentAgency.phonenumber.trim().length() > 0);
			agencyContentFragment.updateDisplay();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_call) {
			agencyContentFragment.callAction(null, currentAgency.phonenumber);
		} else if (id == R.id.button_mail) {
			agencyContentFragment.emailAction(null);
		}
	}

	@Override
	public void onShowAdList(LocalAgency localAgency, String title) {

		// Passes the content view's request straight to the host activity.
		mCallbacks.onShowAdList(localAgency, title);
	}



	private void updateTitle() {
		// With currentPosition 0 and listSize 12, the title receives "1" and "12", each formatted
		// by formatBigNumber.
		setTitle(getString(R.string.title_agency_detail, NumberManipulation.formatBigNumber(currentPosition + 1), NumberManipulation.formatBigNumber(listSize)));
	}

	@Override
	protected boolean handleSendAdViewedTag() {
		return true;
	}
}
