/*
 * Shows the detail screen of a single ad that sits at one position in a pager of ads. The host
 * activity passes the ad, its index and the list size as arguments. The full ad is loaded from the
 * ad detail service only once the fragment is both resumed and visible. It then fills the info
 * rows, features and agency block, and hands the rest to abstract hooks that subclasses implement.
 * The gallery page survives restarts through a nested "state" bundle and through the result of the
 * slideshow activity. isFavorite is shared by the menu icon, the favorite service and the host
 * list callback, and viewing or acting on an ad sends Firebase, AppsFlyer and tracker events.
 */
package com.quabedor.android.base.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.base.activity.AdSlideshowActivity;
import com.quabedor.android.base.business.Contact;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.business.LocalAgency;
import com.quabedor.android.base.business.OptionTag;
import com.quabedor.android.base.db.IFavoriteAdService;
import com.quabedor.android.base.formatter.LocalAdFormatter;
import com.quabedor.android.base.menu.IOthersMenu;
import com.quabedor.android.base.server.IAdDetailService;
import com.quabedor.android.base.server.IAgencyDetailService;
import com.quabedor.android.base.server.ITrackerFCMSService;
import com.quabedor.android.base.widget.AdDetailFragmentDiagram;
import com.quabedor.android.base.widget.AdDetailFragmentFeatures;
import com.quabedor.android.base.widget.AgencyDetailFragmentContent;
import com.quabedor.android.base.widget.AgencyDetailFragmentContent.OnShowAdListListener;
import com.quabedor.android.base.widget.Loader;
import com.quabedor.android.base.widget.NoResult;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.net.RequestService.RequestServiceResponseData;
import com.quabedor.android.common.net.RequestService.RequestServiceResponseListener;
import com.quabedor.android.common.util.NumberManipulation;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;
import com.squareup.picasso.Callback;
import com.viewpagerindicator.CirclePageIndicator;

