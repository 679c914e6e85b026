package com.quabedor.android.base.misc;

import android.content.Context;
import android.content.SharedPreferences;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.business.LocalAd;

import fr.solnera.android.core.util.PrefsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Remembers the ads the user has opened, in the AD_VIEWED preferences: one entry per ad id, whose
 * value is the time it was last viewed.
 */
public class AdViewedManager {

    /**
     * checkMaxSizeAdViewed keeps the most recently viewed ads up to this number.
     */
    public static final int MAX_SIZE_AD_VIEWED = 500;

    private final SharedPreferences mPrefs;

    public AdViewedManager(ExplorimmoApp app) {
        mPrefs = app.getSharedPreferences(PrefsManager.PREF_AD_VIEWED_NAME_KEY, Context.MODE_PRIVATE);
    }

    public void addAdViewed(LocalAd ad) {
        mPrefs.edit().putLong(ad.idstr(), System.currentTimeMillis()).apply();
    }

    public boolean checkAdViewed(LocalAd ad) {
        return mPrefs.contains(ad.idstr());
    }

    /**
     * Drops the ads viewed longest ago until no more than MAX_SIZE_AD_VIEWED remain.
     */
    public void checkMaxSizeAdViewed() {
        Map<String, ?> all = mPrefs.getAll();
        if (all.size() <= MAX_SIZE_AD_VIEWED) {
            return;
        }
        List<Map.Entry<String, ?>> entries = new ArrayList<Map.Entry<String, ?>>(all.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, ?>>() {
            @Override
            public int compare(Map.Entry<String, ?> lhs, Map.Entry<String, ?> rhs) {
                return Long.compare((Long) lhs.getValue(), (Long) rhs.getValue());
            }
        });
        SharedPreferences.Editor editor = mPrefs.edit();
        for (int i = 0; i < entries.size() - MAX_SIZE_AD_VIEWED; i++) {
            editor.remove(entries.get(i).getKey());
        }
        editor.apply();
    }
}
