/*
 * Loads the list of company pages as JSON and parses it with CompanyPageListParser through
 * CDERequestService.start. A static selectedPosition is kept alongside the service; loadList
 * neither reads nor writes it, so it only holds whatever the callers of its static getter and
 * setter put there.
 */
package com.quabedor.android.cadremploi.server.implementation;

import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.base.server.implementation.RequestServiceResponseFilter;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.business.companyPage.CompanyPage;
import com.quabedor.android.cadremploi.xml.CompanyPageListParser;
import com.quabedor.android.common.net.IRequestCache;
import com.quabedor.android.common.net.IRequestCache.RequestCacheConfig;
import com.quabedor.android.common.net.PoolRequestManager;
import com.quabedor.android.common.net.RequestConfig;
import com.quabedor.android.common.net.RequestFactory;
import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyPageListService extends CDERequestService {

	RequestsConfigService requestsConfigService;
	CompanyPageListParser parser;
	
	/**
	 * Static, so one value is shared by every instance and survives beyond any single request; it
	 * starts at 0 and nothing here synchronizes access to it.
	 */
	static public int selectedPosition;

	@Inject
	public CompanyPageListService(PoolRequestManager manager, RequestFactory requestFactory, IRequestsConfigService requestsConfigService,
			CompanyPageListParser parser, IRequestCache requestCache, RequestServiceResponseFilter requestServiceResponseFilter) {
		super(manager, requestFactory, requestCache, requestServiceResponseFilter);
		this.requestsConfigService = (RequestsConfigService)requestsConfigService;
		this.parser = parser;
		if (requestServiceResponseFilter != null) {
			// 404 replies for this service map to the connection error message when a filter is
			// injected.
			requestServiceResponseFilter.setMessageIdForReason(R.string.message_error_connection, RequestServiceError.RequestServiceErrorReason.ERROR_404);
		}
	}

	public void loadList(boolean forceRefresh, final RequestServiceResponseListener<List<CompanyPage>> listener) {
		RequestConfig requestConfig = new RequestConfig();

		requestConfig.urlPrefix = requestsConfigService.getServiceUrlPrefix();
		requestConfig.urlSpecificPart = requestsConfigService.getCompanyListUrlSpecificPart();
		// 0: GET
		requestConfig.method = 0;

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", "application/json");
		requestConfig.headers = headers;

		// One cache entry for the whole list, keyed by the list URL part and kept one hour
		// (3600000 ms) from the first request unless forceRefresh is passed.
		requestConfig.cacheConfig =  new RequestCacheConfig(requestConfig.urlSpecificPart, RequestCacheConfig.CachePolicy.DURATION_SINCE_FIRST_REQUEST, 3600000L, forceRefresh);

		start(requestConfig, parser, listener);
	}

	public static int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * The parameter shadows the static field, so the class name is needed to assign the field.
	 */
	public static void setSelectedPosition(int selectedPosition) {
		CompanyPageListService.selectedPosition = selectedPosition;
	}
	
}
