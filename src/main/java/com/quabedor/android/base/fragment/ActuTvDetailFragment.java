/*
 * Shows one video news item, passed as a parcelable argument: its title, its description and a
 * WebView page built from inline HTML. The page holds either a linked thumbnail or an iframe
 * player, depending on the app package. When the config service enables ads, a SmartAdServer
 * banner is loaded and shown or hidden from its callbacks. Link clicks to listed video hosts leave
 * the WebView for an external activity. The share menu item and the ad-viewed hook log Firebase
 * events. onCreate reads the item, onCreateView binds the views and onViewCreated fills them, in
 * that order.
 */
package com.quabedor.android.base.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quabedor.android.base.R;
import com.quabedor.android.base.business.ActuTV;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import fr.solnera.android.core.util.Log;

public class ActuTvDetailFragment extends DetailFragment {
    public static final String TAG="ActuTvDetailFragment";
    /**
     * The fragment argument representing the item ID that this fragment
     * represents.
     */
    public static final String ARG_ITEM_ID = "id";
    /**
     * Argument key under which onCreate reads the ActuTV parcelable.
     */
    public static final String ARG_ITEM_KEY = "item";
    public static final String ITEM_LIST_KEY="list";

    @Inject
    IConfigManagerService mConfigManagerService;
    /**
     * The video news item this fragment is presenting.
     */
    private ActuTV mItem;
    private WebView content;
    private TextView contentDescription;
    private TextView title;
    private ImageView playerIcon;
    private ProgressBar loader;

