/*
 * Shows a company page's images as a swipeable gallery with a circle page indicator. onCreate
 * takes the company, the start position and the image URLs from the arguments. onCreateView
 * attaches the inner pager adapter only when a company was given. The adapter builds each page
 * from a layout holding a loader and a remote image view, starts the loader, and stops it when the
 * image request succeeds or fails. Page changes reported through the indicator update mPosition.
 */
package com.quabedor.android.cadremploi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.base.widget.Loader;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.business.companyPage.CompanyPage;
import com.quabedor.android.cadremploi.widget.CompanyRemoteImageView;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.google.inject.Inject;
import com.squareup.picasso.Callback;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class CompanyAdSlideshowFragment extends Fragment {
    /**
     * The logging tag
     */
    private static final String TAG = "CompanyAdSlideshowFragment";
    /*
     * Parameters keys
     */
    public static final String ARG_POSITION_KEY = "POSITION";
    public static final String ARG_LOCAL_COMPANY_KEY = "COMPANY";
    public static final String ARG_IMAGES_KEY = "IMAGES";
    /*
     * Fields
     */
    public ViewPager galleryPager;
    public CirclePageIndicator galleryIndicator;
    /**
     * Read for each page to decide whether the default loader image is reset.
     */
    protected @Inject IConfigManagerService mConfigManagerService;

    private CompanyPage mCurrentAd;
    /**
     * Starts empty but is replaced by the argument list, which is null when the images key is
     * missing.
     */
    private ArrayList<String> mImages = new ArrayList<String>();
    /**
     * Holds the start page from the arguments, then the last page selected.
     */
    private int mPosition;
    public GalleryPagerAdapter galleryAdapter;


	/*
     * Constructor
	 */

    /**
     * Mandatory empty constructor for the fragment manager
     */
    public CompanyAdSlideshowFragment() {

    }

	/*
     * Lifecycle methods
	 */

    /*
    * (non-Javadoc)
    *
    * @see android.app.Fragment#onCreate(android.os.Bundle)
    */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		/*
         * Retrieves the default bundle arguments
		 */

        Bundle bundle = getArguments();

        if (bundle != null) {
            // Position and images are read only when a company is present; otherwise both keep
            // their defaults.
            if (bundle.containsKey(ARG_LOCAL_COMPANY_KEY)) {
                mCurrentAd = bundle.getParcelable(ARG_LOCAL_COMPANY_KEY);
                mPosition = bundle.getInt(ARG_POSITION_KEY, 0);
                mImages = bundle.getStringArrayList(ARG_IMAGES_KEY);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ad_slideshow, container, false);

		/*
         * Binds the view object
		 */

        /* Binds view component */
        galleryPager = (ViewPager) view.findViewById(R.id.gallery_pager);
        galleryIndicator = (CirclePageIndicator)view.findViewById(R.id.gallery_indicator);

		/* Display datas */
        if (mCurrentAd != null) {
            // Without a company this block is skipped, so the pager gets no adapter and stays
            // empty.
            galleryAdapter = new GalleryPagerAdapter();
            galleryPager.setAdapter(galleryAdapter);
            // The start page is set before the indicator is bound, so the indicator opens on that
            // page.
            galleryPager.setCurrentItem(mPosition);
            galleryIndicator.setViewPager(galleryPager);
            galleryIndicator.setFillColor(getActivity().getResources().getColor(R.color.ce_orange));
        }

        // The listener goes on the indicator rather than the pager, because binding the indicator
        // makes it the pager's page listener, and it forwards the events.
        galleryIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
            }

        });
        return view;
    }


    /**
     * Class for managing the gallery pager
     */
    private class GalleryPagerAdapter extends PagerAdapter {

        ArrayList<String> mItems = new ArrayList<String>();
        LayoutInflater inflater;
        CompanyPage ad;


        /**
         * Runs inside onCreateView, when an activity is normally attached. Without one, inflater
         * stays null and instantiateItem creates no pages. The adapter holds the fragment's own
         * list object, not a copy.
         */
        public GalleryPagerAdapter() {
            // Retrieves the LayoutInflater for the detail activity
            if (getActivity() != null) {
                inflater = (LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
            }
            this.ad = mCurrentAd;
            this.mItems = mImages;

        }

        @Override
        public int getCount() {
            // A null or empty image list gives zero pages.
            if (mItems != null && mItems.size() > 0) {
                return mItems.size();
            }
            return 0;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View viewLayout = null;

            // With no items or no inflater, nothing is added to the container and null is
            // returned.
            if (mItems != null && mItems.size() > 0 && inflater != null) {

                // Inflated without a parent, because the container adds it further down.
                viewLayout = inflater.inflate(R.layout.company_ad_gallery, null);

                final Loader loader = ((Loader)viewLayout.findViewById(R.id.loader));
                // The loader runs until one of the image callbacks stops it, so a failed download
                // does not leave it spinning.
                loader.startLoader();

				/* Binds the remote image view */
                CompanyRemoteImageView imageView = (CompanyRemoteImageView)viewLayout.findViewById(R.id.myImage);

                String imageUrl = imageView.getResizeUrl(
                        mItems.get(position), CompanyRemoteImageView.Format.MEDIA);

                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setAdjustViewBounds(true);

				/* If no loader is customised in the configuration */
                if (!mConfigManagerService.hasLoaderCustom()) {
                    loader.setImage(0);
                }

                imageView.setCallback(new Callback() {

                    @Override
                    public void onSuccess() {

                        loader.stopLoader();
                    }

                    @Override
                    public void onError() {

                        loader.stopLoader();
                    }
                });

                // The callback is registered before this request, so the request's outcome reaches
                // the loader.
                imageView.setImageURL(imageUrl, R.drawable.loader_custom,
                        R.drawable.background_logo);

				/* Adds view in the container */
                container.addView(viewLayout, 0);
            }

            return viewLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the layout view that instantiateItem returned for this page.
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity, because the layout view itself serves as the page
            // key.
            return view == ((View) object);
        }

    }
}
