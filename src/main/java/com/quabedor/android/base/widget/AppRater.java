/*
 * Counts calls to checkAppRated in shared preferences. On every third call it raises an in-memory
 * flag, and checkToShowDialog later turns that flag into a rating dialog. The flag is a static
 * field, so the prompt appears only if checkToShowDialog runs in the same process after the
 * counting call. Choosing rate or never stores a DontShowAgain preference that makes checkAppRated
 * return early from then on. Choosing later leaves the counter running.
 */
package com.quabedor.android.base.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;

import fr.solnera.android.core.Actions;
import fr.solnera.android.core.R;
import fr.solnera.android.core.util.PrefsManager;

public class AppRater {

    private static final String TAG = AppRater.class.getSimpleName();
    /**
     * Number of counted calls that triggers a prompt; each time it is reached, the counter is
     * reset to zero.
     */
    private static final int LAUNCHES_UNTIL_PROMPT = 3;

	/**
	 * Set by checkAppRated and cleared by checkToShowDialog, so each time the threshold is reached
	 * at most one dialog is built.
	 */
	private static boolean needToShow = false;
	/**
	 * When false, the counter still advances and resets, but no prompt is flagged.
	 */
	public static boolean ENABLED = true;

	
	/**
	 * Check to see if the app needs to be rated by counting
	 * the launches since the last prompt
	 * @param mContext
	 */
	public static void checkAppRated(Context mContext) {
        SharedPreferences prefs = PrefsManager.getSharedPreferences(mContext);
		
		// Once the user has picked rate or never, the counter is no longer touched.
		if (prefs.getBoolean("DontShowAgain", false)) { 
			return;
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		
		// Increment launch counter
		long launch_count = prefs.getLong("LaunchCount", 0) + 1;
		
		// Prompt after n launches, then reset the counter
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // Example: over three calls the stored count goes 0, 1, 2; the third call computes 3,
            // flags the prompt and stores 0 instead of 3.
            if (ENABLED) needToShow = true;
            launch_count = 0;
		}
		editor.putLong("LaunchCount", launch_count);

        editor.commit();
		return;
		
	}

    /**
     * This method must be called from the main thread, because UI
     * change are managed from here
     */
    public static Dialog checkToShowDialog(Context context) {
        // The flag is cleared before the dialog is built, so a second call returns null until
        // checkAppRated flags again.
        if (needToShow) {
            needToShow = false;
            return showRateDialog(context);
        }
        return null;
    }

	
	private static Dialog showRateDialog(final Context context) {
		AlertDialog dialog = null;

		// With a null context no dialog is built and null is returned.
		if (context != null) {
            // The rate and never listeners share this one editor and both write the same flag.
            final SharedPreferences.Editor editor = PrefsManager.getSharedPreferences(context).edit();
            String appName = context.getString(R.string.app_name);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if (context.getPackageName().equalsIgnoreCase("" + "com.quabedor.android.explorimmo")) {
                TextView title = (TextView) LayoutInflater.from(context).inflate(com.quabedor.android.base.R.layout.dialog_message_agency_title, null);
                title.setText(R.string.rate_app);
                builder.setCustomTitle(title);
            } else {
                builder.setTitle(R.string.rate_app);
            }

            builder.setTitle(R.string.rate_app).
			setMessage(context.getString(R.string.dialog_rate_message, appName)).
			setCancelable(false).
			setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Actions.rateApp(context);
					if (editor != null) {
						editor.putBoolean("DontShowAgain", true);
						editor.commit();
					}
					dialog.dismiss();
				}
			}).
			setNeutralButton(R.string.later, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// This only dismisses, so the counter keeps cycling and the prompt returns
					// after three more counted calls.
					dialog.dismiss();
				}
			}).
			setNegativeButton(R.string.never, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if (editor != null) {
						editor.putBoolean("DontShowAgain", true);
						editor.commit();
					}
					dialog.dismiss();
				}

			});
			dialog = builder.create();

            // The context is cast to Activity. For any other kind of Context the
            // ClassCastException is swallowed, and the dialog is returned without being shown. A
            // finishing activity also gets back a dialog that was not shown.
            try {
                //only show dialog if activity is not finishing
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }

                //for the Explorimmo package, set the Lato font on the message and buttons of a shown dialog
                if (!((Activity) context).isFinishing() && context.getPackageName().equalsIgnoreCase("" + "com.quabedor.android.explorimmo")) {
                    TextView tv = (TextView) dialog.findViewById(android.R.id.message);
                    // button1 and button2 are the positive (rate) and negative (never) buttons;
                    // the neutral later button keeps its default typeface.
                    Button b1 = (Button) dialog.getWindow().findViewById(android.R.id.button1);
                    Button b2 = (Button) dialog.getWindow().findViewById(android.R.id.button2);
                    b1.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
                    b2.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
                    tv.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
                }
            } catch (ClassCastException ignore) {}
		}

        return dialog;
	}
}
