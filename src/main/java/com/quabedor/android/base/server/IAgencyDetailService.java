/*
 * Declares a service that loads a LocalAgency's detail and returns it as a LocalAgency through the
 * callback.
 */
package com.quabedor.android.base.server;

import com.quabedor.android.base.business.LocalAgency;
import com.quabedor.android.common.net.IRequestService;
import com.quabedor.android.common.net.RequestService;

public interface IAgencyDetailService extends IRequestService {

    void loadDetail(final LocalAgency agency, final boolean loadDataOM, final RequestService.RequestServiceResponseListener<LocalAgency> callback);

}
