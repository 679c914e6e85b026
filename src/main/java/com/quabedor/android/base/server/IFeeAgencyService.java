/*
 * Declares a service that fetches the Fee for an agency id and delivers it to a callback.
 */
package com.quabedor.android.base.server;

import com.quabedor.android.base.business.Fee;
import com.quabedor.android.common.net.IRequestService;
import com.quabedor.android.common.net.RequestService;

public interface IFeeAgencyService extends IRequestService {

    void getFee(int agencyId, final RequestService.RequestServiceResponseListener<Fee> callback);
}
