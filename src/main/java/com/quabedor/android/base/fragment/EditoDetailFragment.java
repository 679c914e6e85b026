/*
 * Shows one editorial article: a title, a date and author line, an HTML body in a WebView and an
 * optional ad banner. The article comes from the arguments, and onViewCreated starts the banner
 * and renders the article at once. Unless the app has one particular package name,
 * onActivityCreated also asks the detail service to load the article. Its callback marks the held
 * item complete and renders it again. A Screenview analytics event is logged through
 * DetailFragment only once the item is complete and the page is visible. The options menu offers
 * sharing the article as plain text.
 */
package com.quabedor.android.base.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quabedor.android.base.R;
import com.quabedor.android.base.business.Edito;
import com.quabedor.android.base.server.IEditoDetailService;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.net.RequestService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import fr.solnera.android.core.util.Log;

/**
 * A fragment representing a single Edito detail screen.
 */
public class EditoDetailFragment extends DetailFragment {
	/**
	 * The fragment argument representing the item ID that this fragment
	 * represents.
	 */
	public static final String ARG_ITEM_ID = "id";
	/**
	 * Argument key under which the parcelable Edito is passed.
	 */
	public static final String ARG_ITEM_KEY = "item";
	public static final String ITEM_LIST_KEY = "list";

	public static final String TAG = "EditoDetailFragment" ;

	/**
	 * Stays null without an "item" argument, and then rendering, the viewed tag and sharing all do
	 * nothing.
	 */
	private Edito mItem;

	private TextView title;
	private TextView dateAndAuthor;
	private WebView content;

	private SASBannerView mBannerView;

	@Inject
	IEditoDetailService editoDetailService;

	@Inject
	IConfigManagerService mConfigManagerService;

