/*
 * Lets the user pick a minimum and a maximum salary from two spinners that share one list of
 * labels, and reports the chosen pair to the host activity. onAttach takes the activity as the
 * OnSearchParameterItemSelectorListener. onCreate loads three parallel string arrays into static
 * fields and restores the tab index, both bounds and the title from saved state or arguments.
 * onCreateView selects the restored bounds and installs the selection listeners. Each accepted
 * selection, and each onPause through finish, sends [min, max] with the tab index to
 * onValuesSelected.
 */
package com.quabedor.android.cadremploi.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.base.widget.searchengine.GenericField;
import com.quabedor.android.cadremploi.R;

import java.util.ArrayList;

public class SearchSalaryParameterFragment extends Fragment {
	/**
	 * Built in onCreate; it ignores its argument and always reports the current mMinSalary and
	 * mMaxSalary, so callers pass null.
	 */
	protected GenericField.OnDataChangeListener mOnDataChangeListener;
	public static final String TAG = SearchSalaryParameterFragment.class.getSimpleName();
	public static final String MIN_SALARY_KEY = "MIN_SALARY_KEY";
	public static final String MAX_SALARY_KEY = "MAX_SALARY_KEY";

	private TextView mTitleTextView;
	private SearchParameterItemSelectorFragment.OnSearchParameterItemSelectorListener mCallback;
	private int mParameterTabIndex;
	/**
	 * Value strings taken from the value arrays at the selected position, or "" when no bound is
	 * set; "" also makes checkSalaryOK skip the comparison.
	 */
	private String mMinSalary;
	private String mMaxSalary;
	private String mTitle;
	private Spinner minSalarySpinner;
	private Spinner maxSalarySpinner;

	/**
	 * Parallel arrays indexed by spinner position: position p shows sSalaryLabels[p] and stands
	 * for sSalaryMinValues[p] or sSalaryMaxValues[p]. They are static, reloaded by each onCreate,
	 * and read by getMinSalaryLabel and getMaxSalaryLabel.
	 */
	public static String[] sSalaryLabels;
	public static String[] sSalaryMinValues;
	public static String[] sSalaryMaxValues;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		/*
		 * This makes sure that the container activity has implemented the callback interface. If
		 * not, it throws an exception
		 */

