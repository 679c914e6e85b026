package com.quabedor.android.base.business;

/**
 * This class allow get error code and display message to user
 * 
 */
public class ErrorCode {

    // Error code
    public String code;

    // Message
    public String msg;
}
