/*
 * Sends candidate data as a serialized XML POST to the candidates endpoint and turns HTTP 400
 * replies into parsed error codes. postulate builds the request with only an Accept header and
 * with caching off. It then wraps the caller's listener. On a 400, the wrapper parses the error
 * body with the same ErrorCodeListParser used for normal replies. If that yields a list, the list
 * is delivered as an ordinary response; every other outcome passes through unchanged.
 */
package com.quabedor.android.cadremploi.server.implementation;

import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.base.server.implementation.RequestServiceResponseFilter;
import com.quabedor.android.cadremploi.AccountService;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.business.ErrorCode;
import com.quabedor.android.cadremploi.business.JobCandidates;
import com.quabedor.android.cadremploi.xml.ErrorCodeListParser;
import com.quabedor.android.cadremploi.xml.JobCandidatesSerializer;
import com.quabedor.android.common.net.IRequestCache;
import com.quabedor.android.common.net.PoolRequestManager;
import com.quabedor.android.common.net.RequestConfig;
import com.quabedor.android.common.net.RequestFactory;
import com.quabedor.android.common.net.RequestService;
import com.google.inject.Inject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Service to send a request when user posulates an ad
 */
public class JobCandidatesService extends CDERequestService {

    RequestsConfigService requestsConfigService;
    ErrorCodeListParser parser;
    AccountService mAccountService;

    @Inject
    public JobCandidatesService(PoolRequestManager sharedRequestManager,
                                RequestFactory sharedRequestFactory,
                                IRequestsConfigService requestsConfigService,
                                ErrorCodeListParser parser,
                                IRequestCache requestCache,
                                RequestServiceResponseFilter defaultFilter,
                                AccountService mAccountService) {
        super(sharedRequestManager, sharedRequestFactory, requestCache, defaultFilter);
        // The cast throws ClassCastException at construction if a different IRequestsConfigService
        // implementation is injected.
        this.requestsConfigService = (RequestsConfigService) requestsConfigService;
        this.parser = parser;

        if (defaultFilter != null) {
            defaultFilter.setMessageIdForReason(R.string.network_error_dialog_404_message, RequestServiceError.RequestServiceErrorReason.ERROR_404);
            // Reason 400 is registered with id 0 rather than a string resource; the wrapper
            // listener in postulate decides what a 400 becomes.
            defaultFilter.setMessageIdForReason(0, RequestServiceError.RequestServiceErrorReason.ERROR_400);
        }
        this.mAccountService = mAccountService;
    }

    /**
     * Send request to the web server
     * @param mJobCandidates
     * @param listener called after the response
     */
    public void postulate(JobCandidates mJobCandidates, final RequestServiceResponseListener<List<ErrorCode>> listener) {

        // A null argument sends nothing, and the listener is never called.
        if(mJobCandidates != null) {
            RequestConfig request = new RequestConfig();
            request.urlPrefix = requestsConfigService.getServiceUrlPrefix();
            request.urlSpecificPart = requestsConfigService.getCandidatesUrlSpecificPart();
            // POST
            request.method = 1;
            // A fresh header map holding only Accept; no basic-auth headers are added on this
            // path.
            HashMap<String,String> headers = new HashMap<>();
            headers.put("Accept", requestsConfigService.getDefaultAcceptHeader());
            request.headers = headers;
            request.postBodyContentType = "application/xml;charset=ISO-8859-1";
            request.postBody = getBody(mJobCandidates);

            // Caching is turned off, keyed on the endpoint part, with a one-hour duration (3600 ×
            // 1000 ms) passed alongside.
            request.cacheConfig = new IRequestCache.RequestCacheConfig(request.urlSpecificPart, IRequestCache.RequestCacheConfig.CachePolicy.DO_NOT_CACHE, 3600*1000L, true);
            // The caller's listener is wrapped so that 400 bodies can be turned into error codes
            // before they reach it.
            start(request, parser, new RequestServiceResponseListener<List<ErrorCode>>() {
                @Override
                public void onResponse(RequestServiceResponseData<List<ErrorCode>> requestServiceResponseData) {

                    if (requestServiceResponseData.error != null && requestServiceResponseData.error.Is400()) {
                        // The error body is decoded as UTF-8, even though the request body was
                        // labelled ISO-8859-1.
                        String response = requestServiceResponseData.error.getResponse("UTF-8");
                        List<ErrorCode> parsedResponse = null;
                        try {
                            parsedResponse = parser.parse(response);
                        } catch (XmlPullParserException | IOException | ParseException e) { }
                        if (parsedResponse == null) {
                            listener.onResponse(requestServiceResponseData);
                        } else {
                            // The parsed codes are wrapped in a new response object built from the
                            // list, so the caller receives them as data rather than as the raw
                            // error.
                            listener.onResponse(new RequestServiceResponseData(parsedResponse));
                        }

                    } else {
                        listener.onResponse(requestServiceResponseData);
                    }

                }
            });
        }

    }

    /**
     * Serializes into memory. Any IllegalArgumentException, IllegalStateException or IOException
     * is printed and yields null.
     */
    private byte[] getBody(JobCandidates mJobCandidates) {
        byte[] out= null;

        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        JobCandidatesSerializer serializer = new JobCandidatesSerializer();
        try {
            serializer.serializeObjectInStream(mJobCandidates, outstr);
            out= outstr.toByteArray();
            outstr.close();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return out;

    }



}
