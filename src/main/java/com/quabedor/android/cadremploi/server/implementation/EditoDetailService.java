/*
 * Specializes the base edito detail service: it builds the page URL as the configured detail part
 * plus the edito id and ".html", and repeats the CDE header step of CDERequestService because it
 * extends the base edito service instead. Its start then always sets the default Accept header
 * before passing on to the base start.
 */
package com.quabedor.android.cadremploi.server.implementation;

import com.quabedor.android.base.business.Edito;
import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.base.xml.EditoDetailParser;
import com.quabedor.android.cadremploi.server.HeaderUtils;
import com.quabedor.android.common.net.IRequestCache;
import com.quabedor.android.common.net.IRequestServiceResponseFilter;
import com.quabedor.android.common.net.Parser;
import com.quabedor.android.common.net.PoolRequestManager;
import com.quabedor.android.common.net.RequestConfig;
import com.quabedor.android.common.net.RequestFactory;
import com.quabedor.android.common.net.RequestService;
import com.google.inject.Inject;

public class EditoDetailService extends com.quabedor.android.base.server.implementation.EditoDetailService {

	/**
	 * Field injected after the constructor, so getURLSpecificPart, start and isInCDEScope depend
	 * on it and cannot run during construction; the config service given to the constructor goes
	 * only to the superclass.
	 */
	@Inject
	private RequestsConfigService requestsConfigService;
	
	@Inject
	public EditoDetailService(PoolRequestManager manager, RequestFactory requestFactory, IRequestsConfigService requestsConfigService,
			EditoDetailParser parser, IRequestCache requestCache, IRequestServiceResponseFilter requestServiceResponseFilter) {
		super(manager, requestFactory, requestsConfigService, parser, requestCache, requestServiceResponseFilter);
	}
	
	@Override
	public String getURLSpecificPart(Edito edito) {
		StringBuilder builder = new StringBuilder(requestsConfigService.getEditoDetailUrlSpecificPart());
		// For a detail part "edito/" and id 42 the result is "edito/42.html".
		builder.append(edito.id).append(".html");
		return builder.toString();
	}
	
	@Override
	public <T> void start(RequestConfig config, Parser<T> parser, RequestService.RequestServiceResponseListener<T> listener) {
		if (isInCDEScope(config)) {
			config.headers = HeaderUtils.addRequiredHeaders(config.headers);
		}	
		// This put runs after the header step, so it replaces any Accept that HeaderUtils added.
		// When the prefix is out of scope, config.headers is used as given and must already be
		// non-null.
		config.headers.put("Accept", requestsConfigService.getDefaultAcceptHeader());
		super.start(config, parser, listener);
	}
	
	/**
	 * Same exact-equality check against the three prefixes as in CDERequestService, kept here
	 * because this class does not inherit from it.
	 */
	public boolean isInCDEScope(RequestConfig config) {
		return requestsConfigService.getDefaultUrlPrefix().equals(config.urlPrefix) ||
				requestsConfigService.getEditoUrlPrefix().equals(config.urlPrefix) ||
				requestsConfigService.getServiceUrlPrefix().equals(config.urlPrefix);
	}
}
