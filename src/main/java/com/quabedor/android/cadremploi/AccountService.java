/*
 * Keeps the signed-in account's session: credentials saved in a private SharedPreferences file,
 * the cover letters and attachments fetched from the server, and some user dates and flags kept in
 * the same file. The constructor reloads the saved credentials and, when both are present,
 * connects at once. connect starts two loads in parallel, and a successful response from either
 * one marks the session connected. A change of connected state saves the credentials, resyncs
 * favorite jobs when a data listener is set, and notifies the weakly held callbacks. disconnect
 * clears the in-memory account, the local job table and the push-notification email.
 */
package com.quabedor.android.cadremploi;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.quabedor.android.cadremploi.business.AttachmentList;
import com.quabedor.android.cadremploi.business.CoverLetter;
import com.quabedor.android.cadremploi.business.Job;
import com.quabedor.android.cadremploi.db.JobDB;
import com.quabedor.android.cadremploi.server.implementation.AttachmentListService;
import com.quabedor.android.cadremploi.server.implementation.CoverLetterListService;
import com.quabedor.android.cadremploi.server.implementation.FavoriteService;
import com.quabedor.android.cadremploi.server.implementation.SelectedJobListService;
import com.quabedor.android.common.net.RequestService.RequestServiceResponseData;
import com.quabedor.android.common.net.RequestService.RequestServiceResponseListener;
import com.batch.android.Batch;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import fr.solnera.android.fcns.lib.FCNSClient;
import fr.solnera.android.fcns.lib.exception.FCNSException;
import fr.solnera.android.fcns.lib.tool.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Singleton
public class AccountService {

	private static final String TAG = "AccountService";
	
	private static final String CONNEXION_PREF = "com.quabedor.android.cadremploi.connexion";
	private static final String CONNEXION_PREF_KEY_LOGIN = "LOGIN";
	private static final String CONNEXION_PREF_KEY_PASSWD = "PASSWD";
	private static final String CONNEXION_PREF_KEY_REGISTERED = "REGISTERED";
	private static final String USER_PREF_KEY_CREATED_ALERT_DATE = "CREATED_ALERT_DATE";
	private static final String USER_PREF_KEY_LAST_SEARCH_DATE = "LAST_SEARCH_DATE";
	private static final String USER_PREF_KEY_LAST_SAVED_OFFER_NAME = "LAST_OFFER_VIEWED_NAME";
	private static final String USER_PREF_KEY_BATCH_ENABLED = "BATCH_ENABLED";

	/**
	 * Set true when no saved credentials are found at construction and again on disconnect;
	 * callers can reset it through setIsFirstConnection.
	 */
	private boolean mIsFirstConnection = false;

    @Inject
    FavoriteService mFavoriteService;

	private String mLogin;
	private String mPassword;
	private List<CoverLetter> mCoverLetters =  new ArrayList<>();
	private AttachmentList mAttachments = new AttachmentList();
	/**
	 * Held weakly so the callbacks object can be garbage-collected without unregistering; each
	 * notification checks get() for null first.
	 */
	private WeakReference<Callbacks> mCallBacks; 
	private boolean mIsConnected;
	/**
	 * Held strongly, unlike mCallBacks; setIsConnected uses it to start a job resync when the
	 * connected state changes.
	 */
	private DataListener dataListener;

	private CoverLetterListService mCoverLetterListService;
	private AttachmentListService mAttachmentListService;
	private SelectedJobListService mSelectedJobListService;

	private SharedPreferences mSharedPreferences;
	private JobListSynchroService mJobListSynchroService;

    public FirebaseAnalytics mFirebaseAnalytics;



	@Inject
	public AccountService(Context context, AttachmentListService attachmentListService,
						  CoverLetterListService coverLetterListService, SelectedJobListService selectedJobListService, FavoriteService favoriteService) {

		mAttachmentListService = attachmentListService;
		mCoverLetterListService = coverLetterListService;
		mSelectedJobListService = selectedJobListService;
		mJobListSynchroService = new JobListSynchroService(favoriteService);

		// Mode 0 is Context.MODE_PRIVATE; this one file holds the credentials, the registered flag
		// and the user dates.
		mSharedPreferences = context.getSharedPreferences(CONNEXION_PREF, 0);

		loadLoginInfos();
		// Both values are needed to reconnect; connect is asynchronous, so isConnected() stays
		// false until one of the loads succeeds.
		if (mLogin != null && mPassword != null) {
			connect(mLogin, mPassword, null);
		}
		else {
			mIsFirstConnection = true;
		}
	}

	public String getLogin() {
		return mLogin;
	}

	public String getPassword() {
		return mPassword;
	}

	public boolean isFirstConnection() {
		return mIsFirstConnection;
	}

	public void setIsFirstConnection(boolean isFirstConnection) {
		this.mIsFirstConnection = isFirstConnection;
	}

	private void loadLoginInfos() {
		mLogin = mSharedPreferences.getString(CONNEXION_PREF_KEY_LOGIN, null);
		mPassword = mSharedPreferences.getString(CONNEXION_PREF_KEY_PASSWD, null);
	}

