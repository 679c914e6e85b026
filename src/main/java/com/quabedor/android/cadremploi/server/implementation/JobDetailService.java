/*
 * Builds the request for one job offer's detail and hands it to the base service's start, together
 * with the shared parser and the caller's listener. loadDetail forms the URL from the config
 * service's default prefix, the detail part and the offer id. It sets an hour-long cache keyed by
 * that part and sends the Accept header the config gives for details. The parser must be told the
 * ad before start, because it writes the response into that object.
 */
package com.quabedor.android.cadremploi.server.implementation;

import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.server.IAdDetailService;
import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.cadremploi.business.Job;
import com.quabedor.android.cadremploi.xml.JobDetailParser;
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
 * Loads the detail of a job by its offer id. The answer fills the Job given, which is also the
 * object the listener receives.
 */
public class JobDetailService extends CDERequestService implements IAdDetailService<Job> {

    IRequestsConfigService requestsConfigService;
    /**
     * One parser serves every call, and loadDetail points it at its own ad each time.
     */
    JobDetailParser parser;

    @Inject
    public JobDetailService(PoolRequestManager requestManager,
                            RequestFactory requestFactory,
                            IRequestsConfigService requestsConfigService,
                            JobDetailParser parser,
                            IRequestCache requestCache,
                            IRequestServiceResponseFilter requestServiceResponseFilter) {
        super(requestManager, requestFactory, requestCache, requestServiceResponseFilter);
        this.requestsConfigService = requestsConfigService;
        this.parser = parser;
    }

    /**
     * Example: offer id "123" gives "/emploi/jobs/123".
     */
    public String getURLSpecificPart(LocalAd ad) {
        // The id is appended with no separator, so the configured detail part must end where the
        // id begins.
        return requestsConfigService.getAdDetailSpecificPart() + ad.idstr();
    }

    @Override
    public void loadDetail(final LocalAd ad, final boolean forceRefresh, final RequestServiceResponseListener<Job> callback) {
        final RequestConfig requestConfig = new RequestConfig();
        requestConfig.urlPrefix = requestsConfigService.getDefaultUrlPrefix();
        requestConfig.urlSpecificPart = getURLSpecificPart(ad);
        // 3600*1000 ms is one hour, counted from the first request; forceRefresh is handed to the
        // cache as it is.
        requestConfig.cacheConfig = new IRequestCache.RequestCacheConfig(requestConfig.urlSpecificPart, CachePolicy.DURATION_SINCE_FIRST_REQUEST, Long.valueOf(3600*1000), forceRefresh);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", requestsConfigService.getAdDetailAcceptHeader());
        requestConfig.headers = headers;
        // The parser is given the job before start() so the response is parsed into it.
        parser.setLocalAd(ad);
        start(requestConfig, parser, callback);
    }
}
