// Stand-in for Smart AdServer's ad view (com.smartadserver.android.library.ui.SASAdView): an empty
// view; every loadAd finds no ad to deliver and reports adLoadingFailed on the main thread.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smartadserver.android.library.model.SASAdElement;

import java.util.ArrayList;
import java.util.List;

public class SASAdView extends FrameLayout {

    public interface AdResponseHandler {
        void adLoadingCompleted(SASAdElement adElement);

        void adLoadingFailed(Exception e);
    }

    public interface OnStateChangeListener {
        void onStateChanged(StateChangeEvent stateChangeEvent);
    }

    public static class StateChangeEvent {
        public static final int VIEW_EXPANDED = 0;
        public static final int VIEW_DEFAULT = 1;
        public static final int VIEW_HIDDEN = 2;
        public static final int VIEW_RESIZED = 3;

        private final int mType;

        public StateChangeEvent(int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<OnStateChangeListener> mStateChangeListeners = new ArrayList<OnStateChangeListener>();

    public SASAdView(Context context) {
        super(context);
    }

    public SASAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(final int siteId, final String pageId, final int formatId, boolean master, String target,
            final AdResponseHandler handler) {
        if (handler == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.adLoadingFailed(new Exception("No ad to deliver for site " + siteId + ", page " + pageId
                        + ", format " + formatId));
            }
        });
    }

    /**
     * Listeners are only stored here and onStateChanged is never called, unlike Smart AdServer's
     * view, which reports expand, resize, default and hide changes to them.
     */
    public void addStateChangeListener(OnStateChangeListener listener) {
        mStateChangeListeners.add(listener);
    }

    public void removeStateChangeListener(OnStateChangeListener listener) {
        mStateChangeListeners.remove(listener);
    }

    public void onDestroy() {
        mMainHandler.removeCallbacksAndMessages(null);
        mStateChangeListeners.clear();
    }
}
