/*
 * Keeps one shared client that holds the app context and a Release record describing this install,
 * and passes network work to service classes while saving identifiers through FCNSPreferences.
 * setup must run first: it checks its arguments, saves the sender id and builds the Release from
 * those arguments and from any token, release id and email already saved. registerToGCM starts the
 * token intent service, and registerDevice checks that the Release is complete, sends it, and
 * saves the release id the server returns. The Dk methods send Dks objects through recording or
 * removing services, and sendDkToFCNSAndLocalSync also keeps a local DkDAO row in step with the
 * request. Every outcome goes to one of four optional listeners, and each onX method does nothing
 * when its listener is unset.
 */
package fr.solnera.android.fcns.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import fr.solnera.android.fcns.lib.db.DkDAO;
import fr.solnera.android.fcns.lib.exception.FCNSException;
import fr.solnera.android.fcns.lib.gcm.FCNSRegistrationIntentService;
import fr.solnera.android.fcns.lib.gcm.Tools;
import fr.solnera.android.fcns.lib.model.Dks;
import fr.solnera.android.fcns.lib.model.Release;
import fr.solnera.android.fcns.lib.server.FCNSServerMode;
import fr.solnera.android.fcns.lib.service.DksRecordingService;
import fr.solnera.android.fcns.lib.service.DksRemovingService;
import fr.solnera.android.fcns.lib.service.IService;
import fr.solnera.android.fcns.lib.service.RegisterDeviceService;
import fr.solnera.android.fcns.lib.storage.FCNSPreferences;
import fr.solnera.android.fcns.lib.tool.L;
import fr.solnera.android.fcns.lib.tool.LongUtil;

public class FCNSClient {

    /**
     * Tag passed to every L log call in this class.
     */
    private static final String TAG = "FCNSClient";

    //static instance
    private static FCNSClient sClient;

    /**
     * Set only by setup. setDeviceUri and setReleaseId refuse to run while it is null, and destroy
     * clears it.
     */
    private Context mContext = null;

    /**
     * Stays null until setup, getRelease or setRelease assigns it. setup throws when it is already
     * non-null, so calling getRelease or setRelease before setup makes setup fail.
     */
    private Release mRelease = null;

    private OnGCMRegistrationListener mOnGCMRegistrationListener;

    private OnFCNSRegistrationListener mOnFCNSRegistrationListener;

    private OnSendingRecordDkListener mOnSendingRecordDkListener;

    private OnSendingRemoveDkListener mOnSendingRemoveDkListener;

    /**
     * Notification icon resource and background colour. This class only stores and returns them; 0
     * and white are the defaults until a setter runs.
     */
    private int mRessourceIcon = 0;
    private int mBackgroundColor = Color.WHITE;
    private Class mNotificationActivity;
    private Class mNotificationReceiver;

    //static accessor
    public static synchronized FCNSClient getInstance() {
        // Lazily creates the single instance under the class lock. After destroy has set sClient
        // to null, the next call builds a fresh instance with no context, release or listeners.
        if (sClient == null) {
            sClient = new FCNSClient();
            sClient.mContext = null;
            sClient.mRelease = null;
        }
        return sClient;
    }

    //private constructor
    private FCNSClient() {

    }

    public Release getRelease() {
        if (mRelease == null) {
            mRelease = new Release();
        }
        return mRelease;
    }

    public void setRelease(Release r) {
        this.mRelease = r;
    }

