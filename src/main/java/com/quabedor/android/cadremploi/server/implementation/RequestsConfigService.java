/*
 * Holds the endpoint prefixes, endpoint paths and Accept headers that the network services use,
 * all returned unchanged by plain getters. The system property cadremploi.server is read once,
 * when an instance is built. When it is set, its value S replaces the default host of five
 * prefixes. For example, the service prefix becomes "S/" and the tracker prefix "S/tracker".
 * Callers join a prefix and a specific part; for example, JobCandidatesService joins
 * getServiceUrlPrefix with "services/candidates". Several interface getters return null.
 */
package com.quabedor.android.cadremploi.server.implementation;

import com.quabedor.android.base.server.IRequestsConfigService;

public class RequestsConfigService implements IRequestsConfigService {

    /** Server replacing every host below when the system property cadremploi.server is set (e.g. http://127.0.0.1:8089). */
    private String server = System.getProperty("cadremploi.server");

    /** Default URL prefix. */
    private String defaultUrlPrefix = server != null ? server : "http://iph.careers.example";
    /**
     * Each fixed host below is used only when the property was unset at construction. When it is
     * set, the editorial prefix takes S unchanged, the video prefix S + "/youtube/v3/", the
     * tracker prefix S + "/tracker", and the service prefix S + "/".
     */
    private String EditoUrlPrefix = server != null ? server : "https://www.careers.example";
    private String ActuTVUrlPrefix = server != null ? server + "/youtube/v3/" : "https://www.googleapis.com/youtube/v3/";
    private String TrackerFCMSUrlPrefix = server != null ? server + "/tracker" : "http://analytics.media-cms.example";
    /**
     * This is a complete absolute URL, and the server property does not affect it.
     */
    private String SearchDataSpecificPart = "https://data.media-cms.example/classified-jobs/";
    /**
     * The prefix ends with "/", so service parts such as "services/application" are appended with
     * no separator.
     */
    private String ServiceUrlPrefix = server != null ? server + "/" : "https://services.careers.example/";
    /**
     * A fixed value that ignores the server property.
     */
    private String DebugUrlPrefix = "http://10.153.165.207:8080/";


    /** Custom accept-header for ad list requests. This is a constant. */
    private String AdListAcceptHeader = null;
    /**
     * Sent as the Accept header by both the application and candidates services.
     */
    private String DefaultAcceptHeader = "application/xml, */*";
    private String AdDetailAcceptHeader = "text/xml-v21-03-2016";
    private String CoverLetterListAcceptHeader = "*/*;version=25-01-2017";
    private String SelectedJobListAcceptHeader = "text/xml-v18-10-2016";
    // YouTube API access.
    private String ActuTVUrlSpecificPart = "playlistItems?part=snippet&order=date&maxResults=50&playlistId=PLvTBbYQnZffSHAChKJhAhR7IXWrgyfEKS&key=YOUR_YOUTUBE_API_KEY";

    /** Service-specific part of the URL for ad count requests. This is a constant. */
    private String CountSpecificPart = "/emploi/count";

    /** Service-specific part of the URL for ad details requests. This is a constant. */
    private String AdDetailSpecificPart = "/emploi/jobs/";

    /** Service-specific part of the URL for edito page requests. This is a constant. */
    private String EditoUrlSpecificPart = "/editorial/flux/mobile.html";

    /** Service-specific part of the URL for edito Detail page requests. This is a constant. */
    private String EditoDetailUrlSpecificPart = "/editorial/flux/mobile/detail/idnews/";

    /** Service-specific part of the URL for ad list requests. This is a constant. */
    private String AdListUrlSpecificPart = "/emploi/jobs?";

    /** Service-specific part of the URL for tracker hit requests. This is a constant. */
    private String TrackerFCMSUrlSpecificPart = "/hit";

    /** Service-specific part of the URL for candidates requests. */
    private String CoverLetterListUrlSpecificPart = "services/cover_letter";
    /**
     * These service parts have no leading slash and are meant to follow ServiceUrlPrefix directly.
     */
    private String AttachmentListUrlSpecificPart = "services/attachment";
    private String JobApplicationUrlSpecificPart = "services/application";
    private String JobApplicationUploadUrlSpecificPart = "services/application/uploadAttachment";
    private String SaveSelectedJobsUrlSpecificPart = "services/selected_jobs/save";
    private String DeleteSelectedJobsUrlSpecificPart = "services/selected_jobs/delete";
    private String SelectedJobListUrlSpecificPart = "services/selected_jobs/list";
    /**
     * This part and CompanyDetailUrlSpecificPart contain the placeholder {0}, which their getters
     * return unreplaced.
     */
    private String CandidatesPasswordUrlSpecificPart = "services/candidates/{0}/password";
    private String CandidatesUrlSpecificPart = "services/candidates";
    private String ApplicationRulesUrlSpecificPart = "services/application/rules";
    private String AspSpecificPart = "services/application/ASP";
    private String CompanyListUrlSpecificPart = "services/companyPage/v1";
    private String CompanyDetailUrlSpecificPart = "services/companyPage/v1/{0}";
    /**
     * Begins with a slash, unlike the service parts above it.
     */
    private String CompanyDetailListJobsUrlSpecificPart = "/services/search/offres/xml";



