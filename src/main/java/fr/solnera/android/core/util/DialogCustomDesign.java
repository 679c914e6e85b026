package fr.solnera.android.core.util;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

public class DialogCustomDesign {
	/**
	 * Permet de formater un dialogue dans le style qui est donne
	 * 
	 * @param dialog
	 * @param color
	 *            la couleur
	 */
	public static void changeTitleAndDividerColor(Dialog dialog, int color) {
		// A null dialog is ignored.
		if (dialog != null) {
			// The framework ids are looked up by name at run time; 0 means this platform has no
			// such id, and that part is skipped.
			int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			if (dividerId != 0) {
				View divider = dialog.findViewById(dividerId);
				if (divider != null) {
					divider.setBackgroundColor(color);
				}
			}
			int alertTitleId = dialog.getContext().getResources().getIdentifier("android:id/title", null, null);
			if (alertTitleId != 0) {
				TextView tv = (TextView) dialog.findViewById(alertTitleId);
				if (tv != null)
					tv.setTextColor(color);
			}
		}
	}

}
