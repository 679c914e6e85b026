/*
 * Base application class that prepares shared start-up state and links the locally saved search
 * criteria to the FCNS client. onCreate sets up tagging, fills the static typeface fields, runs
 * the rating and consent checks, creates the viewed-ad manager, calls the subclass FCNS hook,
 * clears the volley cache and gets the Firebase Analytics instance. migrateToFCNS sends every
 * stored search once through sendDkToFCNS, and executeSyncFCNS gives the background sync lookups
 * from search id to criteria. Static helpers reach the running instance through getApplication, so
 * they and the static fields are only usable after onCreate has run.
 */
package com.quabedor.android.base;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.quabedor.android.base.business.AdSearchCriteria;
import com.quabedor.android.base.db.DBAdapterService;
import com.quabedor.android.base.db.IAdSearchCriteriaProvider;
import com.quabedor.android.base.misc.AdViewedManager;
import com.quabedor.android.base.widget.AppRater;
import com.quabedor.android.base.widget.RGPDAlerter;
import com.quabedor.android.common.BaseApp;
import com.atinternet.tag.ATTag;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;

import fr.solnera.android.core.util.Log;
import fr.solnera.android.fcns.lib.FCNSClient;
import fr.solnera.android.fcns.lib.db.DkDAO;
import fr.solnera.android.fcns.lib.db.FCNSDkExecutor;
import fr.solnera.android.fcns.lib.tool.L;

import java.io.File;

/**
 * The FCNS methods below call mFCNSClient, which this class never assigns; initFCNSService, called
 * from onCreate, is the subclass hook where it gets set.
 */
public abstract class ExplorimmoApp extends BaseApp {
    public static final String NOTIF_INTENT_FILTER = "com.quabedor.android.explorimmo.NOTIF_INTENT";
    private static final String TAG = "ExplorimmoApp";
    public static String mSegments;
    /**
     * Static, created and trimmed in onCreate, so it is null until the application has started.
     */
    public static AdViewedManager mAdViewedManager;
    protected FCNSClient mFCNSClient;
    @Inject
    DBAdapterService mDBAdapter;

    /**
     * Fonts
     */
    public static Typeface FONT_OPENSANS_CONDLIGHT;
    public static Typeface FONT_OPENSANS_CONDBOLD;
    public static Typeface FONT_ROBOTO_REGULAR;
    public static Typeface FONT_ROBOTO_BOLD;
    public static Typeface FONT_ROBOTO_LIGHT_ITALIC;
    public static Typeface FONT_LATO_LIGHT;
    public static Typeface FONT_LATO_REGULAR;
    public static Typeface FONT_LATO_BOLD;

    public static Typeface FONT_OPENSANS_REGULAR;
    public static Typeface FONT_OPENSANS_BOLD;

    /**
     * Each typeface is loaded from this prefix joined to its file name, e.g. "fonts/" +
     * "lato_bold.ttf" gives the asset path "fonts/lato_bold.ttf".
     */
    public static final String FONT_PATH = "fonts/";
    public static final String FONT_PATH_OPENSANS_CONDLIGHT = "opensans_condlight.ttf";
    public static final String FONT_PATH_OPENSANS_CONDBOLD = "opensans_condbold.ttf";
    public static final String FONT_PATH_ROBOTO_REGULAR = "roboto_regular.ttf";
    public static final String FONT_PATH_ROBOTO_BOLD = "roboto_bold.ttf";
    public static final String FONT_PATH_ROBOTO_LIGHT_ITALIC = "roboto_light_italic.ttf";
    public static final String FONT_PATH_LATO_LIGHT = "lato_light.ttf";
    public static final String FONT_PATH_LATO_REGULAR = "lato_regular.ttf";
    public static final String FONT_PATH_LATO_BOLD = "lato_bold.ttf";

    public static final String FONT_PATH_OPENSANS_REGULAR = "opensans_regular.ttf";
    public static final String FONT_PATH_OPENSANS_BOLD = "opensans_bold.ttf";

    private FirebaseAnalytics mFirebaseAnalytics;

    public static final String PARAMETERS_NB_ROOMS = "xml/EI_NbRooms.XML";

    public static final String PARAMETERS_TRANSACTION_TYPE = "xml/EI_TransactionType.XML";

    public static final String PARAMETERS_ADVANCED_CRITERIA = "xml/EI_AdvancedCriteria.XML";

    public static final String PARAMETERS_VISIT_XML = "xml/EI_CheckList.XML";

    public static final String PARAMETERS_PROPERTY_TYPE = "xml/EI_TypeBien.XML";

    @Inject
    IAdSearchCriteriaProvider mAdSearchCriteriaProvider;

    /**
     * Stays null when any of the three tag strings is null or when lookup or init throws.
     */
    private ATTag attag = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // Turns off the library's developer logging for the whole process.
        Log.DEVELOPER_MODE = false;

