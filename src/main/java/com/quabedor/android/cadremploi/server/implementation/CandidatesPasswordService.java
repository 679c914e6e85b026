/*
 * Asks the server to send a forgotten password to an email address and turns its 400 replies into
 * a list of ErrorCode. On a 400, the response body is parsed with the same ErrorCodeListParser
 * used for normal replies, and the codes are handed to the caller as data; every other result goes
 * to the caller unchanged.
 */
package com.quabedor.android.cadremploi.server.implementation;

import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.base.server.implementation.RequestServiceResponseFilter;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.business.ErrorCode;
import com.quabedor.android.cadremploi.xml.ErrorCodeListParser;
import com.quabedor.android.common.net.IRequestCache;
import com.quabedor.android.common.net.IRequestCache.RequestCacheConfig;
import com.quabedor.android.common.net.PoolRequestManager;
import com.quabedor.android.common.net.RequestConfig;
import com.quabedor.android.common.net.RequestFactory;
import com.google.inject.Inject;

import java.io.IOException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class CandidatesPasswordService extends CDERequestService {

	RequestsConfigService requestsConfigService;
	ErrorCodeListParser parser;

	@Inject
	public CandidatesPasswordService(PoolRequestManager manager, RequestFactory requestFactory, IRequestsConfigService requestsConfigService, 
			ErrorCodeListParser parser, IRequestCache requestCache, RequestServiceResponseFilter requestServiceResponseFilter) {
		super(manager, requestFactory, requestCache, requestServiceResponseFilter);
		this.requestsConfigService = (RequestsConfigService)requestsConfigService;
		this.parser = parser;
		if (requestServiceResponseFilter != null) {
			requestServiceResponseFilter.setMessageIdForReason(R.string.network_error_dialog_404_message, RequestServiceError.RequestServiceErrorReason.ERROR_404);
			// Message id 0 is registered for ERROR_400, since the listener below reads the 400
			// body itself.
			requestServiceResponseFilter.setMessageIdForReason(0, RequestServiceError.RequestServiceErrorReason.ERROR_400);
		}
	}

	public String getURLSpecificPart(String mail) {
		return MessageFormat.format(requestsConfigService.getCandidatesPasswordUrlSpecificPart(), mail);
	}

	public void sendPassword(String mail, boolean forceRefresh, final RequestServiceResponseListener<List<ErrorCode>> requestServiceResponseListener) {
		// With a null mail no request is made and the listener is never called.
		if (mail != null) {
			RequestConfig requestConfig = new RequestConfig();

			requestConfig.headers = new HashMap<String, String>();
			requestConfig.headers.put("Accept", requestsConfigService.getDefaultAcceptHeader());

			requestConfig.urlPrefix = requestsConfigService.getServiceUrlPrefix();
			requestConfig.urlSpecificPart = getURLSpecificPart(mail);
			requestConfig.cacheConfig =  new RequestCacheConfig(requestConfig.urlSpecificPart, RequestCacheConfig.CachePolicy.DURATION_SINCE_FIRST_REQUEST, 3600000L, forceRefresh);

			start(requestConfig, parser, new RequestServiceResponseListener<List<ErrorCode>>() {

				@Override
				public void onResponse(RequestServiceResponseData<List<ErrorCode>> result) {
					if (result.error != null && result.error.Is400()) {
						// The error body is decoded as ISO-8859-1 before being parsed.
						String responseString = result.error.getResponse("ISO-8859-1");
						List<ErrorCode> errorCodes = null;
						try {
							// All three parse exceptions are caught so a bad body leaves
							// errorCodes null and falls back to the original error result.
							errorCodes = parser.parse(responseString);
						} catch (XmlPullParserException e) {
						} catch (IOException e) {
						} catch (ParseException e) {
						}
						if (errorCodes == null) {
							requestServiceResponseListener.onResponse(result);
						} else {
							// The error codes are wrapped in a new response built from the parsed
							// list, so the caller receives them as a normal result rather than as
							// an error.
							requestServiceResponseListener.onResponse(new RequestServiceResponseData<List<ErrorCode>>(errorCodes));
						}
					} else {
						requestServiceResponseListener.onResponse(result);
					}
				}
			});
		}
	}
}
