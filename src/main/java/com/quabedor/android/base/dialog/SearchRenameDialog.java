/*
 * Shows a dialog for renaming a saved search, built from a custom layout. The text field starts
 * with the search's current name and shows the default string as a hint. The OK and cancel buttons
 * are wired up only once the dialog is shown. OK saves a non-blank name into the criteria object,
 * notifies the listener and dismisses the dialog. Blank input with no hint shows an error instead.
 * Cancel notifies the same listener and cancels. The dialog is resized after the show attempt.
 */
package com.quabedor.android.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.common.db.IAdSearchCriteria;
import com.quabedor.android.common.util.KeyboardUtil;

import fr.solnera.android.core.util.Log;

public class SearchRenameDialog {

    public static final String TAG = "SearchRenameDialog";

    /**
     * Nothing is returned. The criteria object is changed in place, and only when OK accepts a
     * name. Listener may be null, and it gets the clicked view from either button.
     */
    public static void displayDialog(final Activity context,  // calling activity
                                    int title, // dialog title
                                   int okButtonText, // ok button text
                                    final IAdSearchCriteria searchCriteria, // search to rename
                                    final String defaultString, // default string if empty
                                    final View.OnClickListener listener // click listener
                                   ){

	    AlertDialog.Builder builder = new AlertDialog.Builder(context);

	    // Inflating xml
	    View view = context.getLayoutInflater().inflate(R.layout.dialog_search_rename, null);
	    TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
	    titleView.setText(title);
        final EditText userInput = (EditText)view.findViewById(R.id.dialog_user_input);

        // Prefills the current name and puts the cursor at its end, so typing extends it rather
        // than replacing it.
        if (searchCriteria.getName() != null) {
            userInput.setText(searchCriteria.getName());
            userInput.setSelection(searchCriteria.getName().length());
        }

        if (defaultString != null)
            userInput.setHint(defaultString);

        // The font set depends on the running app's package. Only this package also restyles the
        // input field.
        if (context.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
            titleView.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
            userInput.setTypeface(ExplorimmoApp.FONT_LATO_LIGHT);
        } else
            titleView.setTypeface(ExplorimmoApp.FONT_OPENSANS_CONDLIGHT);

        TextView leftButton = (TextView) view.findViewById(R.id.left_button);
        leftButton.setText(context.getString(okButtonText));

	    builder.setView(view).setCancelable(true);

	    // We need to declare the Dialog , so we can use it later with it's Button
	    final AlertDialog dialog = builder.create();

        // The OK and cancel buttons are views from the inflated layout, not AlertDialog buttons,
        // so they are looked up on the shown dialog inside onShow.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                LinearLayout okButton = (LinearLayout) dialog.findViewById(R.id.button_ok);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String string = null;
                        string = userInput.getText().toString();

                        // The hint replaces blank input. For example, "  " typed with hint "My
                        // search" stores "My search". With no hint, blank text fails the next
                        // check and the dialog stays open with an error.
                        if ((string == null) || (string.trim().isEmpty() && userInput.getHint() != null))
                            string = userInput.getHint().toString();
                        if (string != null && string.trim().length() > 0) {
                            searchCriteria.setName(string);
                            Log.v(TAG, "Rename " + searchCriteria.getName());
                            if (listener != null)
                                listener.onClick(v);
                            dialog.dismiss();
                        } else {
                            userInput.setError(context.getResources().getString(R.string.error_edittext_empty));
                        }
                    }
                });
                LinearLayout noButton = (LinearLayout) dialog.findViewById(R.id.button_cancel);
                noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onClick(v);
                    dialog.cancel();
                }
            });

            KeyboardUtil.getFocusOnEditText(context, userInput);
            }
        });
	    // Show is skipped while the activity is finishing, and a ClassCastException from show is
	    // ignored.
	    try {
	        if(!context.isFinishing())
	                dialog.show();
	    }
	    catch(ClassCastException e)
	    {

	    }
	    ExplorimmoApp.resizeDialog(dialog);
	     
	}
}
