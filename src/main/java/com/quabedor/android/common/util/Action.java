package com.quabedor.android.common.util;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

public class Action {
	/**
	 * Send Email.
	 * 
	 * @param context
	 *            The Context
	 * @param title
	 *            The Title of the Chooser
	 * @param to
	 *            The Email Address
	 * @param cc
	 *            The Carbon Copy Email Address
	 * @param bcc
	 *            The Blind Carbon Copy Email Address
	 * @param subject
	 *            Subject of the Email
	 * @param text
	 *            The body of the Email
	 * @param isHTML
	 *            Is the body HTML
	 */
	public static void sendEmail(Context context, String title, String[] to,
			String[] cc, String[] bcc, String subject, String text,
			boolean isHTML) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		// Null or empty recipient arrays are left out of the intent instead of being sent empty.
		if (to != null && to.length > 0) {
			intent.putExtra(Intent.EXTRA_EMAIL, to);
		}

		if (cc != null && cc.length > 0) {
			intent.putExtra(Intent.EXTRA_CC, cc);
		}

		if (bcc != null && bcc.length > 0) {
			intent.putExtra(Intent.EXTRA_BCC, bcc);
		}

		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		if (isHTML) {
			// The HTML body is turned into styled text, yet the declared type stays text/plain.
			intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
		} else {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		intent.setType("text/plain");
		// The chooser lets the user pick the sending app, labelled with title.
		context.startActivity(Intent.createChooser(intent, title));
	}
}