		try {
			mCallback = (SearchParameterItemSelectorFragment.OnSearchParameterItemSelectorListener) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSearchParameterItemSelectorListener");
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Arguments are copied first so the current values written below replace any argument
		// entries with the same keys.
		if (getArguments() != null) {
			outState.putAll(getArguments());
		}
		outState.putInt("TAB_INDEX", mParameterTabIndex);
		outState.putString(MIN_SALARY_KEY, mMinSalary);
		outState.putString(MAX_SALARY_KEY, mMaxSalary);
		// The title is wrapped in a one-element list under TITLES_KEY, matching how onCreate reads
		// it back with get(0).
		final ArrayList<String> titleList = new ArrayList<String>();
		titleList.add(mTitle);
		outState.putStringArrayList("TITLES_KEY", titleList);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sSalaryLabels = getResources().getStringArray(R.array.search_engine_salary_labels);
		sSalaryMinValues = getResources().getStringArray(R.array.search_engine_salary_min_values);
		sSalaryMaxValues = getResources().getStringArray(R.array.search_engine_salary_max_values);
		// Empty strings mean no bound until a restored value overrides them.
		mMinSalary = "";
		mMaxSalary = "";
		mOnDataChangeListener = new GenericField.OnDataChangeListener<ArrayList<String>>() {

			@Override
            public void onDataChange(ArrayList<String> newData) {

				ArrayList<String> newData2 = new ArrayList<String>();
				newData2.add(mMinSalary);
				newData2.add(mMaxSalary);
				mCallback.onValuesSelected(SearchSalaryParameterFragment.this, mParameterTabIndex, newData2);

			}
		};
		final Activity activity = getActivity();
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// Saved state wins over the arguments, and only one of the two bundles is read; a missing
		// TAB_INDEX yields 0, and missing salary keys keep the "" defaults.
		Bundle args = savedInstanceState;
		if (args == null) {
			args = getArguments();
		}
		if (args != null) {
			mParameterTabIndex = args.getInt("TAB_INDEX");
			if (args.containsKey(MIN_SALARY_KEY)) {
				mMinSalary = args.getString(MIN_SALARY_KEY);
			}
			if (args.containsKey(MAX_SALARY_KEY)) {
				mMaxSalary = args.getString(MAX_SALARY_KEY);
			}
			if (args.containsKey("TITLES_KEY")) {
				mTitle = args.getStringArrayList("TITLES_KEY").get(0);
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.search_salary_parameter, container, false);
		mTitleTextView = (TextView) root.findViewById(R.id.search_param_title);
		mTitleTextView.setText(mTitle);
		minSalarySpinner = (Spinner) root.findViewById(R.id.search_minsalary);
		maxSalarySpinner = (Spinner) root.findViewById(R.id.search_maxsalary);
		// One adapter over the label array serves both spinners, so a position maps to the same
		// label in each but to a different value array; both value arrays must be at least as long
		// as the label array.
		final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
				R.array.search_engine_salary_labels, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		minSalarySpinner.setAdapter(adapter);
		maxSalarySpinner.setAdapter(adapter);

		// Restores the selection from the bounds read in onCreate before the listeners are
		// attached.
		setSpinnerMinSalary();
		setSpinnerMaxSalary();

		minSalarySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mMinSalary = sSalaryMinValues[position];
				// A rejected minimum is cleared and the spinner is moved back to the position
				// setSpinnerMinSalary derives from "", which is 0; nothing is reported to the
				// callback in that case.
				boolean salaryOk = checkSalaryOK();
				if (!salaryOk) {
					Toast.makeText(getActivity(), getString(R.string.Search_Criterias_Salary_Min_Error),
							Toast.LENGTH_SHORT).show();
					mMinSalary = "";
					setSpinnerMinSalary();
				} else {
					mOnDataChangeListener.onDataChange(null);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		maxSalarySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Same handling as the minimum, but with the max value array, the max error text
				// and setSpinnerMaxSalary.
				mMaxSalary = sSalaryMaxValues[position];
				boolean salaryOk = checkSalaryOK();
				if (!salaryOk) {
					Toast.makeText(getActivity(), getString(R.string.Search_Criterias_Salary_Max_Error),
							Toast.LENGTH_SHORT).show();
					mMaxSalary = "";
					setSpinnerMaxSalary();
				} else {
					mOnDataChangeListener.onDataChange(null);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		return root;
	}

	/**
	 * Selects the highest position whose numeric minimum does not exceed mMinSalary: the loop
	 * walks backwards and stops once index leaves 0. With entries 30, 40, 50 at positions 1 to 3
	 * and mMinSalary "45", it skips 50, matches 40 and selects position 2. Empty entries are
	 * skipped, a non-numeric entry ends the search, and an empty or unparsable mMinSalary leaves
	 * position 0.
	 */
	private void setSpinnerMinSalary() {
		int index = 0;
		if (mMinSalary != null && mMinSalary.length() > 0) {
			try {
				int salary = Integer.parseInt(mMinSalary);
				for (int i = sSalaryMinValues.length - 1; i >= 0 && index == 0; i--) {
                    try {
                        if (!sSalaryMinValues[i].isEmpty() && salary >= Integer.parseInt(sSalaryMinValues[i])) {
                            index = i;
                        }
                    }
                    catch (NumberFormatException e) {
                        break;
                    }
				}
			} catch (NumberFormatException e) {

			}
		}

		minSalarySpinner.setSelection(index);
	}

	/**
	 * Selects the first position whose numeric maximum is at least mMaxSalary; with entries 30,
	 * 40, 50 at positions 1 to 3 and mMaxSalary "35", position 2 is chosen. Empty entries are
	 * skipped, a non-numeric entry ends the search, and an empty, unparsable or larger-than-all
	 * value leaves position 0.
	 */
	private void setSpinnerMaxSalary() {
		int index = 0;
		if (mMaxSalary != null && mMaxSalary.length() > 0) {
			try {
				int salary = Integer.parseInt(mMaxSalary);
				// stop at the first matching value, even when it is the first one
				boolean found = false;
				for (int i = 0; i < sSalaryMaxValues.length && !found; i++) {
                    try {
                        if (!sSalaryMaxValues[i].isEmpty() && salary <= Integer.parseInt(sSalaryMaxValues[i])) {
                            found = true;
                            index = i;
                        }
                    }
                    catch (NumberFormatException e) {
                        break;
                    }
				}
			} catch (NumberFormatException e) {

			}
		}

		maxSalarySpinner.setSelection(index);
	}

	/**
	 * Create a new instance of the fragment.
	 * 
	 * @return A new instance of {@link SearchSalaryParameterFragment}
	 */
	public static SearchSalaryParameterFragment newInstance() {
		final SearchSalaryParameterFragment fragment = new SearchSalaryParameterFragment();
		return fragment;
	}

	/**
	 * Sends the current pair in a fresh list, with the same content as the data-change listener,
	 * so the host gets the bounds even when no selection changed.
	 */
	public void finish() {
		ArrayList<String> copyValues = new ArrayList<String>();
		copyValues.add(mMinSalary);
		copyValues.add(mMaxSalary);
		mCallback.onValuesSelected(SearchSalaryParameterFragment.this, mParameterTabIndex, copyValues);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reporting on pause hands the last values to the host whenever the fragment leaves the
		// screen.
		finish();
	}

	/**
	 * Compares only when both bounds are set; with either one empty, min stays 0 and max stays
	 * Integer.MAX_VALUE, so the check passes. Min "50" against max "40" fails, and a non-numeric
	 * value also fails.
	 */
	private boolean checkSalaryOK() {
		try {
			int min = 0;
			int max = Integer.MAX_VALUE;

			if (mMinSalary != null && mMinSalary.length() > 0 && mMaxSalary != null && mMaxSalary.length() > 0) {
				min = Integer.parseInt(mMinSalary);
				max = Integer.parseInt(mMaxSalary);
			}

			return min <= max;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Returns the label at the first position whose min value equals code, or "" when none
	 * matches, including for a null code. It reads the static arrays, so some onCreate must have
	 * loaded them first.
	 */
	public static String getMinSalaryLabel(String code) {
		for (int i = 0; i < sSalaryMinValues.length; i++) {
			if (sSalaryMinValues[i].equals(code)) {
				return sSalaryLabels[i];
			}
		}
		return "";
	}

	/**
	 * Same lookup against the max value array; the label array is shared, so a code found at
	 * position p yields sSalaryLabels[p].
	 */
	public static String getMaxSalaryLabel(String code) {
		for (int i = 0; i < sSalaryMaxValues.length; i++) {
			if (sSalaryMaxValues[i].equals(code)) {
				return sSalaryLabels[i];
			}
		}
		return "";
	}
}
