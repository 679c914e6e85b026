/*
 * Points the Dropbox client at another server by rewriting each request URL and passing the
 * answers back with lower-cased header names. doGet, startPost and startPut all rewrite the URL
 * through url() and then delegate to StandardHttpRequestor.INSTANCE. A GET answer is rewritten at
 * once. For POST and PUT, the answer is rewritten only when ServerUploader.finish is called. The
 * only state is mServer, fixed at construction and read by every call.
 */
package fr.solnera.android.dropbox;

import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.http.StandardHttpRequestor;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Sends the Dropbox client's requests to another server (the setting cadremploi.server):
 * "https://api.dropboxapi.com/2/files/list_folder" goes to "<server>/2/files/list_folder".
 * Answer header names are handed on in lower case, the form the client looks them up in
 * ("dropbox-api-result"): HTTP header names are case-insensitive and that server may capitalise them.
 */
public class ServerHttpRequestor extends HttpRequestor {

    private final String mServer;

    /**
     * server is used as the start of every URL, exactly as given, so a trailing slash in it gives
     * a double slash before the path.
     */
    public ServerHttpRequestor(String server) {
        mServer = server;
    }

    @Override
    public Response doGet(String url, Iterable<Header> headers) throws IOException {
        return lowerCase(StandardHttpRequestor.INSTANCE.doGet(url(url), headers));
    }

    @Override
    public Uploader startPost(String url, Iterable<Header> headers) throws IOException {
        return new ServerUploader(StandardHttpRequestor.INSTANCE.startPost(url(url), headers));
    }

    @Override
    public Uploader startPut(String url, Iterable<Header> headers) throws IOException {
        return new ServerUploader(StandardHttpRequestor.INSTANCE.startPut(url(url), headers));
    }

    private String url(String url) {
        return mServer + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    private static Response lowerCase(Response response) {
        Map<String, List<String>> headers = new HashMap<String, List<String>>();
        for (Map.Entry<String, List<String>> header : response.getHeaders().entrySet()) {
            // HttpURLConnection puts the status line under a null key, so that key is kept as
            // null. If two names differ only in case, the one put last wins.
            headers.put(header.getKey() == null ? null : header.getKey().toLowerCase(Locale.ROOT), header.getValue());
        }
        // The body stream is passed on as it is, not read, so the caller still consumes it.
        return new Response(response.getStatusCode(), response.getBody(), headers);
    }

    /**
     * Every call is delegated; only finish is changed, so that answers to uploads get the same
     * lower-casing as GET answers.
     */
    private static class ServerUploader extends Uploader {

        private final Uploader mUploader;

        ServerUploader(Uploader uploader) {
            mUploader = uploader;
        }

        @Override
        public OutputStream getBody() {
            return mUploader.getBody();
        }

        @Override
        public void close() {
            mUploader.close();
        }

        @Override
        public void abort() {
            mUploader.abort();
        }

        @Override
        public Response finish() throws IOException {
            return lowerCase(mUploader.finish());
        }
    }
}
