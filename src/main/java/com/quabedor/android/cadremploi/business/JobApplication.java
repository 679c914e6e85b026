/*
 * Gathers everything sent with one job application: cover letters, personal message, attached
 * file, attachments, CV and anonymity choices and the email copy address.
 */
package com.quabedor.android.cadremploi.business;

import java.util.List;

public class JobApplication {
	public List<CoverLetter> coverLetters;
	public String personalMessage;
	public String filename;
	public String fileProvider;
	public Job job;
	public boolean joinCV;
	public boolean anonymous;
	public String emailCopy;
	
	public List<Attachment> attachments;
	
	/**
	 * Untrue if there is a cover letter
	 */
	public boolean usePersonalMessage() {
		// Example: one cover letter plus a non-blank message gives false, while no cover letters
		// and a message of only spaces also gives false.
		return this.coverLetters == null || this.coverLetters.size() == 0 ? (this.personalMessage != null && this.personalMessage.trim().length() > 0) : false;
	}

	/**
	 * True if there are cover letters
	 */
	public boolean useCoverLetter() {
		return this.coverLetters != null && this.coverLetters.size() > 0;
	}
	
}
