/*
 * Shows an agency fee document in a WebView under the fixed title HONORAIRES, using the URL from
 * the AGENCY_URL intent extra. The action bar, WebView settings, up-arrow handling and
 * progress-bar hiding work exactly as in BaseWebViewActivity, but the spinner is tinted with
 * R.color.ei_red_light. Any URL whose text contains pdf or PDF is wrapped in the Google Docs
 * viewer address before loading, so the WebView shows the document as a page. Other URLs are
 * loaded unchanged.
 */
package com.quabedor.android.base.activity;

import android.app.Activity;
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

public class FeeWebViewActivity extends Activity
{
	WebView webView;
	ProgressBar loading;
	private static final String AGENCY_URL = "AGENCY_URL";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// The title is a literal string, not a string resource, so it is the same in every locale.
		getActionBar().setTitle("HONORAIRES");
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Adjust padding of top back icon
		ViewGroup child = (ViewGroup) findViewById(android.R.id.home)
				.getParent();
		ImageView icon = (ImageView) child.getChildAt(0);
		icon.setPadding(
				(int) DisplayMetricsTools.dipToPixels(getApplicationContext(),
						16),
				0,
				(int) DisplayMetricsTools.dipToPixels(getApplicationContext(),
						16), 0);

		webView = (WebView) findViewById(R.id.webview);

		webView.setWebViewClient(new AppWebClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(true);
		webView.setInitialScale(1);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);

		loading = (ProgressBar) findViewById(R.id.webview_progress_bar);
		loading.getIndeterminateDrawable().setColorFilter(
				getResources().getColor(R.color.ei_red_light),
				PorterDuff.Mode.SRC_IN);

		// The extra must be present, because contains is called on it just below.
		String url = getIntent().getStringExtra(AGENCY_URL);  
		// url keeps the original address for embedding, while urlScreen is what actually gets
		// loaded.
		String urlScreen = url;

		// PDF documents are shown through the Google Docs viewer
		if (url.contains("pdf") || url.contains("PDF")) {
			urlScreen ="http://docs.google.com/gview?embedded=true&url=" + url;
		} 
		webView.loadUrl(urlScreen);
	}

	public class AppWebClient extends WebViewClient
	{
		@Override
		public void onPageFinished(WebView view, String url)
		{
			// As in the base web view, the spinner is hidden once and is not shown again for later
			// pages.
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
		default:
			return super.onOptionsItemSelected(item);
		case android.R.id.home:
			onBackPressed();
			return true;
		}
	}
}
