/*
 * Declares an asynchronous service that loads the ActuTV list and hands it to a callback, with a
 * forceRefresh flag.
 */
package com.quabedor.android.base.server;

import com.quabedor.android.base.business.ActuTV;
import com.quabedor.android.common.net.IRequestService;
import com.quabedor.android.common.net.RequestService;

import java.util.List;

public interface IActuTVListService extends IRequestService {

    void loadList(boolean forceRefresh, RequestService.RequestServiceResponseListener<List<ActuTV>> callback);
}
