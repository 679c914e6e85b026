/*
 * Loads the list of Editos from one of two URL parts in the requests config service. The isOM flag
 * selects which URL part is used. The same flag is given to the parser. The chosen part also keys
 * a one-hour cache entry. canLoadEditoOM tells whether the OM variant is configured at all.
 */
package com.quabedor.android.base.server.implementation;

import com.quabedor.android.base.business.Edito;
import com.quabedor.android.base.server.IEditoListService;
import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.base.xml.EditoListParser;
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

public class EditoListService extends RequestService implements IEditoListService {

    IRequestsConfigService requestsConfigService;
    EditoListParser parser;

    @Inject
    public EditoListService(PoolRequestManager requestManager,
                            RequestFactory requestFactory,
                            IRequestsConfigService requestsConfigService,
                            EditoListParser parser,
                            IRequestCache requestCache,
                            IRequestServiceResponseFilter requestServiceResponseFilter) {
        super(requestManager, requestFactory, requestCache, requestServiceResponseFilter);
        this.requestsConfigService = requestsConfigService;
        this.parser = parser;
    }

    @Override
    public void loadList(final boolean isOM, final boolean useCache, final RequestServiceResponseListener<List<Edito>> l) {
        final RequestConfig requestConfig = new RequestConfig();
        requestConfig.urlPrefix = requestsConfigService.getEditoUrlPrefix();
        // The flag selects which URL part is requested. The chosen part is also what the cache key
        // is built from.
        if (isOM) {
            requestConfig.urlSpecificPart = requestsConfigService.getEditoOMUrlSpecificPart();
        } else {
            requestConfig.urlSpecificPart = requestsConfigService.getEditoUrlSpecificPart();
        }
        requestConfig.cacheConfig = new IRequestCache.RequestCacheConfig(requestConfig.urlSpecificPart, CachePolicy.DURATION_SINCE_FIRST_REQUEST, Long.valueOf(3600*1000), useCache);
        // The parser is told which kind of list it is reading, and this is set before start.
        parser.setIsEditoOM(isOM);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", requestsConfigService.getDefaultAcceptHeader());
        requestConfig.headers = headers;
        start(requestConfig, parser, l);
    }
    
    @Override
    public boolean canLoadEditoOM() {
    	return requestsConfigService.getEditoOMUrlSpecificPart() != null;
    }

}
