/*
 * Saved-search contract extending the common criteria interface, pairing an id with its local ad
 * search, the date it was executed and the number of ads found.
 */
package com.quabedor.android.base.business;

import com.quabedor.android.common.db.IAdSearchCriteria;

import java.util.Date;

public interface AdSearchCriteria extends IAdSearchCriteria
{
	public String getId ();
	public AdSearch getLocalAdSearch();
	public void setLocalAdSearch(AdSearch adSearch);
	public Date getExecDate ();
	public void setExecDate (Date execDate);
	public int getNbAds ();
	public void setId (String id);
	public void setNbAds (int nbAds);
}