	public FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public EditoDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments().containsKey(ARG_ITEM_KEY)) {
			mItem = getArguments().getParcelable(ARG_ITEM_KEY);
		}
	}

	private void updateItemDetail(boolean sync) {
		if (mItem != null) {
			// The callback ignores responses with null data or arriving after detach. It marks the
			// held item complete instead of replacing it, then renders it again, which also gives
			// the viewed tag another chance.
			editoDetailService.loadDetail(mItem, sync,
					new RequestService.RequestServiceResponseListener<Edito>() {
						@Override
						public void onResponse(
								RequestService.RequestServiceResponseData<Edito> responseData) {
							if (responseData.data != null && isAdded()) {
								mItem.setComplete(true);
								updateUI();
							}

						}
					});
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// For that one package no detail load happens, so the item counts as complete only if it
		// was already complete when passed in.
		if (!getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo"))
		{
			updateItemDetail(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_edito_detail,
				container, false);
		
		// titre
		title = (TextView) rootView.findViewById(R.id.news_detail_title);
		dateAndAuthor = (TextView) rootView
				.findViewById(R.id.news_detail_date_author);

		// texte de l'article si disponible

		content = (WebView) rootView.findViewById(R.id.news_detail_content);
		mBannerView = (SASBannerView) rootView.findViewById(R.id.smartad_container);

		return rootView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Authorisation I'utilisation du javascript dans le webview
		content.getSettings().setJavaScriptEnabled(true);

		// The banner loads only when ads are enabled. Site, format and page identifiers all come
		// from resources.
		if (mConfigManagerService.isPubEnabled()) {
			int siteId = getResources().getInteger(R.integer.smartadserver_siteid);
			int formatId = getResources().getInteger(R.integer.smartadserver_formatid_banner);
			String pageId = getString(R.string.smartadserver_pageid_banner_detail_actu);
			Log.i(TAG, "SmartAd args = " + siteId + " " + formatId + " " + pageId);
			// Both handlers skip the work when the fragment has no activity. Otherwise they switch
			// to the UI thread before showing or hiding the banner.
			mBannerView.loadAd(siteId, pageId, formatId, true, "", new SASAdView.AdResponseHandler() {
				@Override
				public void adLoadingCompleted(SASAdElement sasAdElement) {
					if (EditoDetailFragment.this.getActivity() != null) {
						EditoDetailFragment.this.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mBannerView.setVisibility(View.VISIBLE);
								Log.v(TAG, "Banner Visible");
							}
						});
					}
				}

				@Override
				public void adLoadingFailed(Exception e) {
					Log.e(TAG, "SmartAdServer error : " + e.toString());
					if (EditoDetailFragment.this.getActivity() != null) {
						EditoDetailFragment.this.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mBannerView.setVisibility(View.GONE);
							}
						});
					}
				}
			});
		}

		// Renders right away with whatever the item holds, before any detail load has completed.
		updateUI();
	}

	@Override
	protected boolean handleSendAdViewedTag()
	{
		// Returning false for an incomplete item lets DetailFragment retry once the load callback
		// calls updateUI.
		if (mItem != null && mItem.isComplete()) {
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
			Bundle params = new Bundle();
			// The "libelle" value depends on the package name. Any other package logs the event
			// with an empty bundle.
			if (getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.cadremploi"))
			{
				params.putString("libelle","edito_actu_detail");
			}
			else if (getActivity().getPackageName().equalsIgnoreCase("fr.solnera.android.keljob"))
			{
				params.putString("libelle","edito_detail");
			}
			else if (getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo"))
			{
				// For example, title "A" and author "B" give "edito/actu/A/B".
				params.putString("libelle","edito/actu/" + mItem.getTitle() + "/" + mItem.getAuthor());
				params.putString("typeTransaction","NA");
			}
			mFirebaseAnalytics.logEvent("Screenview", params);
			return true;
		}

		return false;
	}

	private void updateUI() {
		// Mettre a jour la vue en fonction des données
		if (mItem != null) {
			// Sends the viewed tag when a complete item is rendered while visible, and
			// DetailFragment's flags prevent a duplicate.
			if (getUserVisibleHint() && mItem.isComplete()){
				sendAdViewedTag();
			}
			// titre
			if (title != null) {
				title.setText(mItem.title);
			}
			if (dateAndAuthor != null) {
				dateAndAuthor.setText(mItem.getDateAndAuthorForDisplay());
			}
			// texte de l'article
			if (content != null) {

				// Wraps the article in a full HTML page whose styles use Helvetica, justify the
				// text and hide horizontal overflow.
				StringBuilder data = new StringBuilder ( "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
						"<style type=\"text/css\">" +
						"html {overflow-x: hidden; max-width: 100%;} body {font-family: \"helvetica\"; font-size: 13; text-align:justify; overflow-x: hidden; "
						+ "max-width: 100%;}"
						+ "</style>" );


				if (getActivity().getPackageName()
						.equalsIgnoreCase(
								"com.quabedor.android.explorimmo")) {
					// For that one package, a load script sets the first iframe's height to 360px
					// on tablets or 240px otherwise, and its width to 100%.
					data.append("<script> window.onload = function() {document.getElementsByTagName(\"iframe\")[0].setAttribute(\"height\", \""
							+ (getActivity().getResources()
									.getBoolean(R.bool.is_tablet) ? "360px"
									: "240px") + "\");"
							+ " document.getElementsByTagName(\"iframe\")[0].setAttribute(\"width\", \"100%\");}; " + "</script>\n");
				}

				data.append("</head><body>");
				// A null body leaves the page with only the head and styles.
				if (mItem.content != null) {
					data.append(mItem.content);
				}

				data.append ("</body></html>");

				content.getSettings().setJavaScriptEnabled(true);
				if (getActivity().getPackageName().equalsIgnoreCase(
						"com.quabedor.android.explorimmo")) {
					// The regex "\\\\" matches a single backslash, so every backslash is removed;
					// for example, a\"b becomes a"b.
					String d = data.toString().replaceAll(
							"\\\\", "");
					content.loadData(d, "text/html", "UTF-8");
				} else {
					content.loadData(data.toString(),
							"text/html", "UTF-8");
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBannerView != null) {
			// Releases the banner view's resources together with the fragment.
			mBannerView.onDestroy();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(R.menu.news_detail_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.item_menu_share_news) {
			share();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void share() {
		if (mItem != null) {
			// The event name and parameters differ by package: one package logs
			// InteractionNavigation and every other logs Interaction2.
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
			Bundle params = new Bundle();
			if (getActivity().getPackageName()
					.equalsIgnoreCase(
							"com.quabedor.android.explorimmo")) {
				params.putString("typeInteraction", "Partages");
				params.putString("optionsUtilisees", "Autres");
				mFirebaseAnalytics.logEvent(
						"InteractionNavigation", params);
			} else {
				params.putString("categorie", "navigation");
				params.putString("action", "partager");
				mFirebaseAnalytics.logEvent("Interaction2", params);
			}
			String link = "" + mItem.link;
			String subject = getString(R.string.detail_edito_sharing_subject,
					mItem.title);
			String body = getString(R.string.detail_edito_sharing_body,
					mItem.title, link);

			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
			// The chooser lets the user pick which app receives the subject and body.
			startActivity(Intent.createChooser(sharingIntent,
					getString(R.string.button_share_article)));        }

	}

	public class WebViewController extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
