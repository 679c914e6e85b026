/*
 * Shows one text field for keywords on a search parameter tab and reports the trimmed text to the
 * host activity as a one-element list. onAttach requires the activity to implement
 * OnSearchParameterItemSelectorListener. onCreate restores the tab index, text and title from
 * saved state or arguments, and onCreateView puts them into the views. finish trims the field into
 * mText and fires mOnDataChangeListener, which forwards mText. It runs on the keyboard's Done
 * action and again on every onPause, so the activity can receive the same text twice.
 */
package com.quabedor.android.cadremploi.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.base.widget.searchengine.GenericField;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.common.util.KeyboardUtil;

import java.util.ArrayList;

public class SearchKeywordsParameterFragment extends Fragment {
	
	public static final String KEYWORD_KEY = "KEYWORD_KEY";
	public static final String TAG = "SearchKeywordsParameterFragment";
	
	private int mParameterTabIndex;
	private String mTitle;
	
	private TextView mTitleTextView;
	private EditText editText;
	
    protected GenericField.OnDataChangeListener mOnDataChangeListener;
	private SearchParameterItemSelectorFragment.OnSearchParameterItemSelectorListener mCallback;
	
	private String mText;
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails here, at attach time, so a host without the listener is caught before
            // any callback is attempted.
            mCallback = (SearchParameterItemSelectorFragment.OnSearchParameterItemSelectorListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSearchParameterItemSelectorListener");
        }
    }
    
	 @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // The arguments are copied because onCreate reads the saved state instead of the arguments
        // when there is one, so it needs the same keys. The next lines then overwrite KEYWORD_KEY
        // with the current text.
        outState.putAll(getArguments());
        outState.putInt("TAB_INDEX", mParameterTabIndex); 
        outState.putString(SearchKeywordsParameterFragment.KEYWORD_KEY, mText); 
        ArrayList<String> items = new ArrayList<String>();
        // The title is wrapped in a one-element list to match the TITLES_KEY format, which
        // onCreate reads back with titles.get(0).
        items.add(mTitle);
        outState.putStringArrayList(SearchParameterItemSelectorFragment.TITLES_KEY, items);
        
    }
	 
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// The selectedValues argument is ignored (finish passes null); each call builds a new
		// one-element list holding mText and sends it with this fragment's tab index.
		mOnDataChangeListener = new GenericField.OnDataChangeListener<ArrayList<String>>() {
			@Override
			public void onDataChange(ArrayList<String> selectedValues) {
				ArrayList<String> values = new ArrayList<String>();
				values.add(mText);
				mCallback.onValuesSelected(SearchKeywordsParameterFragment.this,mParameterTabIndex, values );
			}
		};
		
		// This mode is set on the activity's window, so it affects the whole screen and not only
		// this fragment.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		Bundle args = null;
		// A saved state wins over the arguments because it holds the arguments plus the latest
		// typed text.
		if (savedInstanceState == null) {
			args = getArguments();
		} else {
			args = savedInstanceState;
		}
		if (args != null) {
			// getInt returns 0 when TAB_INDEX is absent, so a missing index reports as tab 0.
			mParameterTabIndex = args.getInt("TAB_INDEX");
			if (args.containsKey(KEYWORD_KEY))
				mText = args.getString(KEYWORD_KEY);
			
			if (args.containsKey(SearchParameterItemSelectorFragment.TITLES_KEY)) {
				ArrayList<String> titles = args.getStringArrayList(SearchParameterItemSelectorFragment.TITLES_KEY);
				mTitle = titles.get(0);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.search_keywords_parameter, container, false);
		mTitleTextView = (TextView) rootView.findViewById(R.id.search_param_title);
		mTitleTextView.setText(mTitle);
        
        editText = (EditText) rootView.findViewById(R.id.search_keywords);
        // Null or empty text leaves the field as the layout defines it.
        if (mText != null && mText.length() > 0) 
        	editText.setText(mText);
        
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    			if (actionId == EditorInfo.IME_ACTION_DONE) {
    				finish();
    			}
    			// Returning true consumes every editor action, not only Done.
    			return true;
            }
        });

		return rootView;
	}
	
	@Override
    public void onResume() {
        super.onResume();
        
        KeyboardUtil.getFocusOnEditText(getActivity(), editText);
    }

	public static SearchKeywordsParameterFragment newInstance() {
	    return new SearchKeywordsParameterFragment();
		
	}
	
	/**
	 * The order matters: the text is trimmed into mText before the listener fires, so the activity
	 * gets the trimmed value.
	 */
	public void finish() {
		KeyboardUtil.hideKeyboard(getActivity());
        setKeywords(editText);
        mOnDataChangeListener.onDataChange(null);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Leaving the fragment reports the keywords even if the user never pressed Done.
		finish();
	}
	
	
	 private void setKeywords(EditText editText) {
	        // The trimmed text is written back so the field shows exactly what was reported, and
	        // onSaveInstanceState then saves that value.
	        mText = editText.getText().toString().trim();
	        editText.setText(mText);
	 }
	 
	
}