    /**
     * Checks every argument before any state changes; a null or empty string, or a mode that
     * FCNSServerMode rejects, throws FCNSException naming that argument.
     */
    public void setup(Context context, String gcmSenderId, String applicationCode, String applicationVersion, int serverMode) throws FCNSException {
        if (context == null) {
            throw new FCNSException("'context' missing in FCNSClient setup() method!");
        }
        if (gcmSenderId == null || gcmSenderId.isEmpty()) {
            throw new FCNSException("'gcmSenderId' null or empty in FCNSClient setup() method!");
        }
        if (applicationCode == null || applicationCode.isEmpty()) {
            throw new FCNSException("'applicationCode' null or empty in FCNSClient setup() method!");
        }
        if (applicationVersion == null || applicationVersion.isEmpty()) {
            throw new FCNSException("'applicationVersion' null or empty in FCNSClient setup() method!");
        }
        if (FCNSServerMode.isServerModeValid(serverMode) == false) {
            throw new FCNSException("'serverMode' value invalid in FCNSClient setup() method!");
        }

        // The context and sender id are saved before the already-done check, so a repeated call
        // still replaces mContext and rewrites the sender id before it throws.
        mContext = context;
        FCNSPreferences.storeGcmSenderId(mContext, gcmSenderId);

        if (mRelease != null) {
            throw new FCNSException("FCNSClient setup already done!");
        }

        // Builds the Release from the arguments; the version comes from the context, not from
        // applicationVersion, which is only checked for emptiness.
        mRelease = new Release();
        mRelease.setAppCode(applicationCode);
        mRelease.setVersionWithAppContext(context);
        mRelease.setSandbox(serverMode);

        // Restores values saved by earlier runs, so a restarted app keeps its token, release id
        // and email; null or empty saved values are skipped.
        String tok = FCNSPreferences.loadGcmToken(mContext);
        if (tok != null && !tok.isEmpty()) {
            mRelease.setDeviceUri(tok);
        }
        String rid = FCNSPreferences.loadFcnsReleaseId(mContext);
        if (rid != null && !rid.isEmpty()) {
            mRelease.setReleaseId(rid);
        }
        String email = FCNSPreferences.loadUserEmail(mContext);
        if (email != null && !email.isEmpty()) {
            mRelease.setEmail(email);
        }
        // Runs last, after all other Release fields are filled from arguments and preferences.
        mRelease.generateAndSetIdentifier(context);
    }

    /**
     * Reads preferences through the given context rather than mContext, so it works before setup;
     * a null context gives null.
     */
    public String getGCMSenderId(Context context) {
        if (context == null) {
            return null;
        } else {
            return FCNSPreferences.loadGcmSenderId(context);
        }
    }

    public String getGCMToken(Context context) {
        if (context == null) {
            return null;
        } else {
            return FCNSPreferences.loadGcmToken(context);
        }
    }

    /**
     * A null context gives false; otherwise returns whatever FCNSPreferences reports for clearing
     * the saved token.
     */
    public boolean resetGCMToken(Context context) {
        return (context == null) ? false : FCNSPreferences.resetGcmToken(context);
    }

    public String getFCNSReleaseId(Context context) {
        if (context == null) {
            return null;
        } else {
            return FCNSPreferences.loadFcnsReleaseId(context);
        }
    }

    public boolean resetFCNSReleaseId(Context context) {
        return (context == null) ? false : FCNSPreferences.resetFcnsReleaseId(context);
    }

    /**
     * Updates the in-memory Release and the saved token together, so a later setup restores the
     * same value; setup must have run first.
     */
    public void setDeviceUri(String deviceUri) throws FCNSException {
        if (mContext == null) {
            throw new FCNSException("Context null! FCNSClient setup() method must be called before!");
        }
        if (mRelease == null) {
            throw new FCNSException("Release object undefined in FCNSClient!");
        }
        mRelease.setDeviceUri(deviceUri);
        FCNSPreferences.storeGcmToken(mContext, deviceUri);
    }

    /**
     * Called from the registerDevice callback; like setDeviceUri, it keeps the Release and the
     * preferences in step.
     */
    public void setReleaseId(String releaseId) throws FCNSException {
        if (mContext == null) {
            throw new FCNSException("Context null! FCNSClient setup() method must be called before!");
        }
        if (mRelease == null) {
            throw new FCNSException("Release object undefined in FCNSClient!");
        }
        mRelease.setReleaseId(releaseId);
        FCNSPreferences.storeFcnsReleaseId(mContext, releaseId);
    }

