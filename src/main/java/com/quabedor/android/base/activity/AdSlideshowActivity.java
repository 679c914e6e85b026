/*
 * Hosts an AdSlideshowFragment full screen and reports the gallery position it ends on. onCreate
 * passes the launching intent's extras to the fragment as its arguments. The fragment's
 * galleryPager is read on save and on finish, and written on restore, all under the same POSITION
 * key. finish always sets RESULT_OK with that position, so a caller that started this activity for
 * a result can return to the same picture.
 */
package com.quabedor.android.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quabedor.android.base.R;
import com.quabedor.android.base.fragment.AdSlideshowFragment;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.google.inject.Inject;

import roboguice.activity.RoboActivity;

public class AdSlideshowActivity extends RoboActivity
{
	private static final String TAG = "AdSlideshowActivity";
	@Inject
	IConfigManagerService mConfigManagerService;
	private AdSlideshowFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_slideshow);
		// A new fragment is created on every onCreate, including recreation after rotation. The
		// saved position is then put back by onRestoreInstanceState, which runs after onCreate.
		fragment = new AdSlideshowFragment();
		Bundle args = getIntent().getExtras();
		fragment.setArguments(args);
		getFragmentManager().beginTransaction()
				.replace(R.id.slideshow_fragment, fragment).commit();
	}

	@Override
	public void finish()
	{
		Intent data = new Intent();
		// The page index the pager shows at the moment of closing becomes the result's POSITION
		// extra, set before super.finish so it is delivered.
		data.putExtra("POSITION", fragment.galleryPager.getCurrentItem());
		setResult(RESULT_OK, data);
		super.finish();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState != null) {
			fragment.galleryPager.setCurrentItem(savedInstanceState.getInt("POSITION"));
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("POSITION", fragment.galleryPager.getCurrentItem());
	}
}