	/**
	 * commit() writes synchronously, unlike the apply() calls elsewhere. After disconnect both
	 * fields are null, and putString with null removes the key, so the next start finds no
	 * credentials and treats it as a first connection.
	 */
	private void saveLoginInfos() {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(CONNEXION_PREF_KEY_LOGIN, mLogin);
		editor.putString(CONNEXION_PREF_KEY_PASSWD, mPassword);
		editor.commit();
	}

    public void saveRegistered(boolean registered) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(CONNEXION_PREF_KEY_REGISTERED, registered);
        editor.apply();
    }

    public boolean getRegistered(){
        return mSharedPreferences.getBoolean(CONNEXION_PREF_KEY_REGISTERED, false);
    }

	/**
	 * Stores the given list reference as is, then tells the callbacks, if still alive, that
	 * account data changed.
	 */
	private void setCoverLetters(List<CoverLetter> coverLetters) {
		mCoverLetters = coverLetters;
		if (mCallBacks != null && mCallBacks.get() != null) {
			mCallBacks.get().onAccountDataChanged();
		}
	}

	private void setAttachments(AttachmentList attachments) {
		mAttachments = attachments;

		// A null list counts as no resume; the "has_resume" user attribute is rewritten on every
		// call.
		boolean isResumeAvailable = mAttachments != null && mAttachments.isCvExists();
		Batch.User.editor().setAttribute("has_resume", isResumeAvailable).save();

		if (mCallBacks != null && mCallBacks.get() != null) {
			mCallBacks.get().onAccountDataChanged();
		}
	}

	public void saveCreatedAlertDate(Date time) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putLong(USER_PREF_KEY_CREATED_ALERT_DATE, time.getTime());

        editor.apply();

	}

	public void saveLastSearchDate(Date time) {

		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putLong(USER_PREF_KEY_LAST_SEARCH_DATE, time.getTime());

        editor.apply();

	}

	public void saveLastOfferName(String lastOfferName) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(USER_PREF_KEY_LAST_SAVED_OFFER_NAME, lastOfferName);

        editor.apply();

	}

	public Date getCreatedAlertDate() {

		// 0 is the default for a missing key, so a stored epoch of 0 also reads back as null.
		long date = mSharedPreferences.getLong(USER_PREF_KEY_CREATED_ALERT_DATE, 0);

		if (date == 0)
			return null;
		else
			return new Date(date);
	}

	public Date getLastSearchDate() {

		long date = mSharedPreferences.getLong(USER_PREF_KEY_LAST_SEARCH_DATE, 0);

		if (date == 0)
			return null;
		else
			return new Date(date);
	}

	public String getLastOfferName() {

		// Returns an empty string when no name has been saved.
		return mSharedPreferences.getString(USER_PREF_KEY_LAST_SAVED_OFFER_NAME, "");

	}

	public void setBatchEnabled(boolean enabled) {

		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(USER_PREF_KEY_BATCH_ENABLED, enabled);

        editor.apply();

	}

	public boolean getBatchEnabled() {

		return mSharedPreferences.getBoolean(USER_PREF_KEY_BATCH_ENABLED, false);
	}


	public void setCallBacks(Callbacks callBacks) {
		mCallBacks = new WeakReference<Callbacks>(callBacks);
	}

	public void setDataListener(DataListener dataListener) {
		this.dataListener = dataListener;
	}

	public boolean isConnected() {
		return mIsConnected;
	}

	private void setIsConnected(boolean isConnected) {
		// Work runs only on a real change, so when both load responses call setIsConnected(true),
		// the save, resync and callback happen once.
		if (isConnected != mIsConnected) {
			mIsConnected = isConnected;
			saveLoginInfos();
			if (dataListener != null) {
				updateJobs(dataListener);
			}
			if (mCallBacks != null && mCallBacks.get() != null) {
				mCallBacks.get().onIsConnectedChanged(mIsConnected);
			}
		}
	}

	/**
	 * The credentials are put in memory before any response arrives and are persisted only if the
	 * connected state later changes. listener may be null, as when the constructor calls this.
	 */
	public void connect(String login, String password, final RequestServiceResponseListener<Boolean> listener) {
		mLogin = login;
		mPassword = password;
		final ConnectHandler connectHandler = new ConnectHandler(listener);
		mCoverLetterListService.loadList(mLogin, mPassword, true, new RequestServiceResponseListener<List<CoverLetter>>() {
			@Override
			public void onResponse(
					RequestServiceResponseData<List<CoverLetter>> data) {
				// Success of this load alone marks the session connected, whatever the attachment
				// load returns.
				if (data.error == null) {
					setCoverLetters(data.data);
					setIsConnected(true);

                }
				// Whichever response arrives first decides the listener's result. For example, if
				// the attachment load fails first, the listener gets that error even if the cover
				// letters then succeed and set the session connected.
				if (!connectHandler.mIsCalled) {
					connectHandler.mIsCalled = true;
					if (connectHandler.mListener != null) {
						RequestServiceResponseData<Boolean> resData = null;
						if (data.error == null) {
							// mIsConnected is true here, because setIsConnected(true) ran just
							// above on the same success path.
							resData = new RequestServiceResponseData<>(mIsConnected);
						}
						else {
							resData = new RequestServiceResponseData<>(data.error);
						}
						if (connectHandler.mListener != null) {
							connectHandler.mListener.onResponse(resData);
						}
					}
				}
			}
		});
		// Handled the same way as the cover-letter response: success sets the attachments and the
		// connected state, and the first response to arrive answers the listener.
		mAttachmentListService.loadList(mLogin, mPassword, true, new RequestServiceResponseListener<AttachmentList>() {
			@Override
			public void onResponse(
					RequestServiceResponseData<AttachmentList> data) {
				if (data.error == null) {
					setAttachments(data.data);
					setIsConnected(true);

				}
				if (!connectHandler.mIsCalled) {
					connectHandler.mIsCalled = true;
					if (connectHandler.mListener != null) {
						RequestServiceResponseData<Boolean> resData = null;
						if (data.error == null) {
							resData = new RequestServiceResponseData<>(mIsConnected);
						}
						else {
							resData = new RequestServiceResponseData<>(data.error);
						}
						if (connectHandler.mListener != null) {
							connectHandler.mListener.onResponse(resData);
						}
					}
				}
			}
		});
	  
	}

	// Lets only the first of the two loading responses reach the caller's listener
	private class ConnectHandler {
		private boolean mIsCalled;
		private RequestServiceResponseListener<Boolean> mListener;

		public ConnectHandler(
				RequestServiceResponseListener<Boolean> listener) {
			mListener = listener;
		}




	}

	public List<CoverLetter> getCoverLetters() {
		return mCoverLetters;
	}

	public AttachmentList getAttachements() {
		return mAttachments;
	}

	public void updateData(RequestServiceResponseListener<Boolean> listener) {
		// Reloads both lists with the credentials currently in memory; after disconnect these are
		// null.
		connect(mLogin, mPassword, listener);
	}

	public void disconnect(Context context) {

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.setUserProperty("sessionType", "non_connecté");


        // Fields are cleared before setIsConnected(false), so saveLoginInfos writes the nulls. If
        // a data listener is set, updateJobs then sees the disconnected state and only calls
        // onDataLoad.
        mLogin = null;
		mPassword = null;
		mCoverLetters = new ArrayList<>();
		mAttachments = new AttachmentList();
		mIsFirstConnection = true;
		setIsConnected(false);
		// The local job table is emptied after the state change and its notifications.
		JobDB.deleteAllJob(mFavoriteService.dbAdapter.getDB());
        this.saveRegistered(true);
        try {

            // Clears the email and registers the device again; an FCNSException is only logged, so
            // disconnect still completes.
            FCNSClient.getInstance().setUserEmail(null);
            FCNSClient.getInstance().registerDevice(context);
        } catch (FCNSException e) {
            L.e(TAG, e.getMessage());
        }

	}

	/**
	 * When connected, fetches the selected jobs and replaces the local favorites. The listener is
	 * called only when the response has no error and non-null data, so on failure it is never
	 * called. When disconnected, it is called at once.
	 */
	public void updateJobs(final DataListener listener) {
		if(mIsConnected) {
			mSelectedJobListService.loadList(this, new RequestServiceResponseListener<List<Job>>() {
				@Override
				public void onResponse(RequestServiceResponseData<List<Job>> data) {
					if(data.error == null && data.data != null) {
						mJobListSynchroService.updateJobs(data.data);
						listener.onDataLoad();
					}
				}
			});
		}else{
			listener.onDataLoad();
		}


	}

	public interface Callbacks {
		void onAccountDataChanged();
		void onIsConnectedChanged(boolean isConnected);
	}

	public interface DataListener {
		void onDataLoad();
	}

	public static class JobListSynchroService {
		public FavoriteService mFavoriteAdService;
		/**
		 * Never reset once set, so it stays true for the life of the instance.
		 */
		public boolean addedToServer = false;

		public JobListSynchroService(FavoriteService favoriteAdService) {
			mFavoriteAdService = favoriteAdService;
		}

		// Replaces the local favorites with the job list received from the server
		public void updateJobs(List<Job> jobList)
		{
			// An empty server list clears the local table instead.
			if(jobList.size() > 0) {
				Cursor cursorLocal = mFavoriteAdService.getCursorForAllFavorites();

				if(cursorLocal.getCount() > 0) {
					JobDB.deleteAllJob(mFavoriteAdService.dbAdapter.getDB());
					addedToServer = true;
				}

				// In every case that reaches here, the condition holds: with local rows the flag
				// was just set, and without them the count test passes. So the server jobs are
				// always added.
				if(addedToServer ||  cursorLocal.getCount() <= 0) {
					if(jobList.size() > 0) {
						for(Job job : jobList)
						{
							mFavoriteAdService.addToFavorites(job, false);
						}
					}
				}
				cursorLocal.close();
			}else
			{
				JobDB.deleteAllJob(mFavoriteAdService.dbAdapter.getDB());
			}
		}
	}
}