        // Any exception here is swallowed, so start-up goes on without tagging.
        try {
            // si une de ces valeur est null l'init du tag crash
            String subdomain = getString(R.string.xiti_subdomain);
            String siteId = getString(R.string.xiti_siteid);
            String subsite = getString(R.string.xiti_subsite);

            if (subdomain != null && siteId != null && subsite != null) {
                attag = ATTag.init(this, subdomain, siteId, subsite);
            }

        } catch (Exception e) {
        }

        // Init fonts
        initFonts();

        // App rating check
        AppRater.checkAppRated(this);

        // Consent check runs right after the rating check and before any of the FCNS setup below.
        RGPDAlerter.checkRGPDAccepted(this);

        // Init AdViewedManager
        mAdViewedManager = new AdViewedManager(this);
        // Trims the stored viewed-ad history as soon as the manager exists, before any screen can
        // read it.
        mAdViewedManager.checkMaxSizeAdViewed();

        // Init FCNS Service
        initFCNSService();

        // Purge the local volley cache directory
        purgeDirectory(new File(getApplicationContext().getCacheDir(), "volley"));

        // KruxTask.onPostExecute writes to this field, so that task has to be started after
        // onCreate has reached this line.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    }

    //Krux - La récupération de l'advertising ID doit avoir lieu dans un thread de background
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public class KruxTask extends AsyncTask<Void, Void, String> {
        /**
         * If the lookup fails, adInfo stays null and the getId call throws a NullPointerException,
         * which is caught, so the result is null rather than an error.
         */
        @Override
        protected String doInBackground(Void... voids) {
            AdvertisingIdClient.Info adInfo = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String advertisingId = null;
            try {
                advertisingId = adInfo.getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return advertisingId;
        }

        @Override
        protected void onPostExecute(String id) {
            // Runs on the main thread; a null id from a failed lookup is passed through to
            // setUserProperty as is.
            mFirebaseAnalytics.setUserProperty("kruxId", id);
        }
    }

    /**
     * Deletes only the plain files at the top level, then the directory; File.delete on a
     * directory that still holds subdirectories returns false, and every return value here is
     * ignored.
     */
    private static void purgeDirectory(File dir) {
        if (dir != null && dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                if (child.isFile()) {
                    child.delete();
                }
            }
            dir.delete();
        }
    }

    /**
     * Protected so a subclass can swap fonts; each call reads the asset at FONT_PATH plus its file
     * name.
     */
    protected void initFonts() {
        FONT_OPENSANS_CONDLIGHT = Typeface.createFromAsset(getAssets(), FONT_PATH + FONT_PATH_OPENSANS_CONDLIGHT);
        FONT_OPENSANS_CONDBOLD = Typeface.createFromAsset(getAssets(), FONT_PATH + FONT_PATH_OPENSANS_CONDBOLD);
        FONT_ROBOTO_REGULAR = Typeface.createFromAsset(getAssets(), FONT_PATH + FONT_PATH_ROBOTO_REGULAR);
        FONT_ROBOTO_BOLD = Typeface.createFromAsset(getAssets(), FONT_PATH + FONT_PATH_ROBOTO_BOLD);
        FONT_ROBOTO_LIGHT_ITALIC = Typeface.createFromAsset(getAssets(), FONT_PATH + FONT_PATH_ROBOTO_LIGHT_ITALIC);
        FONT_LATO_LIGHT = Typeface.createFromAsset(getAssets(), FONT_PATH + FONT_PATH_LATO_LIGHT);
        FONT_LATO_REGULAR = Typeface.createFromAsset(getAssets(), FONT_PATH + FONT_PATH_LATO_REGULAR);
        FONT_LATO_BOLD = Typeface.createFromAsset(getAssets(), FONT_PATH + FONT_PATH_LATO_BOLD);
        FONT_OPENSANS_REGULAR = Typeface.createFromAsset(getAssets(), FONT_PATH + FONT_PATH_OPENSANS_REGULAR);
        FONT_OPENSANS_BOLD = Typeface.createFromAsset(getAssets(), FONT_PATH + FONT_PATH_OPENSANS_BOLD);
    }

    /**
     * Get ExplorimmoApp instance
     */
    public static ExplorimmoApp getApplication() {
        // The cast throws ClassCastException if the application registered with BaseApp is not an
        // ExplorimmoApp.
        return (ExplorimmoApp) BaseApp.getApplication();
    }

