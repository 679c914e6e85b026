/*
 * Declares finding the visit record for an ad and saving a visit.
 */
package com.quabedor.android.base.db;

import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.business.Visit;

public interface IVisitService {
    Visit visitForAd(LocalAd  ad);

    void saveVisit(Visit visit);
}
