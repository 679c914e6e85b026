package com.quabedor.android.cadremploi.business;

import com.quabedor.android.common.navigation.IConfigManagerService;

/**
 * Options of the job app: its own loader image, tagging, banners and AppsFlyer are on; ad notes
 * (no VISIT table in its database), list sorting (the sort fields are real-estate ones) and the
 * FCMS tracker (it reports accommodation hits) are off.
 */
public class ConfigManagerService implements IConfigManagerService {

	@Override
	public boolean hasLoaderCustom() {
		return true;
	}

	@Override
	public boolean shouldTag() {
		return true;
	}

	@Override
	public boolean isAdNoteEnabled() {
		return false;
	}

	@Override
	public boolean isTagEnabled() {
		return true;
	}

	@Override
	public boolean isSortEnabled() {
		return false;
	}

	@Override
	public boolean isPubEnabled() {
		return true;
	}

	@Override
	public boolean isTrackerFcEnabled() {
		return false;
	}

	@Override
	public boolean isAppsFlyerEnabled() {
		return true;
	}

}
