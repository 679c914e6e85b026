/*
 * Declares getters that each return one String: URL prefixes, endpoint-specific path parts, Accept
 * header values and an app web service identifier. The values used to build requests all come from
 * whichever implementation is supplied.
 */
package com.quabedor.android.base.server;

public interface IRequestsConfigService {
    String getDefaultUrlPrefix();

    String getSearchDataSpecificPart();

    String getAdListUrlSpecificPart();

    String getAdListRelatedUrlSpecificPart();

    String getAdDetailSpecificPart();

    String getAspSpecificPart();

    String getAgencyDetailUrlSpecificPart();

    String getCountSpecificPart();

    String getAgencyListUrlSpecificPart();

    String getEditoUrlSpecificPart();

    String getEditoUrlPrefix();

    String getEditoDetailUrlSpecificPart();

    String getEditoOMUrlSpecificPart();

    String getActuTVUrlPrefix();

    String getActuTVUrlSpecificPart();

    String getAppWebServiceIdentifier();

    String getJobCandidatesPrefix();

    String getAdNewContactSpecificPart();

    String getAdContactSpecificPart();

    String getDefaultAcceptHeader();

    String getAdDetailAcceptHeader();

    String getAdListAcceptHeader();

    String getAdRecommendationsSpecificPart();

    String getTrackerFCMSUrlPrefix();

    String getTrackerFCMSSpecificPart();
}
