/*
 * Checks Android runtime permissions for a BaseActivity, and can show a dialog that leads to the
 * app's system settings page. check sends one requestPermissions call for the whole array as soon
 * as any entry is denied. It also passes each entry that is already granted straight to the
 * activity's onRequestPermissionsResult, so the activity handles both cases in one callback.
 * showPermissionDialog builds a cancellable alert whose positive button opens the application
 * details settings. For one package name it also uses a custom title view and a specific font.
 */
package com.quabedor.android.base.permission;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.base.activity.BaseActivity;

public class CheckPermission {

    public interface IPermissionState {
        void onPermissionGranted();
    }

    // Convenient method to check one permission.
    public static void check(BaseActivity activity, String permission, int requestCode, String permissionExplanation) {
        // Wraps the single permission in a one-element array so both overloads share the same
        // request and notification logic.
        check(activity, new String[]{permission}, requestCode, permissionExplanation);

    }

    // Check a list of permissions
    // Call the method requestPermissions once if one permission at least is not granted.
    // Call the activity method onRequestPermissionsResult for each permission already granted.
    public static void check(BaseActivity activity, String[] permissions, int requestCode, String permissionExplanation) {
        // A null array returns without requesting or notifying anything; an empty array passes
        // this check but the loop does nothing.
        if (permissions == null) {
            return;
        }
        // Becomes true once requestPermissions has been called, so later denied entries do not
        // start a second request.
        boolean permissionsAlreadyGranted = false;
        for (String permission : permissions) {
            switch (ContextCompat.checkSelfPermission(activity, permission)) {
                case PackageManager.PERMISSION_DENIED:
                    // request all the permissions, only once
                    if (!permissionsAlreadyGranted) {
                        // Requests the full array, granted entries included. For {A granted, B
                        // denied, C denied}, A is reported directly, one request for all three is
                        // sent at B, and C adds nothing.
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                        permissionsAlreadyGranted = true;
                    }
                    break;
                case PackageManager.PERMISSION_GRANTED:
                    // permission granted, notify the activity
                    activity.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
                    break;
            }
        }
    }

    /**
     * Returns null when the activity is null; otherwise returns the created dialog even when it
     * was not shown.
     */
    public static Dialog showPermissionDialog(final BaseActivity activity, String permissionExplanation) {
        Dialog dialog = null;
        if (activity != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            // Only this package name gets the inflated custom title and, after showing, the
            // specific font.
            if (activity.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
                TextView title = (TextView) LayoutInflater.from(activity).inflate(R.layout.dialog_message_agency_title, null);
                title.setText(R.string.dialog_permission_title);

                builder.setCustomTitle(title);
            } else {
                builder.setTitle(R.string.dialog_permission_title);
            }

            builder.setMessage(permissionExplanation)
                    .setCancelable(true)
                    .setPositiveButton(R.string.dialog_permission_display_permissions_settings, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A "package" scheme URI built from this app's package name makes the
                            // settings screen open on this app's details page.
                            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                            intent.setData(uri);
                            activity.startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null);
            dialog = builder.create();
            try {
                // Showing a dialog on a finishing activity can fail with a window token error, so
                // it is skipped.
                if (!activity.isFinishing()) {
                    dialog.show();
                }
                // The message and button views are looked up only after show(), when the alert's
                // layout has been installed in its window.
                if (!activity.isFinishing() && activity.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
                    TextView textMessage = dialog.findViewById(android.R.id.message);
                    Button button1 = dialog.getWindow().findViewById(android.R.id.button1);
                    Button button2 = dialog.getWindow().findViewById(android.R.id.button2);

                    button1.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
                    button2.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
                    textMessage.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);

                }
            } catch (ClassCastException e) {

            }
        }
        return dialog;
    }
}
