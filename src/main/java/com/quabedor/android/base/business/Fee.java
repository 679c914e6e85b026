package com.quabedor.android.base.business;

/**
 * An agency's fee scale, as FeeAgencyParser reads it: url points to the scale, and isFile tells
 * whether that is a file rather than a page.
 */
public class Fee {
    public String url;
    public boolean isFile;
}
