/*
 * Lists a Dropbox folder on a background thread and hands the result to a callback on the main
 * thread. For any non-root path it puts a ".." folder entry first. Failures are stored and routed
 * to onError by onPostExecute.
 */
package fr.solnera.android.dropbox;

import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;

/**
 * Async task to list items in a folder
 */
public class ListFolderTask extends AsyncTask<String, Void, ListFolderResult> {

    public interface Callback {
        void onDataLoaded(ListFolderResult result);
        void onError(Exception e);
    }

    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;

    private Exception mException;

    public ListFolderTask(DbxClientV2 dbxClient, Callback callback) {
        mDbxClient = dbxClient;
        mCallback = callback;
    }

    @Override
    protected void onPostExecute(ListFolderResult result) {
        super.onPostExecute(result);

        if (mException != null) {
            mCallback.onError(mException);
        } else {
            mCallback.onDataLoaded(result);
        }
    }

    @Override
    protected ListFolderResult doInBackground(String... params) {
        // Exactly one path is expected; otherwise the task returns null without setting an error,
        // so onDataLoaded receives null.
        if(params == null || params.length != 1)
            return null;

        String path = params[0];
        try {
            ListFolderResult result = mDbxClient.files().listFolder(path);
            // An empty path is the root, which gets no ".." entry.
            if(!path.isEmpty()) {
                // Add a ".." entry to go back a folder
                FolderMetadata data = (FolderMetadata) mDbxClient.files().getMetadata(path);

                // The metadata of the listed folder supplies every field of the new entry except
                // its name.
                FolderMetadata fi = new FolderMetadata("..", data.getId(), data.getPathLower(),
                        data.getPathDisplay(), data.getParentSharedFolderId(), data.getSharedFolderId(),
                        data.getSharingInfo(), data.getPropertyGroups());

                // Inserted at index 0 so the ".." link is the first entry; it carries the current
                // folder's path, not its parent's.
                result.getEntries().add(0, fi);
            }
            return result;
        } catch (DbxException e) {
            mException = e;
        }

        return null;
    }

}
