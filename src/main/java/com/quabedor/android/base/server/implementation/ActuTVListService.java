/*
 * Builds the request for a list of ActuTV items and hands it to the RequestService base class. The
 * base class runs it with the injected parser and reports the result to the caller's listener.
 * Both URL parts and the Accept header come from the requests config service. The response is
 * cached for one hour.
 */
package com.quabedor.android.base.server.implementation;

import com.quabedor.android.base.business.ActuTV;
import com.quabedor.android.base.server.IActuTVListService;
import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.base.xml.IActuTVListParser;
import com.quabedor.android.common.net.IRequestCache;
import com.quabedor.android.common.net.IRequestCache.RequestCacheConfig.CachePolicy;
import com.quabedor.android.common.net.IRequestServiceResponseFilter;
import com.quabedor.android.common.net.PoolRequestManager;
import com.quabedor.android.common.net.RequestConfig;
import com.quabedor.android.common.net.RequestFactory;
import com.quabedor.android.common.net.RequestService;
import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActuTVListService extends RequestService implements IActuTVListService {

    IRequestsConfigService requestsConfigService;
    IActuTVListParser parser;

    @Inject
    public ActuTVListService(PoolRequestManager requestManager,
                       RequestFactory requestFactory,
                       IRequestsConfigService requestsConfigService,
                       IActuTVListParser parser,
                       IRequestCache requestCache,
                       IRequestServiceResponseFilter requestServiceResponseFilter) {
        super(requestManager, requestFactory, requestCache, requestServiceResponseFilter);
        this.requestsConfigService = requestsConfigService;
        this.parser = parser;
    }

    @Override
    public void loadList(final boolean useCache, final RequestServiceResponseListener<List<ActuTV>> l) {
        final RequestConfig requestConfig = new RequestConfig();
        requestConfig.urlPrefix = requestsConfigService.getActuTVUrlPrefix();
        requestConfig.urlSpecificPart = requestsConfigService.getActuTVUrlSpecificPart();
        // The cache entry is keyed on the specific URL part alone. Its lifetime is 3600*1000 ms,
        // which is one hour. The caller's useCache flag is passed through unchanged.
        requestConfig.cacheConfig = new IRequestCache.RequestCacheConfig(requestConfig.urlSpecificPart, CachePolicy.DURATION_SINCE_FIRST_REQUEST, Long.valueOf(3600*1000), useCache);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", requestsConfigService.getDefaultAcceptHeader());
        requestConfig.headers = headers;
        // The base class receives the config, the parser that turns the response into the list,
        // and the caller's listener.
        start(requestConfig, parser, l);
    }

}
