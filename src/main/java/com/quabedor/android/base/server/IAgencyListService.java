/*
 * Declares a service that loads agencies matching an AdSearch. setMaxResultNumber sets a result
 * size that the implementation applies to later loads.
 */
package com.quabedor.android.base.server;

import com.quabedor.android.base.business.AdSearch;
import com.quabedor.android.base.business.LocalAgency;
import com.quabedor.android.common.net.IRequestService;
import com.quabedor.android.common.net.RequestService;

import java.util.List;

public interface IAgencyListService extends IRequestService {

    void loadList(final AdSearch search, final boolean loadDataOM, final RequestService.RequestServiceResponseListener<List<LocalAgency>> callback);

    void setMaxResultNumber(int size);

}