    /**
     * Checks only mRelease. A null email clears the saved email instead of saving null.
     */
    public void setUserEmail(String email) throws FCNSException {
        if (mRelease == null) {
            throw new FCNSException("Release object undefined in FCNSClient!");
        }
        mRelease.setEmail(email);
        if (email != null) {
            FCNSPreferences.storeUserEmail(mContext, email);
        } else {
            FCNSPreferences.resetUserEmail(mContext);
        }
    }

    public int getRessourceIcon() {
        return mRessourceIcon;
    }

    public void setRessourceIcon(int ressource) {
        mRessourceIcon = ressource;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.mBackgroundColor = backgroundColor;
    }

    public Class getNotificationActivity() {
        return mNotificationActivity;
    }

    public void setNotificationActivity(Class mNotificationActivity) {
        this.mNotificationActivity = mNotificationActivity;
    }

    public Class getNotificationReceiver() {
        return mNotificationReceiver;
    }

    public void setNotificationReceiver(Class mNotificationReceiver) {
        this.mNotificationReceiver = mNotificationReceiver;
    }

    /**
     * Reads and writes a saved flag; neither method checks the context for null.
     */
    public boolean isMigrationToFCNSDone(Context context) {
        return FCNSPreferences.loadFcnsMigrationDone(context);
    }

    public void migrationToFCNSDone(Context context, boolean value) {
        FCNSPreferences.storeFcnsMigrationDone(context, value);
    }

    public static boolean isEnabled = true;
    public static boolean isNetworkDisabled = false;
    public static boolean isLogEnabled = false;

