/*
 * Sends tracking requests that report an ad list view, an ad detail view, an email contact or a
 * phone contact on ads. Each track method builds a new RequestConfig: its prefix and the start of
 * its specific part come from the injected request config service. A fixed query string naming the
 * action follows, then "&entities=" and the ad ids. The finished config is handed to the inherited
 * RequestService start, with null for its other two arguments. The four query strings differ only
 * in their action value, so adding an action means adding one more field and one more track
 * method.
 */
package com.quabedor.android.base.server.implementation;

import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.base.server.ITrackerFCMSService;
import com.quabedor.android.common.net.PoolRequestManager;
import com.quabedor.android.common.net.RequestConfig;
import com.quabedor.android.common.net.RequestFactory;
import com.quabedor.android.common.net.RequestService;
import com.google.inject.Inject;
import com.google.inject.internal.Join;

import fr.solnera.android.core.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TrackerFCMSService extends RequestService implements ITrackerFCMSService
{
    public static final String TAG = "TrackerFCMSService";

    // *****************************************************************************************************************
    // Attributes
    // *****************************************************************************************************************

	private String TrackerFCMSAdListUrlArgsPart = "?type=accommodation&action=search&group=realestate";
	/**
	 * Like the list query above it, each of these fixed query strings keeps type and group
	 * identical and changes only action, so the tracker can tell the four events apart by that
	 * parameter alone.
	 */
	private String TrackerFCMSAdDetailUrlArgsPart = "?type=accommodation&action=view&group=realestate";
	private String TrackerFCMSContactEmailUrlArgsPart = "?type=accommodation&action=contact_by_email&group=realestate";
	private String TrackerFCMSContactPhoneUrlArgsPart = "?type=accommodation&action=contact_by_phone&group=realestate";


	/**
	 * Read on every track call for both the url prefix and the leading tracker segment of the
	 * specific part; set once, by the constructor.
	 */
	IRequestsConfigService requestsConfigService;
	
    // *****************************************************************************************************************
    // Construction
    // *****************************************************************************************************************

    @Inject
    public TrackerFCMSService(PoolRequestManager poolRequestManager, RequestFactory requestFactory, IRequestsConfigService requestsConfigService)
    {
        super(poolRequestManager, requestFactory, null, null);
		this.requestsConfigService = requestsConfigService;
    }


	/**
	 * Builds the specific part for several ads: tracker segment, then the action query, then
	 * "&entities=", then every ad id joined with "+". For example, ids "12" and "34" with the list
	 * query end in "group=realestate&entities=12+34". An empty list leaves nothing after
	 * "&entities=". A null list fails in the for loop.
	 */
	public String getURLSpecificPart(String typeAction, List<LocalAd> list) {
		StringBuilder builder = new StringBuilder(requestsConfigService.getTrackerFCMSSpecificPart()).append(typeAction).append("&entities=");

		List<String> ids = new ArrayList<String>();
		for ( LocalAd ad : list) {
			ids.add(ad.idstr());
		}
		builder.append(Join.join("+", ids));
		return builder.toString();
	}

	/**
	 * Single-ad form of the builder above, with the same layout but exactly one id after
	 * "&entities=".
	 */
	public String getURLSpecificPart(String typeAction, LocalAd ad) {
		StringBuilder builder = new StringBuilder(requestsConfigService.getTrackerFCMSSpecificPart()).append(typeAction).append("&entities=");
		builder.append(ad.idstr());
		return builder.toString();
	}

	@Override
	public void trackAdList(List<LocalAd> list) {
		// A fresh RequestConfig per call, so no config state is shared between tracking requests.
		RequestConfig requestConfig = new RequestConfig();
        requestConfig.urlPrefix = requestsConfigService.getTrackerFCMSUrlPrefix();
		requestConfig.urlSpecificPart = getURLSpecificPart(TrackerFCMSAdListUrlArgsPart, list);
		// Logs the complete url at verbose level before sending; the phone-contact method below
		// sends without this log line.
		Log.v(TAG, requestConfig.urlPrefix + requestConfig.urlSpecificPart);
        start(requestConfig, null, null);

	}

	@Override
	public void trackAdDetail(LocalAd ad) {
		RequestConfig requestConfig = new RequestConfig();
        requestConfig.urlPrefix = requestsConfigService.getTrackerFCMSUrlPrefix();
		requestConfig.urlSpecificPart = getURLSpecificPart(TrackerFCMSAdDetailUrlArgsPart, ad);
		Log.v(TAG, requestConfig.urlPrefix + requestConfig.urlSpecificPart);
        start(requestConfig, null, null);

	}

	@Override
	public void trackAdContactEmail(LocalAd ad) {
		RequestConfig requestConfig = new RequestConfig();
        requestConfig.urlPrefix = requestsConfigService.getTrackerFCMSUrlPrefix();
		requestConfig.urlSpecificPart = getURLSpecificPart(TrackerFCMSContactEmailUrlArgsPart, ad);
		Log.v(TAG, requestConfig.urlPrefix + requestConfig.urlSpecificPart);
        start(requestConfig, null, null);

	}

	@Override
	public void trackAdContactPhone(LocalAd ad) {
		RequestConfig requestConfig = new RequestConfig();
        requestConfig.urlPrefix = requestsConfigService.getTrackerFCMSUrlPrefix();
		requestConfig.urlSpecificPart = getURLSpecificPart(TrackerFCMSContactPhoneUrlArgsPart, ad);
        start(requestConfig, null, null);
	}

}
