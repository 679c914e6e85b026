package com.quabedor.android.cadremploi.fragment;

/**
 * Shows the inherited news screen with the first tab, index 0, selected by default.
 */
public class NewsFragment extends com.quabedor.android.base.fragment.NewsFragment {

    @Override
    protected int getDefaultSelectedTabIndex() {
        return 0;
    }
}
