/*
 * Declares a generic service that loads a LocalAd's detail and passes it to the callback as type
 * T, chosen by each implementation.
 */
package com.quabedor.android.base.server;

import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.common.net.IRequestService;
import com.quabedor.android.common.net.RequestService;

public interface IAdDetailService<T> extends IRequestService {

    void loadDetail(final LocalAd ad, final boolean loadDataOM, final RequestService.RequestServiceResponseListener<T> callback);
}
