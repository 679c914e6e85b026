/*
 * Shows one company's detail page: it resolves a short name from the fragment arguments, asks the
 * injected detail service for the matching CompanyPage, and switches between a loader, the filled
 * page and a no-result view. When the service responds with data, displayResult binds the page to
 * dozens of views and posts runnables that build the media blocks after the current UI message.
 * When the address has coordinates, it also drives an asynchronously loaded map and a geocoder
 * thread. The host activity must implement Callbacks, which both sets the action bar title and
 * opens job searches built from the page's company id. Clicks record analytics and Batch events
 * before opening web views or the image slideshow.
 */
package com.quabedor.android.cadremploi.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.business.AdSearch;
import com.quabedor.android.base.business.AdSearchCriteria;
import com.quabedor.android.base.business.ISearchFactoryService;
import com.quabedor.android.base.fragment.DetailFragment;
import com.quabedor.android.base.widget.CustomTypefaceSpan;
import com.quabedor.android.base.widget.Loader;
import com.quabedor.android.base.widget.NoResult;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.activity.CompanyAdSlideshowActivity;
import com.quabedor.android.cadremploi.activity.CompanyWebViewActivity;
import com.quabedor.android.cadremploi.business.JobSearch;
import com.quabedor.android.cadremploi.business.companyPage.CompanyPage;
import com.quabedor.android.cadremploi.business.companyPage.Review;
import com.quabedor.android.cadremploi.business.companyPage.TopJobCategory;
import com.quabedor.android.cadremploi.business.companyPage.Video;
import com.quabedor.android.cadremploi.server.implementation.CompanyPageDetailService;
import com.quabedor.android.cadremploi.widget.CompanyPageInfoContentCenter;
import com.quabedor.android.cadremploi.widget.CompanyPageInfoContentRight;
import com.quabedor.android.cadremploi.widget.CompanyPageVideoImageView;
import com.quabedor.android.cadremploi.widget.CompanyRemoteImageView;
import com.quabedor.android.common.display.DisplayUtil;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.net.RequestService;
import com.batch.android.Batch;
import com.batch.android.json.JSONException;
import com.batch.android.json.JSONObject;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;
import com.greenfrvr.hashtagview.HashtagView;
import com.viewpagerindicator.CirclePageIndicator;

import fr.solnera.android.core.util.Log;
import fr.solnera.android.core.util.MyGeocoderThread;
import fr.solnera.android.core.view.RemoteImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Views are bound in onCreateView and filled in displayResult, so every view field is null before
 * the first and empty before the second.
 */
public class CompanyPageDetailFragment extends DetailFragment {

    public static final String TAG = "CompanyPageDetailFragment";
    /**
     * Key for the current item in the saved-state bundle, distinct from the lowercase "item"
     * argument key read in onCreate.
     */
    public static final String EXTRA_ITEM = "ITEM";
    public static final String EXTRA_POSITION = "POSITION";
    public static final String EXTRA_SHORTNAME = "SHORTNAME";

    public RemoteImageView logo;

    public CompanyRemoteImageView background;
    public TextView title;
    public TextView industry;
    public TextView location;
    public TextView countOffer;
    public RatingBar rate;
    public TextView rateCount;
    public TextView quote;
    public View quoteContainer;

    public CompanyRemoteImageView coverBg;
    public CompanyPageVideoImageView coverVideo;

    public TextView titleDesc;
    public TextView desc;

    public CompanyPageVideoImageView videoUnderPresentation;
    public TextView mapAddress;
    public CompanyPageInfoContentRight creationDate;
    public CompanyPageInfoContentRight turnover;

    public ViewGroup companyGeneralVideos;

    public ViewGroup companyFirstMediaContainer;
    public ViewGroup companySecondMediaContainer;

    public CompanyPageInfoContentRight averageAge;
    public CompanyPageInfoContentRight employee;
    public CompanyPageInfoContentCenter parityWomen;
    public CompanyPageInfoContentCenter parityMen;

    LinearLayout reviewContainer;
    public TextView reviewAverage;
    public TextView reviewRecommend;
    public ImageView reviewMarkIndicator;
    public TextView reviewMark;
    public ImageView moreInfo;
    public RatingBar recommendRate;
    public View moreReview;
    public TextView moreReviewViadeo;
    public TextView lastReviewTitle;
    public TextView lastReviewContent;
    public View separator;
    public View jobOfferView;
    public HashtagView jobOfferTags;
    LinearLayout lastReviewContainer;

    public View allJobsButtonContent;
    public View allJobsButton;
    public TextView allJobsButtonText;

    View page;
    MapView map;
    GoogleMap mGoogleMap;
    LinearLayout layout_map;
    Context mContext;
    public TextView jobOfferCountTitle;

    public TextView follow;
    public ImageView viadeo;
    public ImageView twitter;
    public ImageView fb;
    public TextView website;

    /**
     * Only written to and read back from the saved-state bundle in this class.
     */
    public int position;
    /**
     * Company currently displayed; set from the "item" argument, from saved state, or from a
     * service response, and dereferenced throughout displayResult and the click handlers.
     */
    public CompanyPage item;

    /**
     * Identifier sent to the detail service by searchCompany; it stays null if the arguments carry
     * neither key.
     */
    public String shortname;

    public Loader mLoader;
    public NoResult mNoResultView;
    /**
     * Geocoder thread for the current map; replaced on each start and interrupted when the view is
     * destroyed.
     */
    private MyGeocoderThread myGeocoderThread;

    @Inject
    CompanyPageDetailService mCompanyDetailService;

