package com.quabedor.android.base.fragment;

import android.os.Bundle;

import com.quabedor.android.base.business.LocalAd;

/**
 * The contact form that AdDetailFragment opens for an ad that is not a new classified. It asks for
 * the same fields and posts them the same way as AdContactNewDialogFragment.
 */
public class AdContactDialogFragment extends AdContactNewDialogFragment {

    /**
     * The flag and the ad travel in the arguments under "isfavorite" and "item", which onCreate
     * reads back.
     */
    public static AdContactDialogFragment newInstance(boolean isfavorite, LocalAd ad) {
        AdContactDialogFragment f = new AdContactDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("isfavorite", isfavorite);
        args.putParcelable("item", ad);
        f.setArguments(args);
        return f;
    }
}
