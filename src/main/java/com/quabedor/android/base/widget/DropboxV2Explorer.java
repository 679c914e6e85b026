/*
 * Shows a grid browser over a Dropbox account, and the constructor inflates the grid and a
 * progress bar and immediately lists the root folder. A folder click lists that folder through
 * ListFolderTask. A file click starts a DownloadFileTask, whose local path (or null on error) goes
 * to the OnDropboxListener. While a task runs, displayInProgress swaps the grid for the progress
 * bar, and updateData swaps it back. The adapter dims and disables files whose names do not match
 * the filter regex, and static helpers keep the access token in a private preferences file through
 * a lazily created singleton store.
 */
package com.quabedor.android.base.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quabedor.android.base.R;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.DbxPathV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;

import fr.solnera.android.core.util.Log;
import fr.solnera.android.dropbox.DownloadFileTask;
import fr.solnera.android.dropbox.ListFolderTask;

import java.io.File;
import java.util.List;

/**
 * View to browse the Dropbox folders and download a file
 */
public class DropboxV2Explorer extends LinearLayout {

    private static final String TAG = DropboxV2Explorer.class.getSimpleName();
    /**
     * Client shared by every list and download task started from this view.
     */
    private DbxClientV2 mDbxClient;

    /**
     * Pattern of the file names that are allowed to be selected.
     * Other files are grayed out in the browser.
     */
    private String mFilter;

    private GridView mGridView;
    private ProgressBar mProgressBar;
    private DropboxMetadataArrayAdapter mDropboxMetadataArrayAdapter;

    /**
     * Only the latest download task is kept, so stop cancels that one and no folder listing.
     */
    private DownloadFileTask mDownloadFileTask;

    /**
     * Receives the absolute path of a downloaded file, or null when the download failed.
     */
    public interface OnDropboxListener {
        void onFileDownloaded(String filePath);
    }

    /**
     * Must be set before a download finishes, because both download callbacks call it with no null
     * check.
     */
    private OnDropboxListener mOnDropboxListener = null;

    public void setOnDropboxListener(OnDropboxListener listener) {
        this.mOnDropboxListener = listener;
    }

    /**
     * Listing starts inside the constructor, so the client must be usable as soon as the view is
     * created.
     */
    public DropboxV2Explorer(Context context, DbxClientV2 dbxClient, String filter) {
        super(context);

        mDbxClient = dbxClient;

        mFilter = filter;

        init();
    }

    /**
     * Initialize the view
     */
    private void init() {
        // Attaching to this view makes the returned parent this explorer, so the lookups below
        // search its inflated children.
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.dropbox_explorer, this, true);

        mGridView = (GridView) parent.findViewById(R.id.dropbox_grid);
        mProgressBar = (ProgressBar) parent.findViewById(R.id.dropbox_progressbar);

        mDropboxMetadataArrayAdapter = new DropboxMetadataArrayAdapter(getContext(), R.layout.dropbox_grid_row, mFilter);

        mGridView.setAdapter(mDropboxMetadataArrayAdapter);

        // Grid clicks on items the adapter reports as disabled, that is files not matching the
        // filter, do not reach this listener.
        mGridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        DropboxMetadataArrayAdapter dropboxMetadataArrayAdapter = (DropboxMetadataArrayAdapter) parent.getAdapter();
                        Metadata metadata = dropboxMetadataArrayAdapter.getItem(position);

