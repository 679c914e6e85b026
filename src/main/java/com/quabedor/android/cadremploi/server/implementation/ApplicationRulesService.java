/*
 * Builds a GET for the application rules on the service URL prefix and passes it, with
 * ApplicationRulesParser and the caller's listener, to the start method inherited from
 * CDERequestService. The constructor casts the injected IRequestsConfigService to the concrete
 * RequestsConfigService, so binding any other implementation fails with a ClassCastException when
 * the service is created.
 */
package com.quabedor.android.cadremploi.server.implementation;

import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.base.server.implementation.RequestServiceResponseFilter;
import com.quabedor.android.cadremploi.business.ApplicationRules;
import com.quabedor.android.cadremploi.xml.ApplicationRulesParser;
import com.quabedor.android.common.net.IRequestCache;
import com.quabedor.android.common.net.IRequestCache.RequestCacheConfig;
import com.quabedor.android.common.net.PoolRequestManager;
import com.quabedor.android.common.net.RequestConfig;
import com.quabedor.android.common.net.RequestFactory;
import com.google.inject.Inject;

import java.util.HashMap;
import java.util.Map;

public class ApplicationRulesService extends CDERequestService {

	RequestsConfigService requestsConfigService;
	ApplicationRulesParser parser;
	
	@Inject
	public ApplicationRulesService(PoolRequestManager manager, RequestFactory requestFactory, IRequestsConfigService requestsConfigService,
			ApplicationRulesParser parser, IRequestCache requestCache, RequestServiceResponseFilter responseFilter) {
		super(manager, requestFactory, requestCache, responseFilter);
		this.requestsConfigService = (RequestsConfigService)requestsConfigService;
		this.parser = parser;
	}
	
	public void loadApplicationRules(boolean forceRefresh, final RequestServiceResponseListener<ApplicationRules> listener) {
		RequestConfig requestConfig = new RequestConfig();

		requestConfig.urlPrefix = requestsConfigService.getServiceUrlPrefix();
		requestConfig.urlSpecificPart = requestsConfigService.getApplicationRulesUrlSpecificPart();
		// The cache entry is keyed by the URL specific part and lives 3600000 ms, that is 60 × 60
		// × 1000, one hour counted from the first request; forceRefresh is handed to the cache
		// config unchanged.
		requestConfig.cacheConfig =  new RequestCacheConfig(requestConfig.urlSpecificPart, RequestCacheConfig.CachePolicy.DURATION_SINCE_FIRST_REQUEST, 3600000L, forceRefresh);

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", requestsConfigService.getDefaultAcceptHeader());
		requestConfig.headers = headers;

		// While the URL prefix equals the service prefix, the start override in CDERequestService
		// adds the required CDE headers before the request is sent.
		start(requestConfig, parser, listener);
	}
}