    /**
     * Fetched again from the activity before each event is logged.
     */
    public FirebaseAnalytics mFirebaseAnalytics;
    private SASBannerView mBannerView;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ActuTvDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is dereferenced without a check, so the fragment must be created with an
        // argument bundle.
        if (getArguments().containsKey(ARG_ITEM_KEY)) {
            mItem = getArguments().getParcelable(ARG_ITEM_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_actutv_detail, container, false);

        title = (TextView)rootView.findViewById(R.id.news_detail_title);
        contentDescription = (TextView)rootView.findViewById(R.id.news_detail_description);
        content = (WebView)rootView.findViewById(R.id.news_detail_content);
        mBannerView = (SASBannerView) rootView.findViewById(R.id.smartad_container);
        playerIcon = (ImageView) rootView.findViewById(R.id.player_icon);
        loader = (ProgressBar) rootView.findViewById(R.id.loader);
        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These two packages hide the overlay play icon and tint the loading spinner in their
        // brand colour. Other packages keep both as laid out.
        if(getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
            playerIcon.setVisibility(ViewGroup.GONE);
            loader.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.ei_red_light), PorterDuff.Mode.SRC_IN);
        } else if(getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.cadremploi")) {
            playerIcon.setVisibility(ViewGroup.GONE);
            loader.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.blue_grey), PorterDuff.Mode.SRC_IN);
        }
        if (mConfigManagerService.isPubEnabled()) {
            int siteId = getResources().getInteger(R.integer.smartadserver_siteid);
            int formatId = getResources().getInteger(R.integer.smartadserver_formatid_banner);
            String pageId = getString(R.string.smartadserver_pageid_banner_detail_actu);

            Log.i(TAG, "SmartAd args = " + siteId + " " + formatId + " " + pageId);
            // The callbacks may arrive off the main thread, so visibility changes are posted with
            // runOnUiThread. The getActivity() check skips them once the fragment is detached. The
            // banner is shown only after an ad loads.
            mBannerView.loadAd(siteId, pageId, formatId, true, "",
                    new SASAdView.AdResponseHandler() {
                        @Override
                        public void adLoadingCompleted(SASAdElement sasAdElement) {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBannerView.setVisibility(View.VISIBLE);
                                        Log.v(TAG, "Banner Visible");
                                    }
                                });
                        }

                        @Override
                        public void adLoadingFailed(Exception e) {
                            Log.e(TAG, "SmartAdServer error : " + e.toString());
                            if (getActivity() != null)
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBannerView.setVisibility(View.GONE);
                                    }
                                });
                        }
                    }
            );
        }

        // JavaScript is enabled so the embedded players inside the generated page can run.
        content.getSettings().setJavaScriptEnabled(true);
        if (mItem!= null) {
            title.setText(mItem.title);
            contentDescription.setText(mItem.desc);
            StringBuilder contentBuilder = new StringBuilder();
            contentBuilder.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />")
                    .append("<style type=\"text/css\">")
                    .append("body {font-family: \"helvetica\"; font-size: 13; text-align:justify;}")
                    .append(" html, body{width:100%; height:100%; padding:0; margin:0;}")
                    .append("</style>")
                    .append("</head><body>");
            String player = "";
            // Other apps get a thumbnail wrapped in a link whose URL is urlVideo with every "swf"
            // replaced by "embed", so urlVideo must be non-null on this path. The two named
            // packages get an iframe on the item link, 360px tall on tablets and 240px otherwise.
            // Values are HTML-encoded so quotes cannot break the attributes. String.valueOf turns
            // a null image or link into the text "null".
            if(!getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo") &&
                    !getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.cadremploi")) {
                player = "<a href=\"" + TextUtils.htmlEncode(mItem.urlVideo.replaceAll("swf", "embed")) + "\" >";
                player += "<img align=\"center\" width=\"100%\" src=\"" + TextUtils.htmlEncode(String.valueOf(mItem.image)) + "\" />";
                player += "</a>";
            } else {
                String videoLink = TextUtils.htmlEncode(String.valueOf(mItem.link));
                String frameHeight = getActivity().getResources().getBoolean(R.bool.is_tablet) ? "360px" : "240px";
                player = "<iframe name=\"iframe1\" align=\"center\" width=\"100%\" height=\"" + frameHeight + "\" frameborder=\"0px\" src=\"" + videoLink + "\" allowfullscreen />";
            }
            contentBuilder.append(player);
            // The loader is hidden only when progress reaches 100, so a page that never finishes
            // keeps it visible.
            content.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (newProgress==100) {
                        loader.setVisibility(ViewGroup.INVISIBLE);
                    }
                }
            });
            content.setWebViewClient(new VideoRedirectWebViewClient());
            contentBuilder.append("</body></html>");
            // The page is loaded from a string with an http base URL and no history URL.
            content.loadDataWithBaseURL("http://localhost",
                    contentBuilder.toString(), "text/html",
                    "UTF-8", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner view exists only after onCreateView, hence the null check.
        if (mBannerView!=null)
            mBannerView.onDestroy();
    }

    @Override
    protected boolean handleSendAdViewedTag() {
        boolean toLog = true;
        if (mItem != null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundle = new Bundle();
            if(getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.cadremploi")) {
                bundle.putString("libelle", "edito_video_detail");
            } else if(getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
               bundle.putString("libelle", "edito/video/" + mItem.getTitle() + "/" + mItem.getAuthor());
                bundle.putString("typeTransaction","NA");
            }
            mFirebaseAnalytics.logEvent("Screenview", bundle);
        }
        return toLog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the share item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.news_detail_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.item_menu_share_news)
        {
            share();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs a brand-specific interaction event, then opens a chooser for a plain-text send intent.
     * Despite their names, shareBody holds the subject string and shareSubject holds the body
     * (title plus link). They go into EXTRA_SUBJECT and EXTRA_TEXT respectively. Nothing happens
     * without an item.
     */
    public void share()
    {
        if (mItem!= null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundle = new Bundle();
            if(getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")){
                bundle.putString("typeInteraction", "Partages");
                bundle.putString("optionsUtilisees","Autres");
                mFirebaseAnalytics.logEvent("InteractionNavigation", bundle);
            }else {
                bundle.putString("categorie", "navigation");
                bundle.putString("action", "partager");
                mFirebaseAnalytics.logEvent("Interaction2", bundle);
            }

            String URL = mItem.link;
            String shareBody = getString(R.string.detail_actutv_sharing_subject,mItem.title);
            String shareSubject = getString(R.string.detail_actutv_sharing_body,mItem.title,URL);
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareSubject);
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.button_share_article)));
        }
    }

    private class VideoRedirectWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http://www.youtube.com/watch?v")
                    ||url.startsWith("http://www.youtube.com/v/")
                    ||url.startsWith("https://www.youtube.com/embed/")
                    ||url.startsWith("http://www.dailymotion.com/embed/video/")
                    ||url.startsWith("http://vimeo.com/moogaloop.swf?")) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
