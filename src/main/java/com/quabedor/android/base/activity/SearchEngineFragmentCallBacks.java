/*
 * Declares the callbacks a search engine fragment uses to report criteria to display and to set
 * the action bar title.
 */
package com.quabedor.android.base.activity;

import com.quabedor.android.base.business.AdSearchCriteria;

public interface SearchEngineFragmentCallBacks {
	public void onDisplaySearchCriteria(AdSearchCriteria adSearchCriteria,
			boolean updateHistory);

	public void setActionBarTitle(final int stringIdRes);

	public void setActionBarTitle(final CharSequence title);
}
