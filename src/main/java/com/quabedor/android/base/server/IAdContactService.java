/*
 * Declares a service that posts contact form inputs for a LocalAd and reports an
 * AskDocumentationJSONResult. That result separates global errors from field errors and holds the
 * error messages keyed by field.
 */
package com.quabedor.android.base.server;

import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.common.net.IRequestService;
import com.quabedor.android.common.net.RequestService;

import java.util.Iterator;
import java.util.Map;

public interface IAdContactService extends IRequestService {

    static class AskDocumentationJSONResult {
        public boolean _hasGlobalErrors;
        public boolean _hasFieldErrors;
        public Map<String, String> _fielderrors;

        public boolean hasGlobalErrors() {
            return _hasGlobalErrors;
        }

        public boolean hasFieldErrors() {
            return _hasFieldErrors;
        }

        /**
         * Returns the message under whichever key the map's iterator yields first, so with an
         * unordered map the chosen field is not predictable. Returns null when the map is null or
         * empty.
         */
        public String getFirstFieldErrorMessage() {
            if (_fielderrors != null && !_fielderrors.isEmpty()) {
                Iterator<String> keys = _fielderrors.keySet().iterator();
                if (keys != null && keys.hasNext()) {
                    return _fielderrors.get(keys.next());
                }
            }

            return null;
        }
    }

    void postContact(LocalAd ad, Map<String, String> inputs, RequestService.RequestServiceResponseListener<AskDocumentationJSONResult> listener);
}
