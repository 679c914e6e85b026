/*
 * Shows the detail screen for one job offer as a vertical LinearLayout and drives its analytics.
 * newInstance sets the owning fragment, inflates and binds the views in init, then injects the
 * @Inject services with RoboGuice. The fragment is held weakly and supplies the config, tracker,
 * favorite and account services, so each getter can return null once it is collected.
 * updateDisplayWithItem fills the views from a Job, wires the click handlers and switches between
 * loader, no-result view and content. Events go to Firebase Analytics, AppsFlyer and Batch, and
 * map geocoding runs on a thread that destroy stops.
 */
package com.quabedor.android.cadremploi.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabedor.android.base.activity.BaseWebViewActivity;
import com.quabedor.android.base.activity.VideoActivity;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.db.IFavoriteAdService;
import com.quabedor.android.base.server.ITrackerFCMSService;
import com.quabedor.android.base.widget.Loader;
import com.quabedor.android.base.widget.NoResult;
import com.quabedor.android.base.widget.OpenSansBoldFontTextView;
import com.quabedor.android.base.widget.OpenSansFontTextView;
import com.quabedor.android.cadremploi.AccountService;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.activity.MainActivity;
import com.quabedor.android.cadremploi.adapter.AdListItemAdapter;
import com.quabedor.android.cadremploi.business.Job;
import com.quabedor.android.cadremploi.business.companyPage.CompanyPage;
import com.quabedor.android.cadremploi.dialog.ConnectionDialog;
import com.quabedor.android.cadremploi.fragment.AdDetailFragment;
import com.quabedor.android.cadremploi.server.implementation.ASPService;
import com.quabedor.android.cadremploi.server.implementation.CompanyPageDetailService;
import com.quabedor.android.cadremploi.server.implementation.CompanyPageListService;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.net.RequestService;
import com.appsflyer.AppsFlyerLib;
import com.batch.android.Batch;
import com.batch.android.json.JSONException;
import com.batch.android.json.JSONObject;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;

import fr.solnera.android.core.business.GeoLocation;
import fr.solnera.android.core.util.Log;
import fr.solnera.android.core.util.MyGeocoderThread;
import fr.solnera.android.core.view.RemoteImageView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.RoboGuice;

public class JobDetailLayout extends LinearLayout {

	/**
	 * Called when the user taps the no-result view, so the owner can reload the offer.
	 */
	public interface OnRefreshClickListener {
		public void refresh();
	}

	private static final String TAG = "JobDetailLayout";

	/**
	 * Rebuilt on each company-page response; it holds only the companies whose short name contains
	 * mJob.companyPage, in response order.
	 */
	public List<CompanyPage> mCompanyList = new ArrayList<CompanyPage>();

	/**
	 * Set to the last matching company of the latest response; when nothing matches it keeps its
	 * earlier value.
	 */
	public CompanyPage mCompany;

	private Job mJob;

	Loader mLoaderView;
	ScrollView mScroller;

	/**
	 * Held weakly so this view does not keep the fragment alive; every use calls get() and checks
	 * for null first.
	 */
	private WeakReference<AdDetailFragment> mAdDetailFragment;

	View mainLayout;

    NoResult mNoResultView;

    LinearLayout companyPageButton;

    TextView job_title, job_pub_date, job_society, job_contrat, job_localizations, job_function,
    		job_sector, job_enterprisedesc, job_profil, job_postedesc, job_id;

	TextView button_postulate_text;

    RemoteImageView job_logo;

    public RatingBar rating;

    public TextView ratingCount;

    public ImageView moreInfo;

    public TextView moreRate;

	LinearLayout buttonPostulate;

    OpenSansBoldFontTextView postulate_unavailable;

	OpenSansFontTextView date_to_last_candidature;

    OpenSansFontTextView candidature_volume;

	AdListItemAdapter mAdListItemAdapter;

	LinearLayout layout_offres_similaires;

	LinearLayout list_offres_similaires;

	FrameLayout layout_video, layout_video_entreprise;

	RemoteImageView video;

	ImageView video_play_button, video_entreprise_play_button;

	WebView videoEntreprise;

    LinearLayout layout_carte;
	
