/*
 * Loads the user's cover letters with basic authentication and a cover-letter-specific Accept
 * header, and parses them with CoverLetterListParser through CDERequestService.start.
 */
package com.quabedor.android.cadremploi.server.implementation;

import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.base.server.implementation.RequestServiceResponseFilter;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.business.CoverLetter;
import com.quabedor.android.cadremploi.xml.CoverLetterListParser;
import com.quabedor.android.common.net.IRequestCache;
import com.quabedor.android.common.net.IRequestCache.RequestCacheConfig;
import com.quabedor.android.common.net.PoolRequestManager;
import com.quabedor.android.common.net.RequestConfig;
import com.quabedor.android.common.net.RequestFactory;
import com.google.inject.Inject;

import java.util.List;
import java.util.Map;

public class CoverLetterListService extends CDERequestService {

	RequestsConfigService requestsConfigService;
	CoverLetterListParser parser;

	@Inject
	public CoverLetterListService(PoolRequestManager manager, RequestFactory requestFactory, IRequestsConfigService requestsConfigService,
			CoverLetterListParser parser, IRequestCache requestCache, RequestServiceResponseFilter requestServiceResponseFilter) {
		super(manager, requestFactory, requestCache, requestServiceResponseFilter);
		this.requestsConfigService = (RequestsConfigService)requestsConfigService;
		this.parser = parser;
		if (requestServiceResponseFilter != null) {
			requestServiceResponseFilter.setMessageIdForReason(R.string.network_error_dialog_404_message, RequestServiceError.RequestServiceErrorReason.ERROR_404);
		}
	}

	public void loadList(String login, String password, boolean forceRefresh, final RequestServiceResponseListener<List<CoverLetter>> listener) {
		RequestConfig requestConfig = new RequestConfig();

		requestConfig.urlPrefix = requestsConfigService.getServiceUrlPrefix();
		requestConfig.urlSpecificPart = requestsConfigService.getCoverLetterListUrlSpecificPart();

		// The returned map is then changed with put, so headersForBasicAuthentication must return
		// a mutable map.
		Map<String, String> headers = requestConfig.headersForBasicAuthentication(login, password);
		// This Accept header comes from a dedicated config getter rather than the default one used
		// by the other services.
		headers.put("Accept", requestsConfigService.getCoverLetterListAcceptHeader());

		requestConfig.headers = headers;
		// Keyed by the list URL part only, not by login, and kept one hour (3600000 ms).
		requestConfig.cacheConfig = new RequestCacheConfig(requestConfig.urlSpecificPart, RequestCacheConfig.CachePolicy.DURATION_SINCE_FIRST_REQUEST, 3600000L, forceRefresh);

		start(requestConfig, parser, listener);
	}
}
