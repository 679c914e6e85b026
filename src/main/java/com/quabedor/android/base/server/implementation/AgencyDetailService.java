/*
 * Loads the details of one LocalAgency. The request URL is built from the agency's customerid and
 * the default URL prefix. The parser is given the agency before the request starts, and the
 * response is cached for one hour. When the agency has no id, no request is made and the listener
 * gets a null result at once. The constructor also changes how the response filter treats 404
 * errors.
 */
package com.quabedor.android.base.server.implementation;

import com.quabedor.android.base.business.LocalAgency;
import com.quabedor.android.base.server.IAgencyDetailService;
import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.base.xml.AgencyDetailParser;
import com.quabedor.android.common.net.IRequestCache;
import com.quabedor.android.common.net.IRequestCache.RequestCacheConfig.CachePolicy;
import com.quabedor.android.common.net.PoolRequestManager;
import com.quabedor.android.common.net.RequestConfig;
import com.quabedor.android.common.net.RequestFactory;
import com.quabedor.android.common.net.RequestService;
import com.quabedor.android.common.net.RequestService.RequestServiceError.RequestServiceErrorReason;
import com.google.inject.Inject;

public class AgencyDetailService extends RequestService implements IAgencyDetailService {

    IRequestsConfigService requestsConfigService;
    AgencyDetailParser parser;

    @Inject
    public AgencyDetailService(PoolRequestManager requestManager,
                               RequestFactory requestFactory,
                               IRequestsConfigService requestsConfigService,
                               AgencyDetailParser parser,
                               IRequestCache requestCache,
                               RequestServiceResponseFilter requestServiceResponseFilter) {
        super(requestManager, requestFactory, requestCache, requestServiceResponseFilter);
        // With the RequestServiceResponseFilter in this package, a message id of 0 means
        // filterResponse shows no dialog. A 404 therefore reaches the listener without an alert.
        // The null check lets the service be built without a filter.
        if (requestServiceResponseFilter != null) {
            requestServiceResponseFilter.setMessageIdForReason(0, RequestServiceErrorReason.ERROR_404);
        }
        this.requestsConfigService = requestsConfigService;
        this.parser = parser;
    }

    /**
     * Returns null when the agency or its customerid is null. Otherwise it appends the id as a
     * query parameter. For example, a config part "detail" and customerid "42" give
     * "detail?id=42".
     */
    public String getURLSpecificPart(LocalAgency agency) {
        if ((agency == null) || (agency.customerid == null))
            return null;
        return new StringBuilder(requestsConfigService.getAgencyDetailUrlSpecificPart()).append("?id=").append(agency.customerid).toString();
    }

    @Override
    public void loadDetail(final LocalAgency agency, final boolean useCache, final RequestServiceResponseListener<LocalAgency> l) {
        final RequestConfig requestConfig = new RequestConfig();
        requestConfig.urlPrefix = requestsConfigService.getDefaultUrlPrefix();
        requestConfig.urlSpecificPart = getURLSpecificPart(agency);
        // With no URL part, the listener is called synchronously with null data. No request, cache
        // entry or parser setup happens.
        if(requestConfig.urlSpecificPart == null){
            l.onResponse(new RequestServiceResponseData<LocalAgency>((LocalAgency)null));
        } else {
            requestConfig.cacheConfig = new IRequestCache.RequestCacheConfig(requestConfig.urlSpecificPart, CachePolicy.DURATION_SINCE_FIRST_REQUEST, Long.valueOf(3600*1000), useCache);
            // The parser is given the agency before start, so the agency is available while the
            // response is parsed.
            parser.setAgency(agency);
            start(requestConfig, parser, l);
        }
    }
}
