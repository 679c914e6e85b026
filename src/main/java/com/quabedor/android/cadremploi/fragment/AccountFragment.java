/*
 * Provides a fragment that inflates the account layout. Passing false to inflate leaves attaching
 * the view to the container to the fragment framework. The injected configuration service is held,
 * but no method shown here reads it.
 */
package com.quabedor.android.cadremploi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.google.inject.Inject;

public class AccountFragment extends Fragment {

	/**
	 * Field
	 */
	@Inject IConfigManagerService mConfigManagerService;

	/**
	 * Constructors
	 */
	public AccountFragment() { }

	/**
	 * Override
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_account, container, false);

		return rootView;
	}

}
