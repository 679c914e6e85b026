/*
 * Decides at start-up whether to show the welcome flow or go straight to the splash screen. On the
 * first launch, or whenever AccountService has no login, it writes FIRST_LAUNCH = false into the
 * private "Prefs" file and shows LaunchHomeFragment. Otherwise it starts SplashScreenActivity and
 * finishes. The home fragment's button callbacks replace it with the connection or
 * account-creation fragment, and each replacement is pushed on the back stack, so the back key
 * returns to the home screen.
 */
package com.quabedor.android.cadremploi.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.quabedor.android.cadremploi.AccountService;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.fragment.LaunchConnectionFragment;
import com.quabedor.android.cadremploi.fragment.LaunchCreateAccountFragment;
import com.quabedor.android.cadremploi.fragment.LaunchHomeFragment;
import com.google.inject.Inject;

import roboguice.activity.RoboActivity;

public class LaunchActivity extends RoboActivity implements LaunchHomeFragment.OnClickButtonListener
{
    public static final String FIRST_LAUNCH = "FIRST_LAUNCH";

    @Inject
    AccountService accountService;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_launch);

        SharedPreferences prefs = this.getSharedPreferences("Prefs", Context.MODE_PRIVATE);

        // The default of true makes a missing key count as a first launch. Because the flag is
        // cleared here, later starts skip the welcome flow only when a login exists.
        if (prefs.getBoolean(FIRST_LAUNCH, true) || accountService.getLogin() == null)
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(FIRST_LAUNCH, false);
            editor.apply();

            // The fragment is added only on a fresh start. After recreation the fragment manager
            // restores the existing fragment, and adding another would stack a duplicate.
            if (savedInstanceState == null)
            {
                getFragmentManager().beginTransaction().replace(R.id.fragment_placeholder, new LaunchHomeFragment(),"SOMETAG").commit();
            }
        }
        else
        {
            startActivity(new Intent(this, SplashScreenActivity.class));
            finish();
        }

        if (!getResources().getBoolean(R.bool.is_tablet))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    /**
     * Required by the listener interface; choosing to ignore has no effect on this screen.
     */
    @Override
    public void onIgnoreButton()
    {
    }

    @Override
    public void onConnectionClick(String origin)
    {
        // Only the origin "CONNECT" opens the connection screen, and any other value does nothing.
        // A null origin throws NullPointerException when equals is called on it.
        if (origin.equals("CONNECT"))
        {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_placeholder, new LaunchConnectionFragment(),"LaunchConnectionFragment");
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public void onCreateAccount()
    {

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_placeholder, new LaunchCreateAccountFragment(),"LaunchCreateAccountFragment");
        ft.addToBackStack(null);
        ft.commit();

    }


}