    @Inject
    ISearchFactoryService mSearchFactory;
    /**
     * Rebuilt on every job-search click and handed to the host through
     * onDisplayCompanyCategoryJob.
     */
    protected AdSearchCriteria mAdSearchCriteria;
    protected AdSearch mAdSearch;
    @Inject
    protected IConfigManagerService mConfigManagerService;

    /**
     * Host activity cast in onAttach; onCreate relies on it being set already.
     */
    private Callbacks mCallbacks;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Stores only the short name under EXTRA_SHORTNAME, so a fragment made here always loads its
     * company through searchCompany.
     */
    public static CompanyPageDetailFragment newInstance(String shortname) {
        CompanyPageDetailFragment fragment = new CompanyPageDetailFragment();

        // Fragment's arguments
        Bundle args = new Bundle();
        args.putString(EXTRA_SHORTNAME, shortname);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Fails fast with IllegalStateException when the host lacks Callbacks, because onCreate and
     * the job-search clicks call it without checks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    public CompanyPageDetailFragment() {
    }

    /**
     * Contract the host activity fulfils: setting the title and opening a job search.
     */
    public interface Callbacks {
        void setActionBarTitle(int resId);

        /**
         * Receives criteria whose local search targets this company, optionally narrowed to one
         * job category code; both call sites pass false for the two flags.
         */
        void onDisplayCompanyCategoryJob(AdSearchCriteria mSearchCriteria, boolean clearCurrent, boolean superpose);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Safe here because the framework calls onAttach, which sets mCallbacks, before onCreate.
        mCallbacks.setActionBarTitle(R.string.title_companies);
        setHasOptionsMenu(true);

        mContext = getActivity();
        Bundle arguments = getArguments();

        // A parcelable under the literal key "item" wins over the short name and supplies it, so
        // the later request uses that item's short name.
        if (arguments != null && arguments.containsKey("item")) {
            item = arguments.getParcelable("item");
            shortname = item.getShortName();

        } else if (arguments != null && arguments.containsKey(EXTRA_SHORTNAME)) {
            shortname = arguments.getString(EXTRA_SHORTNAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_company_page_detail, container, false);
        mLoader = (Loader) view.findViewById(R.id.loader);
        // The loader's image is set to 0 only when the config service reports no custom loader.
        if (!mConfigManagerService.hasLoaderCustom()) {
            mLoader.setImage(0);
        }

        mNoResultView = (NoResult) view.findViewById(R.id.no_list_result);

        mNoResultView.setTitle(R.string.no_ad_result_title);
        mNoResultView.setMessage(R.string.no_ad_result_message);
        mNoResultView.setButtonText(R.string.no_ad_result_button_text);
        mNoResultView.setImage(R.drawable.no_results_background);
        // Tapping the no-result view retries the same request with the same short name.
        mNoResultView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchCompany();
            }
        });


        // The content root is cast to LinearLayout but stored as a plain View; displayLoader,
        // displayResult and displayNoResult toggle its visibility.
        page = (LinearLayout) view.findViewById(R.id.company_general_content);

        background = (CompanyRemoteImageView) view.findViewById(R.id.company_bg);
        logo = (RemoteImageView) view.findViewById(R.id.company_logo);
        title = (TextView) view.findViewById(R.id.company_title);
        industry = (TextView) view.findViewById(R.id.company_industry);
        location = (TextView) view.findViewById(R.id.company_location);
        countOffer = (TextView) view.findViewById(R.id.company_offer);
        rate = (RatingBar) view.findViewById(R.id.company_rate);
        rateCount = (TextView) view.findViewById(R.id.company_rate_count);
        quoteContainer = view.findViewById(R.id.company_quote_container);
        quote = (TextView) view.findViewById(R.id.company_quote);

        coverBg = (CompanyRemoteImageView) view.findViewById(R.id.company_cover_bg);
        coverVideo = (CompanyPageVideoImageView) view.findViewById(R.id.company_cover_video);

        titleDesc = (TextView) view.findViewById(R.id.company_desc_title);
        desc = (TextView) view.findViewById(R.id.company_desc);

        videoUnderPresentation = (CompanyPageVideoImageView) view.findViewById(R.id.company_video_under_presentation);

        layout_map = (LinearLayout) view.findViewById(R.id.company_map);
        map = (MapView) view.findViewById(R.id.company_mapview);


        mapAddress = (TextView) view.findViewById(R.id.company_map_address);

        creationDate = (CompanyPageInfoContentRight) view.findViewById(R.id.company_creation_date);
        turnover = (CompanyPageInfoContentRight) view.findViewById(R.id.company_turnover);

        companyGeneralVideos = (ViewGroup) view.findViewById(R.id.company_general_video);

        companyFirstMediaContainer = (ViewGroup) view.findViewById(R.id.company_first_media_container);
        companySecondMediaContainer = (ViewGroup) view.findViewById(R.id.company_second_media_container);

        // These gallery fields are declared near the adapter class further down; they are bound
        // here like the others.
        groupGallery = (FrameLayout) view.findViewById(R.id.company_gallery);
        galleryPager = (ViewPager) view.findViewById(R.id.gallery_pager);
        galleryIndicator = (CirclePageIndicator) view.findViewById(R.id.gallery_indicator);

        averageAge = (CompanyPageInfoContentRight) view.findViewById(R.id.company_average_age);
        employee = (CompanyPageInfoContentRight) view.findViewById(R.id.company_employee);
        parityWomen = (CompanyPageInfoContentCenter) view.findViewById(R.id.company_parity_women);
        parityMen = (CompanyPageInfoContentCenter) view.findViewById(R.id.company_parity_men);

