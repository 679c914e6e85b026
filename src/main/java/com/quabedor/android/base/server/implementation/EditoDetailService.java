/*
 * Base for services that load the details of one Edito. Subclasses supply the URL part for an
 * Edito, and loadDetail builds a request with a one-hour cache on that part. The parser is given
 * the Edito before the request starts. The parser produces a list, so a wrapping listener passes
 * only its first element, or the error, to the caller.
 */
package com.quabedor.android.base.server.implementation;

import com.quabedor.android.base.business.Edito;
import com.quabedor.android.base.server.IEditoDetailService;
import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.base.xml.EditoDetailParser;
import com.quabedor.android.common.net.IRequestCache;
import com.quabedor.android.common.net.IRequestCache.RequestCacheConfig.CachePolicy;
import com.quabedor.android.common.net.IRequestServiceResponseFilter;
import com.quabedor.android.common.net.PoolRequestManager;
import com.quabedor.android.common.net.RequestConfig;
import com.quabedor.android.common.net.RequestFactory;
import com.quabedor.android.common.net.RequestService;

import java.util.List;

public abstract class EditoDetailService extends RequestService implements IEditoDetailService {

    protected IRequestsConfigService requestsConfigService;
    EditoDetailParser parser;

    public EditoDetailService(PoolRequestManager requestManager,
                              RequestFactory requestFactory,
                              IRequestsConfigService requestsConfigService,
                              EditoDetailParser parser,
                              IRequestCache requestCache,
                              IRequestServiceResponseFilter requestServiceResponseFilter) {
        super(requestManager, requestFactory, requestCache, requestServiceResponseFilter);
        this.requestsConfigService = requestsConfigService;
        this.parser = parser;
    }

    /**
     * Returns the URL part for the given Edito. The same value is used as the cache key.
     */
    protected abstract String getURLSpecificPart(Edito edito);

    @Override
    public void loadDetail(final Edito edito, final boolean useCache, final RequestServiceResponseListener<Edito> l) {
        final RequestConfig requestConfig = new RequestConfig();
        requestConfig.urlPrefix = requestsConfigService.getEditoUrlPrefix();
        requestConfig.urlSpecificPart = getURLSpecificPart(edito);
        requestConfig.cacheConfig = new IRequestCache.RequestCacheConfig(requestConfig.urlSpecificPart, CachePolicy.DURATION_SINCE_FIRST_REQUEST, Long.valueOf(3600*1000), useCache);
        // The parser is given the Edito before start, so it is available while the response is
        // parsed.
        parser.setEdito(edito);
        // For example, a parsed list of three Editos gives the caller the first one. An empty or
        // missing list gives the caller a response built from the original error.
        RequestServiceResponseListener<List<Edito>> parentListener = new RequestServiceResponseListener<List<Edito>>() {
            @Override
            public void onResponse(RequestServiceResponseData<List<Edito>> data) {
                if (data != null && data.data != null && data.data.size() > 0) {
                    RequestServiceResponseData<Edito> newData = new RequestServiceResponseData<Edito>(data.data.get(0));
                    l.onResponse(newData);
                } else {
                    RequestServiceResponseData<Edito> newData = new RequestServiceResponseData<Edito>(data.error);
                    l.onResponse(newData);
                }
            }
        };
        start(requestConfig, parser, parentListener);
    }
}
