/*
 * Merges ServerParcelable and RSSItem into a single type that adds nothing.
 */
package com.quabedor.android.common.activity;

import com.quabedor.android.common.xml.RSSItem;

public interface ServerParcelableRSSItem extends ServerParcelable, RSSItem {}
