package com.quabedor.android.base.business;

/**
 * Factory for new AdSearch and AdSearchCriteria instances, so callers don't construct them
 * directly.
 */
public interface ISearchFactoryService {

    /**
     * retourne une nouvelle recherche
     */
    AdSearch makeNewSearch();

    /**
     * retourne un nouvel objet de type AdSearchCriteria
     */
    AdSearchCriteria makeNewSearchCriteria();

}
