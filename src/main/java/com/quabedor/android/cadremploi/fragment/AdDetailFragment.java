/*
 * Shows job ad details as a stack of JobDetailLayout views inside one FrameLayout. Opening a
 * similar job slides a new layout up over the previous one, and removing it slides the top layout
 * down. mJobStack mirrors the layouts: it is restored from or saved to instance state as a
 * parcelable array, replayed into layouts in onActivityCreated, and pushed or popped as similar
 * jobs open and close, while currentAd tracks the job being handled. The host activity must
 * implement Callbacks, and the share and favorite actions also send Firebase Analytics and Batch
 * events built from the current job.
 */
package com.quabedor.android.cadremploi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.db.IFavoriteAdService;
import com.quabedor.android.base.server.ITrackerFCMSService;
import com.quabedor.android.cadremploi.AccountService;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.business.Job;
import com.quabedor.android.cadremploi.business.companyPage.CompanyPage;
import com.quabedor.android.cadremploi.widget.JobDetailLayout;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.batch.android.Batch;
import com.batch.android.json.JSONException;
import com.batch.android.json.JSONObject;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;

import java.util.List;
import java.util.Stack;

public class AdDetailFragment extends com.quabedor.android.base.fragment.AdDetailFragment {

	/**
	 * Classes & interfaces
	 */
	
	public interface Callbacks extends com.quabedor.android.base.fragment.AdDetailFragment.Callbacks {
		/**
		 * These are hooks the activity provides on top of the base fragment callbacks; onAttach
		 * rejects any activity that does not implement them.
		 */
		public void onShowAdWebsite(Job pJob, String url, int layoutId, boolean forceExternal);
		public void onItemSelected(List<CompanyPage> companyPages, CompanyPage selectedCompanyPage, String selectedMenuId, int nbPages, int maxReachedellId);
		public void onLoadCompany(List<CompanyPage> companyPages, CompanyPage selectedCompanyPage, String selectedMenuId, int nbPages, int maxReachedPage);
	}
	
	/**
	 * Fields
	 */
	private static final String	TAG = "AdDetailFragment";
	/**
	 * Bundle key under which the job stack is saved as a parcelable array, bottom job first.
	 */
	private static final String JOB_ARRAY = "JOB_ARRAY";

	public Callbacks mCallbacks;

	private FrameLayout mContentFrameLayout;

	JobDetailLayout newJobDetailLayout;

	@Inject	protected AccountService mAccountService;

	/**
	 * Holds the jobs whose layouts are stacked in mContentFrameLayout, oldest at the bottom, so
	 * index i matches child view i.
	 */
	private Stack<Job> mJobStack = new Stack<>();

	// google analytics
	public FirebaseAnalytics mFirebaseAnalytics;


	/**
	 * Constructor
	 */
	public AdDetailFragment() { }
	
