/*
 * Declares a service that loads the Edito list, with flags for refresh and loadDataOM.
 * canLoadEditoOM lets callers check first.
 */
package com.quabedor.android.base.server;

import com.quabedor.android.base.business.Edito;
import com.quabedor.android.common.net.IRequestService;
import com.quabedor.android.common.net.RequestService;

import java.util.List;

public interface IEditoListService extends IRequestService {

    boolean canLoadEditoOM();
    void loadList(boolean forceRefresh, boolean loadDataOM, RequestService.RequestServiceResponseListener<List<Edito>> callback);
}