                        if (metadata != null) {

                            if (metadata instanceof FolderMetadata) {
                                FolderMetadata folderMetadata = (FolderMetadata) metadata;
                                // An entry named .. navigates to the parent of its own display
                                // path, computed by DbxPathV2.getParent.
                                if (metadata.getName().equals("..")) {
                                    String parentPath = DbxPathV2.getParent(metadata.getPathDisplay());
                                    loadListDropboxFiles(parentPath);
                                } else {
                                    loadListDropboxFiles(metadata.getPathDisplay());
                                }
                            } else {
                                // Every entry that is not a folder is cast to FileMetadata and
                                // downloaded.
                                FileMetadata fileMetadata = (FileMetadata) metadata;

                                downloadDropboxFile(fileMetadata);
                            }
                        }
                    }

                }
        );

        // In the Dropbox API v2 the empty string is the path of the account root.
        loadListDropboxFiles("");
    }

    public void stop() {
        // Cancels the most recent download with mayInterruptIfRunning set to true; if no download
        // was ever started, nothing happens.
        if (mDownloadFileTask != null)
            mDownloadFileTask.cancel(true);
    }

    /**
     * Returns null when no token is stored or the context is null.
     */
    public static String loadAccessToken(Context context) {
        return DropboxAccessStore.getInstance().loadAuth(context);
    }

    public static void storeAccessToken(Context context, String accessToken) {
        DropboxAccessStore.getInstance().storeAuth(context, accessToken);
    }

    /**
     * Clears every entry in the Dropbox preferences file, not only the token key.
     */
    public static void removeAccessToken(Context context) {
        DropboxAccessStore.getInstance().clearKeys(context);
    }

    private void loadListDropboxFiles(String path) {
        // The grid stays hidden and the progress bar shown until updateData runs after a
        // successful listing.
        displayInProgress(true);

        ListFolderTask listFolderTask = new ListFolderTask(mDbxClient, new ListFolderTask.Callback() {
            @Override
            public void onDataLoaded(ListFolderResult result) {

                List<Metadata> entries = result.getEntries();

                updateData(entries);
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "Failed to list folder.", e);
                Toast.makeText(getContext(),
                        getContext().getString(R.string.dropbox_error_list_folder),
                        Toast.LENGTH_SHORT)
                        .show();
            }
        });

        // The path is passed to the task as its execution argument; results arrive through the
        // callback above.
        listFolderTask.execute(path);
    }

    private void updateData(List<Metadata> entries) {
        // Turning off automatic notification makes clear and addAll produce a single
        // notifyDataSetChanged instead of one per change.
        mDropboxMetadataArrayAdapter.setNotifyOnChange(false);
        mDropboxMetadataArrayAdapter.clear();
        // A null list leaves the grid empty.
        if (entries != null)
            mDropboxMetadataArrayAdapter.addAll(entries);
        mDropboxMetadataArrayAdapter.setNotifyOnChange(true);
        mDropboxMetadataArrayAdapter.notifyDataSetChanged();
        displayInProgress(false);
    }

    private static class DropboxMetadataArrayAdapter extends ArrayAdapter<Metadata> {

        private static final String TAG = DropboxMetadataArrayAdapter.class.getSimpleName();
        private int mResourceId;
        private String mFilter;
        private Context mContext;

        public DropboxMetadataArrayAdapter(Context context, int resourceId, String filter) {
            super(context, resourceId);
            mContext = context;
            mResourceId = resourceId;
            mFilter = filter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Rows are inflated without a parent and cached with a ViewHolder in their tag, so
                // recycled rows skip the findViewById lookups.
                convertView = LayoutInflater.from(mContext).inflate(mResourceId, null, false);

                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.dropbox_item_label);
                holder.navigation = (ImageView) convertView.findViewById(R.id.dropbox_navigation);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Metadata metadata = getItem(position);
            holder.label.setText(metadata.getName());
            // The navigation arrow shows only for folders; INVISIBLE keeps its space so the labels
            // line up.
            holder.navigation.setVisibility((metadata instanceof FolderMetadata) ? View.VISIBLE : View.INVISIBLE);

            float alpha = 1.0f;

            // Only files can be dimmed, and folders always stay at full opacity so browsing
            // remains possible.
            if (metadata instanceof FileMetadata) {
                if (!isSelectable(metadata))
                    alpha = 0.2f;
            }

            holder.label.setAlpha(alpha);

            return convertView;
        }

        /**
         * We want to the enabled the metadata whose the name matches the filter
         *
         * @param position index
         * @return true if selectable
         */
        @Override
        public boolean isEnabled(int position) {
            Metadata metadata = getItem(position);

            return isSelectable(metadata);
        }

        private boolean isSelectable(Metadata metadata) {
            // The filter is a Java regular expression that must match the whole name: with
            // .*\.pdf, plan.pdf is selectable but plan.pdf.bak is not. A null or empty filter
            // allows every entry.
            if (mFilter == null || mFilter.isEmpty())
                return true;

            if (metadata instanceof FileMetadata)
                return metadata.getName().matches(mFilter);

            // Folders and any other non-file entries are always selectable, so the user can keep
            // browsing.
            return true;
        }

        /**
         * If false, we say to GridView that all items are not enabled, then we can't not see the selector
         *
         * @return false
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        static class ViewHolder {
            TextView label;
            ImageView navigation;
        }
    }

    private void downloadDropboxFile(FileMetadata fileMetadata) {
        displayInProgress(true);
        mDownloadFileTask = new DownloadFileTask(getContext(), mDbxClient, new DownloadFileTask.Callback() {
            @Override
            public void onDownloadComplete(File result) {
                // The listener receives the absolute path of the downloaded local file.
                mOnDropboxListener.onFileDownloaded(result.getAbsolutePath());
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "Failed to download file.", e);
                Toast.makeText(getContext(),
                        getContext().getString(R.string.dropbox_error_download_file),
                        Toast.LENGTH_SHORT)
                        .show();

                // A failure is reported to the same listener with a null path after the toast.
                mOnDropboxListener.onFileDownloaded(null);
            }
        });

        mDownloadFileTask.execute(fileMetadata);
    }

    private void displayInProgress(boolean display) {
        // The grid and the progress bar are always in opposite states, and INVISIBLE keeps the
        // grid's layout size while it is hidden.
        mGridView.setVisibility(display ? View.INVISIBLE : View.VISIBLE);
        mProgressBar.setVisibility(display ? View.VISIBLE : View.INVISIBLE);
    }

    private static class DropboxAccessStore {

        private static final String DROPBOX_ACCOUNT_PREFS_NAME = "DROPBOX_ACCOUNT_PREFS_NAME";
        private static final String DROPBOX_ACCESS_TOKEN = "DROPBOX_ACCESS_TOKEN";

        /**
         * Created on first use by getInstance and reused afterwards.
         */
        private static DropboxAccessStore mDropboxAccessStore;

        public static DropboxAccessStore getInstance() {
            if (mDropboxAccessStore == null)
                mDropboxAccessStore = new DropboxAccessStore();

            return mDropboxAccessStore;
        }

        /**
         * Load the access token from shared preferences.
         *
         * @param cxt context
         * @return the access token, or null if none stored
         */
        public String loadAuth(Context cxt) {
            if (cxt == null)
                return null;

            // Mode 0 is Context.MODE_PRIVATE, so the token file is private to this app.
            SharedPreferences prefs = cxt.getSharedPreferences(DROPBOX_ACCOUNT_PREFS_NAME, 0);
            return prefs.getString(DROPBOX_ACCESS_TOKEN, null);
        }

        /**
         * Saves the access token for Dropbox.
         *
         * @param cxt        Context
         * @param accessKey access token
         */
        public void storeAuth(Context cxt, String accessKey) {
            // Save the access key for later
            SharedPreferences prefs = cxt.getSharedPreferences(DROPBOX_ACCOUNT_PREFS_NAME, 0);
            SharedPreferences.Editor edit = prefs.edit();

            edit.putString(DROPBOX_ACCESS_TOKEN, accessKey);
            // Unlike loadAuth, this method needs a non-null context; commit writes synchronously
            // before returning.
            edit.commit();
        }

        private void clearKeys(Context cxt) {
            SharedPreferences prefs = cxt.getSharedPreferences(DROPBOX_ACCOUNT_PREFS_NAME, 0);
            SharedPreferences.Editor edit = prefs.edit();
            edit.clear();
            edit.commit();
        }
    }

}
