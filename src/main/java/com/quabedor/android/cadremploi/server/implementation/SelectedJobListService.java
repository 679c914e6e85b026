/*
 * Talks to the account's selected-jobs service: loadList fetches the saved jobs and parses them
 * into a list of Job, and sendSelectedJobs posts offer ids as XML to add or remove them. Both
 * build a request under the service URL prefix, with Basic authentication headers from the
 * account's login and password, then hand it to the base class's start. The constructor also maps
 * a 404 answer to its own message on the response filter.
 */
package com.quabedor.android.cadremploi.server.implementation;

import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.base.server.implementation.RequestServiceResponseFilter;
import com.quabedor.android.cadremploi.AccountService;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.business.Job;
import com.quabedor.android.cadremploi.xml.SelectedJobListParser;
import com.quabedor.android.cadremploi.xml.SelectedJobsSerializer;
import com.quabedor.android.common.net.IRequestCache;
import com.quabedor.android.common.net.IRequestCache.RequestCacheConfig;
import com.quabedor.android.common.net.PoolRequestManager;
import com.quabedor.android.common.net.RequestConfig;
import com.quabedor.android.common.net.RequestFactory;
import com.google.inject.Inject;

import fr.solnera.android.core.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Fetches the jobs the account has selected on the server, and adds or removes some of them,
 * authenticated with Basic authentication.
 */
public class SelectedJobListService extends CDERequestService {

	private static final String TAG = "SelectedJobListService";

	RequestsConfigService requestsConfigService;
	SelectedJobListParser parser;

	@Inject
	public SelectedJobListService(PoolRequestManager manager, RequestFactory requestFactory, IRequestsConfigService requestsConfigService,
			SelectedJobListParser parser, IRequestCache requestCache, RequestServiceResponseFilter requestServiceResponseFilter) {
		super(manager, requestFactory, requestCache, requestServiceResponseFilter);
		// The interface is cast to the concrete config class, which supplies the service prefix
		// and the selected-job parts; any other implementation makes this cast throw
		// ClassCastException.
		this.requestsConfigService = (RequestsConfigService)requestsConfigService;
		this.parser = parser;
		// The filter may be absent; when it is present, a 404 answer is shown with the network
		// error message meant for that case.
		if (requestServiceResponseFilter != null) {
			requestServiceResponseFilter.setMessageIdForReason(R.string.network_error_dialog_404_message, RequestServiceError.RequestServiceErrorReason.ERROR_404);
		}
	}

	public void loadList(AccountService accountService, final RequestServiceResponseListener<List<Job>> listener) {
		RequestConfig requestConfig = new RequestConfig();

		requestConfig.urlPrefix = requestsConfigService.getServiceUrlPrefix();
		requestConfig.urlSpecificPart = requestsConfigService.getSelectedJobListUrlSpecificPart();

		requestConfig.headers = requestConfig.headersForBasicAuthentication(accountService.getLogin(), accountService.getPassword());
		// Accept goes into the map built just above, so the authentication headers must be set
		// first.
		requestConfig.headers.put("Accept", requestsConfigService.getSelectedJobListAcceptHeader());

		// Always asked from the server, since it replaces the local favourites; the answer is still
		// cached for offline use.
		requestConfig.cacheConfig = new RequestCacheConfig(requestConfig.urlSpecificPart, RequestCacheConfig.CachePolicy.DURATION_SINCE_FIRST_REQUEST, 3600000L, true);

		// The parser turns the answer into the job list that listener receives.
		start(requestConfig, parser, listener);
	}

	/**
	 * Posts the offer ids as <selected_jobs> to the save part when added is true, to the delete
	 * part otherwise. The answer body is not parsed, so a success carries null data.
	 */
	public void sendSelectedJobs(AccountService accountService, List<String> offerIds, boolean added, final RequestServiceResponseListener<String> listener) {
		RequestConfig requestConfig = new RequestConfig();

		requestConfig.urlPrefix = requestsConfigService.getServiceUrlPrefix();
		requestConfig.urlSpecificPart = added ? requestsConfigService.getSaveSelectedJobsUrlSpecificPart() : requestsConfigService.getDeleteSelectedJobsUrlSpecificPart();

		requestConfig.headers = requestConfig.headersForBasicAuthentication(accountService.getLogin(), accountService.getPassword());
		requestConfig.headers.put("Accept", requestsConfigService.getDefaultAcceptHeader());
		// POST
		requestConfig.method = 1;
		requestConfig.postBodyContentType = "application/xml;charset=ISO-8859-1";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// If serialization fails, the error is only logged and the request still goes out with
		// whatever bytes were written, possibly none.
		try {
			new SelectedJobsSerializer().serializeObjectInStream(offerIds, body);
		} catch (IOException e) {
			Log.e(TAG, "selected jobs not serialized", e);
		}
		requestConfig.postBody = body.toByteArray();

		// Each write uses the do-not-cache policy, unlike the hour-long cache of loadList.
		requestConfig.cacheConfig = new RequestCacheConfig(requestConfig.urlSpecificPart, RequestCacheConfig.CachePolicy.DO_NOT_CACHE, 0L, false);

		start(requestConfig, null, listener);
	}
}