    /**
     * Returns "?" when the package manager cannot find this package's own info.
     */
    public String getAppVersion() {
        String version = "?";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return version;
        }
        return version;
    }

    protected abstract void initFCNSService();

    /**
     * Does nothing when FCNS is disabled; the search id must parse as a long, e.g. "42" becomes
     * 42, while a non-numeric id is logged and nothing is sent.
     */
    public void sendDkToFCNS(Context context, AdSearchCriteria mAdSearch) {
        if (FCNSClient.isEnabled) {
            DkDAO dkDAO = new DkDAO(context);
            long idSearchApp = -1;
            try {
                idSearchApp = Long.parseLong(mAdSearch.getId());
                mFCNSClient.sendDkToFCNSAndLocalSync(context, idSearchApp, mAdSearch.getName(),
                        mAdSearch.getLocalAdSearch().getUrlParametersForFCNS(), mAdSearch.isNotified());
            } catch (NumberFormatException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * The done flag is set only after the loop has passed every stored search, so once the
     * migration completes later calls skip it.
     */
    public void migrateToFCNS() {
        // add all current user's dks
        if (FCNSClient.isEnabled && !mFCNSClient.isMigrationToFCNSDone(this)) {
            // get all search Criteria
            Cursor cursor = mAdSearchCriteriaProvider.fetchAllAdSearchCriterias(mDBAdapter.getDB());

            while (cursor.moveToNext()) {
                AdSearchCriteria mAdSearch = mAdSearchCriteriaProvider.getInstance(cursor);
                sendDkToFCNS(this, mAdSearch);
            }
            cursor.close();
            mFCNSClient.migrationToFCNSDone(this, true);
        }
    }

    /*
     * Runs the FCNS sync in the background.
     */
    public void executeSyncFCNS(Context context) {
        if (FCNSClient.isEnabled) {
            FCNSDkExecutor.doAsync(context, new FCNSDkExecutor.IAppSearch() {

                // Returns the search's FCNS URL parameters, or null when no criteria exist for
                // that id.
                @Override
                public String getSearchValue(long idSearchApp) {
                    // get Criteria
                    AdSearchCriteria mAdSearch = mAdSearchCriteriaProvider.fetchAdSearchCriteria(
                            mDBAdapter.getDB(), idSearchApp);

                    String urlCriteria = null;
                    if (mAdSearch != null) {
                        urlCriteria = mAdSearch.getLocalAdSearch().getUrlParametersForFCNS();
                    }

                    return urlCriteria;
                }

                @Override
                public String getSearchName(long idSearchApp) {
                    // get Criteria
                    AdSearchCriteria mAdSearch = mAdSearchCriteriaProvider.fetchAdSearchCriteria(
                            mDBAdapter.getDB(), idSearchApp);
                    String dkName = null;
                    if (mAdSearch != null) {
                        dkName = mAdSearch.getName();
                    }
                    return dkName;
                }
            }, new FCNSDkExecutor.ISynchronizerState() {

                // The state callbacks only log; sync progress drives nothing else here.
                @Override
                public void onSynchronizerStarted() {
                    L.d(TAG, "onSynchronizerStarted");
                }

                @Override
                public void onSynchronizerInProgress() {
                    L.d(TAG, "onSynchronizerInProgress");
                }

                @Override
                public void onSynchronizerFinished() {
                    L.d(TAG, "onSynchronizerFinished");
                }
            });
        }
    }

    /**
     * Limits the dialog width to the configured max width
     */
    @SuppressWarnings("deprecation")
    public static void resizeDialog(Dialog dialog) {
        if (dialog != null) {
            DisplayMetrics displayMetrics = getApplication().getResources().getDisplayMetrics();
            int MAX_WIDTH = (int) getApplication().getResources().getDimension(R.dimen.dialog_maxwidth);
            // The dimension is already in pixels for the screen density, so it is used as is. The
            // width below becomes MATCH_PARENT when MAX_WIDTH is 0 or less, or when the screen is
            // not wider than it; otherwise it is MAX_WIDTH.

            Window window = dialog.getWindow();
            // Copying the current attributes keeps everything but width and height; e.g. screen
            // 1080 px and MAX_WIDTH 600 gives 600, screen 540 px gives MATCH_PARENT.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());

            Log.v(TAG, "SCREEN = " + displayMetrics.widthPixels + " - MAX = " + MAX_WIDTH);

            // Use real max_width if screen width is larger
            layoutParams.width =
                    MAX_WIDTH <= 0 || (MAX_WIDTH > 0 && displayMetrics.widthPixels <= MAX_WIDTH) ? WindowManager.LayoutParams.MATCH_PARENT : MAX_WIDTH;
            // Height follows the dialog content in every case.
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Checks if device is a tablet
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public static boolean isTablet() {
        // Read from a boolean resource, so the answer follows whichever resource configuration the
        // system picks.
        return getApplication().getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * Gets display size (x/y)
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR2)
    public static int[] getDisplaySize() {
        // Index 0 is the default display width and index 1 its height, both in pixels as reported
        // by Display.getSize.
        int[] displaySize = new int[2];
        Display display = ((WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        displaySize[0] = point.x;
        displaySize[1] = point.y;
        return displaySize;
    }

    public FCNSClient getFCNSClient() {
        return mFCNSClient;
    }

    /**
     * Reads the injected adapter's database, so it is only usable once injection has filled
     * mDBAdapter.
     */
    public SQLiteDatabase getDB() {
        return mDBAdapter.getDB();
    }

}
