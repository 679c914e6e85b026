/*
 * Shows a single web page in a WebView, using a URL and a title taken from the launching intent's
 * URL and TITLE extras. onCreate sets the action bar title, replaces the home icon with an up
 * arrow, and pads that arrow by 16 dp on each side. It then enables JavaScript and zoom and loads
 * the page with a tinted indeterminate progress bar. The inner AppWebClient hides the bar once a
 * page finishes loading. Pressing the up arrow acts as the back button.
 */
package com.quabedor.android.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quabedor.android.base.R;
import com.quabedor.android.common.util.DisplayMetricsTools;

public class BaseWebViewActivity extends Activity
{
	WebView webView;
	ProgressBar loading;
	private static final String URL = "URL";
	private static final String TITLE = "TITLE";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		Intent intent = getIntent();
		String url = intent.getStringExtra(URL);
		String title = intent.getStringExtra(TITLE);
		
		// Change title
		getActionBar().setTitle(title);

		// The app icon is hidden and only the up arrow remains, which onOptionsItemSelected
		// handles as back.
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Adjust padding of top back icon
		ViewGroup child = (ViewGroup) findViewById(android.R.id.home).getParent();
		// This assumes the icon is the first child of the home view's parent in the action bar's
		// view hierarchy.
		ImageView icon = (ImageView) child.getChildAt(0);
		icon.setPadding(
				(int) DisplayMetricsTools.dipToPixels(getApplicationContext(),16), 
				0, 
				(int) DisplayMetricsTools.dipToPixels(getApplicationContext(),16), 
				0);
		
		webView = (WebView) findViewById(R.id.webview);
		
		webView.setWebViewClient(new AppWebClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(true);
		// An initial scale of 1, combined with overview mode and a wide viewport, opens the page
		// zoomed out so that its full width fits the screen.
		webView.setInitialScale(1);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);

		loading = (ProgressBar) findViewById(R.id.webview_progress_bar);
		// SRC_IN keeps the spinner's shape but paints it in the single colour given.
		loading.getIndeterminateDrawable().setColorFilter(
				getResources().getColor(R.color.black),
				PorterDuff.Mode.SRC_IN);
		webView.loadUrl(url);
	}

	public class AppWebClient extends WebViewClient
	{
		@Override
		public void onPageFinished(WebView view, String url)
		{
			// INVISIBLE keeps the bar's layout space. Nothing shows it again, so only the first
			// finished page hides it and later pages load without a spinner.
			if (loading.getVisibility() == View.VISIBLE)
			{
				loading.setVisibility(View.INVISIBLE);
			}
			super.onPageFinished(view, url);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		// The order of labels does not affect matching: the home id reaches its case even though
		// default is written first.
		default:
			return super.onOptionsItemSelected(item);
		case android.R.id.home:
			onBackPressed();
			return true;
		}
	}
}
