/*
 * Downloads the full text of one cover letter from the link stored on it, with basic
 * authentication built from the credentials in AccountService. The letter is handed to
 * CoverLetterDetailParser before the request starts, so the parser can fill that same object from
 * the ISO-8859-1 response.
 */
package com.quabedor.android.cadremploi.server.implementation;

import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.base.server.implementation.RequestServiceResponseFilter;
import com.quabedor.android.cadremploi.AccountService;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.business.CoverLetter;
import com.quabedor.android.cadremploi.xml.CoverLetterDetailParser;
import com.quabedor.android.common.net.IRequestCache;
import com.quabedor.android.common.net.IRequestCache.RequestCacheConfig;
import com.quabedor.android.common.net.PoolRequestManager;
import com.quabedor.android.common.net.RequestConfig;
import com.quabedor.android.common.net.RequestFactory;
import com.google.inject.Inject;

public class CoverLetterDetailService extends CDERequestService {

	/**
	 * Kept as the interface type; unlike the sibling services no cast is made, and loadDetail does
	 * not use it.
	 */
	IRequestsConfigService requestsConfigService;
	CoverLetterDetailParser parser;
	AccountService mAccountService;

	@Inject
	public CoverLetterDetailService(PoolRequestManager manager, RequestFactory requestFactory, IRequestsConfigService requestsConfigService,
			CoverLetterDetailParser parser, IRequestCache requestCache, RequestServiceResponseFilter requestServiceResponseFilter, AccountService accountService) {
		super(manager, requestFactory, requestCache, requestServiceResponseFilter);
		this.requestsConfigService = requestsConfigService;
		this.parser = parser;
		if (requestServiceResponseFilter != null) {
			requestServiceResponseFilter.setMessageIdForReason(R.string.network_error_dialog_404_message, RequestServiceError.RequestServiceErrorReason.ERROR_404);
		}
		mAccountService = accountService;
	}

	public void loadDetail(CoverLetter coverLetter, boolean forceRefresh, final RequestServiceResponseListener<CoverLetter> listener) {
		// A null letter means no request and no listener call.
		if (coverLetter != null) {
			RequestConfig requestConfig = new RequestConfig();

			// The letter's full link is used as the prefix, so the CDE headers are added only if
			// the link is exactly equal to one of the three known prefixes.
			requestConfig.urlPrefix = coverLetter.link;
			requestConfig.urlSpecificPart = null;

			// Login and password are read from AccountService at call time, so they reflect the
			// account signed in when loadDetail runs.
			requestConfig.headers = requestConfig.headersForBasicAuthentication(mAccountService.getLogin(), mAccountService.getPassword());

			// The cache key passed is the URL specific part, which is null here, not the link.
			requestConfig.cacheConfig = new RequestCacheConfig(requestConfig.urlSpecificPart, RequestCacheConfig.CachePolicy.DURATION_SINCE_FIRST_REQUEST, 3600000L, forceRefresh);

			requestConfig.responseCharset = "iso-8859-1";
			// The parser instance holds the letter from this call until parsing, so its state is
			// tied to the most recent loadDetail call.
			parser.setCoverLetter(coverLetter);
			start(requestConfig, parser, listener);
		}
	}
}
