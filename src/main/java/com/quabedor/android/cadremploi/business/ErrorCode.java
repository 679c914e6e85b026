/*
 * Plain holder pairing an error code with its message text; both start as null.
 */
package com.quabedor.android.cadremploi.business;

public class ErrorCode {
	public String code;
	public String msg;
}