    /**
     * Every getter returns the value fixed at construction; none of them reads the property again.
     */
    @Override
    public String getDefaultUrlPrefix() { return defaultUrlPrefix; }

    @Override
    public String getEditoUrlPrefix() { return EditoUrlPrefix; }

    @Override
    public String getActuTVUrlPrefix() { return ActuTVUrlPrefix; }

    @Override
    public String getTrackerFCMSUrlPrefix() { return TrackerFCMSUrlPrefix; }

    @Override
    public String getActuTVUrlSpecificPart() { return ActuTVUrlSpecificPart; }

    @Override
    public String getCountSpecificPart() { return CountSpecificPart; }

    @Override
    public String getAdDetailSpecificPart() { return AdDetailSpecificPart; }

    @Override
    public String getAdDetailAcceptHeader() { return AdDetailAcceptHeader; }

    @Override
    public String getEditoUrlSpecificPart() { return EditoUrlSpecificPart; }

    @Override
    public String getEditoDetailUrlSpecificPart() { return EditoDetailUrlSpecificPart; }

    @Override
    public String getAdListUrlSpecificPart() {
        return AdListUrlSpecificPart;
    }

    /**
     * AdListAcceptHeader is initialised to null and never changed, so this always returns null.
     */
    @Override
    public String getAdListAcceptHeader() { return AdListAcceptHeader; }

    @Override
    public String getTrackerFCMSSpecificPart() { return TrackerFCMSUrlSpecificPart; }

    @Override
    public String getSearchDataSpecificPart() { return SearchDataSpecificPart; }

    public String getServiceUrlPrefix() { return ServiceUrlPrefix; }

    public String getCoverLetterListUrlSpecificPart() { return CoverLetterListUrlSpecificPart; }

    public String getAttachmentListUrlSpecificPart() { return AttachmentListUrlSpecificPart; }

    public String getJobApplicationUrlSpecificPart() { return JobApplicationUrlSpecificPart; }

    public String getJobApplicationUploadUrlSpecificPart() { return JobApplicationUploadUrlSpecificPart; }

    public String getSaveSelectedJobsUrlSpecificPart() { return SaveSelectedJobsUrlSpecificPart; }

    public String getDeleteSelectedJobsUrlSpecificPart() { return DeleteSelectedJobsUrlSpecificPart; }

    public String getSelectedJobListUrlSpecificPart() { return SelectedJobListUrlSpecificPart; }

    public String getCandidatesPasswordUrlSpecificPart() { return CandidatesPasswordUrlSpecificPart; }

    public String getCandidatesUrlSpecificPart() { return CandidatesUrlSpecificPart; }

    public String getApplicationRulesUrlSpecificPart() { return ApplicationRulesUrlSpecificPart; }

    public String getCoverLetterListAcceptHeader() { return CoverLetterListAcceptHeader; }

    /**
     * Returns null because no value is configured for this item; the other null-returning getters
     * below behave the same way.
     */
    @Override
    public String getAppWebServiceIdentifier() {
        return null;
    }

    @Override
    public String getJobCandidatesPrefix() {
        return null;
    }

    @Override
    public String getAdRecommendationsSpecificPart() {
        return null;
    }

    @Override
    public String getAdContactSpecificPart() {
        return null;
    }
    @Override
    public String getAdNewContactSpecificPart() {
        return null;
    }

    /**
     * Returns the application "ASP" path under the service prefix.
     */
    @Override
    public String getAspSpecificPart() {
        return AspSpecificPart;
    }
    @Override
    public String getDefaultAcceptHeader() {
        return DefaultAcceptHeader;
    }
    /**
     * Not part of the interface; returns the fixed debug prefix regardless of the server property.
     */
    public String getDebugUrlPrefix() {
        return DebugUrlPrefix;
    }

    @Override
    public String getAdListRelatedUrlSpecificPart() {
        return null;
    }
    @Override
    public String getAgencyListUrlSpecificPart() {
        return null;
    }
    @Override
    public String getAgencyDetailUrlSpecificPart() {
        return null;
    }
    @Override
    public String getEditoOMUrlSpecificPart() {
        return null;
    }

    public String getCompanyListUrlSpecificPart() { return CompanyListUrlSpecificPart ; }
    public String getCompanyDetailUrlSpecificPart() { return CompanyDetailUrlSpecificPart ; }

    public String getCompanyDetailListJobsUrlSpecificPart() {
        return CompanyDetailListJobsUrlSpecificPart ;
    }

    /**
     * Returns the versioned Accept header intended for selected-job list requests.
     */
    public String getSelectedJobListAcceptHeader() {
        return SelectedJobListAcceptHeader;
    }
}
