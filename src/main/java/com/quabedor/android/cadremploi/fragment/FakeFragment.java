/*
 * Shows the search parameter titles in a scrollable strip and links it to the search engine
 * screen. A tap on one of the six titles selects the matching tab, 0 to 5, in the
 * SearchEngineFragment currently in the content frame, and scroll changes of the strip are
 * reported to MainActivity. scrollY lets the activity move the strip to a position without that
 * move being reported back.
 */
package com.quabedor.android.cadremploi.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.activity.MainActivity;

public class FakeFragment extends Fragment implements View.OnClickListener {
	public static final String TAG = "FakeFragment";

	private ScrollView tabbarScroll;

	/**
	 * Last scroll position reported to the activity; both the listener and scrollY update it,
	 * which keeps repeated callbacks for the same position from being reported.
	 */
	private int lastScrollY;

	public FakeFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View contentView = inflater.inflate(R.layout.search_parameters,
				container, false);

		((TextView) contentView.findViewById(R.id.search_engine_title_function))
				.setOnClickListener(this);
		((TextView) contentView.findViewById(R.id.search_engine_title_location))
				.setOnClickListener(this);
		((TextView) contentView.findViewById(R.id.search_engine_title_sector))
				.setOnClickListener(this);
		((TextView) contentView.findViewById(R.id.search_engine_title_keywords))
				.setOnClickListener(this);
		((TextView) contentView
				.findViewById(R.id.search_engine_title_contract))
				.setOnClickListener(this);
		((TextView) contentView.findViewById(R.id.search_engine_title_salary))
				.setOnClickListener(this);

		tabbarScroll = (ScrollView) contentView.findViewById(R.id.tabbarscroll);
		tabbarScroll.getViewTreeObserver().addOnScrollChangedListener(
				tabbarScrollListener);

		return contentView;
	}

	/**
	 * Unregisters the scroll listener before the view goes away, pairing with the registration in
	 * onCreateView.
	 */
	@Override
	public void onDestroyView() {
		tabbarScroll.getViewTreeObserver().removeOnScrollChangedListener(
				tabbarScrollListener);
		super.onDestroyView();
	}

	/**
	 * Reports only real changes: if the strip is at y 120 and the callback fires again at 120,
	 * nothing is sent; a move to 150 sends 150 with false. Nothing is sent once getActivity
	 * returns null.
	 */
	private ViewTreeObserver.OnScrollChangedListener tabbarScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			MainActivity activity = (MainActivity) getActivity();
			int y = tabbarScroll.getScrollY();
			if (activity != null && y != lastScrollY) {
				lastScrollY = y;
				activity.onSearchEngineDefaultScroll(y, false);
			}
		}
	};

	public static FakeFragment newInstance() {
		return new FakeFragment();
	}

	/**
	 * Moves the strip to y with the listener detached; reading the position back, rather than
	 * storing y, records where the view actually settled, so a later callback at that position is
	 * not reported to the activity.
	 */
	public void scrollY(int y) {
		tabbarScroll.getViewTreeObserver().removeOnScrollChangedListener(
				tabbarScrollListener);
		tabbarScroll.setScrollY(y);
		lastScrollY = tabbarScroll.getScrollY();
		tabbarScroll.getViewTreeObserver().addOnScrollChangedListener(
				tabbarScrollListener);
	}

	@Override
	public void onClick(View v) {
		// The search fragment sits in deployed_frame_content when two panes are available and in
		// frame_content otherwise; any other fragment found there means the tap is ignored.
		Fragment fragment = getFragmentManager().findFragmentById(
				((MainActivity) getActivity()).getNavigationManager()
						.isTwoPanesAvailabled() ? R.id.deployed_frame_content
						: R.id.frame_content);
		if (fragment instanceof SearchEngineFragment) {
			SearchEngineFragment searchFragment = (SearchEngineFragment) fragment;

			if (searchFragment != null) {
				// Title order maps to tab index: function 0, location 1, sector 2, keywords 3,
				// contract 4, salary 5.
				switch (v.getId()) {
				case R.id.search_engine_title_function:
					searchFragment.selectTab(0);
					break;
				case R.id.search_engine_title_location:
					searchFragment.selectTab(1);
					break;
				case R.id.search_engine_title_sector:
					searchFragment.selectTab(2);
					break;
				case R.id.search_engine_title_keywords:
					searchFragment.selectTab(3);
					break;
				case R.id.search_engine_title_contract:
					searchFragment.selectTab(4);
					break;
				case R.id.search_engine_title_salary:
					searchFragment.selectTab(5);
					break;
				}
			}
		}
	}
}