    LinearLayout groupInfos;

    MapView carte;

    private MyGeocoderThread myGeocoderThread;

	View header;

    /**
     * These fields are filled by injectMembersWithoutViews in newInstance, after init, so init
     * must not use them.
     */
    @Inject protected ASPService mASPService;
    @Inject AccountService mAccountService;
    @Inject CompanyPageListService mCompanyListService;
    @Inject CompanyPageDetailService mCompanyDetailService;

	/**
	 * Result of Job.isComplete for the current job; when false, updateDisplayWithItem fills
	 * nothing and leaves the loader running.
	 */
	private boolean _isJobValid = false;

	private String link;

    /**
     * A latch for the half-read event: set once by the scroll listener, and nothing in this class
     * resets it.
     */
    public boolean isMore50percent = false;

	/**
	 * The order matters: the fragment is set before init because init reads the loader config
	 * through it, and injection follows init.
	 */
	public static JobDetailLayout newInstance(AdDetailFragment adDetailFragment) {
		JobDetailLayout jobLayout = new JobDetailLayout(adDetailFragment.getActivity());
		jobLayout.setOrientation(VERTICAL);
		jobLayout.setBackgroundColor(adDetailFragment.getActivity().getResources().getColor(android.R.color.transparent));
		jobLayout.setAdDetailFragment(adDetailFragment);
		jobLayout.init();
		RoboGuice.getInjector(jobLayout.getContext()).injectMembersWithoutViews(jobLayout);
		return jobLayout;
	}

	/**
	 * The no-result click handler calls this without a null check, so it must be set before that
	 * view can be tapped.
	 */
	public OnRefreshClickListener listener = null;

	public void setOnRefreshClickListener(OnRefreshClickListener listener)
	{
		this.listener = listener;
	}

	public JobDetailLayout(Context context)
	{
		super(context);
	}

    public FirebaseAnalytics mFirebaseAnalytics;

	public Job getJob() {
		return mJob;
	}

	public void setAdDetailFragment(AdDetailFragment adDetailFragment) {
		mAdDetailFragment = new WeakReference<AdDetailFragment>(adDetailFragment);
	}

	public Loader getLoaderView() {
		return mLoaderView;
	}

	public ScrollView getScroller() {
		return mScroller;
	}

	public NoResult getNoResultView() {
		return mNoResultView;
	}

	public void showHeader(boolean isShow) {
		if (isShow) {
			header.setVisibility(VISIBLE);
		} else {
			header.setVisibility(GONE);
		}
	}

	/**
	 * All four service getters use the same pattern: delegate to the fragment while it is alive,
	 * otherwise return null.
	 */
	private IConfigManagerService getConfigManagerService() {
		AdDetailFragment fragment = mAdDetailFragment.get();
		if (fragment != null) {
			return fragment.getConfigManagerService();
		}
		return null;
	}

	private ITrackerFCMSService getTrackerFCMSService() {
		AdDetailFragment fragment = mAdDetailFragment.get();
		if (fragment != null) {
			return fragment.getTrackerFCMSService();
		}
		return null;
	}
	
	private IFavoriteAdService getFavoriteAdService() {
		AdDetailFragment fragment = mAdDetailFragment.get();
		if (fragment != null) {
			return fragment.getFavoriteAdService();
		}
		return null;
	}

	private AccountService getAccountService() {
		AdDetailFragment fragment = mAdDetailFragment.get();
		if (fragment != null) {
			return fragment.getAccountService();
		}
		return null;
	}

