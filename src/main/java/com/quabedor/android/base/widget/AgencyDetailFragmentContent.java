/*
 * Shows an agency's logo, name and address with buttons for its ads and its fee page, and offers
 * call and email actions on one of its ads. initialize injects members with RoboGuice, then
 * inflates the layout and wires both buttons to onClick. setAgency stores the agency, requests its
 * detail and redraws through updateDisplay, which also asks for the fee page to decide whether the
 * fee button shows. The ads button either opens a sale or rent choice dialog or goes straight to a
 * list, and either path reports through OnShowAdListListener. callAction opens a confirm dialog
 * that sends analytics and then calls through the hosting BaseActivity's permission check.
 */
package com.quabedor.android.base.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.base.activity.BaseActivity;
import com.quabedor.android.base.activity.FeeWebViewActivity;
import com.quabedor.android.base.business.Fee;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.business.LocalAgency;
import com.quabedor.android.base.fragment.AdDetailFragment;
import com.quabedor.android.base.permission.CheckPermission;
import com.quabedor.android.base.server.ITrackerFCMSService;
import com.quabedor.android.base.server.implementation.AgencyDetailService;
import com.quabedor.android.base.server.implementation.FeeAgencyService;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.net.RequestService;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;

import fr.solnera.android.core.view.RemoteImageView;

import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;

public class AgencyDetailFragmentContent extends LinearLayout implements View.OnClickListener
{
	public final static String TAG = AgencyDetailFragmentContent.class.getSimpleName();
	/**
	 * ARG_RENT_KEY and ARG_SALE_KEY are the adType values handed to OnShowAdListListener.
	 */
	public final static String ARG_RENT_KEY = "LOCATION";
	public final static String ARG_SALE_KEY = "VENTE";
	public final static String ARG_AGENCY_KEY = "AGENCY";
	
	public RemoteImageView thumbnail;
	public LinearLayout viewAdsButton;
	public LinearLayout viewFeesButton;
	public TextView viewAdsButtonText;
	public TextView corporateName;
	public TextView address;
	public TextView zipCodeCity;
	public LocalAgency currentAgency;
	protected LocalAd currentAd;
	protected Context context;
	/**
	 * dialog is the sale or rent choice dialog, dismissed by goAdListAgency; dialogContact is the
	 * call confirm dialog.
	 */
	private AlertDialog dialog;
	private AlertDialog dialogContact;
	private OnShowAdListListener mOnShowAdListListener;
	IConfigManagerService mConfigManagerService;
	ITrackerFCMSService mTrackerFCMSService;
	
	private LayoutInflater inflater;
	
	private FirebaseAnalytics mFirebaseAnalytics;
	
	private View dialogTitle;
	
	public void setOnShowAdListListener(
			OnShowAdListListener mOnShowAdListListener) {
		this.mOnShowAdListListener = mOnShowAdListListener;
	}
	
	/**
	 * Both services are read when a call is confirmed; the config service is dereferenced there
	 * unconditionally, so this setter must run before the confirm button is tapped.
	 */
	public void setTrackerFCMSService(ITrackerFCMSService mTrackerFCMSService, IConfigManagerService mConfigManagerService) {
		this.mTrackerFCMSService = mTrackerFCMSService;
		this.mConfigManagerService = mConfigManagerService;
	}
	
	public interface OnShowAdListListener {

		public void onShowAdList(LocalAgency currentAgency,
				String adType);
	}

	@Inject
	AgencyDetailService agencyDetailService;
	@Inject
	FeeAgencyService feeAgencyService;

	/**
	 * Fee page url filled in by the fee response in updateDisplay and sent by seeFeesAction; it
	 * stays null until that response arrives.
	 */
	String agencyUrl;

	public AgencyDetailFragmentContent(Context context)
	{
		this(context, null);
	}
	
	public AgencyDetailFragmentContent(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize(context);
	}
	
