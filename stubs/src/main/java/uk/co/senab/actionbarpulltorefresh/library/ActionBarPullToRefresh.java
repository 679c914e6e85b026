// Stands in for ActionBar-PullToRefresh's uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh: the
// builder that sets up a PullToRefreshLayout (where it goes, which children pull, who hears the refresh).
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ActionBarPullToRefresh {

	/** The progress shows in the layout itself, so the activity is not needed. */
	public static SetupWizard from(Activity activity) {
		return new SetupWizard();
	}

	public static class SetupWizard {
		private ViewGroup mViewGroupToInsertInto;
		private boolean mAllChildrenArePullable;
		private int[] mPullableIds;
		private OnRefreshListener mOnRefreshListener;

		/** The layout is put inside viewGroup, taking over its children. */
		public SetupWizard insertLayoutInto(ViewGroup viewGroup) {
			mViewGroupToInsertInto = viewGroup;
			return this;
		}

		public SetupWizard allChildrenArePullable() {
			mAllChildrenArePullable = true;
			mPullableIds = null;
			return this;
		}

		public SetupWizard theseChildrenArePullable(int... viewIds) {
			mAllChildrenArePullable = false;
			mPullableIds = viewIds;
			return this;
		}

		public SetupWizard listener(OnRefreshListener listener) {
			mOnRefreshListener = listener;
			return this;
		}

		public void setup(PullToRefreshLayout pullToRefreshLayout) {
			if (mViewGroupToInsertInto != null) {
				while (mViewGroupToInsertInto.getChildCount() > 0) {
					View child = mViewGroupToInsertInto.getChildAt(0);
					mViewGroupToInsertInto.removeViewAt(0);
					pullToRefreshLayout.addView(child);
				}
				mViewGroupToInsertInto.addView(pullToRefreshLayout, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			pullToRefreshLayout.clearPullableViews();
			if (mAllChildrenArePullable) {
				for (int i = 0; i < pullToRefreshLayout.getChildCount(); i++)
					pullToRefreshLayout.addPullableView(pullToRefreshLayout.getChildAt(i));
			} else if (mPullableIds != null) {
				for (int id : mPullableIds) {
					View view = pullToRefreshLayout.findViewById(id);
					if (view != null)
						pullToRefreshLayout.addPullableView(view);
				}
			}
			pullToRefreshLayout.setOnRefreshListener(mOnRefreshListener);
			pullToRefreshLayout.addHeaderView();
		}
	}
}
