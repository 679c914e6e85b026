/*
 * Requests the fee scale of an advertiser as JSON and delivers the parsed Fee to the listener. The
 * complete URL is built from the advertiser id and stored in urlSpecificPart, and no urlPrefix is
 * set. The cache policy is DO_NOT_CACHE.
 */
package com.quabedor.android.base.server.implementation;

import com.quabedor.android.base.business.Fee;
import com.quabedor.android.base.server.IFeeAgencyService;
import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.base.xml.FeeAgencyParser;
import com.quabedor.android.common.net.IRequestCache;
import com.quabedor.android.common.net.IRequestCache.RequestCacheConfig.CachePolicy;
import com.quabedor.android.common.net.IRequestServiceResponseFilter;
import com.quabedor.android.common.net.PoolRequestManager;
import com.quabedor.android.common.net.RequestConfig;
import com.quabedor.android.common.net.RequestFactory;
import com.quabedor.android.common.net.RequestService;
import com.google.inject.Inject;

import java.util.HashMap;
import java.util.Map;

public class FeeAgencyService extends RequestService implements IFeeAgencyService{
	
	FeeAgencyParser parser;
	public static final String TAG = "FeeAgencyService";
    IRequestsConfigService requestsConfigService;
	
	@Inject
	public FeeAgencyService(final PoolRequestManager requestManager, RequestFactory requestFactory, IRequestsConfigService requestConfigService, FeeAgencyParser feeAgencyParser, IRequestCache requestCache, IRequestServiceResponseFilter requestServiceResponseFilter) {
		super(requestManager, requestFactory, requestCache, requestServiceResponseFilter);
		this.parser = feeAgencyParser;
		this.requestsConfigService = requestConfigService;
	}

	@Override
	public void getFee(int advertiserId, final RequestServiceResponseListener<Fee> l) {
		final RequestConfig requestConfig = new RequestConfig();
		
		requestConfig.urlSpecificPart = getURLSpecificPart(advertiserId);
		requestConfig.method = 0;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", "application/json");
		requestConfig.headers = headers;
		// The policy is DO_NOT_CACHE, even though a duration and a useCache value of true are
		// still supplied.
		requestConfig.cacheConfig = new IRequestCache.RequestCacheConfig(requestConfig.urlSpecificPart, CachePolicy.DO_NOT_CACHE, Long.valueOf(3600*1000), true);

		start(requestConfig, parser, l);
		
	}
	/**
	 * The id is inserted as decimal text between the advertisers path segment and fee_scale. For
	 * example, 123 becomes the segment "123".
	 */
	public String getURLSpecificPart(int advertiserId){
		return "http://api.listings.example/v2/advertisers/"+ String.valueOf(advertiserId) +"/fee_scale?api_key=YOUR_API_KEY";
	}
}
