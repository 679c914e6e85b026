/*
 * Holds a candidate's sign-up data (civility, names, email, password, mailing preferences,
 * optional newsletter settings) and checks it at different levels of completeness. isValid covers
 * a full registration, isLaunchValid only origin, email and password, and isEmailValid only the
 * email; email format checks are delegated to the given EmailAddressProviderService.
 */
package com.quabedor.android.cadremploi.business;

import com.quabedor.android.base.misc.EmailAddressProviderService;

public class JobCandidates {
	public static final String AFFIX_MONSIEUR = "MONSIEUR";

	public static final String AFFIX_MADEMOISELLE = "MADEMOISELLE";

	public static final String AFFIX_MADAME = "MADAME";

	public String origin = "application Android";

	public String affix;

	public String firstname;

	public String lastname;

	public String email;

	public String password;

	public boolean emailInfo = true;

	public boolean emailPub = false;

	public Newsletter newsletter;

	/**
	 * Conditions are checked left to right and stop at the first failure, so the provider is
	 * consulted only once the email is non-blank.
	 */
	public boolean isValid(EmailAddressProviderService emailAddressProvider) {
		return isDefined(this.origin) && isAffixValid() && isDefined(this.firstname) && isDefined(this.lastname) && isDefined(this.email) && emailAddressProvider.isEmailValid(this.email) && isPasswordValid();
	}
	
	
	public boolean isLaunchValid(EmailAddressProviderService emailAddressProvider) {
		return isDefined(this.origin) && isDefined(this.email) && emailAddressProvider.isEmailValid(this.email) && isPasswordValid();
	}
	
	public boolean isEmailValid(EmailAddressProviderService emailAddressProvider) {
		return isDefined(this.email) && emailAddressProvider.isEmailValid(this.email);
	}
	
	/**
	 * Length counts the untrimmed string, so "  ab  " (six characters) passes even though only two
	 * of them are not blank.
	 */
	public boolean isPasswordValid() {
		return isDefined(this.password) && this.password.length() >= 5;
	}

	public boolean isAffixValid() {
		// The comparison is exact and case-sensitive, so "Madame" is rejected; only the three
		// upper-case constants pass.
		return isDefined(this.affix) && (this.affix.equals(AFFIX_MADAME) || this.affix.equals(AFFIX_MADEMOISELLE) || this.affix.equals(AFFIX_MONSIEUR));
	}

	/**
	 * Values made only of whitespace count as undefined, e.g. "   " gives false.
	 */
	public static final boolean isDefined(String value) {
		return value != null && value.trim().length() > 0;
	}

	/**
	 * Informations sur la newsletter à envoyer. 
	 */
	public static class Newsletter {
		public static final String FORMAT_HTML = "HTML";
		public static final String FORMAT_TEXT = "TEXT";

		/**
		 * Email de la newsletter
		 */
		public String email;
		
		/**
		 * Format de la newsletter
		 */
		public String format = FORMAT_HTML;
	}

}