	/**
	 * Override
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Failing at attach time means every later use of mCallbacks can rely on the activity
		// implementing Callbacks.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}
		
		this.mCallbacks = (Callbacks) activity;
	}

	@Override
	@SuppressWarnings("all")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(savedInstanceState != null){
			if (savedInstanceState.containsKey(JOB_ARRAY)) {
				Parcelable[] parcelables = savedInstanceState.getParcelableArray(JOB_ARRAY);

				// The stack is cleared before refilling, so restored jobs are not added to any
				// pushed earlier. Jobs are pushed in array order, and the last one becomes
				// currentAd.
				this.mJobStack.setSize(0);
				if(parcelables != null) {
					for (Parcelable p : parcelables) {
						this.mJobStack.push((Job) p);
					}
				}

				this.currentAd = this.mJobStack.lastElement();
			}

		}else if(this.currentAd != null){
			// On a fresh creation, a currentAd already set before onCreate becomes the only job on
			// the stack.
			this.mJobStack.push((Job) this.currentAd);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_job_detail, container, false);

		this.mContentFrameLayout = ((FrameLayout)rootView.findViewById(R.id.fragment_job_detail_content));

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// Each stacked job gets its own layout, bottom first. updateDisplayWithItem writes to the
		// last child, so each job fills the layout just added, and after the loop currentAd is the
		// top job. The base onActivityCreated runs only once the layouts exist.
		for(int i = 0; i < this.mJobStack.size(); i++) {
			this.addJobDetailLayout();
			this.currentAd = this.mJobStack.get(i);
			if(this.currentAd != null) {
				this.updateDisplayWithItem(this.currentAd);
			}
		}

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only a non-empty stack is saved, so onCreate finds the key only when there is at least
		// one job to restore.
		if (this.mJobStack != null && !this.mJobStack.empty()) {

			Job jobs[] = new Job[this.mJobStack.size()];

			this.mJobStack.toArray(jobs);
			outState.putParcelableArray(JOB_ARRAY, jobs);
		}
	}

	@Override
	public void onDestroyView() {
		// Each child is destroyed from the top down before the views are removed and the reference
		// cleared. The cast assumes every child is a JobDetailLayout.
		for(int i = this.mContentFrameLayout.getChildCount() - 1; i >= 0; i--) {
			((JobDetailLayout) this.mContentFrameLayout.getChildAt(i)).destroy();
		}
		this.mContentFrameLayout.removeAllViews();
		this.mContentFrameLayout = null;
		super.onDestroyView();
	}

    private void addJobDetailLayout() {
        newJobDetailLayout = JobDetailLayout.newInstance(this);
		// The inherited loader, scroller and no-result view always point at the newest layout.
		this.mLoaderView = newJobDetailLayout.getLoaderView();
		this.scroller = newJobDetailLayout.getScroller();
		this.mNoResultView = newJobDetailLayout.getNoResultView();

        // Checked before the new view is added: it is true when a layout already sits below. That
        // decides whether the header shows and whether the slide-up animation runs.
        final boolean hasPreviousLayout = this.mContentFrameLayout.getChildCount() > 0;

		this.mContentFrameLayout.addView(newJobDetailLayout);

		newJobDetailLayout.setOnRefreshClickListener(new JobDetailLayout.OnRefreshClickListener() {

            @Override
            public void refresh() {
                updateItem(false);
            }
        });

        newJobDetailLayout.showHeader(hasPreviousLayout);

        // change header shadow padding visibility
        newJobDetailLayout.setPadding(0, 0, 0, 0);
        newJobDetailLayout.getScroller().scrollTo(0, 0);
        newJobDetailLayout.setVisibility(View.VISIBLE);

        // add shadow padding to details
        int nbChildren = this.mContentFrameLayout.getChildCount() - 1;
        for(int i = 0; i < nbChildren; i++) {
            ((JobDetailLayout) this.mContentFrameLayout.getChildAt(i)).setPadding(20, 0, 20, 0);
        }


        if(hasPreviousLayout) {
            // Only a layout stacked on another animates in. When the animation starts, the layout
            // just below is inset, loses its header and scrolls back to the top.
            Animation bottomupAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
            newJobDetailLayout.startAnimation(bottomupAnimation);
            bottomupAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    JobDetailLayout previousJobDetailLayout = getPreviousJobDetailLayout();
                    if (previousJobDetailLayout != null) {
                        previousJobDetailLayout.setPadding(20, 0, 20, 0);
                        previousJobDetailLayout.showHeader(false);
                        previousJobDetailLayout.getScroller().scrollTo(0, 0);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // empty
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // empty
                }
            });
        }
    }

	@Override
    public void updateDisplayWithItem(LocalAd pAd) {

		// Fills the top layout when one exists; otherwise it creates and adds a first layout.
		// Either way the shared scroller, which addJobDetailLayout points at the newest layout, is
		// then reset to the top.
		JobDetailLayout lastChild = getLastJobDetailLayout();
		// dans le cas où l'on fait une mise à jour les éléments popins sont déjà créé
		if(lastChild != null)
		{
			lastChild.updateDisplayWithItem(pAd);
		} // cas où l'on ajout un nouvel élément
		else {
			JobDetailLayout jobDetailLayout = JobDetailLayout.newInstance(this);
			this.mContentFrameLayout.addView(jobDetailLayout);
			jobDetailLayout.updateDisplayWithItem(pAd);
		}

		// reset content scroll position
		this.scroller.scrollTo(0, 0);
    }

	@Override
	public void displayNoResult() {
		this.newJobDetailLayout.displayNoResult();
	}



    /**
	 * Class methods
     */
	private JobDetailLayout getPreviousJobDetailLayout() {
		// Returns the second child from the top, for example index 1 when there are three layouts,
		// or null when there are fewer than two.
		if(this.mContentFrameLayout.getChildCount() > 1) {
			return (JobDetailLayout) this.mContentFrameLayout.getChildAt(this.mContentFrameLayout.getChildCount() - 2);
		}

		return null;
	}