	@SuppressWarnings("deprecation")
	private void init() {
		// Read before inflating; if the fragment is already gone this is null and the loader keeps
		// its default image.
		IConfigManagerService configManagerService = getConfigManagerService();
		View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_job_detail, this, true);
		mLoaderView = (Loader) v.findViewById(R.id.loader);
		if (configManagerService != null && !configManagerService.hasLoaderCustom()) {
			mLoaderView.setImage(0);
		}
		mScroller = (ScrollView) v.findViewById(R.id.scroller);
		mainLayout = v.findViewById(R.id.main_layout);
		// The content stays hidden until updateDisplayWithItem or displayNoResult makes it
		// visible.
		mainLayout.setVisibility(INVISIBLE);
		mNoResultView = (NoResult) v.findViewById(R.id.no_result_view);
		mNoResultView.setTitle(R.string.no_ad_result_title);
		mNoResultView.setMessage(R.string.no_ad_result_message);
		mNoResultView.setButtonText(R.string.no_ad_result_button_text);
		// Tapping the no-result view hides it, restarts the loader and asks the listener to fetch
		// the offer again.
		mNoResultView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mNoResultView.setVisibility(GONE);
				mLoaderView.startLoader();
				listener.refresh();
			}
		});
		
		header = v.findViewById(R.id.header);
		// The header click removes the similar-job layout, but only while the fragment is still
		// attached.
		header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				AdDetailFragment fragment = mAdDetailFragment.get();
				if (fragment != null && fragment.isAdded()) {
					fragment.removeSimilarJobLayout();
				}
			}
		});
		
		job_title = (TextView) v.findViewById(R.id.detail_job_title);
		job_pub_date = (TextView) v.findViewById(R.id.detail_job_pub_date);
		job_society = (TextView) v.findViewById(R.id.detail_job_society);
		job_contrat = (TextView) v.findViewById(R.id.detail_job_contrat);
		job_localizations = (TextView) v.findViewById(R.id.detail_job_localizations);
		job_function = (TextView) v.findViewById(R.id.detail_job_functions);
		job_sector = (TextView) v.findViewById(R.id.detail_job_sectors);
		job_enterprisedesc = (TextView) v.findViewById(R.id.detail_job_enterprisedesc);
		job_postedesc = (TextView) v.findViewById(R.id.detail_job_offertdescription);
		job_profil = (TextView) v.findViewById(R.id.detail_job_profil);
		job_id = (TextView) v.findViewById(R.id.detail_job_id);
		job_logo = (RemoteImageView) v.findViewById(R.id.detail_job_logo);
		groupInfos = (LinearLayout) v.findViewById(R.id.detail_job_fields);
		rating = (RatingBar)  v.findViewById(R.id.detail_company_rate);
		ratingCount = (TextView)  v.findViewById(R.id.detail_company_rate_count);
		moreRate = (TextView) v.findViewById(R.id.detail_company_more_rate);
		moreInfo = (ImageView) v.findViewById(R.id.detail_company_more_info);
		date_to_last_candidature = (OpenSansFontTextView) v.findViewById(R.id.date_to_last_candidature);
		candidature_volume = (OpenSansFontTextView) v.findViewById(R.id.candidature_volume);
		postulate_unavailable = (OpenSansBoldFontTextView) v.findViewById(R.id.postulate_unavailable);
		buttonPostulate = (LinearLayout) v.findViewById(R.id.button_postulate);
		button_postulate_text = (TextView) v.findViewById(R.id.button_postulate_text);
		companyPageButton = (LinearLayout) v.findViewById(R.id.company_page_button);
		layout_offres_similaires = (LinearLayout) v.findViewById(R.id.detail_job_layout_offres_similaires);
		list_offres_similaires = (LinearLayout) v.findViewById(R.id.detail_job_list_offres_similaires);
		layout_video = (FrameLayout) v.findViewById(R.id.detail_job_layout_video);
		video = (RemoteImageView) v.findViewById(R.id.detail_job_video);
		video_play_button = (ImageView) v.findViewById(R.id.video_play_button);
		layout_video_entreprise = (FrameLayout) v.findViewById(R.id.detail_job_layout_video_entreprise);
		videoEntreprise = (WebView) v.findViewById(R.id.detail_job_video_entreprise);
		video_entreprise_play_button = (ImageView) v.findViewById(R.id.video_entreprise_play_button);
		layout_carte = (LinearLayout) v.findViewById(R.id.detail_job_layout_carte);
        carte = (MapView) v.findViewById(R.id.detail_job_carte);
    }

	/**
	 * Each call adds another listener to the tree observer; the isMore50percent latch keeps
	 * read_offer to a single send.
	 */
	private void initScrollListener() {
		mScroller.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				int scrollTotale = mScroller.getChildAt(0).getHeight();
				int scrollViewHeight = mScroller.getHeight();
				// Compares the viewport's middle with the content's middle. Example: content 2000
				// px and viewport 800 px give scrollY + 400, so the event fires once scrollY
				// reaches 600.
				int scrollPosition = mScroller.getScrollY() + scrollViewHeight / 2;
				if(scrollPosition >= scrollTotale / 2 && !isMore50percent) {
					Log.d("SCROLL POSITION :", "MORE 50%");
					isMore50percent = true;
					sendBatchEvent("read_offer");
				}
			}
		});
	}

	/**
	 * Interrupts the geocoder thread only while it is still running, then drops both references.
	 */
	public void destroy() {
		if (carte != null) {
			carte = null;
		}
		if (myGeocoderThread != null) {
			if (myGeocoderThread.isAlive()) {
				myGeocoderThread.interrupt();
			}
			myGeocoderThread = null;
		}
	}

	/**
	 * A null item keeps the previously shown job, so a refresh can redisplay it with the same
	 * call.
	 */
	public void updateDisplayWithItem(LocalAd item) {
		if (item != null) {
			mJob = (Job) item;
		}

		// Coming back from the no-result state, the content and the message are hidden so only the
		// loader shows while the views refill.
		if (mNoResultView.getVisibility() == VISIBLE) {
			mainLayout.setVisibility(INVISIBLE);
			mNoResultView.setVisibility(INVISIBLE);
			mLoaderView.setVisibility(VISIBLE);
		}
		mLoaderView.startLoader();

		final IConfigManagerService configManagerService = getConfigManagerService();
		getTrackerFCMSService();
		final IFavoriteAdService favoriteAdService = getFavoriteAdService();

		if (mJob != null) {
			initScrollListener();
			// An incomplete job skips the rest of this branch: the loader keeps spinning and the
			// content stays as it was.
			_isJobValid = mJob.isComplete();
			if (_isJobValid) {
				// The title is stored both locally and as a Batch user attribute before the views
				// are filled.
				mAccountService.saveLastOfferName(mJob.title);
				Batch.User.editor().setAttribute("last_saved_offer_name", mJob.title).save();

				job_title.setText(mJob.title);

				if (mJob.publicationdate != null) {
					// Uses the device's long date format; with a null date the field keeps its
					// previous text.
					job_pub_date.setText(DateFormat.getLongDateFormat(getContext()).format(mJob.publicationdate));
				}

				job_society.setText(mJob.society);
				job_localizations.setText(mJob.localization);
				job_contrat.setText(mJob.contract);
				job_sector.setText(mJob.sector);
				job_function.setText(mJob.function);

				if (mJob.idstr() != null) {
					job_id.setText(mJob.idstr());
				}
				if (mJob.enterprisedesc != null && !mJob.enterprisedesc.isEmpty()) {
					job_enterprisedesc.setText(mJob.enterprisedesc);
				} else {
					findViewById(R.id.detail_job_layout_enterprise).setVisibility(GONE);
				}

				if (mJob.companyPage != null && !mJob.companyPage.isEmpty()) {
                    companyPageButton.setVisibility(VISIBLE);
                    companyPageButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
							// Loads the company list on each tap. Example: response [A, B, C] with
							// B and C matching gives mCompanyList [B, C], index 2 and mCompany C.
							// With no match the list is empty and the index is 0.
							mCompanyListService.loadList(true, new RequestService.RequestServiceResponseListener<List<CompanyPage>>() {
								@Override
								public void onResponse(RequestService.RequestServiceResponseData<List<CompanyPage>> response) {
									if (response.data != null) {
										int numeroCompanyClicked = 0;
										mCompanyList = new ArrayList<CompanyPage>();
										for (CompanyPage company : response.data) {
											if (company.getShortName() != null && company.getShortName().contains(mJob.companyPage)) {
												mCompanyList.add(company);
												numeroCompanyClicked = response.data.indexOf(company);
												mCompany = company;
                                            }
                                        }

                                        // The analytics event and the navigation happen only when
                                        // the response carries data.
                                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                                        Bundle bundle = new Bundle();
                                        bundle.putString("categorie", "navigation_detail");
                                        bundle.putString("action", "clic_lien_vers_pages_entreprises");
                                        mFirebaseAnalytics.logEvent("Interaction2", bundle);
                                        AdDetailFragment fragment = mAdDetailFragment.get();
                                        if (fragment != null) {
                                            // Passes the filtered list, the raw companyPage key,
                                            // the index of the last match in the full response and
                                            // the filtered count.
                                            fragment.mCallbacks.onLoadCompany(mCompanyList, null, mJob.companyPage, numeroCompanyClicked, mCompanyList.size());
                                        }
                                    }
                                }
                            });
                        }
                    });
                } else {
                    companyPageButton.setVisibility(GONE);
                }

                if (mJob.postedesc != null && !mJob.postedesc.isEmpty()) {
                    job_postedesc.setText(mJob.postedesc);
                } else {
                    findViewById(R.id.detail_job_layout_offert).setVisibility(GONE);
                }

                if (mJob.profil != null && !mJob.profil.isEmpty()) {
                    job_profil.setText(mJob.profil);
                } else {
                    findViewById(R.id.detail_job_layout_profil).setVisibility(GONE);
                }

                if (mJob.logo != null && job_logo != null) {
                    job_logo.setImageURL(mJob.logo, R.drawable.background_logo, R.drawable.background_logo);
                }

                // The star rating and the count are shown separately; a rating of 0 or less hides
                // the bar even when a count exists.
                float viadeoRatingOverall = (float) mJob.viadeoRatingOverall;
                if (viadeoRatingOverall  > 0) {
                    rating.setVisibility(VISIBLE);
                    rating.setRating(viadeoRatingOverall);
                } else {
                    rating.setVisibility(GONE);
                }
                if (mJob.viadeoRatingCount > 0) {
                    ratingCount.setVisibility(VISIBLE);
                    // Example: a count of 12 is shown as " (12)".
                    ratingCount.setText(" (" + String.valueOf(mJob.viadeoRatingCount) + ")");
                } else {
                    ratingCount.setVisibility(GONE);
                }

                // Must follow the rating setup because it also gates its icon on
                // viadeoRatingCount.
                displayMoreInfo();

                if (mJob.viadeoUrl != null && !mJob.viadeoUrl.isEmpty()) {
                    moreRate.setVisibility(VISIBLE);
					moreRate.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                            Bundle bundle = new Bundle();
                            bundle.putString("categorie", "navigation_detail");
                            bundle.putString("action", "clic_avis_vers_viadeo");
                            mFirebaseAnalytics.logEvent("Interaction2", bundle);
                            Intent intent = new Intent(getContext(), BaseWebViewActivity.class);
                            intent.putExtra("TITLE", getResources().getString(R.string.job_company_rate_more));
                            intent.putExtra("URL", mJob.viadeoUrl);
							getContext().startActivity(intent);
                        }
                    });
                } else {
                    moreRate.setVisibility(GONE);
                }

                if (mJob.offertid != null) {
                    link = "http://www.jobsite.example/emploi/detail_offre?offreId=" + mJob.offertid;
                }

                // Three cases in priority order: an external apply link wins over canApply, and
                // with neither the unavailable label replaces the button.
                if (mJob.applyLink != null && !mJob.applyLink.isEmpty()) {
                    postulate_unavailable.setVisibility(GONE);
                    button_postulate_text.setText(R.string.button_postulate_website);
                    buttonPostulate.setVisibility(VISIBLE);
                    buttonPostulate.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                            Bundle bundle = new Bundle();
                            bundle.putString("categorie", "conversion");
                            bundle.putString("action", "redirection");
                            mFirebaseAnalytics.logEvent("Interaction1", bundle);
                            // configManagerService was captured when the job was displayed, so
                            // this check uses that value, not a fresh lookup.
                            if (configManagerService != null && configManagerService.isAppsFlyerEnabled()) {
                                Map<String, Object> properties = new HashMap<String, Object>();
                                properties.put("jobID", mJob.idstr());
                                AppsFlyerLib.getInstance().trackEvent(getContext(), getContext().getString(R.string.appsflyer_ad_detail_postulate_website), properties);
                            }

                            // Order on click: server call with the job id, two Batch events, then
                            // the link opens in an external app.
                            mASPService.call(mJob.idstr());
                            sendBatchEvent("applied_to_offer");
                            sendBatchEvent("sent_application");
                            postulateWebsite(mJob.applyLink);
                        }
                    });
                } else if (mJob.canApply) {
                    postulate_unavailable.setVisibility(GONE);
                    // on peut répondre en Cadremploi
	                button_postulate_text.setText(R.string.button_postulate);
	                buttonPostulate.setVisibility(VISIBLE);
                    buttonPostulate.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The in-app path sends only applied_to_offer; sent_application is not
                            // sent from this handler.
                            sendBatchEvent("applied_to_offer");
                            postulate();
                        }
                    });
                } else {
                    postulate_unavailable.setVisibility(VISIBLE);
	                buttonPostulate.setVisibility(GONE);
                }

                if (mJob.similarJobs != null && mJob.similarJobs.size() > 0) {
                    layout_offres_similaires.setVisibility(VISIBLE);
					// Cleared first so a second display of the job does not append rows twice.
					list_offres_similaires.removeAllViews();
					mAdListItemAdapter = new AdListItemAdapter<Job>(getContext(), R.layout.ad_list_row, null, mJob.similarJobs, null, favoriteAdService, null, false, null);
					mAdListItemAdapter.setJobDetailLayout(this);
					// Rows come from the adapter's getView and go straight into the LinearLayout,
					// so they scroll with the ScrollView. A 1 px separator goes before every row
					// but the first: 3 jobs give 5 children.
					for (int i = 0; i < mAdListItemAdapter.getCount(); i++) {
						View viewRow = mAdListItemAdapter.getView(i , null, list_offres_similaires);
						if (i > 0) {
							View separator = new View(getContext());
							separator.setBackgroundResource(R.color.ce_grey_light);
							separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
							list_offres_similaires.addView(separator);
						}
						list_offres_similaires.addView(viewRow);
					}
                } else {
					layout_offres_similaires.setVisibility(GONE);
                }

                // Neither optional line has an else branch, so with no value each keeps its layout
                // visibility.
                if (mJob.dateDerniereCandidature != null && !mJob.dateDerniereCandidature.isEmpty()) {
                    date_to_last_candidature.setVisibility(VISIBLE);
                    date_to_last_candidature.setText(getContext().getString(R.string.postulate_date_to_last_candidature, mJob.dateDerniereCandidature));
                }

                if (mJob.libelleVolumeCandidatures != null && !mJob.libelleVolumeCandidatures.isEmpty()) {
                    candidature_volume.setVisibility(VISIBLE);
                    candidature_volume.setText(mJob.libelleVolumeCandidatures);
                }

                if (mJob.video_url != null && !mJob.video_url.isEmpty()) {
                	layout_video.setVisibility(VISIBLE);
                    // The poster comes from video_urlAffiche, and tapping play opens VideoActivity
                    // with the raw video_url.
                    video.setImageURL(mJob.video_urlAffiche, R.drawable.background_logo, R.drawable.background_logo);
                    video_play_button.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            sendPlayVideoGTMTag();
                            launchVideoActivity(mJob.video_url);
                        }
                    });
                }

                if (mJob.videoEntreprise_url != null && !mJob.videoEntreprise_url.isEmpty()) {
                	layout_video_entreprise.setVisibility(VISIBLE);
                    video_entreprise_play_button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendPlayVideoGTMTag();
                            // Short links are rewritten to the embed form before they open in an
                            // outside viewer; the result is null only when the source URL is null.
                            String transformedUrl = transformVideoURL(mJob.videoEntreprise_url);
                            if (transformedUrl != null) {
                                Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(transformedUrl));
                                getContext().startActivity(videoIntent);
                            }
                        }
                    });
                }

                if (mJob.adresseGoogleMaps != null && !mJob.adresseGoogleMaps.isEmpty()) {
                	layout_carte.setVisibility(VISIBLE);
                	// MapView needs onCreate before getMapAsync; passing null means no saved map
                	// state is restored.
                	carte.onCreate(null);
                    carte.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            if (googleMap != null) {
                                displayMap(googleMap);
                            }
                        }
                    });
                } else {
                	layout_carte.setVisibility(GONE);
                }
                // Striping runs after the fields are filled, then the loader gives way to the
                // content.
                updateDisplayLines();
                mLoaderView.stopLoader();
                mNoResultView.setVisibility(GONE);
                mainLayout.setVisibility(VISIBLE);
            }
        } else {
        	// Only a null job, with no previous one kept, reaches the no-result state.
        	displayNoResult();
        }
    }

    /**
     * Shows the info icon only from a fixed launch date onward and only when the rating count is
     * positive. Formatting today and parsing it back drops the time of day, so on the launch day
     * itself both dates compare equal. Any exception is caught and leaves the icon as it was.
     */
    public void displayMoreInfo() {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date todayDate = null;
            Date launchDate = null;
            String dateString = formatter.format(new Date());
            todayDate = formatter.parse(dateString);
            launchDate = formatter.parse("2018-08-06");

            Log.i("DATE ", "todayDate : " + formatter.format(todayDate));
            Log.i("DATE ", "launchDate : " + formatter.format(launchDate));

            // Both tests together mean today is on or after the launch date.
            if (todayDate.compareTo(launchDate) == 0 || todayDate.compareTo(launchDate) > 0) {
                Log.i("DATE ", "Today is equal or superior to launch date");
                if (mJob.viadeoRatingCount > 0) {
                    moreInfo.setVisibility(VISIBLE);
                    moreInfo.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            // The dialog cannot be dismissed by back or an outside touch; its
                            // single button closes it.
                            builder.setMessage(R.string.company_more_info_desc).setTitle(R.string.company_more_info_title).setCancelable(false).setPositiveButton(R.string.company_more_info_button_title,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    });
                } else {
                	moreInfo.setVisibility(GONE);
                }
            } else {
                Log.i("DATE ", "Today is inferior to launch date");
                moreInfo.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void displayNoResult() {
        mLoaderView.stopLoader();
		// The content area is made visible along with the no-result view, and the loader is
		// stopped.
		mainLayout.setVisibility(VISIBLE);
        mNoResultView.setVisibility(VISIBLE);
	}

	/**
	 * Draws nothing until coordinates exist; the marker is titled with the address text and the
	 * camera moves without changing zoom.
	 */
	private void refreshMap(GoogleMap googleMap) {
        if (googleMap != null && mJob.adresseLatLng != null) {
            googleMap.addMarker(new MarkerOptions().position(mJob.adresseLatLng).title(mJob.adresseGoogleMaps));
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(mJob.adresseLatLng));
        }
	}
	
	/**
	 * When the job has no coordinates, the address is geocoded on a background thread. The Handler
	 * is created without a Looper, so it binds to the calling thread's looper, the main thread in
	 * onMapReady, and handleMessage may touch the map there. The result is cached in
	 * mJob.adresseLatLng, so a later display of the same job skips geocoding. An address the
	 * geocoder does not find leaves it null, and no marker is drawn.
	 */
	private void displayMap(final GoogleMap googleMap) {
		if(googleMap != null) {
            if (mJob.adresseLatLng == null) {
                myGeocoderThread = new MyGeocoderThread(getContext(), mJob.adresseGoogleMaps, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg != null && msg.getData() != null) {
                            final Bundle bundle = msg.getData();
                            ArrayList<GeoLocation> locations = bundle.getParcelableArrayList(MyGeocoderThread.GEOLOCATION_ARRAY);
                            // Only the first geocoding result is kept as the job's coordinates.
                            mJob.adresseLatLng = locations.get(0).latLng;
                            refreshMap(googleMap);
                        }
                    }
                });
                myGeocoderThread.start();
            } else {
                refreshMap(googleMap);
            }
		}
	}
	
	/**
	 * A short-link URL is rewritten to the embed path, keeping everything after its last slash as
	 * the id: a link ending in /abc123 becomes the embed prefix followed by abc123. Any other URL,
	 * and null or empty input, comes back unchanged.
	 */
	private String transformVideoURL(String url) {
        String res = url;
        if (res != null && !res.isEmpty()) {
            if (res.startsWith("https://youtu.be/")) {
                try {
                    String idVideo = res.substring(res.lastIndexOf("/") + 1);
                    res = "https://www.youtube.com/embed/" + idVideo;
                } catch (IndexOutOfBoundsException e) { }
            }
        }
        return res;
    }
	
	/**
	 * VideoActivity gets the URL as the VIDEO_URL extra, without changes.
	 */
	private void launchVideoActivity(String videoUrl) {
		Intent videoIntent = new Intent(getContext(), VideoActivity.class);
		videoIntent.putExtra("VIDEO_URL", videoUrl);
		getContext().startActivity(videoIntent);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void displayVideo(String videoUrl) {
		WebSettings ws = videoEntreprise.getSettings();
		ws.setPluginState(WebSettings.PluginState.ON);
		ws.setJavaScriptEnabled(true);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		videoEntreprise.loadUrl(videoUrl);
		videoEntreprise.setWebViewClient(new SpecialVideoWebViewClient());
	}

	/**
	 * Logs the similar-offer click even when the fragment is gone; the layout is added only if the
	 * fragment is attached and visible to the user.
	 */
	public void displaySimilarJob(Job job) {
        getConfigManagerService();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString("categorie", "navigation_detail");
        bundle.putString("action", "clic_offre_similaire");
        mFirebaseAnalytics.logEvent("Interaction2", bundle);

		AdDetailFragment fragment = mAdDetailFragment.get();
		if (fragment != null && fragment.isAdded() && fragment.getUserVisibleHint()) {
			fragment.addSimilarJobLayout(job);
		}
	}
	
	/**
	 * Colors every other non-null child, starting with the first: children 0 to 3 color 0 and 2.
	 * The others keep their own background, and null children do not flip the toggle.
	 */
	private void updateDisplayLines() {
		if(groupInfos != null) {
			boolean white = true;
			for(int i = 0 ; i < groupInfos.getChildCount() ; i++) {
				View view = groupInfos.getChildAt(i);
				if(view != null) {
					if(white) {
						view.setBackgroundResource(R.color.ad_detail_info_background);
					}
					white = !white;
				}
			}
		}
	}

	/**
	 * A missing account service, after the fragment is gone, is treated as not connected and shows
	 * the connection dialog. Both paths need the host context to be MainActivity.
	 */
	private void postulate() {
		AccountService accountService = getAccountService();
		if (accountService != null && accountService.isConnected()) {
			goPostulateForm();
		} else {
			ConnectionDialog.displayDialog((MainActivity) getContext(), mJob);
		}
	}

	private void goPostulateForm() {
		((MainActivity) getContext()).goPostulateJob(mJob, false);
	}

    /**
     * An empty or null link shows a toast instead of firing an intent.
     */
    private void postulateWebsite(String url) {
        if (url != null && !url.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            getContext().startActivity(intent);
        } else {
            Toast.makeText(getContext(), R.string.toast_url_incorrect, Toast.LENGTH_SHORT).show();
        }
    }

    private void sendPlayVideoGTMTag() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString("categorie", "navigation_detail");
        bundle.putString("action", "lecture_video");
        mFirebaseAnalytics.logEvent("Interaction2", bundle);
    }

	/**
	 * Does nothing without a job. If a put fails, the event is still sent with whichever fields
	 * were added before it.
	 */
	public void sendBatchEvent(String event) {
		if(mJob == null) { return; }

        JSONObject data = new JSONObject();

        try {
            data.put("functions", mJob.function);
            data.put("locations", mJob.localization);
            data.put("sectors", mJob.sector);
            data.put("contracts", mJob.contract);
            data.put("offerId", mJob.offertid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Batch.User.trackEvent(event, null, data);
    }

    /**
     * Loads each intercepted navigation inside the same WebView and returns true to mark it
     * handled. Every intercept installs a new chrome client.
     */
    private class SpecialVideoWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.setWebChromeClient(new WebChromeClient() {
				private View mCustomView;

				@Override
				public void onShowCustomView(View view, CustomViewCallback callback) {
					// When a custom view is already recorded, the new request is dismissed at once
					// through its callback.
					if (this.mCustomView != null) {
						callback.onCustomViewHidden();
						return;
					}
				}
			});
			view.loadUrl(url);
			return true;
		}
	}
}
