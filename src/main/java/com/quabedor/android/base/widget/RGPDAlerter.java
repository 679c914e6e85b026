/*
 * Shows a one-time, non-cancelable consent dialog and stores acceptance in shared preferences
 * under "RGPD_CONFIRMATION". checkRGPDAccepted reads the stored flag and clears needToShow, so it
 * should run before checkToShowDialog. checkToShowDialog then either builds and shows the dialog,
 * or goes straight to AppRater. Both buttons set isShowing to false and then call AppRater, so the
 * rating prompt always follows the consent prompt. All state is static and shared by every caller,
 * and the click handlers call mDialogResult without a check, so setDialogResult must run before a
 * button is pressed.
 */
package com.quabedor.android.base.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.Scroller;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.activity.BaseWebViewActivity;

import fr.solnera.android.core.R;
import fr.solnera.android.core.util.PrefsManager;

public class RGPDAlerter {


    /**
     * Starts true and becomes false after either button is pressed, so later checkToShowDialog
     * calls in the same process skip the dialog; it resets to true when the process restarts.
     */
    private static boolean isShowing = true;
    /**
     * Only checkRGPDAccepted changes this, and only from true to false.
     */
    private static boolean needToShow = true;
    private static final int LAUNCHES_UNTIL_PROMPT = 3;
    private static final String TAG = RGPDAlerter.class.getSimpleName();
    public static OnMyDialogResult mDialogResult;
    public static TextView dialogTitle;

    public static boolean ENABLED = true;
    /**
     * True after "accept" and false after "more info"; it keeps its last value for the life of the
     * process.
     */
    public static boolean isOK = false;



    /**
     * onAccept runs after the preference is written and the dialog dismissed; onMoreInfo runs
     * before the web page activity starts.
     */
    public interface OnMyDialogResult{
        public abstract void onAccept();
        public abstract void onMoreInfo();
    }

    public static void setDialogResult(OnMyDialogResult dialogResult){
        mDialogResult = dialogResult;
    }




    /**
     * A missing key reads as false, so a first install keeps needToShow true; this method never
     * sets it back to true.
     */
    public static void checkRGPDAccepted(Context context) {
        // Get shared prefs
        final SharedPreferences prefs = PrefsManager.getSharedPreferences(context);
        // Get RGPD Confirmation from shared prefs
        boolean isRGPDAccepted = prefs.getBoolean("RGPD_CONFIRMATION", false);
        // If RGPD is already confirmed, no need to show the dialog
        if (isRGPDAccepted) {
            needToShow = false;
        }
    }

    /**
     * Returns null whenever the consent dialog is not shown, including when AppRater is used
     * instead or when context is null.
     */
    public static Dialog checkToShowDialog(Context context){
        // Get dialog
        Dialog myDialog = null;
        if(needToShow && isShowing){
            myDialog = showDialog(context);
            return myDialog;
        }else{
            // When consent is not needed, the rating check runs here; otherwise the button
            // handlers run it.
            AppRater.checkToShowDialog(context);
        }
        return myDialog;
    }


    /**
     * Returns null for a null context, and returns the dialog unshown when the context is not an
     * Activity or the activity is finishing.
     */
    private static Dialog showDialog(final Context context) {
        Dialog dialog = null;
        if (context != null) {
            final SharedPreferences prefs = PrefsManager.getSharedPreferences(context);
            final SharedPreferences.Editor editor = prefs.edit();
            String appName = context.getString(R.string.app_name);

            // Show RGPD dialog
            final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.rgpd_title, appName))
                    .setMessage(com.quabedor.android.base.R.string.rgpd_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.rgpd_valid, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            if (editor != null) {
                                // Clicked Yes, I'm ok
                                editor.putBoolean("RGPD_CONFIRMATION", true);
                                // apply writes in the background, and the next launch's
                                // checkRGPDAccepted sees true and skips the dialog.
                                editor.apply();
                            }
                            dialogInterface.dismiss();
                            isShowing = false;
                            isOK = true;
                            mDialogResult.onAccept();
                            AppRater.checkToShowDialog(context);
                        }
                    })
                    .setNegativeButton(R.string.rgpd_get_more, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // No preference is written on this path, so the dialog comes back on
                            // the next launch; AlertDialog closes itself after a button click.
                            mDialogResult.onMoreInfo();
                            Intent intent = new Intent(context, BaseWebViewActivity.class);
                            intent.putExtra("TITLE", context.getResources().getString(com.quabedor.android.base.R.string.rgpd_webview_title));
                            intent.putExtra("URL", context.getResources().getString(com.quabedor.android.base.R.string.rgpd_url));
                            context.startActivity(intent);
                            isShowing = false;
                            isOK = false;
                            // Check whether the rating dialog should be shown
                            AppRater.checkToShowDialog(context);
                        }
                    });
            dialog = builder.create();
            // The Activity cast throws ClassCastException for other contexts, and the empty catch
            // returns the dialog without showing or styling it.
            try{
                // Showing a window for an activity that is finishing can fail, so the dialog is
                // returned without being shown.
                if(((Activity)context).isFinishing()) {
                    return dialog;
                }
                // The message and button views can be looked up only after show(), because
                // AlertDialog builds its layout when it is shown.
                dialog.show();

                if (context.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo"))
                {
                    TextView tv = (TextView) dialog.findViewById(android.R.id.message);
                    Button b = (Button) dialog.getWindow().findViewById(android.R.id.button1);
                    Button c = (Button) dialog.getWindow().findViewById(android.R.id.button2);
                    b.setTypeface(ExplorimmoApp.FONT_LATO_BOLD);
                    c.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
                    tv.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
                }

                final TextView textView = (TextView) dialog.findViewById(android.R.id.message);

                // getDimension already returns pixels, which is why the unit is COMPLEX_UNIT_PX;
                // tablets get text_8 and other devices get text_5.
                if(context.getResources().getBoolean(com.quabedor.android.base.R.bool.is_tablet)){
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(com.quabedor.android.base.R.dimen.text_8));
                }else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(com.quabedor.android.base.R.dimen.text_5));
                }
                // Limiting the message to 10 scrollable lines keeps both buttons on screen when
                // the text is long.
                textView.setMaxLines(10);
                textView.setScroller(new Scroller(context));
                textView.setVerticalScrollBarEnabled(true);
                textView.setMovementMethod(new ScrollingMovementMethod());
                final Button okButton = (Button) dialog.getWindow().findViewById(android.R.id.button1);
                // The message's typeface with bold style replaces whatever was set on the positive
                // button; in the explorimmo branch that is Lato regular made bold, not
                // FONT_LATO_BOLD.
                okButton.setTypeface(textView.getTypeface(), Typeface.BOLD);

            }catch (ClassCastException e){

            }


        }
        return dialog;
    }


}
