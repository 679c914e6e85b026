/*
 * Declares a service that loads a list of LocalAd for a given ad and Contact and delivers it to
 * the callback, passing loadDataOM through.
 */
package com.quabedor.android.base.server;

import com.quabedor.android.base.business.Contact;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.common.net.IRequestService;
import com.quabedor.android.common.net.RequestService;

import java.util.List;

public interface IAdListRelatedService extends IRequestService {

    void loadList(final boolean loadDataOM, final LocalAd ad, final Contact contact, final RequestService.RequestServiceResponseListener<List<LocalAd>> callback);
}
