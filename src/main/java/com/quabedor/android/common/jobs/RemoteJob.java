/*
 * Downloads one URL on a worker thread into a temporary file in the app's cache directory, then
 * hands the file to a listener on the thread that built the job. run escapes the URL and streams
 * the connection body through IOUtil.copyStream into a new timestamp-named file. It then posts the
 * callback through a Handler created at construction, so the job must be constructed on a thread
 * with a Looper. I/O failures are printed and no callback is posted.
 */
package com.quabedor.android.common.jobs;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.quabedor.android.common.io.IOUtil;
import com.quabedor.android.common.jobs.RemoteResourceThreadLoader.RemoteResourceLoadedListener;
import com.quabedor.android.common.net.NetUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class RemoteJob implements Runnable {

    final String TAG = RemoteJob.class.getSimpleName();

    private URL _url;
    private RemoteResourceLoadedListener _listener;
    private Context _context;

    /**
     * Bound to the constructing thread's Looper, which is where postRemote delivers the result.
     */
    final private Handler _handler = new Handler();

    public static File extStorageDir = Environment.getExternalStorageDirectory();


    public RemoteJob(Context context, URL url, RemoteResourceLoadedListener listener) {
        _context = context;
        _url = url;
        _listener = listener;
    }

    public URL getUrl() {
        return _url;
    }

    public RemoteResourceLoadedListener getListener() {
        return _listener;
    }

    @Override
    public void run() {

        String urlPath = _url.toString();

        try
        {
            File resourceFile = getRemoteFile(urlPath);
            // If escaping yields null, or no file was created, the listener is still called, with
            // null.
            postRemote(resourceFile);
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (MalformedURLException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Posting instead of calling directly makes the listener run on the handler's thread, where
     * the listener field is checked for null.
     */
    synchronized private void postRemote(final File resourceFile) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if (_listener != null) {
                    _listener.remoteResourceLoaded(resourceFile);
                }
            }
        });
    }


    synchronized private File getRemoteFile(String imageUrl)
            throws FileNotFoundException, MalformedURLException, IOException {
        File result = null;
        if (imageUrl != null) {
            String eUrl = NetUtil.escapeURL(imageUrl);
            result = save(eUrl);
        }
        return result;
    }

    synchronized private File save(String url) throws FileNotFoundException, MalformedURLException, IOException {

        FileOutputStream fos = null;
        File output = null;
        if (url != null) {
            URL resource = new URL(url);

            URLConnection conn = resource.openConnection();
            conn.connect();
            InputStream bis = conn.getInputStream();

            if (bis != null) {
                try {
                //save to the private cache folder
                if (RemoteJob.extStorageDir != null) {
                    String cacheDir = _context.getCacheDir().getAbsolutePath();
                    String outputPath = cacheDir;

                    // The current time in milliseconds is the prefix and _tmp the suffix;
                    // createTempFile adds a unique part, so jobs started in the same millisecond
                    // get distinct files.
                    output = File.createTempFile(String.valueOf(System
                            .currentTimeMillis()), "_tmp", new File(outputPath));
                    fos = new FileOutputStream(output);
                }

                if (fos != null) {
                    IOUtil.copyStream(bis, fos);
                    fos.close();
                }
                } finally {
                    // The nested finally closes the input stream even if closing the output
                    // throws.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        bis.close();
                    }
                }
            }
        }
        return output;
    }
}
