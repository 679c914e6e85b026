package com.quabedor.android.common.navigation;

/**
 * Used to know if a fragment will be removed, because it's a detail page
 */
public interface IFragmentDetailPager {
    /**
     * Callback that will be called when the fragment will be removed.
     */
    public void willBeRemoved();
}
