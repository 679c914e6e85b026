/*
 * Shows a launch screen and, for every package except one, an interstitial ad, then hands over to
 * the subclass's goToNextPage. onCreate decides whether the splash layout is shown, which happens
 * only when 24 hours have passed since the previous launch, and starts the ad load. onStart posts
 * a delayed task that calls launchNextActivity after SPLASHTIME. The ad callbacks, the
 * interstitial's visibility and its state events either cancel that timer so the ad stays up, or
 * call launchNextActivity directly. launchNextActivity cancels any pending timer first and does
 * nothing while the activity is paused, so the timer path and the ad paths share one exit.
 */
package com.quabedor.android.base.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.common.io.StorageUtil;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import fr.solnera.android.core.util.Log;
import fr.solnera.android.core.util.PrefsManager;

import roboguice.activity.RoboActivity;

public abstract class SplashScreenActivity extends RoboActivity implements SASAdView.OnStateChangeListener {

    protected static final String TAG = "SplashScreenActivity";

    /**
     * Minimum gap, in hours, between two launches for the splash layout to be shown; onCreate
     * multiplies it by DateUtils.HOUR_IN_MILLIS, giving 86,400,000 ms.
     */
    protected static final int HOURS_UNTIL_PROMPT = 24;

    protected TextView txtAdviceBegin, txtAdviceEnd, txtAppVersion;
    /**
     * Filled from R.array.advice_array in loadSplashscreen; one entry is shown per displayed
     * splash, in rotation.
     */
    protected String[] adviceArray;
    //Booleen vrai une fois le splashscreen chargé
    protected boolean isSplashscreenDisplayed = false;
    //Temps d'apparition du Splash-screen
    protected final static long SPLASHTIME = 3500;
    //Handler gérant le temps d'apparition du Splash-screen
    protected Handler splashHandler = new Handler();
    /**
     * Delayed runnable created by initApp and kept so that stopSplashscreenTimer can remove it
     * from splashHandler; it is null until initApp has found a storage directory.
     */
    protected Runnable task;
    //Conteneur pour les interstitials (inactif pour la version cadremploi)
    protected SASInterstitialView mInterstitialView;

    /**
     * Holds "DateLastLaunch", the millisecond timestamp of the previous onCreate, and "AdviceId",
     * the index of the last advice shown.
     */
    protected SharedPreferences prefs;

    /**
     * Set in onPause and cleared in onResume; launchNextActivity reads it to drop triggers that
     * arrive while the activity is not in the foreground.
     */
    private boolean mIsActivityPaused = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PrefsManager.getSharedPreferences(this);

        // Defaults to 0 on the very first launch, so the 24-hour test below passes and the splash
        // is shown.
        long dateLastLaunch = prefs.getLong("DateLastLaunch", 0);
        // Example: last launch at T and now T + 23 h gives 23 h < 24 h, so no splash layout is
        // set; at T + 25 h it is shown.
        long now = System.currentTimeMillis();

        // Le splashscreen n'est affiché qu'une fois toutes les 24 heures,
        // l'interstitiel est chargé pour toutes les versions sauf cadremploi
        if (now >= dateLastLaunch + HOURS_UNTIL_PROMPT * DateUtils.HOUR_IN_MILLIS) {
            loadSplashscreen();
        }
        // For the one package excluded here, mInterstitialView stays null, and onDestroy checks
        // for that.
        if (!getBaseContext().getPackageName().equalsIgnoreCase("com.quabedor.android.cadremploi")) {
            loadInterstitial();
        }
        // Written on every creation, whether or not the splash was shown, so the 24 hours always
        // count from the most recent launch; commit writes synchronously before onCreate returns.
        prefs.edit().putLong("DateLastLaunch", System.currentTimeMillis()).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the delayed hand-off is posted again each time the activity
        // becomes visible.
        initApp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsActivityPaused = false;
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        mIsActivityPaused = true;
        // Cancels the pending hand-off so the timer cannot fire while the activity is in the
        // background.
        stopSplashscreenTimer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // Null when the interstitial was never loaded; the listener added in loadInterstitial is
        // removed before the view's own onDestroy.
        if (mInterstitialView != null) {
            mInterstitialView.removeStateChangeListener(this);
            mInterstitialView.onDestroy();
        }
        // Clears the full-screen window flag in case it was set on this window.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

//----------------------------------------------------------------------------------------------------------------------------------
//--------------------------------------------------SPLASHSCREEN------------------------------------------------------------------
//----------------------------------------------------------------------------------------------------------------------------------

