/*
 * Lifecycle callbacks for a paged fragment: pause, resume and notice before removal.
 */
package com.quabedor.android.common.navigation;

public interface IFragmentPager {
    public void onPause();

    public void onResume();

    public void willBeRemoved();
}
