package com.quabedor.android.common.navigation;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Manages the action bar title display in the NavigationManager and his subclasses. 
 * A title set while immediate changes are disallowed is kept pending and applied later.
 *
 */
public class TitleManager {
	
	/**
	 * Starts true, so titles apply at once until holding is turned on.
	 */
	private boolean mShouldChangeTitleImmediately = true;
	private CharSequence mPendingTitle;
	/**
	 * -1 means no pending resource id. Only one of mPendingTitle and mPendingTitleId is pending at
	 * a time, and the last one set wins.
	 */
	private int mPendingTitleId = -1;

	private WeakReference<Activity> mActivity;
		
	/**
	 * Public constructor.
	 * @param activity the activity to change the title. Keep a weak reference.
	 */
	public TitleManager(Activity activity) {
		mActivity = new WeakReference<Activity>(activity);
	}
	
	/**
	 * Call when a change title is needed, with the new title.
	 * @param title the new title
	 * @param forceChange will change the title immediately, regarding the {@link #mShouldChangeTitleImmediately} variable.
	 */
	public void setTitle(CharSequence title, boolean forceChange) {
		// forceChange writes straight to the action bar and leaves any pending title in place.
		if(forceChange || mShouldChangeTitleImmediately) {
			mActivity.get().getActionBar().setTitle(title);
		} else {
			mPendingTitle = title;
			mPendingTitleId = -1;
		}	
	}
	
	/**
	 * Call when a change title is needed, with the new title. {@link #setTitle(CharSequence, boolean)} is called with forceChange set to {@link #mShouldChangeTitleImmediately}.
	 * @param title the new title
	 */
	public void setTitle(CharSequence title) {
		setTitle(title, mShouldChangeTitleImmediately);
	}
	
	/**
	 * Call when a change title is needed, with the new title. 
	 * @param titleId the new title
	 * @param forceChange will change the title immediately, regarding the {@link #mShouldChangeTitleImmediately} variable.
	 */
	public void setTitle(int titleId, boolean forceChange) {
		if(forceChange || mShouldChangeTitleImmediately) {
			mActivity.get().getActionBar().setTitle(titleId);
		} else {
			mPendingTitleId = titleId;
			mPendingTitle = null;
		}
	}
	
	/**
	 * Call when a change title is needed, with the new title. {@link #setTitle(int, boolean)} is called with forceChange set to {@link #mShouldChangeTitleImmediately}.
	 * @param titleId the new title
	 */
	public void setTitle(int titleId) {
		setTitle(titleId, mShouldChangeTitleImmediately);
	}
	
	/**
	 * Should the changed title sent be intercepted or not.
	 * @param allow if true, apply titles immediately, including any pending one. If false, keep them pending.
	 */
	public void setShouldChangeTitleImmediately(boolean allow) {
		// The flag is set before the pending title is replayed, so the setTitle calls below apply
		// it immediately.
		mShouldChangeTitleImmediately = allow;
		if(mShouldChangeTitleImmediately) {
			if(mPendingTitleId != -1) {
				this.setTitle(mPendingTitleId);
				mPendingTitleId = -1;
			}
			if(mPendingTitle != null) {
				this.setTitle(mPendingTitle);
				mPendingTitle = null;
			}
			
		} else if (mPendingTitle == null && mPendingTitleId == -1) { //If there's no already a wanted title
			mPendingTitle = mActivity.get().getActionBar().getTitle(); //Keep the current title
			mPendingTitleId = -1;
		}
	}
}
