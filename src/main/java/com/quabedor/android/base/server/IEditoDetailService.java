/*
 * Declares a service that loads an Edito's detail, with a forceRefresh flag, returning an Edito
 * through the callback.
 */
package com.quabedor.android.base.server;

import com.quabedor.android.base.business.Edito;
import com.quabedor.android.common.net.IRequestService;
import com.quabedor.android.common.net.RequestService;

public interface IEditoDetailService extends IRequestService {

    void loadDetail(final Edito edito, boolean forceRefresh, final RequestService.RequestServiceResponseListener<Edito> callback);
}