	private JobDetailLayout getLastJobDetailLayout() {
		if(this.mContentFrameLayout.getChildCount() > 0) {
			return (JobDetailLayout) this.mContentFrameLayout.getChildAt(this.mContentFrameLayout.getChildCount() - 1);
		}

		return null;
	}

    public void addSimilarJobLayout(final Job job) {
        // The job is pushed and its layout stacked before it becomes currentAd and is loaded,
        // which keeps the stack and the child views in the same order.
        this.mJobStack.push(job);
		this.addJobDetailLayout();
        this.currentAd = job;
        this.updateItem(false);
	}

    public void removeSimilarJobLayout() {
        final JobDetailLayout lastJobDetailLayout = getLastJobDetailLayout();

        // dépilage des offres
		if(!this.mJobStack.isEmpty()) {
			// pop sets currentAd to the job being removed for the length of the animation.
			// onAnimationEnd then moves currentAd to the new top job.
			this.currentAd = this.mJobStack.pop();
		}

		lastJobDetailLayout.setVisibility(View.VISIBLE);


        // remove animation
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
        lastJobDetailLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
				// empty
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the slide-down ends, the captured layout is removed and destroyed. The
                // layout now on top regains full width, and shows its header only if another
                // layout remains beneath it.
                mContentFrameLayout.removeView(lastJobDetailLayout);
				lastJobDetailLayout.destroy();
                JobDetailLayout newLastJobDetailLayout = getLastJobDetailLayout();
                newLastJobDetailLayout.showHeader(mContentFrameLayout.getChildCount() > 1);
                newLastJobDetailLayout.setPadding(0,0, 0, 0);

                newLastJobDetailLayout.setVisibility(View.VISIBLE);

				if(!mJobStack.isEmpty()) {
					currentAd = mJobStack.peek();
				}
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // empty
            }
        });
    }

	/**
	 * Getters & setters
	 */
	public IConfigManagerService getConfigManagerService() {
		return mConfigManagerService;
	}

	public AccountService getAccountService() {
		return mAccountService;
	}

	public ITrackerFCMSService getTrackerFCMSService() {
		return this.mTrackerFCMSService;
	}

	public IFavoriteAdService getFavoriteAdService() {
		return this.mFavoriteService;
	}


	/**
	 * Methods
	 */
	@Override
	protected void shareAdAction() {

		if(this.currentAd != null)
		{
			// Obtain the FirebaseAnalytics instance.
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

			// Tracking FireBase Event for ButtonClick
			Bundle params = new Bundle();
			params.putString("categorie", "navigation");
			params.putString("action", "partager");
			mFirebaseAnalytics.logEvent("Interaction2", params);

			// The subject puts the job title into a string resource. The body gets the job link
			// plus a fixed tracking suffix (or an empty string when the link is null), and the
			// app's store page URL built from the package name.
			final String subject = this.getString(R.string.ad_detail_share_mail_subject,	((Job)this.currentAd).title);

			final String body = this.getString(R.string.ad_detail_share_mail_body,
					(((Job)this.currentAd).getLink() != null ? ((Job)this.currentAd).getLink()+"#xtor=EREC-691" : ""),
					("https://play.google.com/store/apps/details?id=" + this.getActivity().getPackageName()));

			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, body);

			// The Batch event is sent before the chooser opens, so it records the share request
			// whether or not the user finishes sharing.
			sendBatchEvent("shared_offer");

			startActivity(Intent.createChooser(intent, this.getString(R.string.button_share)));

		}
	}

	@Override
	public void favoriteAction() {
		super.favoriteAction();

		// The Batch event is sent after the base favorite handling, on every call.
		sendBatchEvent("liked_offer");
	}

	public void sendBatchEvent(final String batchEventName) {
		JSONObject batchEventParams = new JSONObject();

		// Attaches the current job's function, location, sector, contract and offer id as event
		// attributes, which requires currentAd to be a Job. A JSONException is only printed, and
		// the event is still sent with whatever attributes were added.
		try {
			batchEventParams.put("functions", ((Job)this.currentAd).function);
			batchEventParams.put("locations", ((Job)this.currentAd).localization);
			batchEventParams.put("sectors", ((Job)this.currentAd).sector);
			batchEventParams.put("contracts", ((Job)this.currentAd).contract);
			batchEventParams.put("offerId", ((Job)this.currentAd).offertid);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Batch.User.trackEvent(batchEventName, null, batchEventParams);
	}

}