	private void initialize(Context context)
	{ RoboGuice.getInjector(getContext()).injectMembers(this);

		this.setOrientation(LinearLayout.VERTICAL);
		
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		View v = inflater.inflate(R.layout.fragment_agency_detail, this);
		
		thumbnail = (RemoteImageView)v.findViewById(R.id.row_logo);
		corporateName = (TextView)v.findViewById(R.id.agency_row_corporate_name);
		address = (TextView)v.findViewById(R.id.agency_row_address);
		zipCodeCity = (TextView)v.findViewById(R.id.agency_row_zipcode_city);
		viewAdsButton = (LinearLayout)v.findViewById(R.id.agency_button_ads);
		viewAdsButtonText = (TextView)v.findViewById(R.id.agency_button_ads_text);
		viewFeesButton = (LinearLayout)v.findViewById(R.id.agency_button_fees);

		viewAdsButton.setOnClickListener(this);
		viewFeesButton.setOnClickListener(this);

	}
	
	
	public void setAgency(LocalAgency agency)
	{
		currentAgency = agency;
		if (currentAgency != null) {
			// The response replaces currentAgency but does not call updateDisplay, so the loaded
			// details appear only at a later redraw.
			agencyDetailService.loadDetail(currentAgency, false, new RequestService.RequestServiceResponseListener<LocalAgency>() {
				@Override
				public void onResponse(RequestService.RequestServiceResponseData<LocalAgency>  object) {
					AgencyDetailFragmentContent.this.currentAgency = object.data;
				}
			});
		}

		// Runs right away with the agency passed in; with null, updateDisplay does nothing.
		updateDisplay();
	}
	
	
	public void updateDisplay()
	{
		if (currentAgency != null)
		{
			if (currentAgency.logo != null && currentAgency.logo.length() > 0) {
				// For this package name the logo uses ic_placeholder for both drawable arguments,
				// and other packages use ic_launcher.
				if(context.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")){
					thumbnail.setImageURL(currentAgency.logo, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
				} else {
					thumbnail.setImageURL(currentAgency.logo, R.drawable.ic_launcher, R.drawable.ic_launcher);
				}
			}
			corporateName.setText(currentAgency.corporatename);
			address.setText(currentAgency.address);
			zipCodeCity.setText(currentAgency.where());
			// A null or zero ad count hides the ads button; a positive count is formatted into its
			// label.
			if (currentAgency.classifiedcount != null && currentAgency.classifiedcount > 0) {
				String text = context.getString(R.string.agency_detail_button_see_ads, currentAgency.classifiedcount);
				viewAdsButtonText.setText(text);
				viewAdsButton.setVisibility(View.VISIBLE);
			} else {
				viewAdsButton.setVisibility(View.GONE);
			}

			// The fee button becomes visible only when the response carries a url. It is hidden
			// only when the response object itself is null; a response with no data or no url
			// leaves it as it was.
			feeAgencyService.getFee(currentAgency.customerid, new RequestService.RequestServiceResponseListener<Fee>() {
				@Override
				public void onResponse(RequestService.RequestServiceResponseData<Fee> object) {
					if(object!=null) {
						if(object.data!=null && object.data.url!=null) {
							AgencyDetailFragmentContent.this.agencyUrl = object.data.url;
							AgencyDetailFragmentContent.this.viewFeesButton.setVisibility(VISIBLE);
						}
					} else {
						AgencyDetailFragmentContent.this.viewFeesButton.setVisibility(GONE);
					}
				}
			});
		}
	}
	
	
	public void seeAdsAction()
	{
		// With a positive ad count, a dialog offers sale or rent. Each choice is disabled and
		// greyed only when its count is known and zero or less; a null count leaves it enabled.
		if (currentAgency != null && currentAgency.classifiedcount != null && currentAgency.classifiedcount > 0) {
			
			View v = inflater.inflate(R.layout.dialog_message_choice_type_ad, null);
			
			LinearLayout dialog_button_sale = (LinearLayout)v.findViewById(R.id.dialog_button_sale);
			LinearLayout dialog_button_rent = (LinearLayout)v.findViewById(R.id.dialog_button_rent);
			dialog_button_sale.setOnClickListener(this);
			dialog_button_rent.setOnClickListener(this);

			TextView button_sale_text = (TextView)v.findViewById(R.id.button_sale_text);
			TextView button_rent_text = (TextView)v.findViewById(R.id.button_rent_text);
			
			if (currentAgency.salecount != null && currentAgency.salecount <= 0)
			{
				dialog_button_sale.setEnabled(false);
				dialog_button_sale.setBackgroundColor(getResources().getColor(R.color.button_grey));
			}
			
			// Appends the count to the layout's label, so a sale count of 3 adds " (3)", and a
			// null count adds " (null)".
			button_sale_text.setText(button_sale_text.getText() + " (" + currentAgency.salecount + ")");
	
			if (currentAgency.rentcount != null && currentAgency.rentcount <= 0)
			{
				dialog_button_rent.setEnabled(false);
				dialog_button_rent.setBackgroundColor(getResources().getColor(R.color.button_grey));
			}
			
			button_rent_text.setText(button_rent_text.getText() + " (" + currentAgency.rentcount + ")");
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCancelable(true).setView(v);
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			// Resizing runs after show, once the dialog window exists.
			ExplorimmoApp.resizeDialog(dialog);
		} else if (currentAgency != null) {
			// Reached when the agency's ad count is null or not positive; it opens the sale list
			// if salecount is positive and the rent list otherwise. For example, a null count with
			// salecount 2 gives ARG_SALE_KEY.
			goAdListAgency(currentAgency.salecount != null && currentAgency.salecount > 0 ? ARG_SALE_KEY : ARG_RENT_KEY);
		}

	}

	private void seeFeesAction() {

		// Passes agencyUrl under the extra "AGENCY_URL"; this can only be reached once the fee
		// button is visible, which happens after agencyUrl is set.
		Intent intent2 = new Intent(context, FeeWebViewActivity.class);
		intent2.putExtra("AGENCY_URL", agencyUrl);
		context.startActivity(intent2);

	}

	protected void goAdListAgency(String adType) {
		// Dismisses the choice dialog created in seeAdsAction, when there is one.
		if (dialog != null)
			dialog.dismiss();
		if (mOnShowAdListListener != null)
			mOnShowAdListListener.onShowAdList(currentAgency, adType);
	}

	public void onClick(View v) 
	{
		int id = v.getId();

		if(id == R.id.agency_button_ads) {
			seeAdsAction();
		}

		if(id == R.id.agency_button_fees) {
			seeFeesAction();
		}
		else if (id == R.id.dialog_button_rent)
		{
			goAdListAgency(ARG_RENT_KEY);
		}
		else if (id == R.id.dialog_button_sale)
		{
			goAdListAgency(ARG_SALE_KEY);
		}
	}
	
	
	
	/**
	 * Nothing happens when phone is null. currentAgency must be set, because its name fills the
	 * dialog message.
	 */
	public void callAction(final LocalAd ad, final String phone)
	{
		if (phone != null)
		{
			currentAd = ad;
			
			// Logged when the dialog opens with step "formulaire"; the confirm button logs the
			// same event with step "validation".
			sendGTMInteractionKPITag("clickphone", null,  "annonce/detail", "formulaire", "NA");

			
			View v = LayoutInflater.from(context).inflate(R.layout.dialog_message_choice, null);
	
			TextView dialogMsg = (TextView)v.findViewById(R.id.dialog_message);
			dialogMsg.setText(context.getString(R.string.dialog_choice_call, currentAgency.corporatename));
			
			LinearLayout ok = (LinearLayout)v.findViewById(R.id.dialog_button_ok);
			ok.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View view) {
		    		// Tracker reporting needs an ad, a tracker service and the tracker flag
		    		// enabled; the null check on the tracker comes first, so the config service is
		    		// not consulted for the tracker when the tracker is null.
		    		if (ad != null && mTrackerFCMSService != null && mConfigManagerService.isTrackerFcEnabled()) {
		    			mTrackerFCMSService.trackAdContactPhone(ad);
		    		}
		    		sendGTMInteractionKPITag("clickphone", null, "annonce/detail", "validation", "NA");

					if(mConfigManagerService.isAppsFlyerEnabled()) {
						//APPSFLYER TRACKING
						if(context.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")){
							// For this package name the event carries the ad's agency, id, type,
							// city and postal code; other packages send the same event with no
							// values.
							if (ad != null) {
								Map<String, Object> eventValues = new HashMap<String, Object>();

								eventValues.put("agence", ad.getAgency().customerid);
								eventValues.put("identifiant", ad.idstr());
								eventValues.put("type", ad.goodtype());
								eventValues.put("ville", ad.loc_citylabel());
								eventValues.put("codePostal", ad.loc_postalcode());

								AppsFlyerLib.getInstance().trackEvent(context,  context.getString(R.string.appsflyer_ad_detail_phone), eventValues);
							}
						} else {
							AppsFlyerLib.getInstance().trackEvent(context,  context.getString(R.string.appsflyer_ad_detail_phone), null);
						}
					}

					// Closes the confirm dialog before starting the call.
					dialogContact.dismiss();
					makePhoneCall(phone);
				}
			});
			
