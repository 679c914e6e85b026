package com.quabedor.android.cadremploi.server.implementation;

import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.common.net.IRequestCache;
import com.quabedor.android.common.net.IRequestCache.RequestCacheConfig;
import com.quabedor.android.common.net.PoolRequestManager;
import com.quabedor.android.common.net.RequestConfig;
import com.quabedor.android.common.net.RequestFactory;
import com.google.inject.Inject;

import java.util.HashMap;

/**
 * Tells the server that the user leaves to apply on the recruiter's website (ASP) for an offer.
 * The answer is not read and no error dialog is shown, since the link opens anyway.
 */
public class ASPService extends CDERequestService {

	RequestsConfigService requestsConfigService;

	@Inject
	public ASPService(PoolRequestManager manager, RequestFactory requestFactory, IRequestsConfigService requestsConfigService,
			IRequestCache requestCache) {
		super(manager, requestFactory, requestCache, null);
		this.requestsConfigService = (RequestsConfigService)requestsConfigService;
	}

	public void call(String offerId) {
		RequestConfig requestConfig = new RequestConfig();

		requestConfig.urlPrefix = requestsConfigService.getServiceUrlPrefix();
		requestConfig.urlSpecificPart = requestsConfigService.getAspSpecificPart();
		// POST, form encoded
		requestConfig.method = 1;
		requestConfig.postParams = new HashMap<String, String>();
		requestConfig.postParams.put("offerId", offerId);

		requestConfig.headers = new HashMap<String, String>();
		requestConfig.headers.put("Accept", requestsConfigService.getDefaultAcceptHeader());

		requestConfig.cacheConfig = new RequestCacheConfig(requestConfig.urlSpecificPart, RequestCacheConfig.CachePolicy.DO_NOT_CACHE, 0L, false);

		start(requestConfig, null, null);
	}
}
