/*
 * Hook handed each finished service response together with the listener it was meant for.
 */
package com.quabedor.android.common.net;

public interface IRequestServiceResponseFilter {

	public <T> void filterResponse(RequestService.RequestServiceResponseData<T> response, RequestService.RequestServiceResponseListener<T> lcListener);


}
