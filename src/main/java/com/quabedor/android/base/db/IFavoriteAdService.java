/*
 * Binds the generic favourite-service contract to the LocalAd type.
 */
package com.quabedor.android.base.db;

import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.common.db.IFavoriteService;

public interface IFavoriteAdService extends IFavoriteService<LocalAd>{

}
