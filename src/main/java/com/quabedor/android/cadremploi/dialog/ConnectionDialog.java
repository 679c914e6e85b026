/*
 * Builds a cancelable dialog that offers sign-in or account creation for a job, then shows it on
 * the given MainActivity. The button listeners are attached inside the show listener, after the
 * dialog's content view exists, so findViewById on the dialog can find both buttons. Each button
 * calls the matching activity method with the job and then dismisses the dialog.
 */
package com.quabedor.android.cadremploi.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.activity.MainActivity;
import com.quabedor.android.cadremploi.business.Job;

public class ConnectionDialog {

    public static final String TAG = "ConnectionDialog";

    public static void displayDialog(final MainActivity activity, final Job job) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

        alertDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_connection, null));
        alertDialog.setCancelable(true);

        final AlertDialog dialog = alertDialog.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {

                LinearLayout signInBtn = (LinearLayout) dialog.findViewById(R.id.button_signin);
                signInBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.goConnection(job);
                        dialog.dismiss();
                    }
                });

                LinearLayout createAccountBtn = (LinearLayout) dialog.findViewById(R.id.button_create_account);
                createAccountBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.goCreateAccount(job);
                        dialog.dismiss();
                    }
                });
            }
        });

        // the dialog is shown before being resized
        if(!activity.isFinishing()) {
            // Showing is skipped while the activity is finishing, because a dialog cannot be
            // attached to a window that is going away. The resize call below still runs in either
            // case.
            dialog.show();
        }
        ExplorimmoApp.resizeDialog(dialog);
    }

}
