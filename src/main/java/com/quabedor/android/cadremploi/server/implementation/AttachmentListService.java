/*
 * Loads the signed-in user's attachment list with basic authentication and parses it with
 * AttachmentListParser, going through the CDE header step in CDERequestService.start. The
 * constructor also registers the 404 network error message on the shared response filter, so 404
 * replies for this service map to that string.
 */
package com.quabedor.android.cadremploi.server.implementation;

import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.base.server.implementation.RequestServiceResponseFilter;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.business.AttachmentList;
import com.quabedor.android.cadremploi.xml.AttachmentListParser;
import com.quabedor.android.common.net.IRequestCache;
import com.quabedor.android.common.net.IRequestCache.RequestCacheConfig;
import com.quabedor.android.common.net.PoolRequestManager;
import com.quabedor.android.common.net.RequestConfig;
import com.quabedor.android.common.net.RequestFactory;
import com.google.inject.Inject;

public class AttachmentListService extends CDERequestService {

	RequestsConfigService requestsConfigService;
	AttachmentListParser parser;
	
	@Inject
	public AttachmentListService(PoolRequestManager manager, RequestFactory requestFactory, IRequestsConfigService requestsConfigService,
			AttachmentListParser parser, IRequestCache requestCache, RequestServiceResponseFilter requestServiceResponseFilter) {
		super(manager, requestFactory, requestCache, requestServiceResponseFilter);
		this.requestsConfigService = (RequestsConfigService)requestsConfigService;
		this.parser = parser;
		// The filter may be null when injected; the message mapping is skipped in that case.
		if (requestServiceResponseFilter != null) {
			requestServiceResponseFilter.setMessageIdForReason(R.string.network_error_dialog_404_message, RequestServiceError.RequestServiceErrorReason.ERROR_404);
		}
	}
	
	public void loadList(String login, String password, boolean forceRefresh, final RequestServiceResponseListener<AttachmentList> listener) {
		RequestConfig requestConfig = new RequestConfig();

		requestConfig.urlPrefix = requestsConfigService.getServiceUrlPrefix();
		requestConfig.urlSpecificPart = requestsConfigService.getAttachmentListUrlSpecificPart();

		// Credentials are taken per call rather than stored on the service. The next line calls
		// put on the returned map, so headersForBasicAuthentication must return a mutable map.
		requestConfig.headers = requestConfig.headersForBasicAuthentication(login, password);

		requestConfig.headers.put("Accept", requestsConfigService.getDefaultAcceptHeader());

		// Keyed only by the URL specific part, not by login, so the cached list for one hour is
		// looked up under the same key whoever is signed in.
		requestConfig.cacheConfig =  new RequestCacheConfig(requestConfig.urlSpecificPart, RequestCacheConfig.CachePolicy.DURATION_SINCE_FIRST_REQUEST, 3600000L, forceRefresh);

		start(requestConfig, parser, listener);
	}
}
