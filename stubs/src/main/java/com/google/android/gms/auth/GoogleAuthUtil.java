// Stand-in for Play Services sign-in (com.google.android.gms.auth.GoogleAuthUtil), as called by
// google-api-client-android's GoogleAccountCredential: no network; the token is made from the account
// name ("token-" + account name), and the stand-in server accepts it.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (accountName == null) {
            throw new GoogleAuthException("BadUsername");
        }
        return "token-" + accountName;
    }

    public static void invalidateToken(Context context, String token) {
    }
}
