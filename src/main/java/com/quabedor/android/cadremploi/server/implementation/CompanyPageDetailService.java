/*
 * Fetches one company page by id as JSON and parses it with CompanyPageDetailParser, with the CDE
 * header step from CDERequestService.start applied because the service prefix is used. The
 * constructor maps 404 replies to the connection error message on the shared response filter.
 */
package com.quabedor.android.cadremploi.server.implementation;

import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.base.server.implementation.RequestServiceResponseFilter;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.business.companyPage.CompanyPage;
import com.quabedor.android.cadremploi.xml.CompanyPageDetailParser;
import com.quabedor.android.common.net.IRequestCache;
import com.quabedor.android.common.net.IRequestCache.RequestCacheConfig;
import com.quabedor.android.common.net.PoolRequestManager;
import com.quabedor.android.common.net.RequestConfig;
import com.quabedor.android.common.net.RequestFactory;
import com.google.inject.Inject;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class CompanyPageDetailService extends CDERequestService {

	RequestsConfigService requestsConfigService;
	CompanyPageDetailParser parser;
	
	@Inject
	public CompanyPageDetailService(PoolRequestManager manager, RequestFactory requestFactory, IRequestsConfigService requestsConfigService,
			CompanyPageDetailParser parser, IRequestCache requestCache, RequestServiceResponseFilter requestServiceResponseFilter) {
		super(manager, requestFactory, requestCache, requestServiceResponseFilter);
		this.requestsConfigService = (RequestsConfigService)requestsConfigService;
		this.parser = parser;
		if (requestServiceResponseFilter != null) {
			requestServiceResponseFilter.setMessageIdForReason(R.string.message_error_connection, RequestServiceError.RequestServiceErrorReason.ERROR_404);
		}
	}
	
	/**
	 * MessageFormat puts the id in place of {0} in the configured pattern, so "companies/{0}" with
	 * id "12" becomes "companies/12".
	 */
	public String getURLSpecificPart(String id) {
		return MessageFormat.format(requestsConfigService.getCompanyDetailUrlSpecificPart(), id);
	}
	
	public void getCompanyPage(String id, boolean forceRefresh, final RequestServiceResponseListener<CompanyPage> listener) {
		RequestConfig requestConfig = new RequestConfig();

		requestConfig.urlPrefix = requestsConfigService.getServiceUrlPrefix();
		requestConfig.urlSpecificPart = getURLSpecificPart(id);
		// 0: GET
		requestConfig.method = 0;

		Map<String, String> headers = new HashMap<String, String>();
		// The Accept header is set to JSON here instead of taking the default Accept header from
		// the config service.
		headers.put("Accept", "application/json");
		requestConfig.headers = headers;

		// Because the id is part of the URL specific part, each company page has its own one-hour
		// cache entry (3600000 ms = 60 × 60 × 1000).
		requestConfig.cacheConfig =  new RequestCacheConfig(requestConfig.urlSpecificPart, RequestCacheConfig.CachePolicy.DURATION_SINCE_FIRST_REQUEST, 3600000L, forceRefresh);

		start(requestConfig, parser, listener);
	}
	
	
}
