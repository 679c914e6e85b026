/*
 * A LinearLayout that lists a user's Google Drive files page by page and downloads a tapped file
 * into the app cache. The constructor stores the host Activity and Fragment, the credential, the
 * extension filter and the size cap. init then builds the Drive client and wires the list:
 * reaching its end calls loadListGoogleDriveFiles, which checks Play services and connectivity and
 * runs DriveApiAsyncTask with the shared mNextPageToken, appending each page to FileArrayAdapter.
 * Tapping an enabled file runs DriveApiDownloadFileAsyncTask, whose local path reaches the
 * OnGoogleDriveExplorerListener. launch must be called to show the first page.
 */
package com.quabedor.android.base.widget;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabedor.android.base.R;
import com.quabedor.android.base.activity.BaseActivity;
import com.quabedor.android.base.misc.EndlessScrollListener;
import com.quabedor.android.base.permission.CheckPermission;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import fr.solnera.android.core.util.GoogleDriveUtil;
import fr.solnera.android.core.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Google Drive Explorer. This layout provides a view to choose a file from
 * Google Drive
 *
 */
public class GoogleDriveExplorer extends LinearLayout implements OnRefreshListener {
    private static final String TAG = "GoogleDriveExplorer";
    /**
     * Folder MIME type; it sets folders apart from files on click, in isEnabled and for the row
     * arrow, and the list query excludes it.
     */
    private static final String DRIVE_REST_API_FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";

    /**
     * OAuth scope URL granting full read and write access to the user's Drive.
     */
    public static final String[] SCOPES = { "https://www.googleapis.com/auth/drive" };

    private PullToRefreshLayout mPullToRefreshLayout;
    private LinearLayout mLoadingMoreView;
    private ListView mListView;
    private FileArrayAdapter mFileArrayAdapter;
    private Loader mLoaderView;
    private RobotoRegularFontTextView mNoResultTextView;

    /**
     * Drive client built in init; its root URL comes from a system property when that property is
     * set, otherwise from Drive's default root URL.
     */
    private Drive mDriveService;

    /**
     * Page cursor shared between loads: "" asks for the first page, a non-empty string asks for
     * that page, and null means the last page was reached, so DriveApiAsyncTask then delivers null
     * without a request.
     */
    private String mNextPageToken = "";
    /**
     * Maximum downloadable size in bytes; -1 turns the size check in
     * FileArrayAdapter.isDownloadable off.
     */
    private long mSizeMax = -1;

    /**
     * Held weakly so this view does not keep the host Activity and Fragment from being collected;
     * get() returns null once they are.
     */
    private WeakReference<Activity> mWeakRefActivity;
    private WeakReference<Fragment> mWeakRefFragment;
    private GoogleAccountCredential mCredential;
    private String mFilter;

    /**
     * Transport and JSON factory handed to Drive.Builder in init.
     */
    final HttpTransport mTransport = AndroidHttp.newCompatibleTransport();
    final JsonFactory mJsonFactory = JacksonFactory.getDefaultInstance();
    private OnGoogleDriveExplorerListener mOnGoogleDriveExplorerListener = null;

    // =========================
    // PUBLIC METHOD
    // =========================

   /**
     * Constructor
     * 
     * @param context
     *            Context
     * @param fragment
     *            Fragment
     * @param googledAccountCredential
     *            Crendential
     * @param filter
     * 			  null or empty if all file extensions allowed else string containing authorized extensions, each surrounded by "|"
     * @param sizeMax
     * 			  -1 if not limit else define max size in bytes
     */
    public GoogleDriveExplorer(Context context, Fragment fragment, final GoogleAccountCredential googledAccountCredential, String filter, long sizeMax) {
        super(context);
        // The context must be an Activity because it is cast here; chooseAccount further expects a
        // BaseActivity.
        mWeakRefActivity = new WeakReference<Activity>((Activity) context);
        mWeakRefFragment = new WeakReference<Fragment>(fragment);
        mCredential = googledAccountCredential;
        mFilter = filter;
        mSizeMax = sizeMax;
        // init reads mCredential, mFilter and mSizeMax, so it has to run after they are assigned.
        init();
    }

