package com.quabedor.android.cadremploi;

import com.quabedor.android.base.NavDrawerAdapterFactory;
import com.quabedor.android.base.business.ISearchFactoryService;
import com.quabedor.android.base.db.FavoriteAdSearchService;
import com.quabedor.android.base.db.IAdSearchCriteriaProvider;
import com.quabedor.android.base.db.IFavoriteAdService;
import com.quabedor.android.base.db.ILocalAdProvider;
import com.quabedor.android.base.db.IVisitService;
import com.quabedor.android.base.db.VisitService;
import com.quabedor.android.base.server.IActuTVListService;
import com.quabedor.android.base.server.IAdCountService;
import com.quabedor.android.base.server.IAdDetailService;
import com.quabedor.android.base.server.IAdListService;
import com.quabedor.android.base.server.IAgencyDetailService;
import com.quabedor.android.base.server.IEditoDetailService;
import com.quabedor.android.base.server.IEditoListService;
import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.base.server.ITrackerFCMSService;
import com.quabedor.android.base.server.implementation.ActuTVListService;
import com.quabedor.android.base.server.implementation.AgencyDetailService;
import com.quabedor.android.base.server.implementation.CacheAdCountService;
import com.quabedor.android.base.server.implementation.DiskRequestCache;
import com.quabedor.android.base.server.implementation.EditoListService;
import com.quabedor.android.base.server.implementation.RequestServiceResponseFilter;
import com.quabedor.android.base.server.implementation.TrackerFCMSService;
import com.quabedor.android.base.xml.IActuTVListParser;
import com.quabedor.android.cadremploi.business.ConfigManagerService;
import com.quabedor.android.cadremploi.business.DBAdapterService;
import com.quabedor.android.cadremploi.business.SearchFactoryService;
import com.quabedor.android.cadremploi.db.JobProvider;
import com.quabedor.android.cadremploi.db.JobSearchCriteriaProvider;
import com.quabedor.android.cadremploi.server.implementation.EditoDetailService;
import com.quabedor.android.cadremploi.server.implementation.FavoriteService;
import com.quabedor.android.cadremploi.server.implementation.JobCountService;
import com.quabedor.android.cadremploi.server.implementation.JobDetailService;
import com.quabedor.android.cadremploi.server.implementation.JobListService;
import com.quabedor.android.cadremploi.server.implementation.RequestsConfigService;
import com.quabedor.android.cadremploi.xml.ActuTVListParser;
import com.quabedor.android.common.db.IFavoriteAdSearchService;
import com.quabedor.android.common.navigation.ICacheAdCountService;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.navigation.INavDrawerAdapterFactory;
import com.quabedor.android.common.net.INetworkManager;
import com.quabedor.android.common.net.IRequestCache;
import com.quabedor.android.common.net.IRequestServiceResponseFilter;
import com.quabedor.android.common.net.NetworkManager;
import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

/**
 * The job app's bindings, read by RoboGuice from the roboguice_modules array: each interface the
 * screens and services inject, to the job app's implementation.
 */
public class CadremploiModule extends AbstractModule {

	@Override
	protected void configure() {
		bind(IRequestsConfigService.class).to(RequestsConfigService.class);
		bind(IRequestCache.class).to(DiskRequestCache.class);
		bind(IRequestServiceResponseFilter.class).to(RequestServiceResponseFilter.class);
		bind(INetworkManager.class).to(NetworkManager.class);
		bind(com.quabedor.android.base.db.DBAdapterService.class).to(DBAdapterService.class);
		bind(IConfigManagerService.class).to(ConfigManagerService.class).in(Singleton.class);
		bind(ISearchFactoryService.class).to(SearchFactoryService.class);
		bind(IAdSearchCriteriaProvider.class).to(JobSearchCriteriaProvider.class);
		bind(ILocalAdProvider.class).to(JobProvider.class);
		bind(IFavoriteAdService.class).to(FavoriteService.class);
		bind(IFavoriteAdSearchService.class).to(FavoriteAdSearchService.class);
		bind(IAdListService.class).to(JobListService.class);
		bind(IAdCountService.class).to(JobCountService.class);
		bind(IAdDetailService.class).to(JobDetailService.class);
		bind(ICacheAdCountService.class).to(CacheAdCountService.class);
		bind(ITrackerFCMSService.class).to(TrackerFCMSService.class);
		bind(IEditoListService.class).to(EditoListService.class);
		bind(IEditoDetailService.class).to(EditoDetailService.class);
		bind(IActuTVListService.class).to(ActuTVListService.class);
		bind(IActuTVListParser.class).to(ActuTVListParser.class);
		bind(INavDrawerAdapterFactory.class).to(NavDrawerAdapterFactory.class);
		bind(IAgencyDetailService.class).to(AgencyDetailService.class);
		bind(IVisitService.class).to(VisitService.class);
	}
}
