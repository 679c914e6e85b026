/*
 * Static helpers that start Android activities to rate the app, share it, or compose an email,
 * each returning at once on a null context. rateApp opens the store app's page and falls back to
 * the web store page. shareApp builds an HTML send intent from string resources. initShareIntent
 * pins the send intent to the Gmail package when that resolves, and otherwise hands every argument
 * to Action.sendEmail.
 */
package fr.solnera.android.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;

import com.quabedor.android.common.util.Action;

import java.util.List;

public class Actions {

    public static void rateApp(Context context) {
        if (context == null) {
            return;
        }

        final String appPackageName = context.getPackageName();
        // The market scheme is handled only by an installed store app; without one, startActivity
        // throws ActivityNotFoundException and the catch below retries with the web URL.
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            uri = Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    public static void shareApp(Context context) {
        if (context == null) {
            return;
        }

        final String appPackageName = context.getPackageName();
        final String appName = context.getString(R.string.app_name);
        final String shareSubject = context.getString(R.string.share_application_title, appName);
        // The message resource gets two format arguments, the app name and the web store link, so
        // package x yields a link ending in details?id=x.
        final String shareMessage = context.getString(R.string.share_application_message, appName, "https://play.google.com/store/apps/details?id=" + appPackageName);
        if (shareMessage != null && !shareMessage.isEmpty()) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            // Html.fromHtml turns the resource's markup into styled text to match the text/html
            // type set below.
            sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareMessage));
            sendIntent.setType("text/html");
            context.startActivity(sendIntent);
        }
    }

    public static void initShareIntent(final Context context, final String type, String title,
                                       String[] emailTo, String[] emailCc, String[] emailBcc,
                                       String subject, String body, final boolean html) {
        if (context == null) {
            return;
        }

        boolean found = false;
        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);

        // gets the list of intents that can be loaded.
        share.setPackage("com.google.android.gm");
        // Since the package is set, the query lists only Gmail activities accepting this type; an
        // empty list sends control to the else branch.
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            // The extras do not depend on info and break ends the loop after the first entry, so
            // the intent is filled exactly once.
            for (ResolveInfo info : resInfo) {
                // Null or empty recipient arrays add no extra at all.
                if (emailTo != null && emailTo.length > 0) {
                    share.putExtra(Intent.EXTRA_EMAIL, emailTo);
                }
                if (emailCc != null && emailCc.length > 0) {
                    share.putExtra(Intent.EXTRA_CC, emailCc);
                }
                if (emailBcc != null && emailBcc.length > 0) {
                    share.putExtra(Intent.EXTRA_BCC, emailBcc);
                }
                share.putExtra(Intent.EXTRA_SUBJECT, subject);
                if (html) {
                    share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
                } else {
                    share.putExtra(Intent.EXTRA_TEXT, body);
                }
                found = true;
                break;
            }

            if (!found) {
                return;
            }

            // Title becomes the chooser heading.
            context.startActivity(Intent.createChooser(share, title));
        } else {
            Action.sendEmail(context, title, emailTo, emailCc, emailBcc, subject, body, html);
        }
    }

}
