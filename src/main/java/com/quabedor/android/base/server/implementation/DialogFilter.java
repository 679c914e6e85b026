/*
 * Keeps a single shared count of open dialogs, so that a new dialog is shown only when the count
 * is zero.
 */
package com.quabedor.android.base.server.implementation;

import com.google.inject.Singleton;

@Singleton
public class DialogFilter {
	
	private int mNbDialogs;
	
	public boolean shouldShowDialog() {
		return this.mNbDialogs == 0;
	}
	
	public void showDialog() {
		this.mNbDialogs++;
	}
	
	public void hideDialog() {
		this.mNbDialogs--;
	}

}
