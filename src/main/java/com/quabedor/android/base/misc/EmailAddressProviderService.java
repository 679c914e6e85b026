package com.quabedor.android.base.misc;

import android.util.Patterns;

/**
 * Checks the email addresses that users type in the account and contact forms.
 */
public class EmailAddressProviderService {

    /**
     * True when the whole address matches Android's email pattern.
     */
    public boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