    /**
     * Does nothing for a null or finishing activity. When Play services are missing it reports
     * failure to the GCM listener; this method never reports success itself.
     */
    public void registerToGCM(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            if (Tools.checkGooglePlayServices(activity)) {
                activity.startService(new Intent(activity, FCNSRegistrationIntentService.class));
            } else {
                onGCMRegistrationFailure("GooglePlayServices not installed!");
            }
        }
    }

    /**
     * Returns the message for the first check that fails, or null when all pass. The order matters
     * because each check reads fields the earlier ones have proved non-null. Example: after setup
     * with no saved token, DeviceUri is empty, so this returns "Release DeviceUri null or empty!"
     * until setDeviceUri is called.
     */
    private String checkSetup() {
        boolean b = (mContext != null);
        if (b == false) {
            return "'mContext' null!";
        }
        b = b && mRelease != null;
        if (b == false) {
            return "'mRelease' null!";
        }
        b = b && mRelease.getAppCode() != null && mRelease.getAppCode().isEmpty() == false;
        if (b == false) {
            return "Release AppCode null or empty!";
        }
        b = b && mRelease.getDeviceUri() != null && mRelease.getDeviceUri().isEmpty() == false;
        if (b == false) {
            return "Release DeviceUri null or empty!";
        }
        b = b && FCNSServerMode.isServerModeValid(mRelease.getSandbox());
        if (b == false) {
            return "Release ServerMode invalid!";
        }
        b = b && mRelease.getOsRelease() != null && mRelease.getOsRelease().isEmpty() == false;
        if (b == false) {
            return "Release OsRelease null or empty!";
        }
        b = b && mRelease.getPlatform() != null && mRelease.getPlatform().isEmpty() == false;
        if (b == false) {
            return "Release Platform null or empty!";
        }
        b = b && mRelease.getVersion() != null && mRelease.getVersion().isEmpty() == false;
        if (b == false) {
            return "Release Version null or empty!";
        }
        return null;
    }

    /**
     * Returns true only when setup is complete and the request was handed to the service, not when
     * the server accepted it. The server's answer arrives later through the FCNS registration
     * listener.
     */
    public boolean registerDevice(Context activity) {

        String setupError = checkSetup();

        if (setupError == null) {

            RegisterDeviceService srv = new RegisterDeviceService(mRelease);

            try {
                srv.execute(activity, new IService.IResult() {
                    @Override
                    public void onResult(String result) {

                        // A result that Release.checkReleaseId accepts is saved before the
                        // listener is told, so the listener can already read it back through
                        // getFCNSReleaseId.
                        if (Release.checkReleaseId(result)) {

                            try {
                                FCNSClient.getInstance().setReleaseId(result);
                            } catch (FCNSException e) {
                                L.e(TAG, e.getMessage());
                            }

                            onFCNSRegistrationSuccess(mRelease.getReleaseId());

                        } else {

                            onFCNSRegistrationFailure("FCNS Registration error!");

                        }
                    }
                });
            } catch (FCNSException e) {
                // Failure to start the request is reported through the same listener as a rejected
                // result, with the exception's message.
                L.e(TAG, e.getMessage());
                onFCNSRegistrationFailure(e.getMessage());
            }

        } else {

            L.e(TAG, setupError);
            onFCNSRegistrationFailure(setupError);

        }

        return setupError == null;
    }

    /**
     * Does no setup check. A result counts as success only when LongUtil.checkIdAndReturnLongValue
     * maps it to a value above 0; for example "42" reaches the listener as "42", while anything
     * that maps to 0 or less is a failure.
     */
    public void sendRecordingDk(Context activity, Dks dks) {
        DksRecordingService srv = new DksRecordingService(dks);

        try {
            srv.execute(activity, new IService.IResult() {
                @Override
                public void onResult(String result) {
                    if (LongUtil.checkIdAndReturnLongValue(result) > 0) {
                        onSendingRecordDkSuccess(result);
                    } else {
                        onSendingRecordDkFailure("FCNS sendRecordingDk error!");
                    }
                }
            });
        } catch (FCNSException e) {
            L.e(TAG, e.getMessage());
            onSendingRecordDkFailure(e.getMessage());
        }
    }

    /**
     * Returns true whether the request started or not; the outcome arrives only through the remove
     * listener.
     */
    public boolean sendRemovingDk(Context activity, Dks dks) {
        DksRemovingService srv = new DksRemovingService(dks);

        try {
            srv.execute(activity, new IService.IResult() {
                @Override
                public void onResult(String result) {
                    if (LongUtil.checkIdAndReturnLongValue(result) > 0) {
                        onSendingRemoveDkSuccess(result);
                    } else {
                        onSendingRemoveDkFailure("FCNS sendRemovingDk error!");
                    }
                }
            });
        } catch (FCNSException e) {
            L.e(TAG, e.getMessage());
            onSendingRemoveDkFailure(e.getMessage());
        }

        return true;
    }

    /**
     * Adds the search to the server when isSearchNotified is true and removes it when false,
     * keeping a local DkDAO record keyed by searchId. A null context returns with no callback.
     */
    public void sendDkToFCNSAndLocalSync(final Context context, final long searchId, final String url, final String query, final boolean isSearchNotified) {

        if (context == null) return;
        // Only positive ids go on; 0 also takes the else branch, even though that message says
        // below zero.
        if (searchId > 0) {
            final DkDAO dkDAO = new DkDAO(context);
            DkDAO.DkRecord tmpDkRecord = null;

            tmpDkRecord = dkDAO.getDkRecordBySearchId(searchId);

            // A local record is created only when adding. A remove for a searchId with no stored
            // record finds nothing and returns without calling any listener.
            if (tmpDkRecord == null && isSearchNotified == true) {
                tmpDkRecord = new DkDAO.DkRecord(searchId);
            }

            if (tmpDkRecord != null) {

                // The record is saved with the requested action before anything is sent, so the
                // local row holds that action even when the request fails or never starts.
                tmpDkRecord.setSyncToAction(isSearchNotified);
                dkDAO.saveDkRecord(tmpDkRecord);

                Dks dks = Dks.buildDks(context, String.valueOf(searchId), url, query);
                if (dks != null) {

                    // The same callback below serves both services; isSearchNotified decides which
                    // listener and which local update apply.
                    IService iService = (isSearchNotified) ? new DksRecordingService(dks) : new DksRemovingService(dks);

                    // A final copy so the anonymous callback can capture the record.
                    final DkDAO.DkRecord finalDkRecord = tmpDkRecord;
                    try {
                        iService.execute(context, new IService.IResult() {
                            @Override
                            public void onResult(String result) {

                                long id = LongUtil.checkIdAndReturnLongValue(result);
                                if (id > 0) {

                                    // When adding, the server id is stored on the row and the row
                                    // is marked as needing no action. Example: searchId 7 with
                                    // result "15" saves the row for 7 with dk_id 15, and the
                                    // listener receives "15". When removing, the local row is
                                    // deleted instead.
                                    if (isSearchNotified) {
                                        finalDkRecord.dk_id = id;
                                        finalDkRecord.setSyncToNoAction();
                                        dkDAO.saveDkRecord(finalDkRecord);

                                        onSendingRecordDkSuccess(String.valueOf(id));
                                    } else {
                                        dkDAO.removeDkRecord(finalDkRecord);
                                        onSendingRemoveDkSuccess(String.valueOf(id));
                                    }

                                } else {

                                    // On failure the local row is left as saved before sending,
                                    // still holding the requested action.
                                    if (isSearchNotified) {
                                        onSendingRecordDkFailure("FCNS sendRecordingDk error!");
                                    } else {
                                        onSendingRemoveDkFailure("FCNS sendRemovingDk error!");
                                    }
                                }

                            }
                        });
                    } catch (FCNSException e) {
                        L.e(TAG, e.getMessage());
                        if (isSearchNotified) {
                            onSendingRecordDkFailure(e.getMessage());
                        } else {
                            onSendingRemoveDkFailure(e.getMessage());
                        }
                    }
                } else {
                    // Dks.buildDks returned null, so nothing is sent; the row saved just above
                    // keeps its requested action.
                    L.e(TAG, "dks null!");
                    if (isSearchNotified) {
                        onSendingRecordDkFailure("dks null!");
                    } else {
                        onSendingRemoveDkFailure("dks null!");
                    }
                }
            }
        } else {
            L.e(TAG, "searchId < 0!");
            if (isSearchNotified) {
                onSendingRecordDkFailure("searchId < 0!");
            } else {
                onSendingRemoveDkFailure("searchId < 0!");
            }
        }
    }

    /**
     * Clears the shared instance's context and release and drops the shared reference, so the next
     * getInstance returns a new client and setup can run again.
     */
    public synchronized void destroy() {
        if (sClient != null) {
            sClient.mContext = null;
            sClient.mRelease = null;
            sClient = null;
        }
    }

    /**
     * The onX dispatch methods are public so that code outside this class, such as the
     * registration service, can report results through the stored listener.
     */
    public void onGCMRegistrationSuccess(String token) {
        if (mOnGCMRegistrationListener != null) {
            mOnGCMRegistrationListener.onGCMRegistrationSuccess(token);
        }
    }

    public void onGCMRegistrationFailure(String message) {
        if (mOnGCMRegistrationListener != null) {
            mOnGCMRegistrationListener.onGCMRegistrationFailure(message);
        }
    }

    public void setOnGCMRegistrationListener(OnGCMRegistrationListener listener) {
        this.mOnGCMRegistrationListener = listener;
    }

    /**
     * Receives the outcome of GCM token registration; failure is sent from registerToGCM when Play
     * services are missing.
     */
    public interface OnGCMRegistrationListener {

        public void onGCMRegistrationSuccess(String token);

        public void onGCMRegistrationFailure(String errorMsg);

    }

    /**
     * Forwards the release id on success; the listener is held only on this instance, so it is
     * lost when destroy drops it.
     */
    public void onFCNSRegistrationSuccess(String releasId) {
        if (mOnFCNSRegistrationListener != null) {
            mOnFCNSRegistrationListener.onFCNSRegistrationSuccess(releasId);
        }
    }

    public void onFCNSRegistrationFailure(String message) {
        if (mOnFCNSRegistrationListener != null) {
            mOnFCNSRegistrationListener.onFCNSRegistrationFailure(message);
        }
    }

    public void setOnFCNSRegistrationListener(OnFCNSRegistrationListener listener) {
        this.mOnFCNSRegistrationListener = listener;
    }

    /**
     * Receives the result of registerDevice: the saved release id on success, or a message from
     * checkSetup, the service or a rejected result.
     */
    public interface OnFCNSRegistrationListener {

        public void onFCNSRegistrationSuccess(String releasId);

        public void onFCNSRegistrationFailure(String errorMsg);

    }

    public void onSendingRecordDkSuccess(String dkId) {
        if (mOnSendingRecordDkListener != null) {
            mOnSendingRecordDkListener.onSendingRecordDkSuccess(dkId);
        }
    }

    public void onSendingRecordDkFailure(String message) {
        if (mOnSendingRecordDkListener != null) {
            mOnSendingRecordDkListener.onSendingRecordDkFailure(message);
        }
    }

    public void setOnSendingRecordDkListener(OnSendingRecordDkListener listener) {
        this.mOnSendingRecordDkListener = listener;
    }

    /**
     * Used both by sendRecordingDk and by the adding branch of sendDkToFCNSAndLocalSync; success
     * carries the server id as a string.
     */
    public interface OnSendingRecordDkListener {

        public void onSendingRecordDkSuccess(String dkId);

        public void onSendingRecordDkFailure(String errorMsg);

    }

    public void onSendingRemoveDkSuccess(String dkId) {
        if (mOnSendingRemoveDkListener != null) {
            mOnSendingRemoveDkListener.onSendingRemoveDkSuccess(dkId);
        }
    }

    public void onSendingRemoveDkFailure(String message) {
        if (mOnSendingRemoveDkListener != null) {
            mOnSendingRemoveDkListener.onSendingRemoveDkFailure(message);
        }
    }

    public void setOnSendingRemoveDkListener(OnSendingRemoveDkListener listener) {
        this.mOnSendingRemoveDkListener = listener;
    }

    /**
     * Used both by sendRemovingDk and by the removing branch of sendDkToFCNSAndLocalSync.
     */
    public interface OnSendingRemoveDkListener {

        public void onSendingRemoveDkSuccess(String dkId);

        public void onSendingRemoveDkFailure(String errorMsg);

    }

    /**
     * Writes saved values to the debug log. The sender id, release id and token each appear twice,
     * because the client getters read the same preferences as the direct load calls.
     */
    public void logFCNSPreferences(Context context) {

        L.d(TAG, "FCNSClient.getInstance().getGCMSenderId: " + FCNSClient.getInstance().getGCMSenderId(context));
        L.d(TAG, "FCNSClient.getInstance().getFCNSReleaseId: " + FCNSClient.getInstance().getFCNSReleaseId(context));
        L.d(TAG, "FCNSClient.getInstance().getGCMToken: " + FCNSClient.getInstance().getGCMToken(context));
        L.d(TAG, "FCNSPreferences.loadDeviceId: " + FCNSPreferences.loadDeviceId(context));
        L.d(TAG, "FCNSPreferences.loadFcnsMigrationDone: " + FCNSPreferences.loadFcnsMigrationDone(context));
        L.d(TAG, "FCNSPreferences.loadFcnsReleaseId: " + FCNSPreferences.loadFcnsReleaseId(context));
        L.d(TAG, "FCNSPreferences.loadGcmSenderId: " + FCNSPreferences.loadGcmSenderId(context));
        L.d(TAG, "FCNSPreferences.loadGcmToken: " + FCNSPreferences.loadGcmToken(context));
        L.d(TAG, "FCNSPreferences.loadTokenSentToServer: " + FCNSPreferences.loadTokenSentToServer(context));
        L.d(TAG, "FCNSPreferences.loadUserEmail: " + FCNSPreferences.loadUserEmail(context));

    }

}
