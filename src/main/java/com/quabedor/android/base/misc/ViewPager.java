/*
 * ViewPager subclass whose saved state can be turned off, in which case nothing is restored for
 * it.
 */
package com.quabedor.android.base.misc;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

/**
 * View pager that can skip saving its state.
 */
public class ViewPager extends android.support.v4.view.ViewPager {
	private boolean mShouldSaveInstanceState = true;
	public ViewPager(Context context) {
		super(context);
	}
	
	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShouldSaveInstanceState(boolean state) {
		mShouldSaveInstanceState = state;
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		// Super is still called, since the framework requires a view's onSaveInstanceState to run
		// even when its state is then dropped.
		Parcelable state = super.onSaveInstanceState();	
		if (mShouldSaveInstanceState) {		
			return state;
		}
		return null;
	}
	
}
