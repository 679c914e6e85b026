/*
 * Declares tracking calls with no callback or result, one each for an ad detail, an email contact,
 * a phone contact and an ad list.
 */
package com.quabedor.android.base.server;

import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.common.net.IRequestService;

import java.util.List;

public interface ITrackerFCMSService extends IRequestService {

    void trackAdDetail(final LocalAd ad);

    void trackAdContactEmail(final LocalAd ad);

    void trackAdContactPhone(final LocalAd ad);

    void trackAdList(final List<LocalAd> list);
}
