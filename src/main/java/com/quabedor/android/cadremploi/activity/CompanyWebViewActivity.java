/*
 * Shows a company page in a full-screen WebView and displays a spinner until the first page
 * finishes loading. The URL comes from the "COMPANY_URL" intent extra. The action bar shows a
 * fixed title and an up arrow, and that arrow acts like the back key. JavaScript and zoom controls
 * are enabled, and the page opens zoomed out to fit its wide viewport.
 */
package com.quabedor.android.cadremploi.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quabedor.android.cadremploi.R;
import com.quabedor.android.common.util.DisplayMetricsTools;

public class CompanyWebViewActivity extends Activity
{

    private final static String COMPANY_URL = "COMPANY_URL";

    WebView webView;
    ProgressBar loading;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        getActionBar().setTitle("CADREMPLOI");
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Find home image view
        ViewGroup homeView = (ViewGroup)findViewById(android.R.id.home).getParent();
        final ImageView iv = (ImageView) homeView.getChildAt(0);
        iv.setPadding((int) DisplayMetricsTools.dipToPixels(getApplicationContext(), 16),0,(int) DisplayMetricsTools.dipToPixels(getApplicationContext(), 16),0);

        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new AppWebClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        // An initial scale of 1 percent, combined with overview mode and a wide viewport, makes
        // the page open as far zoomed out as the WebView allows, so its full width fits the
        // screen.
        webView.setInitialScale(1);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        loading = (ProgressBar) findViewById(R.id.webview_progress_bar);
        // set custom accent color
        loading.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.ce_blue_dark), PorterDuff.Mode.SRC_IN);

        String companyUrl = getIntent().getStringExtra(COMPANY_URL);


        webView.loadUrl(companyUrl);

        if(!getResources().getBoolean(R.bool.is_tablet))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Declared as an inner class so it can reach the loading field. Nothing in this class makes
     * the spinner visible again, so later navigations inside the page run without it.
     */
    public class AppWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {

            if(loading.getVisibility() == View.VISIBLE)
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

            // The up arrow in the action bar behaves exactly like the back key, and returning true
            // stops further handling of the item.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