import fr.solnera.android.core.util.Log;
import fr.solnera.android.core.util.PrefsManager;
import fr.solnera.android.core.view.RemoteImageView;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public abstract class AdDetailFragment extends DetailFragment implements OnClickListener, OnShowAdListListener {
	
	public static final String ARG_ITEM_FAVORITE_KEY = "isfavorite";
 	private static final String TAG = "AdDetailFragment";
   	
	/**
	 * Static, so it is shared by every instance: once setMoreData sets it to true, updateItem
	 * stops loading details in all detail fragments.
	 */
	public static boolean moreData = false;
	public static boolean isTablet = false;
	/**
	 * Static transaction type added to analytics events; when it is null, sendGTMInteractionKPITag
	 * sends "NA" instead, but sendGTMScreenviewTag puts it in unchanged.
	 */
	public static String TYPE_TRANSACTION;
	
	/**
	 * Zero-based index of this ad in the host list; updateTitle shows it plus one, and the host
	 * callbacks use it to find the list row to update.
	 */
	public int currentPosition;
	public int listSize;
	/**
	 * Assigned in onAttach; every call to the host goes through it, so the fragment only works
	 * inside an activity implementing Callbacks.
	 */
	public Callbacks mCallbacks;
	public LocalAd currentAd;
	/**
	 * Current favorite state, read from the favorite service in onActivityCreated and displayItem.
	 * The bookmark menu flips it before favoriteAction runs, so favoriteAction reads the new
	 * value.
	 */
	public boolean isFavorite = false;
	
	/**
	 * Gallery page to restore; written from saved bundles and from the slideshow result, read back
	 * when the pager is positioned.
	 */
	protected int galleryIndex = 0;
	
	// loader
	protected Loader mLoaderView;
	protected NoResult mNoResultView;

	// gui
	protected RelativeLayout bannerUnavailable;
	protected ViewPager galleryPager;
	protected CirclePageIndicator galleryIndicator;
	protected GalleryPagerAdapter galleryAdapter;
	
	protected TextView txtCity;
	protected TextView txtPrice;
	protected TextView txtDesc;
	protected LinearLayout buttons;
	protected LinearLayout contactButton;
	protected LinearLayout callButton;
	
	protected ScrollView scroller;
	
	protected FrameLayout groupGallery;
	protected LinearLayout groupInfos;
	protected LinearLayout groupFeatures;
	protected LinearLayout groupAgency;
	protected LinearLayout detailFeatures;
	
	protected LinearLayout groupDiagnostic;
	protected AdDetailFragmentDiagram detailAdConso;
	protected AdDetailFragmentDiagram detailAdGes;
	protected AdDetailFragmentFeatures detailAdFeatures;
	
	protected AgencyDetailFragmentContent agencyFragment;
	@Inject protected LocalAdFormatter mLocalAdFormatter;
	/**
	 * Bookmark menu item; null until onCreateOptionsMenu runs, which is why every icon update
	 * checks it first.
	 */
	protected MenuItem favoriteItemMenu;

	/**
	 * Built on first use in callAction and reused by later calls instead of being recreated.
	 */
	protected AlertDialog dialogPhone;
	protected AlertDialog dialogAssistant;
	
	private RelativeLayout tutoLayout;
	private ImageView cross;
	
	// services
	@Inject protected IAdDetailService adDetailService;
	@Inject protected IAgencyDetailService agencyDetailService;
	@Inject protected IFavoriteAdService mFavoriteService;
	@Inject protected IConfigManagerService mConfigManagerService;
	@Inject protected ITrackerFCMSService mTrackerFCMSService;
	/**
	 * Gallery snapshot taken in onDestroy; onSaveInstanceState prefers it over a fresh snapshot,
	 * and onCreateView reads it once and then clears it.
	 */
	private Bundle savedState = null;
	private FirebaseAnalytics mFirebaseAnalytics;
	private ImageView imageViewHelp;

	/**
	 * One pager page per photo URL of the ad, each with its own loader spinner; tapping a photo
	 * opens the slideshow with request code 1, which onActivityResult reads back.
	 */
	protected class GalleryPagerAdapter extends PagerAdapter {

		LayoutInflater inflater = null;
		LocalAd ad;

		/**
		 * When the fragment is not attached, inflater stays null and instantiateItem then creates
		 * no page and returns null.
		 */
		public GalleryPagerAdapter(LocalAd localAd) {
			if (getActivity() != null) {
				this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			this.ad = localAd;
		}

		@Override
		public int getCount() {
			// An ad with no photo list gives zero pages, so the pager shows nothing.
			if (ad != null && ad.photosdata() != null) {
				return ad.photosdata().size();
			}
			return 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			View v = null;

			if (ad != null &&  ad.photosdata() != null && inflater != null) {

				// Inflated without a parent because the pager container adds it itself below.
				v = inflater.inflate(R.layout.ad_detail_image, null);
				final Loader loader = (Loader)v.findViewById(R.id.loader);
				loader.startLoader();
				
				RemoteImageView imageView = (RemoteImageView)v.findViewById(R.id.myImage);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				// The slideshow receives the whole ad and the tapped index, and returns the last
				// shown index under "POSITION".
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AdDetailFragment.this.getActivity(), AdSlideshowActivity.class);
						intent.putExtra("LOCALAD", ad);
						intent.putExtra("POSITION", position);
						startActivityForResult(intent, 1);
					}
				});
				
				// Stops the outer scroll view from intercepting the gesture so horizontal swipes
				// page the gallery; returning false still lets the click listener fire.
				imageView.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						scroller.requestDisallowInterceptTouchEvent(true);
			            event.getAction();
						return false;
					}
				});
				
				// The spinner is stopped on both success and error so it never keeps spinning over
				// a failed image.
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
				
				// The placeholder drawable depends on the host package name: one drawable for the
				// checked package and the logo background for all others.
				if (getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
					imageView.setImageURL(ad.photosdata().get(position), R.drawable.ic_placeholder,	R.drawable.ic_placeholder);
				} else {
					imageView.setImageURL(ad.photosdata().get(position), R.drawable.background_logo, R.drawable.background_logo);
				}
				
				// The view itself is returned as the page key, which lets isViewFromObject compare
				// by identity and destroyItem remove it directly.
				container.addView(v, 0);
			}
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((View) object);
		}

		@Override
		public Parcelable saveState() {
			// Nothing of the adapter is persisted; the fragment saves the gallery position itself
			// in saveState.
			return null;
		}

	}
	
	/**
	 * Contract the host activity must fulfil; onAttach enforces it, and favorite, viewed, note,
	 * checklist and dial decisions are all delegated through it.
	 */
	public static interface Callbacks extends IOthersMenu {
		public void onAddCheckListToAd(LocalAd ad);
		public void onAddNoteToAd(LocalAd ad);
		public void onUpdateAdListFavorite(int position, boolean isFavorite);
		public void onUpdateAdViewedStatus(int currentPosition, boolean hasViewedAd);
		public void onShowAdList(LocalAgency agency, String zipCode);
		public boolean onShouldShowDetailTuto(int i);
		public boolean onCanDial();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Failing fast here means later calls such as mCallbacks.onCanDial() in onCreateView never
		// meet a null host.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}
		mCallbacks = (Callbacks) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// "position" and "maxsize" are read only when "item" is present; without it currentAd
		// stays null and both counters stay 0.
		Bundle args = getArguments();
		if (args != null) {
			if (args.containsKey("item")) {
				currentAd = (LocalAd) args.getParcelable("item"); 
				currentPosition = args.getInt("position");
				listSize = args.getInt("maxsize");
			}
		}

		// getInt returns 0 when the key is absent, so a bundle without "POSITION" resets the
		// gallery to the first photo.
		if (savedInstanceState != null) {
			Log.v(TAG, "CREATE S="+savedInstanceState.getInt("POSITION"));
			galleryIndex = savedInstanceState.getInt("POSITION");
		}
		
		if (args != null) {
			Log.v(TAG, "CREATE A="+args.getInt("POSITION"));
		}

	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_ad_detail, container, false);
		
		// loader
		mLoaderView = (Loader) v.findViewById(R.id.loader);
		
		if(!mConfigManagerService.hasLoaderCustom()) {
			mLoaderView.setImage(0);
		}

		// gui
		scroller = (ScrollView) v.findViewById(R.id.scroller);
		galleryPager = (ViewPager) v.findViewById(R.id.gallery_pager);
		galleryIndicator = (CirclePageIndicator) v.findViewById(R.id.gallery_indicator);
		bannerUnavailable = (RelativeLayout) v.findViewById(R.id.banner_unavailable);
		
		mNoResultView = (NoResult) v.findViewById(R.id.no_result_view);
		mNoResultView.setTitle(R.string.no_ad_result_title);
		mNoResultView.setMessage(R.string.no_ad_result_message);
		mNoResultView.setButtonText(R.string.no_ad_result_button_text);
		// Retry on the empty view: it hides itself, shows the loader and reloads without forcing a
		// refresh.
		mNoResultView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mNoResultView.setVisibility(View.GONE);
				mLoaderView.startLoader();
				updateItem(false);
			}

		});

		txtCity = (TextView) v.findViewById(R.id.ad_value_city);

		txtPrice = (TextView) v.findViewById(R.id.ad_value_price);

		txtDesc = (TextView) v.findViewById(R.id.ad_value_description);

		buttons = (LinearLayout) v.findViewById(R.id.buttons);
		contactButton = (LinearLayout) v.findViewById(R.id.button_mail);
		callButton = (LinearLayout) v.findViewById(R.id.button_call);

		groupGallery = (FrameLayout) v.findViewById(R.id.ad_detail_group_gallery);
		groupInfos = (LinearLayout) v.findViewById(R.id.ad_detail_group_infos);
		groupFeatures = (LinearLayout) v.findViewById(R.id.ad_detail_group_features);
		groupAgency = (LinearLayout) v.findViewById(R.id.ad_detail_group_agency);
		detailFeatures = (LinearLayout) v.findViewById(R.id.ad_detail_features_layout);
		
		groupDiagnostic = (LinearLayout) v.findViewById(R.id.ad_detail_group_diagnostic);
		detailAdConso = (AdDetailFragmentDiagram) v.findViewById(R.id.ad_detail_conso);
		detailAdGes = (AdDetailFragmentDiagram) v.findViewById(R.id.ad_detail_ges);

		agencyFragment = (AgencyDetailFragmentContent) v.findViewById(R.id.ad_detail_agency);
		agencyFragment.setTrackerFCMSService(mTrackerFCMSService, mConfigManagerService);
		agencyFragment.setOnShowAdListListener(this);

		// Contact stays disabled until updateButtonsDisplay enables it from the loaded ad data;
		// the call button is not disabled here.
		contactButton.setEnabled(false);
		contactButton.setOnClickListener(this);

		callButton.setOnClickListener(this);
		
		if (savedInstanceState != null) {
			galleryIndex = savedInstanceState.getInt("POSITION");
			Log.v(TAG, "CREATE VIEW S="+savedInstanceState.getInt("POSITION"));
		}
		
		// Restore order: top-level "POSITION" first, then the nested "state" bundle overrides it.
		// The member snapshot from onDestroy wins over the bundle copy because the bundle is only
		// read when savedState is null.
		if (savedInstanceState != null && savedState == null) {
			savedState = savedInstanceState.getBundle("state");
		}
		
		if (savedState != null) {
			galleryIndex = savedState.getInt("POSITION");
		}
		// Cleared after use so a later onCreateView of the same instance does not reapply an old
		// index.
		savedState = null;
		
		// When the host cannot dial, the button is relabelled to display the phone number,
		// matching the dialog branch in callAction.
		if(!mCallbacks.onCanDial()) {
			TextView textDisplayButton = (TextView) callButton.findViewById(R.id.button_call_text);
			textDisplayButton.setText(R.string.button_display_phone);
		}

		// The screen starts on the loader with the content hidden until displayResult runs after a
		// successful load.
		displayLoader();
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Only the page the user sees loads its details. Any exception is logged and swallowed
			// so that a failed load does not break resume.
			if (getUserVisibleHint()) {
				Log.v(TAG, "OnResume : isVisible and isResumed");
				updateItem(false);
			}
		} catch (Exception e) {
			Log.e(TAG, "ON RESUME EXCEPTION = " + e.getMessage());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Together with onResume, this makes whichever of "visible" or "resumed" happens last
		// trigger the load; the isResumed check keeps it from running before the views exist.
		if (isVisibleToUser) {
			try {
				if (isResumed()) {
					Log.v(TAG, "User visible hint : isVisible and isResumed");
					updateItem(false);
				}
			} catch (Exception e) {
				Log.e(TAG, "USER VISIBILITY EXCEPTION= " + e.getMessage());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The gallery position is captured before the instance goes away so onSaveInstanceState or
		// onCreateView can reuse it.
		savedState = saveState();
	}

	public void onDestroyOptionsMenu() {
		 super.onDestroyOptionsMenu();
	} 
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Check which request we're responding to
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
            	// Defaults to 0 if the slideshow returned no "POSITION", which moves the gallery
            	// back to the first photo.
            	galleryIndex = data.getIntExtra("POSITION", 0);
            	Log.v(TAG, "RESULT="+galleryIndex);
            	
    			galleryPager.setCurrentItem(galleryIndex);
            }
        }
        
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		
		// Restores the pager from the nested "state" bundle written by onSaveInstanceState; if
		// that bundle is missing, galleryIndex from the earlier steps is applied.
		if (savedInstanceState != null && galleryPager != null) {
			Bundle state = savedInstanceState.getBundle("state");
			if (state != null) {
				galleryIndex = state.getInt("POSITION");
			}
			galleryPager.setCurrentItem(galleryIndex);
			Log.v(TAG, "ACTIVITY CREATED="+galleryIndex);
		} else {
			Log.v(TAG, "ACTIVITY CREATED NULL");
		}
		
		// The tutorial overlay shows only on the visible page, only when the host agrees for
		// argument 2, and only while "FirstTutoAd" is still true (defaulting to true on first
		// launch).
		if (getUserVisibleHint()) {
			if (mCallbacks.onShouldShowDetailTuto(2)) {
				// FIRST TUTO (AD)
				SharedPreferences prefs = PrefsManager.getSharedPreferences(getActivity());
				if (prefs != null && prefs.getBoolean("FirstTutoAd", true)) {
					// Looked up in the activity's layout rather than the fragment's view, so the
					// overlay covers the whole screen.
					tutoLayout = ((RelativeLayout)getActivity().findViewById(R.id.frame_tuto));
					tutoLayout.setVisibility(View.VISIBLE);
					// The empty listener consumes taps so the screen beneath cannot be touched
					// while the overlay is up; only the cross hides it.
					tutoLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Consume Touch event
						}
					});
					cross = ((ImageView)tutoLayout.findViewById(R.id.img_close_cross));
					cross.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							tutoLayout.setVisibility(View.GONE);
						}
					});
					
					// Written as soon as the overlay appears, so it is shown only once even if the
					// user never taps the cross.
					prefs.edit().putBoolean("FirstTutoAd", false).commit();
				}
			}
		}
		
		// initialize favorite value
		isFavorite = mFavoriteService.isFavorite(currentAd);
		
		// update title
		updateTitle();
	
	}

	/**
	 * Stores the gallery position under "state", using the onDestroy snapshot when one exists and
	 * a fresh one otherwise.
	 */
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle("state", savedState != null ? savedState : saveState());
	}

	/**
	 * With no gallery adapter the bundle stays empty, and every reader then gets 0 for "POSITION".
	 */
	private Bundle saveState() {
		Bundle savedState = new Bundle();
		if (galleryAdapter != null) {
			savedState.putInt("POSITION", galleryPager.getCurrentItem());
			Log.v(TAG, "SAVE="+galleryPager.getCurrentItem());
		}
		return savedState;
	}

	/**
	 * Loads the full ad and then, if needed, its agency in a second request. Nothing happens when
	 * the service is not injected or when the static moreData flag is set. Success renders
	 * currentAd itself rather than the returned object; failure shows the unavailable banner on a
	 * 404 and the empty view on missing data.
	 */
	public void updateItem(final boolean lcForceRefresh) {
		if (adDetailService != null) {
			if (!moreData) {
				adDetailService.loadDetail(currentAd, lcForceRefresh, new RequestServiceResponseListener<LocalAd>() {
	
					@Override
					public void onResponse(RequestServiceResponseData<LocalAd> data) {
						
						// The response can arrive after the fragment is detached; isAdded stops it
						// from touching views and resources then.
						if (data.data != null && isAdded()) {
							// Marking the ad complete is what lets handleSendAdViewedTag send the
							// viewed tags.
							currentAd.setComplete(true);
							displayItem(currentAd);
							displayResult();
							
							LocalAgency agency = currentAd.getAgency();
							// The agency is fetched only when it is out of date, and only its
							// block is redrawn afterwards.
							if (agency != null && !agency.isUpToDateWithServer()) {
								agencyDetailService.loadDetail(agency, lcForceRefresh, new RequestServiceResponseListener<LocalAgency>() {
									
									@Override
									public void onResponse(RequestServiceResponseData<LocalAgency> data) {
										if (data.data != null && isAdded()) {
											updateAgencyDisplay();
										}
									}
								});
								
							}
							
						} else {
							if (data.error != null && data.error.Is404()) {
								bannerUnavailable.setVisibility(View.VISIBLE);
								buttons.setVisibility(View.GONE);
								displayNoResult();
							}
							if (data.data == null) {
								displayNoResult();
							}
							// A favorite ad is still rendered from currentAd as held, even though
							// the detail load failed.
							if (isFavorite) {
								displayItem(currentAd);
							}
						}
					}
				});
			}
		}
	}

	@Override
	protected boolean handleSendAdViewedTag() {
		if (currentAd != null && currentAd.isComplete()) {
			
			if(getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
				sendGTMScreenviewTag("annonce/detail");
			} else {
				sendGTMScreenviewTag("offre_detail");
			}
			
			if (mConfigManagerService.isTrackerFcEnabled()) {
				mTrackerFCMSService.trackAdDetail(currentAd);
			}
			
			if (mConfigManagerService.isAppsFlyerEnabled()) {
				if(getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
					if(currentAd != null) {
						Map<String, Object> eventValue = new HashMap<String, Object>();
						eventValue.put("agence", currentAd.getAgency().customerid);
						eventValue.put("identifiant", currentAd.idstr());
						eventValue.put("type", currentAd.goodtype());
						eventValue.put("ville", currentAd.loc_citylabel());
						eventValue.put("codePostal", currentAd.loc_postalcode());
						// Track event for ad viewed
						AppsFlyerLib.getInstance().trackEvent(getActivity(), getString(R.string.appsflyer_ad_detail), eventValue);
					}
				} else {
					// For other packages the AppsFlyer event carries no values.
					AppsFlyerLib.getInstance().trackEvent(getActivity(), getString(R.string.appsflyer_ad_detail), null);
				}
			}
			ExplorimmoApp.mAdViewedManager.addAdViewed(currentAd);
			mCallbacks.onUpdateAdViewedStatus(currentPosition, true);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Subclass hook that renders the loaded ad; displayItem calls it only when the ad is non-null
	 * and the fragment is added.
	 */
	public abstract void updateDisplayWithItem(LocalAd currentAd);
	
	/**
	 * Subclass hook for the failure paths of updateItem: a 404 or missing data.
	 */
	public abstract void displayNoResult();

	/**
	 * The ad and formatter are updated even when the ad is null or the fragment is detached;
	 * favorite state, the viewed tag and rendering follow only for an attached fragment. The
	 * viewed tag is sent only when this page is visible.
	 */
	public void displayItem(final LocalAd localAdParam) {
		currentAd = localAdParam;
		mLocalAdFormatter.setLocalAd(localAdParam);
		if (currentAd != null && isAdded()) {
			
			isFavorite = mFavoriteService.isFavorite(localAdParam);
			
			if (getUserVisibleHint()) {
				sendAdViewedTag();
			}
			
			updateDisplayWithItem(localAdParam);
		}
	}

	/**
	 * Adds one striped row per label of the string array, with a fixed field per index: 0 creation
	 * date, 1 modification date, 2 good type, 3 rounded room count, 4 formatted surface. Labels
	 * past index 4 get no value and no row.
	 */
	protected void displayInfos() {

		groupInfos.removeAllViews();

		String[] items = getResources().getStringArray(R.array.ad_detail_infos_array);
		boolean lcOdd = true;

		for (int i = 0; i < items.length; i++) {

			String value = null;

			if (currentAd != null && mLocalAdFormatter != null) {

				if (i == 0) {
					value = currentAd.getCreationDate();
				} else if (i == 1) {
					value = currentAd.getModificationDate();
				} else if (i == 2) {
					value = currentAd.goodtype();
				} else if (i == 3) {
					if (currentAd.nbrooms() != null ) {
						// Rounded to a whole number: 3.5 rooms shows "4" and 2.4 shows "2".
						value = "" + Math.round(currentAd.nbrooms().floatValue());
					}
				} else if (i == 4) {
					value = mLocalAdFormatter.getSurface();
				}
			}

			if (value != null && !value.isEmpty()) {
				LayoutInflater inflater = getActivity().getLayoutInflater();
				View rowView = inflater.inflate(R.layout.ad_detail_row, null);

				TextView txtLabel = (TextView) rowView.findViewById(R.id.ad_row_label);
				TextView txtValue = (TextView) rowView.findViewById(R.id.ad_row_value);

				if (lcOdd) {
					rowView.setBackgroundResource(R.color.light_grey);
				}
				// Toggled only for rows actually added, so the first, third and later shown rows
				// are grey whatever fields were skipped.
				lcOdd = !lcOdd;

				txtLabel.setText(items[i]);
				txtValue.setText(value);

				groupInfos.addView(rowView);
			}
		}
	}
	
	/**
	 * Adds one yes/no row per named option; expects optionsdata() to be non-null because it is
	 * iterated directly.
	 */
	protected void displayFeatures() {
		
		detailFeatures.removeAllViews();
		
		boolean lcOdd = true;

		for (OptionTag option : currentAd.optionsdata()) {

			if (option.mName != null && !option.mName.isEmpty()) {
				LayoutInflater inflater = getActivity().getLayoutInflater();
				View rowView = inflater.inflate(R.layout.ad_detail_row, null);

				TextView txtLabel = (TextView) rowView.findViewById(R.id.ad_row_label);
				TextView txtValue = (TextView) rowView.findViewById(R.id.ad_row_value);

				if (lcOdd) {
					rowView.setBackgroundResource(R.color.light_grey);
				}
				lcOdd = !lcOdd;
				
				String value = option.mQuantity;
				boolean yes = false;
				
				try {
					// Only a quantity of exactly 1 means yes. "2", non-numeric text and null
					// (which makes parseInt throw NumberFormatException) all show no.
					yes = Integer.parseInt(value) == 1;
				} catch (NumberFormatException nfe) { }
				
				txtLabel.setText(option.mName);
				txtValue.setText(yes ? getActivity().getString(R.string.keyvalue_yes) : getActivity().getString(R.string.keyvalue_no));

				detailFeatures.addView(rowView);
			}
		}
		
	}

	/**
	 * Shows or hides the agency block depending on whether the ad has one, refreshes the bookmark
	 * icon once the agency exists, then updates the contact buttons.
	 */
	protected void updateAgencyDisplay() {
		
		LocalAgency agency = currentAd.getAgency();
		if (agency == null) {
			groupAgency.setVisibility(View.GONE);
		} else {
			agencyFragment.setAgency(agency);
			groupAgency.setVisibility(View.VISIBLE);
		}
		if (agency != null && isAdded()) {
			if(favoriteItemMenu != null) {
				favoriteItemMenu.setIcon(isFavorite ? R.drawable.detail_favorite_active : R.drawable.detail_favorite);
			}
		}

		updateButtonsDisplay();
	}
	
	/**
	 * A new classified ad gets mail only; otherwise each button is enabled when its contact value
	 * is non-null, so an empty string still enables it.
	 */
	protected void updateButtonsDisplay() {
		// new classified ads: mail button only
		if(currentAd.newClassified()) {
			contactButton.setEnabled(true);
			callButton.setEnabled(false);
		} else {
			contactButton.setEnabled(currentAd.getContactEmail() != null);
			callButton.setEnabled(currentAd.getContactPhone() != null);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		inflater.inflate(R.menu.ad_detail_menu, menu);
		
		// The assistant item is removed only when the config service exists and ad notes are
		// disabled.
		if(mConfigManagerService != null && ! mConfigManagerService.isAdNoteEnabled()) {
			menu.removeItem(R.id.item_menu_assistant);
		}
		
		favoriteItemMenu = menu.findItem(R.id.item_menu_bookmark);
		updateFavoriteMenuItem(isFavorite);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		int itemId = item.getItemId();

		if (itemId == R.id.item_menu_assistant) {
			Log.v(TAG, "Assistant");
			showDialogAssistant();
			return true;
		}

		if (itemId == R.id.item_menu_share_ad) {
			Log.v(TAG, "Share ad");
			shareAdAction();
			return true;
		}

		if (itemId == R.id.item_menu_bookmark) {
			Log.v(TAG, "Bookmark");
			// The state is flipped first so that favoriteAction, which reads isFavorite, adds the
			// ad when it becomes true and removes it when it becomes false.
			updateFavoriteMenuItem(isFavorite ? false : true);
			favoriteAction();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Also sets isFavorite when the menu item is still null, so the state changes even without an
	 * icon.
	 */
	public void updateFavoriteMenuItem(boolean value) {
		if(favoriteItemMenu != null) {
			favoriteItemMenu.setIcon(value ? R.drawable.detail_favorite_active : R.drawable.detail_favorite);
		}
		isFavorite = value;
	}
	
	/**
	 * Also receives the assistant dialog buttons, because showDialogAssistant registers this
	 * fragment as their listener; the dialog is dismissed after the note or checklist action.
	 */
	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.button_call) {
			callAction();
		} else if (id == R.id.button_mail) {
			contactAction();
		} else if (id == R.id.dialog_button_note) {
			noteAction();
			dialogAssistant.dismiss();
		} else if (id == R.id.dialog_button_checklist) {
			checklistAction();
			dialogAssistant.dismiss();
		}
	}

	public void noteAction() {
		mCallbacks.onAddNoteToAd(currentAd);
	}
	
	public void checklistAction() {
		mCallbacks.onAddCheckListToAd(currentAd);
	}
	
	/**
	 * Replaces any shown contact dialog in a single transaction, then opens the new-classified or
	 * classic contact dialog with the current favorite state; the fragment is set as the callback
	 * after show.
	 */
	public void contactAction() {
		if (currentAd != null) {
			
			// DialogFragment.show() will take care of adding the fragment
			// in a transaction.  We also want to remove any currently showing
			// dialog, so make our own transaction and take care of that here.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment prev = getFragmentManager().findFragmentByTag("dialog_contact");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);

			// Create and show the dialog.
			if(currentAd.newClassified()) {
				AdContactNewDialogFragment contactDialog = AdContactNewDialogFragment.newInstance(isFavorite, currentAd);
				contactDialog.show(ft, "dialog_contact");
				contactDialog.setCallback(this);
			} else {
				AdContactDialogFragment contactDialog = AdContactDialogFragment.newInstance(isFavorite, currentAd);
				contactDialog.show(ft, "dialog_contact");
				contactDialog.setCallback(this);
			}
		}
	}
	
	/**
	 * Does nothing without a phone number. When the host can dial, the agency view places the
	 * call; otherwise the number is shown in a dialog with the agency logo.
	 */
	public void callAction() {
		if (currentAd != null) {
			LocalAgency localAgency = currentAd.getAgency();
			String phone = currentAd.getContactPhone();
			
			if (phone != null) {
				
				if (mCallbacks.onCanDial()) {
					
					if (agencyFragment != null) {
						agencyFragment.callAction(currentAd, phone);
					}
					
				} else {
					
					if (getActivity() != null) {
						
						if (dialogPhone == null) {
							LayoutInflater inflater = getActivity().getLayoutInflater();
							View dialogView = inflater.inflate(R.layout.dialog_ad_phone, null);
							
							if (localAgency != null && getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
								((RemoteImageView) dialogView.findViewById(R.id.dialog_phone_logo)).setImageURL(localAgency.logo, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
							} else if (localAgency != null) {
								((RemoteImageView) dialogView.findViewById(R.id.dialog_phone_logo)).setImageURL(localAgency.logo, R.drawable.ic_launcher, R.drawable.ic_launcher);
							}
							((TextView) dialogView.findViewById(R.id.dialog_phone_number)).setText(phone.trim());
							
							((LinearLayout) dialogView.findViewById(R.id.dialog_button_close)).setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if (dialogPhone != null) {
										dialogPhone.dismiss();
									}
								}
							});
							
							// Show AlertDialog
							AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
							adb.setView(dialogView);
							dialogPhone = adb.create();
						}
						
						// Avoids showing a window for an activity that is already closing.
						if (!getActivity().isFinishing()) {
							dialogPhone.show();
						}
						
						// Resized after show, and even when show was skipped.
						ExplorimmoApp.resizeDialog(dialogPhone);
					}
				}
			}
		}
	}

	/**
	 * The assistant dialog is built once with note and checklist buttons wired to onClick, then
	 * shown and resized on every call.
	 */
	private void showDialogAssistant() {

		if (dialogAssistant == null && getActivity() != null) {

			LayoutInflater inflater = getActivity().getLayoutInflater();
			View dialogView = inflater.inflate(R.layout.dialog_ad_assistant, null);

			((LinearLayout) dialogView.findViewById(R.id.dialog_button_note)).setOnClickListener(this);
			((LinearLayout) dialogView.findViewById(R.id.dialog_button_checklist)).setOnClickListener(this);

			// Show AlertDialog
			AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
			adb.setView(dialogView);
			dialogAssistant = adb.create();
		}
		dialogAssistant.show();
		ExplorimmoApp.resizeDialog(dialogAssistant);
	}

	/**
	 * Opens a plain-text share chooser whose body includes the ad id; the Firebase share event is
	 * logged only for the checked package.
	 */
	protected void shareAdAction() {
		if (currentAd != null) {
			
			if(getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
				mFirebaseAnalytics = FirebaseAnalytics.getInstance(AdDetailFragment.this.getActivity());
	            Bundle params0 = new Bundle();
	            params0.putString("typeInteraction", "Partages");
	            params0.putString("optionsUtilisees", "Autres");
	            mFirebaseAnalytics.logEvent("InteractionNavigation", params0);
			}
			
			String subject = getString(R.string.ad_detail_share_mail_subject);
			String text = getString(R.string.ad_detail_share_mail_body, currentAd.idstr());

			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT, subject);
			i.putExtra(Intent.EXTRA_TEXT, text);
			startActivity(Intent.createChooser(i, getString(R.string.button_share)));
		}
	}

	/**
	 * Persists the already flipped state through the favorite service, logs the matching analytics
	 * event for the package, then tells the host list to update the row at currentPosition.
	 */
	protected void favoriteAction() {
		if (mFavoriteService != null) {
			if (isFavorite) {
				mFavoriteService.addToFavorites(currentAd);
			} else {
				mFavoriteService.removeFromFavorites(currentAd);
			}
		}

		if(getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
			if(isFavorite) {
				// A KPI tag is sent when adding a favorite; a removal logs a plain navigation
				// event instead.
				sendGTMInteractionKPITag("favoris", TYPE_TRANSACTION, "annonce/detail", "validation", "NA");
			} else {
				mFirebaseAnalytics = FirebaseAnalytics.getInstance(AdDetailFragment.this.getActivity());
	            Bundle params = new Bundle();
	            params.putString("typeInteraction", "SuppressionFavoris");
	            params.putString("optionsUtilisees", "NA");
	            mFirebaseAnalytics.logEvent("InteractionNavigation", params);
			}
		} else {
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(AdDetailFragment.this.getActivity());
			Bundle params = new Bundle();
			params.putString("categorie", "navigation");
			params.putString("action", "favoris");
			mFirebaseAnalytics.logEvent("Interaction2", params);
		}
		onUpdateAdListFavorite(currentPosition, isFavorite);
	}

	/**
	 * Shows the loader and hides the content; displayResult reverses both.
	 */
	private void displayLoader() {
		mLoaderView.startLoader();
		scroller.setVisibility(View.GONE);
	}
	
	/**
	 * Hides the empty view left by an earlier failure so a successful retry shows only the
	 * content.
	 */
	private void displayResult() {
		mLoaderView.stopLoader();
		if (mNoResultView.getVisibility() == View.VISIBLE) {
			mNoResultView.setVisibility(View.GONE);
		}
		scroller.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Forwards the agency view's request to the host activity unchanged.
	 */
	public void onShowAdList(LocalAgency agency, String zipCode) {
		// propagated callback to activity above (should be main activity)
		mCallbacks.onShowAdList(agency, zipCode);
	}

	/**
	 * Shows a one-based position: currentPosition 4 with listSize 120 passes 5 and 120 through
	 * formatBigNumber into the title string.
	 */
	protected void updateTitle() {
		setTitle(getString(R.string.title_ad_detail, NumberManipulation.formatBigNumber(currentPosition + 1), NumberManipulation.formatBigNumber(listSize)));
	}

	/**
	 * Changes only the icon and isFavorite; it does not call the favorite service or notify the
	 * host list.
	 */
	public void onUpdateAdDetailFavorite(boolean isFavorite) {
		Log.v(TAG, "FAV "+isFavorite);
		updateFavoriteMenuItem(isFavorite);
	}
	
	private void onUpdateAdListFavorite(int position, boolean isFavorite) {
		mCallbacks.onUpdateAdListFavorite(position, isFavorite);
	}
	
	/**
	 * Replaces any shown related-ads dialog and opens a new one for the current ad and contact; it
	 * cannot be cancelled by back or outside taps.
	 */
	public void showAdListRelatedDialog(Contact contact) {
		if (currentAd != null) {
			// DialogFragment.show() will take care of adding the fragment
			// in a transaction.  We also want to remove any currently showing
			// dialog, so make our own transaction and take care of that here.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment prev = getFragmentManager().findFragmentByTag("dialog_ad_list_related");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);

			// Create and show the dialog.
			AdListRelatedDialogFragment adListRelatedDialog = AdListRelatedDialogFragment.newInstance(currentAd, contact);
			adListRelatedDialog.setCancelable(false);
			adListRelatedDialog.show(ft, "dialog_ad_list_related");
		}
	}
	
	/**
	 * Sets moreData to true on every call, whatever the argument, and stores the argument in the
	 * static isTablet; from then on updateItem loads nothing in any instance.
	 */
	public static void setMoreData(boolean isTablet) {
		AdDetailFragment.moreData = true;
		AdDetailFragment.isTablet = isTablet;
	}
	
	/**
	 * Logs a "Screenview" event under "libelle"; the transaction type is added only for the
	 * checked package and may be null.
	 */
	public void sendGTMScreenviewTag(String screenName) {
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(AdDetailFragment.this.getActivity());
        Bundle params1 = new Bundle();
        params1.putString("libelle", screenName);
        
        if(getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
        	params1.putString("typeTransaction", TYPE_TRANSACTION);
        }
        mFirebaseAnalytics.logEvent("Screenview", params1);
	}
	
	public void sendGTMInteractionKPITag(String typeConversion, String typeTransaction, String typeEmplacement, String etapeParcours, String nombreDIConnexes) {
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(AdDetailFragment.this.getActivity());
        Bundle params2 = new Bundle();
        params2.putString("typeConversion", typeConversion);
        // A null transaction type is sent as "NA" so the parameter is never empty.
        params2.putString("typeTransaction", typeTransaction == null ? "NA" : typeTransaction);
        params2.putString("typeEmplacement", typeEmplacement);
        params2.putString("etapeParcours", etapeParcours);
        params2.putString("nombre_DI_connexes", nombreDIConnexes);
        mFirebaseAnalytics.logEvent("InteractionKPI", params2);
	}
}
