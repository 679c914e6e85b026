/*
 * Base for detail pages, keeping a title and reporting it to one weakly held listener. The title
 * is saved with the instance state and restored in onCreate. It also sends a "viewed" tag at most
 * once for each period the page is visible to the user. Subclasses do the actual sending in
 * handleSendAdViewedTag and return whether it succeeded.
 */
package com.quabedor.android.base.fragment;

import android.os.Bundle;

import com.quabedor.android.base.inject.Fragment;

import java.lang.ref.WeakReference;

public abstract class DetailFragment extends Fragment {

    public interface TitleChangedListener {
        void onTitleChanged(DetailFragment fragment, String title);
    }

    /**
     * The weak reference lets the listener be collected even while this fragment still refers to
     * it.
     */
    private WeakReference<TitleChangedListener> mTitleChangedListener;
    private String mTitle;
    private boolean adViewedTagSent = false;
    private boolean canSendViewedTag = false;

    private static final String ARG_TITLE_KEY = "title";

    protected abstract boolean handleSendAdViewedTag();

    public void setTitleChangedListener(TitleChangedListener listener) {
        if (listener == null)
            mTitleChangedListener = null;
        else if (mTitleChangedListener == null || mTitleChangedListener.get() != listener) {
            mTitleChangedListener = new WeakReference<>(listener);
            listener.onTitleChanged(this, mTitle);
        }
    }

    public void setTitle(String title) {
        mTitle = title;
        TitleChangedListener listener;
        if (mTitleChangedListener != null && (listener = mTitleChangedListener.get()) != null) {
            listener.onTitleChanged(this, mTitle);
        }
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            // Once set, this flag stays true, and only adViewedTagSent is reset when the page is
            // hidden.
            canSendViewedTag = true;
            sendAdViewedTag();
        }
        else{
            // Clearing the flag lets the next time the page becomes visible send the tag again.
            adViewedTagSent = false;
        }
    }

    protected void sendAdViewedTag(){
        if (canSendViewedTag && !adViewedTagSent && getUserVisibleHint()){
           // A false result leaves the tag unsent, so a later call such as one from a subclass
           // after loading tries again.
           adViewedTagSent = handleSendAdViewedTag();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(ARG_TITLE_KEY))
            mTitle = savedInstanceState.getString(ARG_TITLE_KEY);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTitle != null) {
            outState.putString(ARG_TITLE_KEY, mTitle);
        }
    }
}
