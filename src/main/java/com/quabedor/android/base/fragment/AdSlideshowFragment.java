/*
 * Shows the photos of one ad in a swipeable pager with a circle indicator, starting at a given
 * position. onCreate reads the ad and the start position from the arguments. onCreateView builds a
 * GalleryPagerAdapter over the ad's photo URLs, opens it at that position and links the indicator,
 * whose page listener keeps mPosition current. Each page inflates an image layout and runs a
 * loader until the remote image loads or fails, with placeholder images that depend on the app
 * package.
 */
package com.quabedor.android.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quabedor.android.base.R;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.base.widget.Loader;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.google.inject.Inject;
import com.squareup.picasso.Callback;
import com.viewpagerindicator.CirclePageIndicator;

import fr.solnera.android.core.view.RemoteImageView;

public class AdSlideshowFragment extends Fragment {

    private static final String TAG = "AdDetailSlideshowFragment";

    /**
     * The fragment argument holding the ad whose photos are shown.
     */
    public static final String ARG_LOCALAD_KEY = "LOCALAD";
    /**
     * The fragment argument representing the position that this fragment represents.
     */
    public static final String ARG_POSITION_KEY = "POSITION";
    private LocalAd mCurrentAd;
    /**
     * Page to open when the pager is built, updated as the user swipes.
     */
    private int mPosition;
    @Inject
    protected IConfigManagerService mConfigManagerService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(AdSlideshowFragment.ARG_LOCALAD_KEY)) {
                mCurrentAd = (LocalAd) bundle.getParcelable(AdSlideshowFragment.ARG_LOCALAD_KEY);
                // The position is read only when the ad key is present, and defaults to 0.
                mPosition = bundle.getInt(AdSlideshowFragment.ARG_POSITION_KEY, 0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ad_slideshow, container, false);
        //Get views
        galleryPager = (ViewPager) rootView.findViewById(R.id.gallery_pager);
        galleryIndicator = (CirclePageIndicator) rootView.findViewById(R.id.gallery_indicator);
        // update viewer
        if (mCurrentAd != null) {
            // With no ad, no adapter is set and the pager stays empty, though the listener below
            // is still registered.
            galleryAdapter = new GalleryPagerAdapter(mCurrentAd);
            galleryPager.setAdapter(galleryAdapter);
            galleryPager.setCurrentItem(mPosition);
            galleryIndicator.setViewPager(galleryPager);
        }
        // The listener goes on the indicator because, once setViewPager has linked them,
        // CirclePageIndicator takes over the pager's page-change events and forwards them.
        galleryIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float position0ffset, int position0ffsetPixels) {
            }
        });
        return rootView;
    }

    public CirclePageIndicator galleryIndicator;
    public ViewPager galleryPager;

    public GalleryPagerAdapter galleryAdapter;

    /**
     * Adapter turning each photo URL of the ad into one page view.
     */
    private class GalleryPagerAdapter extends PagerAdapter {

        LocalAd ad;
        LayoutInflater inflater;

        /**
         * The inflater is taken only while attached; without it instantiateItem builds no page.
         */
        public GalleryPagerAdapter(LocalAd myAd) {
            if (getActivity() != null) {
                inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            }
            this.ad = myAd;
        }

        @Override
        public int getCount() {
            // Zero pages when the ad or its photo list is missing.
            if (ad != null && ad.photosdata() != null) {
                return ad.photosdata().size();
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity check
            // matches them.
            return arg0 == (View) arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View viewLayout = null;
            // When the ad, its photos or the inflater is missing, nothing is added and null is
            // returned.
            if (ad != null && ad.photosdata() != null && inflater != null) {
                viewLayout = inflater.inflate(R.layout.ad_detail_image, null);
                final Loader loader = (Loader) viewLayout.findViewById(R.id.loader);
                // start loader
                loader.startLoader();
                // UI
                RemoteImageView image = (RemoteImageView) viewLayout.findViewById(R.id.myImage);
                if (!mConfigManagerService.hasLoaderCustom()) {
                    // here default loader
                    loader.setImage(0);
                }
                // The loader stops on both success and error, so a failed download does not leave
                // it spinning.
                image.setCallback(new Callback() {
                    @Override
                    public void onSuccess() {
                        loader.stopLoader();
                    }

                    @Override
                    public void onError() {
                        // stop loader
                        loader.stopLoader();
                    }
                });
                // The explorimmo package uses the same placeholder for loading and error; other
                // packages use a custom loader and a logo background.
                if (getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo"))
                    image.setImageURL((String) ad.photosdata().get(position), R.drawable.ic_placeholder, R.drawable.ic_placeholder);
                else
                    image.setImageURL((String) ad.photosdata().get(position), R.drawable.loader_custom, R.drawable.background_logo);

                // destroyItem removes this same view, which is also the object returned below.
                container.addView(viewLayout, 0);
            }
            return viewLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
