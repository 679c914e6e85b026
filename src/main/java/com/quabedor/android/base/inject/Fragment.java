package com.quabedor.android.base.inject;

import android.os.Bundle;

import roboguice.RoboGuice;

/**
 * An android.app.Fragment whose @Inject fields RoboGuice fills in onCreate, from the injector of
 * its activity.
 * RoboGuice 2 injects views only into activities and support fragments, so @InjectView is not
 * available here.
 */
public abstract class Fragment extends android.app.Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RoboGuice.getInjector(getActivity()).injectMembersWithoutViews(this);
    }
}
