/*
 * Builds Volley requests in three shapes: a string request with caller-chosen headers, body, MIME
 * type and response charset; a multipart upload of string fields and files; and a POST whose body
 * is a multipart payload the caller has already built. The overloads differ only in parameter
 * lists and order (the first takes mime then charset, the second charset then mime, the third has
 * no method argument), so callers must match them exactly. Each factory method only constructs the
 * request; the caller still adds it to a Volley queue.
 */
package com.quabedor.android.common.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.ParseError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.MultiPartRequest;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public class HttpRequestFactory {

    public StringRequest createHttpRequest(int method, String url, Map<String, String> headers,
			Map<String, String> getParameters, byte[] postData, String mime, String charset, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {

		return new StringRequestPatched(method, url, headers, getParameters, postData, mime, listener, errorListener,
				charset);
	}
    public MultiPartRequest createHttpRequest(int method, String url, Map<String, String> headers,
            Map<String, String> parameters, byte[] postData, List<File> filesToUpload, String charset, String mime, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        SimpleMultiPartRequest multiRequest = new SimpleMultiPartRequest(method, url, listener, errorListener);
        multiRequest.setHeaders(headers);
        // A "cvFile" key in parameters is not sent as a text field; its presence renames every
        // file part from "file" to "cvFile". For example, {name=a, cvFile=x} with two files sends
        // the field name=a and two "cvFile" file parts.
        boolean isCVFile = false;
        if (parameters != null && !parameters.isEmpty()) {
            for (String key : parameters.keySet()) {
                if (key.equals("cvFile")) {
                    isCVFile = true;
                }else{
                    multiRequest.addStringParam(key, parameters.get(key));
                }
            }
        }
        if (filesToUpload != null && !filesToUpload.isEmpty()) {
            for (File file : filesToUpload) {
                if (isCVFile){
                    multiRequest.addFile("cvFile", file.getPath());
                }else{
                    multiRequest.addFile("file", file.getPath());   
                }
            }
        }
        
        return multiRequest;
    }
    /**
     * StringRequest that uses caller-supplied headers, body and MIME type when given, and forces
     * the response to be decoded with mCharset unless the Content-Type header already contains
     * that charset string.
     */
    public class StringRequestPatched extends StringRequest {
    	private static final String CONTENT_TYPE = "Content-Type";
    	protected static final String TYPE_CHARSET = "charset=";
    	private final String mCharset;

    	public StringRequestPatched(int method, String url, Map<String, String> headers,
    			Map<String, String> getParameters, byte[] postData, String mime, Response.Listener<String> listener, Response.ErrorListener errorListener, String charset) {
    		super(method, url, listener, errorListener);
    		this.mCharset = charset;
    		this.headers = headers;
    		this.postParams = getParameters;
    		this.mData = postData;
    		this.mMime = mime;

    		// A 10,000 ms timeout with zero retries and a backoff multiplier of 1.0, so a slow
    		// request fails once instead of being resent.
    		this.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, 1.0F));
    	}

    	private Map<String, String> postParams;
    	private byte[] mData;
    	private String mMime;
    	private Map<String, String> headers;

    	@Override
    	public String getBodyContentType() {
    		// A null mime or postData falls back to the base class, which then builds the body and
    		// its content type itself.
    		if (mMime == null)
    			return super.getBodyContentType();

    		return mMime;
    	}

    	@Override
    	public byte[] getBody() throws AuthFailureError {
    		if (mData == null)
    			return super.getBody();

    		return mData;
    	}

    	@Override
    	protected Map<String, String> getParams() throws AuthFailureError {
    		// The map passed in as getParameters is returned here, where the base Request takes
    		// body parameters from when getBody falls back to super.
    		return postParams;
    	}

    	@Override
    	public Map<String, String> getHeaders() throws AuthFailureError {
    		if (headers == null)
    			return super.getHeaders();
    		else
    			return headers;
    	}

    	private static final int MY_SOCKET_TIMEOUT_MS = 10000; 

    	@Override
    	protected Response<String> parseNetworkResponse(NetworkResponse response) {
    		String parsed;
    		try {
    			
    			// The charset is injected ahead of any existing parameters because parseCharset
    			// returns the first charset= it finds. "text/html" becomes "text/html
    			// ;charset=UTF-8", and "text/html; charset=ISO-8859-1" becomes "text/html
    			// ;charset=UTF-8; charset=ISO-8859-1". The contains check is a case-sensitive
    			// substring test, so "charset=utf-8" does not match mCharset "UTF-8" and is still
    			// rewritten.
    			String contentType = response.headers.get(CONTENT_TYPE);
    			
    			if (contentType == null) {
					String s = ";" + TYPE_CHARSET + mCharset;
					// With no header at all, the value is just ";charset=" plus mCharset, which
					// parseCharset still reads because it only looks at the parts after the first
					// semicolon.
					response.headers.put(CONTENT_TYPE, s);
				} else {
					
    				if(!contentType.contains(mCharset)) {
    					int sep = contentType.indexOf(';');
    					String s = sep < 0 ? contentType + " ;" + TYPE_CHARSET + mCharset
    							: contentType.substring(0, sep) + " ;" + TYPE_CHARSET + mCharset + contentType.substring(sep);
    					response.headers.put(CONTENT_TYPE, s);
    				}
				}
    			
    			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
    		} catch (UnsupportedEncodingException e) {
    			// An unsupported charset falls back to the platform default decoding rather than
    			// failing the request.
    			parsed = new String(response.data);
    		}
    		// The cache headers are parsed from the map after the Content-Type rewrite, so the
    		// rewritten value is what they see.
    		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    	}

    }

    public MultipartMixedRequest createHttpRequest(String url, Map<String, String> headers,
			Map<String, String> getParameters, String mime, byte[] postData, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {

		return new MultipartMixedRequest(url, headers, getParameters, mime, postData, listener, errorListener);
	}
    /**
     * Always a POST whose body is exactly the given bytes, with the given MIME string as its
     * content type, and whose response is decoded from the server's declared charset.
     */
    public class MultipartMixedRequest extends com.android.volley.Request<String> {
    	private final Response.Listener<String> mListener;
    	private final Response.ErrorListener mErrorListener;
    	private final Map<String, String> mHeaders;
    	private Map<String, String> mPostParams;
    	private final String mMimeType;
		private final byte[] mMultipartBody;

    	/**
    	 * Creates a new POST request.
    	 *
    	 * @param url
    	 *            URL to fetch the string at
    	 * @param listener
    	 *            Listener to receive the String response
    	 * @param errorListener
    	 *            Error listener
    	 */
    	public MultipartMixedRequest(String url, Map<String, String> headers, Map<String, String> postParams,  String mMimeType,
				byte[] mMultipartBody, Response.Listener<String> listener,
				Response.ErrorListener errorListener) {
    		// The base constructor here receives only the error listener, so the success listener
    		// is kept in a field and called from deliverResponse.
    		super(Method.POST, url, errorListener);
    		this.mListener = listener;
    		this.mErrorListener = errorListener;
    		this.mHeaders = headers;
    		this.mPostParams = postParams;
    		this.mMimeType = mMimeType;
    		this.mMultipartBody = mMultipartBody;
    	}

    	@Override
    	public Map<String, String> getHeaders() throws AuthFailureError {
    		return mHeaders != null ? mHeaders : super.getHeaders();
    	}

    	@Override
    	protected Map<String, String> getParams() throws AuthFailureError {
    		return mPostParams;
    	}


    	@Override
    	public String getBodyContentType() {
    		return mMimeType;
    	}

    	@Override
    	public byte[] getBody() throws AuthFailureError {
    		return mMultipartBody;
    	}

    	@Override
    	protected Response<String> parseNetworkResponse(NetworkResponse response) {
    		// Unlike StringRequestPatched, an unsupported charset becomes a ParseError delivered
    		// to the error listener instead of a default-charset decode.
    		String parsed = null;
    		try {
    			// If the charset is unsupported, the response is delivered as an error.
    			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
    		} catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    			return Response.error(new ParseError(e));
    		}
    		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    	}

    	@Override
    	protected void deliverResponse(String response) {
    		mListener.onResponse(response);
    	}

    	@Override
    	public void deliverError(VolleyError error) {
    		// Errors go straight to the error listener stored in this class.
    		mErrorListener.onErrorResponse(error);
    	}
    }

}