			LinearLayout cancel = (LinearLayout)v.findViewById(R.id.dialog_button_cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View view) {
					dialogContact.dismiss();
				}
			});
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCancelable(true).setView(v);
			
//			titre personnalisé sur le flavour explorimmo
			if(context.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")){
				// This package gets a custom title view in place of the standard dialog_title_call
				// title.
				dialogTitle = LayoutInflater.from(context).inflate(R.layout.dialog_message_agency_title, null);
				builder.setCustomTitle(dialogTitle);
			} else {
				builder.setTitle(R.string.dialog_title_call);
			}
			
			
			
			dialogContact = builder.create();
			dialogContact.show();
			
			ExplorimmoApp.resizeDialog(dialogContact);
		}
		
	}

	/**
	 * context must be a BaseActivity, because of the cast. The call intent is sent only from
	 * onPermissionGranted, and ACTION_CALL dials the number directly rather than opening the
	 * dialer.
	 */
	public void makePhoneCall(final String phone) {

		((BaseActivity)context).checkCallAgency(new CheckPermission.IPermissionState() {
			@Override
			public void onPermissionGranted() {
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + phone));
				context.startActivity(intent);
			}
		});

	}
	
	/**
	 * currentAgency must be set, since its email is the single recipient.
	 */
	public void emailAction(LocalAd ad)
	{
		

		if (context != null)
		{
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/plain");

			// Build the recipient list
			String emailRecipient = currentAgency.email;

			String[] emailConcatenatedRecipients = new String[] { emailRecipient };

			emailIntent.putExtra(Intent.EXTRA_EMAIL, emailConcatenatedRecipients);
			String subject = context.getString(R.string.agency_mail_title);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			String text = null;

			// With an ad, the body carries its id through agency_mail_content; with no ad, the
			// body extra is null.
			if (ad != null) {
				text = context.getString(R.string.agency_mail_content, ad.idstr());
				if(ad.newClassified()){
					text = context.getString(R.string.agency_mail_content, ad.idstr());
				}
			}

			emailIntent.putExtra(Intent.EXTRA_TEXT, text);

			// Wrapping the intent in a chooser lets the user pick the mail app, titled with
			// button_email.
			context.startActivity(Intent.createChooser(emailIntent,	context.getString(R.string.button_email)));
		}
	}
	
	/*
	 * Logs an "InteractionKPI" event to Firebase Analytics
	 */
	public void sendGTMInteractionKPITag(String typeConversion, String transactionType, String typeEmplacement, String etapeParcours, String nombreDIConnexes){								
		
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
		Bundle bundle = new Bundle();
		
		bundle.putString("typeConversion", typeConversion);
		// typeTransaction always comes from AdDetailFragment.TYPE_TRANSACTION, whatever
		// transactionType holds.
		bundle.putString("typeTransaction", AdDetailFragment.TYPE_TRANSACTION);
		bundle.putString("typeEmplacement", typeEmplacement);
		bundle.putString("etapeParcours", etapeParcours);
		bundle.putString("nombre_DI_connexes", nombreDIConnexes);

		mFirebaseAnalytics.logEvent("InteractionKPI", bundle);
	}
	
}
