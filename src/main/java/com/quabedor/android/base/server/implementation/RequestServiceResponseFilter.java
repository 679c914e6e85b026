/*
 * Filters every request response before it reaches the caller's listener. When a response carries
 * an error, an alert dialog is shown, with its message chosen by the error reason. No dialog is
 * shown while another one counted by the shared DialogFilter is still open. The response is
 * forwarded to the listener in every case, after any dialog has been shown.
 */
package com.quabedor.android.base.server.implementation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.quabedor.android.base.R;
import com.quabedor.android.common.net.IRequestServiceResponseFilter;
import com.quabedor.android.common.net.RequestService.RequestServiceError.RequestServiceErrorReason;
import com.quabedor.android.common.net.RequestService.RequestServiceResponseData;
import com.quabedor.android.common.net.RequestService.RequestServiceResponseListener;
import com.google.inject.Inject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RequestServiceResponseFilter implements IRequestServiceResponseFilter {

	/**
	 * Maps each error reason to a string resource id. A missing reason falls back to the generic
	 * message, and a value of 0 suppresses the dialog.
	 */
	private Map<RequestServiceErrorReason, Integer> mMessageIds;
	/**
	 * The context is held weakly. If it has been collected, showMessageAlert shows nothing.
	 */
	private WeakReference<Context> mContext;
	public static final String TAG = "RequestServiceResponseFilter";
	private DialogFilter mDialogFilter;
	/**
	 * When false, neither the mapped message nor the generic message is shown.
	 */
	private boolean showDialog = true;
	
	@Inject
	public RequestServiceResponseFilter(final Context context, final DialogFilter dialogFilter) {
		this.mContext = new WeakReference<Context>(context);
		this.mDialogFilter = dialogFilter;
		
		this.mMessageIds = new HashMap<RequestServiceErrorReason, Integer>();
		// Mapping between error reasons and message IDs
		this.mMessageIds.put(RequestServiceErrorReason.NO_NETWORK, R.string.network_error_dialog_no_network_message);
	}
	
	/**
	 * Does nothing when the context is gone. Otherwise the dialog is counted before it is shown
	 * and released on OK or on cancel.
	 */
	public void showMessageAlert(int id) {
		final Context lcContext = this.mContext.get();
		if (lcContext != null) {
			// The dialog is counted before it is shown, and the OK button or a cancel releases it.
			this.mDialogFilter.showDialog();
			final AlertDialog.Builder builder = new AlertDialog.Builder(lcContext);
			builder.setTitle(lcContext.getString(R.string.network_error_dialog_title));
			builder.setMessage(lcContext.getString(id));
			builder.setPositiveButton(lcContext.getString(android.R.string.ok), new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mDialogFilter.hideDialog();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mDialogFilter.hideDialog();
				}
			});
			builder.show();
		}
	}
	
	@Override
	public <T> void filterResponse(RequestServiceResponseData<T> data, RequestServiceResponseListener<T> l) {
		if (data.error != null) {
			if (this.mDialogFilter.shouldShowDialog()) {
				// For example, NO_NETWORK shows the no-network message, and a reason mapped to 0
				// (as AgencyDetailService does for ERROR_404) shows nothing. An unmapped reason
				// shows the generic unknown message.
				Integer messageId = this.mMessageIds.get(data.error.getReason());
				if ((messageId == null) && (this.showDialog)) {
					// If we don't have a corresponding message for this error, we will just show that something went wrong
					this.showMessageAlert(R.string.network_error_dialog_unknown_message);
				} else if ((messageId != null) && (messageId != 0) && (this.showDialog)) {
					this.showMessageAlert(messageId);
				}
			}
		}
		l.onResponse(data);
	}

	/**
	 * Passing 0 as the message id turns off the dialog for that reason.
	 */
	public void setMessageIdForReason(int messageId, RequestServiceErrorReason reason) {
		this.mMessageIds.put(reason, messageId);
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

}
