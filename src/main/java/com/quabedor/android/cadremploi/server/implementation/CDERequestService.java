/*
 * Base class for the CDE services: it wraps RequestService.start so that any request whose URL
 * prefix is one of the three known CDE prefixes gets the headers from HeaderUtils added before the
 * request leaves. Subclasses build a RequestConfig and call start; the header step then runs for
 * them.
 */
package com.quabedor.android.cadremploi.server.implementation;

import com.quabedor.android.cadremploi.server.HeaderUtils;
import com.quabedor.android.common.net.IRequestCache;
import com.quabedor.android.common.net.IRequestServiceResponseFilter;
import com.quabedor.android.common.net.Parser;
import com.quabedor.android.common.net.PoolRequestManager;
import com.quabedor.android.common.net.RequestConfig;
import com.quabedor.android.common.net.RequestFactory;
import com.quabedor.android.common.net.RequestService;
import com.google.inject.Inject;

/**
 * Class used by other cadremploi services
 * To append cadre emploi specific headers
 */
public abstract class CDERequestService extends RequestService {

	/**
	 * Filled by Guice field injection after the constructor has run, so isInCDEScope and start
	 * cannot be used from a subclass constructor. Being private, it is separate from the field of
	 * the same name that subclasses declare.
	 */
	@Inject
	private RequestsConfigService requestsConfigService;
	
	public CDERequestService(PoolRequestManager requestManager, RequestFactory requestFactory, IRequestCache requestCache, IRequestServiceResponseFilter responseFilter) {
		super(requestManager, requestFactory, requestCache, responseFilter);
	}
	
	/**
	 * HeaderUtils may return a new map, so its result replaces config.headers instead of assuming
	 * the existing map was changed in place.
	 */
	@Override
	public <T> void start(RequestConfig config, Parser<T> parser, RequestServiceResponseListener<T> listener) {
		if (isInCDEScope(config)) {
			config.headers =  HeaderUtils.addRequiredHeaders(config.headers);
		}
		super.start(config, parser, listener);
	}
	
	/**
	 * The prefix is compared for exact equality against the default, edito and service prefixes; a
	 * null config.urlPrefix simply gives false, but a null prefix from the config service would
	 * throw.
	 */
	public boolean isInCDEScope(RequestConfig config) {
		return requestsConfigService.getDefaultUrlPrefix().equals(config.urlPrefix) ||
				requestsConfigService.getEditoUrlPrefix().equals(config.urlPrefix) ||
				requestsConfigService.getServiceUrlPrefix().equals(config.urlPrefix);
	}
}
