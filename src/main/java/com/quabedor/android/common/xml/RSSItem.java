/*
 * Declares the fields that RSSParser fills while parsing an item: publication date, title,
 * description, link, id, author and content; only the date, title, link and author can be read
 * back here.
 */
package com.quabedor.android.common.xml;

import java.util.Date;

/**
 * An XML RSS Feed Item
 *
 */
public interface RSSItem {
	
	public void setPubDate(Date aDate);
	public Date getPubDate();
	
	public void setTitle(String thetitle);
	public String getTitle();
	
	public void setDescription(String description);
	
	public void setLink(String link);
	public String getLink();
	
	void setId(String id);
	
	void setAuthor(String author);
	
	/**
	 * Get Author
	 * 
	 * @return Author
	 */
	public String getAuthor();
	
	void setContent(String content);
	
}
