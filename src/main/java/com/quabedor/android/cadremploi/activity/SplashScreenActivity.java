/*
 * Specialises the base splash screen. It loads an interstitial on create, fills the splash layout
 * with one rotating advice string and the app version, and then opens MainActivity.
 * loadSplashscreen fills fields inherited from the base class (the two text views, adviceArray,
 * prefs and isSplashscreenDisplayed). The advice index is kept in shared preferences so each start
 * shows the next advice.
 */
package com.quabedor.android.cadremploi.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.quabedor.android.cadremploi.AccountService;
import com.quabedor.android.cadremploi.CadremploiApp;
import com.quabedor.android.cadremploi.R;
import com.google.inject.Inject;

import fr.solnera.android.core.util.PrefsManager;

public class SplashScreenActivity extends com.quabedor.android.base.activity.SplashScreenActivity
{
    public static final String FIRST_LAUNCH = "FIRST_LAUNCH";

    @Inject
    AccountService accountService;


    public boolean launchConnection = false;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        loadInterstitial();

        if(!getResources().getBoolean(R.bool.is_tablet))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    protected void loadSplashscreen()
    {
        // Template
        setContentView(R.layout.splashscreen);
        txtAdviceEnd = (TextView) findViewById(R.id.splash_advice);
        txtAppVersion = (TextView) findViewById(R.id.splash_app_version);

        // Display an advice from the array and change the advice index
        adviceArray = this.getResources().getStringArray(R.array.advice_array);

        prefs = PrefsManager.getSharedPreferences(this);

        // The stored index starts at -1, so the first start shows advice 0. The index is then
        // incremented and wraps, so with three advices successive starts show 0, 1, 2, 0.
        int adviceIdIndex = prefs.getInt("AdviceId", -1);

        adviceIdIndex++;
        if (adviceIdIndex >= adviceArray.length)
        {
            adviceIdIndex = 0;
        }

        prefs.edit().putInt("AdviceId", adviceIdIndex).apply();

        // With an empty array the wrapped index is 0, which fails this bound, so the advice view
        // keeps its layout text. Null or empty entries are skipped in the same way.
        if((adviceArray != null) && (adviceIdIndex < adviceArray.length))
        {
            String str = adviceArray[adviceIdIndex];
            if((str != null) && (!str.isEmpty()))
            {
                txtAdviceEnd.setText(str);
            }
        }

        txtAppVersion.setText(CadremploiApp.getApplication().getAppVersion());
        isSplashscreenDisplayed = true;
    }

    @Override
    public void goToNextPage()
    {
        // Finishing after the start removes the splash screen from the back stack, so the back key
        // never returns to it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