        reviewContainer = (LinearLayout) view.findViewById(R.id.company_review);
        reviewAverage = (TextView) view.findViewById(R.id.company_average_mark);
        reviewRecommend = (TextView) view.findViewById(R.id.company_recommend_mark);
        reviewMark = (TextView) view.findViewById(R.id.company_review_mark);
        reviewMarkIndicator = (ImageView) view.findViewById(R.id.company_recommend_mark_indicator);
        moreInfo = (ImageView) view.findViewById(R.id.company_more_info);
        recommendRate = (RatingBar) view.findViewById(R.id.company_recommand_rate_bar);
        moreReview = view.findViewById(R.id.company_more_review);
        moreReviewViadeo = (TextView) view.findViewById(R.id.company_review_more_viadeo);
        lastReviewContainer = (LinearLayout) view.findViewById(R.id.company_last_review_container);
        lastReviewTitle = (TextView) view.findViewById(R.id.company_last_review_title);
        lastReviewContent = (TextView) view.findViewById(R.id.company_last_review_content);
        separator = (View) view.findViewById(R.id.separator);

        jobOfferCountTitle = (TextView) view.findViewById(R.id.company_job_offers_title);
        jobOfferView = view.findViewById(R.id.company_job_offers);
        jobOfferTags = (HashtagView) view.findViewById(R.id.job_offer_tags);

        follow = (TextView) view.findViewById(R.id.company_follow_title);
        viadeo = (ImageView) view.findViewById(R.id.social_viadeo);
        twitter = (ImageView) view.findViewById(R.id.social_twitter);
        fb = (ImageView) view.findViewById(R.id.social_facebook);

        website = (TextView) view.findViewById(R.id.company_website);
        allJobsButtonContent = (View) view.findViewById(R.id.button_all_jobs);

        allJobsButton = (View) view.findViewById(R.id.button_postulate);
        allJobsButtonText = (TextView) view.findViewById(R.id.button_postulate_text);


        // The loader must be showing before the request starts, since the response handler hides
        // it again in displayResult or displayNoResult.
        displayLoader();

        searchCompany();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Saved item and position are restored here, after onCreateView has already issued a new
     * request whose response replaces item again.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // restore state
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(EXTRA_POSITION);
            item = savedInstanceState.getParcelable(EXTRA_ITEM);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Order matters: the geocoder thread is stopped and the map reference cleared before the
     * MapView is destroyed, so a late geocoder message finds no map to refresh.
     */
    @Override
    public void onDestroyView() {
        stopMyGeocoderThread();
        mGoogleMap = null;
        if (map != null) {
            map.onDestroy();
        }
        super.onDestroyView();
    }

    /**
     * Persists position and the current item; item may still be null if no response has arrived.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(EXTRA_POSITION, position);
        outState.putParcelable(EXTRA_ITEM, item);
    }

    /**
     * Hides the page, the all-jobs bar and the no-result view while the loader runs.
     */
    protected void displayLoader() {
        mLoader.startLoader();
        page.setVisibility(View.GONE);
        allJobsButtonContent.setVisibility(View.GONE);
        mNoResultView.setVisibility(View.GONE);
    }

    /**
     * Called on a non-null response: it shows the page and fills every section, hiding each
     * optional section whose data is null or empty. Several values are dereferenced without checks
     * (address, offers count, average age, turnover), so a page missing them throws here.
     */
    protected void displayResult() {

        mLoader.stopLoader();
        page.setVisibility(View.VISIBLE);
        allJobsButtonContent.setVisibility(View.VISIBLE);
        mNoResultView.setVisibility(View.GONE);

        // displayResult needs item and its address to be non-null. Both are dereferenced here,
        // before any of the null checks further down.
        background.resize(item.getBackground(), CompanyRemoteImageView.Format.BACKGROUND);
        logo.setImageURL(item.getLogoUrl(), R.drawable.background_logo, R.drawable.background_logo);
        title.setText(item.getName());
        industry.setText(item.getIndustry());
        location.setText(item.getAddress().getCity());

        // Missing rating data counts as 0, which hides the header stars and rating count while
        // still setting 0 on recommendRate.
        boolean hasRating = item.getViadeo() != null && item.getViadeo().getRating() != null;
        float rateValue = hasRating ? (float) item.getViadeo().getRating().getOverall() : 0f;
        if (rateValue > 0) {
            rate.setRating(rateValue);
            rate.setVisibility(View.VISIBLE);
        } else {
            rate.setVisibility(View.GONE);
        }
        recommendRate.setRating(rateValue);

        int count = hasRating ? item.getViadeo().getRating().getCount() : 0;
        // The plural form is chosen by count and count is also the format argument, so a count of
        // 3 gives the "other" form with 3 inserted.
        String rateCountValue = getActivity().getResources().getQuantityString(R.plurals.company_page_rate_count, count, count);
        if (count > 0) {
            rateCount.setText(rateCountValue);
            rateCount.setVisibility(View.VISIBLE);
        } else {
            rateCount.setVisibility(View.GONE);
        }
        // reviewMark always gets the text, even when the count is 0 and the header count is
        // hidden.
        reviewMark.setText(rateCountValue);

        displayMoreInfo();

        // offersCount must be non-null; intValue is called on it unchecked here and again for the
        // job-offer title.
        if (item.getOffersCount().intValue() > 0) {
            String offerCount = getActivity().getResources().getQuantityString(R.plurals.company_page_offer_count, item.getOffersCount().intValue(), item.getOffersCount());
            SpannableStringBuilder offerSpannable = new SpannableStringBuilder(offerCount);
            
            // Styles the text from the start up to the first 'o': for a text like "12 offers",
            // indexOf('o') is 3, so "12 " turns orange and bold. The formatted string must contain
            // an 'o', because an index of -1 makes setSpan throw.
            int offerCountClick = offerCount.indexOf('o');
            int color = getActivity().getResources().getColor(R.color.ce_orange);
            offerSpannable.setSpan(new ForegroundColorSpan(color), 0 , offerCountClick, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            offerSpannable.setSpan(new CustomTypefaceSpan(ExplorimmoApp.FONT_OPENSANS_BOLD), 0, offerCountClick, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            countOffer.setText(offerSpannable);
        } else {
            countOffer.setVisibility(View.GONE);
        }

        // init general view and gallery ad IMAGE
        if (item.getTagline() != null) {
            quote.setText(item.getTagline());
        } else {
            quoteContainer.setVisibility(View.GONE);
        }
        // The cover image opens the slideshow on that single image through showImageInGallery.
        if (item.getCoverImage() != null) {
            coverBg.resize(item.getCoverImage(), CompanyRemoteImageView.Format.MEDIA);
            coverBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImageInGallery(item.getCoverImage());
                }
            });
        } else {
            coverBg.setVisibility(View.GONE);
        }

