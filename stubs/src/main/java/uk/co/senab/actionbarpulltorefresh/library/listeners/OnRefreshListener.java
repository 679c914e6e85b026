// Stands in for ActionBar-PullToRefresh's uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener:
// told when the user pulls a PullToRefreshLayout down to refresh.
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {

	/** view is the pullable child that was pulled. */
	void onRefreshStarted(View view);
}
