/*
 * Downloads one Dropbox file on a background thread and reports it through a callback on the main
 * thread. doInBackground picks a writable target directory, writes the file there and asks the
 * media scanner to index it. Any failure is stored in a field. onPostExecute then calls either
 * onError or onDownloadComplete, depending on that field.
 */
package fr.solnera.android.dropbox;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Async task to download a file from Dropbox into the Downloads folder,
 * or into the app cache directory if Downloads is not writable
 */
public class DownloadFileTask extends AsyncTask<FileMetadata, Void, File> {

    public interface Callback {
        void onDownloadComplete(File result);
        void onError(Exception e);
    }

    private final Context mContext;
    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;

    /**
     * Set by doInBackground on failure and read in onPostExecute to choose the callback; the
     * result file is null whenever this is set.
     */
    private Exception mException;

    public DownloadFileTask(Context context, DbxClientV2 dbxClient, Callback callback) {
        mContext = context;
        mDbxClient = dbxClient;
        mCallback = callback;
    }

    @Override
    protected void onPostExecute(File result) {
        super.onPostExecute(result);
        if (mException != null) {
            mCallback.onError(mException);
        } else {
            mCallback.onDownloadComplete(result);
        }
    }

    @Override
    protected File doInBackground(FileMetadata... params) {
        // Only the first metadata argument is downloaded; any others are ignored.
        FileMetadata metadata = params[0];
        try {
            File dir = null;
            // Get the Downloads path
            if(checkWriteablePath(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS))) {
                dir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS);
            }
            // Fall back to the app cache directory
            if(dir == null && checkWriteablePath(mContext.getCacheDir())) {
                dir = mContext.getCacheDir();
            }
            if(dir == null) {
                mException = new RuntimeException("Noone directory to download " +
                        "Dropbox File!");
                return null;
            }
            // The local file uses the remote name, so an existing file with that name in the
            // chosen directory is overwritten.
            File file = new File(dir, metadata.getName());

            // Download the file.
            FileOutputStream outputStream = new FileOutputStream(file);
            // Passing the revision pins the download to the version described by the metadata
            // rather than whatever is newest at that path.
            mDbxClient.files().download(metadata.getPathLower(), metadata.getRev())
                    .download(outputStream);

            // Tell android about the file
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            mContext.sendBroadcast(intent);

            return file;
        } catch (DbxException | IOException e) {
            mException = e;
        }

        return null;
    }

    /**
     * A directory qualifies only if it exists, is a directory and is writable; a null file or an
     * empty path is rejected first.
     */
    private boolean checkWriteablePath(File file) {
        return (file != null && file.getAbsolutePath() != null &&
                !file.getAbsolutePath().isEmpty() && file.exists() &&
                file.isDirectory() && file.canWrite());
    }

}