        // The listener reads getCoverVideo again at click time rather than keeping the value
        // checked here.
        if (item.getCoverVideo() != null) {
            coverVideo.setView(item.getCoverVideo().getTitle(), item.getCoverVideo().getImage());
            coverVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchWebView(item.getCoverVideo().getUrl(),getActivity());
                }
            });
        } else {
            coverVideo.setVisibility(View.GONE);
        }

        // The average age picks the plural form by its int value and is also passed as the format
        // argument.
        String averageAgeTitle = getActivity().getResources().getQuantityString(R.plurals.company_page_average_age, item.getAgeAverage().intValue(), item.getAgeAverage());
        averageAge.setContent((averageAgeTitle));
        employee.setContent(String.valueOf(item.getEmployeesCount()));
        parityWomen.setContentNumber(item.getFemalePercentage() + "%");
        parityWomen.setContent(getResources().getString(R.string.company_parity_women));
        parityMen.setContentNumber(item.getMalePercentage() + "%");
        parityMen.setContent(getResources().getString(R.string.company_parity_men));

        // first media block: up to two employee videos, then the first featured image
        page.post(new Runnable() {
            @Override
            public void run() {
                // The container is hidden only when one list is null and the other is null or
                // empty; when both lists exist but are empty it stays visible with no children.
                if (item.getEmployeesVideos() != null) {
                    if (item.getEmployeesVideos().size() > 0) {

                        LinearLayout.LayoutParams params;

                        // Takes at most the videos at index 0 and 1; index 2 goes under the
                        // presentation text and index 3 onward into the second media container.
                        for (int i = 0; i < 2 && i < item.getEmployeesVideos().size(); i++) {
                            final Video vid = item.getEmployeesVideos().get(i);

                            params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);

                            params.setMargins(0, 0, 0, DisplayUtil.dpiToPixels(mContext, 16));
                            final CompanyPageVideoImageView view = new CompanyPageVideoImageView(mContext);
                            view.setLayoutParams(params);
                            view.setView(vid.getTitle(), vid.getImage());

                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    launchWebView(vid.getUrl(), getActivity());
                                }
                            });

                            companyFirstMediaContainer.addView(view);
                        }
                    }
                    companyFirstMediaContainer.requestLayout();
                } else if (item.getFeaturedImages() == null || item.getFeaturedImages().size() == 0) {
                    companyFirstMediaContainer.setVisibility(View.GONE);
                }

                // Only the featured image at index 0 goes here; the rest are added by the
                // second-container runnable starting at index 1.
                if (item.getFeaturedImages() != null) {
                    if (item.getFeaturedImages().size() > 0) {

                        final CompanyRemoteImageView view;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 0, DisplayUtil.dpiToPixels(mContext, 16));
                        view = new CompanyRemoteImageView(mContext);
                        view.setLayoutParams(params);
                        view.resize(item.getFeaturedImages().get(0), CompanyRemoteImageView.Format.MEDIA);
                        companyFirstMediaContainer.addView(view);

                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showImageInGallery(item.getFeaturedImages().get(0));
                            }
                        });
                    }
                    companyFirstMediaContainer.requestLayout();
                } else if (item.getEmployeesVideos() == null || item.getEmployeesVideos().size() == 0) {
                    companyFirstMediaContainer.setVisibility(View.GONE);
                }
            }
        });


        String titleString = getString(R.string.company_page_title) + " " + item.getName();
        SpannableStringBuilder spannableTitle = new SpannableStringBuilder(titleString);
        // The bold span starts where the prefix string ends, so it covers the space and the
        // company name: with a prefix of length 5, it runs from index 5 to the end.
        spannableTitle.setSpan(new CustomTypefaceSpan(ExplorimmoApp.FONT_OPENSANS_CONDBOLD), getString(R.string.company_page_title).length(), titleString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleDesc.setText(spannableTitle);

        desc.setText(item.getDescription());

        // With three or more employee videos the one at index 2 is shown, otherwise the one at
        // index 0, which then also appears in the first media block.
        if (item.getEmployeesVideos() != null && item.getEmployeesVideos().size() > 0) {
            Video video = new Video();
            if (item.getEmployeesVideos().size() >= 3 ) {
                video = item.getEmployeesVideos().get(2);
                videoUnderPresentation.setView(video.getTitle(), video.getImage());
            } else {
                video = item.getEmployeesVideos().get(0);
                videoUnderPresentation.setView(video.getTitle(), video.getImage());

            }

            final Video finalI = video;
            videoUnderPresentation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchWebView(finalI.getUrl(),getActivity());
                }
            });
        }

        // String.valueOf turns a null creation date into the text "null" rather than throwing.
        creationDate.setContent((String.valueOf(item.getCreationDate())));

        String turnoverValue = setUnitForTurnover(item.getTurnover());
        turnover.setContent(turnoverValue);

        // Adds every general video in list order. A null list hides the container; an empty list
        // leaves it visible and empty.
        Runnable runnableCompanyGeneralVideo = new Runnable() {
            @Override
            public void run() {
                if (item.getVideos() != null) {
                    if (item.getVideos().size() > 0) {
                        LinearLayout.LayoutParams params;

                        for (int i = 0; i < item.getVideos().size(); i++) {
                            final Video vid = item.getVideos().get(i);

                            params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);

                            params.setMargins(0, 0, 0, DisplayUtil.dpiToPixels(mContext, 16));
                            final CompanyPageVideoImageView view = new CompanyPageVideoImageView(mContext);
                            view.setLayoutParams(params);
                            view.setView(vid.getTitle(), vid.getImage());


                            companyGeneralVideos.addView(view);

                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    launchWebView(vid.getUrl(), getActivity());
                                }
                            });
                        }
                        companyGeneralVideos.requestLayout();
                    }
                } else {
                    companyGeneralVideos.setVisibility(View.GONE);
                }
            }
        };
        // Runnables posted to page run on the UI thread in posting order, after displayResult
        // returns, so the media blocks fill first media, then general videos, then second media.
        page.post(runnableCompanyGeneralVideo);

        // The cast requires getImages to return an ArrayList at runtime; any other List type
        // throws ClassCastException.
        if (item.getImages() != null && item.getImages().size() > 0) {
            // The adapter is built only once per fragment instance, so a later displayResult keeps
            // the image list of the first response.
            if (galleryAdapter == null) {
                galleryAdapter = new GalleryPagerAdapter((ArrayList<String>) item.getImages());
            }
            galleryPager.setAdapter(galleryAdapter);
            // galleryIndex starts at 0 and is not changed elsewhere in this class, so the pager
            // opens on the first image.
            galleryPager.setCurrentItem(galleryIndex);
            galleryIndicator.setViewPager(galleryPager);
            galleryIndicator.setFillColor(getActivity().getResources().getColor(R.color.ce_orange));


            Log.v(TAG, "DISPLAY=" + galleryIndex);

        } else {
            groupGallery.setVisibility(View.GONE);
        }

        Runnable run = new Runnable() {
            @Override
            public void run() {
                // A null video list hides the container, but the featured-image block below can
                // still add views to it afterwards.
                if (item.getEmployeesVideos() != null) {
                    if (item.getEmployeesVideos().size() > 3) {
                        LinearLayout.LayoutParams params;

                        // Starts at index 3 because indices 0 to 2 are already placed in the first
                        // media block and under the presentation text.
                        for (int i = 3; i < item.getEmployeesVideos().size(); i++) {
                            final Video vid = item.getEmployeesVideos().get(i);

                            params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);

                            params.setMargins(0, 0, 0, DisplayUtil.dpiToPixels(mContext, 16));
                            final CompanyPageVideoImageView view = new CompanyPageVideoImageView(mContext);
                            view.setLayoutParams(params);
                            view.setView(vid.getTitle(), vid.getImage());

                            companySecondMediaContainer.addView(view);

                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    launchWebView(vid.getUrl(), getActivity());
                                }
                            });
                        }
                    }
                    companySecondMediaContainer.requestLayout();
                } else {
                    companySecondMediaContainer.setVisibility(View.GONE);
                }

                if (item.getFeaturedImages() != null) {
                    if (item.getFeaturedImages().size() > 0) {
                        LinearLayout.LayoutParams params;
                        // Starts at 1 because the image at index 0 already sits in the first media
                        // block.
                        for (int i = 1; i < item.getFeaturedImages().size(); i++) {

                            params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);

                            params.setMargins(0, 0, 0, DisplayUtil.dpiToPixels(mContext, 16));

                            final CompanyRemoteImageView view = new CompanyRemoteImageView(mContext);
                            view.setLayoutParams(params);
                            view.resize(item.getFeaturedImages().get(i), CompanyRemoteImageView.Format.MEDIA);
                            companySecondMediaContainer.addView(view);
                            // Each listener needs its own final copy of the loop index so that
                            // every image opens its own entry.
                            final int pos = i;
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showImageInGallery(item.getFeaturedImages().get(pos));
                                }
                            });

                        }
                        companySecondMediaContainer.requestLayout();
                    } else if (item.getEmployeesVideos() == null || item.getEmployeesVideos().size() <= 3) {
                        companySecondMediaContainer.setVisibility(View.GONE);
                    }
                }

            }
        };
        page.post(run);

        // Both coordinates must be present; otherwise the map section is hidden and no geocoder
        // thread starts.
        if (item.getAddress().getLatitude() != null &&  item.getAddress().getLongitude() != null) {
            layout_map.setVisibility(View.VISIBLE);
            // The MapView lifecycle is started here, not in onCreateView, and is ended by
            // onDestroyView.
            map.onCreate(null);
            // The map arrives asynchronously; only then is the geocoder thread started, since it
            // refreshes mGoogleMap when it reports back.
            map.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mGoogleMap = googleMap;

                    if (mGoogleMap != null) {
                        startMyGeocoderThread();
                    }
                }
            });
        } else {
            layout_map.setVisibility(View.GONE);
        }


        // A null getViadeo result hides the whole review block, and the rating, review and link
        // steps below are skipped.
        if (item.getViadeo() == null) {
            reviewContainer.setVisibility(View.GONE);
        } else {


            if (item.getViadeo().getRating() != null) {
                String overall = Double.toString(item.getViadeo().getRating().getOverall());
                reviewAverage.setText(overall);
                reviewRecommend.setText(item.getViadeo().getRating().getRecommend() + "%");

                int recommand = item.getViadeo().getRating().getRecommend();
                // Buckets the recommend percentage: 1–25 gives step_one, 26–50 step_two and 51–75
                // step_three; any other value, including 0, negative values or values above 75,
                // gives step_four.
                if (recommand > 0 && recommand <= 25) {
                    reviewMarkIndicator.setImageDrawable(getResources().getDrawable(R.drawable.step_one));
                } else if (recommand > 25 && recommand <= 50) {
                    reviewMarkIndicator.setImageDrawable(getResources().getDrawable(R.drawable.step_two));
                } else if (recommand > 50 && recommand <= 75) {
                    reviewMarkIndicator.setImageDrawable(getResources().getDrawable(R.drawable.step_three));
                } else {
                    reviewMarkIndicator.setImageDrawable(getResources().getDrawable(R.drawable.step_four));
                }
            }

            // Only the first review is shown; with no reviews both its container and the separator
            // are hidden.
            if (item.getViadeo().getReviews() != null && item.getViadeo().getReviews().size() > 0) {
                Review review = item.getViadeo().getReviews().get(0);

                lastReviewTitle.setText(review.getTitle());
                // Positive, negative and advice are joined with single spaces; a null part appears
                // as the text "null" through string concatenation.
                lastReviewContent.setText(review.getPositive() + " " +
                        review.getNegative() + " " +
                        review.getAdvice());
            } else {
                lastReviewContainer.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
            }

            // The link to more reviews needs both a web URL and a positive rating count (the count
            // computed above), otherwise it is hidden.
            if (item.getViadeo().getWebUrl() != null && count > 0) {
                moreReview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                    Bundle params = new Bundle();
                    params.putString("categorie","navigation");
                    params.putString("action","clic_lien_vers_avis_viadeo");
                    mFirebaseAnalytics.logEvent("Interaction2", params);

                        launchWebView(item.getViadeo().getWebUrl(),getActivity());
                    }
                });
            } else {
                moreReview.setVisibility(View.GONE);
            }
        }

        // Attached unconditionally, so at click time it reads getViadeo and its web URL without
        // the checks used above.
        moreReviewViadeo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                Bundle params = new Bundle();
                params.putString("categorie","navigation");
                params.putString("action","clic_lien_vers_avis_viadeo");
                mFirebaseAnalytics.logEvent("Interaction2", params);


                launchWebView(item.getViadeo().getWebUrl(),getActivity());
            }
        });


        // With no top categories, both the job-offer section and the bottom all-jobs bar are
        // hidden, overriding the VISIBLE set at the top of this method.
        if (item.getTopJobCategories() != null && item.getTopJobCategories().size() > 0) {

            Typeface.createFromAsset(getActivity().getAssets(), "fonts/opensans_condbold.ttf");

            String nbOffer = getActivity().getResources().getQuantityString(R.plurals.company_page_job_count,
                            item.getOffersCount().intValue(),
                            item.getOffersCount());
            jobOfferCountTitle.setText(nbOffer);

            // Each tag reads as label plus offer count in parentheses, all in the condensed bold
            // font, e.g. "Sales (4)".
            jobOfferTags.setData(item.getTopJobCategories(), new HashtagView.DataTransform<TopJobCategory>() {
               @Override
               public CharSequence prepare(TopJobCategory item) {
                   String itemString = item.getLabel() + " (" + item.getOffersCount() + ")";
                   SpannableStringBuilder spannableTag = new SpannableStringBuilder(itemString);
                   spannableTag.setSpan(new CustomTypefaceSpan(ExplorimmoApp.FONT_OPENSANS_CONDBOLD), 0, itemString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                   return spannableTag;
               }
           });

            // The click parameter shadows the item field, so the company id is read through
            // CompanyPageDetailFragment.this.item.
            jobOfferTags.addOnTagClickListener(new HashtagView.TagsClickListener() {
                @Override
                public void onItemClicked(Object item) {
                    TopJobCategory category = (TopJobCategory) item;
                    JobSearch search = (JobSearch) mSearchFactory.makeNewSearch();
                    search.functions.add(category.getCode());
                    // The search is limited to this company and to the tapped category code, then
                    // handed to the host with both flags false.
                    search.company = CompanyPageDetailFragment.this.item.getCompanyId();

                    mAdSearchCriteria = mSearchFactory.makeNewSearchCriteria();
                    mAdSearchCriteria.setLocalAdSearch((AdSearch) search);
                    mCallbacks.onDisplayCompanyCategoryJob(mAdSearchCriteria, false, false);


                }
            });
        } else {
            jobOfferView.setVisibility(View.GONE);
            allJobsButtonContent.setVisibility(View.GONE);
        }

        // The company-follow string resource is a format pattern that receives the company name.
        String followString = String.format(getResources().getString(R.string.company_follow), item.getName());
        follow.setText(followString);

        // Each icon becomes clickable only if its URL is non-null; otherwise its visibility is
        // left as the layout set it.
        launchSocialNetwork(item.getFacebookUrl(), fb);
        launchSocialNetwork(item.getTwitterUrl(), twitter);
        launchSocialNetwork(item.getViadeoUrl(), viadeo);

        website.setText(item.getWebSiteUrl());
        website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchWebView(item.getWebSiteUrl(),getActivity());
            }
        });

        String jobOffer = String.format(getResources().getString(R.string.company_more_job_offers), item.getName());
        allJobsButtonText.setText(jobOffer);
        // Opens a company-wide search without a category, after sending a Batch event with the
        // company id and name.
        allJobsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JobSearch search = (JobSearch) mSearchFactory.makeNewSearch();
                search.company = item.getCompanyId();
                mAdSearchCriteria = mSearchFactory.makeNewSearchCriteria();
                mAdSearchCriteria.setLocalAdSearch((AdSearch) search);

                // A JSONException is only printed, and the event is still tracked with whatever
                // fields were added.
                JSONObject batchParams = new JSONObject();
                try {
                    batchParams.put("id_company",item.getCompanyId());
                    batchParams.put("company",item.getName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Batch.User.trackEvent("checked_company_offers", null, batchParams);

                mCallbacks.onDisplayCompanyCategoryJob(mAdSearchCriteria, false, false);
            }
        });
    }


    /**
     * Shown when the service returns no data; the page and all-jobs bar stay hidden until a retry
     * succeeds.
     */
    protected void displayNoResult() {
        mLoader.stopLoader();

        page.setVisibility(View.GONE);
        allJobsButtonContent.setVisibility(View.GONE);

        mNoResultView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a marker and centres the camera at zoom 12 using the address's own coordinates, not
     * data from the geocoder message; with a null map nothing happens.
     */
    private void refreshMap(GoogleMap map) {
        if (map != null) {
            CameraUpdate update = null;
            // Repeats the coordinate check, since a null coordinate would fail when unboxed into
            // LatLng.
            if (item.getAddress().getLatitude() != null && item.getAddress().getLongitude() != null) {
                mapAddress.setText(item.getAddress().getGmaps());
                LatLng latlng = new LatLng(item.getAddress().getLatitude(), item.getAddress().getLongitude());
                map.addMarker(new MarkerOptions().position(latlng).title(item.getAddress().getGmaps()).icon( BitmapDescriptorFactory.fromResource(R.drawable.ic_place_maps)));
                update = CameraUpdateFactory.newLatLngZoom(latlng, 12F);
            }

            if (update != null) {
                map.moveCamera(update);
            }
        }
    }

    /**
     * Does nothing until the map is ready; otherwise it replaces any running thread with a new one
     * for the address's gmaps text.
     */
    public void startMyGeocoderThread() {
        if (mGoogleMap != null) {
            // Interrupts a previous thread first, so only the newest one is expected to report
            // back.
            stopMyGeocoderThread();

            // The Handler binds to the looper of the calling thread, here the UI thread running
            // onMapReady, so refreshMap runs on the UI thread.
            myGeocoderThread = new MyGeocoderThread(getActivity(), item.getAddress().getGmaps(), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Any message with a non-null data bundle triggers a refresh; the bundle's
                    // contents are not used.
                    if (msg != null && msg.getData() != null) {
                        msg.getData();

                        refreshMap(mGoogleMap);
                    }
                }
            });
            myGeocoderThread.start();
        }
    }

    /**
     * Interrupting only signals the thread; it does not wait for it to end.
     */
    public void stopMyGeocoderThread() {
        if (myGeocoderThread != null && myGeocoderThread.isAlive()) {
            myGeocoderThread.interrupt();
        }
    }


    /**
     * Formats a turnover with a unit by computing exp as the floor of log base 1000. Values under
     * 1000 are returned as is with a euro sign. For 2,500,000, exp is 2 and temp is 2.5, giving "2
     * Md€"; for 4,200,000,000, exp is 3 and the value is multiplied back by 1000, giving "4200
     * Md€". A null number throws NullPointerException at the unboxing comparison.
     */
    public String setUnitForTurnover(Long number) {

        DecimalFormat format = new DecimalFormat("###.#");

        if (number < 1000L) {
            return number + " \u20ac";
        }

        // For exact powers of 1000, floating-point division can land just below the integer, which
        // moves the value into the previous unit.
        int exp = (int) (Math.log(number) / Math.log(1000));
        double temp = (number / Math.pow(1000, exp));

        if (exp == 1) {
            return (int)temp + " " + "M\u20ac";
        } else if (exp == 2) {
            return (int)temp + " " + "Md\u20ac";
        } else if (exp == 3) {
            double newNumber = (number/Math.pow(1000, exp))*1000;
            return format.format(newNumber) + " " + "Md\u20ac";
        } else {
            // Reached for exp of 4 or more: the integer part of the scaled value is returned with
            // a plain euro sign.
            return (int) temp + " " + "\u20ac";
        }
    }

    /**
     * The URL is captured in the listener, so later changes to item do not change where the icon
     * leads.
     */
    private void launchSocialNetwork(final String url, final View view) {

        if (url != null) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Compared by value, so an analytics event is logged whenever the clicked URL
                    // equals the page's getViadeoUrl value, whichever icon was tapped.
                    if (url.equals(item.getViadeoUrl())) {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                        Bundle params = new Bundle();
                        params.putString("categorie", "navigation");
                        params.putString("action", "clic_lien_vers_pages_entreprises_viadeo");
                        mFirebaseAnalytics.logEvent("Interaction2", params);
                    }

                    launchWebView(url, getActivity());
                }
            });
        }
    }
    /**
     * Every external link, video and review page opens in CompanyWebViewActivity with the URL
     * passed under "COMPANY_URL".
     */
    private void launchWebView(String url, Context context) {
        Intent intent = new Intent(context, CompanyWebViewActivity.class);
        intent.putExtra("COMPANY_URL", url);
        context.startActivity(intent);
    }

    /**
     * Gallery state: the adapter is created once by displayResult, and the other views are bound
     * in onCreateView.
     */
    protected GalleryPagerAdapter galleryAdapter;
    protected ViewPager galleryPager;
    protected CirclePageIndicator galleryIndicator;
    protected FrameLayout groupGallery;
    protected int galleryIndex = 0;

    /**
     * Pages the image URLs of the item, one inflated view per page, each opening the slideshow on
     * the full list at its own position.
     */
    protected class GalleryPagerAdapter extends PagerAdapter {

        ArrayList<String> mItem = new ArrayList<String>();
        LayoutInflater inflater;

        /**
         * The inflater is taken only if the fragment is attached when the adapter is built;
         * without it instantiateItem creates no views.
         */
        public GalleryPagerAdapter(ArrayList<String> item) {
            if (getActivity() != null) {
                inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            mItem = item;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            if (mItem != null && mItem.size() > 0) {
                return mItem.size();
            }
            return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = null;

            if (mItem != null && mItem.size() > 0 && inflater != null) {
                // Inflated without a parent; the view is added to the container further down.
                view = inflater.inflate(R.layout.company_ad_gallery, null);

                final Loader loader = (Loader) view.findViewById(R.id.loader);
                loader.startLoader();



                final CompanyRemoteImageView imageView = (CompanyRemoteImageView) view.findViewById(R.id.myImage);
                // The displayed URL is the resized form of the raw URL, while the slideshow
                // receives the raw list mItem.
                String resourceUrl = imageView.getResizeUrl(mItem.get(position), CompanyRemoteImageView.Format.MEDIA);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setAdjustViewBounds(true);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent adSlideshowIntent = new Intent(getActivity(), CompanyAdSlideshowActivity.class);
                        adSlideshowIntent.putExtra("COMPANY", item);
                        adSlideshowIntent.putExtra("POSITION", position);
                        adSlideshowIntent.putExtra("IMAGES", mItem);

                        // Request code 1 matches the single-image path in showImageInGallery.
                        startActivityForResult(adSlideshowIntent, 1);
                    }
                });


                // Returning false leaves the event unconsumed, so the click listener above still
                // fires.
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        arg1.getAction();

                        return false;
                    }
                });
                // The per-page loader stops on both success and error, so it never keeps spinning
                // after a load attempt ends.
                imageView.setCallback(new com.squareup.picasso.Callback() {

                    @Override
                    public void onSuccess() {
                        loader.stopLoader();
                    }

                    @Override
                    public void onError() {
                        loader.stopLoader();
                    }
                });
                imageView.setImageURL(resourceUrl, R.drawable.background_logo, R.drawable.background_logo);

                // Index 0 places each new page at the front of the container's children.
                container.addView(view, 0);
            }
            return view;
        }

        /**
         * Removes exactly the view returned by instantiateItem, which serves as the page key.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Pages are identified by their view, so the key and the view are the same object.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == ((View) arg1);
        }

        /**
         * Returning null means the pager restores no adapter state.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Opens the slideshow on a single image: a one-element list at position 0, along with the
     * whole company.
     */
    public void showImageInGallery(String img) {
        ArrayList<String> listFeaturedImage = new ArrayList<String>();
        listFeaturedImage.add(img);

        Intent adSlideshowIntent = new Intent(getActivity(), CompanyAdSlideshowActivity.class);
        adSlideshowIntent.putExtra("COMPANY", item);
        adSlideshowIntent.putExtra("POSITION", 0);
        adSlideshowIntent.putExtra("IMAGES", listFeaturedImage);

        startActivityForResult(adSlideshowIntent, 1);
    }

    /**
     * Shows the more-info icon with a non-cancelable dialog from the launch date onward and hides
     * it before; any parsing exception is only printed, which leaves the icon as the layout set
     * it.
     */
    public void displayMoreInfo() {

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            // Formatting and reparsing the current time drops the time of day, so the comparison
            // is by calendar day in the default time zone.
            Date todayDate = dateFormat.parse(dateFormat.format(new Date()));
            Date launchDate = dateFormat.parse("2018-08-06");

            Log.i("DATE " , "todayDate : " + dateFormat.format(todayDate));
            Log.i("DATE " , "launchDate : " + dateFormat.format(launchDate));

            // A result of 0 or more means today is on or after the launch date.
            if (todayDate.compareTo(launchDate) == 0 || todayDate.compareTo(launchDate) > 0) {
                Log.i( "DATE " ,"Today is equal or superior to launch date");
                moreInfo.setVisibility(View.VISIBLE);
                moreInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.company_more_info_desc)
                                .setTitle(R.string.company_more_info_title)
                                .setCancelable(false)
                                .setPositiveButton(R.string.company_more_info_button_title, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();

                    }
                });
            } else if (todayDate.compareTo(launchDate) <= 0){
                // Only strictly earlier days reach this branch, since the first condition already
                // covers equality.
                Log.i( "DATE " ,"Today is inferior to launch date");
                moreInfo.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs a screen view only once an item is loaded, and returns false in every case.
     */
    @Override
    protected boolean handleSendAdViewedTag() {

        if (item != null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle params = new Bundle();
            params.putString("libelle", "detail_page_entreprise");
            mFirebaseAnalytics.logEvent("Screenview",params);
        }

        return false;
    }

    /**
     * The response handler either shows the no-result view for null data or stores the company and
     * fills the page; a retry goes through the same path.
     */
    public void searchCompany() {

        mCompanyDetailService.getCompanyPage(shortname, true, new RequestService.RequestServiceResponseListener<CompanyPage>() {

            @Override
            public void onResponse(RequestService.RequestServiceResponseData<CompanyPage> data) {
                // A successful response replaces item even when one was restored from saved state
                // or passed in the arguments.
                if (data.data == null) {
                    displayNoResult();
                } else {
                    item = (CompanyPage) data.data;
                    displayResult();
                }
            }
        });
    }

    /**
     * Tracks that this company was viewed, keyed by short name and name; item must be non-null or
     * the first put throws NullPointerException.
     */
    public void sendBatchEvent() {
        JSONObject batchParams = new JSONObject();
        try {
            batchParams.put("short_name", item.getShortName());
            batchParams.put("company", item.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A failed put only prints its stack trace, and the event is still sent with the fields
        // added before it.
        Batch.User.trackEvent("checked_company", null, batchParams);
    }
}