   /**
    * Host callbacks: onDismiss fires when Play services are missing or the device is offline, and
    * onFileDownloaded receives the local path, or null when the download failed.
    */
   public interface OnGoogleDriveExplorerListener {
        /**
         * Callback triggered when explorer is dismissed
         */
        void onDismiss();

        /**
         * Callback triggered when the file is downloaded
         * 
         * @param fileLocalPath
         *            File local path
         */
        void onFileDownloaded(String fileLocalPath);
    }

    /**
     * Set the OnGoogleDriveListener
     * 
     * @param listener
     *            The OnGoogleDriveListener
     */
    public void setOnGoogleDriveListener(OnGoogleDriveExplorerListener listener) {
        mOnGoogleDriveExplorerListener = listener;
    }

    // =========================
    // PRIVATE METHOD
    // =========================

    /**
     * Initialize the Drive service and the views
     */
    private void init() {
        //noinspection ConstantConditions
        mDriveService = new Drive.Builder(mTransport, mJsonFactory, mCredential)
                .setApplicationName(getContext().getString(R.string.app_name))
                .setRootUrl(System.getProperty("cadremploi.server") != null ? System.getProperty("cadremploi.server") + "/" : Drive.DEFAULT_ROOT_URL)
                .build();

        // =========================
        // View
        // =========================
        View view = LayoutInflater.from(getContext()).inflate(R.layout.googledrive_explorer, this, true);
        // inflate attached the layout to this LinearLayout, so these lookups search its own
        // children.
        mLoadingMoreView = (LinearLayout) view.findViewById(R.id.list_loading_more);
        mLoaderView = (Loader) view.findViewById(R.id.loader);
        mLoaderView.setImage(0);
        mNoResultTextView = (RobotoRegularFontTextView) view.findViewById(R.id.no_list_result_message);

        // PULL TO REFRESH LAYOUT
        mPullToRefreshLayout = new PullToRefreshLayout(view.getContext());
        //noinspection ConstantConditions
        ActionBarPullToRefresh.from(mWeakRefActivity.get())
                .insertLayoutInto((ViewGroup) view.findViewById(R.id.ptr_layout))
                // Mark All Children as pullable
                .allChildrenArePullable()
                        // Set the OnRefreshListener
                .listener(this)
                        // Finally commit the setup to our PullToRefreshLayout
                .setup(mPullToRefreshLayout);

        // LISTVIEW
        mListView = (ListView) view.findViewById(R.id.file_list);
        // ON ITEM CLICK
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView reports clicks only on enabled rows, so this is a folder or a file that
                // passed the extension and size checks.
                File file = ((FileArrayAdapter) parent.getAdapter()).getItem(position);
                //noinspection ConstantConditions
                String outputDir = mWeakRefActivity.get().getApplicationContext().getCacheDir().getPath() + java.io.File.separator + "googledrive" + java.io.File.separator;
                // Creates the googledrive cache subdirectory if it is absent; if it cannot be
                // created, the download task gets a FileNotFoundException and reports null.
                new java.io.File(outputDir).mkdir();
                file.getMimeType();
                // Directory description
                if(file.getMimeType() != null && file.getMimeType().equals(DRIVE_REST_API_FOLDER_MIME_TYPE)) {
                    // A folder restarts loading through launch, which clears the list and requests
                    // the page at the current mNextPageToken.
                    launch();
                }
                // File description : Download
                else {
                    // Each tap starts its own task, which shows a progress dialog and hands the
                    // written path, or null on failure, to the host listener.
                    DriveApiDownloadFileAsyncTask  mDriveApiDownloadFileAsyncTask = new DriveApiDownloadFileAsyncTask(getContext(), mDriveService, file, outputDir);
                    mDriveApiDownloadFileAsyncTask.setOnDriveApiDownloadFileAsyncTaskListener(new DriveApiDownloadFileAsyncTask.OnDriveApiDownloadFileAsyncTaskListener() {
                        @Override
                        public void onFileDownloaded(String filePath) {
                            if(mOnGoogleDriveExplorerListener != null) mOnGoogleDriveExplorerListener.onFileDownloaded(filePath);
                        }
                    });
                    mDriveApiDownloadFileAsyncTask.execute();
                }
            }
        });
        // ON SCROLL
        mListView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Shows the footer spinner; onListFilesReceived hides it again whatever the
                // result.
                mLoadingMoreView.setVisibility(VISIBLE);
                loadListGoogleDriveFiles();
            }
        });

        // The adapter gets the same filter and size cap, so rows outside them are drawn faded and
        // cannot be tapped.
        mFileArrayAdapter = new FileArrayAdapter(getContext(), R.layout.dropbox_grid_row, mFilter, mSizeMax);
        mListView.setAdapter(mFileArrayAdapter);
    }

    /**
     * Launch GoogleDrive
     */
    public void launch() {
        // displayLoader runs first: it empties the adapter, so the next page starts a fresh list
        // and an empty answer is recognised as no result.
        displayLoader();
        loadListGoogleDriveFiles();
    }
    
    /**
     * Display the loading of files and hide the list of files
     */
    private void displayLoader() {
        if (mFileArrayAdapter != null) mFileArrayAdapter.clear();
        mLoaderView.startLoader();
        mListView.setVisibility(GONE);
        mNoResultTextView.setVisibility(GONE);
        mPullToRefreshLayout.setRefreshing(true);
    }

    /**
     * Display the list
     */
    private void displayResult() {
        mLoaderView.stopLoader();
        mListView.setVisibility(VISIBLE);
        mNoResultTextView.setVisibility(GONE);
        mPullToRefreshLayout.setRefreshComplete();
    }

    /**
     * Used only when a load returns nothing while the adapter is still empty; it hides the list
     * and stops both loading indicators.
     */
    private void displayNoResult() {
        mLoaderView.stopLoader();
        mListView.setVisibility(GONE);
        mNoResultTextView.setVisibility(VISIBLE);
        mPullToRefreshLayout.setRefreshComplete();
    }

    /**
     * Load the next page of Google Drive files, once Google Play services
     * are available and the device is online. Otherwise a toast is shown
     * and the explorer is dismissed.
     */
    public void loadListGoogleDriveFiles() {
        //noinspection ConstantConditions
        if(!GoogleDriveUtil.isGooglePlayServicesAvailable(mWeakRefActivity.get())) {
            //noinspection ConstantConditions
            Toast.makeText(mWeakRefActivity.get(), getContext().getString(R.string.google_play_services_required), Toast.LENGTH_SHORT).show();
            // Both failed preconditions end the same way: a short toast, then onDismiss so the
            // host can close the explorer, with no request made.
            if(mOnGoogleDriveExplorerListener != null) mOnGoogleDriveExplorerListener.onDismiss();
        } else {
            if (!GoogleDriveUtil.isDeviceOnline(mWeakRefActivity.get())) {
                //noinspection ConstantConditions
                Toast.makeText(mWeakRefActivity.get(), getContext().getString(R.string.network_error_dialog_no_network_message), Toast.LENGTH_SHORT).show();
                if(mOnGoogleDriveExplorerListener != null) mOnGoogleDriveExplorerListener.onDismiss();
            } else {
                // The token is copied into the task now; mNextPageToken only moves forward when
                // the result arrives on the main thread.
                DriveApiAsyncTask mDriveApiAsyncTask = new DriveApiAsyncTask(mWeakRefActivity.get(), mDriveService, mNextPageToken);
                mDriveApiAsyncTask.setOnDriveApiAsyncTaskListener(new DriveApiAsyncTask.OnDriveApiAsyncTaskListener() {
                    @Override
                    public void onListFilesReceived(FileList fileList) {
                        mLoadingMoreView.setVisibility(GONE);
                        // A non-empty page is appended and its nextPageToken kept; Drive returns
                        // null there on the last page.
                        if (fileList != null && fileList.getFiles() != null && !fileList.getFiles().isEmpty()) {
                            displayResult();
                            mFileArrayAdapter.addAll(fileList.getFiles());
                            mFileArrayAdapter.notifyDataSetChanged();
                            // Example: a first launch sends no token and stores T1, the next
                            // scroll sends T1, and the last page stores null, so a later scroll
                            // only hides the footer.
                            mNextPageToken = fileList.getNextPageToken();
                        } else {
                            // No result && list previously empty
                            if (mFileArrayAdapter.isEmpty()) {
                                // Empty answer on an empty list: the no-result message is shown
                                // and the token reset to "" so a later launch starts from the
                                // first page.
                                displayNoResult();
                                mNextPageToken = "";
                            }
                            // No result
                            else {
                                // Rows are already shown, so a null token stops further requests;
                                // DriveApiAsyncTask skips the call when its token is null.
                                mNextPageToken = null;
                            }
                        }
                    }
                });
                mDriveApiAsyncTask.execute();
            }
        }
    }

   /**
     * Asks for the GET_ACCOUNTS permission, then shows the account picker
     * of the GoogleApp credentials.
     */
    public void chooseAccount() {
        ((BaseActivity) mWeakRefActivity.get()).checkGetAccount(new CheckPermission.IPermissionState() {
            @Override
            public void onPermissionGranted() {
                // Runs only once the permission is granted; the chosen account returns to the
                // Fragment's onActivityResult with request code 1000.
                mWeakRefFragment.get().startActivityForResult(mCredential.newChooseAccountIntent(), 1000);
            }
        });
    }

    @Override
    public void onRefreshStarted(View view) {
    }

    /**
     * Adapter listing Google Drive files; files not matching the extension
     * filter or the max size are disabled.
     */
    private static class FileArrayAdapter extends ArrayAdapter<File> {

        private static final String TAG = "GoogleDriveExplorer$FileArrayAdapter";

        private Context mContext;
        private int mResourceId;
        private String mFilterExtension;
        private long mSizeMax;

        public FileArrayAdapter(Context pContext, int pResourceId, String filterExtension, long sizeMax) {
            super(pContext, pResourceId);
            mContext = pContext;
            mResourceId = pResourceId;
            mFilterExtension = filterExtension;
            mSizeMax = sizeMax;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes ListView ask isEnabled for each row, so disabled rows get no
            // click and no selector.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            File dropboxItem = getItem(position);
            // && binds tighter than ||, so a row is enabled when it is a folder or when
            // isDownloadable accepts it.
            return dropboxItem.getMimeType() != null && dropboxItem.getMimeType().equals(DRIVE_REST_API_FOLDER_MIME_TYPE) || isDownloadable(dropboxItem);
        }

        private boolean isDownloadable(File file) {
            boolean isDownloadable = false;
            if(file != null) {
                // The filter is matched as a delimited token without regard to case: with
                // "|pdf|docx|", the extension "PDF" matches "|pdf|", "doc" fails because "|doc|"
                // is absent, and a file with no extension fails any non-empty filter.
                boolean isFileExtenstionValid = mFilterExtension == null || mFilterExtension.isEmpty() || (file.getFileExtension() != null && mFilterExtension.toLowerCase().contains("|"+file.getFileExtension().toLowerCase()+"|"));
                // With a cap set, the size must be known and not above it: a cap of 1048576
                // accepts 1048576 bytes but rejects 1048577 or a null size; with -1 only the
                // extension counts.
                if(isFileExtenstionValid && mSizeMax > -1) {
                    isDownloadable = file.getSize() != null && file.getSize() <= mSizeMax;
                } else {
                    isDownloadable = isFileExtenstionValid;
                }
            }
            return isDownloadable;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Rows are recycled: a view is inflated and its children cached in a ViewHolder only
            // when convertView is null; otherwise the holder is read back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(mResourceId, null, false);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.dropbox_item_label);
                holder.navigation = (ImageView) convertView.findViewById(R.id.dropbox_navigation);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            File dropboxItem = getItem(position);

            holder.label.setText(dropboxItem.getName());
            // The arrow shows only for folders; INVISIBLE keeps its space so labels stay aligned.
            if (dropboxItem.getMimeType() != null && dropboxItem.getMimeType().equals(DRIVE_REST_API_FOLDER_MIME_TYPE)) {
                holder.navigation.setVisibility(View.VISIBLE);
            } else {
                holder.navigation.setVisibility(View.INVISIBLE);
            }
            // Disabled rows are faded to 20% opacity and enabled rows are fully opaque, matching
            // the isEnabled rule.
            float alpha = !isEnabled(position) ? 0.2f : 1.0f;
            holder.label.setAlpha(alpha);
            return convertView;
        }

        static class ViewHolder {
            TextView label;
            ImageView navigation;
        }
    }

    /**
     * An asynchronous task that handles the Drive API call.
     * Placing the API calls in their own task ensures the UI stays responsive.
     */
    public static class DriveApiAsyncTask extends AsyncTask<Void, Void, FileList> {

        private static final String TAG = "DriveApiAsyncTask";

        private OnDriveApiAsyncTaskListener mOnDriveApiAsyncTaskListener;
        private Drive mDriveService;
        /**
         * Page cursor for this one request; when it is null, no call is made and the task delivers
         * null.
         */
        private String mNextPageToken = null;
        private WeakReference<Activity> mWeakActivity;

        public interface OnDriveApiAsyncTaskListener {
            void onListFilesReceived(FileList filesList);
        }

        DriveApiAsyncTask(Activity activity, Drive driveService, String nextPageToken) {
            mWeakActivity = new WeakReference<Activity>(activity);
            mDriveService = driveService;
            mNextPageToken = nextPageToken;
        }

        public void setOnDriveApiAsyncTaskListener(OnDriveApiAsyncTaskListener listener) {
            mOnDriveApiAsyncTaskListener = listener;
        }

        @Override
        protected FileList doInBackground(Void... params) {
            if (mNextPageToken != null) {
                try {
                    return retrieveAllFiles();
                } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
                    // Every caught error is logged and falls through to return null, which the
                    // listener treats as an empty page.
                    Log.e(TAG, "GooglePlayServicesAvailabilityIOException: " + availabilityException.getMessage(), availabilityException);
                    //noinspection ConstantConditions
                    GoogleDriveUtil.showGooglePlayServicesAvailabilityErrorDialog(mWeakActivity.get(), availabilityException.getConnectionStatusCode());
                } catch (UserRecoverableAuthIOException userRecoverableException) {
                    // Authorization needs the user's consent: the system intent is started from
                    // the Activity with request code 1001, and this load delivers null.
                    Log.e(TAG, "UserRecoverableAuthIOException: " + userRecoverableException.getMessage(), userRecoverableException);
                    //noinspection ConstantConditions
                    mWeakActivity.get().startActivityForResult(userRecoverableException.getIntent(), 1001);
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.getMessage(), e);
                }
            }
            return null;
        }

        /**
         * Retrieve a list of File resources.
         *
         * @return List of File resources.
         */
        private FileList retrieveAllFiles() throws IOException {
            // Limits the call to the user's own Drive space, orders folders first and then by
            // name, filters folders out by query, and asks only for the listed file fields plus
            // nextPageToken.
            Drive.Files.List list = mDriveService.files().list()
                    .setCorpus("user")
                    .setSpaces("drive")
                    .setOrderBy("folder, name")
                    .setQ("mimeType != '"+DRIVE_REST_API_FOLDER_MIME_TYPE+"'")
                    .setFields("files(id,name,originalFilename,fileExtension,size),nextPageToken");
            // An empty token stands for the first page, so no page token is sent.
            if (mNextPageToken != null && mNextPageToken.length() > 0) {
                list.setPageToken(mNextPageToken);
            }
            FileList fileList = null;
            try {
                fileList = list.execute();
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage(), e);
                list.setPageToken(null);
                // Rethrown so doInBackground applies its availability and auth handling.
                throw e;
            }
            // Set when the request succeeded; failures are thrown.
            return fileList;
        }

        @Override
        protected void onPostExecute(FileList files) {
            // Runs on the main thread, so the listener may update views; it is called even when
            // the result is null.
            super.onPostExecute(files);
            if (mOnDriveApiAsyncTaskListener != null)
                mOnDriveApiAsyncTaskListener.onListFilesReceived(files);
        }
    }

    /**
     * Downloads one Drive file's content into a local directory behind a progress dialog with a
     * cancel button, and reports the written path or null.
     */
    public static class DriveApiDownloadFileAsyncTask extends AsyncTask<Void, Void, String> {

        private static final String TAG = "DriveApiDownloadFileAsyncTask";

        private String mLocalPath;
        private Drive mService;
        private File mFile;
        private Context mContext;
        /**
         * Stream shared between the worker thread and the dialog's cancel button, which closes it
         * to stop the copy.
         */
        private FileOutputStream mFos;
        private ProgressDialog mDialog;
        private OnDriveApiDownloadFileAsyncTaskListener mOnDriveApiDownloadFileAsyncTaskListener;

        public interface OnDriveApiDownloadFileAsyncTaskListener {
            void onFileDownloaded(String filePath);
        }

        public void setOnDriveApiDownloadFileAsyncTaskListener(
                OnDriveApiDownloadFileAsyncTaskListener listener) {
            mOnDriveApiDownloadFileAsyncTaskListener = listener;
        }

        DriveApiDownloadFileAsyncTask(Context context, Drive service, File file, String localPath) {
            mContext = context;
            mService = service;
            mFile = file;
            mLocalPath = localPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // mContext must be an Activity, since it is cast below before the dialog is shown.
            mDialog = new ProgressDialog(mContext);
            mDialog.setMessage(mContext.getString(R.string.download_file));
            mDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closing the stream makes the next write in doInBackground throw IOException,
                    // ending the copy with a null result; the button also dismisses the dialog.
                    if (mFos != null) {
                        try {
                            mFos.close();
                        } catch (IOException e) {
                            Log.e(TAG, "IOException: " + e.getMessage(), e);
                        }
                    }
                }
            });
            // Skips showing when the Activity is finishing; onPostExecute checks isShowing before
            // dismissing.
            if (mContext != null && !((Activity) mContext).isFinishing())
                mDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            InputStream is = null;
            // Makes sure of a trailing separator so "dir" and "dir/" build the same path.
            if (!mLocalPath.endsWith(java.io.File.separator))
                mLocalPath += java.io.File.separator;
            String fileName = mFile.getOriginalFilename();
            // Keep only the last path segment so the file stays in the output directory
            if (fileName != null)
                fileName = new java.io.File(fileName).getName();
            // Example: directory ".../cache/googledrive/" and name "cv.pdf" give
            // ".../cache/googledrive/cv.pdf"; an existing file of that name is overwritten.
            String localFilePath = mLocalPath + fileName;
            try {
                mFos = new FileOutputStream(localFilePath);
                is = downloadFile(mService, mFile);
                if (is != null) {
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    while ((length = is.read(buffer)) > 0) {
                        mFos.write(buffer, 0, length);
                    }
                    mFos.flush();
                } else {
                    localFilePath = null;
                }
            } catch (FileNotFoundException e) {
                Log.e(TAG, e.getMessage(), e);
                localFilePath = null;
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
                localFilePath = null;
            } finally {
                // Both streams are closed in finally, and a failure to close either one also turns
                // the result into null.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage(), e);
                        localFilePath = null;
                    }
                }
                try {
                    if (mFos != null)
                        mFos.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                    localFilePath = null;
                }
            }
            // Null means some step failed; a path means the whole stream was copied and flushed.
            return localFilePath;
        }

        @Override
        protected void onPostExecute(String filePath) {
            // dismiss is guarded because the dialog may never have been shown, and it is wrapped
            // in try because the window may already be gone.
            if (mDialog != null && mDialog.isShowing()) {
                try {
                    mDialog.dismiss();
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.getMessage(), e);
                }
            }
            // Called with null too, so the host listener receives failures as a null path.
            if (mOnDriveApiDownloadFileAsyncTaskListener != null)
                mOnDriveApiDownloadFileAsyncTaskListener.onFileDownloaded(filePath);
        }

        /**
         * Returns null when the service or file is null or the request fails. The caller then
         * leaves an empty file and returns null.
         */
        private static InputStream downloadFile(Drive service, File file) {
            // A null service or file yields null without any request.
            if (service == null) {
                return null;
            }
            if (file == null) {
                return null;
            }
            else {
                try {
                    // Fetches the file content by id as a stream; the caller reads and closes it.
                    return service.files().get(file.getId()).executeMediaAsInputStream();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            return null;
        }
    }
}
