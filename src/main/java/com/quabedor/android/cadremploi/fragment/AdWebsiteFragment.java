/*
 * Displays a job ad's web page in a WebView with pull-to-refresh, plus menu actions to share the
 * ad and to toggle it as a favorite. newInstance packs the job, URL, list position and favorite
 * flag into arguments. onCreate reads them, and onActivityCreated overwrites them from saved state
 * after recreation; onSaveInstanceState writes the same keys. onStart loads the URL, and the
 * refresh indicator switched on in onCreateView is cleared when a page finishes. The host activity
 * must implement Callbacks, which the fragment uses to set its title and to report favorite
 * changes together with the list position.
 */
package com.quabedor.android.cadremploi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.quabedor.android.base.db.IFavoriteAdService;
import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.business.Job;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.google.inject.Inject;

import fr.solnera.android.core.util.Log;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * A dummy fragment for holding the website
 */
public class AdWebsiteFragment extends Fragment implements
        OnRefreshListener {
    public static final String TAG = "WebsiteActivity";

    /**
     * These keys serve both as argument keys in newInstance and as saved-state keys, so both
     * restore paths read the same names.
     */
    public static final String EXTRA_ITEM = "ITEM";
    public static final String EXTRA_URL = "URL";
    public static final String EXTRA_POSITION = "POSITION";
    public static final String EXTRA_ISFAVORITE = "IS_FAVORITE";

    /**
     * Instances fields
     */
    private Callbacks mCallbacks;


    @Inject
    IFavoriteAdService mFavoriteService;
    /***
     * Interface allowing the communication between the fragment and its parent activity
     */
    public interface Callbacks {

        /**
         * Called from onCreate with the title resource for this screen.
         */
        void setActionBarTitle(int resId);

        /**
         * Receives the position given to newInstance, or -1 when none was given, and the favorite
         * state after the toggle.
         */
        void onUpdateAdListFavorite(int position, boolean isFavorite);

    }

    /**
     * Menu
     */
    protected MenuItem favoriteItemMenu;
    /**
     * Set from the arguments or the saved state, and changed afterwards only through
     * updateFavoriteMenuItem.
     */
    private boolean isFavorite = false;
    private PullToRefreshLayout ptrLayout;
    /**
     * Consulted when the menu is built, to decide whether the assistant item stays.
     */
    @Inject IConfigManagerService mConfigManagerService;

    /**
     * This method is used to instantiate a new
     * ad website fragment
     */
    public static AdWebsiteFragment newInstance(Job ad, String url, int position, boolean isFavorite) {
        // Job must be Parcelable to travel in the arguments. Passing the values as arguments lets
        // the framework hand them back when it recreates the fragment.
        AdWebsiteFragment instance;

        instance = new AdWebsiteFragment();
        Bundle arguments = new Bundle();

        arguments.putParcelable(EXTRA_ITEM, ad);
        arguments.putString(EXTRA_URL, url);
        arguments.putInt(EXTRA_POSITION, position);
        arguments.putBoolean(EXTRA_ISFAVORITE, isFavorite);

        instance.setArguments(arguments);

        return instance;
    }

    private Job currentJob;
    private String url;
    /**
     * -1 marks that no list position was supplied.
     */
    private int position = -1;

    /**
     * Web objects
     */
    private WebView webview;

    public AdWebsiteFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

		/*
         * Sets the fragment to work with its parent activity.
		 */

        if (!(activity instanceof Callbacks)) {
            // Throwing here keeps mCallbacks non-null for onCreate and favoriteAction, which call
            // it without checks.
            throw new IllegalStateException(
                    "Activity must implement fragment's callbacks.");
        }
        mCallbacks = (Callbacks) activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		/*
		 * Display the default title for the current fragment
		 */
        mCallbacks.setActionBarTitle(R.string.title_ad_website);
        // Arguments are optional. Without them url stays null, and onStart then leaves the screen.
        Bundle arguments = getArguments();

        if (arguments != null) {
            if (arguments.containsKey(EXTRA_URL)) {
                url = arguments.getString(EXTRA_URL);
            }
            if (arguments.containsKey(EXTRA_ITEM)) {
                currentJob = arguments.getParcelable(EXTRA_ITEM);
            }
            // Missing keys fall back to false and -1.
            isFavorite = arguments.getBoolean(EXTRA_ISFAVORITE, false);
            position = arguments.getInt(EXTRA_POSITION, -1);

        }
        /*
		 * Menu fragment will be considered as potentially having its own
		 * options menu items.
		 */
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_website, container, false);

		/*
		 * Binding the view object
		 */
        // Set a PullToRefreshLayout
        this.ptrLayout = (PullToRefreshLayout) view.findViewById(R.id.ptr_layout);
        ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable()
                .listener(this).setup(ptrLayout);
        // The indicator is shown before the first load starts, and MyWebViewClient.onPageFinished
        // turns it off.
        ptrLayout.setRefreshing(true);
        // Must be bound before configWebview runs, because that method uses it.
        webview = (WebView) view.findViewById(R.id.webview);
		/* Configuration WebView */
        configWebview();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		/*
		 * Configure the back button for the webview
		 */
        getView().setFocusableInTouchMode(true);
        // The view must be focusable in touch mode to receive key events. Back walks the WebView
        // history first and leaves the screen only when there is no earlier page. Returning true
        // marks the back key as handled by this view.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    if (webview.canGoBack()) {
                        webview.goBack();

                    } else {
                        getActivity().onBackPressed();

                    }
                    return true;
                }

                return false;
            }
        });

        /*
		 * Check bundle in case we change orientation
		 */
        if (savedInstanceState != null) {
            // This runs after onCreate, so saved values replace the argument values. That matters
            // once the user has toggled the favorite.
            isFavorite = savedInstanceState.getBoolean(EXTRA_ISFAVORITE);
            position = savedInstanceState.getInt(EXTRA_POSITION);
            currentJob = savedInstanceState
                    .getParcelable(EXTRA_ITEM);
            url = savedInstanceState.getString(EXTRA_URL);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start loads the original URL again. With a null or empty URL there is nothing to
        // show, so the screen is closed through the activity's back handling.
        if (url != null && !url.isEmpty()) {
            webview.loadUrl(url);
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
		/*
		 * Save the parameters in the instance
		 */
        outState.putBoolean(EXTRA_ISFAVORITE, isFavorite);
        outState.putString(EXTRA_URL, url);
        outState.putInt(EXTRA_POSITION, position);
        outState.putParcelable(EXTRA_ITEM, currentJob);
        Log.v(TAG, "SAVE INSTANCE= " + url);
    }

	/* Menu management */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.ad_detail_menu, menu);

		/*
		 * Hides the assistant icon if its DISABLED in the
		 * configuration
		 */
        if (!mConfigManagerService.isAdNoteEnabled()) {
            // Because the item is removed from the menu, onOptionsItemSelected never receives it
            // while the feature is off.
            menu.removeItem(R.id.item_menu_assistant);
        }
        /* Set bookmark state */
        favoriteItemMenu = menu.findItem(R.id.item_menu_bookmark);
        // Applies the stored flag to the icon, so a flag set before the menu existed is shown
        // here.
        updateFavoriteMenuItem(isFavorite);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The assistant item is consumed without any action.
        if (itemId == R.id.item_menu_assistant) {
            return true;
        } else if (itemId ==  R.id.item_menu_share_ad) {
            shareAdAction();
            return true;
        } else if (itemId ==  R.id.item_menu_bookmark) {
            // The flag is flipped before favoriteAction runs, so that method stores the new state.
            // For example, false becomes true, the icon turns active and the job is added to
            // favorites.
            boolean value = !isFavorite;
            updateFavoriteMenuItem(value);
            favoriteAction();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Configure the webview
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void configWebview() {

        WebSettings webSettings = webview.getSettings();
        // JavaScript runs but may not open windows on its own, and file access is off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

        //disable file access
        webSettings.setAllowFileAccess(false);

        // enable images display
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);

        // set buitin-Zoom Controls to True
        webSettings.setBuiltInZoomControls(true);

        // set webview Client
        webview.setWebViewClient(new MyWebViewClient());
        // Page console messages go to the error log, and alerts are also shown as short toasts.
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.e("WebView", message + " -- From line "
                        + lineNumber + " of "
                        + sourceID);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
                // After the toast, the alert still goes through the default handling, and its
                // result is returned.
                return super.onJsAlert(view, url, message, result);
            }
        });
        // Remote debugging of web contents is switched on only for debuggable builds on Android
        // 4.4 and later, where this static setter exists. It applies to every WebView in the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }


    }

    /**
     * Listens for events on this webview in order to update Display
     *
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Web links keep loading inside this WebView; other schemes open in the matching app.
            String scheme = Uri.parse(url).getScheme();
            // Both branches return true, so the WebView never follows a link by itself. A URL with
            // no scheme also takes the intent path, because equalsIgnoreCase(null) is false.
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                view.loadUrl(url);
                return true;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // Without an app that can handle the link, the tap does nothing beyond this log
                // line.
                Log.e(TAG, "No application to open " + url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);

            // The indicator is cleared only while it is showing, so pages that finish during
            // normal browsing leave it alone.
            if (ptrLayout != null && ptrLayout.isRefreshing()) {

                ptrLayout.setRefreshComplete();
            }

        }
    }

    @Override
    public void onRefreshStarted(View view) {
        // The guard covers a refresh gesture that arrives before the WebView is bound.
        if (webview != null) {
            ptrLayout.setRefreshing(true);
            webview.reload();
        }
    }

    public void updateFavoriteMenuItem(boolean isFavoriteParam) {

        // The icon changes only once the menu exists, but the flag is stored either way.
        if (favoriteItemMenu != null) {
            favoriteItemMenu
                    .setIcon(isFavoriteParam ? R.drawable.detail_favorite_active
                            : R.drawable.detail_favorite);
        }

        this.isFavorite = isFavoriteParam;
    }

    /**
     * Share an ad
     */
    protected void shareAdAction() {
        // Without a job there is nothing to share, so the menu item does nothing.
        if (currentJob != null) {
            // Settings for sender
            String shareSubject = getString(R.string.ad_detail_share_mail_subject, currentJob.title);
            // The body uses the job's own link when it is non-empty and the loaded URL otherwise,
            // plus a store link built from this app's package name. The result is parsed as HTML
            // for the share text.
            String shareContentPattern = getString(R.string.ad_detail_share_mail_body,
                    (currentJob.getLink() != null && !currentJob.getLink().isEmpty()) ? currentJob.getLink()
                            : url, "https://play.google.com/store/apps/details?id="
                            + getActivity().getPackageName());

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareContentPattern));
            startActivity(Intent.createChooser(intent, getString(R.string.button_share)));
        }

    }

    /**
     * Add to the ad to the favorite
     */
    private void favoriteAction() {
        // With no service the favorite is not stored, but the activity is still told the new
        // state.
        if (mFavoriteService != null) {
            if (isFavorite) {
                mFavoriteService.addToFavorites(currentJob);
            } else {
                mFavoriteService.removeFromFavorites(currentJob);
            }
        }
        // position may be -1 when the fragment was created without one.
        mCallbacks.onUpdateAdListFavorite(position, isFavorite);

    }

}
