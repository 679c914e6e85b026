/*
 * Declares a service that counts ads matching search criteria and returns an Integer through a
 * callback. One overload limits the count to a LocalAgency, and another takes an
 * includeAgenciesCount flag. A response filter can be set on the service as well.
 */
package com.quabedor.android.base.server;

import com.quabedor.android.base.business.AdSearchCriteria;
import com.quabedor.android.base.business.LocalAgency;
import com.quabedor.android.common.net.IRequestService;
import com.quabedor.android.common.net.IRequestServiceResponseFilter;
import com.quabedor.android.common.net.RequestService;

public interface IAdCountService extends IRequestService {

    void setResponseFilter(IRequestServiceResponseFilter filter);

    void loadCount(final AdSearchCriteria search, final boolean loadDataOM, final RequestService.RequestServiceResponseListener<Integer> callback);

    void loadCount(AdSearchCriteria search, LocalAgency agency, boolean loadDataOM, RequestService.RequestServiceResponseListener<Integer> callback);

    void loadCountSinceLastExec(AdSearchCriteria crit, boolean includeAgenciesCount, RequestService.RequestServiceResponseListener<Integer> callback);

}
