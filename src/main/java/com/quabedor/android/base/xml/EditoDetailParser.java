/*
 * Makes RSSParser fill an existing Edito, given by setEdito before parsing, instead of a new one.
 */
package com.quabedor.android.base.xml;

import com.quabedor.android.base.business.Edito;
import com.quabedor.android.common.xml.RSSParser;

public class EditoDetailParser extends RSSParser<Edito> {

	private Edito edito;

	@Override
	protected Edito createNewItem() {
		return edito;
	}

	public void setEdito(Edito edito) {
		this.edito = edito;	
	}
}
