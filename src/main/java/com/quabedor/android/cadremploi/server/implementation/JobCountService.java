/*
 * Builds count requests from a search's URL parameters and sends them to the default server. The
 * parser turns each response into the Integer handed to the callback. The three public entry
 * points differ only in the URL: the plain count uses the search parameters, the agency variant
 * delegates to it, and the since-last-run variant appends a since parameter. All of them end in
 * the private loadCount, which caches each URL for one hour from its first request.
 */
package com.quabedor.android.cadremploi.server.implementation;

import com.quabedor.android.base.business.AdSearchCriteria;
import com.quabedor.android.base.business.LocalAgency;
import com.quabedor.android.base.server.IAdCountService;
import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.cadremploi.xml.JobCountParser;
import com.quabedor.android.common.net.IRequestCache;
import com.quabedor.android.common.net.IRequestCache.RequestCacheConfig.CachePolicy;
import com.quabedor.android.common.net.IRequestServiceResponseFilter;
import com.quabedor.android.common.net.PoolRequestManager;
import com.quabedor.android.common.net.RequestConfig;
import com.quabedor.android.common.net.RequestFactory;
import com.google.inject.Inject;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the jobs of a search, or those published since the saved search last ran. The agency
 * argument has no meaning for jobs and is ignored.
 */
public class JobCountService extends CDERequestService implements IAdCountService {

    IRequestsConfigService requestsConfigService;
    JobCountParser parser;

    @Inject
    public JobCountService(PoolRequestManager requestManager,
                           RequestFactory requestFactory,
                           IRequestsConfigService requestsConfigService,
                           JobCountParser parser,
                           IRequestCache requestCache,
                           IRequestServiceResponseFilter requestServiceResponseFilter) {
        super(requestManager, requestFactory, requestCache, requestServiceResponseFilter);
        this.requestsConfigService = requestsConfigService;
        this.parser = parser;
    }

    @Override
    public void loadCount(final AdSearchCriteria search, final boolean forceRefresh, final RequestServiceResponseListener<Integer> callback) {
        loadCount(getURLSpecificPart(search), forceRefresh, callback);
    }

    @Override
    public void loadCount(AdSearchCriteria search, LocalAgency agency, boolean forceRefresh, RequestServiceResponseListener<Integer> callback) {
        // Delegates to the two-argument overload, which builds the URL from the search alone.
        loadCount(search, forceRefresh, callback);
    }

    /**
     * Adds the last execution date of the saved search, in milliseconds since the epoch; a search
     * never run is counted whole.
     */
    @Override
    public void loadCountSinceLastExec(AdSearchCriteria crit, boolean includeAgenciesCount, RequestServiceResponseListener<Integer> callback) {
        // For example, an exec date of 1700000000000 ms turns "/emploi/count?F=12" into
        // "/emploi/count?F=12&since=1700000000000".
        StringBuilder builder = new StringBuilder(getURLSpecificPart(crit));
        if (crit.getExecDate() != null) {
            builder.append("&since=").append(crit.getExecDate().getTime());
        }
        // forceRefresh is false here, so an answer cached within the hour for the same URL, since
        // value included, can be served.
        loadCount(builder.toString(), false, callback);
    }

    /**
     * Example: "F=12&L=75" gives "/emploi/count?F=12&L=75".
     */
    public String getURLSpecificPart(AdSearchCriteria search) {
        return requestsConfigService.getCountSpecificPart() + "?" + search.getLocalAdSearch().getUrlParameters();
    }

    private void loadCount(String urlSpecificPart, boolean forceRefresh, RequestServiceResponseListener<Integer> callback) {
        final RequestConfig requestConfig = new RequestConfig();
        requestConfig.urlPrefix = requestsConfigService.getDefaultUrlPrefix();
        requestConfig.urlSpecificPart = urlSpecificPart;
        // The cache key is the full specific part, so each search and each since value is cached
        // separately; 3600*1000 ms is one hour, counted from the first request.
        requestConfig.cacheConfig = new IRequestCache.RequestCacheConfig(requestConfig.urlSpecificPart, CachePolicy.DURATION_SINCE_FIRST_REQUEST, Long.valueOf(3600*1000), forceRefresh);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", requestsConfigService.getDefaultAcceptHeader());
        requestConfig.headers = headers;
        start(requestConfig, parser, callback);
    }
}
