/*
 * Hosts the slideshow fragment, hands it the launching intent's extras as its arguments, and
 * reports the pager position back to the caller. The fragment is created in onCreate, and its
 * galleryPager is then read in finish, onSaveInstanceState and onRestoreInstanceState, so those
 * calls depend on onCreate having run first. The same "POSITION" key is used in the result intent
 * and in the saved state. Phones are locked to portrait, while tablets keep free rotation.
 */
package com.quabedor.android.cadremploi.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.fragment.CompanyAdSlideshowFragment;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.google.inject.Inject;

import roboguice.activity.RoboActivity;

/**
 * Hosting activity for the slideshow
 *
 */
public class CompanyAdSlideshowActivity extends RoboActivity
{
    @Inject
    IConfigManagerService mConfigManagerService;

    private static final String TAG = "AdSlideshowActivity";

    private CompanyAdSlideshowFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_slideshow);

        fragment = new CompanyAdSlideshowFragment();
        // The caller's extras are passed on unchanged, so every key put in the launching intent
        // reaches the fragment.
        fragment.setArguments(getIntent().getExtras());
        getFragmentManager().beginTransaction().replace(R.id.slideshow_fragment, fragment).commit();

        if(!getResources().getBoolean(R.bool.is_tablet))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Informs the calling activity which position has been reached by the user
     */
    @Override
    public void finish() {
        // define the result
        Intent resultIntent = new Intent();

        // define the position
        resultIntent.putExtra("POSITION", fragment.galleryPager.getCurrentItem());

        // define the result
        setResult(RESULT_OK,resultIntent);

        // ok we are done here
        super.finish();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null)
        {
            int position = savedInstanceState.getInt("POSITION");
            // getInt returns 0 when the key is absent, so a bundle without "POSITION" moves the
            // pager to the first item.
            fragment.galleryPager.setCurrentItem(position);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stored under the key that onRestoreInstanceState reads, so the user returns to the same
        // slide after recreation.
        outState.putInt("POSITION", fragment.galleryPager.getCurrentItem());
    }


}