    protected void loadSplashscreen() {
        // Reached only when the 24-hour test in onCreate passes; otherwise this class sets no
        // layout.
        setContentView(R.layout.splashscreen);
        txtAdviceBegin = (TextView) findViewById(R.id.splash_advice_begin);
        txtAdviceEnd = (TextView) findViewById(R.id.splash_advice_end);
        txtAppVersion = (TextView) findViewById(R.id.splash_app_version);

        adviceArray = getResources().getStringArray(R.array.advice_array);
        // Rotation: the stored index plus one, wrapping to 0 past the end. Example with 5 entries:
        // nothing stored gives -1 + 1 = 0; a stored 4 gives 5, which wraps to 0.
        int currentAdvice = prefs.getInt("AdviceId", -1) + 1;
        if (currentAdvice == adviceArray.length) {
            currentAdvice = 0;
        }
        // Saved with apply, which is asynchronous, so the next displayed splash shows the
        // following entry.
        prefs.edit().putInt("AdviceId", currentAdvice).apply();
        String adviceString = adviceArray[currentAdvice];
        // An empty entry hides the leading advice label and leaves the end text as the layout
        // defines it.
        if (adviceString == null || adviceString.isEmpty()) {
            txtAdviceBegin.setVisibility(View.INVISIBLE);
        } else {
            txtAdviceEnd.setText(adviceString);
        }

        txtAppVersion.setText(ExplorimmoApp.getApplication().getAppVersion());
        isSplashscreenDisplayed = true;
    }

//----------------------------------------------------------------------------------------------------------------------------------
//-------------------------------------------------INTERSTITIAL-------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------------------------------------

    //Fonctionnalité non utilisée pour la version CadreEmploi
    protected void loadInterstitial() {
        // Site, format and page identifiers come from resources; the load callbacks, the layout
        // listener and the state listener set up below decide when the splash ends.
        mInterstitialView = new SASInterstitialView(this);
        int siteId = getResources().getInteger(R.integer.smartadserver_siteid);
        int formatId = getResources().getInteger(R.integer.smartadserver_formatid_interstitial);
        String pageId = getString(R.string.smartadserver_pageid_interstitial);
        Log.i(TAG, "SmartAd args = " + siteId + " " + formatId + " " + pageId);
        // On success the timer is cancelled so that the ad, not the clock, ends the splash; on
        // failure the next page opens at once.
        mInterstitialView.loadAd(siteId, pageId, formatId, true, "",
                new SASAdView.AdResponseHandler() {
                    @Override
                    public void adLoadingCompleted(SASAdElement adElement) {
                        Log.d(TAG, "adLoadingCompleted");
                        stopSplashscreenTimer();
                    }

                    @Override
                    public void adLoadingFailed(Exception e) {
                        Log.e(TAG, "SmartAdServer error : " + e.toString());
                        launchNextActivity();
                    }
                });
        mInterstitialView.addStateChangeListener(this);
        mInterstitialView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // VISIBLE cancels the timer, GONE moves on to the next page, and INVISIBLE only
                // logs.
                switch (mInterstitialView.getVisibility()){
                    case View.VISIBLE:
                        Log.d(TAG, "onGlobalLayout: VISIBLE");
                        stopSplashscreenTimer();
                        break;
                    case View.INVISIBLE:
                        Log.d(TAG, "onGlobalLayout: INVISIBLE");
                        break;
                    case View.GONE:
                        Log.d(TAG, "onGlobalLayout: GONE");
                        launchNextActivity();
                        break;
                }
            }
        });
    }




    /**
     * Implemented by subclasses to open the next screen; here it is called from
     * launchNextActivity.
     */
    public abstract void goToNextPage();

    public void launchNextActivity() {
        //quand le timer est atteind qu'un splashscreen soit affiché ou pas
        stopSplashscreenTimer();
        // While paused, every trigger (timer or ad) is ignored for this instance.
        // onResume resets the flag.
        if (mIsActivityPaused) return;
        Log.d(TAG, "goToNextPage");
        goToNextPage();
    }

    //Annule le lancement différé de l'activité suivante
    protected void stopSplashscreenTimer(){
        // Does nothing before initApp has created the task.
        Log.d(TAG, "stopSplashscreenTimer");
        if(splashHandler != null && task != null)
            splashHandler.removeCallbacks(task);
    }

    protected void initApp() {
        // The hand-off timer is posted only when a default storage directory exists; without one,
        // the screen can leave only through the ad callbacks.
        if (StorageUtil.getDefaultStorageDir(getApplicationContext(), getApplication().getPackageName()) != null) {
            //passage à la prochaine activité une fois le temps écoulé
            task = new Runnable() {
                @Override
                public void run() {
                    launchNextActivity();
                }
            };
            // Example: posted during onStart, the next page is requested 3500 ms later unless an
            // ad event or onPause removes the task first.
            splashHandler.postDelayed(task, SPLASHTIME);
        }
    }

    @Override
    public void onStateChanged(final SASAdView.StateChangeEvent stateChangeEvent) {
        // Event types 0 and 2 control the flow: 0 cancels the timer and 2 opens the next page.
        // Types 1 and 3 only log, and other values are ignored.
        switch (stateChangeEvent.getType()){
            case 0:
                Log.d(TAG, "SASAdView.StateChangeEvent.VIEW_EXPANDED");
                stopSplashscreenTimer();
                break;
            case 1:
                Log.d(TAG, "SASAdView.StateChangeEvent.VIEW_DEFAULT");
                break;
            case 2:
                Log.d(TAG, "SASAdView.StateChangeEvent.VIEW_HIDDEN");
                launchNextActivity();
                break;
            case 3:
                Log.d(TAG, "SASAdView.StateChangeEvent.VIEW_RESIZED");
                break;
        }
    }
}
