// Stands in for ActionBar-PullToRefresh's uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout: a
// FrameLayout whose pullable children, dragged down from their top, start a refresh shown by a progress bar on top.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {
	private final List<View> mPullableViews = new ArrayList<>();
	private final int mTouchSlop;
	private OnRefreshListener mOnRefreshListener;
	private ProgressBar mHeaderView;
	private boolean mRefreshing;
	private View mPulledView;
	private float mInitialY;
	private boolean mIsBeingDragged;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Shows or hides the refresh progress. Does not call the listener. */
	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		if (mHeaderView != null)
			mHeaderView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
	}

	public void setRefreshComplete() {
		setRefreshing(false);
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	void clearPullableViews() {
		mPullableViews.clear();
	}

	void addPullableView(View view) {
		mPullableViews.add(view);
	}

	void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/** Puts the progress bar above the children, once. */
	void addHeaderView() {
		if (mHeaderView == null) {
			mHeaderView = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
			mHeaderView.setIndeterminate(true);
			addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
		}
		setRefreshing(mRefreshing);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mRefreshing)
			return false;
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mPulledView = findPullableViewAt(event.getX(), event.getY());
			mInitialY = event.getY();
			mIsBeingDragged = false;
		} else {
			handleTouch(event);
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mRefreshing)
			return false;
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			return mPulledView != null;
		handleTouch(event);
		return true;
	}

	/** A drag starts past the touch slop while the pulled view is at its top; a third of our height refreshes. */
	private void handleTouch(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mInitialY;
			if (mPulledView != null && !mIsBeingDragged && dy > mTouchSlop && !mPulledView.canScrollVertically(-1))
				mIsBeingDragged = true;
			// Nothing is shown while the drag is still short of the threshold in this stub; the
			// progress bar appears only once the refresh starts, unlike ActionBar-PullToRefresh,
			// whose header shows the pull progress during the drag.
			if (mIsBeingDragged && dy > getHeight() / 3f) {
				View pulledView = mPulledView;
				mIsBeingDragged = false;
				mPulledView = null;
				setRefreshing(true);
				if (mOnRefreshListener != null)
					mOnRefreshListener.onRefreshStarted(pulledView);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			mPulledView = null;
			break;
		}
	}

	private View findPullableViewAt(float x, float y) {
		Rect rect = new Rect();
		for (View view : mPullableViews) {
			if (view.getVisibility() != View.VISIBLE || view.getParent() == null)
				continue;
			view.getDrawingRect(rect);
			offsetDescendantRectToMyCoords(view, rect);
			if (rect.contains((int) x, (int) y))
				return view;
		}
		return null;
	}
}
