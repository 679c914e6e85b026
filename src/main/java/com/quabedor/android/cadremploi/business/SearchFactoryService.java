/*
 * Factory that gives the shared search code this app's concrete types: a new empty JobSearch and a
 * new JobSearchCriteria.
 */
package com.quabedor.android.cadremploi.business;

import com.quabedor.android.base.business.AdSearch;
import com.quabedor.android.base.business.AdSearchCriteria;
import com.quabedor.android.base.business.ISearchFactoryService;

public class SearchFactoryService implements ISearchFactoryService {

	@Override
	public AdSearch makeNewSearch() {
		return new JobSearch();
	}

	@Override
	public AdSearchCriteria makeNewSearchCriteria() {
		return new JobSearchCriteria();
	}
}
